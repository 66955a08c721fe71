package com.vallanex.starseed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.robolectric.shadows.ShadowEnvironment;

/** Test support: the user has given the app all-files access (what XXPermissions checks for MANAGE_EXTERNAL_STORAGE). */
public class StorageGrant {
    public static void grant(Application app) {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }
}
