/*
 * Bookmark store on the shared DBConnect database, reached through one eager singleton. insertStar
 * asks isStar first, so each url is stored once. Reads go through BrowserTables in id order, and
 * rows can be removed by id or by url.
 */
package com.vallanex.sniffing.db;

import android.database.Cursor;

import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.db.table.DBConnect;

import java.util.List;

/**
 * 浏览器书签 (table bt_browser_star)
 */
public class DBBrowserStarHelper {

    private static DBBrowserStarHelper dbHelper = new DBBrowserStarHelper();

    public static DBBrowserStarHelper getInstance() {
        return dbHelper;
    }

    private DBConnect db() {
        return DBConnect.getInstance();
    }

    public void insertStar(String websiteName, String websiteUrl) {
        if (isStar(websiteUrl))
            return;
        try {
            // String.valueOf turns a null name or url into the text "null" instead of binding SQL
            // NULL.
            db().getWritableDatabase().execSQL("insert into bt_browser_star (website_name,website_url) values (?,?)",
                    new Object[]{String.valueOf(websiteName), String.valueOf(websiteUrl)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isStar(String websiteUrl) {
        Cursor cursor = null;
        try {
            cursor = db().getReadableDatabase().rawQuery("select id from bt_browser_star where website_url = ?", new String[]{String.valueOf(websiteUrl)});
            // True when at least one row has this url; a failed query is logged and reported as
            // not starred.
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    public List<BrowserStarInfo> getAllData() {
        return BrowserTables.query(db(), "select * from bt_browser_star order by id");
    }

    /**
     * Unlike insertStar and isStar, both deletes let database exceptions reach the caller.
     */
    public void delete(int id) {
        db().getWritableDatabase().execSQL("delete from bt_browser_star where id = ?", new Object[]{id});
    }

    public void delete(String websiteUrl) {
        db().getWritableDatabase().execSQL("delete from bt_browser_star where website_url = ?", new Object[]{String.valueOf(websiteUrl)});
    }
}
