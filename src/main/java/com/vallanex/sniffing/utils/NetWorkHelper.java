package com.vallanex.sniffing.utils;

import android.net.Uri;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's NetWorkHelper (server setting, callbacks such as INetCallBack) plus what the sniffing
 * module adds: a worker pool, the referer for a page, and the Google reachability probe.
 */
public class NetWorkHelper extends com.vallanex.starseed.common.utils.NetWorkHelper {
    private static NetWorkHelper instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "sniffing-task");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized NetWorkHelper getInstance() {
        if (instance == null) {
            instance = new NetWorkHelper();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * The page's origin ("https://host/"), sent as Referer with requests for what the page loads.
     */
    public String getReferer(String pageUrl) {
        if (StringUtils.isBlank(pageUrl)) {
            return "";
        }
        Uri uri = Uri.parse(pageUrl);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return pageUrl;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "/";
    }

    /**
     * onCallBack when Google answers (a foreign network), else onCallFail. Like every address the app
     * calls, it goes through the server setting.
     */
    public void requestByGoogle(ICallBackByGoogle callBack) {
        RequestParams params = new RequestParams(getServerUrl("https://www.google.com/generate_204"));
        params.setConnectTimeout(5000);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    callBack.onCallBack(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (isOnCallback) {
                    return;
                }
                try {
                    callBack.onCallFail(throwable.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface ICallBackByGoogle {
        void onCallBack(String data) throws Exception;

        void onCallFail(String data) throws Exception;
    }
}
