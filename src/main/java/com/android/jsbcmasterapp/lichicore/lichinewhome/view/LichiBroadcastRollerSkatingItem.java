/*
 * Shows a home-feed card with a horizontal carousel of radio channels taken from a ChildListBean,
 * and starts or pauses live audio for the chosen channel. setData copies the channel articles into
 * listChannelList for the adapter. While scrolling, the carousel's center listener keeps
 * lastScrollerChose and index current. When a scroll settles, the scroll callback records a
 * channel-switch statistic, updates the title and calls upData. upData hands the centered
 * channel's stream to JSBCMediaPlayerManager and runs the Lottie play animation. The tag button
 * either pauses the live stream or replays the current index, and ishomeliveplay records whether
 * this card last started or paused playback.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.lichicore.YogaViewTouchListener;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiHomeChannelAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselLayoutManager;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselZoomPostLayoutListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CenterScrollListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.DefaultChildSelectionListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.OnScrollerStateCallBack;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.imuxuan.floatingview.FloatingView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticAudioVideoChannelSwitchModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 荔枝云调频直播
 */
public class LichiBroadcastRollerSkatingItem extends BaseLinearLayout {

    /**
     * Background row whose width setRlWidth sets; its height is left to the layout.
     */
    public LinearLayout ll_bg;
    NewsListBean newsListBean;
    public RelativeLayout rl_news_image;
    public ChildListBean childListBean;

    public Context context;
    public RecyclerView lichi_recyclerview_channel;
    private RelativeLayout civ_tag;
    private TextView tv_frequency_title;
    private TextView tv_lichi_living_channel;
    private LottieAnimationView vojs_play_animation;
    private LichiHomeChannelAdapter lichiHomeChannelAdapter;
    /**
     * Adapter data, rebuilt from childListBean.articles on every setData call, so it can hold each
     * article twice.
     */
    public List<NewsListBean> listChannelList = new ArrayList<>();
    /**
     * Last center position reported by the carousel. It indexes the adapter list, not the
     * articles, so every use reduces it modulo the article count.
     */
    private int index;
    private String imageUrl;
    private ItemGifColorFilterImageView vojs_interaction_live_image;
    /**
     * Set true by upData once a non-empty channel list is processed, and false when the tag button
     * pauses. The scroll callback combines it with the player's live state.
     */
    private boolean ishomeliveplay = false;
    /**
     * Article currently centered; setData shows its title in preference to the first article's.
     */
    private NewsListBean lastScrollerChose;
    private CarouselLayoutManager carouselLayoutManager;
    /**
     * Position passed to the last upData call. uploadImp runs before the next upData, so it
     * reports this as the channel being left.
     */
    private int curChannelPos;

    public LichiBroadcastRollerSkatingItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiBroadcastRollerSkatingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_broadcast_roller_skating_item"), this);

        vojs_interaction_live_image = findViewById(Res.getWidgetID("vojs_interaction_live_image"));
        civ_tag = findViewById(Res.getWidgetID("civ_tag"));
        tv_frequency_title = findViewById(Res.getWidgetID("tv_frequency_title"));
        vojs_play_animation = findViewById(Res.getWidgetID("vojs_play_animation"));
        tv_lichi_living_channel = findViewById(Res.getWidgetID("tv_lichi_living_channel"));
        lichi_recyclerview_channel = findViewById(Res.getWidgetID("lichi_recyclerview_channel"));
        // Carousel is limited to three visible items and gets a zoom post-layout listener with
        // factor 0.12.
        carouselLayoutManager = new CarouselLayoutManager(0, true);
        carouselLayoutManager.ishome = true;
        carouselLayoutManager.setMaxVisibleItems(3);
        carouselLayoutManager.setPostLayoutListener(
                 new CarouselZoomPostLayoutListener(0.12f));
        ll_bg = findViewById(Res.getWidgetID("ll_bg"));

        lichiHomeChannelAdapter = new LichiHomeChannelAdapter(context);
        lichi_recyclerview_channel.setLayoutManager(carouselLayoutManager);
        lichi_recyclerview_channel.setHasFixedSize(true);
        lichi_recyclerview_channel.setAdapter(lichiHomeChannelAdapter);
        // In filter mode the image and tag backgrounds are forced to grey.
        if (DevConfig.isFilter) {
            vojs_interaction_live_image.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            civ_tag.setBackgroundResource(R.drawable.circle_grey_shape);
        }
        carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

            @Override
            public void onCenterItemChanged(int adapterPosition) {
                if (null != childListBean && null != childListBean.articles && !childListBean.articles.isEmpty()) {
                    // Maps an adapter position back to an article: with 5 articles doubled to 10
                    // entries, position 7 gives 7 % 5 = 2, the third article.
                    lastScrollerChose = childListBean.articles.get(adapterPosition % childListBean.articles.size());
                }
                index = adapterPosition;
            }
        });

        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(RecyclerView recyclerView,  CarouselLayoutManager carouselLayoutManager, View v) {
                // A click on a centered child stops the player animation and routes straight to
                // that child's article, using the same modulo mapping.
                if (null != childListBean.articles && !childListBean.articles.isEmpty()) {
                    DefinitionMsgUtil.onPlayerStopAnimal();

                    final int position = recyclerView.getChildLayoutPosition(v);
                    final int i = position % childListBean.articles.size();
                    lastScrollerChose = childListBean.articles.get(i);
                    lastScrollerChose.Route(context, lastScrollerChose);
                }
            }
        }, lichi_recyclerview_channel, carouselLayoutManager);
        lichi_recyclerview_channel.addOnScrollListener(new CenterScrollListener(new OnScrollerStateCallBack() {
            @Override
            public void onState(int state) {
                // Statistics go first, while the title text and curChannelPos still describe the
                // previous channel and index already holds the new center.
                uploadImp();
                boolean isLiving = false;
                if (lastScrollerChose != null)
                    tv_frequency_title.setText(lastScrollerChose.title);
                // Counts as live only when the media player is playing and the manager reports
                // play type 0 and player type 1.
                if (JSBCMediaPlayer.getInstance().isPlaying() && JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && JSBCMediaPlayerManager.getInstance().getPlayerType() == 1) {
                    isLiving = true;
                }
                upData(childListBean, index, isLiving && ishomeliveplay);
                // Waits 500 ms before updating adapter transparency, and reads index when the
                // runnable runs rather than when it was posted.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable(){
                    public void run() {
                        lichiHomeChannelAdapter.setTransparency(index);
                    }
                }, 500);
            }
        }));
        lichi_recyclerview_channel.setOnTouchListener(new YogaViewTouchListener());
        initListener();
    }

    /**
     * Builds a channel-switch record: the "from" side is the title on screen and curChannelPos,
     * the "to" side is lastScrollerChose's title and index.
     */
    private void uploadImp() {
        JSBCStatisticAudioVideoChannelSwitchModel audioVideoChannelSwitchModel = new JSBCStatisticAudioVideoChannelSwitchModel();
        audioVideoChannelSwitchModel.curTab = JStatService.getPageBean().curTab;
        if (tv_frequency_title != null && !TextUtils.isEmpty(tv_frequency_title.getText().toString())) {
            audioVideoChannelSwitchModel.curChannel = tv_frequency_title.getText().toString();
        } else audioVideoChannelSwitchModel.curChannel = "";
        audioVideoChannelSwitchModel.curChannelPos = curChannelPos;
        if (lastScrollerChose != null) {
            audioVideoChannelSwitchModel.toChannel = lastScrollerChose.title;
        }
        audioVideoChannelSwitchModel.toChannelPos = index;

        BehaviourUtil.collectBehaviour(context, audioVideoChannelSwitchModel);
    }

    @Override
    public void setWidth(int width) {
        setRlWidth(width);
    }

    @Override
    public void setData(NewsListBean newsListBean) {
        //横向滚动条主条目布局 不会有newsListBean 而是childlistbean
    }

    @Override
    public void setData(NewsListBean newsListBean, int adapterPosition) {
        // Only a ChildListBean carries channels; any other bean leaves the card unchanged.
        if (newsListBean instanceof ChildListBean) {
            //如果没在播放停止动画
            if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
                // Pinning the frame range to 0..0 and cancelling freezes the play animation on its
                // first frame.
                vojs_play_animation.setMinAndMaxFrame(0, 0);
                vojs_play_animation.cancelAnimation();
            }
            childListBean = (ChildListBean) newsListBean;
            if (childListBean != null && childListBean.articles.size() > 0) {
                // On rebinding, the title of the channel last centered is kept. The first
                // article's title and "playing" text are used only before any scroll selection.
                if (lastScrollerChose != null) {
                    tv_frequency_title.setText(lastScrollerChose.title);
                } else {
                    tv_frequency_title.setText(childListBean.articles.get(0).title);
                    if (childListBean.articles.get(0).extraJsonBean != null) {
                        tv_lichi_living_channel.setText(childListBean.articles.get(0).extraJsonBean.playing);
                    }
                }
                listChannelList.clear();
                // Fewer than 7 articles are added twice (4 become 8 entries) so the carousel has
                // enough items; 7 or more are added once.
                if (childListBean.articles.size() < 7) {
                    listChannelList.addAll(childListBean.articles);
                    listChannelList.addAll(childListBean.articles);
                } else {
                    listChannelList.addAll(childListBean.articles);
                }
                lichiHomeChannelAdapter.setData(listChannelList);
            }
        }

    }

    /**
     * Only the width changes; the height stays as laid out.
     */
    public void setRlWidth(int width) {
        ViewGroup.LayoutParams linearParams1 = ll_bg.getLayoutParams();
        linearParams1.width = width;
        ll_bg.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
    }

    /**
     * Height follows a 345:112 ratio: width 345 gives 112 and width 690 gives 224.
     */
    public void setImagewidth(int width) {
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (layoutParams.width * 112 * 1.0 / 345);
        rl_news_image.setLayoutParams(layoutParams);
    }
    private void initListener() {
        civ_tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other player and album data are released and the animation stopped before
                // the toggle below.
                PlayerUtils.getInstance().release();
                MyApplication.albumPlayData = null;
                DefinitionMsgUtil.onPlayerStopAnimal();
                // Pauses only a live stream (play type 0) that is not live-back playback, and then
                // resets the animation and clears ishomeliveplay. In every other case it clears
                // live-back and plays the channel at index.
                if (JSBCMediaPlayer.getInstance().isPlaying() && JSBCMediaPlayerManager.getInstance().getPlayType() == 0 && !JSBCMediaPlayerManager.getInstance().isLiveBack()) {
                    JSBCMediaPlayerManager.getInstance().pause();
                    upAnimationState(1);
                } else {
                    JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                    upData(childListBean, index, true);
                }
            }
        });
    }

    /**
     * Both index and curChannelPos take the given position. Empty articles are skipped because
     * the position is reduced modulo their count.
     */
    private void upData(ChildListBean childListBean, int index, boolean isPlay) {
        this.index = index;
        curChannelPos = index;
        if (childListBean != null && childListBean.articles != null && !childListBean.articles.isEmpty()) {
            // With 3 articles and index 7, 7 % 3 = 1 selects the second article.
            final int i = index % childListBean.articles.size();
            newsListBean = childListBean.articles.get(i);
            if (newsListBean.extraJsonBean != null) {
                // The animation first runs frames 1-108. Once the program is set, the range is
                // replaced with 108-148.
                playAnmation(vojs_play_animation, 1, 108);
                PlayerBean playerBean = new PlayerBean();
                tv_lichi_living_channel.setText(newsListBean.extraJsonBean.playing);
                // The manager receives the context and channel info first, then the program built
                // from the article's title, stream URL, global id, cover and summary.
                JSBCMediaPlayerManager.getInstance().initContext(context, 1);
                JSBCMediaPlayerManager.getInstance().setChanelInfo(newsListBean.globalId,
                        newsListBean.imageUrl, newsListBean.channelName, 0, 0, 0L);
                playerBean.setTitle(newsListBean.title);
                playerBean.setPlayUrl(newsListBean.extraJsonBean.url);
                playerBean.setGlobalId(newsListBean.globalId);
                // The cover is the first thumbnail; an empty or missing list leaves the player
                // bean without a cover image.
                if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
                    imageUrl = newsListBean.thumbnailsJson.get(0);
                } else {
                    imageUrl = "";
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    playerBean.setCoverImage(imageUrl);
                }
                playerBean.setSummary(newsListBean.summary);
                JSBCMediaPlayerManager.getInstance().setProgram(playerBean);
                playAnmation(vojs_play_animation, 108, 148);
                // After playback is set up, the floating view is added and a list-interaction
                // statistic is sent for the channel.
                FloatingView.get().add();
                upLoad(newsListBean);
            }
            // Set whenever a non-empty articles list is present, even if no stream was configured above.
            ishomeliveplay = true;
        }
    }

    public void upLoad(NewsListBean newsListBean) {
        // Copies the article's recommendation data, type, title, id, list position and counts,
        // plus the page's current channel and tab. viewCount is narrowed to int.
        JSBCStatisticLiveInteractModel interactModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);

        interactModel.recommend = newsListBean.recparams;
        interactModel.articleType = newsListBean.articleType;
        interactModel.title = newsListBean.title;
        interactModel.globalId = newsListBean.globalId;
        interactModel.pos = newsListBean.getPosInList();
        interactModel.likes = newsListBean.likeCount;
        interactModel.views = (int) newsListBean.viewCount;
        interactModel.comments = newsListBean.commentCount;
        interactModel.curChannel = JStatService.getPageBean().curChannel;
        interactModel.curTab = JStatService.getPageBean().curTab;
        interactModel.interactionName = "\u70b9\u51fb\u67e5\u770b\u8be6\u60c5";
        interactModel.reporterChannel = newsListBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, interactModel);
    }

    /**
     * 主页播放动画
     */
    public void playAnmation(LottieAnimationView vojs_play_animation, int startFrame, int endFrame) {
        // Restricts the animation to the given frame range and then starts it from there.
        vojs_play_animation.setMinAndMaxFrame(startFrame, endFrame);
        vojs_play_animation.getMaxFrame();
        vojs_play_animation.playAnimation();
    }

    /**
     * 更新主页播放动画
     */
    private void upAnimationState(int type) {
        // Type 1 shows the first frame only and marks playback as not started here. Type 2 plays
        // frames 108-148 and marks it started, and other values do nothing.
        if (vojs_play_animation != null) {
            if (type == 1) {
                vojs_play_animation.setMinAndMaxFrame(0, 0);
                vojs_play_animation.playAnimation();
                ishomeliveplay = false;
            } else if (type == 2) {
                ishomeliveplay = true;
                vojs_play_animation.setMinAndMaxFrame(108, 148);
                vojs_play_animation.playAnimation();
            }
        }
    }
}
