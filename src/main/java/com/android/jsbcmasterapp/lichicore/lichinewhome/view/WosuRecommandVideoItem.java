/*
 * Shows a recommended video as a tall rounded cover with a title, a source and an optional footer
 * label. init inflates the layout and registers the title view under "title" with the base class.
 * setData resolves the article and fills the views, and the sizing methods adjust rl_top.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * description: 推荐视频列表item
 */
public class WosuRecommandVideoItem extends BaseLinearLayout {
    public TextView tv_title,tv_source,tv_newstype;
    public RelativeLayout rl_top;
    ImageView imageview;
    public Context context;
    public WosuRecommandVideoItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WosuRecommandVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("wosu_video_recommand_item"), this);
        rl_top=findViewById(Res.getWidgetID("rl_top"));
        imageview = findViewById(Res.getWidgetID("imageview"));
        tv_title=findViewById(Res.getWidgetID("tv_title"));
        tv_source=findViewById(Res.getWidgetID("tv_source"));
        tv_newstype=findViewById(Res.getWidgetID("tv_newstype"));
        registWidget("title",tv_title);
        initListener();
    }

    @Override
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams=rl_top.getLayoutParams();
        layoutParams.width=width;
        // The height is 16/9 of the width, giving a portrait box: 180 gives 320, and the int cast
        // drops any fraction.
        layoutParams.height= (int) (layoutParams.width*16*1.0/9);
        rl_top.setLayoutParams(layoutParams);
    }

    @Override
    public void setWidthHeight(int width, int height) {
        ViewGroup.LayoutParams layoutParams=rl_top.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height = height;
        rl_top.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data,0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data,index);
    }

    public void initData(NewsListBean data, int index) {
        NewsListBean bean = data;
        // With a ChildListBean holding more than index articles, the article at index fills the
        // views; otherwise data itself does.
        if (data instanceof ChildListBean && ((ChildListBean) data).articles.size() > index) {
            bean = ((ChildListBean) data).articles.get(index);
        }
        setRoute(context, bean);
        tv_title.setText(bean.title);
        tv_source.setText(bean.articleFrom);
        // The footer label is read from the data passed in rather than from the chosen article,
        // and it is hidden when empty.
        tv_newstype.setVisibility(!TextUtils.isEmpty(data.footer)?VISIBLE:GONE);
        tv_newstype.setText(data.footer);
        // verticalImage is preferred. Otherwise the first thumbnail is used, or an empty string
        // when there is none. Corners are rounded by LichiUtils.corner, converted from dp to
        // pixels.
        if (!TextUtils.isEmpty(bean.verticalImage)) {
            NewsHolderUtil.showCircleImage(context, imageview, bean.verticalImage, Utils.dip2px(context, LichiUtils.corner));
        } else {
            NewsHolderUtil.showCircleImage(context, imageview, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "", Utils.dip2px(context, LichiUtils.corner));

        }

    }

    private void initListener() {
    }
}
