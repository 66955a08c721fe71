package com.vallanex.sniffing.utils;

import android.content.Context;

import com.vallanex.sniffing.ui.PlayAct;

/**
 * Stand-in for DLNA casting (Cling): there is no device to cast to here, so a found M3U8 plays in
 * the app's own player.
 */
public class ClingUtils {

    public static void startM3U8Play(Context context, String url) {
        PlayAct.startAct(context, url);
    }
}
