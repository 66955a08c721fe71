package org.pridevex.libretorrent.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsRepository {
    private static final String KEY_SAVE_TORRENTS_IN = "save_torrents_in";

    private final SharedPreferences pref;

    public SettingsRepository(Context appContext) {
        pref = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** Default folder for new torrents as a URI string; empty until one is chosen. */
    public String saveTorrentsIn() {
        return pref.getString(KEY_SAVE_TORRENTS_IN, "");
    }
}
