package com.vallanex.starseed;

import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.tencent.smtt.sdk.QbSdk;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.service.InitService;

import org.pridevex.libretorrent.MainApplication;
import org.xutils.x;

/**
 * Sets up the shared context and libraries before any screen. After the privacy consent (given in
 * MainAct on the first run) it also starts on each launch what MainAct starts on that consent.
 */
public class ApplicationData extends Application {
    public static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = this;
        DownloadInit.globalContext = this;
        x.Ext.init(this);
        Utils.init(this);
        CrashHandler.getInstance().init(this);
        if (SPUtils.getData("one_opne_app", "0").equals("1")) {
            StatService.setAuthorizedState(this, true);
            InitService.startService(this);
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            });
            new MainApplication().onCreate(this);
        }
    }
}
