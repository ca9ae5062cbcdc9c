package com.android.jsbcmasterapp.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the live screens: the screen stays on while a live room is open (the live assists clear
 * the flag when they are destroyed).
 */
public abstract class BaseLiveActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
