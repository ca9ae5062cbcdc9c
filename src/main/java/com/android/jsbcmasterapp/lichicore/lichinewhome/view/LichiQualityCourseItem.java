/*
 * Builds a course card from a NewsListBean or one article of a ChildListBean, showing an image,
 * title, summary, speaker, episode count, a type label and a price icon. Constructors call init,
 * which inflates the layout and binds every view, so it runs before initData and the width
 * setters. setData passes through to initData, which reads all text, visibility and the image from
 * the one selected article. setWidth gives the background row and the image box the same width,
 * and the image box height follows a 164:92 ratio.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

public class LichiQualityCourseItem extends BaseLinearLayout {
    public ImageView image_free_icon;
    public LinearLayout ll_bg ;
    public RelativeLayout rl_right_bg ;
    public ItemGifColorFilterImageView news_image ;
    public TextView tv_title,tv_summary,tv_number_episode,tv_keynote_speaker,tv_type;
    public Context context;
    public LichiQualityCourseItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiQualityCourseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(Res.getLayoutID("lichi_quality_course_item"), this);
        image_free_icon = (ImageView)findViewById(Res.getWidgetID("image_free_icon"));
        ll_bg = (LinearLayout)findViewById(Res.getWidgetID("ll_bg"));
        rl_right_bg = (RelativeLayout) findViewById(Res.getWidgetID("rl_right_bg"));
        news_image = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("news_image"));
        tv_type = (TextView) findViewById(Res.getWidgetID("tv_type"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        tv_keynote_speaker = (TextView) findViewById(Res.getWidgetID("tv_keynote_speaker"));
        tv_summary = (TextView) findViewById(Res.getWidgetID("tv_summary"));
        tv_number_episode = (TextView) findViewById(Res.getWidgetID("tv_number_episode"));
        registWidget("title", tv_title);
        initListener();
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
     * The index picks an article out of a ChildListBean. Otherwise, or when the list is null or index is
     * out of range, the passed bean is used. setData without an index uses 0.
     */
    public void initData(NewsListBean newsListBean, int index) {
        NewsListBean article = newsListBean;
        if(newsListBean instanceof ChildListBean){
            ChildListBean childListBean = (ChildListBean)newsListBean;
            if(null != childListBean.articles && childListBean.articles.size()>index){
                article = childListBean.articles.get(index);
            }
        }
        setRoute(context,article);
        // An empty footer removes the type label from layout with GONE. An empty author, below,
        // uses INVISIBLE instead, so the speaker row keeps its space.
        tv_type.setVisibility(TextUtils.isEmpty(article.footer)?View.GONE:View.VISIBLE);
        tv_keynote_speaker.setVisibility(TextUtils.isEmpty(article.author)?View.INVISIBLE:View.VISIBLE);
        // The speaker and episode texts are set even when their views are hidden. Because the
        // prefix and the "集" suffix are joined by string concatenation, a null author would print
        // as "null".
        tv_keynote_speaker.setText("主讲人："+article.author);
        tv_type.setText(article.footer);
        tv_title.setText(article.title);
        tv_summary.setText(article.summary);
        tv_number_episode.setText(article.albumCount+"集");


        String imgUrl = "";
        if(null != article.thumbnailsJson && !article.thumbnailsJson.isEmpty()){
            imgUrl = article.thumbnailsJson.get(0);
        }
        // the price label is read from the selected article
        if(!TextUtils.isEmpty(article.priceLabel) && article.priceLabel.equals("免费")){
            image_free_icon.setVisibility(View.GONE);
        }else {
            image_free_icon.setVisibility(View.VISIBLE);
        }
        // Only the first thumbnail is used, and the corner value 10 is passed to showCircleImage
        // as is.
        NewsHolderUtil.showCircleImage(context,news_image,imgUrl,10);
    }

    /**
     * Only the width of ll_bg is changed; its height stays as the layout set it.
     */
    public void setRlWidth(int width){
        ViewGroup.LayoutParams lp = ll_bg.getLayoutParams();
        lp.width = width;
        ll_bg.setLayoutParams(lp);
    }

    public void setImagewidth(int width){
        ViewGroup.LayoutParams lp = rl_right_bg.getLayoutParams();
        lp.width = width;
        // Height is width*92/164, truncated to int. A width of 328 gives 328*92 = 30176, and
        // divided by 164 that gives 184.
        lp.height = (int) (lp.width*92*1.0/164);
        rl_right_bg.setLayoutParams(lp);
    }


    @Override
    public void setWidth(int width){
        setRlWidth(width);
        setImagewidth(width);
    }
    private void initListener() {

    }

}
