/*
 * Renders a grid cell for one article: a thumbnail with an optional play icon, a title, a source
 * line, a footer label and an optional publish time. Construction inflates the layout and
 * registers the title for server styling. setWidthHeight sizes the thumbnail to a 165:93 ratio and
 * trims the source line's top margin so the cell fits the given height. initData resolves a
 * ChildListBean to one of its articles, fills the views and installs the click route.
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
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class GridVideoNewsItem extends BaseLinearLayout {

    /**
     * Context kept for inflating, dp conversion, image loading and routing.
     */
    public Context context;

    public View linear_live_video;
    public ItemColorFilterImageView image_play_icon;
    public RelativeLayout rl_news_image;
    public ImageView news_image;
    public TextView tv_title, tv_show_time;
    public TextView tv_source;

    public TextView tv_newstype;
    /**
     * After initData, holds the first thumbnail URL, or "" when there is none.
     */
    public String imageUrl;

    public GridVideoNewsItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GridVideoNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_grid_item_video"), this);
        rl_news_image = findViewById(Res.getWidgetID("rl_news_image"));
        image_play_icon = findViewById(Res.getWidgetID("image_play_icon"));
        linear_live_video = findViewById(Res.getWidgetID("linear_live_video"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        news_image = findViewById(Res.getWidgetID("news_image"));
        tv_newstype = findViewById(Res.getWidgetID("tv_newstype"));
        tv_source = findViewById(Res.getWidgetID("tv_source"));
        tv_show_time = findViewById(Res.getWidgetID("tv_show_time"));
        // Registering under "title" lets the inherited setWidgetStyle apply the server's title
        // style to this view.
        registWidget("title", tv_title);
    }

    @Override
    public void setWidth(int w) {
        // The width argument is not used; this only resets the source line's top margin to 11.5dp
        // on its current params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_source.getLayoutParams();
        layoutParams.topMargin = Utils.dip2px(context, 11.50f);
    }

    @Override
    public void setWidthHeight(int width, int height) {
        // For home-recommend cells the outer container keeps its layout size and only the image is
        // resized.
        if (!isHomeRecommend) {
            ViewGroup.LayoutParams linParams = linear_live_video.getLayoutParams();
            linParams.width = width;
            linParams.height = height;
            linear_live_video.setLayoutParams(linParams);
        }
        setImagewidth(width);
        // This is read after setImagewidth, so it is already the 93/165-scaled image height.
        int cutHeight = news_image.getLayoutParams().height;
        int titleH = Utils.getSize(tv_title, 1);
        int bottomH = Utils.getSize(tv_source, 1);
        int otherHeight = cutHeight + titleH + bottomH;
        int topMargin = Utils.dip2px(context, 11.50f);
        int lessH = height - otherHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_source.getLayoutParams();
        // The margin is the smaller of 11.5dp and the height left after image, title and source.
        // For example, a 300px height minus 280px of content leaves 20, and at density 2 (23px)
        // the margin becomes 20.
        layoutParams.topMargin = Math.min(topMargin, lessH);
    }

    /**
     * Unlike setWidthHeight, this sizes the container whatever isHomeRecommend is.
     */
    public void setRlWidth(int width, int height) {
        ViewGroup.LayoutParams linParams = linear_live_video.getLayoutParams();
        linParams.width = width;
        linParams.height = height;
        linear_live_video.setLayoutParams(linParams);
    }

    public void setImagewidth(int width) {
        setSize(width, rl_news_image);
        setSize(width, news_image);
    }

    public void setSize(int width, View view) {
        ViewGroup.LayoutParams linParams = view.getLayoutParams();
        linParams.width = width;
        // Keeps a 165:93 aspect; for example, width 330 gives height 330*93/165 = 186.
        linParams.height = (int) (linParams.width * 93 * 1.0 / 165);
        view.setLayoutParams(linParams);
    }

    @Override
    public void setData(NewsListBean bean) {
        // Without a position, a ChildListBean shows its first article.
        initData(bean, 0);
    }

    @Override
    public void setData(NewsListBean bean, int position) {
        initData(bean, position);
    }

    public void initData(NewsListBean bean, int position) {
        // A ChildListBean with more than position articles is replaced by the article at that
        // index; otherwise the bean itself is displayed.
        if (bean instanceof ChildListBean
                && ((ChildListBean) bean).articles != null
                && ((ChildListBean) bean).articles.size() > position) {
            bean = ((ChildListBean) bean).articles.get(position);
        }
        // showTime only acts as a flag; the text shown is publishTime formatted by
        // Utils.changeTimestamp2Date in mode 1.
        tv_show_time.setVisibility(bean.showTime > 0 ? View.VISIBLE : View.GONE);
        if (bean.showTime > 0) {
            tv_show_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), 1));
        }
        setRoute(context, bean);
        tv_title.setText(bean.title);
        // Home-recommend titles may use one line; elsewhere titles always take two lines so that
        // neighbouring cells line up.
        if (isHomeRecommend) {
            tv_title.setMaxLines(2);
        } else {
            tv_title.setLines(2);
        }
        // INVISIBLE keeps the source line's space so the bottom row keeps its height, whereas the
        // footer label uses GONE.
        tv_source.setVisibility(!TextUtils.isEmpty(bean.articleFrom) ? View.VISIBLE : View.INVISIBLE);
        tv_source.setText(bean.articleFrom);

        tv_newstype.setVisibility(!TextUtils.isEmpty(bean.footer) ? View.VISIBLE : View.GONE);
        tv_newstype.setText(bean.footer);
        if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
            imageUrl = bean.thumbnailsJson.get(0);
        } else {
            imageUrl = "";
        }
        // The play icon shows when haveVideo is 1 or articleType is 40 or 3060.
        if (bean.haveVideo == 1 || 40 == bean.articleType || 3060 == bean.articleType) {
            image_play_icon.setVisibility(View.VISIBLE);
        } else {
            image_play_icon.setVisibility(View.GONE);
        }

        // Loads the first thumbnail, or "", with corners rounded by LichiUtils.corner dp.
        NewsHolderUtil.showCircleImage(context, news_image, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "", Utils.dip2px(context, LichiUtils.corner));
    }
}
