package com.vallanex.starseed.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallanex.starseed.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loading dialog. Without text it shows a default message with animated dots; with text it shows
 * that text as given.
 */
public class LoadDialog extends Dialog {
    private TextView tv;
    private Timer timer;
    private String text = "";

    public LoadDialog(@NonNull Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public LoadDialog(@NonNull Context context, String text) {
        super(context, R.style.loadingDialogStyle);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tv = findViewById(R.id.tv);
        // The one-argument constructor leaves text at its default, which selects the animated
        // message.
        if (text.equals("")) {
            tv.setText("正在加载中..");
            changeText();
        } else {
            tv.setText(text);
        }
    }

    private Handler handler=new MyHandler();
    /**
     * The handler is created with the constructing thread's Looper, so the label is changed there
     * rather than on the Timer thread. It changes this dialog's own label.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv.setText(msg.obj.toString());
            }
        }
    }
    //true,显示两个点,加载中..
    //false,显示三个点,加载中...
    boolean flag=false;
    /**
     * After a one-second delay, the message switches between two and three dots every second, e.g.
     * three dots at 1s, two at 2s, three at 3s.
     */
    public void changeText(){
        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg=new Message();
                msg.what=1;
                if (flag) {
                    msg.obj="正在加载中..";
                    flag=!flag;
                } else {
                    msg.obj="正在加载中...";
                    flag=!flag;
                }
                handler.sendMessage(msg);
            }
        },1000,1000);
    }

    public void changeText(String text) {
        tv.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss: onCreate does not run again, so the dots restart here.
        if (timer == null && text.equals("")) {
            changeText();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: the dots stop until the dialog is shown again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
