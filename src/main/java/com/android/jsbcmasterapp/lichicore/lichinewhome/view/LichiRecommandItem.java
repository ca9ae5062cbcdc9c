/*
 * Builds a recommendation tile with a top image area and a play icon, and below them a title,
 * source and type label, bound from a NewsListBean or one article of a ChildListBean. Constructors
 * call init, which binds the views used by initData and the sizing methods. setData forwards to
 * initData, while setWidth and setWidthHeight both size only the top image container. The result
 * of ClassPathUtils.isLZ picks the play icon and, when true, hides both the title and the bottom
 * row.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class LichiRecommandItem extends BaseLinearLayout {
    public RelativeLayout rl_top;
    public RelativeLayout ll_bottom ;
    /**
     * Package-private, unlike the other views, and filled by showCircleImage in initData.
     */
    ImageView imageview ;
    public ImageView image_play_logo ;
    public TextView tv_title,tv_source ,tv_newstype;
    public Context context;

    public LichiRecommandItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiRecommandItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Res.getLayoutID("lichi_video_recommand_item"), this);
        rl_top = (RelativeLayout) findViewById(Res.getWidgetID("rl_top"));
        imageview = (ImageView) findViewById(Res.getWidgetID("imageview"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) findViewById(Res.getWidgetID("tv_source"));
        tv_newstype = (TextView) findViewById(Res.getWidgetID("tv_newstype"));
        ll_bottom = (RelativeLayout) findViewById(Res.getWidgetID("ll_bottom"));
        image_play_logo = (ImageView) findViewById(Res.getWidgetID("image_play_logo"));
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = rl_top.getLayoutParams();
        lp.width = width;
        // Height is width*16/9, so the box is taller than it is wide. A width of 270 gives 270*16
        // = 4320, and divided by 9 that gives 480.
        lp.height = (int) (lp.width*16*1.0/9);
        rl_top.setLayoutParams(lp);
    }

    @Override
    public void setWidthHeight(int width, int hight) {
        // Sets the width and height exactly as given, with no ratio applied.
        ViewGroup.LayoutParams lp = rl_top.getLayoutParams();
        lp.width = width;
        lp.height = hight;
        rl_top.setLayoutParams(lp);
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
     * The index picks an article from the ChildListBean. When index is out of range, the passed bean is
     * shown. setData without an index uses 0.
     */
    public void initData(NewsListBean newsListBean, int index){
        // article holds the item to show, while newsListBean keeps the original bean, so both stay
        // available for the fields below.
        NewsListBean article = newsListBean;
        if(newsListBean instanceof ChildListBean){
            ChildListBean childListBean = (ChildListBean)newsListBean;
            if(childListBean.articles != null && childListBean.articles.size()>index){
                article = childListBean.articles.get(index);
            }
        }
        setRoute(context,article);
        // When isLZ is true, the new play icon is used and the title and bottom row are removed
        // with GONE, but their texts are still set below.
        image_play_logo.setImageResource(ClassPathUtils.isLZ(context)?R.mipmap.lichi_news_item_play_icon_new:R.mipmap.lichi_news_item_play_icon);
        tv_title.setVisibility(ClassPathUtils.isLZ(context)?View.GONE:View.VISIBLE);
        ll_bottom.setVisibility(ClassPathUtils.isLZ(context)?View.GONE:View.VISIBLE);
        tv_title.setText(article.title);
        tv_source.setText(article.articleFrom);
        // the footer is read from the bean passed in, not from the selected article
        tv_newstype.setVisibility(TextUtils.isEmpty(newsListBean.footer)?View.GONE:View.VISIBLE);
        tv_newstype.setText(newsListBean.footer);
        String imgUrl = "";
        // A non-empty vertical image wins over the thumbnails. Otherwise the first thumbnail is
        // used, or an empty URL if there is none.
        if(!TextUtils.isEmpty(article.verticalImage)){
            imgUrl = article.verticalImage;
            // Both branches round the corners by LichiUtils.corner, converted from dip to pixels
            // for the current screen.
            NewsHolderUtil.showCircleImage(context,imageview,imgUrl, Utils.dip2px(context, LichiUtils.corner));
        }else {
            if(null != article.thumbnailsJson && !article.thumbnailsJson.isEmpty()){
                imgUrl = article.thumbnailsJson.get(0);
            }
            NewsHolderUtil.showCircleImage(context,imageview,imgUrl, Utils.dip2px(context,LichiUtils.corner));
        }

    }

    private void initListener() {

    }
}
