/*
 * Binds a phone number to the account named by the "userId" argument, using an SMS verification
 * code. The send-code button either runs a verification component loaded by reflection or asks
 * UserBiz for a code directly, depending on a stored validateCodeType value. A successful direct
 * request starts a 60-second countdown, driven by a Handler that posts to itself once a second,
 * and the button stays disabled during it. A positive MyApplication.time is resumed as the
 * countdown when the page opens. Submitting sends phone, password and code to UserBiz, and
 * onViewCreated finds the views before it sets listeners and initial data.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.service.TimeSerVice;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import java.lang.reflect.Method;

/**
 * 绑定手机号
 */

public class BindPhoneFragment extends BaseFragment {
    /**
     * Account the phone is bound to, read from arguments and sent with both the code request and
     * the bind request.
     */
    private String userId;
    private ImageView iv_back;
    private EditText et_phone, et_code, et_invite, et_pwd;
    private TextView tv_get_code, tv_submit;

    /**
     * The reflectively loaded verification object and its class, both null when loading fails.
     */
    private Object gt3GeetestUtils;
    private Class geetestClazz;


    @Override
    protected int getLayoutId() {
        // As a side effect of supplying the layout id, the title and back views are added to the
        // bar.
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("activity_bind_phone");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        // Arguments must be present, because getArguments() is dereferenced without a check.
        userId = getArguments().getString("userId");
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));
        et_code = view.findViewById(Res.getWidgetID("et_code"));
        et_invite = view.findViewById(Res.getWidgetID("et_invite"));
        tv_get_code = view.findViewById(Res.getWidgetID("tv_get_code"));
        et_pwd = view.findViewById(Res.getWidgetID("et_pwd"));
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));

        tv_title.setText("绑定手机号");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        // Sets the line under the bar to 10 dp tall, and its layout params must be RelativeLayout
        // params or the cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);

        initSdk();
    }

    private void initSdk() {
        try {
            // The class is loaded by name at run time. If it cannot be loaded, the exception is
            // printed and geetestClazz stays null, so every later invokeGeetest call fails inside
            // its own try and only prints.
            geetestClazz = Class.forName("com.android.jsbcmasterapp.geetest.GeetestUtils");
            gt3GeetestUtils=geetestClazz.newInstance();
            invokeGeetest("initSdk", new Class[]{Context.class}, new Object[]{getActivity()});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void invokeGeetest(String fun, Class[] classes, Object[] args) {
        try {
            // Looks up a public method by name and exact parameter types and invokes it on the
            // shared instance. Any failure is printed and swallowed, so callers get no signal.
            Method customVerity = geetestClazz.getMethod(fun, classes);
            customVerity.invoke(gt3GeetestUtils, args);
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
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown and nothing is requested.
                if (!NetTools.getInstance().isNetworkAvailable(getActivity())) {
                    ToastUtils.showShort(getActivity(), getString(Res.getStringID("no_net")));
                    return;
                }
                // A stored type of 2 hands the phone, target URL and this screen's handler to the
                // verification component. Any other value, including the default 1, requests the
                // code directly.
                int type = Utils.obtainIntData(getActivity(), "validateCodeType", 1);
                if (type == 2) { //极验
                    invokeGeetest("customVerity", new Class[]{Context.class, String.class, String.class, String.class, String.class, Handler.class},
                            new Object[]{getActivity(), userId, Urls.BINDPHONE_SMSCODE, et_phone.getText().toString().trim(), "3", handler});
                } else {
                    getCode();
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for 11 characters that pass Utils.isMobile, and every
                // other text disables it. While MyApplication.time is non-zero no branch runs, so
                // the countdown keeps control of the button.
                if (s.toString().length() == 11) {
                    if (Utils.isMobile(s.toString()) && MyApplication.time == 0) {
                        tv_get_code.setText("获取验证码");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                        tv_get_code.setEnabled(true);
                    } else if (MyApplication.time == 0) {
                        tv_get_code.setText("获取验证码");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                    }
                } else if (MyApplication.time == 0) {
                    tv_get_code.setText("获取验证码");
                    tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                    tv_get_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        // A positive MyApplication.time resumes the countdown from that value. Otherwise the
        // button starts disabled until a valid number is typed.
        if (MyApplication.time > 0 && getActivity() != null && !getActivity().isFinishing()) {
            time = MyApplication.time;
            tv_get_code.setText("重新获取(" + time + ")");
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
            handler.sendEmptyMessage(0);
        } else {
            tv_get_code.setText("获取验证码");
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
        }
    }

    private void bindPhone() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // Phone and code are required, and the password is sent even when empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getActivity(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getActivity(), "请输入验证码");
            return;
        }
        UserBiz.getInstance().bindPhone(getActivity(), 1, phone, pwd, code, userId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int resultCode, String msg, BaseBean object) {
                // Every result message is shown, whether the bind succeeded or not.
                ToastUtils.showLong(getActivity(), msg);
                // This listener reports success as resultCode 0, while getCode checks for 200.
                if (resultCode == 0) {
                    checkPageCanFinish();
                }
            }
        });
    }

    private void getCode() {
        UserBiz.getInstance().
                obtainGeetestCode(getActivity(), userId, Urls.BINDPHONE_SMSCODE,
                        0, 3, et_phone.getText().toString().trim(), null, "",
                        new OnHttpRequestListener<String>() {
                            @Override
                            public void onResult(int resultCode, String msg, String object) {
                                ToastUtils.showLong(getActivity(), msg);
                                // On result code 200 with the activity still attached, the
                                // countdown restarts from 60 and TimeSerVice is started. Any other
                                // code only shows the message.
                                if (resultCode == 200 && getActivity() != null) {
                                    time = 60;
                                    handler.sendEmptyMessage(0);
                                    getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                                }

                            }
                        });
    }

    /**
     * Seconds left in the countdown, shown and then lowered by one on each tick.
     */
    private int time = 60;

    //更新UI
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is one tick: with time 60 it shows 60s, decrements to 59 and posts another
            // tick in 1000 ms, so the text counts from 60s down to 1s. When time reaches 0, or the
            // activity is gone or finishing, ticking stops and time resets to 60. The button is
            // then enabled only if the phone field holds a valid mobile number.
            switch (msg.what) {
                case 0:
                    if (time > 0 && getActivity() != null && !getActivity().isFinishing()) {
                        tv_get_code.setText("重新获取(" + time + "s)");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                        --time;
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        time = 60;
                        if (TextUtils.isEmpty(et_phone.getText().toString()) || !Utils.isMobile(et_phone.getText().toString())) {
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        } else {
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                            tv_get_code.setEnabled(true);
                        }
                    }
                    break;
                // Message 1 restarts the countdown from 60 at once.
                case 1:
                    time = 60;
                    this.sendEmptyMessage(0);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroy() {
        // Clears the shared countdown so a later initData starts with an idle button instead of
        // resuming. The verification component is then released through its destory method.
        MyApplication.time = 0;
        invokeGeetest("destory", new Class[]{}, new Object[]{});
        super.onDestroy();
    }
}
