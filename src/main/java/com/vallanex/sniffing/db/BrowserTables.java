/*
 * Shared reader that runs a raw SQL query and maps each row to a BrowserStarInfo by column name.
 * The bookmark and history helpers each call it with their own table and ordering.
 */
package com.vallanex.sniffing.db;

import android.database.Cursor;

import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.db.table.DBConnect;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads id/website_name/website_url rows (bt_browser_star, bt_history_tb) into BrowserStarInfo.
 */
class BrowserTables {

    static List<BrowserStarInfo> query(DBConnect db, String sql) {
        List<BrowserStarInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(new BrowserStarInfo(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("website_name")),
                        cursor.getString(cursor.getColumnIndex("website_url"))));
            }
        } catch (Exception e) {
            // Any failure stops the loop and is only logged; the caller then gets the rows read so
            // far, or an empty list, never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }
}
