/*
 * Inflates a row layout holding a title and one image, fills it from a NewsListBean or one article
 * of a ChildListBean, and sizes it to a width given by the caller. Both constructors run init,
 * which binds the views that initData and the width setters later use, so those calls depend on it
 * having run. setData forwards to initData. setWidth applies one width to both the outer container
 * and the image box, and the image box height follows a 165:93 ratio.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

public class LichiPicturesLittlePicturesNewsItem extends BaseLinearLayout {
    public Context context ;
    public TextView tv_title;
    public LinearLayout linear_live_video;
    public ItemGifColorFilterImageView news_image ;
    public RelativeLayout rl_images;

    public LichiPicturesLittlePicturesNewsItem(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public LichiPicturesLittlePicturesNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Res.getLayoutID("lichi_pictures_little_pictures_news_item"), this);
        linear_live_video = (LinearLayout) findViewById(Res.getWidgetID("linear_live_video"));
        rl_images = (RelativeLayout)findViewById(Res.getWidgetID("rl_images"));
        news_image = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        registWidget("title", tv_title);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean,0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int index) {
        initData(newsListBean,index);
    }

    /**
     * The index picks an article out of a ChildListBean. If the bean is not a ChildListBean, its
     * list is null, or index is out of range, the passed bean itself is shown. setData without an
     * index uses 0.
     */
    public void initData(NewsListBean newsListBean, int index) {
        if(newsListBean instanceof ChildListBean){
            ChildListBean childListBean = (ChildListBean)newsListBean;
            if(null != childListBean.articles && childListBean.articles.size()>index){
                newsListBean = childListBean.articles.get(index);
            }
        }
        // Once a child article is picked, the route and every bound field come from that article,
        // not from the container bean.
        setRoute(context,newsListBean);
        tv_title.setText(newsListBean.title);
        // Only the first thumbnail is used. With a null or empty thumbnail list, imgUrl stays
        // empty and showImage is still called with it.
        String imgUrl = "";
        if(null != newsListBean.thumbnailsJson && !newsListBean.thumbnailsJson.isEmpty()){
            imgUrl = newsListBean.thumbnailsJson.get(0);
        }
        NewsHolderUtil.showImage(context,news_image,imgUrl,true);
    }

    /**
     * Changes only the width of the outer container; its height stays as the layout defines it.
     */
    public void setRlWidth(int width){
        ViewGroup.LayoutParams lp = linear_live_video.getLayoutParams();
        lp.width = width;
        linear_live_video.setLayoutParams(lp);
    }

    public void setImagewidth(int width){
        ViewGroup.LayoutParams lp = rl_images.getLayoutParams();
        lp.width = width;
        // Height is width*93/165, truncated to int. A width of 330 gives 330*93 = 30690, and
        // divided by 165 that gives 186.
        lp.height = (int) (lp.width*93*1.0/165);
        rl_images.setLayoutParams(lp);
    }


    @Override
    public void setWidth(int width){
        // The outer container and the image box receive the same width value.
        setRlWidth(width);
        setImagewidth(width);
    }

}
