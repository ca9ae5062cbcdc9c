/*
 * Grid adapter for the images or single video chosen for a post, ending in an add tile while in
 * image mode. getItemCount and getItemViewType together decide whether a trailing TYPE_ADD cell
 * exists. onBindViewHolder either wires delete, preview and thumbnail loading for a path, or
 * forwards the add tap to AddOnclickListener. photoPaths is the caller's list and is edited in
 * place on delete; isVideo switches the play overlay, the preview target and the add tile for
 * every row. Cell size comes from a static width set in the constructor and read by every
 * PhotoViewHolder.
 */
package com.example.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AndroidLifecycleUtils;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.bumptech.glide.Glide;
import com.example.community.activity.VideoReviewActivity;
import com.example.community.util.ScreenUtils;
import com.example.community.view.LocalImagesDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseViewHolderAdapter {


    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    static final int TYPE_ADD = 1;
    static final int TYPE_PHOTO = 2;

    /**
     * Upper bound on rows including the add tile, so at most nine cells show.
     */
    final static int MAX = 9;
    /**
     * Static, so the most recently built adapter sets the size for all holders; PhotoViewHolder, a
     * static class, reads it from here.
     */
    private static int width;
    public boolean isVideo = false;
    /**
     * Optional callback; every use checks it for null.
     */
    public PhotoAdapter.AddOnclickListener addOnclickListener;

    /**
     * addImage asks the host to pick more media in the current mode; gonePhotoList tells it the
     * last path was deleted.
     */
    public interface AddOnclickListener {
        void addImage(boolean isVideo);

        void gonePhotoList();
    }

    public List<String> photoPaths = new ArrayList<>();

    public PhotoAdapter(Context context, List<String> paths) {
        super(context);
        this.photoPaths = paths;
        // Cell edge is 154/750 of the screen width, e.g. 1080 px gives 1080*154/750 = 221 px after
        // integer division.
        width = ScreenUtils.getScreenWidth(context) * 154 / 750;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_PHOTO:
                // Inflated without a parent, so the holder supplies its own layout params.
                view = View.inflate(context, Res.getLayoutID("item_comm_picker_item_photo"), null);
                break;
            case TYPE_ADD:
                view = View.inflate(context, Res.getLayoutID("item_comm_posting_add"), null);
                break;
        }
        return new PhotoAdapter.PhotoViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final PhotoAdapter.PhotoViewHolder holderRaw = (PhotoAdapter.PhotoViewHolder) holder;
        if (getItemViewType(position) == TYPE_PHOTO) {
            // The play overlay marks every cell as a video while isVideo is set.
            if(isVideo){holderRaw.ivPlay.setVisibility(View.VISIBLE);}else {
                holderRaw.ivPlay.setVisibility(View.GONE);
            }
            holderRaw.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the caller's list directly, at the position captured when this
                    // row was bound, then redraws all rows so positions are bound afresh.
                    photoPaths.remove(position);
                    // An empty list lets the host hide the grid.
                    if (photoPaths.size() == 0&&addOnclickListener!=null){
                        addOnclickListener.gonePhotoList();
                    }
                    notifyDataSetChanged();
                }
            });

            holderRaw.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video cells open VideoReviewActivity with the path; image cells open
                    // LocalImagesDialog over the whole list, starting at this index.
                    if (isVideo) {
                        ActivityRedirectUtils.startActivity(context, new Intent(context, VideoReviewActivity.class)
                                .putExtra("videoUrl", photoPaths.get(position)));
                    } else {
                        LocalImagesDialog localImagesDialog = new LocalImagesDialog(context);
                        localImagesDialog.images = photoPaths;
                        localImagesDialog.select_index = position;
                        localImagesDialog.show();
                    }
                }
            });
            // Skips loading when AndroidLifecycleUtils.canLoadImage returns false for the view's
            // context.
            if (AndroidLifecycleUtils.canLoadImage(holderRaw.ivPhoto.getContext())) {
                // Paths containing "http" go to Glide as URLs; all others are treated as local
                // file paths and wrapped in a file Uri.
                if (photoPaths.get(position).contains("http")) {
                    Glide
                            .with(context)
                            .load(photoPaths.get(position))
                            .centerCrop()
                            .thumbnail(0.1f)
                            .placeholder(com.example.community.R.mipmap.__picker_ic_photo_black_48dp)
                            .error(com.example.community.R.mipmap.__picker_ic_broken_image_black_48dp)
                            .into(holderRaw.ivPhoto);
                } else {
                    Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
                    Glide
                            .with(context)
                            .load(uri)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .placeholder(com.example.community.R.mipmap.__picker_ic_photo_black_48dp)
                            .error(com.example.community.R.mipmap.__picker_ic_broken_image_black_48dp)
                            .into(holderRaw.ivPhoto);
                }
            }
        } else {
            // Add tile: forwards the tap with the current mode so the host can pick images or
            // video.
            holderRaw.image_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOnclickListener!=null){
                        addOnclickListener.addImage(isVideo);}

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Image mode reserves one extra row for the add tile, video mode does not; e.g. 3 images
        // give 4 rows, while 9 images give 10 capped to 9, so the add tile disappears once nine
        // are picked.
        int size = isVideo?  photoPaths.size() : photoPaths.size() + 1;
        return size > MAX ? MAX : size;
    }


    @Override
    public int getItemViewType(int position) {
        // The add tile is the row just past the last path, only in image mode and never at
        // position MAX; with 9 paths, position 9 is never requested anyway.
        return (position == photoPaths.size() && position != MAX && !isVideo) ?
                TYPE_ADD :
                TYPE_PHOTO;
    }


    public static class PhotoViewHolder extends BaseViewHolder {
        private View item;
        private ImageView ivPhoto;
        private View vSelected;
        private ImageView image_delete;
        private ImageView image_add;

        private ColorFilterImageView ivPlay;

        /**
         * Serves both view types; the cell gets a square width-by-width size, and ivPhoto and
         * vSelected are null-checked before use.
         */
        public PhotoViewHolder(Context context, View itemView) {
            super(context, itemView);
            item = itemView.findViewById(com.example.community.R.id.item);
            item.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            ivPhoto = (ImageView) itemView.findViewById(com.example.community.R.id.iv_photo);
            if (ivPhoto != null) {
                ivPhoto.setMaxHeight(width);
                ivPhoto.setMaxWidth(width);
            }
            vSelected = itemView.findViewById(com.example.community.R.id.v_selected);
            image_delete = (ImageView) itemView.findViewById(com.example.community.R.id.image_delete);
            image_add = (ImageView) itemView.findViewById(com.example.community.R.id.image_add);
            ivPlay = (ColorFilterImageView) itemView.findViewById(com.example.community.R.id.iv_play);
            if (vSelected != null) {
                vSelected.setVisibility(View.GONE);
            }
        }

        /**
         * Left empty: all binding for this adapter happens in onBindViewHolder.
         */
        @Override
        public void refreshUi(int position, BaseBean obj) {

        }
    }
}
