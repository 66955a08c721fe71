// Stand-in for Kongzue DialogV3's TipDialog (library not served): a small non-cancelable message dialog.
package com.kongzue.dialog.v3;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    protected static <T extends TipDialog> T build(T tip, AppCompatActivity context, String message, boolean progress) {
        AppCompatDialog dialog = new AppCompatDialog(context);
        LinearLayout layout = new LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        if (progress) {
            layout.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        tip.dialog = dialog;
        tip.showDialog();
        return tip;
    }
}
