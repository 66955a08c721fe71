/*
 * Builds the tab-list pop-up for BrowAct each time showWindowPop is called. It inflates the
 * layout, copies the open tabs from DbWindowHelper into an adapter, and wires row taps, close
 * buttons and the add button to BrowAct's showFg, removeFg and addFg, dismissing the pop-up first
 * in each case. The last pop-up built is kept so other code can reach it through getPop().
 */
package com.vallanex.sniffing.db;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallanex.sniffing.R;
import com.vallanex.sniffing.ui.BrowAct;

import java.util.List;

/**
 * The browser's tab pop-up: lists the open windows (tap to show, × to close) and opens a new one.
 */
public class PopHelper {
    private static final PopHelper helper = new PopHelper();
    /**
     * Replaced on every showWindowPop call and never cleared, so it may point to a pop-up that is
     * already dismissed.
     */
    private PopupWindow mPop;

    public static PopHelper getInstance() {
        return helper;
    }

    public PopupWindow getPop() {
        return mPop;
    }

    public void showWindowPop(Activity activity, int anchorViewId) {
        // The cast means the activity passed in must be a BrowAct; any other Activity throws
        // ClassCastException here.
        BrowAct act = (BrowAct) activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_brow_window, null);
        // The final true makes the pop-up focusable, so it takes touches and the back key while it
        // is shown.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background drawable set above, touches outside the pop-up dismiss it.
        pop.setOutsideTouchable(true);
        mPop = pop;

        ListView lv = view.findViewById(R.id.pop_brow_window_lv);
        // getAll returns a copy, so tabs opened or closed later do not appear until the pop-up is
        // built again.
        List<BrowWindowInfo> list = DbWindowHelper.getInstance().getAll();
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return list.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one; both listeners are set again
                // below so they point to this position's tab, not the one the row last showed.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.item_pop_brow_window, parent, false);
                BrowWindowInfo info = list.get(position);
                TextView tv = row.findViewById(R.id.item_pop_brow_window_tv);
                // Label falls back from title to url, and to "新窗口" when both are empty.
                tv.setText(!TextUtils.isEmpty(info.getTitle()) ? info.getTitle()
                        : (!TextUtils.isEmpty(info.getUrl()) ? info.getUrl() : "新窗口"));
                tv.setOnClickListener(v -> {
                    pop.dismiss();
                    act.showFg(info.getId());
                });
                row.findViewById(R.id.item_pop_brow_window_close).setOnClickListener(v -> {
                    pop.dismiss();
                    act.removeFg(info.getId());
                });
                return row;
            }
        });
        view.findViewById(R.id.pop_brow_window_add).setOnClickListener(v -> {
            pop.dismiss();
            // Opens a new tab with an empty address.
            act.addFg("", false);
        });
        View anchor = activity.findViewById(anchorViewId);
        // The anchor id must name a view in this activity's layout; the pop-up is placed at the
        // bottom of that view's window.
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
