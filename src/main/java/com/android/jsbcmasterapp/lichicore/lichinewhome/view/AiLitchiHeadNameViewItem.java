/*
 * Renders a list item made of a picture and one name line. Both constructors run init, which finds
 * the views that setWidthHeight and initData use. setWidthHeight gives the outer container the
 * full box, and gives the image the same width but a shorter height, leaving the remaining strip
 * for the name. initData picks the bean to show, binds its title to the name view and loads a
 * picture.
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
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class AiLitchiHeadNameViewItem extends BaseLinearLayout {
    private ImageView img;
    private TextView name;
    private RelativeLayout rl_avater;
    private Context context;

    public AiLitchiHeadNameViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLitchiHeadNameViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public void setData(NewsListBean info) {
        initData(info, 0);
    }

    @Override
    public void setData(NewsListBean info, int position) {
        initData(info, position);
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("ai_litchi_hoed_name_layout"), this);
        img = findViewById(Res.getWidgetID("img"));
        name = findViewById(Res.getWidgetID("name"));
        rl_avater = findViewById(Res.getWidgetID("rl_avater"));
        // The name view is registered under the key title, the same key that the sibling items use
        // for their title text.
        registWidget("title", name);
        initListener();
    }

    @Override
    public void setWidthHeight(int selfWidth, int widgetHeight) {
        ViewGroup.LayoutParams layoutParams = rl_avater.getLayoutParams();
        layoutParams.width = selfWidth;
        layoutParams.height = widgetHeight;
        rl_avater.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = img.getLayoutParams();
        layoutParams1.width = selfWidth;
        // The image keeps the given height minus 0.21739130434782608 of it: 230 px becomes 230 -
        // 50 = 180 px, and the cast truncates any fraction.
        layoutParams1.height = (int)(widgetHeight - 0.21739130434782608 * widgetHeight);
        img.setLayoutParams(layoutParams1);
    }

    public void initData(NewsListBean info, int position) {
        // When position is within the group's articles, that article replaces the group bean;
        // otherwise the group bean itself is bound.
        if (info instanceof ChildListBean) {
            ChildListBean childrenList = (ChildListBean) info;
            if (childrenList.articles.size() > position) {
                info = childrenList.articles.get(position);
            }
        }

        setRoute(context, info);
        name.setText(info.title);
        // A non-empty bannerImage is used; a null or empty one falls back to the first thumbnail.
        // Corners are a fixed 10 dp here, not LichiUtils.corner.
        NewsHolderUtil.showCircleImage(context, img,
                TextUtils.isEmpty(info.bannerImage) ?  info.getThumbnailsJson(0): info.bannerImage,
                Utils.dip2px(context, 10));
    }

    private void initListener() {

    }
}
