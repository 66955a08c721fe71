/*
 * Builds its content in code rather than from a layout: a ProgressBar above the loading text,
 * stacked vertically and centred.
 */
package com.vallanex.starseed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with "正在加载中..." shown inside a dialog while its content loads.
 */
public class LoadDialogView extends LinearLayout {

    /**
     * Only the attribute constructor exists, so this view is meant to be inflated from XML.
     */
    public LoadDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("正在加载中...");
        addView(tv);
    }
}
