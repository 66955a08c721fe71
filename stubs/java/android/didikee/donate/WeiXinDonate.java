// Plain stand-in for AndroidDonate (not served): saves the QR image; no WeChat scanner here, so no donation is paid.
package android.didikee.donate;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class WeiXinDonate {
    public static void saveDonateQrImage2SDCard(String qrSavePath, Bitmap qrBitmap) {
        File file = new File(qrSavePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void donateViaWeiXin(Activity activity, String qrSavePath) {
    }
}
