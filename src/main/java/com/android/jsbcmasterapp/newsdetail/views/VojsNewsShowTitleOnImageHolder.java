/*
 * Binds a news list item that shows the title and source over a large rounded image whose size
 * scales with the screen. The constructor looks up the views and sizes both the container and the
 * image once; refreshUi then fills the texts and image and makes a tap on the container open the
 * bound item through its Route method.
 */
package com.android.jsbcmasterapp.newsdetail.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.R;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

/**
 *   用于显示标题在图片上的新闻文章holder
 */

public class VojsNewsShowTitleOnImageHolder extends VojsBaseViewHolder {
    private ImageView imgCenter;
    private TextView textSource;
    private TextView textTitle;
    private RelativeLayout rlNews;

    private NewsListBean newsListBean;

    /**
     * Only the ratio of these two numbers matters: height is about 0.517 of width.
     */
    private double width = 332.69;
    private double height = 172.12;
    private View item;

    public VojsNewsShowTitleOnImageHolder(Context c, View view){
        super(c, view);
        item=view;
        imgCenter=(ImageView) getView(view, R.id.img_center);
        textSource=(TextView) getView(view,R.id.text_source);
        textTitle=(TextView) getView(view,R.id.text_title);
        rlNews=(RelativeLayout) getView(view,R.id.rl_news);
        setSize(rlNews);
        setSize(imgCenter);

    }

    /**
     * Width is MyApplication.width minus 32dp and height keeps the 332.69:172.12 ratio; with a
     * width of 1080 px at density 3 the width is 1080 - 96 = 984 and the height is (int)(984 ×
     * 0.51736) = 509.
     */
    public void setSize(View view){

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = MyApplication.width - Utils.dip2px(context, 32);
        params.height=(int) ( params.width * (height/width));
        view.setLayoutParams(params);
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        // Data of another type leaves the previous bean and its texts in place.
        if (data instanceof NewsListBean) {
            newsListBean = (NewsListBean) data;
            textSource.setText(newsListBean.articleFrom);
            textTitle.setText(newsListBean.title);
            NewsHolderUtil.showCircleImage(context,imgCenter,newsListBean.bannerImage,30,R.mipmap.img_default);
        }

        // The listener reads the field at click time, so it always routes the most recently bound
        // bean and ignores taps while none has been bound.
        rlNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsListBean!=null) {
                    newsListBean.Route(context,newsListBean);
                }
            }
        });

    }
}
