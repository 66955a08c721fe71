package com.vallanex.sniffing.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the sniffing screens; a fragment that wants the back key first implements OnBackListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public interface OnBackListener {
        boolean onBackPressed();
    }
}
