// Plain stand-in for AndroidDonate (not served): no Alipay client here, so no donation is paid.
package android.didikee.donate;

import android.app.Activity;
import android.content.Context;

public class AlipayDonate {
    public static boolean hasInstalledAlipayClient(Context context) {
        return false;
    }

    public static boolean startAlipayClient(Activity activity, String payCode) {
        return false;
    }
}
