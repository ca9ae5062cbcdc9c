/*
 * Builds a news row with a title and an image whose size is derived from the row width, bound from
 * one article of a ChildListBean or from the bean itself. Constructors call init, which binds the
 * container, image and title used later. Binding happens in setData with an index. setWidth sizes
 * the row and then scales the image from the same width.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

public class LichiRightImageNewsItem extends BaseLinearLayout {
    public RelativeLayout rl_top;
    public ItemGifColorFilterImageView news_image ;
    private TextView tv_title,tv_source,tv_newstype;
    public Context context;
    public LichiRightImageNewsItem(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public LichiRightImageNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Res.getLayoutID("right_image_news_item"), this);
        rl_top = (RelativeLayout) findViewById(Res.getWidgetID("rl_top"));
        news_image = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setData(NewsListBean newsListBean) {

    }
    /**
     * The index picks an article from the ChildListBean. When index is out of range, the passed bean is
     * shown.
     */
    @Override
    public void setData(NewsListBean newsListBean, int index) {
        if(newsListBean instanceof ChildListBean){
            ChildListBean childListBean = (ChildListBean)newsListBean;
            if(childListBean.articles.size()>index){
                newsListBean = childListBean.articles.get(index);
            }
        }
        // After selection, newsListBean refers to the chosen article, so the route, title and
        // image all come from it.
        setRoute(context,newsListBean);
        tv_title.setText(newsListBean.title);
        // tv_source is not bound in init()
        if(tv_source != null){
            tv_source.setText(newsListBean.articleFrom);
        }
        // Only the first thumbnail is used. With none, imgUrl stays empty and showImage still
        // runs.
        String imgUrl = "";
        if(null != newsListBean.thumbnailsJson && !newsListBean.thumbnailsJson.isEmpty()){
            imgUrl = newsListBean.thumbnailsJson.get(0);
        }
        NewsHolderUtil.showImage(context,news_image,imgUrl,true);
    }

    /**
     * Changes only the width of rl_top, leaving its height as the layout set it.
     */
    public void setRlWidth(int width){
        ViewGroup.LayoutParams lp = rl_top.getLayoutParams();
        lp.width = width;
        rl_top.setLayoutParams(lp);
    }

    public void setImagewidth(int width){
        ViewGroup.LayoutParams lp = news_image.getLayoutParams();
        // The image width is 100/315 of the row width and its height is 57/100 of that, both
        // truncated to int. A row of 630 gives an image 200 wide and 114 high.
        lp.width = (int) (width*1.0*100/315);
        lp.height = (int) (lp.width*57*1.0/100);
        news_image.setLayoutParams(lp);
    }

    @Override
    public void setWidth(int width){
        setRlWidth(width);
        setImagewidth(width);
    }

    private void initListener() {

    }

}
