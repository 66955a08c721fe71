package org.pridevex.libretorrent;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import io.reactivex.plugins.RxJavaPlugins;

import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.utils.Utils;
import org.pridevex.libretorrent.ui.TorrentNotifier;

/**
 * Not an Application subclass; the caller passes its Application into onCreate.
 */
public class MainApplication {
    private static final String TAG = "MainApplication";

    static {
        // Runs once, when the class is loaded, so vector resources are enabled before the first
        // onCreate.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public void onCreate(Application application) {
        Log.e("test_hui","oncreate");
        /* For migration from tray to SharedPreferences */
        Utils.migrateTray2SharedPreferences(application);
        TorrentNotifier.getInstance(application).makeNotifyChans();

        // Started after the migration and the channels, so it reads the migrated settings and
        // its notifications have their channels.
        TorrentEngine.getInstance(application).start();

        // Registered last, so errors raised by the steps above still use RxJava's default
        // handling.
        setRxJavaErrorHandler();
    }


    private void setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler((e) -> {
            e.printStackTrace();
        });
    }
}
