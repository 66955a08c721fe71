// Stand-in for Kongzue DialogV3's WaitDialog (library not served): a spinner with a message until doDismiss.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    public static WaitDialog show(AppCompatActivity context, String message) {
        return build(new WaitDialog(), context, message, true);
    }
}
