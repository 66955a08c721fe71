/*
 * Collects a name and URL for a custom search engine, optionally prefilled with a URL, and saves
 * them with SPUtils.addEngineData once the add button's checks pass. After saving it passes the
 * name to the caller's INetCallBack and closes. A touch that the dialog's views do not handle also
 * closes it.
 */
package com.vallanex.sniffing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.starseed.common.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加自定义搜索引擎
 */
public class AddCustomDialog extends Dialog {

    private Context mContext;            //上下文

    private EditText mNameEd, mUrlEd;

    private Button mAddBtn;

    /**
     * Prefill URL; stays null with the two-argument constructor, which leaves the URL field
     * unfilled.
     */
    private String mUrl;

    private NetWorkHelper.INetCallBack editCall;

    public AddCustomDialog(Context context, String defaultUrl, NetWorkHelper.INetCallBack editCall) {
        super(context, R.style.loadingDialogStyle2);
        mContext = context;
        this.mUrl = defaultUrl;
        this.editCall = editCall;
    }

     public AddCustomDialog(Context context, NetWorkHelper.INetCallBack editCall) {
        super(context, R.style.loadingDialogStyle2);
        mContext = context;
         this.editCall = editCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_engine);

        mNameEd = findViewById(R.id.dialog_add_engine_name_ed);
        mUrlEd = findViewById(R.id.dialog_add_engine_url_ed);
        mAddBtn = findViewById(R.id.dialog_add_engine_add_btn);

        // A null or blank prefill is skipped, so the field keeps its layout default.
        if(StringUtils.isNotBlank(mUrl)){
            mUrlEd.setText(mUrl);
        }

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mNameEd.getText().toString();
                String url = mUrlEd.getText().toString();
                if(StringUtils.isBlank(name)){
                    ToastUtil.showToast(mContext, "请输入名称");
                    return;
                }
                if(StringUtils.isBlank(url)){
                    ToastUtil.showToast(mContext, "请输入链接");
                    return;
                }
                if(!url.contains("xs123")){
                    // Casting requires the dialog to be built with an AppCompatActivity context.
                    MessageDialog.show((AppCompatActivity) mContext, "提示", "未检测到链接中包含xs123，请确认您的链接是否正确。（部分加密网页可能无法添加为搜索引擎）");
                    return;
                }
                SPUtils.addEngineData(name, url);
                ToastUtil.showToast(mContext, "添加成功");
                // Callback errors are caught so the dialog still dismisses, since the engine is
                // already saved by this point.
                try {
                    editCall.onResponse(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

}
