/*
 * Search-history store on the shared DBConnect database. insert removes any earlier row with the
 * same text before adding it, so a text is held once. getAllData maps rows, highest id first, into
 * SearchRecordInfo objects; single rows are removed by id and deleteAll empties the table.
 */
package com.vallanex.sniffing.db;

import android.database.Cursor;

import com.vallanex.sniffing.db.table.DBConnect;
import com.vallanex.starseed.model.SearchRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录 (table bt_browser_record), newest first; a repeated search moves to the top.
 */
public class DBSearchRecordHelper {

    private static DBSearchRecordHelper dbHelper = new DBSearchRecordHelper();

    public static DBSearchRecordHelper getInstance() {
        return dbHelper;
    }

    private DBConnect db() {
        return DBConnect.getInstance();
    }

    public void insert(String recordStr) {
        try {
            // String.valueOf makes a null search be stored and matched as the text "null".
            db().getWritableDatabase().execSQL("delete from bt_browser_record where record_str = ?", new Object[]{String.valueOf(recordStr)});
            db().getWritableDatabase().execSQL("insert into bt_browser_record (record_str) values (?)", new Object[]{String.valueOf(recordStr)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<SearchRecordInfo> getAllData() {
        List<SearchRecordInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().getReadableDatabase().rawQuery("select * from bt_browser_record order by id desc", null);
            while (cursor.moveToNext()) {
                SearchRecordInfo info = new SearchRecordInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setRecord_str(cursor.getString(cursor.getColumnIndex("record_str")));
                list.add(info);
            }
        } catch (Exception e) {
            // On a failed query the records read so far are returned; the list is never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Not wrapped in try/catch, so SQL errors reach the caller, unlike insert and getAllData.
     */
    public void delete(int id) {
        db().getWritableDatabase().execSQL("delete from bt_browser_record where id = ?", new Object[]{id});
    }

    public void deleteAll() {
        db().getWritableDatabase().execSQL("delete from bt_browser_record");
    }
}
