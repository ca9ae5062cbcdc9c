/*
 * Shows one rounded image per news item, using the item's banner image when it has one and
 * otherwise its first thumbnail. Each holder sets its image width to 260/375 of the screen width
 * once, when the holder is created, not on every bind. A tap records the item's list position and
 * then routes to it.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class LichiSlideThreeTopicAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;

    public int width;

    public LichiSlideThreeTopicAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiSlideThreeTopicAdapterViewHolder(context, View.inflate(context,R.layout.lichi_slide_three_topic_view_holder,null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Stores the given width and rebinds all rows. The holders here size their images from
     * MyApplication.width, not from this field.
     */
    public void setWidth(int screenWidth) {
        this.width = screenWidth;
        notifyDataSetChanged();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class LichiSlideThreeTopicAdapterViewHolder extends BaseViewHolder {

        ImageView image_banner_item;

        private String imgUrl = null;

        public LichiSlideThreeTopicAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.context = context;
            image_banner_item = (ImageView) getView(itemView,Res.getWidgetID("image_banner_item"));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image_banner_item.getLayoutParams();
            Log.d("宽高",MyApplication.width + "  " + MyApplication.height);
            // The params object returned by getLayoutParams is changed in place before the view is
            // first laid out, without calling setLayoutParams. For example, 1080*260/375 = 748.8
            // is cut to 748 by integer division.
            lp.width = MyApplication.width * 260 / 375;
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final NewsListBean data = (NewsListBean) bean;

            // Keeps the first thumbnail, trimmed, in imgUrl; a null or empty thumbnail list sets
            // it to an empty string instead.
            if (data.thumbnailsJson != null && data.thumbnailsJson.size() > 0) {
                imgUrl = data.thumbnailsJson.get(0).trim();
            } else {
                imgUrl = "";
            }
            // A non-empty bannerImage is used; otherwise getThumbnailsJson(0) supplies the image.
            NewsHolderUtil.showCircleImage(context, image_banner_item, !TextUtils.isEmpty(data.bannerImage) ? data.bannerImage : data.getThumbnailsJson(0), Utils.dip2px(context, LichiUtils.corner));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is stored with setPosInList, and Route is called on the
                    // object it returns.
                    data.setPosInList(position).Route(context, data);
                }
            });
        }


    }
}
