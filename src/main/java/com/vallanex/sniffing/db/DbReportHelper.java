/*
 * Keeps reported resources in table bt_report on the shared DBConnect database, creating the table
 * on first use. Every query goes through db(), which runs init() once before handing out the
 * writable database. getMaxReportId gives the starting index for a sync, insertReport stores each
 * row, and urlExists checks a url against the blocked rows by substring.
 */
package com.vallanex.sniffing.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallanex.sniffing.db.table.DBConnect;
import com.vallanex.sniffing.db.table.ReportInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * Local list of reported resources (table bt_report): synced from the server's report/query by
 * SplashActivity and added to by ReportAct; a url containing a blocked entry's url is refused.
 */
public class DbReportHelper {

    /**
     * Static and false until init() runs; the create statement uses "if not exists", so running
     * init() more than once is harmless.
     */
    private static boolean bInit;

    public static void init() {
        // rid is the local primary key, so many locally reported rows with id 0 can coexist; id
        // holds the server's id.
        DBConnect.getInstance().getWritableDatabase().execSQL("create table if not exists bt_report (" +
                "rid integer primary key AUTOINCREMENT," +
                "id int," +
                "message varchar(500)," +
                "state int," +
                "url varchar(1000))");
        bInit = true;
    }

    private static SQLiteDatabase db() {
        if (!bInit) init();
        return DBConnect.getInstance().getWritableDatabase();
    }

    /**
     * The highest server id stored, sent as report/query's index so only newer reports come back.
     */
    public static int getMaxReportId() {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select max(id) from bt_report", null);
            if (cursor.moveToNext()) return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // Also returned when the query throws, so a failure makes the next sync start again from
        // 0.
        return 0;
    }

    public static void insertReport(ReportInfo reportInfo) {
        // Only server rows (id > 0) replace an earlier copy with the same id; local reports with
        // id 0 are always added as new rows.
        if (reportInfo.getId() > 0) {
            db().execSQL("delete from bt_report where id = ?", new Object[]{reportInfo.getId()});
        }
        db().execSQL("insert into bt_report (id,message,state,url) values (?,?,?,?)",
                new Object[]{reportInfo.getId(), reportInfo.getMessage(), reportInfo.getState(), reportInfo.getUrl()});
    }

    public static boolean urlExists(String url) {
        // A blank url is never treated as reported.
        if (StringUtils.isBlank(url)) return false;
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select url from bt_report where state = 1", null);
            while (cursor.moveToNext()) {
                String reported = cursor.getString(0);
                if (StringUtils.isNotBlank(reported) && url.contains(reported)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }
}
