/*
 * Inflates a card showing one picture and a title, and binds it to a news item. Callers size it
 * through setWidth, which sets the outer container's width and gives the image area a 150:85 box.
 * They then bind it through setData, which picks one article out of a ChildListBean by index and
 * fills the route, title and first thumbnail.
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

public class LichiSlideMultiplePictureItem extends BaseLinearLayout {
    public Context context;
    public LinearLayout linear_live_video;
    public RelativeLayout rl_images;
    public ItemGifColorFilterImageView news_image;
    public TextView tv_title;

    public LichiSlideMultiplePictureItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiSlideMultiplePictureItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout into this view itself, so the widget lookups below must come after it.
     * The title view is also registered with the base class under the key title.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(Res.getLayoutID("lichi_slide_multiple_picture_item"), this);
        linear_live_video = findViewById(Res.getWidgetID("linear_live_video"));
        rl_images = findViewById(Res.getWidgetID("rl_images"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        registWidget("title", tv_title);
    }

    @Override
    public void setWidth(int pxWidth) {
        setRlWidth(pxWidth);
        setImagewidth(pxWidth);
    }

    @Override
    public void setData(NewsListBean newsData) {
        initData(newsData, 0);
    }

    @Override
    public void setData(NewsListBean newsData, int index) {
        initData(newsData, index);
    }

    /**
     * For a ChildListBean the article at index is shown. If articles is null or index is out of
     * range, the container bean itself is shown. The image is the first thumbnail, or an empty
     * path when there is none.
     */
    public void initData(NewsListBean newsData, int index) {
        NewsListBean newsListBean = newsData;
        if (newsData instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) newsListBean;
            if (childListBean.articles != null && childListBean.articles.size() > index) {
                newsListBean = childListBean.articles.get(index);
            }
        }
        setRoute(context, newsListBean);
        tv_title.setText(newsListBean.title);
        String iconPath = (newsListBean.thumbnailsJson == null || newsListBean.thumbnailsJson.isEmpty()) ? "" : newsListBean.thumbnailsJson.get(0);
        NewsHolderUtil.showImage(context, news_image, iconPath, true);
    }

    public void setRlWidth(int screenWidth) {
        ViewGroup.LayoutParams layoutParams = linear_live_video.getLayoutParams();
        layoutParams.width = screenWidth;
        linear_live_video.setLayoutParams(layoutParams);
    }

    /**
     * Height follows width at 85/150, truncated by the int cast; for example a width of 300 px
     * gives 300*85/150 = 170 px.
     */
    public void setImagewidth(int screenWidth) {
        ViewGroup.LayoutParams layoutParams = rl_images.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) ((layoutParams.width * 85 * 1.0) / (double) 150);
        rl_images.setLayoutParams(layoutParams);
    }
}
