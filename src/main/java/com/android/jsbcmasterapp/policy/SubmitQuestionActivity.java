/*
 * Lets the user submit a question with a title, body text, up to three pictures and an anonymity
 * toggle. Submit validates the text and shows a progress dialog. It then compresses every picked
 * image with Luban, uploads the compressed files one at a time through UploaderTools, and posts
 * the text, uploaded URLs and visibility flag through HomBiz. compressUrlList, urlArrayList and
 * count carry one submission's progress between the asynchronous callbacks. On a 200 reply a local
 * broadcast is sent and the screen closes.
 */
package com.android.jsbcmasterapp.policy;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.jsbcoss.UploaderTools;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.policy.adapter.PhotoAdapter;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SubmitQuestionActivity extends BaseCompatActivity implements PhotoAdapter.AddOnclickListener {
    //申请权限的请求码
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    private ImageView iv_back;
    private EditText et_title;
    private EditText et_content;
    private TextView tv_submit;

    private String title;
    private String content;
    private RecyclerView images_recycle;
    private LinearLayout ll_tips;
    private ProgressDialog progressDialog;


    private ImageView image_state;

    /**
     * The same list object is handed to PhotoAdapter in initData. onActivityResult replaces its
     * contents in place and then notifies the adapter.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private int maxNum = 3;


    /**
     * Access paths returned by uploads, in upload order; this is the list that submit sends.
     */
    private ArrayList<String> urlArrayList = new ArrayList<>();
    private int isShow = 1; //1:显示   0：匿名
    /**
     * Compressed file paths in the order their compression finished, which is also the order they
     * are uploaded.
     */
    private ArrayList<String> compressUrlList = new ArrayList<>();

    private String mtoken = "";
    private String mdomainName = "";
    /**
     * Index into compressUrlList of the next file to upload. It is reset to 0 once all
     * compressions finish and advanced after each successful upload.
     */
    private int count = 0;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_submit_question");
    }

    @Override
    protected void initViews() {
        iv_back = findViewById(Res.getWidgetID("iv_back"));
        et_title = findViewById(Res.getWidgetID("et_title"));
        et_content = findViewById(Res.getWidgetID("et_content"));
        tv_submit = findViewById(Res.getWidgetID("tv_submit"));
        images_recycle = findViewById(Res.getWidgetID("images_recycle"));
        ll_tips = findViewById(Res.getWidgetID("ll_tips"));
        image_state = findViewById(Res.getWidgetID("image_state"));

        ViewGroup.LayoutParams layoutParams = images_recycle.getLayoutParams();
        // The grid takes two thirds of the application width, for example 720 pixels on a
        // 1080-pixel screen.
        int width = BaseApplication.width * 2 / 3;
        layoutParams.width = width;
        images_recycle.setLayoutParams(layoutParams);

    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(view -> {
            finish();
        });

        tv_submit.setOnClickListener(view -> {
            check();
        });

        image_state.setOnClickListener(view -> {
            // The on icon corresponds to isShow 0, so tapping from the default state makes the
            // question anonymous.
            if (isShow == 1) {
                image_state.setImageResource(Res.getMipMapID("on"));
                isShow = 0;
            } else {
                image_state.setImageResource(Res.getMipMapID("off"));
                isShow = 1;
            }
        });
    }

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty and returns before the
     * progress dialog appears.
     */
    private void check() {
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLong(this, "请输入标题");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong(this, "请输入内容");
            return;
        }

        // Created before compression because the compression, upload and submit callbacks all
        // dismiss this dialog.
        progressDialog = ProgressDialog.show(this, null, getString(Res.getStringID("on_upload")));
        compressImags();
    }

    private void compressImags() {
        // Clearing both lists lets a submit after a failed attempt start fresh instead of
        // appending to stale results.
        urlArrayList.clear();
        compressUrlList.clear();

        // With no pictures the question is sent at once, with an empty URL list.
        if (mSelectPath == null || mSelectPath.isEmpty()) {
            submit();
        } else {
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                // One compression is launched per picture, each reporting through its own
                // callback.
                Luban.with(this).load(file)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                String compressPath = file.getAbsolutePath();
                                compressUrlList.add(compressPath);
                                // Uploading starts only when every picture has a compressed copy.
                                // With three pictures, the third onSuccess sets count to 0 and
                                // uploads compressUrlList[0].
                                if (compressUrlList.size() == mSelectPath.size()) {
                                    count = 0;
                                    uploadImage(compressUrlList.get(0));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After a failed compression, compressUrlList can no longer reach
                                // mSelectPath.size(), so no upload starts for this attempt.
                                progressDialog.dismiss();
                                ToastUtils.showToast(SubmitQuestionActivity.this, getString(Res.getStringID("imgs_uoload_error")));
                            }
                        }).launch();
            }
        }
    }

    //单个或者多个  图片上传
    private void uploadImage(String photoPath) {
        // Uploads one file. The next upload is started from this result callback, so files go up
        // one at a time.
        UploaderTools.getInstance().qiniuUpload(SubmitQuestionActivity.this, 1, photoPath,
                "policy", new OnHttpUpLoadQiNiuListener<String>() {
                    @Override
                    public void onProgress(double percent) {

                    }

                    @Override
                    public void onResult(int state, String msg, String img, String svc, String pathPath, String accessPath) {
                        // An empty access path counts as failure and ends the chain without
                        // submitting.
                        if (TextUtils.isEmpty(accessPath)) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(SubmitQuestionActivity.this, getString(Res.getStringID("imgs_uoload_error")));
                            return;
                        }
                        count++;
                        urlArrayList.add(accessPath);
                        // For three pictures, the first result makes count 1 with one URL stored,
                        // so compressUrlList[1] is uploaded next. After the third result, three
                        // URLs match three selections and submit runs.
                        if (urlArrayList.size() == mSelectPath.size()) {
                            //上传图片完成
                            progressDialog.dismiss();
                            submit();
                        } else if (urlArrayList.size() < mSelectPath.size()) {
                            uploadImage(compressUrlList.get(count));
                        }
                    }
                });
    }

    private void submit() {
        String userName = "";
        String mobile = "";
        // Without a user info bean, the name and mobile are sent as empty strings.
        if (MyApplication.userInfoBean != null) {
            userName = MyApplication.userInfoBean.userName;
            mobile = MyApplication.userInfoBean.phone;
        }
        HomBiz.getInstance().submitQuestion(this, title,
                content, urlArrayList,
                userName, mobile, isShow,
                new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String msg, BaseBean data) {
                        progressDialog.dismiss();
                        // Only code 200 broadcasts action 109 and closes the screen. Any other
                        // code just hides the progress dialog and keeps the form filled for
                        // another try.
                        if (code == 200) {
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                            finish();
                        }
                    }
                });
    }


    @Override
    protected void initData() {
        // The adapter receives the mSelectPath list object itself, and this activity handles its
        // add-image tap through addImage.
        photoAdapter = new PhotoAdapter(SubmitQuestionActivity.this, mSelectPath, 3);
        photoAdapter.addOnclickListener = this;
        // Three columns, with vertical scrolling disabled on the layout manager.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        images_recycle.setLayoutManager(manager);
        images_recycle.setAdapter(photoAdapter);
    }

    @Override
    public void addImage() {
        pickImage();
    }

    private void pickImage() {
        // 低于16的设备，无需申请权限即可
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Limits the selection to maxNum pictures in multi mode and passes the current paths
            // as the starting selection. The returned list then replaces mSelectPath rather than
            // adding to it.
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.count(maxNum);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        } else {
            // Without the read permission the selector is not opened; onRequestPermissionsResult
            // calls pickImage again once the permission is granted.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(Res.getStringID("mis_permission_rationale"))
                    , REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the selection untouched, while an OK result without a
        // select_result list clears it.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> path = null;
            if (data != null) {
                path = data.getStringArrayListExtra("select_result");
            }
            mSelectPath.clear();
            if (path != null) {
                mSelectPath.addAll(path);
            }
            photoAdapter.notifyDataSetChanged();
            // The tip row is hidden after any successful pick, even one that cleared the
            // selection.
            ll_tips.setVisibility(View.GONE);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only when the system asks for it. Its cancel button does
        // nothing, so the picker stays closed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(Res.getStringID("mis_permission_dialog_title"))
                    .setMessage(rationale)
                    .setPositiveButton(Res.getStringID("mis_permission_dialog_ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SubmitQuestionActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(Res.getStringID("mis_permission_dialog_cancel"), null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            // Other request codes go to the base activity's handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
