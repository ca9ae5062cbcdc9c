/*
 * Runs a live camera code scanner, or decodes an image picked from the gallery, and returns the
 * first HmsScan to the caller in the "SCAN_RESULT" extra. initData builds the UI and camera
 * objects and asks for camera permission. Once the preview surface exists, SurfaceCallBack calls
 * initCamera, which opens the camera and creates a CommonHandler that is given scanResultView and
 * the mode. Results arrive through onQRCodeSelect, either from ScanResultView or from the picture
 * decoders: a null result switches to the cancel/select state, and a real one ends the activity.
 * onPause closes the camera and drops the handler, and onResume reopens the camera and resets the
 * UI after a pause.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.qrscan.CameraOperation;
import com.android.jsbcmasterapp.view.qrscan.CommonHandler;
import com.android.jsbcmasterapp.view.qrscan.ScanResultView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.List;

public class QRScanActivity extends BaseCompatActivity implements ScanResultView.OnQRCodeSelectListener {

  /**
   * Created by initCamera only when null, and quit and nulled in onPause, so each resume gets a
   * fresh handler.
   */
  private CommonHandler handler;
  /**
   * Set in onPause and cleared at the end of onResume; it tells onResume to reset the result UI
   * and restart the scan line.
   */
  private boolean isPause;
  public CameraOperation cameraOperation;
  private SurfaceCallBack surfaceCallBack;
  private SurfaceHolder surfaceHolder;
  /**
   * True while the preview surface exists. It decides whether onResume opens the camera directly
   * or waits for surfaceCreated, and whether onPause removes the callback.
   */
  private boolean isShow;
  private View backBtn;
  private View imgBtn;
  /**
   * Read from the "decode_mode" extra. It picks the picture decoder in onActivityResult and
   * decides whether going back sets RESULT_CANCELED.
   */
  private int mode;
  public ScanResultView scanResultView;
  private View canelselect_tv;
  private TextView mscanTips, btn_flash;
  private ImageView mscanArs;
  private View title_tv;


  public static final String show_photos = "SHOW_PHOTOS";
  private boolean isShowPhotos;

  private static final String TAG = "CommonActivity";

  public static final int REQUEST_CODE_PHOTO = 0x1113; // 相册图片解析请求码

  @Override
  protected void onCreate(Bundle bundle) {
    // Window flags and features are set before super.onCreate, because window features must be
    // requested before any content is added.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    isImageTranslucentTheme = true;
    super.onCreate(bundle);

  }

  @Override
  protected int getContentViews() {
    return R.layout.hw_qrscan;
  }

  @Override
  protected void initViews() {
    View top_gradient_bg = findViewById(Res.getWidgetID("top_gradient_bg"));
    top_gradient_bg.getLayoutParams().height=Utils.dip2px(this,64);
    canelselect_tv=findViewById(Res.getWidgetID("canelselect_tv"));
    title_tv=findViewById(Res.getWidgetID("title_tv"));
  }

  @Override
  protected void initListener() {
    canelselect_tv.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view) {
        // Returns from the cancel/select state to live scanning: restores the buttons, restarts
        // the preview and the handler's decoding, clears the drawn results and restarts the scan
        // line.
        showCancel(false);
        cameraOperation.startPreview();
        handler.restart(1.0);
        scanResultView.clear();
        mscanTips.setVisibility(View.GONE);
        btn_flash.setVisibility(View.VISIBLE);
        startScanAnim();
      }
    });
  }

  private void showCancel(boolean isShow){
    backBtn.setVisibility(isShow?View.INVISIBLE:View.VISIBLE);
    title_tv.setVisibility(isShow?View.INVISIBLE:View.VISIBLE);
    // When the cancel button is hidden, the gallery button comes back only if the caller allowed
    // photos, so the SHOW_PHOTOS choice is kept.
    imgBtn.setVisibility(isShow?View.INVISIBLE:(isShowPhotos?View.VISIBLE:View.INVISIBLE));
    canelselect_tv.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
  }

  @Override
  protected void initData() {
    // SHOW_PHOTOS defaults to true, so the gallery button shows unless the caller passes false.
    isShowPhotos = getIntent().getBooleanExtra(show_photos, true);
    // defaultValue is a field initializer, so it already holds 555 here, and a missing extra
    // selects the asynchronous picture decoder.
    mode = getIntent().getIntExtra("decode_mode",defaultValue);
    mscanArs= findViewById(R.id.scan_ars);
    mscanTips= findViewById(R.id.scan_tip);
    mscanTips.setText("轻触小绿点，打开页面");
    RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) mscanTips.getLayoutParams();
    lp.bottomMargin=Utils.dip2px(this,167.5f);
    cameraOperation = new CameraOperation();
    surfaceCallBack = new SurfaceCallBack();
    SurfaceView mSurfaceView = findViewById(R.id.surfaceView);
    //判断相机高宽比例   ，全面屏
    adjustSurface(mSurfaceView);

    surfaceHolder = mSurfaceView.getHolder();
    isShow=false;
    setBackOperation();
    // These two calls look up backBtn and imgBtn, so they must run before the visibility check
    // below or any showCancel call.
    setPictureScanOperation();
    if (!isShowPhotos) {
      imgBtn.setVisibility(View.INVISIBLE);
    }
    scanResultView=findViewById(R.id.scan_result_view);
    scanResultView.setOnQRCodeSelectListener(this);
    btn_flash=findViewById(R.id.btn_flash);
    changeFlashText(cameraOperation.isFlashOpen());
    btn_flash.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cameraOperation.switchFlash();
        changeFlashText(cameraOperation.isFlashOpen());
      }
    });
    startScanAnim();

    // Request code 4011 matches the check in onRequestPermissionsResult, which registers the
    // surface callback once the camera permission is present.
    JSBCPermessionUtils.checkPermission(this,Configs.PERMESSION_CAMERA,"qrcodeCam",4011,null);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if(4011==requestCode){
      // When checkNoApplyPermession returns true for the camera permission, the callback is added
      // so that surfaceCreated can open the camera; otherwise only a refusal toast is shown.
      if(MyApplication.checkNoApplyPermession(this,Configs.PERMESSION_CAMERA)){
        surfaceHolder.addCallback(surfaceCallBack);
      }else{
        ToastUtils.toast(this,Res.getStringID("refused_permissions"));
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void changeFlashText(boolean isFlashOpen){
    btn_flash.setText(Res.getStringID(isFlashOpen?"flash_close":"flash_open"));
  }
  // 像素点移动动画
  private void startScanAnim() {
    mscanArs.setVisibility(View.VISIBLE);
    // The scan line moves down from 20% to 60% of the parent's height over 1500 ms and restarts
    // without end (repeat count -1).
    TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
        TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.2f,
        TranslateAnimation.RELATIVE_TO_PARENT, 0.6f);
    mAnimation.setDuration(1500);
    mAnimation.setRepeatCount(-1);
    mAnimation.setRepeatMode(Animation.RESTART);
    mAnimation.setInterpolator(new LinearInterpolator());
    mscanArs.setAnimation(mAnimation);
  }
  /**
   * 按1080*1920的比例缩放SurfaceView以铺满屏幕，超出屏幕的部分居中裁切。
   * @param surface
   */
  private void adjustSurface(SurfaceView surface){
    // The cast requires the SurfaceView's parent to be a FrameLayout.
    FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) surface.getLayoutParams();
    WindowManager windowManager = null;
    if (getSystemService(Context.WINDOW_SERVICE) != null) {
      windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      Point outPoint = new Point();
      display.getRealSize(outPoint);
      float width=outPoint.x;
      float height=outPoint.y;
      // Example: on a 1080x2340 screen widthScale is 1.0 and heightScale is 1.21875, so the else
      // branch runs. normalWidth becomes 1316 and leftMargin becomes -118, which crops 118 px on
      // each side.
      float widthScale=width/1080f;
      float heightScale=height/1920f;
      if(widthScale>heightScale){
        int normalHeight=(int) (widthScale*1920f);
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=normalHeight;
        int topMargin= (int) (-(normalHeight-height)/2);
        // Only negative margins are applied; a result of zero leaves the layout margin as it was.
        if(topMargin<0){
          layoutParams.topMargin=topMargin;
        }
      }else{
        int normalWidth=(int) (heightScale*1080f);
        layoutParams.width=normalWidth;
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        int leftMargin= (int) (-(normalWidth-width)/2);
        if(leftMargin<0){
          layoutParams.leftMargin=leftMargin;
        }
      }
    }
  }

  private void setBackOperation() {
    backBtn = findViewById(R.id.back_img);
    backBtn.getLayoutParams().height=backBtn.getLayoutParams().width= Utils.dip2px(this,48);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Modes 555 and 444 report RESULT_CANCELED explicitly; other modes finish without setting
        // a result here.
        if(mode == 555 || mode == 444){
          setResult(RESULT_CANCELED);
        }
        finish();
      }
    });
  }

  @Override
  public void onBackPressed() {
    if(mode == 555 || mode == 444){
      setResult(RESULT_CANCELED);
    }
    finish();
  }

  private void setPictureScanOperation() {
    imgBtn = findViewById(R.id.img_btn);
    imgBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The picked image comes back in onActivityResult under REQUEST_CODE_PHOTO.
        Intent intentPicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentPicture, REQUEST_CODE_PHOTO);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // surfaceHolder is set in initData, so while it is null nothing here runs.
    if (surfaceHolder != null) {
      if (isShow) {
        // While the surface is still alive surfaceCreated will not fire again, so the camera is
        // opened directly.
        initCamera();
      } else {
        surfaceHolder.addCallback(surfaceCallBack);
      }
      if(isPause){
        showCancel(false);
        scanResultView.clear();
        scanResultView.invalidate();
        mscanTips.setVisibility(View.GONE);
        btn_flash.setVisibility(View.VISIBLE);
        startScanAnim();
      }
      isPause=false;
    }

  }

  @Override
  protected void onPause() {
    if (surfaceHolder != null) {
      isPause=true;
      if (handler != null) {
        handler.quit();
        handler = null;
      }
      // The camera is closed even when no handler existed.
      cameraOperation.close();
      // While the surface exists the callback stays registered, so a later surfaceDestroyed still
      // clears isShow; onResume adds it again only when isShow is false.
      if (!isShow) {
        surfaceHolder.removeCallback(surfaceCallBack);
      }
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initCamera() {
    try {
      // Any exception from opening the camera or creating the handler is only logged.
      cameraOperation.open(surfaceHolder);
      if (handler == null) {
        handler = new CommonHandler(this, cameraOperation, scanResultView, mode);
      }
    } catch (Exception e) {
      Log.w(TAG, e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and picks with no data end here.
    if(resultCode != RESULT_OK || data == null) {
      return;
    }
    if (requestCode == REQUEST_CODE_PHOTO) {
      try {
        // Modes other than 333, 444 and 555 decode nothing. Any exception from loading the bitmap
        // or from decoding is logged below.
        if(mode == 333) {
          decodeBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), 0);
        } else if(mode == 444) { // 可解析所有类型码含二维码
          decodeMultiSyn(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
        } else if(mode == 555) { // 可解析所有类型码含二维码
          decodeMultiAsyn(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
        }

      } catch (Exception e) {
        Log.e(TAG, "decode picked image failed", e);
      }
    }
  }

  /**
   * 单图解析方法
   * @param photo
   */
  private void decodeBitmap(Bitmap photo, int type) {
    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(
            QRScanActivity.this,
            photo,
            new HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(type)
                    .setPhotoMode(true)
                    .create());

    // Only the first result is used, and only if its original value is non-empty; otherwise the
    // method returns without changing the UI.
    if(hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())){
      onQRCodeSelect(hmsScans[0]);
    }
  }

  /**
   * 所有格式码图片异步解析方法
   * @param bitmap
   */
  private void decodeMultiAsyn(Bitmap bitmap) {
    MLFrame image = MLFrame.fromBitmap(bitmap);
    // 创建解码识别器对象
    HmsScanAnalyzer creator = new HmsScanAnalyzer.Creator(this)
            .setHmsScanTypes(0, new int[]{})
            .create();
    // 异步执行解码接口
    Task<List<HmsScan>> task = creator.analyzInAsyn(image);

    // 注册异步执行回调，获取解码结果
    task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
      @Override
      public void onSuccess(List<HmsScan> obj) {
        // Runs when the asynchronous task finishes. The first scan is passed on under the same
        // checks as decodeBitmap, and failures are only logged.
        if(obj != null && obj.size() > 0 && obj.get(0) != null && !TextUtils.isEmpty(obj.get(0).getOriginalValue())){
          HmsScan[] hmsScans = obj.toArray(new HmsScan[obj.size()]);
          onQRCodeSelect(hmsScans[0]);
        }
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        Log.w(TAG,e);
      }
    });
  }

  /**
   * 所有格式码图片同步解析方法
   * @param bitmap
   */
  private void decodeMultiSyn(Bitmap bitmap) {
    MLFrame image = MLFrame.fromBitmap(bitmap);
    // 创建解码识别器对象
    HmsScanAnalyzer creator = new HmsScanAnalyzer.Creator(this)
            .setHmsScanTypes(0, new int[]{})
            .create();
    // 同步执行解码接口
    SparseArray<HmsScan> sparseArray = creator.analyseFrame(image);
    // The values are copied in index order, but only index 0 is passed on, under the same checks
    // as the other decoders.
    if(sparseArray != null && sparseArray.size() > 0 && sparseArray.valueAt(0) != null && !TextUtils.isEmpty(sparseArray.valueAt(0).getOriginalValue())){
      HmsScan[] hmsScans = new HmsScan[sparseArray.size()];
      for(int i = 0 ;i < sparseArray.size(); i++){
        hmsScans[i] = sparseArray.valueAt(i);
      }
      onQRCodeSelect(hmsScans[0]);
    }
  }

  @Override
  public void onQRCodeSelect(HmsScan hmsScan) {
    // The scan line stops for both outcomes.
    mscanArs.clearAnimation();
    mscanArs.setVisibility(View.GONE);
    // A null scan enters the cancel/select state: tips shown, flash hidden, back, title and
    // gallery buttons hidden, and the cancel button shown.
    if(hmsScan==null){
      mscanTips.setVisibility(View.VISIBLE);
      btn_flash.setVisibility(View.INVISIBLE);
      showCancel(true);
      return;
    }
    Intent intent = new Intent();
    // The HmsScan goes back to the starting activity as the result extra, then this activity
    // finishes.
    intent.putExtra("SCAN_RESULT", hmsScan);
    setResult(RESULT_OK, intent);
    finish();
  }

  class SurfaceCallBack implements SurfaceHolder.Callback{

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      // The guard opens the camera only on the first creation while isShow is false.
      if (!isShow) {
        isShow = true;
        initCamera();
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      // Clearing isShow makes the next onResume wait for surfaceCreated instead of opening the
      // camera on a destroyed surface.
      isShow = false;
    }
  }

  /**
   * Default for the "decode_mode" extra; as a field initializer it is set before any lifecycle
   * method reads it.
   */
  private int defaultValue=555;

}
