/*
 * Drives a three-step account cancellation screen: agree to the terms, enter an SMS code, then see
 * a success tip. currentPageState records the step; onClickNextStep validates or acts on it;
 * updatePageView shows the matching layout group and sets the title and button text. The code step
 * requests an SMS code behind a 60-second resend countdown and submits the code through
 * UserBaseBiz.cancelAccount. A 200 reply jumps to the success step, whose button clears the token
 * and user data, sends the logout broadcasts and hands off to the base class to finish.
 */
package com.android.jsbcmasterapp.modules.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.MessageEvent;
import com.android.jsbcmasterapp.modules.user.UserBaseBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import org.greenrobot.eventbus.EventBus;

public class CancelAccountFragment extends BaseFragment {

    private static final String TAG = "CancelAccountFragment";

    /**
     * Current step. It starts at the agreement step and only moves forward: an increment from 1 to
     * 2 in onClickNextStep, then a direct set to 3 when the server confirms.
     */
    private int currentPageState = 1;
    private static final int STATE_CANCEL_AGREEMENT = 1;
    private static final int STATE_AUTH_CODE = 2;
    private static final int STATE_CANCEL_SUCCESS = 3;

    private TextView tv_title;
    private TextView next_step;
    private TextView send_code;
    private Group agree_cancel_agreement_group;
    private Group auth_code_group;
    private Group success_tip_group;

    private CheckBox agree_cancel_agreement;
    private EditText et_auth_code;
    private static final String KEY_CANCEL_AGREEMENT_URL = "info/logout/index.html";

    private CountDownTimer countDownTimer;
    /**
     * Background of the next-step button, tinted grey or the app button colour to show whether the
     * current step's input is ready. The cast in initView needs the layout to give the button a
     * GradientDrawable background.
     */
    GradientDrawable drawable;
    @Override
    protected int getLayoutId() {
        // Builds the custom centre title before returning the layout id, so tv_title already
        // exists when setTitle runs here and later from updatePageView.
        standToolBarCenter();
        View inflate = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        tv_title = inflate.findViewById(Res.getWidgetID("tv_title"));
        setTitle(Res.getString("account_cancellation_notice_title"));
        addBarCenter(inflate);
        return Res.getLayoutID("fragment_cancel_account");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        // Stopping the countdown here keeps onTick and onFinish from writing to send_code after
        // its view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Looks widgets up in the base class's root view, routes their clicks to onClick, starts the
     * button grey and shows the first step.
     */
    private void initView() {
        next_step = view.findViewById(getId("next_step"));
        TextView cancel_agreement = view.findViewById(getId("cancel_agreement"));
        agree_cancel_agreement = view.findViewById(getId("agree_cancel_agreement"));
        agree_cancel_agreement_group = view.findViewById(getId("agree_cancel_agreement_group"));
        auth_code_group = view.findViewById(getId("auth_code_group"));
        success_tip_group = view.findViewById(getId("success_tip_group"));
        et_auth_code = view.findViewById(getId("et_auth_code"));
        send_code = view.findViewById(getId("send_code"));

        next_step.setOnClickListener(this);
        cancel_agreement.setOnClickListener(this);
        send_code.setOnClickListener(this);
        success_tip_group.setOnClickListener(this);
        drawable = (GradientDrawable) next_step.getBackground();

        // Grey until the agreement box is checked.
        drawable.setColor(Color.parseColor("#C4C4C4"));
        updatePageView();

        agree_cancel_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a visual cue: onClickNextStep checks isChecked again itself.
                drawable.setColor(isChecked ? AppSettingConfig.getButtonColor() : Color.parseColor("#C4C4C4"));
            }
        });

        et_auth_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On the code step the button turns active as soon as the field holds any text and
                // grey again when it is cleared.
                drawable.setColor(TextUtils.isEmpty(et_auth_code.getText().toString())?Color.parseColor("#C4C4C4"):AppSettingConfig.getButtonColor());
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Compares the clicked view's id with ids resolved by name through Res on every click.
        if (v.getId() == getId("next_step")) {
            onClickNextStep();
        } else if (v.getId() == getId("cancel_agreement")) {
            goToCancelAgreementWebPage();
        } else if (v.getId() == getId("send_code")) {
            onClickGetAuthCode();
        }
    }

    private void onClickGetAuthCode() {
        send_code.setEnabled(false);
        // Counts 60000 ms in 1000 ms ticks; each tick shows whole seconds left, e.g. 45300 ms left
        // shows 45s, and onFinish restores the button.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send_code.setText(String.format(Res.getString("login_reget") + "(%ds)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                send_code.setEnabled(true);
                send_code.setText(Res.getString("login_get_verification_code"));
            }
        }.start();
        // The request goes out after the countdown starts, and the countdown runs whatever the
        // reply; the reply message is only shown as a toast.
        sendGetAuthCodeRequest();
    }

    private void goToCancelAgreementWebPage() {
        // Target is the base stored under "javascript" in Urls.serverMap plus the relative
        // agreement path.
        String baseUrl = Urls.serverMap.get("javascript");
        String target = baseUrl + KEY_CANCEL_AGREEMENT_URL;
        // WebJSActivity is loaded by class name; a lookup or start failure is logged instead of
        // thrown.
        try {
            Class<?> clazz = Class.forName("com.android.jsbcmasterapp.activity.common.WebJSActivity");
            Intent intent = new Intent(getContext(), clazz);
            intent.putExtra("url", target);
            intent.putExtra("showShare", false);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "goToCancelAgreementWebPage: " + e.getMessage() );
        }
    }

    private void onClickNextStep() {
        // Step 1 with the box unchecked shows a toast and stays. Once checked it greys the button,
        // because the code field starts empty on step 2, and falls through to the increment.
        if (currentPageState == STATE_CANCEL_AGREEMENT) {
            if (!agree_cancel_agreement.isChecked()) {
                ToastUtils.showToast(getContext(), Res.getString("account_cancellation_notice_content_0"));
                return;
            }

            drawable.setColor(Color.parseColor("#C4C4C4"));

        } else if (currentPageState == STATE_AUTH_CODE) {
            String authCode = et_auth_code.getText().toString();
            if (TextUtils.isEmpty(authCode)) {
                ToastUtils.showShort(getContext(), Res.getString("please_enter_passcode"));
                return;
            }
            // Step 2 does not advance here; onCancelAccountSuccess moves on only after the server
            // replies 200.
            authCodeAndCancelAccount(authCode);
            return;
        } else if (currentPageState == STATE_CANCEL_SUCCESS) {
            //account cancel success go back;
            if (countDownTimer != null) {
                // Stops a running countdown and re-enables the send button before leaving the
                // page.
                countDownTimer.cancel();
                send_code.setEnabled(true);
            }
            accountCancelSuccessGoBack();
            return;
        }

        // Only step 1 reaches this point, so the page goes from 1 to 2.
        currentPageState++;
        updatePageView();
    }

    private void authCodeAndCancelAccount(String authCode) {
        UserBaseBiz.cancelAccount(getContext(), authCode, new OnHttpRequestListener() {
            @Override
            public void onResult(int resultCode, String message, Object data) {
                Log.w(TAG, "authCodeAndCancelAccount onResult: " + resultCode + message  + ", " + data);
                // A 200 result posts a MessageEvent with "2" on the EventBus and then shows the
                // success step. Any other code toasts the server message and stays on the code
                // step.
                if (resultCode == 200) {
                    EventBus.getDefault().post(new MessageEvent("2"));
                    onCancelAccountSuccess();
                } else {
                    ToastUtils.showShort(getContext(), message);
                }
            }
        });
    }

    private void onCancelAccountSuccess() {
        currentPageState = STATE_CANCEL_SUCCESS;
        updatePageView();
    }

    /**
     * Logout sequence: clear the token, send the login-action broadcast, drop the alias and
     * userInfoBean, send local broadcasts with actions 109 and 112, set RESULT_OK, then call
     * checkPageCanFinish. getActivity() must be non-null throughout.
     */
    private void accountCancelSuccessGoBack() {
        //退出登录逻辑,清空登录状态

        TokenUtils.getInstance().clearToken(getActivity());
        //通知主工程退出登录
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
        MyApplication.setUserAlias(null);
        MyApplication.userInfoBean = null;
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action",109));
        getActivity().setResult(Activity.RESULT_OK);

        LocalBroadcastManager.getInstance(getActivity()).
                sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));

        checkPageCanFinish();
    }


    private void sendGetAuthCodeRequest() {
        UserBaseBiz.getCancelAccountSmsCheckCode(getContext(), new OnHttpRequestListener() {
            @Override
            public void onResult(int resultCode, String message, Object data) {
                Log.w(TAG, "onResult: " + resultCode + message + ", " + data);
                ToastUtils.showShort(getContext(), message);
            }
        });
    }

    /**
     * 根据currentPageState更新当前页面的状态
     * 以及Views
     */
    private void updatePageView() {

        // Exactly one of the three groups is visible for each step.
        agree_cancel_agreement_group.setVisibility(currentPageState == STATE_CANCEL_AGREEMENT ? View.VISIBLE : View.GONE);
        auth_code_group.setVisibility(currentPageState == STATE_AUTH_CODE ? View.VISIBLE : View.GONE);
        success_tip_group.setVisibility(currentPageState == STATE_CANCEL_SUCCESS ? View.VISIBLE : View.GONE);

        // Step 1 keeps the notice title and the later steps use the second title; only step 3
        // relabels the button as finish.
        if (currentPageState == STATE_CANCEL_AGREEMENT) {
            setTitle(Res.getString("account_cancellation_notice_title"));
        } else {
            setTitle(Res.getString("account_cancellation_notice_title1"));
        }
        if (currentPageState == STATE_CANCEL_SUCCESS) {
            next_step.setText(Res.getString("finish"));
        } else {
            next_step.setText(Res.getString("next_step"));
        }
    }

    private void setTitle(String titleText) {
        // tv_title is set only in getLayoutId, so the guard covers calls made before it exists.
        if (null != tv_title) {
            this.tv_title.setText(titleText);
        }
    }

    private int getId(String name) {
        // Widget ids are looked up by resource name through Res rather than by compiled constants.
        return Res.getWidgetID(name);
    }
}
