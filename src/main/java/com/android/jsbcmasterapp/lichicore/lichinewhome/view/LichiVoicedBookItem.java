/*
 * Shows an audio-book style entry: a rounded cover, a title and a footer type label. setWidth
 * gives the root the supplied width and makes the cover 1.4 times as tall as it is wide. initData
 * takes the child article at the given position from a ChildListBean when articles is non-null and
 * long enough. Otherwise it uses the bean passed in, then sets the route, title, cover and label.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ViewTool;

public class LichiVoicedBookItem extends BaseLinearLayout {
    private ConstraintLayout cl_root;
    public Context context;

    public ItemGifColorFilterImageView news_image;
    public TextView tv_title;
    public TextView tv_type;


    public LichiVoicedBookItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiVoicedBookItem(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_voiced_book_item"), this);
        cl_root = (ConstraintLayout) findViewById(Res.getWidgetID("cl_root"));
        news_image = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("news_image"));
        tv_type = (TextView) findViewById(Res.getWidgetID("tv_type"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));

        registWidget("title", tv_title);
    }

    @Override
    public void setWidth(int width) {
        // Both the root and the cover take the same width; only the cover gets a height.
        setRlWidth(width);
        setImagewidth(width);
    }

    public void setRlWidth(int width) {
        ViewGroup.LayoutParams layoutParams = cl_root.getLayoutParams();
        layoutParams.width = width;
        cl_root.setLayoutParams(layoutParams);
    }

    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = news_image.getLayoutParams();
        layoutParams.width = width;
        // Height is 140/100 of the width, for example 200 gives 280.
        layoutParams.height = (int) (layoutParams.width * 140 * 1.0 / 100.0);
        news_image.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        initData(newsListBean, 0);
    }

    @Override
    public void setData(NewsListBean newsListBean, int position) {
        initData(newsListBean, position);
    }

    /**
     * Both route overrides only delegate to the base class, so behaviour is unchanged.
     */
    @Override
    protected void setRoute(Context context, NewsListBean newsListBean) {
        super.setRoute(context, newsListBean);
    }

    @Override
    public void goRoute(Context context, NewsListBean newsListBean) {
        super.goRoute(context, newsListBean);
    }

    public void initData(NewsListBean dataObj, int position) {
        NewsListBean data = dataObj;
        if (data instanceof ChildListBean) {
            ChildListBean listBean = (ChildListBean) data;
            // A null articles list or an out-of-range position leaves data as the ChildListBean
            // itself.
            if (listBean.articles != null && listBean.articles.size() > position) {
                data = listBean.articles.get(position);
            }
        }
        setRoute(context, data);

        tv_title.setText(data.title);
        // The same radius of 10 goes to both the view rounding and the image loader. The first
        // thumbnail is passed, or an empty URL when the list is null or empty.
        ViewTool.setViewRound(news_image, 10);
        NewsHolderUtil.showCircleImage(context, news_image, (data.thumbnailsJson != null && !data.thumbnailsJson.isEmpty()) ? data.thumbnailsJson.get(0) : "", 10);

        // The label is hidden when the footer is empty; its text is set either way.
        tv_type.setVisibility(TextUtils.isEmpty(data.footer) ? View.GONE : View.VISIBLE);
        tv_type.setText(data.footer);
    }
}
