/*
 * Shows an image, loaded from a file path or a URL, with a TuYaView drawing layer added over it
 * inside tuyacontent_layout. Size and color selector views carry integer tags: onSizeChange and
 * onColorChange read the tag, move the highlight from the previous selector to the tapped one, and
 * pass the value to the drawing view. share captures the whole layout as a bitmap for a
 * ShareDialog. Going back deletes the files at imagePath and shareImage before leaving.
 */
package com.android.jsbcmasterapp.activity.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.TuYaView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;

import java.io.File;

public class TuYaActivity extends BaseCompatActivity {
  public static final String IMAGE_PATH="image_path";
  public static final String IMAGE_URL="image_url";

  private RelativeLayout tuyacontent_layout;
  private TuYaView tuya_view;
  private String imagePath;
  private View tuyacolor_red,tuyaSizeView;
  private RelativeLayout clean_tv;
  private ImageView share_btn,imageview;
  private ShareDialog shareDialog;
  private String shareImage;
  private String globalId;

  private static final int TRANS_Y=13;

  @Override
  protected int getContentViews() {
    return Res.getLayoutID("tuya_layout");
  }

  @Override
  protected void initViews() {
    share_btn=(ImageView) getView(Res.getWidgetID("share_btn"));
    clean_tv=(RelativeLayout) getView(Res.getWidgetID("clean_tv"));

    tuyacontent_layout=(RelativeLayout) getView(Res.getWidgetID("tuyacontent_layout"));
    imageview= (ImageView) getView(Res.getWidgetID("imageview"));
    // The drawing view is sized from MyApplication.width and height and added on top of the
    // layout's existing children.
    tuya_view =new TuYaView(this, MyApplication.width, MyApplication.height);

    tuyacontent_layout.addView(tuya_view);
    tuyaSizeView=getView(Res.getWidgetID("tuya_size_s"));
    // The starting size and color views begin raised and enlarged, which is the state onSizeChange
    // and onColorChange later undo.
    transY(tuyaSizeView,true);
    tuyacolor_red=getView(Res.getWidgetID("tuyacolor_red"));
    scaleView(tuyacolor_red,true);
  }

  @Override
  protected void initListener() {
    clean_tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        tuya_view.clearCanvas();
      }
    });
    share_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        share();
      }
    });
  }

  public void share(){
    // The captured bitmap holds both the loaded image and the drawing over it.
    tuyacontent_layout.invalidate();
    Bitmap bitmap=Utils.getViewBitmap(tuyacontent_layout);
    // Any earlier dialog is closed before a new one takes its place.
    closeDialog(shareDialog);
    shareDialog = new ShareDialog(this,true,getString(Res.getStringID("app_name")),getString(Res.getStringID("app_name")),shareImage,null);
    shareDialog.bitmap = bitmap;
    shareDialog.filterPlatform = new int[]{4};
    shareDialog.globalId = globalId;
    shareDialog.isGraffiti = true;
    shareDialog.show();
  }

  @Override
  protected void initData() {
    imagePath= getIntent().getStringExtra(IMAGE_PATH);
    globalId=getIntent().getStringExtra("globalId");
    if(JsonUtils.checkStringIsNull(imagePath)){
      File file=new File(imagePath);
      Glide.with(this).load(file).into(imageview);
    }else{
      // imagePath is replaced by the URL here, and onBackPressed later uses that value as a file
      // path.
      imagePath=getIntent().getStringExtra(IMAGE_URL);
      Glide.with(this).load(imagePath).into(imageview);
    }
  }

  @Override
  public void onBack(View view) {
    onBackPressed();
  }

  public void onSizeChange(View view){
    Integer size=Integer.parseInt(view.getTag().toString());
    // Tapping the view whose tag equals the current size only resets the paint. Any other tag
    // lowers the old view by 13 dp, raises the new one by 13 dp and makes it the current selector.
    if(size!= Integer.parseInt(tuyaSizeView.getTag().toString())) {
      transY(tuyaSizeView, false);
      transY(view,true);
      tuyaSizeView=view;
    }
    tuya_view.setPaintSize(size);
  }

  private void transY(final View view, boolean isUp){
    view.animate().setDuration(200);
    // translationYBy is relative, so one raise followed by one lower returns the view to where it
    // started; a negative value moves it up.
    view.animate().translationYBy(Utils.dip2px(this,TRANS_Y)*(isUp?-1:1));
  }

  public void onColorChange(View view){
    Integer color=Integer.parseInt(view.getTag().toString());
    if(color!= Integer.parseInt(tuyacolor_red.getTag().toString())) {
      scaleView(tuyacolor_red, false);
      scaleView(view,true);
      tuyacolor_red=view;
    }
    tuya_view.setPaintColor(color);
  }

  private void scaleView(View view,boolean isUp){
    view.animate().setDuration(200);
    view.animate().scaleX(isUp?1.5f:1).scaleY(isUp?1.5f:1f);
  }


  @Override
  public void onBackPressed() {
    try {
      File file=new File(imagePath);
      file.delete();
      // shareImage is deleted only when checkStringIsNull accepts it. Exceptions are swallowed so
      // that the back navigation still happens.
      if(JsonUtils.checkStringIsNull(shareImage)) {
        File file1 = new File(shareImage);
        file1.delete();
      }
    }catch (Exception e){}
    super.onBackPressed();
  }
}
