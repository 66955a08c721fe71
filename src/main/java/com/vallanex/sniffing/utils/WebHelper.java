/*
 * Keeps one shared background WebView and thread pool for two jobs: finding a media URL in a web
 * page, and reacting to download links copied to the clipboard. init must run first, because it
 * creates the WebView and the pool that initWv and getVideoUrl use. getVideoUrl loads the page on
 * the UI thread and queues request URLs that look like video. When the page finishes, it hands
 * them to pool workers that call checkUrl, and a reported result or a 15 s timer releases the
 * blocked caller. listenClipboard filters copied text, records it through resumeGetCliData, and
 * asks in a dialog before posting magnet links on the event bus.
 */
package com.vallanex.sniffing.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoFormat;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.common.utils.XLBase64;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class WebHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, even before init
     * has run.
     */
    private static WebHelper helper = new WebHelper();
    /**
     * Static and shared by every caller: getVideoUrl replaces its WebViewClient on each call.
     */
    private static WebView mWv;
    private static Context mContext;

    /**
     * Stays null until init runs, so calling getVideoUrl before init fails once a page finishes
     * loading.
     */
    private ThreadPoolExecutor superThreadPool;
    public static WebHelper getInstance() {
        // Singleton pattern, the current instance will be returned.
        return helper;
    }

    /**
     * Must be called before any other instance method, because initWv reads mContext and
     * getVideoUrl needs both the WebView and the pool.
     */
    public void init(Context context) {
        mContext = context;
        mWv = new WebView(mContext);
        // Keeps 10 core threads, with no practical upper limit and a 30 s idle timeout. A
        // SynchronousQueue holds no tasks, so a task that finds no idle thread starts a new one
        // instead of waiting.
        superThreadPool = new ThreadPoolExecutor(10, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        // Runs after mContext is set, because initWv builds the database path from it.
        initWv(mWv);
    }

    // The private constructor ensures single instancing.
    private WebHelper() {

    }

    //这里添加一些WebView的辅助功能
    @SuppressLint("SetJavaScriptEnabled")
    public void initWv(WebView webView) {
        //清除缓存
        webView.clearCache(true);
        // A later setAppCacheEnabled(false) on the same settings replaces this value, so the app
        // cache ends up disabled.
        webView.getSettings().setAppCacheEnabled(true);

        // 支持获取手势焦点，输入用户名、密码或其他
        webView.requestFocus();
        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true); // 支持js
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不阻塞图片下载
        ws.setBlockNetworkImage(false);
        // 是否开启 本地DOM存储
        ws.setDomStorageEnabled(true);
        // 关闭应用缓存
        ws.setAppCacheEnabled(false);
        // 启用数据库
        ws.setDatabaseEnabled(true);

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        ws.setAppCacheMaxSize(8 * 1024 * 1024); // 8M
        // getDir creates the private "cache" directory if it is missing; this is why mContext must
        // be set first.
        ws.setDatabasePath(mContext.getDir("cache", Context.MODE_PRIVATE).getPath());

        ws.setPluginState(WebSettings.PluginState.ON);
    }

    //去除字符串所有空格与分行
    public static String replaceBlank(String str) {
        // A null input returns an empty string rather than null, so callers can chain string calls
        // safely.
        if (str != null) {
            // The pattern matches any run of whitespace, including the empty string, so replaceAll
            // removes every space, tab and line break. For example, "magnet:? xt\n" becomes
            // "magnet:?xt".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * Holds the one registered listener, so a repeated listenClipboard call can remove the old one
     * before adding a new one.
     */
    private static ClipboardManager.OnPrimaryClipChangedListener clipboardListener;

    //剪切板
    public static void listenClipboard(Context context) {
        //1s内不重复监听
        final long[] lastChange = {0L};

        final ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (mClipboardManager != null) {
            // Without this removal, each call would add another listener, and one copy would open
            // several dialogs.
            if (clipboardListener != null) mClipboardManager.removePrimaryClipChangedListener(clipboardListener);
            mClipboardManager.addPrimaryClipChangedListener(clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener() {

                public void onPrimaryClipChanged() {
                    try {

                        // lastChange is updated even when the change is skipped. Copies at 0 ms,
                        // 600 ms and 1,200 ms are each less than 1 s after the previous one, so
                        // only the first is handled.
                        long timeNow = new Date().getTime();
                        long sinceLast = timeNow - lastChange[0];
                        lastChange[0] = timeNow;

                        if (sinceLast < 1000) { //1s内不重复监听
                            return;
                        }


                        // 判断剪切板是否有内容，ClipData 是剪切板存放数据的对象
                        if (mClipboardManager.hasPrimaryClip()) {
                            // Only the first clip item is examined; any further items are ignored.
                            ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
                            if(item==null){
                                return;
                            }
                            if (item.getText() == null || "".equals(item.getText())) {
                                return;
                            }
                            String content = item.getText().toString().trim();
                            Log.w("Lxh", "content:--->"+content);
                            // Stripping whitespace means a link copied with line breaks or spaces
                            // still matches the prefix checks below.
                            content = replaceBlank(content);
                            if (StringUtils.isNotBlank(content)) {
                                // Only text starting with magnet, thunder or ftp goes on; any
                                // other copied text ends the handler silently.
                                if (content.startsWith("magnet")
                                        || content.startsWith("thunder")
                                        || content.startsWith("ftp")) {
                                } else {
                                    return;
                                }
                                // Stores the text as the last seen clipboard data. Its return
                                // value does not affect whether the dialog is shown.
                                resumeGetCliData(content);
                                final String cleaned = content;
                                // The cast requires the context to be an AppCompatActivity. Any
                                // other context throws, and the outer catch only prints the error.
                                MessageDialog.show((AppCompatActivity) context, "提示", "您复制了一个下载链接，是否进行下载？", "确认", "取消")
                                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                String tempData = cleaned;
                                                if (tempData.startsWith("xt=urn:btih:")) {//兼容异常数据
                                                    tempData = "magnet:?" + tempData;
                                                }
                                                // Swaps the prefix and drops the last character, so
                                                // "wind?:ABCx" becomes "magnet:?xt=urn:btih:ABC".
                                                if (tempData.startsWith("wind?:")) {//兼容异常数据
                                                    tempData = tempData.replace("wind?:", "magnet:?xt=urn:btih:");
                                                    tempData = tempData.substring(0, tempData.length() - 1);
                                                }
                                                if (tempData.startsWith("thunder://")) {
                                                    try {
                                                        // If decoding throws, tempData stays the thunder
                                                        // link, so the magnet check below fails and the user
                                                        // sees the unsupported toast.
                                                        tempData = parserThunderUrl(tempData);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Only magnet links are posted. Ftp links are not,
                                                // nor a thunder link that does not decode to a
                                                // magnet link; those are told they are not supported.
                                                if (tempData.startsWith("magnet")) {
                                                    try {
                                                        MessageEvent messageEvent = new MessageEvent("main_download_data", tempData);
                                                        EventBus.getDefault().post(messageEvent);
                                                    } catch (Exception e) {

                                                    }
                                                } else {
                                                    ToastUtil.showToast(context, "暂不支持此链接下载");
                                                }
                                                // Dismisses the dialog itself after either outcome,
                                                // rather than leaving that to the return value.
                                                baseDialog.doDismiss();
                                                return false;
                                            }
                                        })
                                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                baseDialog.doDismiss();
                                                return false;
                                            }
                                        }).setCancelable(true)
                                        .show();


                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    public static String parserThunderUrl(String thunderStr) {
        String temp = thunderStr.substring(10);
        temp = XLBase64.decode(temp);

        // Trims two characters from each end of the decoded text. Decoded text shorter than 4
        // characters throws StringIndexOutOfBoundsException to the caller.
        return temp.substring(2, temp.length() - 2);
    }

    //剪切板判断是否监听过
    public static String resumeGetCliData(String content) {
        try {
            // The accepted prefixes differ from the clipboard filter: thunder links are not
            // accepted here, so they return null without being stored.
            if (content.startsWith("magnet")
                    || content.startsWith("wind?:")
                    || content.startsWith("ftp:")
                    || content.startsWith("ed2k:")
                    || content.startsWith("http:")) {
            } else {
                return null;
            }
            String cliData = SPUtils.getData("cliData_c", "");
            // Stores the new content before comparing, so the stored value always becomes the
            // latest accepted text.
            SPUtils.putData("cliData_c", content);
            // Returns null when the same link was accepted last time, including on an earlier run,
            // because the value comes from SPUtils storage. Otherwise it returns the content.
            if (cliData.equals(content)) {
                return null;
            } else {
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取网页中的音视频地址
     */
    public String getVideoUrl(final String url, final Activity activity) {

        // A one-element array lets the worker callbacks write the result from other threads.
        final String[] result = new String[1];

        // Filled by shouldInterceptRequest and drained by the pool workers; an unbounded queue
        // means add never blocks request handling.
        final LinkedBlockingQueue<String> detectedTaskUrlQueue = new LinkedBlockingQueue<>();



        // Whichever comes first releases the caller: a worker reporting a video, or the 15 s timer
        // thread.
        final CountDownLatch latch = new CountDownLatch(1);
        //当嗅探出结果时，通知任务
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the client on the shared WebView, so overlapping calls would feed the
                // later call's queue.
                mWv.setWebViewClient(new WebViewClient() {

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl) {
                        // The request still goes ahead unchanged; matching URLs are only copied
                        // into the queue.
                        if (VideoFormatUtil.isVideoUrl(requestUrl)) {
                            detectedTaskUrlQueue.add(requestUrl);
                        }
                        return super.shouldInterceptRequest(webView, requestUrl);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Ten workers each take one queued URL. A worker waits up to 15 s, as
                        // long as the caller does, for a URL to be queued, then ends.
                        for (int i = 0; i < 10; i++)
                            superThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // poll returns null after 15 s with no URL, and the worker
                                        // then ends without reporting.
                                        String requestUrl = detectedTaskUrlQueue.poll(15, TimeUnit.SECONDS);
                                        if (requestUrl == null) {
                                            return;
                                        }
                                        // checkUrl runs synchronously on the worker thread and
                                        // makes network requests, which is why it runs here and
                                        // not on the UI thread.
                                        checkUrl(requestUrl, new VideoSniffer.IDetectedDataCallBack() {
                                            @Override
                                            public void detectedResult(VideoInfo videoInfo) {
                                                // A later worker can overwrite this value, and the
                                                // extra countDown calls on an already released latch
                                                // have no effect.
                                                result[0] = videoInfo.getUrl();
                                                latch.countDown();
                                            }
                                        });

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    }
                });

                // Loading starts only after the client is set, so the first requests are already
                // intercepted.
                mWv.loadUrl(url);
            }
        });



        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sets the upper bound on the wait: even if no video is found, await returns after
                // about 15 s and the method returns null.
                latch.countDown();
            }
        }).start();

        //阻塞直到嗅探出结果或超时
        try {
            // Blocks the calling thread, so this method must not run on the thread that has to
            // deliver the WebView callbacks.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Drops URLs that were queued but not yet checked, so leftover entries from this page are
        // not processed later.
        detectedTaskUrlQueue.clear();


        return result[0];
    }


    /**
     * 检验请求地址是否为视频，是则回调视频信息
     *
     * @param requestUrl 待检验的请求地址
     * @param callBack   检测到视频时的回调
     */
    public void checkUrl(String requestUrl, VideoSniffer.IDetectedDataCallBack callBack){
        try{
            String taskUrl = requestUrl;
            // Sends a HEAD request to the URL, passing the same URL as the second argument.
            // getRealUrl then gives the address after redirects, and that address is the one
            // checked and reported.
            HttpRequestUtil.HeadRequestResponse headRequestResponse = HttpRequestUtil.performHeadRequest(taskUrl, taskUrl);

            //防止HEAD请求,重定向
            taskUrl = headRequestResponse.getRealUrl();

            Map<String, List<String>> headerMap = headRequestResponse.getHeaderMap();
            String headContentType = "Content-Type";
            // Only the exact key "Content-Type" is looked up, so a response whose header key has
            // different letter case is rejected below.
            boolean contain = headerMap.containsKey(headContentType);
            String contentList = "";

            if (contain) {
                contentList = headerMap.get(headContentType).toString();
            }
            // A response without a Content-Type header ends the check without any callback.
            if (headerMap != null && contain) {
                Log.d("WorkerThread", headContentType + ":" + contentList + " taskUrl=" + taskUrl);
            } else {
                Log.d("WorkerThread", "fail" +" 未找到" + headContentType + ":" + JSON.toJSONString(headerMap) + " taskUrl=" + taskUrl);
                return;
            }
            //检索出视频
            VideoFormat videoFormat = VideoFormatUtil.detectVideoFormat(taskUrl, contentList);
            // The format is decided from both the final URL and the content-type list; a null
            // format means the response is not video.
            if (videoFormat == null) {
                return;
            }

            //检测到视频
            long sizeLong = 0;
            VideoInfo videoInfo = new VideoInfo();
            // For m3u8 playlists, the duration from the playlist stands in for size. A duration of
            // zero or less is treated as not a playlist, and no callback is made.
            if ("m3u8".equals(videoFormat.getName())) {
                //计算时长
                double duration = M3U8Util.figureM3U8Duration(taskUrl, requestUrl);

                if (duration <= 0) {
                    Log.d("WorkerThread", "fail" +" not m3u8 taskUrl=" + taskUrl);
                    return;
                }
                //用时长来标识解析结果
                videoInfo.setDuration(duration);

            } else {
                //补充最终size
                Log.d("WorkerThread", JSON.toJSONString(headerMap));
                // Size stays 0 when Content-Length is missing, empty or not a number. For example,
                // "1048576" is parsed as 1048576 bytes.
                if (headerMap.containsKey("Content-Length") && headerMap.get("Content-Length").size() > 0) {
                    try {
                        sizeLong = Long.parseLong(headerMap.get("Content-Length").get(0));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Log.d("WorkerThread", "NumberFormatException", e);
                    }
                }
                videoInfo.setSize(sizeLong);
            }

            // Reports the redirected URL, not the original request URL.
            videoInfo.setUrl(taskUrl);

            // 填充相关的数据信息
            videoInfo.setFileName(UUIDUtil.genUUID());
            // The file name is a fresh UUID, so two reports of the same URL get different names.
            videoInfo.setVideoFormat(videoFormat);


            // The callback is called at most once per check and only on success. Any exception
            // above skips it, and the check just prints the error.
            callBack.detectedResult(videoInfo);


        }catch (Exception e) {
            e.printStackTrace();
        }
    }


}
