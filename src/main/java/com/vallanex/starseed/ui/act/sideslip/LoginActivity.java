/*
 * Drives the login screen, offering account and password login, QQ and WeChat sign-in, and a
 * find-password dialog with a resend countdown. Account login posts the form to the server's login
 * endpoint, showing an extra VIP notice first when PayHelper reports VIP. QQ and WeChat both end
 * in weChatLogin, which posts the platform openid as the account. WeChat results arrive as a
 * WeiXin event on EventBus. Every successful path saves the credentials and login status, returns
 * RESULT_OK with isLogin=true, posts a Result "login_success" event and finishes. The
 * find-password countdown shares btnPositive, timer, task and handler, so it only works once the
 * dialog has been shown.
 */
package com.vallanex.starseed.ui.act.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.vallanex.starseed.R;
import com.vallanex.starseed.common.utils.CommonUtils;
import com.vallanex.starseed.common.utils.DataParseTools;
import com.vallanex.starseed.common.utils.LogcatHelper;
import com.vallanex.starseed.common.utils.MD5Utils;
import com.vallanex.starseed.common.utils.NetWorkHelper;
import com.vallanex.starseed.common.utils.PayHelper;
import com.vallanex.starseed.common.utils.SPUtils;
import com.vallanex.starseed.common.utils.StorageUtil;
import com.vallanex.starseed.common.utils.ToastUtil;
import com.vallanex.starseed.model.Result;
import com.vallanex.starseed.model.WeChatInfo;
import com.vallanex.starseed.model.WeChatToken;
import com.vallanex.starseed.model.WeiXin;
import com.vallanex.starseed.model.WpUserLogin;
import com.vallanex.starseed.ui.base.BaseActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    /**
     * Message code the countdown TimerTask sends and the handler checks; onDestroy also removes
     * pending messages with this code.
     */
    private static final int WHAT = 1;
    @BindView(R.id.ac_login_logo_iv)
    ImageView iv_head;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_find_psw)
    TextView tv_find_psw;

    @BindView(R.id.iv_qq_login)
    ImageView iv_qq_login;
    @BindView(R.id.btn_wechat_login)
    ImageView btn_wechat_login;
    private IWXAPI api;
    /**
     * Stored find-password state read once in initData; the code reads keys click_send_date
     * (seconds since epoch), email and warn.
     */
    private Map<String, Object> map = null;
    Timer timer;
    TimerTask task;
    /**
     * Set in the dialog's onShow when an earlier send is still inside its 60-second window, then
     * cleared once the resumed countdown is scheduled.
     */
    private boolean isshow = false;
    /**
     * Seconds left on the resumed countdown, written by the TimerTask on the timer thread and
     * reset to 0 by the handler.
     */
    private long curTime = 0L;
    private TimeCount time;
    /**
     * Positive button of the find-password dialog, assigned only in onShow; the handler and
     * TimeCount dereference it, so they must not run before the dialog is shown.
     */
    private Button btnPositive;

    /**
     * Cancels and nulls both the timer and the shared task; onDestroy calls it so no further
     * countdown messages are produced.
     */
    public void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needed for onEventWeChatLogin to receive the WeiXin event; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        map = StorageUtil.readDateEmail(LoginActivity.this);
        // Recomputes the remaining seconds from the saved send time on every run, so the display
        // follows the wall clock rather than counting ticks.
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Date date = new Date();
                    Long one = date.getTime() / 1000;
                    //之前存的秒值
                    Long two = (Long) map.get("click_send_date");
                    // Example: a send saved 20 s ago gives d = 60 - 20 = 40; curTime becomes 39
                    // and the handler shows 39 seconds.
                    Long d = 60 - (one - two);
                    curTime = d;
                    // A remainder of exactly 0 sets curTime to 60 instead of decrementing.
                    if (curTime == 0) {
                        curTime = 60L;
                    } else {
                        curTime--;
                        d--;
                    }
                    Message message = new Message();
                    message.what = WHAT;
                    message.obj = curTime;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        timer = new Timer();
    }

    @Override
    public void initView() {
        try {
            // A failure here is only logged, leaving mQQTencent null for the QQ button.
            mQQTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        } catch (Exception e) {
            Log.w("Lxh", "QQ 登录异常error: " + e.getMessage());
        }
        mBaseUiListener = new BaseUiListener();
        String userName = StorageUtil.readLoginUserName(this);
        String psw = StorageUtil.readPsw(this, userName);
        // Prefills only when both a saved user name and a password for it exist; the stored
        // password goes through MD5Utils.JM before it is shown.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
            et_user_name.setText(userName);
            String psws = MD5Utils.JM(psw);
            et_psw.setText(psws);
        }
    }

    @Override
    public void initListen() {
        // Starts WeChat authorization; the reply does not come back here but as a WeiXin event
        // handled by onEventWeChatLogin.
        btn_wechat_login.setOnClickListener(v -> {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            api.sendReq(req);
        });

        // Results come back through onActivityResult, which passes non-register request codes to
        // the QQ SDK with a BaseUiListener.
        iv_qq_login.setOnClickListener(v -> mQQTencent.login(this, "all", mBaseUiListener));
        tv_register.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // Request code 4097 is how onActivityResult routes the register screen's result to
            // registerFinished.
            startActivityForResult(intent, 4097);
        });
        btn_login.setOnClickListener(v -> {
            String userName = et_user_name.getText().toString().trim();
            String psw = et_psw.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(psw)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The KL-transformed value is both sent to the server and saved locally on success, so
            // the saved password is the transformed form.
            String pswb = MD5Utils.KL(psw);
            RequestParams params = NetWorkHelper.getInstance().getXParams("https://203.0.113.10:8080/ss/userlogin/login");
            params.addBodyParameter("userId", SPUtils.getSingleValue());
            params.addBodyParameter("username", userName);
            params.addBodyParameter("password", pswb);
            // The VIP check decides whether the user must confirm a notice first; both branches
            // send the same params and handle the result the same way.
            PayHelper.getInstance().isVIP(data -> {
                if (data.isSuccess()) {
                    // Not cancelable, so the user has to pick OK, which logs in, or cancel, which
                    // only closes the dialog without logging in.
                    MessageDialog.show(LoginActivity.this, "提示", "登录账户后VIP信息即由绑定手机变成绑定帐户，换机也不愁。换机或重装记得要登录帐户哦。")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    NetWorkHelper.getInstance().requestByXutilsNotCheckResult(LoginActivity.this, params, true, result -> {
                                        if (result.isSuccess()) {
                                            // Saves credentials and login status before finishing,
                                            // so the next launch of this screen can prefill them
                                            // in initView.
                                            StorageUtil.saveRegisterInfo(LoginActivity.this, userName, pswb);
                                            StorageUtil.saveLoginStatus(LoginActivity.this, true, userName);
                                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent();
                                            intent.putExtra("isLogin", true);
                                            // The caller receives RESULT_OK with isLogin=true, and
                                            // EventBus subscribers also receive a Result with
                                            // message login_success.
                                            setResult(RESULT_OK, intent);
                                            Result loginEvent = new Result();
                                            loginEvent.setMessage("login_success");
                                            EventBus.getDefault().post(loginEvent);
                                            finish();
                                        } else {
                                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return false;
                                }
                            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            baseDialog.doDismiss();
                            return false;
                        }
                    }).setCancelable(false).show();

                } else {
                    // Without VIP the login request is sent at once with the same success and
                    // failure handling as the OK branch.
                    NetWorkHelper.getInstance().requestByXutilsNotCheckResult(LoginActivity.this, params, true, result -> {
                        if (result.isSuccess()) {
                            StorageUtil.saveRegisterInfo(LoginActivity.this, userName, pswb);
                            StorageUtil.saveLoginStatus(LoginActivity.this, true, userName);
                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("isLogin", true);
                            setResult(RESULT_OK, intent);
                            Result loginEvent = new Result();
                            loginEvent.setMessage("login_success");
                            EventBus.getDefault().post(loginEvent);
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }


            });


        });


        View view = LayoutInflater.from(this).inflate(R.layout.dialog_find_pwd, null);
        // The positive button gets a null listener here and its real listener is set on the button
        // in onShow, so a click with a bad email keeps the dialog open instead of the default
        // auto-dismiss.
        final AlertDialog findPwdDialog = new AlertDialog.Builder(this)
                .setMessage("系统将发送一份邮件到您的注册邮箱中，请注意查收，如果您未使用邮箱注册，请联系客服QQ：" + SPUtils.getData("getFeedbackQQ", "100000000"))
                .setView(view)
                .setPositiveButton("发送", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        final EditText ed_email = view.findViewById(R.id.ed_email);
        final TextView tv_error = view.findViewById(R.id.error);
        Date date = new Date();
        Long one = date.getTime() / 1000;
        //之前存的秒值
        Long two = (Long) map.get("click_send_date");
        // Computed once when listeners are set up, so every showing of the dialog compares against
        // that moment, not against the time it is opened.
        Long d = 60 - (one - two);
        findPwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A send still within its 60 seconds resumes that countdown; otherwise a fresh
                // 60-second TimeCount is prepared for the next send.
                if (two != null && d > 0) {
                    isshow = true;
                } else {
                    time = new TimeCount(60 * 1000, 1000);
                }
                btnPositive = findPwdDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (isshow) {
                    ed_email.setText(String.valueOf(map.get("email")));
                    tv_error.setText(String.valueOf(map.get("warn")));
                    // The old timer is replaced because a cancelled Timer cannot schedule again;
                    // the new one runs the shared task at once and then every second.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            task.run();
                        }
                    }, 0, 1000);
                    isshow = false;
                }
                // A new click listener is set on each showing, replacing the previous one.
                btnPositive.setOnClickListener(v -> {
                    tv_error.setText("");
                    String email = ed_email.getText().toString().trim();
                    if (TextUtils.isEmpty(email)) {
                        tv_error.setText("邮箱不能为空");
                        return;
                    }
                    if (!CommonUtils.isEmail(email)) {
                        tv_error.setText("邮箱格式错误");
                        return;
                    }
                    // 邮箱存本地，操作时间存本地
                    StorageUtil.saveDateByxml(LoginActivity.this, email);
                    // The hint text is shown as soon as the request starts, and the email and time
                    // are saved before it, so a later visit can resume the countdown.
                    tv_error.setText("邮件可能被屏蔽,请注意垃圾箱");
                    RequestParams params = NetWorkHelper.getInstance().getXParams("https://203.0.113.10:8080/ss/userlogin/queryPwd");
                    params.addBodyParameter("username", email);
                    // Server success and failure both just toast the server message; the countdown
                    // below starts regardless of the outcome.
                    NetWorkHelper.getInstance().requestByXutils(LoginActivity.this, params, false, result -> {
                        if (result.isSuccess()) {

                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Created here if onShow took the resume branch, so time is never null when
                    // start is called.
                    if (time == null) {
                        time = new TimeCount(60 * 1000, 1000);
                    }
                    time.start();
                });

            }
        });
        tv_find_psw.setOnClickListener(v -> {
            StatService.onEvent(LoginActivity.this, "get_password", "无", 1);
            findPwdDialog.show();
        });
    }


    BaseUiListener mBaseUiListener;
    Tencent mQQTencent;

    /**
     * Handles the QQ authorization reply by setting openid and token on the Tencent instance,
     * fetching the QQ profile, and then logging in through weChatLogin.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();

            // The authorization result is read as a JSONObject with openid, access_token and
            // expires_in; a missing key lands in the outer catch and shows an authorization
            // failure toast.
            JSONObject jsonObject = (JSONObject) o;
            try {
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                mQQTencent.setOpenId(openID);
                mQQTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mQQTencent.getQQToken();
                // The UserInfo request must follow setOpenId and setAccessToken because it is
                // built from the token they set.
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject userInfoJson = (JSONObject) o;
                        try {

                            WeChatInfo info = new WeChatInfo();
                            String nickName = userInfoJson.getString("nickname");//昵称
                            String gender = userInfoJson.getString("gender");  // 性别
                            String avatarUrl = userInfoJson.getString("figureurl_qq_2");//头像
                            info.setNickname(nickName);
                            info.setHeadimgurl(avatarUrl);
                            info.setSex(gender);
                            // QQ gives no separate union id here, so openid fills both fields;
                            // weChatLogin then sends the openid as both username and password.
                            info.setOpenid(openID);
                            info.setUnionid(openID);
                            weChatLogin(info);
                            Glide.with(LoginActivity.this).load(avatarUrl).into(iv_head);
                        } catch (Exception e) {
                            Log.e("lxh", "授权失败");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e("lxh", "用户消息获取失败");
                    }

                    @Override
                    public void onCancel() {
                        Log.e("lxh", "用户消息获取取消");
                    }
                });
            } catch (Exception e) {
                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    }

    private UserInfo mUserInfo;

    /**
     * Code 4097 is the register screen; every other code is treated as a QQ login result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 注册回调
        if (requestCode == 4097) {
            registerFinished(data);

        } else {
            // 交给 QQ SDK 处理登录回调
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        destroyTimer();
        // Pending countdown messages are removed and the handler cleared after the timer is
        // stopped, so no message reaches a destroyed screen.
        if (handler != null) {
            handler.removeMessages(WHAT);
            handler = null;
        }
    }

    // EventBus注册成功后，定义接收的方法
    @Subscribe
    public void onEventWeChatLogin(WeiXin weiXin) {
        // Trades the WeChat authorization code for an access token, then fetches the user profile,
        // and logs in through weChatLogin when an openid is present; the wait dialog is dismissed
        // on each end path.
        TipDialog waitDialog = WaitDialog.show(LoginActivity.this, "登录中...");

        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + weiXin.getCode() + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.w("Lxh", "onSuccess: 微信返回值---->" + result);
                    WeChatToken weChatToken = DataParseTools.gson.fromJson(result, WeChatToken.class);
                    int errcode = weChatToken.getErrcode();
                    // A nonzero errcode means WeChat rejected the code, and its errmsg is shown
                    // instead of fetching the profile.
                    if (errcode == 0) {
                        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + weChatToken.getAccess_token() + "&openid=" + weChatToken.getOpenid();
                        x.http().post(new RequestParams(userInfoUrl), new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.w("Lxh", "onSuccess: 获取用户信息---->" + result);
                                    WeChatInfo info = DataParseTools.gson.fromJson(result, WeChatInfo.class);

                                    Glide.with(LoginActivity.this).load(info.getHeadimgurl()).into(iv_head);

                                    // A blank openid counts as a failed login because weChatLogin
                                    // uses the openid as the account name.
                                    if (!StringUtils.isBlank(info.getOpenid())) {
                                        waitDialog.doDismiss();
                                        weChatLogin(info);
                                    } else {
                                        ToastUtil.showToast(LoginActivity.this, "登录失败");
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showToast(LoginActivity.this, "连接异常");
                                    LogcatHelper.getInstance().log(e);
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastUtil.showToast(LoginActivity.this, "网络错误");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // Also dismisses the wait dialog on error paths of the profile
                                // request, where onError only shows a toast.
                                waitDialog.doDismiss();
                            }
                        });

                    } else {
                        waitDialog.doDismiss();
                        ToastUtil.showToast(LoginActivity.this, weChatToken.getErrmsg() + "");
                    }
                } catch (Exception e) {
                    waitDialog.doDismiss();
                    ToastUtil.showToast(LoginActivity.this, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                waitDialog.doDismiss();
                ToastUtil.showToast(LoginActivity.this, "网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Shared server login for QQ and WeChat: the openid is the username, the unionid is the
     * password, and the avatar URL and nickname go in remark and remark1.
     */
    private void weChatLogin(WeChatInfo info) {
        RequestParams params = NetWorkHelper.getInstance().getXParams("https://203.0.113.10:8080/ss/userlogin/login");
        params.addBodyParameter("username", info.getOpenid());
        params.addBodyParameter("remark", info.getHeadimgurl());
        params.addBodyParameter("remark1", info.getNickname());
        params.addBodyParameter("password", info.getUnionid());
        params.addBodyParameter("userId", SPUtils.getSingleValue());

        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(LoginActivity.this, params, false, result -> {
            if (result.isSuccess()) {
                // Login state is saved from the server's returned WpUserLogin rather than from the
                // request values; a null parse result does nothing, with no toast and no finish.
                WpUserLogin login = new Gson().fromJson(result.getData(), WpUserLogin.class);
                if (login != null) {
                    StorageUtil.saveRegisterInfo(LoginActivity.this, login.getUsername(), login.getPassword());
                    StorageUtil.saveLoginStatus(LoginActivity.this, true, login.getUsername(), login.getRemark1());
                    Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("isLogin", true);
                    setResult(RESULT_OK, intent);
                    Result loginEvent = new Result();
                    loginEvent.setMessage("login_success");
                    EventBus.getDefault().post(loginEvent);
                    finish();
                }
            } else {
                ToastUtil.showToast(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * Runs on the main thread and draws the resumed countdown from the seconds the TimerTask
     * sends, keeping the button disabled and grey until the value reaches 0 or below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT) {
                long d = (long) msg.obj;
                btnPositive.setClickable(false);
                btnPositive.setTextColor(Color.parseColor("#999999"));
                btnPositive.setText("重新发送(" + d + "秒)");
                // At 0 or below the timer is cancelled and the button restored to its clickable
                // blue resend state.
                if (d <= 0) {
                    timer.cancel();
                    curTime = 0;
                    btnPositive.setText("重新发送");
                    btnPositive.setClickable(true);
                    btnPositive.setTextColor(Color.parseColor("#397FDF"));
                }
            }
        }
    };

    /**
     * Countdown for a fresh send; the constructors used here pass 60 000 ms and 1 000 ms ticks,
     * and it drives the same button states as the handler.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnPositive.setText("重新发送");
            btnPositive.setClickable(true);
            btnPositive.setTextColor(Color.parseColor("#397FDF"));

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnPositive.setClickable(false);
            btnPositive.setTextColor(Color.parseColor("#999999"));
            // Whole seconds, truncated: 45 500 ms left shows 45 seconds.
            btnPositive.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");

        }
    }

    /**
     * Fills the form after registration using the userName extra and the password stored for it,
     * passed through MD5Utils.JM; a null intent or an empty value leaves the fields unchanged.
     */
    private void registerFinished(Intent data) {
        if (data != null) {
            String userName = data.getStringExtra("userName");
            String userPsw = StorageUtil.readPsw(this, userName);
            String psw = MD5Utils.JM(userPsw);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
                et_user_name.setText(userName);
                et_psw.setText(psw);
            }

        }
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    public void processLogic() {

    }

}
