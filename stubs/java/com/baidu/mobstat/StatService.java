// Plain stand-in for Baidu MTJ analytics (SDK not served): events are only logged, nothing leaves the device.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static boolean authorized;

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        onEvent(context, eventId, label, acc, null);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        if (authorized) {
            Log.d("StatService", eventId + " " + label + " " + acc + (attributes == null ? "" : " " + attributes));
        }
    }
}
