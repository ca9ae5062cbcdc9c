/*
 * Feedback screen where the user enters up to 200 characters of text and an optional mobile
 * number, and can attach one cropped photo from the camera or gallery. Submitting validates the
 * inputs, copies them into the content and phone fields and shows a loading dialog. It then either
 * uploads the photo first or calls commitFeekBack straight away. When ClassPathUtils.isWS is true
 * the photo goes to OSS and the result comes back through handler; otherwise it goes through
 * MeBiz's Qiniu upload callback. Both success paths pass the returned URL to commitFeekBack.
 * Picking a photo runs from SelectPicDialog through takePhoto or pickPhoto and a permission check
 * into SysPhotoCropper, whose callback sets the preview and selectImageUrl.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.jsbcoss.OssUploadBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ImageUtils;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PhotoCropCallBack;
import com.android.jsbcmasterapp.utils.SysPhotoCropper;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SelectPicDialog;

import java.io.IOException;
import java.io.InputStream;

//意见反馈界面
public class FeedBackFragment extends BaseFragment implements SelectPicDialog.PhotoChooseListener {
    // view初始化
    private ImageView iv_back;// 返回
    private EditText et_content;// 文本框输入内容
    private EditText et_phone;// 手机号
    private ImageView iv_image;// 图片选择
    private TextView tv_submit;// 提交

    private SelectPicDialog picPopupWindow; // 调出弹窗选择图片
    /**
     * Preview decoded from the latest cropped photo; it is only shown in iv_image, while the
     * upload works from selectImageUrl.
     */
    private Bitmap bitmap = null;
    private SysPhotoCropper sysPhotoCropper;// 从系统的camera拍摄或系统的gallery选择后进行裁切
    /**
     * Path of the cropped photo, set in onPhotoCropped; when it is non-empty, submit uploads the
     * image before sending the feedback.
     */
    private String selectImageUrl;//本地图片路径

    /**
     * URL of the uploaded image, filled by whichever upload path succeeds just before it is handed
     * to commitFeekBack.
     */
    private String headUrl = "";
    private String mtoken = "";// 七牛token
    private String mdomainName = "";// 七牛域名
    /**
     * Validated text and phone are copied here by submit, so commitFeekBack, which may run later
     * from an upload callback, sends the values checked at submit time instead of rereading the
     * inputs.
     */
    String content;//内容
    String phone;//手机号

    /**
     * Besides returning the content layout id, this inflates the title and back-button layouts and
     * adds them to the base fragment's bar as a side effect.
     */
    @Override
    protected int getLayoutId() {
        View titleView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(titleView);
        View backView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(backView);
        return Res.getLayoutID("activity_feed_back");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initListener attaches click handlers to them.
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
        et_content = view.findViewById(Res.getWidgetID("et_content"));// 文本框输入内容
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));// 手机号
        iv_image = view.findViewById(Res.getWidgetID("iv_image"));// 图片选择
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));// 提交


        // tv_title and view_line are not declared here and come from the base fragment.
        tv_title.setText(Res.getStringID("user_feedback"));
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        // The cast requires view_line to sit in a RelativeLayout; its height becomes 10 dp
        // converted to pixels for the screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line
                .getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);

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
        iv_image.setOnClickListener(new View.OnClickListener() {// 图片选择
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                Utils.hideSoftKeyboard(getActivity());
                selectPic();
            }
        });

        // The cropper is created once here and shared by takePhoto, pickPhoto,
        // onRequestPermissionsResult and onActivityResult, so none of those may run before
        // initListener.
        sysPhotoCropper = new SysPhotoCropper(getActivity(), new PhotoCropCallBack() {

            @Override
            public void onPhotoCropped(Uri uri) {
                // The decode options from ImageUtils are adjusted by resetOptions with the value
                // 360000 before the stream is decoded.
                BitmapFactory.Options options = ImageUtils.getOptions();
                try {
                    ImageUtils.resetOptions(options, 360000);
                    InputStream is = getActivity().getContentResolver().openInputStream(uri);
                    // The inner finally closes the stream even if decoding throws. An IOException
                    // from opening or closing is only printed, which leaves bitmap at its previous
                    // value, while the path below is still recorded.
                    try {
                        bitmap = BitmapFactory.decodeStream(is,
                                null, options);
                    } finally {
                        if (is != null) {
                            is.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                iv_image.setImageBitmap(bitmap);
                // This path is what the upload reads later, so every completed crop marks the form
                // as having an image.
                selectImageUrl = uri.getPath();
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showLong(getActivity(), message);
            }

        });

        tv_submit.setOnClickListener(new View.OnClickListener() {// 提交
            @Override
            public void onClick(View v) {

                submit();
            }
        });
    }

    /**
     * Checks run in order and the first failure toasts and returns before any loading dialog
     * appears. The content is required and must be at most 200 characters after trimming: 200
     * passes and 201 is rejected. The phone is optional, but a non-empty value must pass
     * Utils.isMobile.
     */
    private void submit() {
        String strContent = et_content.getText().toString().trim();
        String strPhone = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(strContent))
            {
                ToastUtils.showShort(getActivity(), Res.getString("feedback_content_not_null"));
            return;
        }

        if (strContent.length() > 200)
            {
                ToastUtils.showShort(getActivity(), Res.getString("feedback_content_text_count_over"));
            return;
        }
        if (!TextUtils.isEmpty(strPhone)
                && !Utils.isMobile(strPhone))
            {
                ToastUtils.showShort(getActivity(), getString(Res.getStringID("login_phone_error")));
            return;
        }
        content=strContent;
        phone=strPhone;
        // This loading dialog is dismissed in commitFeekBack's result callback, or earlier when an
        // image upload fails.
        showLoading(getActivity(), "正在提交...");

        if (!TextUtils.isEmpty(selectImageUrl)) {
            uploadImage(selectImageUrl);
        } else {
            commitFeekBack(null);
        }
    }
    /**
     * Sends the stored content and phone together with picUrl, which is null when no image was
     * chosen. Status 200 shows a notice dialog, and confirming it leaves the page through
     * checkPageCanFinish. Any other status shows the server's info text in a toast.
     */
    private void commitFeekBack(String picUrl) {
        UserBiz.getInstance().submitSuggestion(getActivity(), content, picUrl, phone,
                new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int status, String info, BaseBean bean) {
                        dismissLoading();
                        if (status == 200) {
                            GeneralNoticeSingleDialog dialog = new GeneralNoticeSingleDialog(
                                    getActivity(),
                                    Res.getString("feedback_successful"));
                            dialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    checkPageCanFinish();
                                }
                            };
                            dialog.show();
                        } else {
                            ToastUtils.toast(getActivity(), info);
                        }
                    }

                });
    }

    /**
     * 上传图片
     *
     * @param selectImageUrl
     */
    private void uploadImage(String selectImageUrl) {
        // 上传图片到OSS
        if (ClassPathUtils.isWS(getActivity())) {
            OssUploadBiz ossUploadBiz = new OssUploadBiz();
            // The object name is the text after the last '/', so '/storage/x/crop_1.jpg' gives
            // 'crop_1.jpg'. With no slash, lastIndexOf returns -1 and the whole path is used.
            String fileName = selectImageUrl.substring(
                    selectImageUrl.lastIndexOf("/") + 1, selectImageUrl.length());
            // The outcome is not returned here; OssUploadBiz reports it to handler below.
            ossUploadBiz.ossUpload(getActivity(), fileName, selectImageUrl, handler);
        } else {
            // 上传图片到七牛
            MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 1,
                    selectImageUrl, "feedback", new OnHttpUpLoadQiNiuListener<String>() {
                        @Override
                        public void onResult(int status, String info, String token,
                                             String domainName, String key, String url) {


                            if (status == 200) {
                                mtoken = token;
                                mdomainName = domainName;
                                headUrl = url;
                                commitFeekBack(headUrl);
                            } else {
                                dismissLoading();
                                ToastUtils.showToast(getActivity(), "图片上传失败");
                            }
                        }

                        // Progress is ignored, so the loading dialog stays up until onResult.
                        @Override
                        public void onProgress(double progress) {

                        }
                    });
        }
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        // A new dialog is created on each tap and kept in picPopupWindow so takePhoto and
        // pickPhoto can dismiss it.
        picPopupWindow = new SelectPicDialog(getActivity());
        picPopupWindow.setPhotoChooseListener(this);
        picPopupWindow.show();
    }

    @Override
    public void takePhoto() {
        picPopupWindow.dismiss();
        // When checkPermission returns false, the crop is not started here; request code 101 links
        // this check to onRequestPermissionsResult, which starts the camera crop once permission
        // is granted.
        if (checkCameraPermession()) {
            sysPhotoCropper.cropForCamera();
        }
    }

    @Override
    public void pickPhoto() {
        picPopupWindow.dismiss();
        if (checkGRANTEDPermession()) {
            sysPhotoCropper.cropForGallery(); // 打开相册
        }
    }

    private boolean checkCameraPermession() {
        return JSBCPermessionUtils.checkPermission(getActivity(), Configs.PERMESSION_CAMERA, "feedBackCam",
                101, null);
    }

    /**
     * 相册权限检查
     */
    private boolean checkGRANTEDPermession() {

        // Request code 102 links this album check to the gallery branch of
        // onRequestPermissionsResult.
        return JSBCPermessionUtils.checkPermission(getActivity(), Configs.getImagePermssion(), "feedBackAlbum",
                102, null);
    }

    /**
     * 请求权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is inspected. An empty array, as from a cancelled request, or a
        // denial shows the no-permission notice for either request code.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 101) {
                sysPhotoCropper.cropForCamera();
            } else if (requestCode == 102) {
                sysPhotoCropper.cropForGallery();
            }
        } else {
            PermessionUtils.showNoPermission(getActivity());
        }
    }

    /**
     * 页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not RESULT_OK return before the cropper or the base class see them.
        // Otherwise the cropper gets the first claim, and super runs only for results it did not
        // handle.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the OSS upload outcome. Code 6001 is handled as a failure. Code 6003 is handled as
     * success, with the image URL read from the "fileUrl" extra. Any other code is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6001:

                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "图片上传失败");

                    break;
                case 6003:
                    // 上传成功
                    Bundle data = msg.getData();
                    String fileUrl = data.getString("fileUrl");
                    headUrl = fileUrl;
                    commitFeekBack(headUrl);

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {

    }
}
