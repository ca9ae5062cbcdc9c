/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, region, birthday) and
 * offers logout plus links to the privacy, agreement and identity pages. onViewCreated binds the
 * views, wires the listeners, then loads the profile and the province/city/district tree, reusing
 * the tree cached in MyApplication.Prolist when there is one. The nickname dialog, gender popup,
 * region picker, date picker and avatar upload each build a small JSONObject and pass it to
 * editPersonInfo. That method re-renders the page through setUserInfo from the server's reply.
 * Avatar changes run camera or gallery → SysPhotoCropper → uploadImage, then finish through either
 * a QiNiu callback or an OSS upload that reports back through the Handler.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.IdentityVerificationActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.jsbcoss.OssUploadBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.MessageEvent;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ImageUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PhotoCropCallBack;
import com.android.jsbcmasterapp.utils.SysPhotoCropper;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.EditTextDialog;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SelectGenderPopupWindow;
import com.android.jsbcmasterapp.view.SelectPicDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：个人信息页面
 */

public class PersonalInformationFragment extends BaseFragment implements SelectPicDialog.PhotoChooseListener, EditTextDialog.SendNameListener, SelectGenderPopupWindow.GenderChooseListener {

    /**
     * First level of the region picker. After data loads it is the same list object as
     * MyApplication.Prolist, assigned by reference, so it is not a copy.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Second level, parallel to options1Items: entry i holds the cities of province i, filled by
     * setAreaData.
     */
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    /**
     * Third level, indexed [i][c]: the districts of city c in province i. A city without districts
     * gets one AreaBean with an empty name, so that index still exists.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();


    private ImageView iv_back, iv_head;
    private RelativeLayout rl_change_image, rl_nick_name, rl_identity, rl_area, rl_date;
    private TextView tv_nick_name, tv_area, tv_date, tv_exit, tv_secret, tv_service,tv_gender;


    private SelectGenderPopupWindow selectGenderPopupWindow;

    /**
     * Downsampled bitmap decoded from the cropped image in the crop callback.
     */
    private Bitmap bitmap = null;
    /**
     * Path of the cropped image file, taken from the crop Uri and passed to uploadImage.
     */
    private String headUrl;

    /**
     * Request codes that onActivityResult matches to read back a "name" or "area" extra.
     */
    private final int EDITNICKNAME = 0, EDITAREA = 1;

    /**
     * Province index preselected in the region picker. setAreaData sets it, and it stays 0 when no
     * province name matches.
     */
    private int selectArea = 0;

    /**
     * Set once a nickname or avatar edit has been sent. onBackPress then reports RESULT_OK to the
     * host activity.
     */
    private boolean isEditName = false, isEditPic = false;

    private SelectPicDialog picPopupWindow;

    /**
     * Watches the soft keyboard so the nickname dialog can be dismissed when the keyboard closes.
     */
    private KeyboardWatcher keyboardWatcher;
    private EditTextDialog editTextDialog;

    /**
     * Drives camera or gallery capture and cropping. takePhoto, pickPhoto,
     * onRequestPermissionsResult and onActivityResult all dereference it, so it has to be created
     * in initListener before they run.
     */
    private SysPhotoCropper sysPhotoCropper;


    /**
     * Inflates the title layout and the back-button layout into the base fragment's bar, then
     * returns the page layout id.
     */
    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("activity_personal_information");
    }

    /**
     * The order matters: the listeners use the views found in initViews, and the async callbacks
     * started by initData write into those same views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initViews(view);


        initListener();


        initData();
    }

    private void initViews(View view) {

        // Keeps the soft keyboard hidden when the page opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        iv_back = (ImageView) view.findViewById(Res.getWidgetID("iv_back"));
        rl_change_image = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_change_image"));
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        rl_nick_name = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_nick_name"));
        tv_nick_name = (TextView) view.findViewById(Res.getWidgetID("tv_nick_name"));
        tv_gender = (TextView) view.findViewById(Res.getWidgetID("tv_gender"));
        rl_area = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_area"));
        tv_area = (TextView) view.findViewById(Res.getWidgetID("tv_area"));
        rl_date = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_date"));
        tv_date = (TextView) view.findViewById(Res.getWidgetID("tv_date"));
        tv_exit = (TextView) view.findViewById(Res.getWidgetID("tv_exit"));
        // Applies the app theme colour to the logout button.
        AppSettingConfig.updatePackageThemeButtonColor(getContext(), tv_exit, 64.0F);
        tv_secret = (TextView) view.findViewById(Res.getWidgetID("tv_secret"));
        tv_service = (TextView) view.findViewById(Res.getWidgetID("tv_service"));

        tv_title.setText(Res.getString("personal_information_title"));
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));

        //设置分隔线
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams paramsForLine = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        // The divider under the title bar is made 10dp tall, converted to pixels for the current
        // screen density.
        paramsForLine.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(paramsForLine);

        rl_identity = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_identity"));
        // The identity verification row is shown only when the realname setting is non-zero.
        if (AppSettingConfig.realname == 0) {
            rl_identity.setVisibility(View.GONE);
        } else {
            rl_identity.setVisibility(View.VISIBLE);
        }

        // The region row is hidden unless the default locale is "zh". initData still loads the
        // province data either way.
        if (!AppSettingConfig.defLocale.equals("zh")) {
            rl_area.setVisibility(View.GONE);
        }

    }


    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPress();
            }
        });

        rl_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });

        rl_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap. The field keeps the latest one so the
                // keyboard watcher can dismiss it, and the dialog reports the entered text through
                // sendName.
                editTextDialog = new EditTextDialog(getActivity());
                editTextDialog.setSendNameListener(PersonalInformationFragment.this);
                editTextDialog.show();
            }
        });

        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at once when the province list is cached. Otherwise it only
                // fetches and flattens the data, and the picker opens on the next tap.
                if (MyApplication.Prolist != null && MyApplication.Prolist.size() > 0) {
                    showAreaDialog();
                } else {
                    getAddress();
                }
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDate();
            }
        });

        sysPhotoCropper = new SysPhotoCropper(getActivity(), new PhotoCropCallBack() {
            @Override
            public void onPhotoCropped(Uri uri) {
                // ImageUtils.resetOptions is given 360000 as its size limit before the stream is
                // decoded, so a large photo is not decoded at full size.
                BitmapFactory.Options options = ImageUtils.getOptions();
                int size = 360000;
                try {
                    ImageUtils.resetOptions(options, size);


                    // try-with-resources closes the content stream even if decoding throws. An
                    // IOException is only logged, and the upload below still runs.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The file path from the Uri, not the decoded bitmap, is what gets uploaded.
                headUrl = uri.getPath();
                uploadImage(headUrl);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showLong(getActivity(), message);
            }
        });

        // Logout clears the saved token first. It then resets the app-wide alias and user bean,
        // and notifies listeners through a login broadcast, EventBus message "2", and broadcast
        // actions 109 and 112, before the page tries to finish.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除保存的用户数据
                TokenUtils.getInstance().clearToken(getActivity());
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                        .sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                MyApplication.setUserAlias(null);
                MyApplication.userInfoBean = null;

                EventBus.getDefault().post(new MessageEvent("2"));

                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                                .putExtra("action", 109));

                // RESULT_OK is set so the calling screen knows the user state changed.
                getActivity().setResult(Activity.RESULT_OK);
                LocalBroadcastManager.getInstance(getActivity())
                        .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                                .putExtra("action", 112));
                checkPageCanFinish();
            }
        });

        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isShowing, int keyboardHeight) {
                // Only the hide event is handled: closing the keyboard also closes the nickname
                // dialog, if one was created.
                if (!isShowing) {
                    if (editTextDialog != null) {
                        editTextDialog.dismiss();
                    }
                }
            }
        });

        tv_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy and agreement pages are web pages under the "javascript" server base
                // URL, opened in WebJSActivity.
                ActivityRedirectUtils.startActivity(getActivity(), new Intent(getActivity(), WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "info/privacy/index.html"));
            }
        });

        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRedirectUtils.startActivity(getActivity(), new Intent(getActivity(), WebJSActivity.class).putExtra("url", Urls.serverMap.get("javascript") + "info/agreement/index.html"));

            }
        });

        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender();
            }
        });

        rl_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRedirectUtils.startActivity(getActivity(), new Intent(getActivity(), IdentityVerificationActivity.class));
            }
        });
    }


    private void selectGender() {

        // A new popup is built each time. The field keeps it so malePick and femalePick can
        // dismiss it.
        selectGenderPopupWindow = new SelectGenderPopupWindow(getActivity());

        selectGenderPopupWindow.setGenderChooseListener(this);

        selectGenderPopupWindow.show();

    }


    private void initData() {
        getUserData();

        // Uses the cached province list when it exists; otherwise it requests one from the server.
        if (MyApplication.Prolist != null && MyApplication.Prolist.size() >= 0) {

            // The cached list is shared by reference, so options1Items and MyApplication.Prolist
            // are the same object.
            options1Items = MyApplication.Prolist;
            setAreaData();
        } else {
            getAddress();
        }

    }


    private void showAreaDialog() {
        // The callback receives one index per level. Each level falls back to an empty name and id
        // 0 when its list is empty.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Names are joined with no separator. Picking province 2, city 0, district 3 gives
                // options1Items[2]'s text + options2Items[2][0].name +
                // options3Items[2][0][3].name. A city padded with the blank district adds nothing
                // to the label.
                String tx = (options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "")
                        + (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).name : "")
                        + ((options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) ? options3Items.get(options1).get(options2).get(options3).name : "");

                int provinceId = options1Items.size() > 0 ? options1Items.get(options1).id : 0;
                int cityId = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).id : 0;
                int districtId = (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) ? options3Items.get(options1).get(options2).get(options3).id : 0;

                // All three ids go into a single edit request, so a region change is one server
                // call.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("provinceId", provinceId);
                    jsonObject.put("cityId", cityId);
                    jsonObject.put("districtId", districtId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //提交地址信息
                editPersonInfo(jsonObject);

                // The label is set as soon as the request is sent, without waiting for the reply.
                // setUserInfo later replaces it with the server's address when that is non-empty.
                tv_area.setText(tx);

            }
        })
                .setTitleText(Res.getString("personal_city_selection"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();


        // The three lists must line up by index, which setAreaData guarantees. The picker then
        // preselects the province index found there.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        //设置默认值
        pvOptions.setSelectOptions(selectArea);
        pvOptions.show();
    }

    private void chooseDate() {

        Calendar calendar = Calendar.getInstance();
        // Opens at today's date. The date-set listener is null because the positive button below
        // reads the picker directly.
        DatePickerDialog mDialog = new DatePickerDialog(getActivity(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, Res.getString("confirm_text"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Focus is cleared so the picker takes any value still being typed before it is
                // read.
                View v = mDialog.getCurrentFocus();
                if (v != null) {
                    v.clearFocus();
                }
                DatePicker picker = mDialog.getDatePicker();
                int year = picker.getYear();
                // getMonth is zero-based, hence the +1 in the string below.
                int monthOfYear = picker.getMonth();
                int dayOfMonth = picker.getDayOfMonth();
                // Builds a yyyy/MM/dd string with the month zero-padded and the day left as is:
                // year 1990, month index 2, day 5 gives "1990/03/5". The string is then parsed
                // back to epoch milliseconds.
                long selectTime = Utils.changeDate2Stamp(year + "/" + (monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "/" + dayOfMonth, "yyyy/MM/dd");
                // Only a date whose timestamp is earlier than the current time is accepted; any
                // other date shows a toast and sends nothing.
                if (System.currentTimeMillis() > selectTime) {
                    tv_date.setText(year + "/" + (monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "/" + dayOfMonth);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The server receives the birthday in seconds, so 1000000000000 ms is sent
                        // as 1000000000.
                        jsonObject.put("birthday", (selectTime / 1000));
                        editPersonInfo(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(getActivity(), Res.getString("personal_date_selection"));
                }
            }

        });
        // Cancel only closes the dialog.
        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Res.getString("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mDialog.show();
    }

    // OSS 上传完成后回调，携带上传后的文件地址
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only message 6003 is handled. Its "fileUrl" bundle entry is sent as the new
            // userPortrait, the same request the QiNiu branch of uploadImage makes.
            switch (message.what) {
                case 6003:

                    String fileUrl = message.getData().getString("fileUrl");

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userPortrait", fileUrl);
                        editPersonInfo(jsonObject);
                        // isEditPic is set once the request has been sent, whatever the server
                        // later answers.
                        isEditPic = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    private void uploadImage(final String headUrl) {

        // isWS selects the uploader. When it is false, the file goes to QiNiu through MeBiz and
        // the callback sends the URL. When it is true, OssUploadBiz uploads it and reports back
        // through the handler.
        if (!ClassPathUtils.isWS(getActivity())) {
            MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 1, headUrl, "userportrait", new OnHttpUpLoadQiNiuListener<String>() {
                @Override
                public void onResult(int code, String msg, String key, String hash, String bucket, String fileUrl) {
                    // Only code 200 triggers the profile edit; any other result is dropped without
                    // a message.
                    if (code == 200) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userPortrait", fileUrl);
                            editPersonInfo(jsonObject);
                            isEditPic = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onProgress(double percent) {

                }
            });
        } else {
            OssUploadBiz ossUploadBiz = new OssUploadBiz();
            // The object name is the last path segment, so "/a/b/crop.jpg" gives "crop.jpg". A
            // path with no "/" yields the whole string, because lastIndexOf returns -1 and the
            // substring then starts at 0.
            String fileName = headUrl.substring(headUrl.lastIndexOf("/") + 1);
            ossUploadBiz.ossUpload(getActivity(), fileName, headUrl, handler);
        }
    }

    /**
     * Every edit path calls this method. It stops with a toast when offline, sends the partial
     * JSON, and toasts the server message. On code 200 with a body, it re-renders the page from
     * the returned UserInfoBean.
     */
    public void editPersonInfo(final JSONObject jsonObject) {
        if (!NetTools.getInstance().hasNet(getActivity())) {
            ToastUtils.showLong(getActivity(), Res.getString("no_network_connection"));
            return;
        }

        UserBiz.getInstance().editUserInfo(getActivity(), jsonObject, new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean result) {
                // The reply can arrive after the fragment has detached, so the activity is checked
                // before the toast.
                if (getActivity() != null) {
                    ToastUtils.toast(getActivity(), msg);
                }
                if (code == 200 && result != null) {
                    setUserInfo(result);
                    try {
                        // A non-empty userPortrait in the sent JSON marks an avatar edit, which
                        // also shows a success notice.
                        String userImg = JsonUtils.validStringIsNull(jsonObject, "userPortrait");
                        if (!TextUtils.isEmpty(userImg)) {
                            new GeneralNoticeSingleDialog(getActivity(), Res.getString("edit_headImg_success"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取地址信息
     */
    private void getAddress() {
        // When offline, the method shows a toast and returns without retrying, leaving the picker
        // lists empty.
        if (!NetTools.getInstance().hasNet(getActivity())) {
            ToastUtils.showLong(getActivity(), Res.getString("no_network_connection"));
            return;
        }

        MeBiz.getInstance().getAddress(getActivity(), new OnHttpRequestListener<List<ProvinceBean>>() {
            @Override
            public void onResult(int code, String msg, List<ProvinceBean> result) {
                // Any non-null result is cached app-wide, whatever the code, and then flattened
                // into the picker levels.
                if (result != null) {

                    MyApplication.Prolist = result;
                    options1Items = MyApplication.Prolist;
                    setAreaData();
                }
            }
        });
    }

    private void getUserData() {
        // Falls back to the app-wide cached bean when the request returns no result. If neither
        // exists, the views keep their layout defaults.
        MeBiz.getInstance().getUserInfo(getActivity(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean result) {
                if (result != null) {
                    setUserInfo(result);
                } else if (MyApplication.userInfoBean != null) {
                    setUserInfo(MyApplication.userInfoBean);
                }
            }
        });
    }

    private void setUserInfo(UserInfoBean result) {
        // Callbacks can arrive after detach; with no activity, nothing is touched.
        if (getActivity() == null) return;
        // When not logged in, only the nickname shows the "unlogin" text and the rest of the bean
        // is ignored.
        if (!Configs.isLogin(getActivity())) {// 未登录...
            tv_nick_name.setText(Res.getStringID("unlogin"));
        } else {
            if (result != null) {
                //昵称
                if (!TextUtils.isEmpty(result.userName)) {
                    tv_nick_name.setText(result.userName);
                } else if (Utils.obtainIntData(getActivity(), "platform", 0) == 1 && !TextUtils.isEmpty(result.phone)) {
                    //如果昵称为空并且是手机号注册的使用隐藏手机号
                    String phone = Utils.hideFourNumberToStar(result.phone);
                    tv_nick_name.setText(phone);
                }

                // The portrait URL is saved under "user_photo" even when it is empty, so the
                // stored value always follows the latest bean.
                Utils.saveData(getActivity().getApplicationContext(), "user_photo", result.userPortrait);
                //头像
                if (!TextUtils.isEmpty(result.userPortrait)) {
                    ImageLoader.getInstance().displayImage(result.userPortrait, iv_head, MyApplication.initDisplayImageOptions(getActivity()));
                }
                //生日
                if (!TextUtils.isEmpty(result.birthday)) {
                    tv_date.setText(result.birthday);
                }
                //地址
                if (!TextUtils.isEmpty(result.address)) {
                    tv_area.setText(result.address);
                }
                //性别
                if (!TextUtils.isEmpty(result.gender)) {
                    // A gender equal to the literal shows the male label, any other non-empty
                    // value shows the female label, and an empty value shows the not-selected
                    // text.
                    tv_gender.setText(result.gender.equals("男")?Res.getString("personal_information_gender_male"):Res.getString("personal_information_gender_female"));
                } else {
                    tv_gender.setText(Res.getString("personal_no_selection"));
                }
            }
        }
    }

    private void setAreaData() {
        if (options1Items == null && options1Items.size() == 0) return;


        // Chooses the default province by exact name match. When several match, the last one wins;
        // when none matches, selectArea keeps its value.
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).name.equals("江苏省")) {
                selectArea = i;
            }
        }

        /**
         * 添加选项2和选项3
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // A province with a null city list still gets empty entries at levels two and three,
            // so the indexes stay aligned with options1Items.
            if (options1Items.get(i).cityList != null)
                for (int c = 0; c < options1Items.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                    String CityName = options1Items.get(i).cityList.get(c).name;
                    CityList.add(options1Items.get(i).cityList.get(c));//添加城市

                    ArrayList<AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                    //如果无地区数据，添加一个空的地区占位，否则二级列表会很尴尬。
                    //如果有地区数据的话就添加地区数据
                    if (options1Items.get(i).cityList.get(c).areaList != null && options1Items.get(i).cityList.get(c).areaList.size() != 0) {
                        City_AreaList.addAll(options1Items.get(i).cityList.get(c).areaList);
                    } else {
                        AreaBean areaBean = new AreaBean();
                        areaBean.name = "";
                        // The placeholder makes [i][c] exist at the third level, so the picker can
                        // index a city that has no districts.
                        City_AreaList.add(areaBean);

                    }

                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }


    private void selectPic() {

        // The dialog reports the user's choice through takePhoto or pickPhoto.
        picPopupWindow = new SelectPicDialog(getActivity());
        picPopupWindow.setPhotoChooseListener(this);
        picPopupWindow.show();
    }

    @Override
    public void takePhoto() {
        picPopupWindow.dismiss();
        // Without permission, the check requests it under code 102, and onRequestPermissionsResult
        // starts the camera once it is granted.
        if (checkCameraPermession()) {
            sysPhotoCropper.cropForCamera();
        }
    }

    @Override
    public void pickPhoto() {
        picPopupWindow.dismiss();
        if (checkGRANTEDPermession()) {
            sysPhotoCropper.cropForGallery();
        }
    }

    /**
     * 权限检测
     */
    private boolean checkGRANTEDPermession() {
        // Request code 101 tells onRequestPermissionsResult to open the gallery after a grant.
        int REQUESTCODE = 101;
        return JSBCPermessionUtils.checkPermission(getActivity(), Configs.getImagePermssion(), "avatarAlbum", REQUESTCODE, null);
    }

    private boolean checkCameraPermession() {
        int REQUESTCODE = 102;
        return JSBCPermessionUtils.checkPermission(getActivity(), Configs.PERMESSION_CAMERA, "avatarCam", REQUESTCODE, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and 0 is the granted value. A denial under any request
        // code shows the no-permission notice.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == 101) {
                sysPhotoCropper.cropForGallery();
            } else if (requestCode == 102) {
                sysPhotoCropper.cropForCamera();
            }
        } else {
            PermessionUtils.showNoPermission(getActivity());
        }
    }

    @Override
    public void sendName(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", name);
            editPersonInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The flag is set even when the request is skipped offline or fails.
        isEditName = true;
    }

    @Override
    public void onBackPress() {
        // RESULT_OK is set only after a nickname or avatar edit was sent. Broadcast action 112 is
        // sent in either case before the page tries to finish.
        if (isEditName || isEditPic) {
            getActivity().setResult(Activity.RESULT_OK);

        }
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action", 112));
        checkPageCanFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored entirely. The cropper gets the first claim on an OK result,
        // and only codes it does not handle reach the switch and super.
        if (resultCode != Activity.RESULT_OK) return;
        if (sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case EDITNICKNAME:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    tv_nick_name.setText(name);
                }
                break;
            case EDITAREA:
                if (data != null) {
                    String area = data.getStringExtra("area");
                    tv_area.setText(area);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void malePick() {
        selectGenderPopupWindow.dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            // The server receives GenderId 1 here and 2 from femalePick. setUserInfo then shows
            // the gender string returned in the reply.
            jsonObject.put("GenderId", 1);
            editPersonInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void femalePick() {
        selectGenderPopupWindow.dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GenderId", 2);
            editPersonInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
