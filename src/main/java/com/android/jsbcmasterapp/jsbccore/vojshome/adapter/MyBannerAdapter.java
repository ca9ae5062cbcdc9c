/*
 * Feeds NewsListBean items into a youth banner carousel. onCreateHolder inflates one full-size
 * page view, and onBindView fills it with the first thumbnail, an optional footer caption and a
 * tap that routes to the item. The image size comes from setImageSize. When either dimension is
 * left at 0, that dimension is computed from MyApplication.width less 32 dp and from bannerSize,
 * so setImageSize must be called before pages are bound to take effect. urlIamge is a field that
 * each bind overwrites before use.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MyBannerAdapter extends BannerAdapter<NewsListBean, MyBannerAdapter.BannerViewHolder> {
    /**
     * Holds only the URL for the bind in progress. It is reset to null when the item has no
     * thumbnails, so an earlier item's image is not reused.
     */
    private String urlIamge;
    private Context mContext;
    /**
     * Width-to-height ratio of the banner, used as height = width * 1/bannerSize. The default of
     * 0, left by the two-argument constructor, selects the fixed ratio in onBindView.
     */
    private double bannerSize;
    private int imgWidth,imgHeight;

    public MyBannerAdapter(List<NewsListBean> mDatas, Context context) {
        super(mDatas);
        this.mContext = context;
    }
    public MyBannerAdapter(List<NewsListBean> mDatas,double bannerSize, Context context) {
        super(mDatas);
        this.mContext = context;
        this.bannerSize = bannerSize;
    }

    /**
     * Returns this for chaining. A value of 0 for either dimension leaves that dimension computed
     * from the screen width in onBindView.
     */
    public MyBannerAdapter setImageSize(int imgWidth, int imgHeight){
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        return  this;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent
        View view = LayoutInflater.from(mContext).inflate(Res.getLayoutID("vojs_advertising_home_item_view"), null);
        // Inflating with a null parent leaves the root without layout params, so MATCH_PARENT
        // is set here by hand.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final NewsListBean data, final int position, int size) {
        if (data.thumbnailsJson!=null&&data.thumbnailsJson.size()>0){
            urlIamge = data.thumbnailsJson.get(0);
        }else {
            urlIamge = null;

        }
        ItemGifColorFilterImageView imageView = (ItemGifColorFilterImageView)holder.rootView.findViewById(Res.getWidgetID("vojs_advertising_image"));
        TextView vojs_tv_advertis = (TextView)holder.rootView.findViewById(Res.getWidgetID("vojs_tv_advertis"));
        if (!TextUtils.isEmpty(data.footer)){
            vojs_tv_advertis.setVisibility(View.VISIBLE);
            vojs_tv_advertis.setText(data.footer);
        }else {
            vojs_tv_advertis.setVisibility(View.GONE);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        NewsHolderUtil.showBannerImage(mContext, imageView, urlIamge, true, false,"");
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWidth == 0 ? MyApplication.width - Utils.dip2px(mContext,32):imgWidth;
        // Example: if MyApplication.width is 1080 and Utils.dip2px gives 96 for 32, the base is
        // 984. With bannerSize 2 the height is 492. With bannerSize 0 it is 984 *
        // 0.2478134110787172, truncated to 243.
        layoutParams.height = imgHeight == 0 ? (int) ((MyApplication.width - Utils.dip2px(mContext,32)) * (bannerSize == 0 ? 0.2478134110787172 : 1/bannerSize)) : imgHeight;
        imageView.setLayoutParams(layoutParams);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setPosInList(position).Route(mContext,data);
            }
        });
    }


    /**
     * rootView holds the whole inflated root. Child views are looked up through it on every bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        public BannerViewHolder(View view) {
            super(view);
            this.rootView = view;
        }
    }

}
