/*
 * Shows a feature-column card with a round image, a title and a summary for one article. setWidth
 * sizes the background to a 280:80 strip and the image to a square as tall as that strip. initData
 * resolves a ChildListBean to the article at the adapter position before filling the views.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * 特色专题栏目
 */
public class LichiFeatureColumnItem extends BaseLinearLayout {

   public ImageView news_image;
    public View ll_bg;
    public TextView tv_title;
    public TextView tv_summary;
    public Context context;


    public LichiFeatureColumnItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiFeatureColumnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_feature_column_item"), this);
        ll_bg = findViewById(Res.getWidgetID("ll_bg"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        tv_summary = findViewById(Res.getWidgetID("tv_summary"));
        // The title and summary views are registered under the keys "title" and "summary".
        registWidget("title", tv_title);
        registWidget("summary", tv_summary);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        setRlWidth(width);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean, 0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int adapterPosition) {
        initData(newsListBean, adapterPosition);
    }

    public void initData(NewsListBean newsListBean, int adapterPosition) {
        // The route is set for the bean as given, and again after it may have been replaced by a
        // child article.
        setRoute(context, newsListBean);
        if (newsListBean instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) newsListBean;
            // An out-of-range position leaves the container bean itself as the source of the text
            // and image.
            if (childListBean.articles.size() > adapterPosition) {
                newsListBean = childListBean.articles.get(adapterPosition);
            }
        }
        setRoute(context, newsListBean);
        if (newsListBean != null) {
            tv_title.setText(newsListBean.title);
            tv_summary.setText(newsListBean.summary);
            // Uses the first thumbnail, or an empty string when there are none, with 180 as the
            // last argument.
            NewsHolderUtil.showCircleImage(context, news_image,
                    newsListBean.thumbnailsJson != null && !newsListBean.thumbnailsJson.isEmpty()
                            ? newsListBean.thumbnailsJson.get(0)
                            : "",
                    180);
        }
    }

    public void setRlWidth(int width) {
        // The cast needs ll_bg to sit in a FrameLayout; other parent params throw
        // ClassCastException. Height is width·80/280, so 280 gives 80 and 560 gives 160.
        FrameLayout.LayoutParams linearParams1 = (FrameLayout.LayoutParams) ll_bg.getLayoutParams();
        linearParams1.width = width;
        linearParams1.height = (int) (width * 80 * 1.0 / 280);
        ll_bg.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
        // Square image whose side matches the background height, e.g. width 560 gives a 160×160
        // image.
        layoutParams.width = (int) (width * 80 * 1.0 / 280);
        layoutParams.height = layoutParams.width;
        news_image.setLayoutParams(layoutParams);
    }
    private void initListener() {

    }
}
