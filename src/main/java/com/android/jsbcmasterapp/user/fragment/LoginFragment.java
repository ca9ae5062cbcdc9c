/*
 * Runs a login screen with a message-code tab and an account/password tab, plus an email-based
 * variant picked when the app locale is set and isn't "zh". getLayoutId chooses the layout and
 * sets isForeign before onViewCreated runs initViews, initListener and initData in that order. The
 * login tap validates input, checks the agreement box and calls login, which sends the request
 * through MeBiz and, on success, sends local broadcasts and may fetch user info and record a
 * statistics event. A Handler ticks the resend-code countdown each second, while
 * MyApplication.time and a local broadcast receiver tie the screen to state outside it.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.service.TimeSerVice;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.user.activity.BindPhoneActivity;
import com.android.jsbcmasterapp.user.activity.ForgetPasswordActivity;
import com.android.jsbcmasterapp.user.activity.RegisterActivity;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.IDCard;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.SpanTextView;
import com.torvenia.share.JSBCThirdLoginActivity;
import com.jstv.mystat.model.JSBCLoginMethodType;
import com.jstv.mystat.model.JSBCStatisticNormalLoginModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Third-party sign-in runs in JSBCThirdLoginActivity under request code 10086, and its answer
 * comes back through onActivityResult into the same login method as the form.
 */
public class LoginFragment extends BaseFragment {

    private RelativeLayout rl_message_login, rl_account_login;
    private EditText et_phone, et_pwd, et_message_code, et_message_phone;
    private TextView tv_get_code, tv_login, tv_register, tv_forget_pwd, tv_wechat, tv_qq, tv_sina, phone_quick_text, account_login;
    private SpanTextView tv_content;
    private LinearLayout ll_bottom;
    private View phone_quick_line, account_login_line, agree_btn_bg;
    private ImageView iv_back, agree_btn;
    /**
     * Set only in initData, when HomBiz.loginPlatform holds code 7. It widens et_phone to 20
     * letters and digits, and makes the login check accept 18-character ID numbers.
     */
    private boolean hasIdentity = false;
    /**
     * Flipped by each tap on agree_btn. checkAgress reads it before a login, a code request or a
     * third-party sign-in.
     */
    private boolean isAgree;
    /**
     * Seconds left on the resend-code countdown. The handler lowers it by one per tick, and a
     * successful code request or the end of a countdown resets it to 60.
     */
    private int time = 60;
    /**
     * Tracks the visible tab. While it is true, login replaces the login type with 11 and takes
     * the code from et_message_code.
     */
    private boolean isMesssageLogin = true;
    private boolean isForeign;  //是否是国外用户


    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        if (TextUtils.isEmpty(AppSettingConfig.defLocale) || AppSettingConfig.defLocale.equals("zh")) {
            isForeign = false;
            return Res.getLayoutID("activity_login");
        } else {
            isForeign = true;
            return Res.getLayoutID("activity_login_foreign");
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while this screen is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Order matters: initViews binds every field that initListener and initData use, and it
        // also calls messageLogin, which sets et_phone's hint before initData may overwrite it.
        initViews(view);
        initListener();
        initData();
    }

    /**
     * The email branch resumes or disables the code button. The phone branch shows third-party
     * buttons for platform codes 3, 2 and 4, and sets the et_phone hint, length limit and accepted
     * characters.
     */
    private void initData() {

        if (isForeign) {
            et_phone.setHint(Res.getString("login_email"));
            // A countdown still running from earlier is resumed. For example, with
            // MyApplication.time at 42 the button reads reget(42), is disabled, and the handler
            // counts down from 42.
            if (MyApplication.time > 0 && getActivity() != null && !getActivity().isFinishing()) {
                time = MyApplication.time;
                tv_get_code.setText(Res.getString("login_reget") + "(" + time + ")");
                AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                tv_get_code.setEnabled(false);

                handler.sendEmptyMessage(0);
            } else {
                tv_get_code.setText(Res.getString("login_get_verification_code"));
                AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                tv_get_code.setEnabled(false);
            }
        } else {
            // Codes not listed here are ignored, and duplicates just set the same visibility
            // again.
            if (HomBiz.loginPlatform != null && HomBiz.loginPlatform.size() > 0) {
                for (int j = 0; j < HomBiz.loginPlatform.size(); j++) {
                    if (HomBiz.loginPlatform.get(j) == 3) {
                        tv_wechat.setVisibility(View.VISIBLE);
                    } else if (HomBiz.loginPlatform.get(j) == 2) {
                        tv_qq.setVisibility(View.VISIBLE);
                    } else if (HomBiz.loginPlatform.get(j) == 4) {
                        tv_sina.setVisibility(View.VISIBLE);
                    } else if (HomBiz.loginPlatform.get(j) == 7) {
                        hasIdentity = true;
                    }
                }
            } else {
                // A null or empty platform list hides the whole third-party row.
                ll_bottom.setVisibility(View.GONE);
            }
            // Checked only after the loop, so code 7 anywhere in the list takes effect. The hint
            // also depends on which tab is current.
            if (hasIdentity) {
                et_phone.setHint(Res.getString(isMesssageLogin ? "login_phone_number" : "login_phone_number_or_id_card"));
                et_phone.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(20)//限制长度
                });
                et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener, applied last, limits typing to the listed digits and ASCII
                // letters, with the 20-character filter above.
                et_phone.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")); //限制可输入的字符
            } else {
                et_phone.setHint(Res.getString("login_phone_number"));
                et_phone.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(11)
                });
                et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Without ID login, only digits are accepted, up to 11 of them, which fits a
                // mobile number.
                et_phone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }
        }
    }


    /**
     * Switches the screen between tabs: underline, label colours, panel visibility and et_phone
     * hint all follow the flag. The flag is stored first because login and the validation code
     * read it later.
     */
    public void messageLogin(boolean isMesssageLogin) {
        this.isMesssageLogin = isMesssageLogin;
        phone_quick_line.setVisibility(isMesssageLogin ? View.VISIBLE : View.INVISIBLE);
        account_login_line.setVisibility(isMesssageLogin ? View.INVISIBLE : View.VISIBLE);
        phone_quick_text.setTextColor(Color.parseColor(isMesssageLogin ? "#232323" : "#8e8e8e"));
        account_login.setTextColor(Color.parseColor(isMesssageLogin ? "#8e8e8e" : "#232323"));

        rl_message_login.setVisibility(isMesssageLogin ? View.VISIBLE : View.GONE);
        rl_account_login.setVisibility(isMesssageLogin ? View.GONE : View.VISIBLE);
        // The account tab always gets the phone-or-ID-card hint here, whatever initData chose.
        et_phone.setHint(Res.getString(isMesssageLogin ? "login_phone_number" : "login_phone_number_or_id_card"));
    }


    /**
     * Binds widgets by resource name through Res, then sets the title, the underline widths, the
     * agreement toggle and the clickable agreement text.
     */
    private void initViews(View view) {
        et_message_code = view.findViewById(Res.getWidgetID("et_message_code"));
        et_message_phone = view.findViewById(Res.getWidgetID("et_message_phone"));
        rl_message_login = view.findViewById(Res.getWidgetID("rl_message_login"));
        rl_account_login = view.findViewById(Res.getWidgetID("rl_account_login"));
        phone_quick_line = view.findViewById(Res.getWidgetID("phone_quick_line"));
        // Each tab underline takes half of the screen width left after subtracting Utils.dip2px(…,
        // 40). For example, a width of 1080 and a dip2px result of 120 give (1080 − 120) / 2 = 480
        // pixels.
        phone_quick_line.getLayoutParams().width = (MyApplication.width - Utils.dip2px(getActivity(), 40)) / 2;
        account_login_line = view.findViewById(Res.getWidgetID("account_login_line"));
        account_login_line.getLayoutParams().width = (MyApplication.width - Utils.dip2px(getActivity(), 40)) / 2;
        phone_quick_text = view.findViewById(Res.getWidgetID("phone_quick_text"));
        account_login = view.findViewById(Res.getWidgetID("account_login"));
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));
        agree_btn_bg = view.findViewById(Res.getWidgetID("agree_btn_bg"));
        tv_get_code = view.findViewById(Res.getWidgetID("tv_get_code"));
        et_pwd = view.findViewById(Res.getWidgetID("et_pwd"));
        tv_login = view.findViewById(Res.getWidgetID("tv_login"));
        AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_login, 64);
        tv_register = view.findViewById(Res.getWidgetID("tv_register"));
        tv_forget_pwd = view.findViewById(Res.getWidgetID("tv_forget_pwd"));
        tv_wechat = view.findViewById(Res.getWidgetID("tv_wechat"));
        tv_qq = view.findViewById(Res.getWidgetID("tv_qq"));
        tv_sina = view.findViewById(Res.getWidgetID("tv_sina"));
        ll_bottom = view.findViewById(Res.getWidgetID("ll_bottom"));
        tv_content = view.findViewById(Res.getWidgetID("tv_content"));

        tv_title.setText(Res.getString("login_title"));
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));

        // Applies the default tab state (message login) to the views just bound.
        messageLogin(isMesssageLogin);

        view_line.setVisibility(View.VISIBLE);
        // Makes the divider line visible and sets its height to Utils.dip2px(…, 10).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        layoutParams.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(layoutParams);
        agree_btn = (ImageView) getView(view, Res.getWidgetID("agree_btn"));
        agree_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawable name gets a "_foreign" suffix in the email layout. For example,
                // agreeing there loads "icon_login_agree_foreign", and the background also takes
                // the theme button colour, or white when the box is unchecked.
                isAgree = !isAgree;
                String before = isForeign ? "_foreign" : "";
                agree_btn.setBackgroundResource(Res.getDrawableID(isAgree ? "icon_login_agree" + before : "icon_login_unagree" + before));
                if (isForeign) {
                    agree_btn_bg.setBackgroundColor(isAgree ? AppSettingConfig.getPackageThemeButtonColor() : Color.parseColor("#ffffff"));
                }
            }
        });
        // Case values 1 and 3 match the list positions of the two ClickSpanModel entries built in
        // createSpanTexts (privacy policy and licence agreement). Plain-text positions 0 and 2
        // fall through the switch.
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int type) {
                switch (type) {
                    case 1:
                        //点击隐私协议
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "info/privacy/index.html"));
                        break;
                    case 3:
                        //点击软件许可使用协议
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "info/agreement/index.html"));
                        break;
                }
            }

        });

    }

    /**
     * Builds the agreement sentence as four pieces in reading order: text, clickable privacy link,
     * text, clickable licence link. Reordering them changes which type number each click reports.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> baseSpanModels = new ArrayList<>();

        SpanTextView.TextSpanModel agreement = new SpanTextView.TextSpanModel();
        agreement.setContent(Res.getString("login_agreement"));
        baseSpanModels.add(agreement);

        SpanTextView.ClickSpanModel privacy = new SpanTextView.ClickSpanModel(AppSettingConfig.getPackageThemeButtonColor());
        privacy.setContent(Res.getString("privacy_policy"));
        baseSpanModels.add(privacy);

        SpanTextView.TextSpanModel and = new SpanTextView.TextSpanModel();
        and.setContent(Res.getString("personal_information_and"));
        baseSpanModels.add(and);

        SpanTextView.ClickSpanModel agree = new SpanTextView.ClickSpanModel(AppSettingConfig.getPackageThemeButtonColor());
        agree.setContent(Res.getString("software_license_agreement"));
        baseSpanModels.add(agree);
        return baseSpanModels;
    }


    /**
     * Wires the tab switches, back buttons, login, code request, phone text watcher, register,
     * forgot-password and third-party buttons. It ends by registering updateReceiver, which
     * onDestroy unregisters.
     */
    private void initListener() {
        phone_quick_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageLogin(true);
            }
        });
        account_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageLogin(false);
            }
        });
        if (baseToolBar != null) {
            baseToolBar.showBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back sets RESULT_OK with no_login false before
                    // checkPageCanFinish. The in-page back button skips this result.
                    Intent intent = new Intent();
                    intent.putExtra("no_login", false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    checkPageCanFinish();
                }
            });
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPageCanFinish();
            }
        });

        // NoDoubleListener is used so that quick repeated taps don't send several login requests.
        // The checks stop at the first failure and show a toast for it.
        tv_login.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // The keyboard is hidden here only when the password field has focus. A
                    // failure while finding focus is logged and validation carries on.
                    if (getActivity().getWindow().getDecorView().findFocus() == et_pwd) {
                        Utils.hideSoftKeyboard(getActivity());
                    }
                } catch (Exception e) {
                    Log.e("LoginFragment", "no focus");
                }
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // Email mode requires a non-empty entry containing "@" and a non-empty password
                // field, which login then sends as the code.
                if (isForeign) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showLong(getActivity(), Res.getString("login_enter_email"), Gravity.CENTER);
                        return;
                    }
                    if (!phone.contains("@")) {
                        ToastUtils.showLong(getActivity(), Res.getString("login_email_count_error"), Gravity.CENTER);
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showLong(getActivity(), Res.getString("please_enter_passcode"), Gravity.CENTER);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        if (hasIdentity) {
                            ToastUtils.showLong(getActivity(), Res.getString("login_please_enter_your_phone_number_or_id_card"), Gravity.CENTER);
                        } else {
                            ToastUtils.showLong(getActivity(), Res.getString("login_please_enter_your_phone_number"), Gravity.CENTER);
                        }
                        return;
                    }
                    // A password is required only on the account tab. The message tab may leave it
                    // empty because login reads the code field instead.
                    if (TextUtils.isEmpty(pwd) && !isMesssageLogin) {
                        ToastUtils.showLong(getActivity(), Res.getString("login_please_enter_password"), Gravity.CENTER);
                        return;
                    }
                    // An 11-character entry must pass Utils.isMobile. Without hasIdentity, other
                    // lengths are not rejected here.
                    if (phone.length() == 11 && !Utils.isMobile(phone)) {
                        ToastUtils.showShort(getActivity(), getString(Res.getStringID("login_phone_error")), Gravity.CENTER);
                        return;
                    }
                    if (hasIdentity) {
                        try {
                            // An 18-character entry must pass IDCard.IDCardValidate. A
                            // ParseException is only printed, so the entry then goes on to the
                            // length check below.
                            if (phone.length() == 18 && !IDCard.IDCardValidate(phone)) {
                                ToastUtils.showLong(getActivity(), Res.getString("login_please_enter_correct_id_card"), Gravity.CENTER);
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // With ID login on, only lengths 11 and 18 are allowed. For example, a
                        // 15-character entry is rejected with the phone-number message.
                        if (phone.length() != 11 && phone.length() != 18) {
                            ToastUtils.showLong(getActivity(), Res.getString("login_please_enter_correct_phone_number"), Gravity.CENTER);
                            return;
                        }
                    }
                }
                // The agreement is checked only after the input passes, so input errors are
                // reported first.
                if (!checkAgress()) {
                    return;
                }
                Utils.hideSoftKeyboard(getActivity());
                if (isForeign) {
                    login(10, HomBiz.encrypt(phone), pwd, "", "");
                } else {
                    // Type 1 for an 11-character entry, 7 otherwise, and 10 in email mode. On the
                    // message tab login replaces all of these with 11. The entry is passed through
                    // HomBiz.encrypt before sending.
                    login(phone.length() == 11 ? 1 : 7, HomBiz.encrypt(phone), pwd, "", "");
                }
            }
        });
        if (tv_get_code != null) {
            tv_get_code.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A code request needs the agreement and a network connection, and getCode
                    // then checks the entry again.
                    if (!checkAgress()) {
                        return;
                    }
                    if (!NetTools.getInstance().isNetworkAvailable(getActivity())) {
                        ToastUtils.showLong(getActivity().getApplicationContext(), getString(Res.getStringID("no_net")), Gravity.CENTER);
                    } else {
                        getCode();
                    }
                }
            });
        }
        if (et_phone != null) {
            et_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The button is enabled only while no countdown runs (MyApplication.time is
                    // 0). Email mode needs more than one character and an "@". Phone mode needs
                    // exactly 11 characters that pass Utils.isMobile.
                    if (isForeign) {
                        if (charSequence.toString().length() > 1) {
                            String s = et_phone.getText().toString();
                            // The watcher reads MyApplication.time, not the time field. While a
                            // countdown runs, typing leaves the button in the handler's disabled
                            // state.
                            if (MyApplication.time == 0 && !TextUtils.isEmpty(s) && s.contains("@")) {
                                tv_get_code.setText(Res.getString("login_get_verification_code"));
                                AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, true);
                                tv_get_code.setEnabled(true);
                            } else {
                                if (MyApplication.time == 0) {
                                    tv_get_code.setText(Res.getString("login_get_verification_code"));
                                    AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                                    tv_get_code.setEnabled(false);
                                }
                            }
                        } else {
                            if (MyApplication.time == 0) {
                                tv_get_code.setText(Res.getString("login_get_verification_code"));
                                AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                                tv_get_code.setEnabled(false);
                            }
                        }
                    } else {
                        if (charSequence.toString().length() == 11) {
                            if (Utils.isMobile(charSequence.toString())) {
                                if (MyApplication.time == 0) {
                                    tv_get_code.setText(Res.getString("login_get_verification_code"));
                                    tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                                    tv_get_code.setEnabled(true);
                                }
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
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        if (tv_register != null) {
            tv_register.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Request code 0. onActivityResult puts the returned "phone" extra into
                    // et_phone.
                    startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 0);
                    redirectTransition();
                }
            });
        }
        if (tv_forget_pwd != null) {
            tv_forget_pwd.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                    redirectTransition();
                }
            });
        }
        if (tv_wechat != null) {
            tv_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A network state of 0 is treated as offline. Any other value lets the
                    // third-party flow start.
                    if (NetTools.getInstance().getNetworkState(getActivity()) != 0) {
                        thirdLogin("Wechat", 3);
                    } else {
                        ToastUtils.showShort(getActivity(), getString(Res.getStringID("no_net")));
                    }
                }
            });
        }
        if (tv_qq != null) {
            tv_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetTools.getInstance().getNetworkState(getActivity()) != 0) {
                        thirdLogin("QQ", 2);
                    } else {
                        ToastUtils.showShort(getActivity(), getString(Res.getStringID("no_net")));
                    }
                }
            });
        }
        if (tv_sina != null) {
            tv_sina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetTools.getInstance().getNetworkState(getActivity()) != 0) {
                        thirdLogin("SinaWeibo", 4);
                    } else {
                        ToastUtils.showShort(getActivity(), getString(Res.getStringID("no_net")));
                    }
                }
            });
        }
        // Listens for the get-user-data local broadcast and lets updateReceiver close the page
        // once it arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_getuserdata_action"));
    }

    /**
     * Checks the entry again, shows a loading dialog and asks UserBiz for an email code or a login
     * SMS code. Only result 200 starts the countdown, and any other result just shows the server
     * message.
     */
    private void getCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getActivity(), Res.getString(isForeign ? "login_enter_email" : "login_phone_count_error"), Gravity.CENTER);
            return;
        }
        if (isForeign && !phone.contains("@")) {
            ToastUtils.showLong(getActivity(), Res.getString("login_email_count_error"), Gravity.CENTER);
            return;
        }
        showLoading(getActivity(), Res.getString("loading"), true);
        if (isForeign) {
            UserBiz.getInstance().obtainEmailCheckCode(getActivity(), "", Urls.Email_CODE, 0, et_phone.getText().toString().trim(), null, "", new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int resultCode, String msg, String json) {
                    dismissLoading();
                    ToastUtils.showLong(getActivity(), msg, Gravity.CENTER);
                    if (resultCode == 200 && getActivity() != null) {
                        // On success time is reset to 60, the first handler tick runs at once, and
                        // TimeSerVice is started.
                        time = 60;
                        handler.sendEmptyMessage(0);
                        getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                    }
                }
            });
        } else {
            UserBiz.getInstance().obtainGeetestCode(getActivity(), "", Urls.LOGIN_SMS_CODE, 0, 1, phone, null, "", new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int resultCode, String msg, String json) {
                    dismissLoading();
                    ToastUtils.showLong(getContext(), msg);
                    if (resultCode == 200 && getActivity() != null) {
                        time = 60;
                        handler.sendEmptyMessage(0);
                        getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                    }
                }
            });
        }

    }

    /**
     * Sends one login request for form or third-party sign-in. The pwd argument carries a
     * password, an email code or "" depending on the caller, and the loginType passed in may be
     * replaced.
     */
    private void login(int loginType, String phone, String pwd, String nickName, String headImgUrl) {
        final boolean quick;
        String code = "";
        if (isForeign) {
            // In email mode the value typed into the password field is really the code, so it is
            // moved to code and pwd is cleared.
            code = pwd;
            pwd = "";
        }
        if (isMesssageLogin) {
            loginType = 11;
            code = et_message_code.getText().toString().trim();
        }
        // quick is true whenever no password is sent: email mode, the message tab, or a
        // third-party sign-in with pwd "". For example, an account-tab password login gives quick
        // false.
        quick = TextUtils.isEmpty(pwd);
        showLoading(getActivity(), Res.getString("login_logging"), true);
        MeBiz.getInstance().login(getActivity(), loginType, phone, pwd, BaseApplication.imei, nickName, headImgUrl, headImgUrl, code, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int resultCode, String msg, String json) {
                // This is reset on every response, including 999, so a third-party login's false
                // value lasts for one request only. Later calls follow the tab that is shown.
                isMesssageLogin = rl_message_login.getVisibility() == View.VISIBLE;
                dismissLoading();
                // 999 ends the flow without a toast, after the loading dialog is dismissed.
                if (999 == resultCode) {
                    return;
                }
                // On result 0 local actions 109 and 114 are broadcast. Then either action 112 is
                // broadcast, or user info is fetched and its callback records the statistics event
                // and broadcasts action 1110.
                if (resultCode == 0) {
                    BehaviourUtil.collectBehaviour(getActivity(), "", 0, 0, "", 1, 0, 0, 0);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 114));
                    if (MyApplication.canReceiverRefreshUserBroadcast) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                    } else {
                        MeBiz.getInstance().getUserInfo(getActivity(), new OnHttpRequestListener<UserInfoBean>() {
                            @Override
                            public void onResult(int resultCode, String msg, UserInfoBean obj) {
                                // Runs whatever result getUserInfo reports, so the login
                                // statistics are recorded even if that fetch fails.
                                uploadLogin(quick);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 1110));
                            }
                        });
                    }
                } else if (resultCode == 305) {
                    Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                    intent.putExtra("userId", msg);
                    startActivityForResult(intent, 1);
                    redirectTransition();
                } else {
                    ToastUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Builds the login statistics record. The method and label depend on quick, and lastLoginDays
     * counts whole days since the timestamp stored at the previous call.
     */
    private void uploadLogin(boolean quick) {
        JSBCStatisticNormalLoginModel loginModel = new JSBCStatisticNormalLoginModel();
        loginModel.loginMethod = quick ? JSBCLoginMethodType.JSBCLoginMethodCarrier.getValue() : JSBCLoginMethodType.JSBCLoginMethodPassword.getValue();
        loginModel.reqSource = "\u70b9\u51fb\u767b\u5f55";
        loginModel.loginType = quick ? "运营商一键登录" : "手机号";
        long lastLoginDays = Utils.obtainLongData(getActivity(), "lastLoginDays", 0);
        int days = 1;
        if (lastLoginDays != 0) {
            // Integer division by 86,400,000 ms drops partial days. For example, 3.5 days gives 3,
            // two hours gives 0, and 0 is raised to 1. With no stored value the count stays 1.
            days = (int) ((System.currentTimeMillis() - lastLoginDays) / (1000 * 60 * 60 * 24));
            if (days <= 0) {
                days = 1;
            }
        }
        loginModel.lastLoginDays = days;
        // stores the login time, read back above as the last login timestamp
        Utils.saveLongData(getActivity(), "lastLoginDays", System.currentTimeMillis());
        loginModel.firstLogin = "否";
        // User name, id and phone are copied only when a user info object is held. Otherwise those
        // fields stay unset.
        if (MyApplication.userInfoBean != null) {
            loginModel.loginUserName = MyApplication.userInfoBean.userName;
            loginModel.loginUserId = MyApplication.userInfoBean.uid;
            loginModel.loginMobile = MyApplication.userInfoBean.phone;
        }
        BehaviourUtil.collectBehaviour(getActivity(), loginModel);
    }

    /**
     * Shows the agree-first toast when the box is unchecked, and returns the checkbox state so
     * callers can stop early.
     */
    private boolean checkAgress() {
        if (!isAgree) {
            ToastUtils.showShort(getActivity(), Res.getString("login_please_agree_to_login_agreement"), Gravity.CENTER);
        }
        return isAgree;
    }

    private void thirdLogin(String platsForm, int type) {
        if (!checkAgress()) {
            return;
        }
        // Only the platform name is passed, and the type argument is not sent. accountType later
        // turns the returned name back into a code.
        Intent intent = new Intent(getActivity(), JSBCThirdLoginActivity.class);
        intent.putExtra("platFormName", platsForm);
        startActivityForResult(intent, 10086);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        String phone = data.getStringExtra("phone");
                        et_phone.setText(phone);
                    }
                    break;
                //第三方登录
                case 10086:
                    //获取第三方的id
                    String thirdId = data.getStringExtra("user_id");
                    if (!TextUtils.isEmpty(thirdId)) {
                        //获取头像、nick_name、type
                        String headImgUrl = data.getStringExtra("user_header_image");
                        String nickName = data.getStringExtra("user_nick_name");
                        String plateForm = data.getStringExtra("platFormName");
                        // Nicknames longer than 8 characters are cut to their first 8. For
                        // example, a 10-character name keeps characters 0 to 7.
                        if (!TextUtils.isEmpty(nickName) && nickName.length() > 8) {
                            nickName = nickName.substring(0, 8);
                        }
                        int type = accountType(plateForm);
                        // Cleared so that login keeps the platform type instead of forcing 11. The
                        // login callback sets it again from the visible tab.
                        isMesssageLogin = false;
                        login(type, thirdId, "", nickName, headImgUrl);
                    }
                    break;
            }
        }
    }

    /**
     * Maps the platform name back to the code used when the buttons were made visible: Wechat 3,
     * QQ 2, SinaWeibo 4, and any other name 0. The initial 3 is overwritten in every branch.
     */
    public int accountType(String platform) {
        int type = 3;
        switch (platform) {
            case "Wechat":
                type = 3;
                break;
            case "QQ":
                type = 2;
                break;
            case "SinaWeibo":
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }


    /**
     * Message 0 is one countdown tick that reschedules itself every 1000 ms while time is above 0.
     * Starting at 60, the button shows 60s down to 1s, then time returns to 60 and the button
     * turns back on if et_phone has text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Ticks stop once the fragment has no activity or the activity is finishing.
                    // No further message is queued, so the countdown ends there.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (time > 0) {
                        tv_get_code.setText(Res.getString("login_reget") + "(" + time + "s)");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                        tv_get_code.setEnabled(false);
                        time--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        time = 60;
                        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
                            tv_get_code.setText(Res.getString("login_get_verification_code"));
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                            AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, true);
                            tv_get_code.setEnabled(true);
                        } else {
                            tv_get_code.setText(Res.getString("login_get_verification_code"));
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_get_code, 64, false);
                            tv_get_code.setEnabled(false);
                        }

                    }
                    break;
                // Message 1 restarts the countdown from 60 with an immediate tick.
                case 1:
                    time = 60;
                    handler.sendEmptyMessage(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Copies the stored "uid" into the shared user info object if it exists. It then
            // returns that object with no_login true and finishes the host activity.
            String uid = Utils.obtainData(getActivity(), "uid", "");
            if (MyApplication.userInfoBean != null) {
                MyApplication.userInfoBean.uid = uid;
            }
            Intent getIntent = new Intent();
            getIntent.putExtra("data", MyApplication.userInfoBean);
            getIntent.putExtra("no_login", true);
            getActivity().setResult(Activity.RESULT_OK, getIntent);
            getActivity().finish();
        }
    };

    @Override
    public void onDestroy() {
        // Clearing MyApplication.time stops the next instance of this screen from resuming the
        // countdown in initData, and lets the text watcher enable the button again.
        MyApplication.time = 0;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
