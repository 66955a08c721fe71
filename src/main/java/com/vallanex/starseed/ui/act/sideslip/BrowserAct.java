/*
 * Runs an in-app web browser screen with a combined address and search bar, navigation buttons,
 * bookmarking, download shortcuts and a clipboard watcher for download links. initData sets static
 * flags (bShow, bRun, mContext), which the static entry points isRun and showBrow read. initView
 * builds the WebView, setWebView configures it, initListen wires the bar and buttons, and
 * processLogic loads the launch URL. Typing in the bar switches the screen into an edit mode that
 * hides the page, and cancelBrow switches it back. Page loads pass through MyWebViewClient, which
 * routes special schemes, updates the star and refresh icons, records history, and for some pages
 * starts a 200 ms polling loop in mHandler that reads the page HTML back through the java_obj
 * bridge.
 */
package com.vallanex.starseed.ui.act.sideslip;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sniffing.bean.EngineData;
import com.vallanex.sniffing.db.DBBrowserStarHelper;
import com.vallanex.sniffing.db.DBHistoryHelper;
import com.vallanex.sniffing.db.DBSearchRecordHelper;
import com.vallanex.sniffing.ui.dialog.SearchEngineDialog;
import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.BrowUtils;
import com.vallanex.starseed.common.utils.CommonUtils;
import com.vallanex.starseed.common.utils.DataParseTools;
import com.vallanex.starseed.common.utils.DownloadHelper;
import com.vallanex.starseed.common.utils.DownloadUtils;
import com.vallanex.starseed.common.utils.PayHelper;
import com.vallanex.starseed.common.utils.StatusBarUtil;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.model.Result;
import com.vallanex.starseed.mvp.p.PAddTaskUtils;
import com.vallanex.starseed.ui.act.download.AddMagnetAct;
import com.vallanex.starseed.ui.base.BaseActivity;
import com.vallanex.starseed.ui.dialog.AddCustomDialog;
import com.vallanex.starseed.ui.dialog.ItemSelectDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Views are injected by id through BindView, except mFl and mWv, which initView sets up by hand.
 */
public class BrowserAct extends BaseActivity {

    @BindView(R.id.ac_main_menu_iv)
    TextView mCloseTv;

    @BindView(R.id.ac_brow_engine_tv)
    TextView mSearchEngineTv;

    @BindView(R.id.ac_browser_left_iv)
    ImageView mLeftIv;

    @BindView(R.id.ac_brow_engine_lin)
    LinearLayout mEngineLin;

    @BindView(R.id.ac_browser_right_iv)
    ImageView mRightIv;

    @BindView(R.id.ac_browser_ref_iv)
    ImageView mRefIv;

    @BindView(R.id.ac_browser_star_iv)
    ImageView mStarIv;

    @BindView(R.id.ac_browser_download_iv)
    ImageView mDownloadBtn;

    @BindView(R.id.ac_brow_add_btn)
    ImageView mAddBtn;

    @BindView(R.id.ac_search_b_lin)
    LinearLayout mBLin;

    @BindView(R.id.ac_search_b_v)
    View mBV;

    @BindView(R.id.general_title_ed)
    EditText mEd;

    @BindView(R.id.ac_brow_ed_re)
    RelativeLayout mEdRe;

    @BindView(R.id.ac_brow_cancel_tv)
    TextView mCancelBtn;

    FrameLayout mFl;

    /**
     * Created in initView and added to mFl so that destroyWebView can detach it, destroy it and
     * set it to null.
     */
    WebView mWv;

    @BindView(R.id.ac_brow_hint_rv)
    RecyclerView mSearchHintRv;

    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;

    /**
     * Gates the clipboard prompt and showBrow. It is set true by initData and onNewIntent, and
     * false on close, final back, opening the add-magnet screen, and onDestroy.
     */
    public static boolean bShow;
    /**
     * Last query, either typed into the bar or passed in as search_content. The touch handler
     * prefills the bar with it, and shouldOverrideUrlLoading clears it once the page follows a
     * link.
     */
    private String searchContent;

    /**
     * Latest HTML posted back by InJavaScriptLocalObj.showSource; the 1001 polling loop in
     * mHandler reads it.
     */
    String mCurrentHtmlData;

    /**
     * bRun and mContext are static, so they describe whichever instance last ran initData; the
     * close, final back and onDestroy paths reset both together.
     */
    private static boolean bRun;
    private static Context mContext;
    /**
     * True only after initData and before any of the close, final back or onDestroy paths, each of
     * which clears bRun and mContext.
     */
    public static boolean isRun(){
        return bRun&&mContext!=null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        //沉浸式状态栏字体变黑
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        bShow = true;
        bRun=true;
        mContext=this;
        searchContent=getIntent().getStringExtra("search_content");
        // The first_open_brow preference stays null until this block writes "1", so the bookmark
        // tip dialog appears only on the first launch that finds the key unset.
        if (SPUtils.getData("first_open_brow", null)==null){
           MessageDialog.show(this,"提示","喜欢的网址可以点击下方按钮进行收藏，避免下次找不到哦");
           SPUtils.putData("first_open_brow","1");
        }
    }

    @Override
    public void initView() {

        mFl = findViewById(R.id.ac_html_wv_fl);
        // The view is built in code and sized to fill mFl, so its lifetime stays under this
        // activity's control.
        mWv = new WebView(this);
        mFl.addView(mWv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setWebView();
        // Refresh button state lives in its tag. "c" means a click stops loading, and "r" means a
        // click reloads. The button starts in "c", and onPageFinished switches it to "r".
        mRefIv.setImageResource(R.drawable.iv_brow_can);
        mRefIv.setTag("c");

    }

    @Override
    public void initListen() {
        mEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // While the page is hidden the bar is already in edit mode, so the touch is
                    // left to the default EditText handling.
                    if (mWv.getVisibility() == View.GONE) {
                        return false;
                    }
                    mEd.setSelectAllOnFocus(true);
                    mEd.setFocusableInTouchMode(true);
                    mEd.requestFocus();
                    try {

                        // Existing text is kept. Prefill only happens when the bar is empty.
                        if (mEd.getText().toString().length() > 0) {
                            return false;
                        }

                        // Prefers the pending search text with the cursor at the end. Otherwise it
                        // uses the current page URL, fully selected so typing replaces it. Any
                        // non-empty text set here also triggers textWatcher's edit mode.
                        if (StringUtils.isNotBlank(searchContent)){
                            mEd.setText(searchContent);
                            mEd.setSelection(mEd.getText().length());
                        }else {
                            mEd.setText(mWv.getUrl());
                            mEd.selectAll();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the EditText handle the touch normally, so the cursor and
                // keyboard still respond.
                return false;
            }
        });

        mEd.addTextChangedListener(textWatcher);

        // Acts only on the ACTION_UP of Enter, so each press submits once; blank input returns
        // early and submits nothing.
        mEd.setOnKeyListener((v, keyCode, event) ->{
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){

                String content = mEd.getText().toString();
                if (StringUtils.isBlank(content))return false;
                try{
                    InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus can be null; the empty catch lets the submit continue even
                    // if hiding the keyboard fails.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch(Exception e){

                }

                //保存搜索记录
                DBSearchRecordHelper.getInstance().insert(content);

                searchContent=content;
                // SPUtils builds the target URL from the selected engine's template. The static
                // launcher then applies the shield check and the PayHelper check before any intent
                // is sent.
                startBrowser(BrowserAct.this, SPUtils.getSearchEngineUrl(content), content);

                // textWatcher only reacts to non-empty text, so clearing the bar here does not
                // restore the page view; cancelBrow does that.
                mEd.setText("");
            }
            return false;
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEd.setText("");
                cancelBrow();
            }
        });

        // Clears the static flags before finishing, so isRun and showBrow stop reporting this
        // screen before onDestroy runs.
        mCloseTv.setOnClickListener(view -> {
            bShow = false;
            bRun=false;
            mContext=null;
            finish();
        });

        mLeftIv.setOnClickListener(view -> {
            if (mWv.canGoBack()) {
                mWv.goBack();
                // Navigation starts a new load, so the refresh button goes back to its stop state
                // ("c").
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            } else {
                ToastUtil.showToast(BrowserAct.this, "没有可回退内容");
            }
        });

        mEngineLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lists the stored engine names with a sentinel entry appended last. Picking the
                // sentinel opens AddCustomDialog; any other pick looks up its URL in the same map
                // and saves it as the current engine.
                Map<String, String> engineData = SPUtils.getEngineData();
                List<String> datas = new ArrayList<>(engineData.keySet());
                datas.add("*添加自定义磁力引擎");
                new SearchEngineDialog(BrowserAct.this, datas, new NetWorkHelper.INetCallBack() {
                    @Override
                    public void onResponse(String s) throws Exception {
                        if (s.equals("*添加自定义磁力引擎")) {
                            new AddCustomDialog(BrowserAct.this, new com.vallanex.starseed.common.utils.NetWorkHelper.INetCallBack() {
                                @Override
                                public void onResponse(String s) throws Exception {
                                    mSearchEngineTv.setText(s);
                                }
                            }).show();
                        } else {
                            String url = engineData.get(s);
                            SPUtils.setSearchEngine(new EngineData(s, url));
                            mSearchEngineTv.setText(s);
                        }
                    }
                }).show();
            }
        });

        mRightIv.setOnClickListener(view -> {
            if (mWv.canGoForward()) {
                mWv.goForward();
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            } else {
                ToastUtil.showToast(BrowserAct.this, "没有可前进内容");
            }
        });

        mRefIv.setOnClickListener(view -> {
            // Tag "r", set when a page finishes, makes the click reload and flip the button back
            // to stop. Tag "c" makes it stop loading and flip to reload.
            if (mRefIv.getTag().equals("r")) {
                mWv.reload();
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            } else {
                mWv.stopLoading();
                mRefIv.setTag("r");
                mRefIv.setImageResource(R.drawable.iv_reload);
            }
        });

        // Bookmarks the current title and URL on every click without checking for an existing
        // entry. onPageFinished resets the icon for each page by calling isStar.
        mStarIv.setOnClickListener(view -> {
            mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
            DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(), mWv.getUrl());
            MessageDialog.show(BrowserAct.this,"提示","加入书签成功");
        });

        mAddBtn.setOnClickListener(view -> {
            List<String> data = new ArrayList<>();
            data.add("新增下载");
            data.add("添加页面为搜索引擎");
            new ItemSelectDialog(BrowserAct.this, data, new com.vallanex.starseed.common.utils.NetWorkHelper.INetCallBack() {
                @Override
                public void onResponse(String result) throws Exception {
                    if (result.equals("新增下载")) {
                        // bShow is cleared before leaving, so the clipboard listener ignores
                        // copies while the add-magnet screen is open.
                        bShow = false;
                        AddMagnetAct.startAct(BrowserAct.this, AddMagnetAct.MAGNET_TYPE);
                    }else {
                        // Offers the current page URL to AddCustomDialog as a new engine; the
                        // result callback does nothing.
                        new AddCustomDialog(BrowserAct.this, mWv.getUrl(), str -> {}).show();
                    }
                }
            }).show();
        });

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadAct.startDownloadAct(BrowserAct.this);
            }
        });
        // One-element array so the anonymous listener can update the time of the last event. An
        // event less than 1000 ms after the previous one is dropped, and a dropped event still
        // resets the timer. Example: events at 0, 400 and 1500 ms; the 400 ms event is dropped and
        // the 1500 ms event (1100 ms later) passes.
        final long[] nowtime = {0};
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // Registered only when the clipboard service exists; mClipListener keeps the instance.
            clipboardManager.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    try {
                        long datatime = new Date().getTime();
                        long offSet = datatime - nowtime[0];
                        nowtime[0] = datatime;
                        if (offSet < 1000) {
                            return;
                        }

                        // Copies made while this screen is not meant to be shown are ignored.
                        if (!bShow) return;

                        if (clipboardManager.hasPrimaryClip()) {
                            // Only the first clip item is examined.
                            ClipData.Item itemAt = clipboardManager.getPrimaryClip().getItemAt(0);
                            if (itemAt == null)
                                return;
                            if (itemAt.getText() == null
                                    || "".equals(itemAt.getText())) {
                                return;
                            }
                            String oldStr = itemAt.getText().toString().trim();
                            String content = CommonUtils.replaceBlank(oldStr);
                            Log.w("Lxh", "content:--->" + oldStr);
                            if (StringUtils.isNotBlank(content)) {
                                // Only text starting with magnet, thunder or ftp triggers the
                                // prompt; other copied text is ignored.
                                if (content.startsWith("magnet")||content.startsWith("thunder")||content.startsWith("ftp")) {
                                    // The content goes to PAddTaskUtils before the dialog appears,
                                    // whatever the user then picks.
                                    PAddTaskUtils.resumeGetCliData(content);
                                    MessageDialog dialog = MessageDialog.show(BrowserAct.this, "提示", "您复制了一个下载链接，是否进行下载？", "确认", "取消")
                                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {

                                                    String magnetUri = content;
                                                    if (content.startsWith("xt=urn:btih:"))
                                                        magnetUri = "magnet:?" + magnetUri;

                                                    if (magnetUri.startsWith("wind?:")) {
                                                        magnetUri = magnetUri.replace("wind?:", "magnet:?xt=urn:btih:");
                                                        magnetUri = magnetUri.substring(0, magnetUri.length() - 1);
                                                        StatService.onEvent(BrowserAct.this,"wind_download","无",1);
                                                    }

                                                    if (magnetUri.startsWith("thunder://"))
                                                        magnetUri = DownloadHelper.getInstance().parserThunderUrl(magnetUri);

                                                    if (magnetUri.startsWith("magnet")) {
                                                        try {
                                                            DownloadUtils.showDownloadInfoAdd(BrowserAct.this, DownloadUtils.MAGNET_TYPE, magnetUri);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    return false;
                                                }
                                            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    baseDialog.doDismiss();
                                                    return false;
                                                }
                                            }).setCancelable(true);
                                    dialog.show();
                                    // The static field holds the most recently shown prompt.
                                    BrowserAct.dialog = dialog;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }
    // Kept so onDestroy can remove it from the clipboard service.
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            if (s==null)return;
            // Select-all on focus stays on only while the bar holds exactly the page URL. Any
            // other text turns it off, so refocusing does not select what the user typed.
            if (mWv.getUrl()==null || !s.toString().equals(mWv.getUrl())){
                mEd.setSelectAllOnFocus(false);
            }
            // Any non-empty text switches the bar to edit mode: mBV and the page view are
            // hidden, cancel is shown, and refresh is hidden.
            if (s.length() > 0) {
                mBV.setVisibility(View.GONE);
                mWv.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.VISIBLE);
                mRefIv.setVisibility(View.INVISIBLE);
                mEd.setFocusableInTouchMode(true);
                mEd.requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Console tracing only; neither trace callback changes any state.
            System.out.println("-2-beforeTextChanged-->" + mEd.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + mEd.getText().toString() + "<--");
        }
    };

    /**
     * Message 1001 drives a polling loop. Each pass asks the page to post its HTML through
     * java_obj. Once the stored HTML contains the "ntop-nav" marker, it applies
     * BrowUtils.shieldEle and stops; otherwise it retries after 200 ms. The bridge call completes
     * later, so each check sees HTML captured by an earlier pass.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1001){
                try {
                    mWv.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                            "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    if (mCurrentHtmlData !=null&& mCurrentHtmlData.contains("ntop-nav")){
                        BrowUtils.shieldEle(mWv);
                        Log.e("lxy_h","1");
                        mHandler.removeMessages(1001);
                    }else{
                      Log.e("lxy_h","0");
                      mHandler.sendEmptyMessageDelayed(1001,200);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void processLogic() {
        // Loads the open_url extra; the plain startBrowser(Context) launch sets no such extra.
        loadUrl(getIntent().getStringExtra("open_url"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the engine name on every resume, so changes saved from dialogs or other screens
        // show up.
        if (mSearchEngineTv != null){
            mSearchEngineTv.setText(SPUtils.getSearchEngineName());
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.ac_browser;
    }

    @Override
    protected void onDestroy() {
        // Tears down the WebView, clears the static flags, stops the 1001 loop and unregisters the
        // clipboard listener, so none of them outlives this screen.
        super.onDestroy();
        destroyWebView();
        bRun=false;
        mContext=null;
        mHandler.removeMessages(1001);
        bShow = false;
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode. Otherwise it steps back through page history,
        // and only when no history is left does it clear the static flags and close.
        if (mWv.getVisibility() == View.GONE) {
            mEd.setText("");
            cancelBrow();
            return;
        }
        if (mWv != null && mWv.canGoBack()) {
            mWv.goBack();
        }else{
            bShow = false;
            bRun=false;
            mContext=null;
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // searchContent is always replaced, even with null. A non-blank URL gets a fresh
        // MyWebViewClient built from that URL before loading; a blank one leaves the current page.
        bShow = true;
        String url=intent.getStringExtra("open_url");
        searchContent=intent.getStringExtra("search_content");
        if (StringUtils.isNotBlank(url)){
            mWv.setWebViewClient(new MyWebViewClient(this,url));
            loadUrl(url);
        }
    }

    private static MessageDialog dialog;
    /**
     * Brings the browser forward only when an instance is alive (isRun) and bShow is set.
     */
    public static void showBrow(Context context){
        if (!isRun())return;
        if (bShow) {
            startBrowser(context);

        }
    }

    public static void startBrowser(Context context) {
        try {
            Intent intent = new Intent(context, BrowserAct.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start is swallowed; getStackTrace only returns the trace and prints
            // nothing.
            e.getStackTrace();
        }
    }

    /**
     * Shielded URLs get a not-found dialog, which needs context to be an AppCompatActivity for the
     * cast. A URL equal to the server address from NetWorkHelper opens directly. Every other URL
     * is launched only from PayHelper.isThrough's callback.
     */
    public static void startBrowser(Context context, String url) {

        if (BrowUtils.isShield(url)) {
            MessageDialog.show((AppCompatActivity) context, "提示", "暂未找到与此相关的内容");
            return;
        }
        if (url.equals(NetWorkHelper.getInstance().getServerUrl("http://203.0.113.47:8080/getdd/"))){
            // If the direct start throws, execution falls through to the PayHelper path below.
            try {
                Intent intent = new Intent(context, BrowserAct.class);
                intent.putExtra("open_url", url);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        PayHelper.getInstance().isThrough(context, new com.vallanex.starseed.common.utils.NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                try {
                    Intent intent = new Intent(context, BrowserAct.class);
                    intent.putExtra("open_url", url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        },"","4",url);

    }
    /**
     * Like the two-argument version, but with no direct-open case. It adds the search_content
     * extra and passes the query, not the URL, as the last isThrough argument.
     */
    public static void startBrowser(Context context, String url,String content) {

        if (BrowUtils.isShield(url)) {
            MessageDialog.show((AppCompatActivity) context, "提示", "暂未找到与此相关的内容");
            return;
        }

        PayHelper.getInstance().isThrough(context, new com.vallanex.starseed.common.utils.NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                try {
                    Intent intent = new Intent(context, BrowserAct.class);
                    intent.putExtra("open_url",url);
                    intent.putExtra("search_content",content);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        },"","4",content);

    }

    public void setWebView() {

        WebSettings settings = mWv.getSettings();
        // Blocks file access from pages; the cache, database and geolocation stores below all live
        // in private app directories.
        settings.setAllowFileAccess(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE lifts the app cache size limit.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // The bridge name must match the window.java_obj calls in mHandler and onPageFinished;
        // renaming one requires renaming the others.
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        // The first client is built from the launch intent's URL; onNewIntent replaces it for
        // later URLs.
        mWv.setWebViewClient(new MyWebViewClient(this, getIntent().getStringExtra("open_url")));
        mWv.setWebChromeClient(new WebChromeClient() {

            /**
             * 网页加载进度
             *
             * @param view        浏览器内核
             * @param newProgress 进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
               try{
                   // At 100 the progress bar hides and the page title becomes the bar's hint; any
                   // lower value shows and updates the bar.
                   if (newProgress == 100) {
                       mProgressBar.setVisibility(View.INVISIBLE);
                       mEd.setHint(mWv.getTitle());
                       Log.e("lxy_te12", "" + mCurrentHtmlData);
                   } else {
                       mProgressBar.setVisibility(View.VISIBLE);
                       mProgressBar.setProgress(newProgress);
                   }
                   // shieldEle runs on every progress update except for URLs containing the
                   // checked substring; those pages are handled by the 1001 loop started in
                   // onPageFinished.
                   if (StringUtils.isNotBlank(mWv.getUrl())&&!mWv.getUrl().contains("weibo.c"))
                   BrowUtils.shieldEle(view);
               }catch (Exception e){
                   e.printStackTrace();
               }

            }
        });


        mWv.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // On confirm, the download URL goes to an external browsable activity. Negative
                // and cancel do nothing, and a failed start is swallowed.
                new AlertDialog.Builder(BrowserAct.this)
                        .setTitle("该网页想调起下载，是否允许？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    //交给外部浏览器打开下载地址
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(url));
                                    BrowserAct.this.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();
            }
        });
    }


    /**
     * Blanks the content and history before detaching from mFl and destroying. Setting mWv to null
     * makes a second call skip everything through the null check.
     */
    public void destroyWebView() {
        try {
            if (mWv != null) {
                mWv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWv.clearHistory();
                if (mFl != null) {
                    mFl.removeAllViews();
                }
                mWv.destroy();
                mWv = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void cancelBrow() {
        // No-op when the page is already visible, so loadUrl can call it unconditionally.
        if (mWv.getVisibility() == View.VISIBLE) return;
        mEd.setText("");
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        mBLin.setVisibility(View.VISIBLE);
        mBV.setVisibility(View.VISIBLE);
        mWv.setVisibility(View.VISIBLE);
        mCancelBtn.setVisibility(View.GONE);
        mRefIv.setVisibility(View.VISIBLE);
        // Focus is cleared and touch focus disabled so the bar stops taking the keyboard; the
        // touch listener enables it again on the next tap.
        mEd.clearFocus();
        mEd.setFocusableInTouchMode(false);
    }

    /**
     * Leaves edit mode first so the loading page is visible.
     */
    public void loadUrl(String url){
        cancelBrow();
        mWv.loadUrl(url);
    }

    /**
     * Exposed to pages as java_obj; showSource only stores the HTML passed to it.
     */
    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            mCurrentHtmlData=html;

        }
    }

    /**
     * Its mContext field shadows the activity's static mContext; the constructor reduces the given
     * URL to a site keyword in mUrl.
     */
    public class MyWebViewClient extends WebViewClient {

        private String mUrl;
        private Context mContext;

        public MyWebViewClient(Context context, String url) {
            mContext = context;
            mUrl = url;
            String matchWord = DataParseTools.getStringByRegular("\\.\\w+\\.", url);
            if (StringUtils.isNotBlank(matchWord)) {
                mUrl = matchWord.replaceAll("\\.", "");
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                // 这里是对网址的过滤
                searchContent="";
                Log.e("HHH",url);
                if (url.startsWith("thunder://"))
                    url = DownloadHelper.getInstance().parserThunderUrl(url);
                if (url.startsWith("magnet")) {
                    try {
                        DownloadUtils.showDownloadInfoAdd(BrowserAct.this, DownloadUtils.MAGNET_TYPE, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }else if (url.startsWith("ftp:") || url.startsWith("ed2k:")) {
                    return true;
                }else if (url.startsWith("intent://")||url.startsWith("youku")||url.startsWith("baidu")){
                    Log.e("Shield",url);
                    return true;
                }

            }

            if (mRefIv != null) {
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            }

            // Anything CommonUtils.isURL rejects is handed to openUrlApp instead of loading in the
            // page.
            if (!CommonUtils.isURL(url)) {
                CommonUtils.openUrlApp(BrowserAct.this,url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            // Asks the finished page for its HTML so mCurrentHtmlData reflects the current
            // document.
            view.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            // Star icon is reset first, then set again only if this URL is already bookmarked.
            if (mStarIv != null) {
                mStarIv.setImageResource(R.drawable.ic_action_star_brow);
            }
            view.getSettings().setJavaScriptEnabled(true);
            boolean isStar = DBBrowserStarHelper.getInstance().isStar(url);
            if (isStar && mStarIv != null) {
                mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
            }

            if (mRefIv != null) {
                mRefIv.setTag("r");
                mRefIv.setImageResource(R.drawable.iv_reload);
            }

            addHistory(view, url);
            // Any pending 1001 message is removed before a restart, so at most one polling loop
            // runs.
            mHandler.removeMessages(1001);
            String shieldUrl=mWv.getUrl();
            if (StringUtils.isNotBlank(shieldUrl)&&shieldUrl.contains("weibo.c")){
                mHandler.sendEmptyMessage(1001);
            }

            super.onPageFinished(view, url);
        }

        public void addHistory(WebView view, String url) {
            try {
                String title = view.getTitle();
                URL parsedUrl = new URL(url);
                String uri = parsedUrl.getProtocol() + "://" + parsedUrl.getHost();
                if (StringUtils.isNotBlank(title) && StringUtils.isNotBlank(uri)) {
                    title = title.trim();
                    title = title.length() > 20 ? title.substring(0, 20) + "..." : title;
                    DBHistoryHelper.getInstance().insertStar(title, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
