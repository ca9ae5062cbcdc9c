/*
 * Runs a compose screen for a community post made of a title, an ordered list of text, image and
 * video items, an optional recorded audio clip, a location and a topic. Picker results arrive in
 * onActivityResult, which splits the editor or a list text item at the cursor and inserts the
 * media there; large videos are first shrunk on a worker thread that reports back through the
 * handler. Publishing appends the editor text as a final item, then getPictureSize uploads items
 * one by one, getHtml turns the list into a page, uploadAudio uploads any recording, and posting
 * saves it all. Fields such as listData, imagesBeansList, body and the video size fields carry
 * state between these steps, so their order matters.
 */
package com.example.community.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.MapAddressDialog;
import com.cl.picture_selector.ImagePicker;
import com.example.community.R;
import com.example.community.Urls;
import com.example.community.adapter.PhotoAdapter;
import com.example.community.adapter.PostDataAdapter;
import com.example.community.io.FileHelper;
import com.example.community.listener.SoftKeyBoardListener;
import com.example.community.model.ImagesBean;
import com.example.community.model.PostDataBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.DataUtil;
import com.example.community.util.GlideLoader;
import com.example.community.util.MediaRecorderUtils;
import com.example.community.util.MusicPlayerUtils;
import com.example.community.util.ScreenUtils;
import com.example.community.view.IsNotEditDialog;
import com.example.community.view.TopicDialog;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.qiniu.android.utils.StringUtils;

import demo.android.com.devlib.ShapeTextview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the PhotoAdapter's add listener itself, so addImage and gonePhotoList lead to the same
 * pickers and reset path that the toolbar buttons and the delete action use.
 */
public class PostingDetailFragment extends BaseFragment implements PhotoAdapter.AddOnclickListener
{
    private static final String TAG = "PostingDetailFragment";
    /**
     * Storage permissions checked before either picker opens. The matching result branch reads
     * grant entries 0 and 1, one for each entry here.
     */
    private static final String[] PERMESSION_ARR = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Permissions checked before recording, under request code 1015. The result branch for 1015
     * reads grant entries 0 to 2, matching this array's three entries.
     */
    private static final String[] PERMISSION_RECORD = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request codes passed to the permission check, so onRequestPermissionsResult can reopen the
     * picker that asked once access is granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION_IMAGE = 101;
    protected static final int REQUEST_CODE_CONTACT = 102;
    protected static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 103;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION_VIDEO = 104;
    private EditText editText;
    private LinearLayout ll_top;
    private ImageView ivImportImage, ivImportSound, ivImportVideo;
    private ShapeTextview publish_tv;
    private PopupWindow popupWindow;
    /**
     * Holds the paths from the last image pick, or the single video path set by
     * refreshSelectVideo. It is cleared before each refill, so it never mixes two picks.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private RelativeLayout rlAudioEnd, rlAudioCancel, rlAudio;
    /**
     * mFile is the clip being recorded or previewed; recorderAudioFile is set from it only when
     * the user confirms in recordingCompleted, and only that one is uploaded.
     */
    private File recorderAudioFile, mFile;
    private MediaRecorderUtils mediaRecorderUtils;
    private MusicPlayerUtils musicPlayerUtils;
    private ImageView ivAudioEnd, ivAudioCancel, ivAudioPlay, ivVideo;
    private TextView tvAudioTime;
    private TextView tvAudioAlltime;
    /**
     * True between startRecord and stopRecode; the animation view's click uses it to choose
     * between starting and stopping.
     */
    private boolean isRecordAudioStart = false;
    /**
     * Seconds counter shown by the audio timer. It is raised once per ADUIO_TIME tick and reset or
     * restored by the playback and cancel methods.
     */
    private int audioaTatalTime = 0;
    private boolean isAudioPlay = false;
    private LinearLayout llBottom, llAudioBottom;
    private LottieAnimationView animationView;
    private View image_delete;
    private View view_top;
    private ImageView image_location;
    private ImageView image_close;
    /**
     * Restyles the publish button only; it does not enable or disable it. Both arguments must be
     * strings Color.parseColor accepts, such as "#FE9113", or it throws. The background takes a 64
     * dp corner value converted to pixels.
     */
    public void setPublishColors(String textColor, String backgroundColor) {
        publish_tv.setTextColor(Color.parseColor(textColor));
        publish_tv.setBgStyle(Color.parseColor(backgroundColor), Utils.dip2px(getActivity(), 64), 0, 0);
    }
    private String videoWidth = null, videoHeight = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters that need a parent are not applied from
        // the XML root.
        view = inflater.inflate(Res.getLayoutID("comm_posting_detail_fragment"), null);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the launch extras first, because initView reads type and showLocation and initData
        // reads topicName.
        getIntent();
        Urls.initUrls();
        // Views are bound before initListener and initData, since both attach listeners to these
        // fields and would fail on null views.
        initView();
        initListener();
        initData();
    }

    /**
     * Wires the title and editor watchers, the location clear button, the fans title broadcast,
     * back and publish. It must run after initView, as every view it touches is bound there.
     */
    private void initListener() {
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the label and icons and clears the stored address, as choosing not to
                // show one does.
                tvChoiceLocation.setText("位置");
                tvChoiceLocation.setTextColor(Color.parseColor("#666666"));
                image_location.setImageResource(R.mipmap.icon_comm_posting_location);
                image_close.setVisibility(View.GONE);
                address = "";
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Message 0 recomputes the publish button colours from the title, the editor and
                // listData.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // Tracks editor focus for onActivityResult. Gaining focus clears isListFouse, so later
        // picks go to the editor's cursor rather than to a list text item the InsertListener
        // reported earlier.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isfocus = hasFocus;
                if (hasFocus) {
                    isListFouse = false;
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The editor changes the publish colours too, since its text counts as content
                // even before it is added to listData.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Registered before refreshFansTitle starts the service, so a fans title broadcast sent in
        // reply can reach the receiver. It is unregistered in onDestroy.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(receiver,
                        new IntentFilter(getActivity().getPackageName() + ".vojsuserinfoservice_action"));
        refreshFansTitle();
        getView(view, Res.getWidgetID("backbtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack();
            }
        });
        publish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPost();
            }
        });
    }

    /**
     * Starts the user info service by class name with an action extra; any reply arrives through
     * the local broadcast and sets fansTitle. A failure to start it is printed and ignored,
     * leaving fansTitle unset for posting.
     */
    private void refreshFansTitle() {
        try{
            getActivity().startService(new Intent().setClassName(getActivity(),"com.vojs.personal.center.service.VojsUserInfoService")
                    .putExtra("action","get_fans_title"));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before closing when judgeisShowDialog finds draft content; otherwise
     * closes at once with a fade and slide transition.
     */
    public void isBack(){
        if (judgeisShowDialog()) {
            new IsNotEditDialog(getActivity(), new IsNotEditDialog.OnSureListener() {
                @Override
                public void sure() {
                    getActivity().finish();
                }
            }).show();
        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
        }
    }
    private String title;
    /**
     * Reports a draft when the trimmed title is non-empty, listData has any item or an address is
     * chosen. Text still in the editor and a recorded clip are not checked here.
     */
    private boolean judgeisShowDialog() {
        if (!TextUtils.isEmpty(et_title.getText().toString().trim())) {
            return true;
        }
        if (listData != null && listData.size() > 0) {
            return true;
        }
        if (!TextUtils.isEmpty(address)) {
            return true;
        }

        return false;
    }


    /**
     * Set only by the broadcast receiver and passed through to the save request; it stays null
     * until a reply arrives.
     */
    private String fansTitle;
    /**
     * 发帖
     */
    private void publishPost() {
        // The editor text is taken untrimmed while the title is trimmed, so a title of spaces is
        // rejected but body text keeps its spaces.
        content = editText.getText().toString();
        title = et_title.getText().toString().trim();
        if (StringUtils.isBlank(title)) {
            ToastUtils.showShort(getActivity(), "请填写标题");
            return;
        }
        // The topic check applies only when type is 2 and the label still holds its placeholder
        // text, meaning no topic was chosen.
        String choiceTopic = tvChoiceTopic.getText().toString().trim();
        //帖子下判断是否选择了话题
        if (type == 2 && !TextUtils.isEmpty(choiceTopic) && choiceTopic.equals("话题")) {
            ToastUtils.showShort(getActivity(), "请选择话题");
            return;
        }
        // The editor text is appended as the last list item. A failed post or upload removes
        // that last item, so a retry does not add it twice.
        if (!TextUtils.isEmpty(content)) {
            PostDataBean postDataBean = new PostDataBean();
            postDataBean.type = 0;
            postDataBean.text = content;
            listData.add(postDataBean);
        }

        // The null check here comes after the add above, so it guards only the empty case; with an
        // empty editor and no items the toast shows and nothing is sent.
        if (listData == null || listData.size() == 0) {
            ToastUtils.showShort(getActivity(), "请输入内容");
            return;
        }
        // Disabling blocks a second tap while uploads run. It is re-enabled only when posting
        // or an upload fails.
        publish_tv.setEnabled(false);
        // The list is cleared so image entries from an earlier attempt are not sent again. It is
        // cleared before the chain starts, which may add an entry at once.
        if (imagesBeansList == null) {
            imagesBeansList = new ArrayList<>();
        } else {
            imagesBeansList.clear();
        }
        // Starts the upload chain at index 0 with the field list itself, so uploads write remote
        // URLs back into the same items the adapter shows.
        getPictureSize(listData, 0);

    }


    private void uploadVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 2, videoPath, "ugc", new OnHttpUpLoadQiNiuListener<String>() {
                @Override
                public void onResult(int code, String msg, String imgOriginalUrl, String imageThumbnailUrl, String videoShotUrl, String videoUrl) {
                    if (code == 200) {
                        if (!orginVideoPath.equals(videoPath)) {
                            File file = new File(videoPath);
                            file.delete();
                        }
                        PostingDetailFragment.this.videoUrl = videoUrl;
                        Utils.saveData(getActivity(),"videoUrl",PostingDetailFragment.this.videoUrl);
                        Utils.saveData(getActivity(),"originVideoPath",orginVideoPath);
                        Utils.saveLongData(getActivity(),"video_publish_time",System.currentTimeMillis());
                        videoImageUrl = videoShotUrl;
                        System.out.println("********videoShotUrl:" + videoShotUrl);
                        ivImportImage.setEnabled(false);
                        ivImportSound.setEnabled(false);
                        ivImportSound.setImageResource(R.mipmap.icon_comm_un_sound_recording);
                        updateLoadingMessage(getActivity(), Res.getString("comm_posting"));
                        posting();
                    } else {
                        dismissLoading();
                        ToastUtils.showLong(getActivity(), msg);
                    }
                }

                @Override
                public void onProgress(double percent) {
                    updateLoadingMessage(getActivity(), "正在上传视频..." + ((int) (percent * 100)) + "%");
                }
            });
        } else {
            updateLoadingMessage(getActivity(), Res.getString("comm_posting"));
            posting();
        }
    }

    /**
     * Uploads a recorded audio, if any, then posts with its address and recorded length. A failed
     * upload ends the post as a failed video upload does.
     */
    private void uploadAudio() {
        if (recorderAudioFile != null) {
            MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 3, recorderAudioFile.getPath(), "ugc", new OnHttpUpLoadQiNiuListener<String>() {
                @Override
                public void onResult(int code, String msg, String imgOriginalUrl, String imageThumbnailUrl, String videoShotUrl, String audioUrl) {
                    if (code == 200) {
                        PostingDetailFragment.this.audioUrl = audioUrl;
                        // The duration sent is the length in seconds stopRecode recorded, not the
                        // playback timer.
                        audioDuration = recordingAllTime;
                        updateLoadingMessage(getActivity(), Res.getString("comm_posting"));
                        posting();
                    } else {
                        endFailedUpload();
                        ToastUtils.showLong(getActivity(), msg);
                    }
                }

                @Override
                public void onProgress(double percent) {
                    updateLoadingMessage(getActivity(), "正在上传音频..." + ((int) (percent * 100)) + "%");
                }
            });
        } else {
            posting();
        }
    }

    /**
     * Ends a post whose upload failed, as a failed post does: publish is enabled again and the
     * text item appended by publishPost removed, so a retry does not add it twice.
     */
    private void endFailedUpload() {
        publish_tv.setEnabled(true);
        if (!TextUtils.isEmpty(content) && listData != null && listData.size() > 0) {
            listData.remove(listData.size() - 1);
        }
        dismissLoading();
    }

    /**
     * Ordered post items: type 0 is text, 1 an image, 2 a video. Insert positions from the adapter
     * and onActivityResult index into this list, and getHtml renders it in this order.
     */
    private List<PostDataBean> listData = new ArrayList<>();
    private ImagesBean imagesBean;
    /**
     * Size and remote address entries for each image, in list order, sent with the post. Created
     * lazily by publishPost and cleared there on every attempt.
     */
    private List<ImagesBean> imagesBeansList;

    /**
     * Uploads list items one at a time, in list order. Each callback recurses with index + 1, so the
     * next item starts only after the previous one finishes or fails. Once index reaches the end, it
     * builds the HTML and posts. Text items are skipped synchronously.
     */
    private void getPictureSize(final List<PostDataBean> listData, final int index) {
        // Recursion ends when index passes the last item, so with three items calls run for 0, 1,
        // 2 and then 3, which builds the HTML.
        if (index < listData.size()) {
            if (PostingDetailFragment.this.listData.get(index).type == 1) {
                final String path = listData.get(index).imageUrl;
                // An image uploaded by an earlier attempt holds its remote address: it is not
                // compressed or uploaded again, and its size entry takes the item's size.
                if (path.startsWith("http")) {
                    imagesBean = new ImagesBean();
                    imagesBean.imageWidth = listData.get(index).imageWidth;
                    imagesBean.imageHeight = listData.get(index).imageHeight;
                    imagesBean.imageaFile = path;
                    imagesBeansList.add(imagesBean);
                    getPictureSize(listData, index + 1);
                    return;
                }
                File file = new File(path);
                // Luban compresses the local file before upload; the upload then reads the
                // compressed copy while the size below comes from the original path.
                Luban.with(getActivity()).load(file).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        String absolutePath = file.getAbsolutePath();
                        MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 1, absolutePath, "ugc", new OnHttpUpLoadQiNiuListener<String>() {
                            @Override
                            public void onResult(int code, String msg, String imgOriginalUrl, String imageThumbnailUrl, String videoShotUrl, String imageUrl) {
                                // A non-200 result ends the chain before posting, as a failed
                                // video upload does.
                                if (code == 200) {
                                    // With inJustDecodeBounds set, decodeFile fills only outWidth
                                    // and outHeight without loading pixels, so the recorded size
                                    // is that of the original local image.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // 设置这个属性
                                    options.inJustDecodeBounds = true;
                                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                                    if (bitmap == null) {
                                        Log.e(TAG, "通过options获取到的bitmap为空 ===");
                                    }
                                    // Replacing the local path with the remote one lets getHtml
                                    // use it and lets a retry skip this image through the http
                                    // check.
                                    PostingDetailFragment.this.listData.get(index).imageUrl = imageUrl;
                                    imagesBean = new ImagesBean();
                                    // 图片的宽
                                    imagesBean.imageWidth = options.outWidth;
                                    // 图片的高
                                    imagesBean.imageHeight = options.outHeight;
                                    imagesBean.imageaFile = imageUrl;
                                    imagesBeansList.add(imagesBean);
                                    getPictureSize(listData, index + 1);
                                } else {
                                    endFailedUpload();
                                    ToastUtils.showLong(getActivity(), msg);
                                }

                            }

                            @Override
                            public void onProgress(double percent) {
                                updateLoadingMessage(getActivity(), "正在上传图片..." + ((int) (percent * 100)) + "%");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed compression ends the chain before posting, as a failed upload
                        // does.
                        endFailedUpload();
                        ToastUtils.showToast(getActivity(),getString(Res.getStringID("imgs_uoload_error")));
                    }
                }).launch();
            } else if (PostingDetailFragment.this.listData.get(index).type == 2) {
                // Video items upload from the videoUrl field, which getVideoSize filled with the
                // local path. On success that field is replaced with the remote URL, and imageUrl
                // with the shot URL used as the poster. A video uploaded by an earlier attempt is
                // not uploaded again.
                if (PostingDetailFragment.this.listData.get(index).videoUrl.startsWith("http")) {
                    getPictureSize(listData, index + 1);
                    return;
                }
                MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 2, PostingDetailFragment.this.listData.get(index).videoUrl, "ugc",
                        new OnHttpUpLoadQiNiuListener<String>() {
                            @Override
                            public void onResult(int code, String msg, String imgOriginalUrl, String imageThumbnailUrl, String videoShotUrl, String videoUrl) {
                                if (code == 200) {
                                    // orginVideoPath differs from videoPath only when a compressed
                                    // copy was used, so only that copy is deleted and the user's
                                    // own file is kept.
                                    if (!orginVideoPath.equals(videoPath)) {
                                        File file = new File(videoPath);
                                        file.delete();
                                    }
                                    PostingDetailFragment.this.videoUrl = videoUrl;
                                    PostingDetailFragment.this.listData.get(index).videoUrl = videoUrl;
                                    PostingDetailFragment.this.listData.get(index).imageUrl = videoShotUrl;
                                    // The remote URL, original path and publish time are saved to
                                    // preferences after each successful video upload.
                                    Utils.saveData(getActivity(),"videoUrl",PostingDetailFragment.this.videoUrl);
                                    Utils.saveData(getActivity(),"originVideoPath",orginVideoPath);
                                    Utils.saveLongData(getActivity(),"video_publish_time",System.currentTimeMillis());
                                    videoImageUrl = videoShotUrl;
                                    System.out.println("********videoShotUrl:" + videoShotUrl);
                                    // After a video is uploaded, image import and recording are
                                    // disabled and the sound icon switches to its unavailable
                                    // form.
                                    ivImportImage.setEnabled(false);
                                    ivImportSound.setEnabled(false);
                                    ivImportSound.setImageResource(R.mipmap.icon_comm_un_sound_recording);
                                    getPictureSize(listData, index + 1);
                                } else {
                                    // A failed video upload ends the chain before posting.
                                    endFailedUpload();
                                    ToastUtils.showLong(getActivity(), msg);
                                }
                            }

                            @Override
                            public void onProgress(double percent) {
                                updateLoadingMessage(getActivity(), "正在上传视频..." + ((int) (percent * 100)) + "%");
                            }
                        });
            }else {
                // Text items need no upload and go straight to the next index, so the whole chain
                // can run without any network call when only text is present.
                getPictureSize(listData, index + 1);
            }
        } else {
            dismissLoading();
            // body is appended to by getHtml, so it is reset here; without this a retry after a
            // failed save would repeat the previous attempt's HTML.
            body = "";
            getHtml();
            updateLoadingMessage(getActivity(), Res.getString("comm_posting"));
            // Audio goes last, after the HTML is built; uploadAudio calls posting directly when
            // nothing was recorded.
            uploadAudio();
        }

    }

    /**
     * Sends the built HTML, image list, video and audio addresses, address, topic and member flags
     * in one save request. The toast shows the server message for every outcome.
     */
    private void posting() {
        CommunityBiz.getInstance().getPostingSave(getActivity(),topicGlobalId,topicId, type, anchorId, html,
                imagesBeansList, videoUrl, videoWidth, videoHeight,audioUrl,audioDuration,address,mediaType,videoImageUrl,isMember,fansTitle,title,
                new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String msg, BaseBean result) {
                        ToastUtils.showShort(getActivity(), msg);
                        if (code == 200) {
                            // On success the covering view is shown and message 1001 closes the
                            // page after one second, leaving time for the toast.
                            unenable_view.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(1001, 1000);
                        } else {
                            // On failure publish is re-enabled and the text item appended by
                            // publishPost is removed, matching endFailedUpload.
                            publish_tv.setEnabled(true);
                            if (!TextUtils.isEmpty(content) && listData != null && listData.size() > 0) {
                                listData.remove(listData.size() - 1);
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Page markup built by getHtml and sent by posting; it is rebuilt on every publish attempt.
     */
    private String html;

    /**
     * Wraps body in a fixed head and tail. The two stylesheets load from app assets when the
     * network state check returns 0 and from ConstData.WEB_HOST otherwise; the scripts in the tail
     * always come from WEB_HOST.
     */
    private String getHtml() {
        String htmlHead = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n\n" +
                "<head>\n    " +
                "<meta name=\"viewport\"\n        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n    " +
                "<meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n    " +
                "<link rel=\"stylesheet\" href=\""+(NetTools.getInstance().getNetworkState(getActivity()) == 0?"file:///android_asset/news-part.css": ConstData.WEB_HOST+"common/news-part.css")+"\" type=\"text/css\" />\n    " +
                "<link href=\""+(NetTools.getInstance().getNetworkState(getActivity()) == 0?"file:///android_asset/news-part-fontsize.css": ConstData.WEB_HOST+"common/news-part-fontsize.css")+"\" rel=\"stylesheet\" type=\"text/css\">\n" +
                "</head>\n<style>\n    * {\n        margin: 0;\n        padding: 0\n    }\n\n    .info {\n        display: flex;\n        width: 100%;\n        justify-content: flex-start;\n        padding: 0 4%;\n        margin:10px 0;\n    }\n\n    .info img {\n        width: 28px;\n        height: 28px;\n        border-radius: 100%;\n        margin-right: 5px;\n        margin-top: 7px;\n    }\n\n    .from {\n        overflow: hidden;\n        flex: 1;\n    }\n\n    .from p {\n        font-size: 15px;\n    }\n\n    .from-main {\n        overflow: hidden;\n    }\n\n    .from-main span {\n        font-size: 12px;\n        color: #ccc;\n        margin-right: 5px;\n    }\n</style>" +
                "<body>\n    <div class=\"content\" id=\"app_news_content\">";
        String htmlTail =
                "</div> <script src=\""+ ConstData.WEB_HOST+"common/jquery-3.3.1.min.js\"></script>\n" +
                        " <script src=\""+ConstData.WEB_HOST+"common/jquery.mobile-events.min.js\"></script>\n" +
                        " <script src=\""+ConstData.WEB_HOST+"common/news-part.js\"></script>\n" +
                        "</body></html>";
        // Each item becomes one paragraph in list order: text is HTML-encoded, images become an
        // img of width 750, and every other type becomes a video with the shot URL as poster.
        if (listData != null && listData.size() > 0) {
            for (int index = 0; index < listData.size(); index++) {
                if (listData.get(index).type == 0) {
                    if (!TextUtils.isEmpty(listData.get(index).text)) {
                        // 用户输入的文字按纯文本转义后再拼进页面
                        body += "<p style=\"color: #666666;font-size:14px;\">" + TextUtils.htmlEncode(listData.get(index).text) + "</p>";
                    }
                } else if (listData.get(index).type == 1) {
                    body += "<p style=\"text-align: center;\"><img src=\"" + listData.get(index).imageUrl + "\" width=\"750\" border=\"0\"/></p>";
                } else {
                    body += "<p style=\"text-align: center;\"><video poster=" + listData.get(index).imageUrl + " src=" + listData.get(index).videoUrl + " controls=controls ></video></p>";
                }
            }
        }
        // Runs over the whole body after all items are joined, so it also touches image and video
        // addresses if they hold these substrings.
        body = body.replace("font-family:", "");
        // Newlines kept by htmlEncode become line breaks; the text "a\nb" ends as a paragraph
        // holding a<br>b.
        body = body.replace("\n", "<br>");
        html = htmlHead + body + htmlTail;
        return html;
    }


    private String getMyfontStyle() {
        if (TextUtils.isEmpty(AppSettingConfig.fontNameNormal)) return "";
        return "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/" + AppSettingConfig.fontNameNormal + "\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "}\n" +
                "</style>";
    }

    /**
     * startText and splitText are the two halves of a list text item split at its cursor, as
     * reported by the InsertListener; onActivityResult puts the media between them and then clears
     * both.
     */
    private String startText;
    private String splitText;
    private String body = "";
    /**
     * True when the next preview play must start the recorded file from the beginning; false lets
     * it resume a paused player.
     */
    public boolean isStartPlay = true;
    /**
     * Last divisor used by the compression loop; it is overwritten on every pass and not read
     * elsewhere here.
     */
    public int narrow  = 1;

    /**
     * Message codes: 0 refreshes the publish button, 1 adds a compressed video (arg1 = insert
     * index), 2 shows compression progress (arg1 = percent), 4 ends the loading and shows a
     * compression error, ADUIO_TIME ticks the audio timer, 100 scrolls to the bottom, and 1001
     * closes the page. A new code must not reuse any of these, including the value of ADUIO_TIME.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String editTitle = et_title.getText().toString();
                    String edit = editText.getText().toString();
                    // The button looks active only when the title has text and either listData has
                    // an item or the editor has text.
                    if (!TextUtils.isEmpty(editTitle) &&
                            ((listData != null && listData.size() > 0) || !TextUtils.isEmpty(edit))) {
                        setPublishColors("#FFFFFF", "#FE9113");
                    } else {
                        setPublishColors("#A6A6A6", "#E8E8E8");
                    }
                    break;
                // Sent 500 ms after compression reports 100 percent; it adds compressionVideoPath
                // as a video item at the index held in arg1.
                case 1:
                    dismissLoading();
                    refreshSelectVideo(compressionVideoPath, msg.arg1);
                    break;
                case 2:
                    updateLoadingMessage(getActivity(), "正在处理视频..." + msg.arg1 + "%");
                    break;
                // Sent by the compression thread when any step throws, including metadata parsing,
                // after which no item is added.
                case 4:
                    dismissLoading();
                    ToastUtils.toast(getActivity(), "视频过大,压缩失败");
                    break;
                case ADUIO_TIME:
                    audioaTatalTime++;
                    tvAudioTime.setText(secoundTurnTime());
                    // Re-posts itself each second, so the timer keeps running until a stop, pause,
                    // cancel or the player's end listener removes ADUIO_TIME.
                    handler.sendEmptyMessageDelayed(ADUIO_TIME, 1000);
                    break;
                // Scrolls to the bottom so newly added media is visible.
                case 100:
                    scrollview.fullScroll(NestedScrollView.FOCUS_DOWN);
                    break;
                // Sets RESULT_OK before finishing, so the launching screen can tell a post was
                // saved.
                case 1001:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    };

    private void addBackground(PopupWindow photoPop) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        photoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private PostDataAdapter postDataAdapter;
    private PhotoAdapter photoAdapter;
    private TextView tvChoiceLocation;
    private TextView tvChoiceTopic;
    private RecyclerView recyclerView_data;
    private NestedScrollView scrollview;
    /**
     * Binds every view and applies launch options: the status bar spacer gets the status bar
     * height, location is hidden when showLocation is 1, the topic is locked for type 1 and hidden
     * for types 0, 3 and 4.
     */
    private void initView() {
        scrollview = (NestedScrollView)getView(view,Res.getWidgetID("scrollview"));
        view_top = getView(view,Res.getWidgetID("view_top"));
        ViewGroup.LayoutParams params  = view_top.getLayoutParams();
        params.width = MyApplication.width;
        params.height = Utils.getStatusBarHeight(getActivity());
        view_top.setLayoutParams(params);
        recyclerView_data = (RecyclerView) getView(view,Res.getWidgetID("recyclerView_data"));
        ViewTool.setListviewStyleVertical(getActivity(),recyclerView_data);
        // The delete callback refreshes the publish colours, since removing the last item can make
        // the button inactive.
        postDataAdapter = new PostDataAdapter(getActivity(), new PostDataAdapter.DeleteListener() {
            @Override
            public void delete() {
                handler.sendEmptyMessage(0);
            }

        }, new PostDataAdapter.InsertListener() {
            // Records where the cursor sat inside a list text item and the text either side of it;
            // the next picker result inserts the media there instead of at the editor.
            @Override
            public void insert(int position, String startText, String splitText) {
                isListFouse = true;
                PostingDetailFragment.this.postion = position;
                PostingDetailFragment.this.startText = startText;
                PostingDetailFragment.this.splitText = splitText;
            }
        });
        recyclerView_data.setAdapter(postDataAdapter);
        image_location = (ImageView) getView(view,Res.getWidgetID("image_location"));
        image_close = (ImageView)getView(view,Res.getWidgetID("image_close"));
        et_title = (EditText)getView(view,Res.getWidgetID("et_title"));
        publish_tv = (ShapeTextview)getView(view,Res.getWidgetID("publish_tv"));
        // Starts in the inactive colours; message 0 updates them as the user types or adds media.
        setPublishColors("#A6A6A6", "#E8E8E8");
        ll_top = (LinearLayout) getView(view,Res.getWidgetID("ll_top"));
        editText = (EditText)getView(view,Res.getWidgetID("et_content"));
        ivImportImage = (ImageView)getView(view,Res.getWidgetID("iv_import_image"));
        ivImportVideo = (ImageView)getView(view,Res.getWidgetID("iv_import_video"));
        ivImportSound = (ImageView)getView(view,Res.getWidgetID("iv_import_sound"));
        llBottom = (LinearLayout)getView(view,Res.getWidgetID("ll_bottom"));
        llAudioBottom = (LinearLayout)getView(view,Res.getWidgetID("ll_audio_bottom"));
        tvAudioTime = (TextView)getView(view,Res.getWidgetID("tv_audio_time"));
        rlAudioCancel = (RelativeLayout)getView(view,Res.getWidgetID("rl_audio_cancel"));
        rlAudioEnd = (RelativeLayout)getView(view,Res.getWidgetID("rl_audio_end"));
        ivAudioCancel = (ImageView)getView(view,Res.getWidgetID("iv_audio_cancel"));
        ivAudioPlay = (ImageView)getView(view,Res.getWidgetID("iv_audio_play"));
        ivAudioEnd = (ImageView)getView(view,Res.getWidgetID("iv_audio_end"));
        // The recording animation loops while recording and is stopped and reset in stopRecode.
        animationView = (LottieAnimationView)getView(view,Res.getWidgetID("animation_view"));
        animationView.setAnimation("data.json");
        animationView.loop(true);
        rlAudio = (RelativeLayout)getView(view,Res.getWidgetID("rl_audio"));
        ivVideo = (ImageView)getView(view,Res.getWidgetID("iv_video"));
        tvAudioAlltime = (TextView)getView(view,Res.getWidgetID("tv_audio_alltime"));
        image_delete = getView(view,Res.getWidgetID("image_delete"));
        // Delete, location, topic, audio and import clicks all go to this fragment's onClick,
        // which dispatches on the view id.
        image_delete.setOnClickListener(this);
        tvChoiceLocation = (TextView) getView(view,Res.getWidgetID("tv_choice_location"));
        unenable_view = getView(view,Res.getWidgetID("unenable_view"));
        if(1 == showLocation){
            tvChoiceLocation.setVisibility(View.GONE);
        }
        tvChoiceTopic = (TextView)getView(view,Res.getWidgetID("tv_choice_topic"));
        if(type == 1){
            tvChoiceTopic.setEnabled(false);
        }
        if(type == 0 || type == 3 || type == 4){
            tvChoiceTopic.setVisibility(View.GONE);
            tvChoiceTopic.setVisibility(View.GONE);
        }
        tvChoiceLocation.setOnClickListener(this);
        tvChoiceTopic.setOnClickListener(this);
        rlAudio.setOnClickListener(this);
        ivAudioCancel.setOnClickListener(this);
        ivAudioPlay.setOnClickListener(this);
        ivAudioEnd.setOnClickListener(this);
        ivImportImage.setOnClickListener(this);
        ivImportVideo.setOnClickListener(this);
        ivImportSound.setOnClickListener(this);
        animationView.setOnClickListener(this);
        unenable_view.setOnClickListener(this);
    }

    /**
     * Shown after a successful save so the page cannot be edited during the one second before it
     * closes.
     */
    private View unenable_view;

    /**
     * Dispatches toolbar and audio panel clicks by view id. Ids with no branch, such as the
     * covering view, fall through with no effect beyond the base class call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_import_image) {
            llAudioBottom.setVisibility(View.GONE);
            pickImage();
        } else if (id == R.id.iv_import_video) {
            llAudioBottom.setVisibility(View.GONE);
            goLocalVideo();
        } else if (id == R.id.iv_import_sound) {
            // The audio panel is shown after a 200 ms delay rather than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llAudioBottom.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else if (id == R.id.animation_view) {
            //开启录音
            if(!isRecordAudioStart){
                // Recording starts only when the check reports the permissions are already held;
                // otherwise onRequestPermissionsResult with code 1015 starts it once they are
                // granted.
                if(MyApplication.checkPermession(getActivity(),PERMISSION_RECORD,1015)){
                    startRecord();
                }
            }else {
                //录音停止
                stopRecode();
            }
        } else if (id == R.id.iv_audio_cancel) {
            //语音取消
            audioRecordingCancel();
            // Cancelling a recording resets the timer and re-enables image and video import, which
            // startRecord disabled.
            audioaTatalTime = 0;
            ivImportImage.setEnabled(true);
            ivImportVideo.setEnabled(true);
        } else if (id == R.id.iv_audio_end) {
            //语音录制完成
            recordingCompleted();
        } else if (id == R.id.rl_audio) {
            // Toggles playback of the confirmed clip; the flag is flipped after the call and set
            // back to false by the player's end listener.
            if(isAudioPlay){
                btnAudioStop();
            }else {
                btnAudioPlay();
            }
            isAudioPlay = !isAudioPlay;//音频播放
        } else if (id == R.id.image_delete) {
            //语音/视频删除
            btnAudioStop();
            rlAudio.setVisibility(View.GONE);
            tvAudioAlltime.setText("0s");
            recorderAudioFile = null;
            audioUrl = null;
            reductionstate();
        } else if (id == R.id.iv_audio_play) {
            // Previews the clip still in the recording panel; pause keeps the position, so the
            // next play resumes it.
            if (musicPlayerUtils.isPlaying()) {
                btnAudioBackListeningPause();
            } else {
                btnAudioBackListeningPlay();
                isAudioPlay = true;
            }
        } else if (id == R.id.tv_choice_topic) {
            initTopicPop();
        } else if (id == R.id.tv_choice_location) {
            // The location dialog opens only when location permission is already held.
            if(checkPermessionLocation()){
                initLocationPop();
            }
        }
    }

    /**
     * Uses a fixed request code of 10011; onRequestPermissionsResult has no branch for it, so a
     * grant does not reopen the dialog here.
     */
    boolean checkPermessionLocation() {
        String[] permession = Configs.PERMESSION_LOCATION;
        int requestCode = 10011;
        return MyApplication.checkPermession(getActivity(), permession, requestCode);
    }

    private void hideKeyBoard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Chosen address text; empty or null means none, and judgeisShowDialog treats a non-empty one
     * as draft content.
     */
    private String address;
    private String anchorId;
    /**
     * Choosing an address shows it, switches the icon and shows the clear button; the no-address
     * option restores the default label, like the clear button, and both dismiss the dialog.
     */
    private void initLocationPop() {
        final MapAddressDialog mapAddressDialog = new MapAddressDialog(getActivity());
        mapAddressDialog.onClickItemListener = new MapAddressDialog.OnClickItemListener() {
            @Override
            public void onclick(String adress) {
                tvChoiceLocation.setText(""+adress);
                tvChoiceLocation.setTextColor(Color.parseColor("#333333"));
                image_location.setImageResource(R.mipmap.icon_choose_comm_posting_location);
                image_close.setVisibility(View.VISIBLE);
                PostingDetailFragment.this.address = adress;
                if (mapAddressDialog != null){
                    mapAddressDialog.dismiss();
                }
            }
        };
        mapAddressDialog.onClickNoShowAdressListener = new MapAddressDialog.OnClickNoShowAdressListener() {
            @Override
            public void noShowAddress() {
                tvChoiceLocation.setText("位置");
                tvChoiceLocation.setTextColor(Color.parseColor("#666666"));
                image_location.setImageResource(R.mipmap.icon_comm_posting_location);
                image_close.setVisibility(View.GONE);
                PostingDetailFragment.this.address = "";
                if (mapAddressDialog != null){
                    mapAddressDialog.dismiss();
                }
            }
        };
        mapAddressDialog.show();
    }

    TopicDialog topicDialog;
    private int showLocation;
    private String topicGlobalId;

    /**
     * Passes the current label so the dialog knows the present choice; a pick stores the topic's
     * global id and numeric id for posting and shows its name.
     */
    private void initTopicPop() {
        topicDialog = new TopicDialog(getActivity());
        topicDialog.ChoiceTopic = tvChoiceTopic.getText().toString().trim();
        topicDialog.setOnClickItem(new TopicDialog.OnClickItemListener() {
            @Override
            public void onclick(String topicGlobalId,String topicName, int topicId) {
                PostingDetailFragment.this.topicGlobalId = topicGlobalId;
                tvChoiceTopic.setText(topicName);
                Utils.setDrawable(getActivity(),0,tvChoiceTopic, Res.getMipMapID("icon_comm_shape"));
                PostingDetailFragment.this.topicId = topicId;
            }
        });

        topicDialog.show();

    }

    private void initPopWindow(View view) {
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ScreenUtils.getScreenHeight(getActivity()) * 1213 / 1334);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        addBackground(popupWindow);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    private int type;
    private String topicName;
    private int topicId;
    private String publishBtnBgColor;
    private int isMember;
    /**
     * Reads the launch extras into fields; topicId, type, showLocation and isMember default to 0
     * when absent.
     */
    private void getIntent() {
        Intent intent = getActivity().getIntent();
        topicId = intent.getIntExtra("topicId", 0);
        type = intent.getIntExtra("type", 0);
        topicName = intent.getStringExtra("topicName");
        topicGlobalId = intent.getStringExtra("topicGlobalId");
        publishBtnBgColor = intent.getStringExtra("publishBtnBgColor");
        showLocation = intent.getIntExtra("showLocation",0);
        anchorId = intent.getStringExtra("anchorId");
        isMember = intent.getIntExtra("isMember",0);
    }

    /**
     * Shows a preset topic, creates the recorder and player, and listens for the keyboard. Must
     * run after initView, since it writes to the topic label and audio views.
     */
    private void initData() {
        if(!StringUtils.isBlank(topicName)){
            tvChoiceTopic.setText(""+topicName);
            Utils.setDrawable(getActivity(),0,tvChoiceTopic,Res.getMipMapID("icon_comm_shape"));
        }
        mediaRecorderUtils = new MediaRecorderUtils();
        musicPlayerUtils = new MusicPlayerUtils();
        // When playback ends, the flags, timer and both play icons return to their idle state, so
        // the next play starts from the beginning.
        musicPlayerUtils.setOnSeekListener(new MusicPlayerUtils.OnMusicEndListener() {
            @Override
            public void onStop() {
                isAudioPlay = false;
                isStartPlay = true;
                handler.removeMessages(ADUIO_TIME);
                ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_stop);
                ivVideo.setImageResource(R.mipmap.icon_comm_video_start);
            }
        });

        // While the keyboard is shown the bottom bar is lifted by its height and the audio panel
        // is sized to that height, so the panel later fills the same space; hiding the keyboard
        // drops the bar back.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                llAudioBottom.setVisibility(View.GONE);
                setBottomHeight(height);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llAudioBottom.getLayoutParams();
                lp.height = height;
                llAudioBottom.setLayoutParams(lp);
            }

            @Override
            public void keyBoardHide(int height) {
                setBottomHeight(0);
            }
        });

    }

    /**
     * Moves the bottom bar through its bottom margin; 0 places it at the bottom of the screen.
     */
    private void setBottomHeight(int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llBottom.getLayoutParams();
        layoutParams.bottomMargin = height;
        llBottom.setLayoutParams(layoutParams);
    }


    public void showSoftInputFromWindow(EditText editText) {
        ll_top.setFocusable(true);
        ll_top.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);


    }


    private EditText et_title;
    /**
     * Set by the InsertListener and cleared when the editor gains focus or a pick is handled;
     * together with postion it decides where picked media goes.
     */
    private boolean isListFouse;
    private int postion = 0;
    /**
     * Length in seconds of the last stopped recording, taken from the timer in stopRecode.
     */
    private int recordingAllTime;

    /**
     * Formats audioaTatalTime as hours, minutes and seconds: 45 gives 00:00:45, 75 gives 00:01:15
     * and 3725 gives 01:02:05.
     */
    private String secoundTurnTime() {
        if (audioaTatalTime < 60) {
            return String.format("00:00:%02d", audioaTatalTime % 60);
        } else if (audioaTatalTime < 3600) {
            return String.format("00:%02d:%02d", audioaTatalTime / 60, audioaTatalTime % 60);
        } else {
            return String.format("%02d:%02d:%02d", audioaTatalTime / 3600, (audioaTatalTime % 3600) / 60, audioaTatalTime % 60);
        }
    }

    /**
     * Stops any preview, drops the unconfirmed file and returns the recording panel to its start
     * state with the animation shown again. recordingCompleted also calls it after keeping the
     * file.
     */
    private void audioRecordingCancel() {
        if (musicPlayerUtils.isPlaying()) {
            btnAudioBackListeningStop();
        }
        mFile = null;
        isAudioPlay = false;
        isStartPlay = true;
        tvAudioTime.setText("00:00:00");
        llAudioBottom.setVisibility(View.GONE);
        rlAudioEnd.setVisibility(View.GONE);
        rlAudioCancel.setVisibility(View.GONE);
        ivImportSound.setImageResource(R.mipmap.icon_comm_sound_recording);
        animationView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps mFile as the confirmed clip before audioRecordingCancel clears mFile, so the order of
     * these two steps matters.
     */
    private void recordingCompleted() {
        //语音完成
        recorderAudioFile = mFile;
        audioRecordingCancel();
        rlAudio.setVisibility(View.VISIBLE);
        tvAudioAlltime.setText(recordingAllTime + "s");
        audioaTatalTime = 0;
    }

    /**
     * Stops the recorder and timer, shows the confirm and cancel buttons, and saves the elapsed
     * seconds as the clip length.
     */
    private void stopRecode() {
        mediaRecorderUtils.stop();
        handler.removeMessages(ADUIO_TIME);
        isRecordAudioStart = false;
        rlAudioEnd.setVisibility(View.VISIBLE);
        rlAudioCancel.setVisibility(View.VISIBLE);
        ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_start);
        animationView.setProgress(0);
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
        ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_stop);
        recordingAllTime = audioaTatalTime;
        if (photoAdapter != null) {
            photoAdapter.isVideo = false;
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a new timestamped m4a file for each recording, starts the timer and disables image
     * and video import while recording runs.
     */
    private void startRecord() {
        animationView.playAnimation();
        mFile = FileHelper.get().createFile("jsbcSounds/" + DataUtil.getCurrentTime_yyyyMMddHHmmss() + ".m4a");
        mediaRecorderUtils.start(mFile);
        handler.sendEmptyMessageDelayed(ADUIO_TIME, 1000);
        isRecordAudioStart = true;
        ivImportVideo.setEnabled(false);
        ivImportSound.setEnabled(true);
        ivImportImage.setEnabled(false);
        ivImportSound.setImageResource(R.mipmap.icon_comm_posting_start_sounds);
    }

    /**
     * Handler code for the one second audio timer; its value 3 must not be reused by another
     * message code.
     */
    protected static final int ADUIO_TIME = 3;
    private String content;

    /**
     * Plays the confirmed clip from its file path and switches the clip's icon to pause.
     */
    public void btnAudioPlay() {
        File fileAudio = recorderAudioFile;
        if (fileAudio.getPath() != null) {
            String peopleOnLine = fileAudio.getAbsolutePath();
            musicPlayerUtils.start(peopleOnLine);
            ivVideo.setImageResource(R.mipmap.icon_comm_video_pause);
        }
    }

    /**
     * Stops only a playing player but always resets the icon, so it is also used to tidy up before
     * a clip is deleted.
     */
    public void btnAudioStop() {
        if (musicPlayerUtils.isPlaying()) {
            musicPlayerUtils.stop();
        }
        ivVideo.setImageResource(R.mipmap.icon_comm_video_start);
    }

    protected static final int REQUEST_IMAGE = 1;
    protected static final int REQUEST_VIDEO = 2;

    /**
     * Resumes a paused preview, or starts the file from the beginning when isStartPlay is true,
     * resetting the timer to zero. Either way the timer tick is restarted.
     */
    public void btnAudioBackListeningPlay() {

        if (!isStartPlay) {
            musicPlayerUtils.start();
            ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_start);
        } else {
            File fileAudio = mFile;
            if (fileAudio.getPath() != null) {
                String peopleOnLine = fileAudio.getAbsolutePath();
                musicPlayerUtils.start(peopleOnLine);
                ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_start);

            }
            isStartPlay = false;
            audioaTatalTime = 0;
            tvAudioTime.setText("00:00:00");
        }
        handler.sendEmptyMessageDelayed(ADUIO_TIME, 1000);
    }

    /**
     * Stopping restores the timer to the full clip length, so the panel again shows the recorded
     * duration.
     */
    public void btnAudioBackListeningStop() {
        musicPlayerUtils.stop();
        handler.removeMessages(ADUIO_TIME);
        ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_stop);
        audioaTatalTime = recordingAllTime;
        tvAudioTime.setText(secoundTurnTime());
    }

    /**
     * Pauses without resetting isStartPlay, so the next play resumes from the same point.
     */
    public void btnAudioBackListeningPause() {
        musicPlayerUtils.pause();
        handler.removeMessages(ADUIO_TIME);
        ivAudioPlay.setImageResource(R.mipmap.icon_comm_posting_stop);
    }

    /**
     * Opens a single-selection video picker with camera capture after the storage check; the
     * result comes back as REQUEST_VIDEO in onActivityResult.
     */
    private void goLocalVideo() {
        if (MyApplication.checkPermession(getActivity(), PERMESSION_ARR, REQUEST_STORAGE_READ_ACCESS_PERMISSION_VIDEO)) {
            ImagePicker.getInstance()
                    .setTitle(getResources().getString(com.android.jsbcmasterapp.R.string.app_name))
                    .showCamera(true)
                    .showImage(false)
                    /**
                     * 如果只显示视频的话，setSingleType设置是否可以同时选择图片视频
                     */
                    .showVideo(true)
                    /**
                     * 视频载入中的显示文字
                     */
                    .showLoading(true, "视频载入中...")
                    .setMaxCount(1)
                    .setSingleType(true)
                    .setImagePaths(null)
                    .setImageLoader(new GlideLoader())
                    .setSelectGif(false)
                    .start(getActivity(), REQUEST_VIDEO);

        }
    }

    /**
     * Re-enables all three import buttons and restores the sound icon.
     */
    private void reductionstate() {
        ivImportVideo.setEnabled(true);
        ivImportSound.setEnabled(true);
        ivImportImage.setEnabled(true);
        ivImportSound.setImageResource(R.mipmap.icon_comm_sound_recording);
    }

    @Override
    public void addImage(boolean isVideo) {
        if (isVideo) {
            //视频
            goLocalVideo();
        } else {
            //图片
            pickImage();
        }
    }

    @Override
    public void gonePhotoList() {
        mSelectPath.clear();
        videoUrl ="";
        videoImageUrl="";
        reductionstate();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE:
                ArrayList<String> selectList = null;
                if (data != null) {
                    selectList = data.getStringArrayListExtra("select_result");
                }
                // The previous pick is cleared first, so a cancelled picker leaves mSelectPath
                // empty.
                mSelectPath.clear();
                if (selectList != null) {
                    mSelectPath.addAll(selectList);
                    recyclerView_data.setVisibility(View.VISIBLE);
                    // Splitting a list item: with startText "ab" and splitText "cd" at position 2,
                    // item 2 becomes "ab", "cd" is inserted at 3, and the image then takes index
                    // 3, pushing "cd" to 4.
                    if (isListFouse) {
                        listData.get(postion).text = startText;
                        setTextData(splitText, postion + 1);
                        setPhoneData(mSelectPath, postion + 1);
                        isListFouse = false;
                        postion = 0;
                        splitText = "";
                        startText = "";
                    } else {
                        // With the cursor at the end of the focused editor, or with no focus, the
                        // whole editor text moves into the list; otherwise only the text before
                        // the cursor moves. For "abcdef" with the cursor at 3, "abc" is added and
                        // the editor keeps "def".
                        if (isfocus) {
                            if (editText.getSelectionStart() == editText.getText().length()) {
                                setTextData(editText.getText().toString(), -1);
                                editText.setText("");
                            } else {
                                if (!TextUtils.isEmpty(editText.getText().toString())) {
                                    setTextData(editText.getText().toString().substring(0, editText.getSelectionStart()), -1);
                                    editText.setText(editText.getText().toString().substring(editText.getSelectionStart(), editText.getText().length()));
                                    editText.setSelection(editText.getText().length());
                                }

                            }
                        } else {
                            setTextData(editText.getText().toString(), -1);
                            editText.setText("");
                        }
                        setPhoneData(mSelectPath, -1);
                    }
                    // Refreshes the publish colours and scrolls to the bottom after the list
                    // changes.
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessage(100);
                }
                break;
            case REQUEST_VIDEO:
                if (data != null) {
                    recyclerView_data.setVisibility(View.VISIBLE);
                    // Only the first selected path is used, matching the picker's limit of one.
                    ArrayList<String> videoPathList = data.getStringArrayListExtra("selectItems");
                    if (isListFouse) {
                        listData.get(postion).text = startText;
                        setTextData(splitText, postion + 1);
                        compressVideo(videoPathList.get(0), postion + 1);
                        isListFouse = false;
                        postion = 0;
                        splitText = "";
                        startText = "";
                    } else {
                        if (isfocus) {
                            if (editText.getSelectionStart() == editText.getText().length()) {
                                setTextData(editText.getText().toString(), -1);
                                editText.setText("");
                            } else {
                                if (!TextUtils.isEmpty(editText.getText().toString())) {
                                    setTextData(editText.getText().toString().substring(0, editText.getSelectionStart()), -1);
                                    editText.setText(editText.getText().toString().substring(editText.getSelectionStart(), editText.getText().length()));
                                    editText.setSelection(editText.getText().length());
                                }
                            }
                        } else {
                            setTextData(editText.getText().toString(), -1);
                            editText.setText("");
                        }
                        // Clears any recorded clip before adding a video, through the same path
                        // the delete button uses.
                        image_delete.performClick();
                        compressVideo(videoPathList.get(0), -1);
                    }
                }
                break;
            // Starts recording when this request code comes back.
            case REQUEST_CODE_CONTACT://录音
                startRecord();
                break;
        }

    }
    /**
     * Adds a text item only for non-empty text; index -1 appends, any other value inserts there
     * and shifts later items.
     */
    private void setTextData(String etContentr, int index) {
        if (!TextUtils.isEmpty(etContentr)) {
            PostDataBean postDataBean = new PostDataBean();
            postDataBean.type = 0;
            postDataBean.text = etContentr;
            if (-1 != index) {
                listData.add(index, postDataBean);
            } else {
                listData.add(postDataBean);
            }
        }
    }


    /**
     * Reads each image's size from its header without loading pixels and adds an image item. The
     * adapter data is reset and editor focus requested on every pass.
     */
    private void setPhoneData(ArrayList<String> mSelectPath, int index) {
        for (int i = 0; i < mSelectPath.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置这个属性
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mSelectPath.get(i), options);
            PostDataBean postDataBean = new PostDataBean();
            postDataBean.type = 1;
            // 图片的宽
            postDataBean.imageWidth = options.outWidth;
            // 图片的高
            postDataBean.imageHeight = options.outHeight;
            postDataBean.imageUrl = mSelectPath.get(i);
            if (-1 != index) {
                listData.add(index, postDataBean);
            } else {
                listData.add(postDataBean);
            }
            // Inserting every image at the same index places each new one before the previous, so
            // with index 3 and paths p1, p2 the list ends with p2 at 3 and p1 at 4.
            postDataAdapter.setData(listData);
            getfouse();
        }
    }

    private String orginVideoPath;
    private String compressionVideoPath;
    /**
     * 100 × 1024 × 1024 bytes; smaller videos are posted without compression.
     */
    private static final long MAX_VIDEO_NOCOMPRESS_SIZE = 104857600L;

    /**
     * Chooses the file to post: a non-empty earlier output with the same name in the compression
     * folder is reused, a file under the size limit is used as is, and only a larger one is
     * compressed.
     */
    private void compressVideo(final String orginVideoPath, final int index) {
        // Zeroing the size makes getVideoSize read it from the file, unless the compression thread
        // sets it first.
        originWidth = 0;
        originHeight = 0;
        PostingDetailFragment.this.orginVideoPath = orginVideoPath;
        // Creates the output folder under the public pictures directory if absent; mkdir creates
        // only this last folder level.
        File cacheFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/videocompress/");
        if (!cacheFile.exists())
            cacheFile.mkdir();
        File file = new File(orginVideoPath);
        File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "videocompress/" + file.getName());
        if (outputFile.exists() && outputFile.length() > 0) {
            refreshSelectVideo(outputFile.toString(), index);
        } else {
            if (file.length() < MAX_VIDEO_NOCOMPRESS_SIZE) {
                refreshSelectVideo(orginVideoPath, index);
            } else {
                compressVideo(file.getPath(), outputFile.getPath(), index);
            }

        }
    }


    /**
     * Compresses on a new thread; progress and completion reach the handler as messages 2 and 1,
     * and any exception as message 4. compressionVideoPath is set first, because message 1 reads
     * it.
     */
    private void compressVideo(final String videoPath, final String toVideoPath, final int index) {
        compressionVideoPath = toVideoPath;
        // 压制视频耗时, 创建子线程执行, 压制进度会回调到handler
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(videoPath);
                    originWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    originHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
                    int bitrate = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    filesize = Utils.getFileSize(new File(videoPath));
                    // Divides by 2 while the size is 200 MiB or more and by 3 below that, until it
                    // drops under 100 MiB. A 300 MiB, 1920-wide video is halved to 150 MiB, then
                    // divided by 3 to 50 MiB, giving width 320 and a sixth of the bitrate.
                    while(true){
                        if (filesize < 200 * 1024 * 1024) {
                            narrow = 3;
                        } else {
                            narrow = 2;
                        }
                        bitrate = bitrate / narrow;
                        filesize = filesize / narrow;
                        originWidth = originWidth / narrow;
                        originHeight = originHeight / narrow;
                        if(filesize < 100 * 1024 * 1024){
                            break;
                        }
                    }
                    // The reduced width and height also stay in originWidth and originHeight,
                    // which getVideoSize then uses since they are no longer zero.
                    VideoProcessor.processor(getActivity())
                            .input(Uri.parse(videoPath))
                            .outWidth(originWidth)
                            .outHeight(originHeight)
                            .output(toVideoPath)
                            .bitrate(bitrate)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    int progresses = (int) (progress * 100);
                                    Message message = handler.obtainMessage();
                                    message.what = 2;
                                    message.arg1 = progresses;
                                    handler.sendMessage(message);
                                    // Completion is taken from the progress value reaching 100;
                                    // the add message is delayed 500 ms behind the last progress
                                    // message.
                                    if (progresses == 100) {
                                        Message doneMessage = handler.obtainMessage();
                                        doneMessage.what = 1;
                                        doneMessage.arg1 = index;
                                        handler.sendMessageDelayed(doneMessage, 500);
                                    }
                                }
                            }).process();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }
    private String videoPath;
    private int mediaType;
    private String videoImageUrl = null;
    private String videoUrl;
    private String audioUrl;
    /**
     * Video size and rotation shared between the compression thread, compressVideo and
     * getVideoSize; filesize is used only inside the compression loop.
     */
    public int originWidth;
    public int originHeight;
    public int rotation;
    public long filesize;
    private int audioDuration = 0;

    /**
     * Builds the video item: its poster field holds the local path until the upload replaces it
     * with the shot URL, and videoUrl holds the local file to upload. Any failure is printed and
     * no item is added.
     */
    private void getVideoSize(int index) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Size is read from the original file only when neither compression nor an earlier
            // read filled it.
            if(originWidth == 0 && originHeight == 0){
                mediaMetadataRetriever.setDataSource(orginVideoPath);
                originWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                originHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(24));
            }
            PostDataBean postDataBean = new PostDataBean();
            postDataBean.type = 2;
            postDataBean.imageUrl = mSelectPath.get(0);
            postDataBean.videoUrl = videoPath;
            if (90 == rotation) {
                postDataBean.imageWidth = originWidth;
                postDataBean.imageHeight = originHeight;
            } else {
                postDataBean.imageWidth =originHeight;
                postDataBean.imageHeight =originWidth;
            }
            // Index -1 appends; otherwise the video goes between the halves of a split list item.
            if (-1 != index) {
                listData.add(index, postDataBean);
            } else {
                listData.add(postDataBean);
            }
            postDataAdapter.setData(listData);
            getfouse();
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(100);
            System.out.println("*******width:" + videoWidth + ",height:" + videoHeight + ",rotation:" + rotation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the file to upload, puts it as the single entry of mSelectPath and adds the item;
     * getVideoSize reads both values.
     */
    private void refreshSelectVideo(String videoPath, int index) {
        this.videoPath = videoPath;
        mSelectPath.clear();
        mSelectPath.add(videoPath);
        getVideoSize(index);

    }


    /**
     * Opens the multi-image picker with camera capture and a limit of nine after the storage
     * check; the result returns as REQUEST_IMAGE.
     */
    private void pickImage() {
        if (MyApplication.checkPermession(getActivity(), PERMESSION_ARR, REQUEST_STORAGE_READ_ACCESS_PERMISSION_IMAGE)) {
            // 启动相册选择
            MultiImageSelector multiImageSelector = MultiImageSelector.create(getActivity());
            //选择模式
            multiImageSelector.setType(0);
            //是否显示拍照
            multiImageSelector.showCamera(true);
            //选择照片最大数
            multiImageSelector.count(9);
            //多选创建
            multiImageSelector.multi();

            multiImageSelector.start(getActivity(), REQUEST_IMAGE);
        }
    }


    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();

        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }
    /**
     * Reopens the image picker, video picker or recorder once every permission in its request is
     * granted; other codes and refusals go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION_IMAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
                return;
            }
        } else if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION_VIDEO) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                goLocalVideo();
                return;
            }
        }
        else if (requestCode == 1015) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Focus returns to the editor after a 500 ms delay, so the editor's focus listener then clears
     * isListFouse.
     */
    public void getfouse(){
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        },500);
    }
    /**
     * Editor focus as last reported by its listener; onActivityResult uses it to decide whether to
     * split at the cursor.
     */
    private boolean isfocus;
    /**
     * Unregisters the receiver, releases the recorder and player and drops all pending handler
     * messages, so timer ticks, the delayed close and late compression messages do not run after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        mediaRecorderUtils.release();
        musicPlayerUtils.onDestroyed();
        handler.removeCallbacksAndMessages(null);
        if (null != mFile) {
            mFile = null;
        }
    }

    /**
     * Stores the fans title from each broadcast sent by the user info service; posting sends the
     * last value received.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null)
                fansTitle = intent.getStringExtra("fansTitle");
        }
    };
}
