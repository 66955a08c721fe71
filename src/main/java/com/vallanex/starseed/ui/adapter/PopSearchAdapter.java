/*
 * Builds a fixed set of search suggestions around one typed string and turns a tap into a browser
 * launch. The owner passes in the text, the input EditText and optionally a callback, then calls
 * reload as the text changes. getItemCount and ViewHolder.setData both read the shared mText. A
 * tap hides the keyboard, clears the EditText, logs a StatService event, records the query through
 * DBSearchRecordHelper, opens a browser screen and then notifies the callback.
 */
package com.vallanex.starseed.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.vallanex.sniffing.db.DBSearchRecordHelper;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.CommonUtils;
import com.vallanex.starseed.common.utils.NetWorkHelper;
import com.vallanex.starseed.ui.act.sideslip.BrowserAct;

import java.util.HashMap;
import java.util.Map;

/**
 * Search-suggestion popup for the typed text in mText. Rows 0-3 pair that text with a fixed
 * suffix, and row 4 opens it directly.
 */
public class PopSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String mText;
    private Context context;
    private EditText editText;
    private LayoutInflater mInflate;
    /**
     * Called with an empty string after each suggestion tap; it stays null with the three-argument
     * constructor, so no callback runs then.
     */
    private NetWorkHelper.INetCallBack onCall;

    public PopSearchAdapter(String text, Context context, EditText editText) {
        this.mText = text;
        this.context = context;
        mInflate = LayoutInflater.from(context);
        this.editText = editText;
    }

    public PopSearchAdapter(String text, Context context, EditText editText, NetWorkHelper.INetCallBack onCall) {
        this.mText = text;
        this.context = context;
        this.onCall = onCall;
        mInflate = LayoutInflater.from(context);
        this.editText = editText;
    }

    /**
     * text must be non-null, because getItemCount and setData read it directly.
     */
    public void reload(String text) {
        this.mText = text;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_search_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
        viewHolder.setListen(position);
    }

    @Override
    public int getItemCount() {
        // Text containing a dot, such as "abc.com", gets a fifth row for opening it as an address;
        // "hello" gets only the four suffix rows.
        if (mText.contains(".")) {
            return 5;
        }
        return 4;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tv1, tv2;
        View bgView;
        LinearLayout lin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_pop_search_iv);
            tv1 = itemView.findViewById(R.id.item_pop_search_tv1);
            tv2 = itemView.findViewById(R.id.item_pop_search_tv2);
            lin = itemView.findViewById(R.id.item_pop_search_lin);
            bgView = itemView.findViewById(R.id.item_pop_search_bg);
        }

        public void setData(int position) {
            // Text of 16 or more characters is cut to 15 plus "...", so a 20-character query shows
            // as 18 characters; 15 characters show unchanged.
            if (mText.length() >= 16) {
                tv1.setText(mText.substring(0, 15) + "...");
            } else {
                tv1.setText(mText);
            }
            // The row-4 icon and background are reset first, because a recycled holder may last
            // have shown position 4.
            bgView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_search);
            switch (position) {
                case 0:
                    tv2.setText("magnet");
                    break;
                case 1:
                    tv2.setText("磁力");
                    break;
                case 2:
                    tv2.setText("资源");
                    break;
                case 3:
                    tv2.setText("bt");
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.jindu_right);
                    bgView.setVisibility(View.VISIBLE);
                    tv2.setText("直接打开网址");
                    break;
            }
        }

        public void setListen(int position) {
            // position is captured at bind time, while mText is read when the tap happens.
            lin.setOnClickListener(v -> {
                try {
                    //强制隐藏键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                editText.setText("");
                Map<String, String> map = new HashMap<>();
                map.put("type", "搜索提示");
                StatService.onEvent(context, "open_new_search_s", "无", 1, map);

                // The suffix is read back from the label that setData set, so changing a label
                // also changes the query. "magnet" is expanded, so row 0 for "ubuntu" searches
                // "ubuntu magnet xt urn btih".
                String key = tv2.getText().toString();
                if (key.equals("magnet")) {
                    key = "magnet xt urn btih";
                }
                String keyWord = mText + " " + key;

                // Row 4 stores and opens the bare text through convertKeywordLoadOrSearch. Rows
                // 0-3 store the combined keyword and open the search engine URL for it, passing
                // mText as the extra argument.
                if (position == 4) {
                    DBSearchRecordHelper.getInstance().insert(mText);
                    BrowAct.startBrow(context, CommonUtils.convertKeywordLoadOrSearch(mText));
                } else {
                    DBSearchRecordHelper.getInstance().insert(keyWord);
                    BrowserAct.startBrowser(context, SPUtils.getSearchEngineUrl(keyWord), mText);
                }

                if (onCall != null) {
                    // An exception from the callback is printed and not rethrown; the browser
                    // screen has already been started by then.
                    try {
                        onCall.onResponse("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
