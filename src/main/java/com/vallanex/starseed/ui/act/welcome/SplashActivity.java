/*
 * Shows a full-screen splash and, once the privacy dialog's callback runs, fires background
 * requests that fill shared preferences and the report database before opening the next screen.
 * getSearchState and initVersion first clear their preference slots, and their async callbacks
 * fill them or set bGetUpdate. mHandler polls once a second until either the search state is
 * non-blank or the version check has succeeded. It then forwards the launch intent to SearchAct or
 * MainAct and finishes. onDestroy drops any pending poll so no screen is started after the
 * activity is gone.
 */
package com.vallanex.starseed.ui.act.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.vallanex.sniffing.db.DbReportHelper;
import com.vallanex.sniffing.db.table.ReportInfo;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.CommonUtils;
import com.vallanex.starseed.common.utils.DataParseTools;
import com.vallanex.starseed.common.utils.LogcatHelper;
import com.vallanex.starseed.common.utils.NetWorkHelper;
import com.vallanex.starseed.common.utils.OSUtils;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.common.utils.UIUtils;
import com.vallanex.starseed.model.Result;
import com.vallanex.starseed.ui.act.MainAct;
import com.vallanex.starseed.ui.act.sideslip.SearchAct;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends Activity {

    /**
     * Set only from the version-check success callback, so a failed request leaves it false and
     * the poll must wait for the search state instead.
     */
    boolean bGetUpdate = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Re-posts itself every 1000 ms while neither condition holds; there is no retry
                // limit.
                if (StringUtils.isBlank(SPUtils.getData("sys_cof_data_search_state", "")) && !bGetUpdate) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // Reuses the launch intent, so its extras and flags carry over to the next
                    // screen.
                    Intent intent = getIntent();
                    // Listed device models go straight to the search screen instead of the main
                    // screen.
                    if (Build.MODEL.contains("MRR-W29") || Build.MODEL.contains("MGR-W09") || Build.MODEL.contains("MGR-W19") || Build.MODEL.contains("BAH3-W59") || Build.MODEL.contains("MRX-AL19") || Build.MODEL.contains("SCM-AL09")) {
                        intent.setClass(SplashActivity.this, SearchAct.class);
                    } else {
                        intent.setClass(SplashActivity.this, MainAct.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Pulls only reports newer than the local ones and stores them through DbReportHelper.
     */
    public void getReportData() {
        DbReportHelper.init();
        String url_report = "https://203.0.113.1:8080/app-0.0.1-SNAPSHOT/report/query";
        RequestParams rParams = NetWorkHelper.getInstance().getXParams(url_report);
        // Sends the highest stored report id as the start index, e.g. max id 42 is sent as "42".
        rParams.addBodyParameter("index", DbReportHelper.getMaxReportId() + "");
        NetWorkHelper.getInstance().requestByXutils(rParams, result -> {
            String s = result.getData();
            if (s != null) {
                Type type = new TypeToken<ArrayList<ReportInfo>>() {
                }.getType();
                List<ReportInfo> reportList = DataParseTools.gson.fromJson(s, type);
                // A failure while inserting stops the loop, so reports after the failing one are
                // skipped but earlier inserts remain.
                try {
                    for (ReportInfo infoIn : reportList) {
                        DbReportHelper.insertReport(infoIn);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//设置使用刘海区
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the status bar while keeping the layout stable, so content does not shift when
        // system bars appear.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        setContentView(R.layout.activity_splash);
        // MIUI gets its cutout flags through reflection; other systems use the platform cutout
        // mode.
        if (!OSUtils.isMiui()) {
            setGoogleNotch();
        } else {
            setMIUINotch();
        }
        UIUtils.hideBottomMenu(SplashActivity.this);
        CommonUtils.showPriDialog(this, new Runnable() {
            @Override
            public void run() {
                // Starts the requests that the handler poll depends on; they must come before the
                // first poll is posted.
                getReportData();
                getSearchState();
                getEngineState();
                // Step1：初始化版本检测
                initVersion();
                //被带到前台时直接结束
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    // A splash brought back to the front of an existing task closes itself instead
                    // of launching a second main screen.
                    finish();
                    return;
                }
                // 延时1000毫秒后 跳转页面
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });
    }

    private void initVersion() {
        // Cleared first so that a stale value never survives a failed or empty update response.
        SPUtils.putData("data", "");
        final String versionCode = SPUtils.getAppVersionName();
        String url_version = "https://203.0.113.2:8080/ss/version/update";
        RequestParams params = NetWorkHelper.getInstance().getXParams(url_version);
        params.addBodyParameter("versionCode", versionCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Result result = DataParseTools.gson.fromJson(s, Result.class);
                    // Stores the payload only when the server reports success and the data is
                    // non-blank; otherwise "data" stays empty.
                    if (result.isSuccess() && StringUtils.isNotBlank(result.getData())) {
                        SPUtils.putData("data", result.getData());
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
                // Runs even when parsing fails, because the catch above does not return, so the
                // splash can still proceed.
                bGetUpdate = true;
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only shows a toast and logs; bGetUpdate stays false.
                ToastUtil.longToast(SplashActivity.this, "网络错误，请您开启网络后，重启app");
                LogcatHelper.getInstance().log((Exception) throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }


    public static void getSearchState() {
        // Clearing the key makes the splash poll wait for a fresh answer instead of a value cached
        // from an earlier run.
        SPUtils.putData("sys_cof_data_search_state", "");
        String url_search_state = "https://203.0.113.2:8080/ss/syscof/getsysdata";
        RequestParams params = NetWorkHelper.getInstance().getXParamsContainsCreateTime(url_search_state);
        params.addBodyParameter("sys_key", "search_state");
        NetWorkHelper.getInstance().requestByXutils(params, result -> {
            // The handler's poll treats any non-blank value stored here as ready to continue.
            SPUtils.putData("sys_cof_data_search_state", result.getData());
        });

    }


    public static void getEngineState() {
        // Follows the same clear-then-fill pattern as getSearchState, but nothing in this class
        // waits on this key.
        SPUtils.putData("getEngineState", "");
        String url_sys_data = "https://203.0.113.2:8080/ss/syscof/getsysdata";
        RequestParams params = NetWorkHelper.getInstance().getXParamsContainsCreateTime(url_sys_data);
        params.addBodyParameter("sys_key", "engine_state");
        NetWorkHelper.getInstance().requestByXutils(params, result -> {
            SPUtils.putData("getEngineState", result.getData());
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
        // Removes the pending poll so a destroyed activity never calls startActivity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setGoogleNotch(){
        //28以上即9.0以上才支持刘海区设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//设置使用刘海区
            getWindow().setAttributes(lp);
        }
    }

    /**
     * If addExtraFlags cannot be found or invoked, the exception is logged and the window keeps
     * its default layout.
     */
    private void setMIUINotch(){
        try{
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e){
            Log.i("launch", "addExtraFlags not found.");
        }
    }
}
