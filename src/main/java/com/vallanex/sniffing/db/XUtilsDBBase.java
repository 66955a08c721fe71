/*
 * Lazily opens one xUtils DbManager on the first request and hands the same instance to later
 * callers. The getter is synchronized, so two threads cannot open it twice.
 */
package com.vallanex.sniffing.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The xUtils database holding the HTTP/M3U8 download rows (its own file, apart from "dl_download").
 */
public class XUtilsDBBase {
    private static final XUtilsDBBase instance = new XUtilsDBBase();
    private DbManager dbManager;

    public static XUtilsDBBase getInstance() {
        return instance;
    }

    public synchronized DbManager getDbManager() {
        if (dbManager == null) {
            DbManager.DaoConfig config = new DbManager.DaoConfig()
                    .setDbName("yq_download.db")
                    .setDbVersion(1)
                    .setAllowTransaction(true);
            try {
                // If opening fails, the error is logged and null is returned; dbManager stays
                // null, so the next call tries again.
                dbManager = x.getDb(config);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return dbManager;
    }
}
