/*
 * A list row that shows one news entry: its title, source, footer label, an optional rounded
 * thumbnail, a play icon for articleType 50 and, for articleType 2500, a listen control. init
 * inflates the layout and attaches the listen click handler once. setData or initData then binds
 * the fields, and that handler reads whichever bean is bound when the tap happens. setWidthHeight
 * sizes the row and derives the thumbnail size from the same width. A listen tap requests the
 * channel's article list, turns it into a playlist and starts the shared media player on the
 * matching entry, or on a single program built from the bound bean when no entry matches.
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
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.NewsPlayerBeanConverter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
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

/**
 * 无时效性 图文 的数据类型
 */
public class LichiNoTimeLeftImageRightTextItem extends BaseLinearLayout {


    /**
     * Bean currently bound, which may be a child article taken from a ChildListBean. The listen
     * handler reads this field at click time, so setData must have run before any tap.
     */
    NewsListBean data;
    private ItemColorFilterImageView image_vojs_sing_audio_logo;
    private ItemGifColorFilterImageView view_bg;
    private ItemColorFilterImageView image_play_icon;
    private RelativeLayout rl_news_image;
    public RelativeLayout rl_top;
    public ImageView news_image;
    private TextView tv_title;
    private TextView tv_source;
    private TextView tv_newstype;
    private TextView tv_listen;
    private LinearLayout ll_listener;
    private RelativeLayout rl_bottom;
    private Context context;

    public LichiNoTimeLeftImageRightTextItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiNoTimeLeftImageRightTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    @Override
    public void setWidthHeight(int width,int height) {
        setRlWidth(width, height);
        setImagewidth(width);
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this item; every
        // findViewById below relies on that.
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_no_time_left_image_right_text_item"),this,true);
        image_vojs_sing_audio_logo = (ItemColorFilterImageView) this.findViewById(Res.getWidgetID("image_vojs_sing_audio_logo"));
        view_bg = (ItemGifColorFilterImageView) this.findViewById(Res.getWidgetID("view_bg"));
        image_play_icon = (ItemColorFilterImageView) this.findViewById(Res.getWidgetID("image_play_icon"));

        rl_news_image = (RelativeLayout) this.findViewById(Res.getWidgetID("rl_news_image"));
        rl_top = (RelativeLayout) this.findViewById(Res.getWidgetID("rl_top"));
        news_image = (ImageView) this.findViewById(Res.getWidgetID("news_image"));
        tv_title = (TextView) this.findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) this.findViewById(Res.getWidgetID("tv_source"));
        tv_newstype = (TextView) this.findViewById(Res.getWidgetID("tv_newstype"));
        tv_listen = (TextView) this.findViewById(Res.getWidgetID("tv_listen"));
        ll_listener = (LinearLayout) this.findViewById(Res.getWidgetID("ll_listener"));
        rl_bottom = (RelativeLayout) this.findViewById(Res.getWidgetID("rl_bottom"));

        // Attached once per instance; it reads the data field rather than a captured bean, so it
        // follows later rebinds.
        initListener();
    }

    @Override
    public void setData(final NewsListBean data) {
        initData(data,0);
    }

    @Override
    public void setData(final NewsListBean data,int index) {
        initData(data,index);
    }

    /**
     * When data is a ChildListBean, the item binds its article at index instead. If index is out
     * of range, the container itself stays bound. The footer, source and image visibility below
     * are read from the bound bean.
     */
    public void initData(final NewsListBean data,int index) {
         // Assigned first so that a plain bean, or a ChildListBean whose index is past the end of
         // its articles, stays bound as is.
         this.data=data;
        if(data instanceof ChildListBean){
            ChildListBean dataBean=(ChildListBean)data;
            if(dataBean.articles.size()>index){
              this.data=  dataBean.articles.get(index);
            }
        }
        if (this.data.articleType == 50) {
            image_play_icon.setVisibility(VISIBLE);
        } else {
            image_play_icon.setVisibility(GONE);
        }

        // setBackgroundTintList exists only from API 21, so older devices keep the logo's default
        // background. The tint is "#FF6161" when isLZ is true, otherwise "#689CFF"; the listen
        // text below follows the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (image_vojs_sing_audio_logo != null) {
                image_vojs_sing_audio_logo.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ClassPathUtils.isLZ(context) ? "#FF6161" : "#689CFF")));
            }
        }
        tv_listen.setTextColor(Color.parseColor(ClassPathUtils.isLZ(context) ? "#FF6161" : "#689CFF"));

        // A final copy is captured so the row click routes the bean bound by this call. A new
        // listener replaces the old one on each bind.
        final NewsListBean newsListBean = this.data;
        rl_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                newsListBean.Route(context, newsListBean);
            }
        });
        // For articleType 2500 the listen control shows and the footer label is hidden even when a
        // footer exists.
        ll_listener.setVisibility(this.data.articleType == 2500 ? VISIBLE : GONE);
        tv_title.setText(this.data.title);
        if (this.data.articleType == 2500) {
            tv_newstype.setVisibility(GONE);
        } else {
            tv_newstype.setVisibility(!TextUtils.isEmpty(this.data.footer) ? VISIBLE : GONE);
            tv_newstype.setText(this.data.footer);
        }
        tv_source.setVisibility(!TextUtils.isEmpty(this.data.articleFrom) ? VISIBLE : GONE);
        tv_source.setText(this.data.articleFrom);
        // showType 0 hides the image container, but the thumbnail request below still runs.
        rl_news_image.setVisibility(this.data.showType == 0 ? GONE : VISIBLE);
        // Loads the first thumbnail, or "" when the list is null or empty, with a corner radius of
        // LichiUtils.corner dp converted to pixels.
        NewsHolderUtil.showCircleImage(context, news_image, this.data.thumbnailsJson != null && !this.data.thumbnailsJson.isEmpty() ? this.data.thumbnailsJson.get(0) : "", Utils.dip2px(context, LichiUtils.corner));
    }
    public void setRlWidth(int width,int height){
        // Mutates rl_top's existing layout params, which the inflation above provides.
        ViewGroup.LayoutParams params = rl_top.getLayoutParams();
        params.width = width;
        params.height = height;
        rl_top.setLayoutParams(params);
    }
    // 图片宽度占整体宽度的 110/315，高宽比 62:110
    public void setImagewidth(int width) {
        // Example: width 1080 gives 1080*110/315 = 377.14, truncated to 377. The height is then
        // 377*62/110 = 212.49, truncated to 212. A width of 315 gives exactly 110 by 62.
        ViewGroup.LayoutParams params = rl_news_image.getLayoutParams();
        params.width = (int)((width*1.0)*110/315);
        params.height = (int) (params.width * 62 * 1.0 / 110);
        rl_news_image.setLayoutParams(params);
        // The image view's params are changed in place to match the container, without a separate
        // setLayoutParams call.
        news_image.getLayoutParams().height = rl_news_image.getLayoutParams().height;
        news_image.getLayoutParams().width = rl_news_image.getLayoutParams().width;
    }

    /**
     * Linear scan that returns the first index whose globalId equals the argument. It returns -1
     * when the argument is empty or nothing matches, and it skips null entries and entries with
     * empty ids.
     */
    private int findTargetPlayIndex(String globalId) {
        for (int i = 0; i < mPlayerBeans.size(); i++) {
            PlayerBean playBean = mPlayerBeans.get(i);
            if (playBean != null && !TextUtils.isEmpty(globalId) && !TextUtils.isEmpty(playBean.getGlobalId()) && !TextUtils.isEmpty(globalId) && playBean.getGlobalId().equals(globalId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Playlist for the listen action, cleared and refilled on each non-null response to a tap.
     */
    public final List<PlayerBean> mPlayerBeans = new ArrayList<>();

    private void initListener() {

        ll_listener.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel id is set on the shared player before the request starts.
                getPlayer().setChanelId(data.channelId);
                // Fallback program built from the bound bean; it is used only when the bean is not
                // found in the fetched list.
                final PlayerBean playerBean = new PlayerBean();
                playerBean.setGlobalId(data.globalId);
                playerBean.setPlayId(data.globalId);
                playerBean.setChargeType(data.chargeType);
                playerBean.setTitle(data.title);
                playerBean.setExtraId(data.channelId);
                playerBean.setArticleType(data.articleType);
                if (data.publisher != null) {
                    playerBean.setPublishId(String.valueOf(data.publisher.channelId));
                }
                playerBean.articleFrom = data.articleFrom;
                // Cover priority: publisher photo, then the first thumbnail, then
                // extraJsonBean.imageUrl. Otherwise no cover is set.
                if (data.publisher != null) {
                    playerBean.setCoverImage(data.publisher.photo);
                } else if (data.thumbnailsJson != null && data.thumbnailsJson.size() > 0) {
                    playerBean.setCoverImage(data.thumbnailsJson.get(0));
                } else if (data.extraJsonBean != null) {
                    playerBean.setCoverImage(data.extraJsonBean.imageUrl);
                }
                playerBean.setPublishTime(data.publishTime);
                // Play URL, duration, play time and share URL come only from extraJsonBean.
                // Without it the fallback program carries none of them.
                if (data.extraJsonBean != null) {
                    playerBean.setPlayTime(data.extraJsonBean.updateTime);
                    playerBean.duration = data.extraJsonBean.duration;
                    playerBean.setPlayUrl(data.extraJsonBean.speechUrl);
                    playerBean.setShareUrl(data.extraJsonBean.url);
                }
                // Asynchronous: playback starts only inside the callback, and a null entity leaves
                // the player untouched. The callback looks up the data field as bound when the
                // response arrives.
                HomBiz.getInstance().obtainNavNews(getContext(), data.channelId, 0, 20, 0, 0, 1, new OnHttpRequestListener<NavChildBean>() {
                    @Override
                    public void onResult(int code, String msg, NavChildBean entity) {
                        if (entity != null) {
                            mPlayerBeans.clear();
                            mPlayerBeans.addAll(new NewsPlayerBeanConverter().convertList(entity.articles));
                            int index = findTargetPlayIndex(data.globalId);
                            if (-1 != index) {
                                // Both branches use the same setup: context mode 3, play type 1
                                // and a new skin view. One then loads the whole list at the
                                // matched index, the other the single fallback program at 0, and
                                // each adds the floating view.
                                getPlayer().initContext(getContext(), 3);
                                getPlayer().setPlayType(1);
                                getPlayer().setPlayerSkinView(new JSBCPlayerSkinView(getContext()));
                                getPlayer().setPrograms(mPlayerBeans, index);
                                getPlayer().setPlayIndex(index);
                                FloatingView.get().add();
                            } else {
                                getPlayer().initContext(getContext(), 3);
                                getPlayer().setPlayType(1);
                                getPlayer().setPlayerSkinView(new JSBCPlayerSkinView(getContext()));
                                getPlayer().setProgram(playerBean, 0);
                                FloatingView.get().add();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the shared singleton, so settings made here apply to every caller of the player.
     */
    private JSBCMediaPlayerManager getPlayer() {
        return JSBCMediaPlayerManager.getInstance();
    }
}
