/*
 * Renders a post being composed as a mixed list of image, video and text blocks held in
 * PostDataBean items. Each bean's type field picks the holder: 1 builds the image ViewHolder here,
 * 2 a PostVideoHolder, and anything else a PostTextHolder. Deletes from image and video blocks
 * first call DeleteListener, then remove the item from the list given to setData and redraw. Text
 * holders report inserts through InsertListener with a position, content and tag.
 */
package com.example.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.example.community.adapter.holder.PostTextHolder;
import com.example.community.adapter.holder.PostVideoHolder;
import com.example.community.model.PostDataBean;

import java.io.File;
import java.util.List;

public class PostDataAdapter extends BaseViewHolderAdapter {
    /**
     * Set only by setData, which stores the caller's list itself, so removals here change that
     * list too.
     */
    private List<PostDataBean> list;
    public DeleteListener deleteListener;
    /**
     * May be null; the text holder's callback checks before forwarding.
     */
    public InsertListener intsertListener;

    public PostDataAdapter(Context context, DeleteListener listener, InsertListener intsertListener) {
        super(context);
        this.deleteListener = listener;
        this.intsertListener = intsertListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder;
        switch (viewType) {
            case 1:
                // Inflated without a parent; image rows size themselves in refreshUi.
                holder = new ViewHolder(context, LayoutInflater.from(context).inflate(com.example.community.R.layout.post_detail_image_adapter_item, null));

                break;
            case 2:
                // Video deletion notifies the host before removing the block at the position the
                // holder reports.
                holder = new PostVideoHolder(context, LayoutInflater.from(context).inflate(com.example.community.R.layout.post_detail_video_adapter_item, null), new PostVideoHolder.VideoDeleteListener() {
                    @Override
                    public void videodelete(int pos) {
                        if (deleteListener != null) {
                            deleteListener.delete();
                        }
                        list.remove(pos);
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                holder = new PostTextHolder(context, LayoutInflater.from(context).inflate(com.example.community.R.layout.post_detail_text_adapter_item, null), new PostTextHolder.InsertListener() {
                    @Override
                    public void insert(int pos, String content, String tag) {
                        if (intsertListener != null) {
                            intsertListener.insert(pos, content, tag);
                        }
                    }
                });
                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatches to whichever holder type was chosen from this same bean's type.
        holder.refreshUi(position, list.get(position));

    }

    @Override
    public int getItemViewType(int position) {
        // Each position's own type value becomes the view type, so an unknown value falls through
        // to the text layout.
        return list.get(position).type;
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public void setData(List<PostDataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public interface InsertListener {
        void insert(int pos, String content, String tag);
    }

    public interface DeleteListener {
        void delete();
    }

    public class ViewHolder extends BaseViewHolder {
        private ItemColorFilterImageView post_pic;
        private ImageView image_post_delete;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            post_pic = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("post_pic"));
            image_post_delete = (ImageView) getView(itemView, Res.getWidgetID("image_post_delete"));
        }

        @Override
        public void refreshUi(final int position, BaseBean obj) {
            PostDataBean bean = (PostDataBean) obj;
            File file = new File(bean.imageUrl);

            // Decodes the local file at half width and half height, a quarter of the pixels, e.g.
            // a 4000x3000 photo becomes 2000x1500.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(bean.imageUrl, options);
            post_pic.setImageBitmap(bitmap);

            ViewGroup.LayoutParams params = post_pic.getLayoutParams();
            // With a known width, the view spans the app width minus 30 dp and keeps the image's
            // aspect ratio: a width of 1000 px for an 800x600 image gives 1000*600/800 = 750 px. A
            // zero width skips this, avoiding division by zero and keeping the inflated params.
            if (bean.imageWidth != 0) {
                params.width = MyApplication.width - Utils.dip2px(context, 30);
                params.height = (int) (((float) params.width) *
                        bean.imageHeight / bean.imageWidth);
                post_pic.setLayoutParams(params);
            }

            image_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is told first, then the block at the bound position is removed and
                    // the whole list redrawn.
                    if (deleteListener != null) {
                        deleteListener.delete();
                    }
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });

        }


    }

}
