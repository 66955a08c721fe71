package org.pridevex.libretorrent.core.utils;

import android.text.format.Formatter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class BindingAdapterUtils {

    public static void formatDate(TextView view, long date) {
        view.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(date)));
    }

    /** format, if given, is a String.format pattern with one %s for the size. */
    public static void formatFileSize(TextView view, long size, String format) {
        String s = Formatter.formatFileSize(view.getContext(), size);
        view.setText(format == null ? s : String.format(format, s));
    }
}
