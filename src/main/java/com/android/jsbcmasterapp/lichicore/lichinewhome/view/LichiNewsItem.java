/*
 * Binds one news article to an inflated row showing its title, source, footer type, publish time
 * and thumbnail, plus a play icon for articleType 50 and a listen button for articleType 2500.
 * initData picks the article, fills the views and posts a runnable that runs after layout,
 * measures the bottom row, hides the type or time labels that do not fit and re-anchors the time
 * label. setWidthHeight sizes the top area and scales the thumbnail box. Tapping the listen button
 * requests the channel's articles and converts them into mPlayerBeans. The player then gets either
 * that list, starting at this article, or a single bean built from the bound data, and the
 * floating view is shown. The listen listener is attached once in init and reads the data field at
 * click time, so it follows later initData calls.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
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
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiNewsUtil;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.NewsPlayerBeanConverter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.JSBCPlayerSkinView;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述： 新闻条目
 */
public class LichiNewsItem extends BaseLinearLayout {
    //view背景图片
    private ItemGifColorFilterImageView view_bg;

    //左上角音频logo
    private ItemColorFilterImageView image_vojs_sing_audio_logo;

    //播放按钮Icon
    private ItemColorFilterImageView image_play_icon;

    //新闻图片布局
    private RelativeLayout rl_news_image;

    /**
     * Public so callers can reach the thumbnail; setImagewidth keeps its size equal to
     * rl_news_image.
     */
    public ImageView news_image;

    //新闻标题
    private TextView tv_title;

    //新闻来源
    private TextView tv_source;

    //新闻类型
    private TextView tv_newstype;

    //新闻发布时间
    private TextView tv_publish_time;

    //新闻顶布局矩形
    public RelativeLayout rl_top;

    /* 收听布局 */
    private LinearLayout ll_listener;

    /* 收听文字 */
    private TextView tv_listen;

    /* 来源，时间布局 */
    private RelativeLayout rl_bottom;

    public Context context;

    /**
     * The article actually shown; for a ChildListBean input it holds the article at the requested
     * position, and the listen click reads it when tapped.
     */
    NewsListBean data;

    public LichiNewsItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiNewsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the row, looks up each child view by its resource name through Res.getWidgetID,
     * registers the title under "title", and attaches the listen listener a single time.
     */
    public void init() {
        LayoutInflater.from(context).inflate(R.layout.news_item, this);

        image_vojs_sing_audio_logo = (ItemColorFilterImageView) findViewById(Res.getWidgetID("image_vojs_sing_audio_logo"));
        view_bg = (ItemGifColorFilterImageView) findViewById(Res.getWidgetID("view_bg"));
        image_play_icon = (ItemColorFilterImageView) findViewById(Res.getWidgetID("image_play_icon"));
        rl_news_image = (RelativeLayout) findViewById(Res.getWidgetID("rl_news_image"));
        rl_top = (RelativeLayout) findViewById(Res.getWidgetID("rl_top"));
        news_image = (ImageView) findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) findViewById(Res.getWidgetID("tv_source"));
        tv_newstype = (TextView) findViewById(Res.getWidgetID("tv_newstype"));
        tv_publish_time = (TextView) findViewById(Res.getWidgetID("tv_publish_time"));
        tv_listen = (TextView) findViewById(Res.getWidgetID("tv_listen"));
        ll_listener = (LinearLayout) findViewById(Res.getWidgetID("ll_listener"));
        rl_bottom = (RelativeLayout) findViewById(Res.getWidgetID("rl_bottom"));
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setWidthHeight(int width, int height) {
        // The top area gets the exact size, and the thumbnail is scaled from the width alone.
        setRlWidth(width, height);
        setImagewidth(width);
    }

    @Override
    public void setData(NewsListBean data) {
        initData(data, 0);
    }

    @Override
    public void setData(NewsListBean data, int index) {
        initData(data, index);
    }

    /**
     * 设置数据
     *
     * @param data
     * @param position
     */

    public void initData(NewsListBean data, int position) {
        // Stored first, so that when the position is out of range the container itself stays
        // bound; e.g. position 3 with two articles keeps the ChildListBean.
        this.data = data;
        if (data instanceof ChildListBean) {
            ChildListBean tempdata = (ChildListBean) data;
            if (tempdata.articles.size() > position) {
                this.data = tempdata.articles.get(position);
            }
        }
        // Only articleType 50 shows the play icon.
        if (this.data.articleType == 50) {// 视频
            image_play_icon.setVisibility(View.VISIBLE);
        } else {
            image_play_icon.setVisibility(View.GONE);
        }
        // setBackgroundTintList needs API 21, so older devices keep the logo's default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// android 5.0
            if (image_vojs_sing_audio_logo != null) {
                image_vojs_sing_audio_logo.setBackgroundTintList(ColorStateList
                        .valueOf(Color.parseColor(ClassPathUtils.isLZ(context) ? "#FF6161" : "#689CFF")));
            }
        }
        tv_listen.setTextColor(Color.parseColor(ClassPathUtils.isLZ(context)?"#FF6161":"#689CFF"));
        // Copied to a final local for the anonymous listener; each initData call replaces the
        // click listener with one for the newly bound article.
        final NewsListBean routeData = this.data;
        rl_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                routeData.Route(context, routeData);
            }
        });
        // The listen button shows only for articleType 2500; the posted width check below counts
        // its width.
        ll_listener.setVisibility(this.data.articleType == 2500 ? VISIBLE : GONE);
        tv_title.setText(this.data.title);
        if (this.data.articleType == 2500) {
            tv_newstype.setVisibility(GONE);
        } else {
            // The footer label shows only when the footer text is non-empty.
            tv_newstype.setVisibility(TextUtils.isEmpty(this.data.footer) ? GONE : VISIBLE);
            tv_newstype.setText(this.data.footer);
        }
        tv_source.setVisibility(TextUtils.isEmpty(this.data.articleFrom) ? GONE : VISIBLE);
        // Cut to the first 14 characters; e.g. a 20-character source shows only its first 14.
        String articleFrom = this.data.articleFrom;
        if (!TextUtils.isEmpty(this.data.articleFrom)) {
            if (this.data.articleFrom.length() > 14) {
                articleFrom = this.data.articleFrom.substring(0, 14);
            }
        }
        // For 2500, and for other types that have a footer, the cut source is shown; without a
        // footer the full source is used.
        if (this.data.articleType == 2500) {//听新闻类型特殊处理
            tv_source.setText(articleFrom);
        } else {
            if (TextUtils.isEmpty(this.data.footer)) {
                tv_source.setText(this.data.articleFrom);
            } else {
                tv_source.setText(articleFrom);
            }
        }
        tv_publish_time.setText(LichiNewsUtil.getNewsTime(this.data.publishTime));
        // Posting defers the measuring until after the layout pass; called directly, getWidth
        // would still return the old or zero widths.
        rl_bottom.post(new Runnable() {//布局完成后开始计算宽度
            @Override
            public void run() {
                int bottomWidth = rl_bottom.getWidth();//底部布局宽度
                int sourceWidth = tv_source.getWidth();//来源布局宽度
                int typeWidth = tv_newstype.getWidth();//类型布局宽度
                // A 10dp gap is added to the type and time widths, but not to the source or listen
                // widths.
                int typeIntervalWidth = typeWidth + Utils.dip2px(context, 10);//类型布局与间隔宽度
                int timeWidth = tv_publish_time.getWidth() + Utils.dip2px(context, 10);//时间布局与间隔宽度
                int listenerWidth = ll_listener.getWidth();//收听布局宽度
                //如果来源布局的宽度超出底部布局则类型布局和时间布局设置为不显示
                if (sourceWidth < bottomWidth) {
                    //如果来源布局和类型布局的宽度超出底部布局
                    if (sourceWidth + typeIntervalWidth + listenerWidth > bottomWidth) {
                        // E.g. bottom 300, source 150, type with gap 80, listen 90 gives 320 >
                        // 300, so the type is hidden; the time's visibility is not changed on this
                        // path.
                        tv_newstype.setVisibility(GONE);
                    } else {
                        //如果是LZ则计算包括时间布局的宽度是否超出，否则不显示时间布局
                        int endWidth = sourceWidth + typeIntervalWidth + timeWidth + listenerWidth;
                        // The time shows only when isLZ is true and all four widths fit; otherwise
                        // it is hidden even if there is room.
                        tv_publish_time.setVisibility(ClassPathUtils.isLZ(context) && endWidth <= bottomWidth
                                ? VISIBLE : GONE);
                    }
                    // The time label is re-anchored in every case where the source fits, based on
                    // the visibility of the type label after the check above.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                            tv_publish_time.getLayoutParams();
                    // For 2500 the time sits left of the listen button; both earlier rules are
                    // removed first so the new one does not combine with them.
                    if (LichiNewsItem.this.data.articleType == 2500) {
                        layoutParams.removeRule(RelativeLayout.LEFT_OF);
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.LEFT_OF, ll_listener.getId());
                    } else {
                        // With the type hidden the time moves to the right edge; otherwise it sits
                        // to the left of the type.
                        if (tv_newstype.getVisibility() == GONE) {
                            layoutParams.removeRule(RelativeLayout.LEFT_OF);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else {
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, tv_newstype.getId());
                        }
                    }
                    // Setting the params again requests a new layout with the changed rules.
                    tv_publish_time.setLayoutParams(layoutParams);
                } else {
                    // The source alone fills the row, so both the type and the time are hidden.
                    tv_newstype.setVisibility(GONE);
                    tv_publish_time.setVisibility(GONE);
                }
            }
        });
        // showType 0 hides the thumbnail box; any other value shows it.
        rl_news_image.setVisibility(this.data.showType == 0 ? View.GONE : View.VISIBLE);//根据是否显示缩略图的逻辑来
        //显示缩略图
        NewsHolderUtil.showCircleImage(context, news_image, this.data.thumbnailsJson != null &&
                !this.data.thumbnailsJson.isEmpty() ? this.data.thumbnailsJson.get(0) : "", Utils.dip2px(context,
                LichiUtils.corner));
    }

    /* 设置rl_top的宽高 */
    public void setRlWidth(int width, int height) {
        // Mutates the existing params, so rl_top must already have layout params from the inflated
        // layout.
        ViewGroup.LayoutParams params = rl_top.getLayoutParams();
        params.width = width;
        params.height = height;
        rl_top.setLayoutParams(params);
    }

    /* 设置image的宽高 */
    public void setImagewidth(int width) {
        ViewGroup.LayoutParams params = rl_news_image.getLayoutParams();
        // Width is 110/315 of the given width and height is 62/110 of that; e.g. width 630 gives
        // 220 by 124, with both values truncated.
        params.width = (int) (width * 1.0 * 110 / 315);//宽度按110/315的比例
        params.height = (int) (params.width * 62 * 1.0 / 110);//得到按照宽度的比例呈现的高度
        rl_news_image.setLayoutParams(params);
        // news_image params are changed in place without setLayoutParams, so they apply at the
        // next layout pass.
        news_image.getLayoutParams().height = rl_news_image.getLayoutParams().height;
        news_image.getLayoutParams().width = rl_news_image.getLayoutParams().width;
    }

    /**
     * Linear search by globalId that returns the first match, or -1 when playId is empty or
     * nothing matches.
     */
    private int findTargetPlayIndex(final String playId) {
        for (int i = 0; i < mPlayerBeans.size(); i++) {
            PlayerBean bean = mPlayerBeans.get(i);
            if (null != bean && !TextUtils.isEmpty(bean.getGlobalId()) && !TextUtils.isEmpty(playId)
                    && bean.getGlobalId().equals(playId)) {
                return i;
            }
        }
        return -1;
    }

    private JSBCMediaPlayerManager getPlayer() {
        return JSBCMediaPlayerManager.getInstance();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        ll_listener.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel id is set on the shared player before the request, whether or not
                // playback follows.
                JSBCMediaPlayerManager.getInstance().setChanelId(data.channelId);
                // Fallback bean, played alone when this article is not found in the fetched list.
                final PlayerBean tempBean = new PlayerBean();
                tempBean.setGlobalId(data.globalId);
                tempBean.setPlayId(data.globalId);
                tempBean.setChargeType(data.chargeType);
                tempBean.setTitle(LichiNewsItem.this.data.title);
                tempBean.setExtraId(data.channelId);
                tempBean.setArticleType(data.articleType);
                if (data.publisher != null) {
                    tempBean.setPublishId(String.valueOf(data.publisher.channelId));
                }
                tempBean.articleFrom = data.articleFrom;
                // Cover image precedence: publisher photo, then the first thumbnail, then
                // extraJsonBean.imageUrl; with none of these the cover stays unset.
                if (data.publisher != null) {
                    tempBean.setCoverImage(data.publisher.photo);
                } else if (data.thumbnailsJson != null && data.thumbnailsJson.size() > 0) {
                    tempBean.setCoverImage(data.thumbnailsJson.get(0));
                } else if (data.extraJsonBean != null) {
                    tempBean.setCoverImage(data.extraJsonBean.imageUrl);
                }
                tempBean.setPublishTime(LichiNewsItem.this.data.publishTime);
                // Play time, duration, audio URL and share URL come only from extraJsonBean;
                // without it those fields stay unset.
                if (data.extraJsonBean != null) {
                    tempBean.setPlayTime(data.extraJsonBean.updateTime);
                    tempBean.duration = data.extraJsonBean.duration;
                    tempBean.setPlayUrl(data.extraJsonBean.speechUrl);
                    tempBean.setShareUrl(data.extraJsonBean.url);
                }
                HomBiz.getInstance().obtainNavNews(getContext(), data.channelId, 0L, 20, 0, 0, 1,
                        new OnHttpRequestListener<NavChildBean>() {
                            @Override
                            public void onResult(int code, String msg, NavChildBean navChildBean) {
                                // A null result starts no playback and leaves mPlayerBeans
                                // unchanged.
                                if (null != navChildBean) {
                                    // The list is replaced on each response, so it only reflects
                                    // the latest fetch.
                                    mPlayerBeans.clear();
                                    mPlayerBeans.addAll(new NewsPlayerBeanConverter().convertList(navChildBean
                                            .articles));
                                    int targetPlayIndex = findTargetPlayIndex(data.globalId);
                                    // When found, the whole list is queued from that index;
                                    // otherwise only tempBean is played, at index 0.
                                    if (-1 != targetPlayIndex) {
                                        getPlayer().initContext(getContext(), 3);
                                        getPlayer().setPlayType(1);
                                        getPlayer().setPlayerSkinView(new JSBCPlayerSkinView(getContext()));
                                        getPlayer().setPrograms(mPlayerBeans, targetPlayIndex);
                                        getPlayer().setPlayIndex(targetPlayIndex);
                                        FloatingView.get().add();
                                    } else {
                                        getPlayer().initContext(getContext(), 3);
                                        getPlayer().setPlayType(1);
                                        getPlayer().setPlayerSkinView(new JSBCPlayerSkinView(getContext()));
                                        getPlayer().setProgram(tempBean, 0);
                                        FloatingView.get().add();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Shared between the response callback and findTargetPlayIndex, and cleared and refilled on
     * each non-null response.
     */
    public final List<PlayerBean> mPlayerBeans = new ArrayList<>();
}
