package com.torvenia.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvenia.share.platforms.JSBCPlatForm;

import java.util.HashMap;

/**
 * Signs in through the platform named by the "platFormName" extra and returns RESULT_OK with
 * user_id, user_nick_name, user_header_image and platFormName, or RESULT_CANCELED. See-through: it
 * closes when the platform ends without an answer, also when the user comes back from the
 * platform's own screen without one.
 */
public class JSBCThirdLoginActivity extends Activity implements JSBCPlatformActionListener {
    private String platFormName;
    private JSBCPlatForm platForm;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platFormName = getIntent().getStringExtra("platFormName");
        JSBCSharePlatform.getInstance().checkConfig(this);
        platForm = JSBCSharePlatform.getInstance().getPlatForm(platFormName);
        if (platForm == null) {
            finish();
            return;
        }
        platForm.setActivity(this);
        platForm.setPlatformActionListener(this);
        platForm.login(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        left = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (left && !isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platForm.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(JSBCPlatForm platForm, int action, HashMap<String, Object> res) {
        setResult(RESULT_OK, new Intent().putExtra("user_id", platForm.getUserId())
                .putExtra("user_nick_name", platForm.getNickname())
                .putExtra("user_header_image", platForm.getUserImage())
                .putExtra("platFormName", platFormName));
        finish();
    }

    @Override
    public void onError(JSBCPlatForm platForm, int action, Throwable t) {
        finish();
    }

    @Override
    public void onCancel(JSBCPlatForm platForm, int action) {
        finish();
    }
}
