/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code together with a new password. Requesting a code goes through a Geetest helper, loaded by
 * reflection and given the handler, when the stored validateCodeType is 2; otherwise it calls
 * getCode directly. The handler runs a once-per-second countdown on the get-code button, using the
 * time field. A positive MyApplication.time on entry resumes that countdown, and onDestroy resets
 * it to 0. The phone TextWatcher changes the button only while MyApplication.time is 0.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.annotation.SuppressLint;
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
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.service.TimeSerVice;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import java.lang.reflect.Method;

//忘记密码界面
public class ForgetPasswordFragment extends BaseFragment {
    private ImageView iv_back;// 返回

    private EditText et_phone;// 手机号输入框
    private EditText et_code;// 验证码输入框
    private TextView tv_get_code;// 验证码获取（textview显示）
    private EditText et_pwd;// 密码输入框
    private TextView tv_submit;// 提交（textview显示）
    /**
     * Seconds left on the countdown. The handler shows the value, decrements it on each tick and
     * resets it to 60 once it runs out.
     */
    private int time = 60;

    //极验验证，通过反射加载
    private Object gt3GeetestUtils;
    private Class geetestClazz;

    @Override
    protected int getLayoutId() {
        // Besides returning the content layout id, this inflates the title and back-button layouts
        // into the base fragment's bar as a side effect.
        View titleView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(titleView);
        View backView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(backView);
        return Res.getLayoutID("activity_forget_password");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    /**
     * 查找views
     *
     */
    private void initViews(View view) {
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));// 返回


        et_phone = view.findViewById(Res.getWidgetID("et_phone"));// 手机号输入框
        et_code =view.findViewById(Res.getWidgetID("et_code"));// 验证码输入框
        tv_get_code =view.findViewById(Res.getWidgetID("tv_get_code"));// 验证码获取（textview显示）
        et_pwd = view.findViewById(Res.getWidgetID("et_pwd"));// 密码输入框
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));// 提交（textview显示）

        tv_title.setText(Res.getString("login_forget_password_title"));
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        // The cast requires view_line to sit in a RelativeLayout; its height becomes 10 dp in
        // pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line
                .getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);

        //初始化极验sdk
        initSdk();

    }

    /**
     * Loads the helper class by its full name, creates it with a public no-argument constructor,
     * then calls its initSdk(Context). Any failure is only printed.
     */
    private void initSdk() {
        try {
            geetestClazz = Class.forName("com.android.jsbcmasterapp.geetest.GeetestUtils");
            gt3GeetestUtils = geetestClazz.newInstance();
            invokeGeetest("initSdk",new Class[]{Context.class},new Object[]{getActivity()});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * getMethod needs a public method whose parameter types match paramTypes exactly. A mismatch,
     * a missing method or an exception thrown by the call is caught and printed, so the caller
     * gets no signal of failure.
     */
    private void invokeGeetest(String methodName, Class[] paramTypes, Object[] args) {
        try {
            Method method = geetestClazz.getMethod(methodName, paramTypes);
            method.invoke(gt3GeetestUtils, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加监听
     */
    private void initListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {

                checkPageCanFinish();
            }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {// 验证码获取（textview显示）
            @Override
            public void onClick(View v) {
                // The phone is validated before anything else. Without a network the request stops
                // with a toast.
                if (Utils.isMobile(et_phone.getText().toString().trim())) {
                    if (!NetTools.getInstance().isNetworkAvailable(getActivity())) {
                        ToastUtils.showLong(getActivity().getApplicationContext(), getString(Res.getStringID("no_net"))); //网络异常
                        return;
                    }
                    // validateCodeType is read from stored data with a default of 1, and only the
                    // value 2 routes through Geetest. customVerity receives the reset-SMS URL, the
                    // trimmed phone, the string "2" and this fragment's handler. That call is the
                    // only place the handler is handed out.
                    int validateCodeType = Utils.obtainIntData(getActivity(), "validateCodeType", 1);
                    if (validateCodeType == 2) {
                        invokeGeetest("customVerity",new Class[]{Context.class, String.class, String.class, String.class, String.class,Handler.class},new Object[]{getActivity(), "", Urls.FORGETPWD_SMSCODE,et_phone.getText().toString().trim(),"2",handler});

                    } else {
                        getCode();
                    }


                } else {
                    ToastUtils.showShort(getActivity().getApplicationContext(), getString(Res.getStringID("login_phone_error"))); //手机号有误
                }

            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {// 提交（textview显示）
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });


        // The button is enabled only when the text has exactly 11 characters and passes isMobile;
        // for example, a 10-digit entry disables it. While MyApplication.time is non-zero every
        // branch is skipped, so a running countdown's label is left alone.
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s.toString().length() == 11) {
                    if (Utils.isMobile(s.toString()) && MyApplication.time == 0) {
                        tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                        tv_get_code.setEnabled(true);
                    } else if (MyApplication.time == 0) {
                        tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
                        tv_get_code
                                .setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                    }


                } else if (MyApplication.time == 0) {
                    tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
                    tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                    tv_get_code.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {

        // With a positive MyApplication.time the countdown resumes from that value. For example,
        // 42 makes the handler show 42, 41 and so on down to 1, then re-enable the button on the
        // next tick. Otherwise the button starts disabled until the watcher sees a valid number.
        if (MyApplication.time > 0 && getActivity() != null
                && !getActivity().isFinishing()) {
            time = MyApplication.time;
            tv_get_code.setText(Res.getString("login_reget") + "(" + time + ")"); //重新获取
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);

            handler.sendEmptyMessage(0);
        } else {
            tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
        }

    }

    /**
     * Checks run in order: a valid phone, a non-empty code, a password of 8 to 16 characters after
     * trimming (7 or 17 is rejected), then no inner space. The first failure toasts and returns.
     */
    private void forgetPwd() {// 忘记密码
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();

        if (!Utils.isMobile(phone)) {
            ToastUtils.showLong(getActivity(), Res
                    .getString("login_phone_count_error")); //手机号有误
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getActivity(), Res
                    .getString("please_enter_passcode")); //请输入验证码
            return;
        }

        // Because the password was trimmed, leading and trailing spaces are dropped before the
        // length check, so the space check below only catches spaces inside the password.
        if (pwd.length() < 8 || pwd.length() > 16) {
            ToastUtils.showLong(getActivity(),  Res
                    .getString("login_password_count_error"), Gravity.CENTER); //密码有误
            return;
        }
        if (pwd.contains(" ")) {
            ToastUtils.showLong(getActivity(),  Res.getString("login_password_space_error")); //密码不能包含空格
            return;
        }

        UserBiz.getInstance().forgetPwd(getActivity(), phone, code, pwd,
                new OnHttpRequestListener<String>() {

                    @Override
                    public void onResult(int status, String info, String url) {
                        // The server's info text is shown for every status, and only status 200
                        // leaves the page.
                        ToastUtils.showLong(getActivity(), info);
                        if (status == 200) {
                            checkPageCanFinish();
                        }
                    }
                });

    }

    /**
     * Requests the reset SMS directly. The values 0 and 2, the null and the empty strings are
     * passed through as given. On status 200 the countdown restarts at 60, and TimeSerVice is
     * started only if the fragment still has an activity.
     */
    private void getCode() {// 获取验证码
        UserBiz.getInstance().obtainGeetestCode(getActivity(), "", Urls.FORGETPWD_SMSCODE, 0, 2,
                et_phone.getText().toString().trim(), null, "", new OnHttpRequestListener<String>() {

                    @Override
                    public void onResult(int status, String info, String url) {
                        ToastUtils.showLong(getActivity(), info);

                        if (status == 200) {
                            time = 60;
                            handler.sendEmptyMessage(0);
                            if (getActivity() != null) {
                                getActivity().startService(new Intent(
                                        getActivity(), TimeSerVice.class));
                            }
                        }

                    }
                });
    }

    /**
     * Message 0 is one countdown tick. While time is above 0 and the activity is alive, it shows
     * the remaining seconds, keeps the button disabled, decrements time and posts itself again
     * after 1000 ms. Once time reaches 0, or the activity is gone or finishing, time resets to 60.
     * The button is then enabled only if the phone field holds a valid number.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    if (time > 0 && getActivity() != null
                            && !getActivity().isFinishing()) {
                        tv_get_code.setText(Res.getString("login_reget") + "(" + time + "s)"); //重新获取
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                        time--;

                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        time = 60;
                        if (!TextUtils.isEmpty(et_phone.getText().toString()) && Utils.isMobile(et_phone.getText().toString())) {
                            tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                            tv_get_code.setEnabled(true);
                        } else {
                            tv_get_code.setText(Res.getString("login_get_verification_code")); //获取验证码
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        }
                    }

                    break;
                // Message 1 resets time to 60 and starts a new chain of ticks. Nothing in this
                // class sends it, so it can only come from code holding this handler.
                case 1:
                    time = 60;
                    handler.sendEmptyMessage(0);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // Resets the shared MyApplication.time, which initData and the phone watcher read, to 0.
        // It then calls the helper's no-argument "destory" method before the base class tears
        // down.
        MyApplication.time = 0;
        invokeGeetest("destory",new Class[]{},new Object[]{});
        super.onDestroy();
    }
}
