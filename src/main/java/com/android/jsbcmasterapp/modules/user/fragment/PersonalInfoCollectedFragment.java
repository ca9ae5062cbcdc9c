/*
 * Lists the kinds of personal information the app collects. Tapping an item opens
 * PersonalInfoCollectDetailFragment inside CommonActivity with a title, an optional image, the
 * current value, a purpose text and a usage-scene text. Account values come from
 * MyApplication.userInfoBean when Configs.isLogin reports a logged-in user; otherwise an unlogged
 * placeholder is shown, and blank values show a not-set placeholder. The device, location,
 * image/video and voice items show text that does not depend on login. The authorization item
 * opens AuthWebFragment only for logged-in users.
 */
package com.android.jsbcmasterapp.modules.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

public class PersonalInfoCollectedFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        // Sets up the back button and centre title before returning the layout id; the base
        // class's tv_title is then filled in onViewCreated.
        addLeftBackCenterTitle();

        return Res.getLayoutID("personalinfo_collect_layout");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        tv_title.setText(Res.getStringID("user_info_list_title"));

        getView(view, Res.getWidgetID("headpic_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the avatar item is throttled by Utils.isNotFastClick; the other
                        // items open on every tap.
                        if (Utils.isNotFastClick()) {
                            // When logged in the portrait goes as the image and content is null;
                            // when logged out the image is null and content is the unlogged text,
                            // so exactly one of the two is set.
                            openDetail(
                                    Res.getString("user_info_list_avatar"),
                                    Configs.isLogin(getActivity()) ? MyApplication.userInfoBean.userPortrait : null,
                                    !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") : null,
                                    Res.getString("user_info_list_purpose_content"),
                                    Res.getString("user_info_list_use_scene_content")
                            );
                        }
                    }
                });

        getView(view, Res.getWidgetID("nick_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nickname shows no image. Its value is the unlogged text, the not-set
                        // text when userName is empty, or the name itself; it reuses the general
                        // purpose text and the phone usage-scene text.
                        openDetail(
                                Res.getString("user_info_list_nickname"),
                                null,
                                !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                        (TextUtils.isEmpty(MyApplication.userInfoBean.userName) ? Res.getString("user_info_list_un_set") : MyApplication.userInfoBean.userName),
                                Res.getString("user_info_list_purpose_content"),
                                Res.getString("user_info_list_phone_use_scene_content")
                        );
                    }
                });
        getView(view, Res.getWidgetID("phone_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A set phone number is passed through Utils.hideFourNumberToStar before
                        // display, never shown raw.
                        openDetail(
                                Res.getString("user_info_list_phone_number"),
                                null,
                                !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                        (TextUtils.isEmpty(MyApplication.userInfoBean.phone) ? Res.getString("user_info_list_un_set") : Utils.hideFourNumberToStar(MyApplication.userInfoBean.phone)),
                                Res.getString("user_info_list_phone_purpose_content"),
                                Res.getString("user_info_list_phone_use_scene_content")
                        );
                    }
                });

        getView(view, Res.getWidgetID("idcard_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ID number is shown exactly as stored in maskedIDNumber.
                        openDetail(
                                Res.getString("user_info_list_id_card_number"),
                                null,
                                !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                        (TextUtils.isEmpty(MyApplication.userInfoBean.maskedIDNumber) ? Res.getString("user_info_list_un_set") : MyApplication.userInfoBean.maskedIDNumber),
                                Res.getString("user_info_list_id_card_number_purpose_content"),
                                Res.getString("user_info_list_id_card_number_use_scene_content")
                        );
                    }
                });

        getView(view, Res.getWidgetID("gender_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resolves the login and not-set placeholders first, then swaps the stored
                        // values 男 and 女 for localized male and female strings. Any other value,
                        // placeholders included, passes through unchanged. This item reuses the
                        // birthday purpose text.
                        String gender = !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                (TextUtils.isEmpty(MyApplication.userInfoBean.gender) ? Res.getString("user_info_list_un_set") : MyApplication.userInfoBean.gender);
                        if (gender.equals("男")) {
                            gender = Res.getString("personal_information_gender_male");
                        } else if (gender.equals("女")) {
                            gender = Res.getString("personal_information_gender_female");
                        }
                        openDetail(
                                Res.getString("user_info_list_gender"),
                                null,
                                gender,
                                Res.getString("user_info_list_birthday_purpose_content"),
                                Res.getString("user_info_list_use_scene_content")
                        );
                    }
                });

        getView(view, Res.getWidgetID("address_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or whitespace-only address counts as not set, e.g. "  " shows the
                        // not-set text; any other address is shown untrimmed.
                        openDetail(
                                Res.getString("user_info_list_location_place"),
                                null,
                                !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                        (MyApplication.userInfoBean.address == null || TextUtils.isEmpty(MyApplication.userInfoBean.address.trim()) ? Res.getString("user_info_list_un_set") : MyApplication.userInfoBean.address),
                                Res.getString("user_info_list_location_place_purpose_content"),
                                Res.getString("user_info_list_location_place_use_scene_content")
                        );
                    }
                });

        getView(view, Res.getWidgetID("birth_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty birthday or the epoch date "1970-01-01" counts as not set.
                        openDetail(
                                Res.getString("user_info_list_birthday"),
                                null,
                                !Configs.isLogin(getActivity()) ? Res.getString("user_info_list_unlogin") :
                                        ((TextUtils.isEmpty(MyApplication.userInfoBean.birthday) || "1970-01-01".equals(MyApplication.userInfoBean.birthday)) ? Res.getString("user_info_list_un_set") : MyApplication.userInfoBean.birthday),
                                Res.getString("user_info_list_birthday_purpose_content"),
                                Res.getString("user_info_list_birthday_use_scene_content")
                        );
                    }
                });
        getView(view, Res.getWidgetID("device_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown whether or not the user is logged in: manufacturer and model are
                        // uppercased and joined by a space, e.g. "abc" and "x1" give "ABC X1".
                        // Both fields must be non-null.
                        openDetail(
                                Res.getString("user_info_list_login_device"),
                                null,
                                MyApplication.manufacturer.toUpperCase() + " " + MyApplication.phoneModel.toUpperCase(),
                                Res.getString("user_info_list_login_device_purpose_content"),
                                Res.getString("user_info_list_login_device_use_scene_content")
                        );
                    }
                });


        getView(view, Res.getWidgetID("local_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The location, image/video and voice items carry only fixed descriptive
                        // resource text, with no user data.
                        openDetail(
                                Res.getString("user_info_list_location"),
                                null,
                                Res.getString("user_info_list_location_content_des"),
                                Res.getString("user_info_list_location_purpose_content"),
                                Res.getString("user_info_list_location_use_scene_content")
                        );
                    }
                });


        getView(view, Res.getWidgetID("img_video_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(
                                Res.getString("user_info_list_image_and_video"),
                                null,
                                Res.getString("user_info_list_image_and_video_content_des"),
                                Res.getString("user_info_list_image_and_video_purpose_content"),
                                Res.getString("user_info_list_image_and_video_use_scene_content")
                        );
                    }
                });
        getView(view, Res.getWidgetID("voice_tv"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(
                                Res.getString("user_info_list_voice"),
                                null,
                                Res.getString("user_info_list_voice_content_des"),
                                Res.getString("user_info_list_voice_purpose_content"),
                                Res.getString("user_info_list_voice_use_scene_content")
                        );
                    }
                });

        getView(view, Res.getWidgetID("authweb_tv"))
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the authorization page in CommonActivity only for a logged-in
                        // user; otherwise it shows a centred toast asking the user to log in
                        // first.
                        if (Configs.isLogin(getActivity())){
                            ActivityRedirectUtils.startActivity(getActivity(),
                                    new Intent(getActivity(),
                                            CommonActivity.class)
                                            .putExtra("fragment_path", AuthWebFragment.class.getName()));

                        }else {
                            ToastUtils.showShort(getActivity(), Res.getString("user_info_list_look_after_login"), Gravity.CENTER);

                        }
                    }
                });
    }

    /**
     * Packs the item into extras for the detail fragment: "intent" carries the purpose text and
     * "scene" the usage text, and a null img or content is passed as is.
     */
    private void openDetail(String title,String img,String content,String intent,String use){
        ActivityRedirectUtils.startActivity(getActivity(),
                new Intent(getActivity(),
                        CommonActivity.class)
                        .putExtra("fragment_path", PersonalInfoCollectDetailFragment.class.getName())
                        .putExtra("title",title)
                        .putExtra("img",img)
                        .putExtra("content",content)
                        .putExtra("intent",intent)
                        .putExtra("scene",use));
    }
}
