/*
 * Runs as a load-then-submit loop. initData asks HomBiz for the stored identity, sets the activity
 * result from the answer, and shows either the verified name and number or an unverified note.
 * submit checks the typed name and the card number locally before it calls HomBiz. A successful
 * submit (code 200) reruns initData, so both the shown state and the result come from the server's
 * answer, not from what was typed. The four views are looked up in initViews and used by the later
 * hooks.
 */
package com.android.jsbcmasterapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.modules.user.IdentityInfoBean;
import com.android.jsbcmasterapp.utils.IDCard;
import com.android.jsbcmasterapp.utils.ToastUtils;

/**
 * Real-name verification: shows the identity the server holds for the user and submits a real name
 * with an 18-digit identity card number; its result (isIDNumberValid) tells the caller whether the
 * user is verified.
 */
public class IdentityVerificationActivity extends BaseCompatActivity {
    private EditText et_real_name, et_id_number;
    private TextView tv_state, tv_submit;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_identity_verification");
    }

    @Override
    protected void initViews() {
        et_real_name = findViewById(Res.getWidgetID("et_real_name"));
        et_id_number = findViewById(Res.getWidgetID("et_id_number"));
        tv_state = findViewById(Res.getWidgetID("tv_state"));
        tv_submit = findViewById(Res.getWidgetID("tv_submit"));
        findViewById(Res.getWidgetID("iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        HomBiz.getInstance().getIdentityInfo(this, new OnHttpRequestListener<IdentityInfoBean>() {
            @Override
            public void onResult(int code, String msg, IdentityInfoBean info) {
                // Verified needs code 200 and a non-empty idNumber; a failed call or a null body
                // counts as unverified. setResult runs on every answer, so the last answer before
                // the screen closes decides what the caller reads.
                boolean verified = code == 200 && info != null && !TextUtils.isEmpty(info.idNumber);
                // The web page that asked (verifyIDCard) reads the state from the result.
                setResult(RESULT_OK, new Intent().putExtra("isIDNumberValid", verified));
                if (verified) {
                    tv_state.setText(Res.getString("identity_verified") + info.realName + " " + info.idNumber);
                } else {
                    tv_state.setText(Res.getString("identity_unverified"));
                }
            }
        });
    }

    private void submit() {
        // Both fields are trimmed, so a name made only of spaces counts as empty.
        String realName = et_real_name.getText().toString().trim();
        String idNumber = et_id_number.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShort(this, Res.getString("identity_enter_name"));
            return;
        }
        boolean valid;
        try {
            // Any exception from the validator is treated as an invalid number and gets the same
            // toast.
            valid = IDCard.IDCardValidate(idNumber);
        } catch (Exception e) {
            valid = false;
        }
        if (!valid) {
            ToastUtils.showShort(this, Res.getString("login_please_enter_correct_id_card"));
            return;
        }
        HomBiz.getInstance().submitIdentity(this, realName, idNumber, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String msg, String data) {
                // The server's message is shown whatever the code; only code 200 reloads, which
                // also refreshes the activity result.
                ToastUtils.showShort(IdentityVerificationActivity.this, msg);
                if (code == 200) {
                    initData();
                }
            }
        });
    }
}
