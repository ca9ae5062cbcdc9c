/*
 * Renders one slide card with a cover thumbnail, title, source and footer, sized from a width the
 * caller supplies. setData resolves which article to show, sets its route and fills the views.
 * setWidth sizes the card and keeps the image area at a fixed aspect.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class LichiSlideMultipleImageTextItem extends BaseLinearLayout {

    public Context context;
    public TextView tv_title,tv_source,tv_newstype;
    public LinearLayout linear_live_video;
    public RelativeLayout rl_images;
    public ItemGifColorFilterImageView video_cover;

    public LichiSlideMultipleImageTextItem(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public LichiSlideMultipleImageTextItem(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private  void init(){
        LayoutInflater.from(context).inflate( Res.getLayoutID("lichi_slide_multiple_image_text_item"),this);
        linear_live_video=findViewById(Res.getWidgetID("linear_live_video"));
        rl_images=findViewById(Res.getWidgetID("rl_images"));
        video_cover=findViewById(Res.getWidgetID("video_cover"));
        tv_title=findViewById(Res.getWidgetID("tv_title"));
        tv_source=findViewById(Res.getWidgetID("tv_source"));
        tv_newstype=findViewById(Res.getWidgetID("tv_newstype"));

        this.registWidget("title", tv_title);
    }

    @Override
    public void setWidth(int width) {
        this.setRlWidth(width);
        this.setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean,0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int index) {
        this.initData(newsListBean,index);
    }

    /**
     * The child at index is shown when the article list exists and is longer than index; otherwise
     * the bean passed in is shown. The footer is read from the bean passed in, not from the chosen
     * child, so a group shows its own footer on every slide.
     */
    public void initData(NewsListBean newsListBean, int index){
        NewsListBean listBean=newsListBean;
        if (newsListBean instanceof ChildListBean){
            ChildListBean childListBean= (ChildListBean) newsListBean;
            if (childListBean.articles!=null&& childListBean.articles.size()> index)
                listBean=childListBean.articles.get(index);
        }
        this.setRoute(context,listBean);
        tv_title.setText(listBean.title);
        tv_source.setVisibility(TextUtils.isEmpty(listBean.articleFrom)?View.GONE:View.VISIBLE);
        tv_source.setText(listBean.articleFrom);
        tv_newstype.setVisibility(TextUtils.isEmpty(newsListBean.footer)?View.GONE:View.VISIBLE);
        tv_newstype.setText(newsListBean.footer);
        // An empty or missing thumbnail list passes an empty URL, and the corner radius is
        // LichiUtils.corner converted from dp with Utils.dip2px.
        NewsHolderUtil.showCircleImage(context,video_cover,listBean.thumbnailsJson!=null&&!listBean.thumbnailsJson.isEmpty()?listBean.thumbnailsJson.get(0):"", Utils.dip2px(context,LichiUtils.corner));
    }

    public void setRlWidth(int w){
        ViewGroup.LayoutParams layoutParams=linear_live_video.getLayoutParams();
        layoutParams.width=w;
        linear_live_video.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int w){
        ViewGroup.LayoutParams layoutParams=rl_images.getLayoutParams();
        layoutParams.width=w;
        // Keeps a 150:85 aspect; a width of 300 gives (300*85)/150 = 170, truncated to int.
        layoutParams.height= (int) ((layoutParams.width*85*1.0)/150);
        rl_images.setLayoutParams(layoutParams);
    }
}
