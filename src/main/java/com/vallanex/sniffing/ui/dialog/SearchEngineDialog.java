/*
 * Shows a vertical list of strings and, when ItemSelectAdapter reports a choice through its
 * callback, forwards the chosen text to the caller and closes.
 */
package com.vallanex.sniffing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.R;
import com.vallanex.starseed.ui.adapter.ItemSelectAdapter;
import com.vallanex.sniffing.utils.NetWorkHelper;

import java.util.List;

/**
 * 选择搜索引擎
 */
public class SearchEngineDialog extends Dialog {

    /**
     * Created in the constructor so it already exists when onCreate attaches it to the
     * RecyclerView.
     */
    ItemSelectAdapter iAdapter;

    private RecyclerView mRv;   //显示列表

    private Context mContext;

    public SearchEngineDialog(Context context, List<String> list, final NetWorkHelper.INetCallBack editCall) {

        super(context, R.style.loadingDialogStyle);

        mContext = context;

        iAdapter = new ItemSelectAdapter(mContext, list, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String resultStr) throws Exception {
                // If the caller's callback throws, dismiss is skipped and the exception goes back
                // to ItemSelectAdapter.
                editCall.onResponse(resultStr);
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_engine_dialog);

        mRv = findViewById(R.id.dialog_type_select_rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mRv.setAdapter(iAdapter);
    }

    /**
     * Any touch the list does not consume closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }

}
