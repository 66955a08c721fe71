/*
 * Runs one browser tab around a Tencent X5 WebView, plus a search/URL input overlay and toolbar
 * buttons for back, forward, tab windows, search engine and a page menu. The WebView, listeners
 * and VideoSniffer are built in mainInit, which only runs after the storage permission is granted.
 * While a page loads, PageClient.shouldInterceptRequest puts candidate media URLs into
 * detectedTaskUrlQueue. VideoSniffer consumes that queue and calls back with VideoInfo objects,
 * which are deduplicated by URL into mDownloadLinkMap and listed in a LinkInfoDialog. clearMap
 * empties the queue, the map and the button tint whenever the page changes, so the collected links
 * describe the current page only. EventBus carries search requests and progress updates into this
 * fragment and report and add-link requests out of it.
 */
package com.vallanex.sniffing.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.R2;
import com.vallanex.starseed.ui.base.BaseFragment;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.EngineData;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.bean.WebViewProgressUpdateEvent;
import com.vallanex.sniffing.db.BrowWindowInfo;
import com.vallanex.sniffing.db.DBBrowserStarHelper;
import com.vallanex.sniffing.db.DBHistoryHelper;
import com.vallanex.sniffing.db.DBSearchRecordHelper;
import com.vallanex.sniffing.db.DBYoutubeHelper;
import com.vallanex.sniffing.db.DbReportHelper;
import com.vallanex.sniffing.db.DbWindowHelper;
import com.vallanex.sniffing.db.PopHelper;
import com.vallanex.starseed.ui.dialog.AddCustomDialog;
import com.vallanex.sniffing.ui.dialog.BrowHintDialog;
import com.vallanex.starseed.ui.dialog.ItemSelectDialog;
import com.vallanex.sniffing.ui.dialog.LinkInfoDialog;
import com.vallanex.starseed.ui.dialog.LoadDialog;
import com.vallanex.sniffing.ui.dialog.SearchEngineDialog;
import com.vallanex.starseed.common.utils.BrowUtils;
import com.vallanex.sniffing.utils.ICallBack;
import com.vallanex.sniffing.utils.M3U8Util;
import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.starseed.common.utils.StatusBarUtil;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.common.utils.UIUtils;
import com.vallanex.sniffing.utils.VideoFormatUtil;
import com.vallanex.sniffing.utils.VideoSniffer;
import com.vallanex.sniffing.utils.WebHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowFg extends BaseFragment {


    /**
     * User agent applied when the SPUtils.OPEN_PC_WEB flag is false; initWebView and onResume both
     * choose between this and PC_UA from that flag.
     */
    private static final String IPHONE_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";
    /**
     * Desktop user agent for PC mode; the same flag also switches the WebView's zoom support on.
     */
    private static final String PC_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";

    @BindView(R2.id.backBtn)
    View mBackBtn;
    @BindView(R2.id.refRe)
    RelativeLayout mRefRe;

    @BindView(R2.id.finishTv)
    ImageView mFinishTv;
    @BindView(R2.id.fl)
    FrameLayout mFl;
    @BindView(R2.id.linkCheckBtn)
    FloatingActionButton mLinkCheckBtn;
    @BindView(R2.id.xBtn)
    View mXBtn;
    @BindView(R2.id.window_tv)
    TextView mWindowTv;
    @BindView(R2.id.windowBtn)
    View mWindowBtn;
    @BindView(R2.id.engineLin)
    LinearLayout mEngineLin;
    @BindView(R2.id.search_engine_tv)
    TextView mSearchEngineTv;
    /**
     * Search input overlay; its visibility decides whether the finish button closes the activity
     * and whether onBackPressed consumes the key.
     */
    @BindView(R2.id.hintSearchRe)
    RelativeLayout mHintSearchRe;
    @BindView(R2.id.edit)
    EditText mEdit;
    @BindView(R2.id.star_iv)
    ImageView mStarIv;
    @BindView(R2.id.linkBtn)
    View mLinkBtn;
    @BindView(R2.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R2.id.searchInputPageCancelButton)
    View searchInputPageCancelButton;
    @BindView(R2.id.pageTitleButton)
    View pageTitleButton;
    @BindView(R2.id.pageTitleView)
    TextView pageTitleView;
    /**
     * Progress strip whose layout weight is rewritten on every WebViewProgressUpdateEvent.
     */
    @BindView(R2.id.webViewProgressVIew)
    View webViewProgressVIew;

    /**
     * Kept so that a later detection reloads an already open dialog instead of stacking a second
     * one.
     */
    private LinkInfoDialog mLinkInfoDialog;
    /**
     * Created in code by initWebView, so it stays null until the storage permission is granted;
     * onResume and onDestroy test for null first.
     */
    private WebView mWv;

    private VideoSniffer videoSniffer;

    /**
     * Id of this tab's BrowWindowInfo row; onPageFinished updates that row, or creates it under
     * this id when it is missing.
     */
    private int dbId = 0;
    /**
     * First address loaded into the tab; onWebViewProgressUpdateEvent also treats a WebView URL
     * equal to it as the home page.
     */
    private String mBaseUrl = "";
    /**
     * Used by the long-press menu to open a link in another tab through addFg.
     */
    public BrowAct mBrowAct;

    public void setBrowAct(BrowAct act) {
        this.mBrowAct = act;
    }

    public void setBaseUrl(String url) {
        this.mBaseUrl = url;
    }

    public void setDbId(int id) {
        this.dbId = id;
    }

    public int getDbId(){
        return this.dbId;
    }


    /**
     * Builds a tab that will load baseUrl and report to act; dbId should be the window row this
     * tab keeps up to date in DbWindowHelper.
     */
    public static BrowFg getFg(BrowAct act, String baseUrl, int dbId) {
        BrowFg fg = new BrowFg();
        fg.setBaseUrl(baseUrl);
        fg.setBrowAct(act);
        fg.setDbId(dbId);
        return fg;
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_brow;
    }

    @Override
    public void initData(Bundle bundle) {
        // Register EventBus Subscriber
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
    }

    @Override
    public void initListen() {

        // With the overlay hidden this button leaves the browser. With the overlay shown it posts
        // the typed text as an "isThrough" event and closes the overlay instead.
        mFinishTv.setOnClickListener(view -> {
            if (mHintSearchRe.getVisibility() == View.GONE) {
                getActivity().finish();
            } else {
                MessageEvent event = new MessageEvent("isThrough", mEdit.getText().toString());
                EventBus.getDefault().post(event);
                hideSearchPage(true);
            }
        });

        WebHelper.listenClipboard(requireContext());
    }

    /**
     * Acts only on "searchData" events: it loads or searches the text, stores it as a search
     * record and closes the overlay. Other messages fall through the switch. A null object makes
     * toString throw, and the catch swallows that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchData(MessageEvent messageEvent) {
        try {
            switch (messageEvent.getMessage()) {
                case "searchData":
                    String msg = messageEvent.getObj().toString();
                    loadOrSearch(msg);
                    // 搜索记录入库
                    DBSearchRecordHelper.getInstance().insert(msg);
                    hideSearchPage(true);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * mainInit runs only from onGranted. On denial nothing is set up, so mWv, videoSniffer and the
     * button listeners stay unset.
     */
    @Override
    public void processLogic() {
        XXPermissions.with(getContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                mainInit();

            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();



        if (null != mSearchEngineTv) {
            mSearchEngineTv.setText(SPUtils.getSearchEngineName());
        }


        if (null != mWindowTv) {
            List<BrowWindowInfo> infoList = DbWindowHelper.getInstance().getAll();
            mWindowTv.setText("" + infoList.size());
        }

        // The page reloads only when the user agent actually differs, for example after PC mode
        // was toggled elsewhere. The zoom flags are reapplied on every resume.
        if (null != mWv) {
            String ua;
            boolean pcMode = SPUtils.getData(SPUtils.OPEN_PC_WEB, false);
            if (pcMode) {
                ua = PC_UA;
            } else {
                ua = IPHONE_UA;
            }
            WebSettings settings = mWv.getSettings();
            String curUa = settings.getUserAgentString();
            // 是否支持缩放
            settings.setBuiltInZoomControls(pcMode);
            settings.setSupportZoom(pcMode);

            if (!curUa.equals(ua)) {
                settings.setUserAgentString(ua);
                mWv.reload();
            }


        }
    }

    /**
     * initWebView must run first, because later steps attach a long-press listener to mWv and
     * start a sniffer that reads URLs the WebView produces.
     */
    private void mainInit() {
        initWebView();
        mBackBtn.setOnClickListener(v -> {

            // Links found on the page being left are dropped before navigating back.
            clearMap();

            if (!mWv.canGoBack()) {
                refreshGoBackButtonStatus();
                return;
            }
            mWv.goBack();
            refreshGoBackButtonStatus();
        });


        mRefRe.setOnClickListener(v -> {
            MessageEvent event = new MessageEvent("open_report_by_web", mWv.getUrl());
            EventBus.getDefault().post(event);
        });
        // With no links detected, the hint dialog shows only the sniffer's image list. Otherwise
        // the map values are copied into mData, which is reused as the dialog's list.
        mLinkCheckBtn.setOnClickListener(v -> {
            if (mDownloadLinkMap.size() == 0) {
                new BrowHintDialog(getContext(), videoSniffer.getImageList()).show();
                return;
            }
            mData.clear();
            for (Map.Entry<String, VideoInfo> entry : mDownloadLinkMap.entrySet()) {
                mData.add(entry.getValue());
            }
            new LinkInfoDialog(getContext(), mData, videoSniffer.getImageList()).show();
        });

        mWindowBtn.setOnClickListener(v -> PopHelper.getInstance().showWindowPop(getActivity(), R.id.bottomLin));
        mXBtn.setOnClickListener(view -> {
            // Without forward history the tap does nothing, and the YouTube table is left
            // untouched.
            if (!mWv.canGoForward()) return;
            mWv.goForward();
            // 清空
            DBYoutubeHelper.getInstance().delete();
        });

        // The sniffer's callback is moved onto the UI thread. Looking the URL up in the map drops
        // repeat reports, so a second callback for the same URL returns before any view changes.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, videoInfo -> getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    VideoInfo info = mDownloadLinkMap.get(videoInfo.getUrl());
                    if (null != info) return;

                    Log.e("LHHHH", "******成功检测到视频******" + videoInfo.getUrl());
                    mDownloadLinkMap.put(videoInfo.getUrl(), videoInfo);

                    // The app_def tint and tag "1" mark that links exist; clearMap restores c777
                    // and tag "0".
                    ColorStateList csl = ContextCompat.getColorStateList(getContext().getApplicationContext(), R.color.app_def);

                    if (null != mLinkCheckBtn) {
                        mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                        mLinkCheckBtn.setBackgroundTintList(csl);
                        mLinkCheckBtn.setTag("1");
                    }

                    if (mDownloadLinkMap.size() == 0) return;

                    mData.clear();
                    for (Map.Entry<String, VideoInfo> entry : mDownloadLinkMap.entrySet()) {
                        VideoInfo info1 = entry.getValue();
                        // Every listed entry, old or new, gets the latest ".ts" URL that
                        // shouldInterceptRequest stored under tsKey.
                        info1.setTsFrag(SPUtils.getData(tsKey, ""));
                        mData.add(info1);
                    }
                    // AUTO_SHOW_DIALOG_KEY defaults to true; when it is false, links are still
                    // collected but are shown only through the link button.
                    boolean show = SPUtils.getData(SPUtils.AUTO_SHOW_DIALOG_KEY, true);
                    if (!show) {
                        return;
                    }

                    if (null != mLinkInfoDialog && mLinkInfoDialog.isShowing()) {
                        mLinkInfoDialog.reload(mData, videoSniffer.getImageList());
                    } else {
                        mLinkInfoDialog = new LinkInfoDialog(getContext(), mData, videoSniffer.getImageList());
                        // Showing a dialog while the activity is finishing is skipped.
                        if (!getActivity().isFinishing()) {
                            mLinkInfoDialog.show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // The list holds the saved engine names plus one trailing entry for adding a custom
        // engine. Picking a normal name stores its name and URL as the current engine and updates
        // the label. Picking the trailing entry opens AddCustomDialog, whose callback sets the
        // label.
        mEngineLin.setOnClickListener(v -> {

            Map<String, String> map = SPUtils.getEngineData();
            Set<String> set = map.keySet();
            List<String> list = new ArrayList<>(set);
            list.add("*添加自定义磁力引擎");
            new SearchEngineDialog(getContext(), list, msg -> {
                if (msg.equals("*添加自定义磁力引擎")) {
                    AddCustomDialog dialog = new AddCustomDialog(getContext(), msg1 -> mSearchEngineTv.setText(msg1));
                    dialog.show();
                } else {
                    String url = map.get(msg);
                    EngineData data = new EngineData(msg, url);
                    SPUtils.setSearchEngine(data);
                    mSearchEngineTv.setText(msg);
                }


            }).show();
        });

        pageTitleButton.setOnClickListener(v -> hideSearchPage(false));
        searchInputPageCancelButton.setOnClickListener(v -> hideSearchPage(true));
        // The keyboard is hidden through the currently focused view; when nothing has focus the
        // call throws, and the empty catch ignores it.
        mCancelTv.setOnClickListener(view -> {
            hideSearchPage(true);
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {

            }

        });

        // Either the GO action or an Enter key submits. A LoadDialog flashes for 300 ms, the text
        // is posted as an "isThrough" event, and returning true consumes the key.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    LoadDialog loadDialog = new LoadDialog(getContext());
                    loadDialog.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDialog.dismiss();
                        }
                    },300);
                    String url = view.getText().toString();
                    MessageEvent messageEvent = new MessageEvent("isThrough", url);
                    EventBus.getDefault().post(messageEvent);
                    return true;
                }
                return false;
            }
        });


        // Only image and anchor hits get the menu, which offers opening the hit URL (getExtra) in
        // a background tab or a new tab. Other hit types return false so the default long-press
        // handling runs. After a choice the window counter is recounted from the database.
        mWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWv.getHitTestResult();
                if (result == null) return false;
                int type = result.getType();
                String data = result.getExtra();

                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add("后台打开网页");
                    stringList.add("新标签打开网页");
                    ItemSelectDialog dialog = new ItemSelectDialog(getContext(), stringList, new NetWorkHelper.INetCallBack() {
                        @Override
                        public void onResponse(String msg) throws Exception {

                            switch (msg) {
                                case "后台打开网页":
                                    mBrowAct.addFg(data, true);
                                    break;
                                case "新标签打开网页":
                                    mBrowAct.addFg(data, false);
                                    break;
                            }
                            mWindowTv.setText("" + DbWindowHelper.getInstance().getAll().size());
                        }
                    });
                    dialog.show();
                    return true;
                }
                return false;
            }
        });

        // Page menu. "Refresh" also clears the YouTube table, and "bookmark" toggles the current
        // URL between starred and unstarred. The last case needs no break because it ends the
        // switch.
        mLinkBtn.setOnClickListener(v -> {
            List<String> stringList = new ArrayList<>();
            stringList.add("刷新");
            stringList.add("收藏");
            stringList.add("新增下载");
            stringList.add("复制网址");
            stringList.add("下载管理");
            ItemSelectDialog dialog = new ItemSelectDialog(getContext(), stringList, new NetWorkHelper.INetCallBack() {
                @Override
                public void onResponse(String msg) throws Exception {
                    switch (msg) {
                        case "刷新":
                            DBYoutubeHelper.getInstance().delete();
                            mWv.reload();
                            break;
                        case "复制网址":
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", mWv.getUrl());
                            Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                            clipboard.setPrimaryClip(clip);
                            break;
                        case "收藏":
                            String url = mWv.getUrl();
                            boolean isStar = DBBrowserStarHelper.getInstance().isStar(url);
                            if (isStar) {
                                DBBrowserStarHelper.getInstance().delete(url);
                                ToastUtil.showToast(getContext(), "取消书签成功");
                            } else {
                                DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(), url);
                                ToastUtil.showToast(getContext(), "成功添加书签");
                            }
                            break;
                        case "下载管理":
                            DownloadAct.startBrowser(getContext());
                            break;
                        case "新增下载":
                            MessageEvent event = new MessageEvent("main_add_link", getContext());
                            EventBus.getDefault().post(event);
                    }
                }
            });
            dialog.show();
        });


        // The sniffer can start only after it was created above; the WebView is also made visible
        // with its timers resumed.
        if (null != videoSniffer) videoSniffer.startSniffer();
        if (null != mWv) {
            mWv.resumeTimers();
            mWv.setVisibility(View.VISIBLE);
        }


        // The "one_brow" flag shows the hint dialog once, on first use outside audit mode, and is
        // set to "1" right after.
        String value = SPUtils.getData("one_brow", "0");
        boolean isAudit = SPUtils.isAudit();
        if (value.equals("0") && !isAudit) {
            new BrowHintDialog(getContext(), (ICallBack) null).show();
            SPUtils.putData("one_brow", "1");
        }

    }

    /**
     * The WebView is built in code, added to mFl, and then loads mBaseUrl. Settings are applied
     * before the first load so the first request already carries the chosen user agent.
     */
    private void initWebView() {
        mWv = new WebView(getContext());
        // Passing true also clears the on-disk cache, so every new tab starts without cached
        // pages.
        mWv.clearCache(true);
        mWv.getSettings().setAppCacheEnabled(true);
        WebSettings settings = mWv.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        String ua;
        boolean pcMode = SPUtils.getData(SPUtils.OPEN_PC_WEB, false);
        if (pcMode) {
            ua = PC_UA;
        } else {
            ua = IPHONE_UA;
        }
        settings.setUserAgentString(ua);


        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWv.requestFocus();
        mWv.resumeTimers();
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        settings.setBuiltInZoomControls(true);
        /**
         * 设置适应Html的layout标签
         */
        settings.setUseWideViewPort(true);
        /**
         * 设置允许多窗口,需要重写WebChromeClient onCreateWindow 才能生效
         */
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Mode 0 is Context.MODE_PRIVATE, so these folders are private to the app.
        settings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());


        //设置默认的Plus状态，否则 Plus(Flash)视频页面，按返回键视频不关闭
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置可以被显示的html里面可能会包含的混合内容模式。
            // 当WebView的page是在安全的来源的时候，系统会允许跟安全来源不一样不安全来源的内容被加载。
            // 大多数时候，该模式不是被推荐的做法，因为这会使得HTTPS来源的内容泄露密码等。
            // 兼容模式：允许图片、媒体等被动混合内容，阻止脚本等主动混合内容。
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // These override the earlier setBuiltInZoomControls(true): zoom ends up enabled only in PC
        // mode.
        settings.setBuiltInZoomControls(pcMode);
        settings.setSupportZoom(pcMode);

        // 加入js监听
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");


        mWv.setWebViewClient(new PageClient(mWv));

        //设置Web视图
        mWv.setWebChromeClient(new WebChromeClient() {
            // Title and favicon are cached for the title bar, for DetectedVideoInfo tags and for
            // the window row written in onPageFinished.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                currentTitle = title;
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap icon) {
                super.onReceivedIcon(webView, icon);
                currentLogo = icon;
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Detects a change of page from progress callbacks. The URL is compared with the
                // last one saved under "getPageUrl", falling back to currentUrl. For example,
                // saved "a.com" and now "b.com" gives a mismatch, so currentUrl becomes "b.com",
                // the links are cleared and "b.com" is saved. Because the key is a single
                // preference, every tab writes the same entry.
                String url = webView.getUrl();

                try {
                    String saveUrl = SPUtils.getData("getPageUrl", currentUrl);
                    if (!saveUrl.equals(url)) {
                        currentUrl = url;
                        clearMap();
                        SPUtils.putData("getPageUrl", url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event goes through EventBus to onWebViewProgressUpdateEvent on the main
                // thread.
                EventBus.getDefault().post(new WebViewProgressUpdateEvent(progress));
            }
        });

        mFl.addView(mWv);
        loadOrSearch(mBaseUrl);
    }

    /**
     * Preference key for the most recent request URL that contains ".ts".
     */
    private String tsKey = "tskey";

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            mCurrentHtmlData = html;
        }
    }

    class PageClient extends WebViewClient {

        public PageClient(WebView view) {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL gets the default handling before any of the checks below.
            if (null == url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Log.e("open_url_1", url);
            // 网页重定向
            if (BrowUtils.isInterceptUrl(url)) {
                return true;
            }
            // 举报列表
            if (DbReportHelper.urlExists(url)) {
                mWv.loadUrl("file:///android_asset/wg.html");
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favIcon) {
            super.onPageStarted(webView, url, favIcon);
            // A new page invalidates the detected links. In audit mode the WebView is hidden
            // behind a LoadDialog until onPageFinished reveals it.
            clearMap();
            Log.d("MainActivity", "onPageLoadStarted url=" + url);
            Log.e("open_url_2", url);
            boolean isAudit = SPUtils.isAudit();
            if (isAudit) {
                mLoadDialog = new LoadDialog(getContext());
                mLoadDialog.show();
                mWv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // 获取页面内容
            webView.loadUrl("javascript:window.java_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            if (null != mStarIv) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
            boolean isStar = DBBrowserStarHelper.getInstance().isStar(url);
            DBHistoryHelper.getInstance().addHistory(mWv, url);

            // Loads this tab's window row or creates one with dbId. URL, title and logo are copied
            // only when they are not null, so earlier values survive. addDataOrUpdate then saves
            // the row.
            BrowWindowInfo info = DbWindowHelper.getInstance().getDataById(dbId);
            if (null == info) {
                info = new BrowWindowInfo();
                info.setId(dbId);
            }

            if (null != mWv && null != mWv.getUrl()) {
                info.setUrl(mWv.getUrl());
            }
            if (null != mWv && null != mWv.getTitle()) {
                info.setTitle(mWv.getTitle());
            }
            if (null != currentLogo) {
                info.setLogo(currentLogo);
            }
            DbWindowHelper.getInstance().addDataOrUpdate(info);
            boolean isAudit = SPUtils.isAudit();
            // In audit mode UIUtils.deleteElm runs on the page, and the WebView is shown again 800
            // ms later. The try guards against the views or dialog being gone by then.
            if (isAudit) {
                UIUtils.deleteElm(mWv);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != mLoadDialog && mLoadDialog.isShowing()) {
                                mLoadDialog.dismiss();
                            }
                            mWv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 800);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            Log.d("video_start_check", "check taskUrl=" + url);

            if (VideoFormatUtil.isCheckUrl(url)) {
                M3U8Util.saveKeyByte(url, NetWorkHelper.getInstance().getReferer(currentUrl));
                detectedTaskUrlQueue.add(new DetectedVideoInfo(url, currentUrl, currentTitle));
            }
            // Plain substring match: any URL containing ".ts", such as ".../seg1.ts?x=1", replaces
            // the stored value, so only the latest one is kept.
            if (url.contains(".ts")) {
                SPUtils.putData(tsKey, url);
            }
            return super.shouldInterceptRequest(webView, url);
        }


    }

    /**
     * Posts the delayed LoadDialog dismissals back onto the thread that created the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Audit-mode overlay shared by onPageStarted, which replaces it on every start, and
     * onPageFinished, which dismisses it.
     */
    LoadDialog mLoadDialog;

    private Bitmap currentLogo;
    String mCurrentHtmlData;

    private void loadOrSearch(String arg) {

        try {
            if (TextUtils.isEmpty(arg)) {
                return;
            }

            String url = arg;
            if (!BrowUtils.isHttpUrl(arg)) {
                url = SPUtils.getSearchEngineUrl(url);
            }
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            // currentUrl is set before loading so the first intercepted requests are already
            // tagged with this page.
            currentUrl = url;

            DBYoutubeHelper.getInstance().delete();
            pageTitleView.setText(url);


            // When SPUtils.isWWState is true, a notice dialog is shown and nothing is loaded.
            if (SPUtils.isWWState()) {
                MessageDialog.show((AppCompatActivity) getActivity(), "提示", "您的网络环境异常，星速不支持下载外网信息，" +
                        "请您自觉遵守网络法律法规，关闭网络代理，重启app后使用");
                return;
            }


            // A reported address is replaced by the bundled wg.html page instead of being loaded.
            if (!DbReportHelper.urlExists(url)) {
                mWv.loadUrl(url);
            } else {
                mWv.loadUrl("file:///android_asset/wg.html");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Latest title and URL, shared by the WebView callbacks, the interceptor and the title bar.
     */
    private String currentTitle = "";
    private String currentUrl = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewProgressUpdateEvent(WebViewProgressUpdateEvent webViewProgressUpdateEvent) {
        final int progress = webViewProgressUpdateEvent.getProgress();

        int visibility = View.VISIBLE;
        if (progress == 100)
            visibility = View.INVISIBLE;

        webViewProgressVIew.setVisibility(visibility);

        int filledPartWeight = progress;
        int emptyPartWeight = 100 - progress;
        float filledPartRatio = 999999f;
        if (emptyPartWeight > 0)
            filledPartRatio = filledPartWeight / (float) emptyPartWeight;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, filledPartRatio);
        webViewProgressVIew.setLayoutParams(params);


        boolean isHome = mBaseUrl.equals(mWv.getUrl());
        if (isHome) {
            pageTitleView.setText("搜索或输入网址");
            mEdit.setText("");
        } else {
            pageTitleView.setText(TextUtils.isEmpty(currentTitle) ? ((TextUtils.isEmpty(currentUrl)) ? "搜索或输入网址" : currentUrl) : currentTitle);
        }
    }

    /**
     * Reads the file as UTF-8 and returns one element per line. Fields within a line are not
     * split. A file that cannot be opened gives an empty list.
     */
    public static ArrayList<String> readCsvByBufferedReader(String strFile) {
        File file = new File(strFile);
        file.setReadable(true);//设置可读权限
        file.setWritable(true);//设置可写权限
        BufferedReader bufferedReader = null;
        InputStreamReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            //读取csv文件的编码格式，否则读取的汉字会乱码
            reader = new InputStreamReader(inputStream, "UTF-8");
            //读取文件内容，放入缓冲区
            bufferedReader = new BufferedReader(reader);

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<String>();
        }

        //整个csv文件中的所有内容，每一行为一个元素
        ArrayList<String> lines = new ArrayList<String>();
        String str = "";
        // An IOException part way through keeps and returns the lines already read; each line is
        // also echoed to standard output.
        try {

            while ((str = bufferedReader.readLine()) != null) {
                System.out.println(str);
                lines.add(str);
            }

            System.out.println("csv表格读取行数：" + lines.size());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            if (null != mWv) {
                mWv.pauseTimers();
                mWv.setVisibility(View.GONE);
                mWv.destroy();
            }
            if (null != videoSniffer) videoSniffer.stopSniffer();


            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Also clears the YouTube table on every call. Child 0 of the back button shows when history
     * exists, and child 1 when it does not.
     */
    private void refreshGoBackButtonStatus() {
        try {
            DBYoutubeHelper.getInstance().delete();
            boolean can = mWv != null && mWv.canGoBack();
            if (can) {
                updateBottomButtonStatus(mBackBtn, false);
            } else {
                updateBottomButtonStatus(mBackBtn, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless the view is a ViewGroup with at least two children. isDisable shows
     * child 1 and hides child 0; otherwise the reverse.
     */
    private void updateBottomButtonStatus(View view, boolean isDisable) {
        if (!(view instanceof ViewGroup)) return;
        ViewGroup imageGroup = (ViewGroup) view;
        if (imageGroup.getChildCount() < 2) return;
        if (isDisable) {
            imageGroup.getChildAt(0).setVisibility(View.INVISIBLE);
            imageGroup.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            imageGroup.getChildAt(0).setVisibility(View.VISIBLE);
            imageGroup.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The visibility guards make repeated calls no-ops. Opening gives the edit field focus before
     * the keyboard is forced up, so typing goes to it.
     */
    private void hideSearchPage(boolean hidden) {
        if (hidden) {
            if (mHintSearchRe.getVisibility() != View.VISIBLE)
                return;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            mHintSearchRe.setVisibility(View.GONE);
        } else {
            if (mHintSearchRe.getVisibility() == View.VISIBLE)
                return;
            mHintSearchRe.setVisibility(View.VISIBLE);
            mEdit.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * Returns true when the press was used: first to close the overlay, then to go back in
     * history. False leaves the press to the caller. If mWv is still null, the exception is caught
     * and the result is false.
     */
    public boolean onBackPressed() {

        try {
            clearMap();
            if (mHintSearchRe.getVisibility() == View.VISIBLE) {
                hideSearchPage(true);
                return true;
            }
            if (mWv.canGoBack()) {
                mWv.goBack();
                refreshGoBackButtonStatus();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 切换页面 清空列表
     */
    public void clearMap() {
        try {
            detectedTaskUrlQueue.clear();
            mDownloadLinkMap.clear();
            mLinkCheckBtn.setTag("0");
            videoSniffer.clearImg();
            ColorStateList csl = ContextCompat.getColorStateList(getActivity().getApplicationContext(), R.color.c777);
            mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
            mLinkCheckBtn.setBackgroundTintList(csl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A single list that is cleared and refilled for each dialog; the same instance is passed
     * every time.
     */
    private List<VideoInfo> mData = new ArrayList<>();
    /**
     * Detected videos keyed by URL, which is what makes repeat detections no-ops.
     */
    Map<String, VideoInfo> mDownloadLinkMap = new ConcurrentHashMap<>();
    /**
     * Hand-off between shouldInterceptRequest, which adds, and VideoSniffer, which consumes;
     * clearMap empties it on page change.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();

}
