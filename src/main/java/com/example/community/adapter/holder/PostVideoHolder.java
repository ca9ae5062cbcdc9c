/*
 * Binds one video entry of a list, given as a PostDataBean: it loads the local file named by
 * imageUrl into the preview with Glide, resizes the preview from the screen width when the bean
 * has a width, and forwards taps on the delete icon to the VideoDeleteListener with the item's
 * position. The listener comes from the holder's creator and may be null, in which case taps do
 * nothing.
 */
package com.example.community.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.example.community.model.PostDataBean;

import java.io.File;

public class PostVideoHolder extends BaseViewHolder {
    private ItemColorFilterImageView post_pic;
    private ImageView video_post_delete;
    /**
     * Public and nullable; onClick checks it at tap time, so it can be replaced or cleared after
     * construction.
     */
    public VideoDeleteListener videoDeleteListener;

    public PostVideoHolder(Context context, View itemView, VideoDeleteListener videoDeleteListener) {
        super(context, itemView);
        this.videoDeleteListener = videoDeleteListener;
        post_pic = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("post_pic"));
        video_post_delete = (ImageView) getView(itemView, Res.getWidgetID("video_post_delete"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Any other BaseBean subclass fails here with a ClassCastException.
        PostDataBean postDataBean = (PostDataBean) baseBean;

        // imageUrl is used as a filesystem path, not a web address.
        File f = new File(postDataBean.imageUrl);
        Glide.with(context).load(f).into(post_pic);

        ViewGroup.LayoutParams layoutParams = post_pic.getLayoutParams();
        // With a width of 0 the params are not touched and keep whatever size they already hold.
        if (postDataBean.imageWidth != 0) {
            // Screen width minus 30dp in pixels, e.g. a 1080 px screen where 30dp is 90 px gives
            // 990.
            int tempwidth = MyApplication.width - Utils.dip2px(context, 30.0F);
            layoutParams.width = tempwidth;
            // Scales tempwidth by imageWidth over imageHeight, e.g. 990, 1280 and 720 give 1760.
            layoutParams.height = (int) (tempwidth * postDataBean.imageWidth * 1.0f / postDataBean.imageHeight);
            post_pic.setLayoutParams(layoutParams);
        }

        // Set on every bind, so a tap reports the position from the latest refreshUi call.
        video_post_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoDeleteListener != null) {
                    videoDeleteListener.videodelete(position);
                }
            }
        });
    }

    private Bitmap getVideoThumb(Context context, Uri uri) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(context, uri);
        return media.getFrameAtTime();
    }

    public interface VideoDeleteListener {
        void videodelete(int position);
    }
}
