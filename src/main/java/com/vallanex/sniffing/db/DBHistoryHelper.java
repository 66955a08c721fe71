package com.vallanex.sniffing.db;

import com.vallanex.sniffing.bean.BrowserStarInfo;
import com.vallanex.sniffing.db.table.DBConnect;
import com.tencent.smtt.sdk.WebView;

import org.apache.commons.lang3.StringUtils;

import java.net.URL;
import java.util.List;

/**
 * 浏览历史 (table bt_history_tb), newest first; a site visited again moves to the top.
 */
public class DBHistoryHelper {

    private static DBHistoryHelper dbHelper = new DBHistoryHelper();

    public static DBHistoryHelper getInstance() {
        return dbHelper;
    }

    private DBConnect db() {
        return DBConnect.getInstance();
    }

    public void insertStar(String websiteName, String websiteUrl) {
        try {
            // Runs before the insert so a url never has two rows; a failure in either statement is
            // only logged.
            db().getWritableDatabase().execSQL("delete from bt_history_tb where website_url = ?", new Object[]{String.valueOf(websiteUrl)});
            db().getWritableDatabase().execSQL("insert into bt_history_tb (website_name,website_url) values (?,?)",
                    new Object[]{String.valueOf(websiteName), String.valueOf(websiteUrl)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the page's site (protocol://host) under its title cut to 20 chars, as BrowserAct does.
     */
    public void addHistory(WebView view, String url) {
        try {
            String title = view.getTitle();
            URL pageUrl = new URL(url);
            String uri = pageUrl.getProtocol() + "://" + pageUrl.getHost();
            // Pages whose title is blank are not recorded at all.
            if (StringUtils.isNotBlank(title)) {
                title = title.trim();
                // A trimmed 25-char title keeps its first 20 chars plus "..."; titles of 20 chars
                // or fewer are kept whole.
                insertStar(title.length() > 20 ? title.substring(0, 20) + "..." : title, uri);
            }
        } catch (Exception e) {
            // A malformed url makes new URL throw; it is logged and nothing is recorded.
            e.printStackTrace();
        }
    }

    public List<BrowserStarInfo> getAllData() {
        return BrowserTables.query(db(), "select * from bt_history_tb order by id desc");
    }

    /**
     * Same ordering as getAllData, cut to the six newest rows.
     */
    public List<BrowserStarInfo> get6Data() {
        return BrowserTables.query(db(), "select * from bt_history_tb order by id desc limit 6");
    }

    public void deleteAll() {
        db().getWritableDatabase().execSQL("delete from bt_history_tb");
    }
}
