/*
 * Shows a full-size loading indicator and chooses, once at construction, which of two animations
 * it will drive. If an asset named common.json sits in the asset root, it plays a Lottie animation
 * from that asset. Otherwise it plays a frame-by-frame drawable. After that, loading(true) or
 * loading(false) starts or stops the chosen animation and shows or hides the whole view.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;

import java.io.IOException;

public class LoadingView  extends RelativeLayout {

        Context context;
        /**
         * Applied to the Lottie view each time loading(true) runs, so a change takes effect on the
         * next start. The frame animation ignores it.
         */
        public float speed=1f;
        private AnimationDrawable animationDrawable;
        private LottieAnimationView lottie;
        /**
         * Set only in init. loading() relies on it to decide which animation to start or stop.
         */
        private boolean islottie=false;

    public LoadingView(Context context) {
        super(context);
        init(context);

    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context =context;
        // The layout is inflated without a parent, so its root loses its own layout params. The
        // addView call below supplies MATCH_PARENT for both sides instead.
        View view = View.inflate(context, R.layout.loading_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView loading_img = view.findViewById(R.id.loading_img);
        lottie = view.findViewById(R.id.lottie);
        loading_img.setImageResource(Res.getDrawableID("loging_anim"));
        // The cast requires the drawable resource to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown. It is fetched even when Lottie is chosen.
        animationDrawable = (AnimationDrawable)loading_img.getDrawable();
        if(bAssetsFile("common.json")){
            islottie=true;
            lottie.setVisibility(VISIBLE);
            loading_img.setVisibility(GONE);
            try {
                // Any failure to load the asset is ignored, and the Lottie view stays visible.
                lottie.setAnimation("common.json");
            }catch (Exception ignored){}

        }else {
            islottie=false;
            loading_img.setVisibility(VISIBLE);
            lottie.setVisibility(GONE);
        }
    }

    public void loading(boolean isloading){
        if(isloading) {
            if(islottie) {
                lottie.setSpeed(speed);
                lottie.playAnimation();
            }else {
                animationDrawable.start();
            }
            setVisibility(VISIBLE);
        }else {
            if(islottie){
                lottie.cancelAnimation();
            }else {
                animationDrawable.stop();
            }
            setVisibility(GONE);
        }
    }

    /**
     * Lists only the asset root (list("")), so a file inside a subfolder is not found. The
     * argument is trimmed but the listed names are not. An IOException is printed and the method
     * returns false.
     */
    private boolean bAssetsFile(String LottieName){
        AssetManager am = context.getAssets();
        String[] files;
        try {
            files = am.list("");
            for(int i=0;i<files.length;i++){
                if(files[i].equals(LottieName.trim())){
                    Log.d("文件", LottieName+"文件存在！！！！");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("文件", "文件不存在！");
        return false;

    }
}
