// Stand-in for Kongzue DialogV3's BaseDialog (library not served): holds one AppCompat dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {
    public boolean isShow;
    protected Dialog dialog;

    protected void showDialog() {
        if (dialog != null && !isShow) {
            dialog.setOnDismissListener(d -> isShow = false);
            dialog.show();
            isShow = true;
        }
    }

    public void doDismiss() {
        if (dialog != null && isShow) {
            dialog.dismiss();
        }
        isShow = false;
    }
}
