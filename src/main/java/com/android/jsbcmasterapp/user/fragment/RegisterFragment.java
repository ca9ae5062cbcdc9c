/*
 * Registration screen that collects a phone number, an SMS code, a password and an optional invite
 * code, and sends them through UserBiz to register. Before a code request or a registration, the
 * user must tick the agreement toggle. A code is requested either directly or through a
 * verification helper loaded by reflection, depending on the stored validateCodeType setting. A
 * Handler runs a 60-second countdown on the get-code button, and the shared MyApplication.time
 * value lets a countdown carry over into a new instance of this screen. On success, the phone
 * number is returned to the calling activity through setResult.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.service.TimeSerVice;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.SpanTextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends BaseFragment {

    private ImageView iv_back;//返回键
    private EditText et_phone,//手机号
            et_code,//验证码
            et_pwd;//密码
    private TextView tv_get_code;//获取验证码
    private TextView tv_submit;//确定按钮
    private EditText et_invite;
    private SpanTextView tv_content;
    private ImageView agree_btn;
    /**
     * Starts false and flips on each tap of agree_btn; checkAgress reads it before a code request
     * and before registration.
     */
    private boolean isAgree;

    /**
     * Seconds left in the button countdown; seeded from MyApplication.time in initData, otherwise
     * reset to 60.
     */
    private int time = 60;
    /**
     * Message 0 is one countdown tick, and message 1 restarts the countdown from 60 by posting a
     * fresh tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick reposts itself after 1000 ms, so starting from 60 the button reads
                    // 60s, 59s … 1s, and the tick after 1s lands in the else branch; the activity
                    // check also ends the chain once the screen is finishing.
                    if (time > 0 && getActivity() != null && !getActivity().isFinishing()) {
                        tv_get_code.setText(Res.getString("login_reget") + "(" + time + "s)");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                        time--;
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        time  = 60;
                        // When the countdown ends, the button is re-enabled only if the phone
                        // field still holds a valid mobile number; otherwise it stays greyed out.
                        if (TextUtils.isEmpty(et_phone.getText().toString()) || !Utils.isMobile(et_phone.getText().toString())) {
                            tv_get_code.setText(Res.getString("login_get_verification_code"));
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        } else {
                            tv_get_code.setText(Res.getString("login_get_verification_code"));
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                            tv_get_code.setEnabled(true);
                        }
                    }

                    break;
                case 1:
                    // The handler is passed to customVerity in the verification path, which gives
                    // that helper a way to restart the countdown.
                    time = 60;
                    handler.sendEmptyMessage(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        // Besides returning the layout ID, this adds the title view and the back view to the bar,
        // so it has a side effect on every call.
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("activity_register");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initListener and initData use the views it looks up.
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        iv_back = (ImageView) view.findViewById(Res.getWidgetID("iv_back"));
        et_phone = (EditText) view.findViewById(Res.getWidgetID("et_phone"));
        et_code = (EditText) view.findViewById(Res.getWidgetID("et_code"));
        tv_get_code = (TextView) view.findViewById(Res.getWidgetID("tv_get_code"));
        et_pwd = (EditText) view.findViewById(Res.getWidgetID("et_pwd"));
        et_invite = (EditText) view.findViewById(Res.getWidgetID("et_invite"));
        tv_submit = (TextView) view.findViewById(Res.getWidgetID("tv_submit"));
        tv_content = (SpanTextView) view.findViewById(Res.getWidgetID("tv_content"));
        tv_title.setText(Res.getString("login_register"));
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        // Converts 10 dp to pixels for the divider height; the value then depends on the screen
        // density.
        layoutParams.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(layoutParams);
        // Each tap toggles isAgree and swaps the tick image to match.
        agree_btn = (ImageView) getView(view, Res.getWidgetID("agree_btn"));
        agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                agree_btn.setBackgroundResource(Res.getDrawableID(isAgree ? "icon_login_agree" : "icon_login_unagree"));
            }
        });
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int position) {
                // The positions follow the list from createSpanTexts: 1 is the privacy-policy link
                // and 3 is the license-agreement link, while the plain-text pieces 0 and 2 fall
                // through with no action.
                switch (position) {
                    case 1:
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/privacy/index.html"));
                        break;
                    case 3:
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/agreement/index.html"));
                        break;

                }
            }
        });
        // Loaded here, at the end of initViews, so the helper instance exists before any listener
        // can call invokeGeetest.
        initSdk();
    }

    /**
     * The order forms one sentence, with text and link pieces alternating; reordering it would
     * break the position switch in the click listener.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> list = new ArrayList<>();
        SpanTextView.TextSpanModel textSpanModel1 = new SpanTextView.TextSpanModel();
        textSpanModel1.setContent(Res.getString("login_agreement_register"));
        list.add(textSpanModel1);
        SpanTextView.ClickSpanModel clickSpanModel1 = new SpanTextView.ClickSpanModel();
        clickSpanModel1.setContent(Res.getString("privacy_policy"));
        list.add(clickSpanModel1);
        SpanTextView.TextSpanModel textSpanModel2 = new SpanTextView.TextSpanModel();
        textSpanModel2.setContent(Res.getString("personal_information_and"));
        list.add(textSpanModel2);

        SpanTextView.ClickSpanModel clickSpanModel2 = new SpanTextView.ClickSpanModel();
        clickSpanModel2.setContent(Res.getString("software_license_agreement"));
        list.add(clickSpanModel2);
        return list;
    }

    /**
     * Shows a centred toast when the box is unticked and returns the flag, so callers only need to
     * return on false.
     */
    private boolean checkAgress() {
        if (!isAgree) {
            ToastUtils.showShort(getActivity(), Res.getString("login_please_agree_to_register_agreement"), Gravity.CENTER);
        }
        return isAgree;
    }
    //验证码SDK，通过反射加载
    private Class geetestClazz;
    /**
     * Stays null if the helper class cannot be loaded or instantiated.
     */
    private Object gt3GeetestUtils;

    private void initSdk() {
        try {
            // newInstance needs an accessible no-argument constructor; any failure is printed, and
            // the screen still works without the helper.
            geetestClazz = Class.forName("com.android.jsbcmasterapp.geetest.GeetestUtils");
            gt3GeetestUtils = geetestClazz.newInstance();
            invokeGeetest("initSdk", new Class[]{Context.class}, new Object[]{getActivity()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a public method by name and exact parameter types, then invokes it on the helper
     * instance. Every failure is caught and printed, so the caller carries on silently: a missing
     * class, a null instance (which throws an NPE), a missing method, or an exception inside the
     * call.
     */
    private void invokeGeetest(String methodName, Class[] classes, Object[] args) {
        try {
            Method method = geetestClazz.getMethod(methodName, classes);
            method.invoke(gt3GeetestUtils, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPageCanFinish();
            }
        });

        tv_get_code.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!checkAgress()) {
                    return;
                }
                if (NetTools.getInstance().isNetworkAvailable(getActivity())) {
                    // A validateCodeType of 2, read with a default of 1, routes through the
                    // helper's customVerity with the trimmed phone, "1" and the handler; any other
                    // value calls getCode directly.
                    if (Utils.obtainIntData(getActivity(),"validateCodeType",1)==2){
                        invokeGeetest("customVerity", new Class[]{Context.class, String.class, String.class, String.class, String.class, Handler.class}, new Object[]{getActivity(),"", Urls.SMS_CODE, et_phone.getText().toString().trim(),"1",handler});
                    }else{
                        getCode();
                    }
                } else {
                    ToastUtils.showLong(getActivity().getApplicationContext(), getString(Res.getStringID("no_net")), Gravity.CENTER);
                }

            }
        });

        tv_submit.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                registerUser();
            }
        });
        //手机号进行监听
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly 11 characters that pass isMobile. Every
                // branch first checks that MyApplication.time is 0, so while it is non-zero the
                // watcher leaves the countdown text alone.
                if (s.toString().length() == 11) {
                    if (Utils.isMobile(s.toString()) && MyApplication.time == 0) {
                        tv_get_code.setText(Res.getString("login_get_verification_code"));
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                        tv_get_code.setEnabled(true);
                    } else {
                        if (MyApplication.time == 0) {
                            tv_get_code.setText(Res.getString("login_get_verification_code"));
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        }
                    }
                } else {
                    if (MyApplication.time == 0) {
                        tv_get_code.setText(Res.getString("login_get_verification_code"));
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // Resumes a countdown held in MyApplication.time. For example, 42 shows "(42)" at once,
        // and the first tick then rewrites it as "(42s)" and counts down from there.
        if (MyApplication.time > 0 && getActivity() != null && !getActivity().isFinishing()) {
            time = MyApplication.time;
            tv_get_code.setText(Res.getString("login_reget") + "(" + time + ")");
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
            handler.sendEmptyMessage(0);
        } else {
            // With no countdown running, the button stays disabled until the phone watcher sees a
            // valid number.
            tv_get_code.setText(Res.getString("login_get_verification_code"));
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
        }
    }

    private void getCode() {
        // The server message is shown whatever the result. On result code 200, the countdown
        // restarts at 60 and TimeSerVice is started, and the activity check guards against a
        // callback that arrives after the screen has detached.
        UserBiz.getInstance().obtainGeetestCode(getActivity(), "", Urls.SMS_CODE, 0, 1, et_phone.getText().toString().trim(), null, "", new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int resultCode, String msg, String result) {
                ToastUtils.showLong(getActivity(), msg, Gravity.CENTER);
                if (resultCode == 200 && getActivity() != null) {
                    time = 60;
                    handler.sendEmptyMessage(0);
                    getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                }
            }
        });
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops: phone format, a
     * non-empty code, a password length of 8–16, no spaces, then the agreement. Because of trim,
     * only inner spaces reach the space check; for example, "abc 12345" passes the length check at
     * 9 characters but is rejected for its space.
     */
    private void registerUser() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String invite = et_invite.getText().toString().trim();
        if (!Utils.isMobile(phone)) {
            ToastUtils.showLong(getActivity(), Res.getString("login_phone_count_error"));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getActivity(), Res.getString("please_enter_passcode"), Gravity.CENTER);
            return;
        }
        if (pwd.length() < 8 || pwd.length() > 16) {
            ToastUtils.showLong(getActivity(), Res.getString("login_password_count_error"), Gravity.CENTER);
            return;
        }
        if (pwd.contains(" ")) {
            ToastUtils.showLong(getActivity(), Res.getString("login_password_space_error"), Gravity.CENTER);
            return;
        }
        if (!checkAgress()) {
            return;
        }
        // On result code 200, the trimmed phone is returned as the "phone" extra with RESULT_OK
        // before checkPageCanFinish, so the caller can prefill it.
        UserBiz.getInstance().register(getActivity(), 1, phone, pwd, "", code, "", invite, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int resultCode, String msg, String result) {
                ToastUtils.showShort(getActivity(), msg, Gravity.CENTER);
                if (resultCode == 200 && getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    checkPageCanFinish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the shared countdown, so the watcher and initData in a later instance see no
        // countdown running. Afterwards, the helper's no-argument "destory" method is called,
        // which is caught and printed if the helper is absent.
        MyApplication.time = 0;
        invokeGeetest("destory", new Class[0], new Object[0]);
        super.onDestroy();
    }
}
