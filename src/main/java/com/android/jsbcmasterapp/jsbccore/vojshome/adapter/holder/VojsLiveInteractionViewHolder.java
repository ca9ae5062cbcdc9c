/*
 * Drives one home-feed card that pairs a horizontal carousel of channel articles with a live-audio
 * control and a panel showing the selected channel's latest interactive post. Scrolling or
 * clicking the carousel feeds the centered position into upData. Unless upData returns early, it
 * fills the channel texts, can fetch the program guide to start live playback, and requests the
 * channel's post list. Playback starts indirectly: the guide response builds a PlayerBean list and
 * posts message 5 to a static Handler, which passes the list to the media player manager.
 * refreshUi must run before any playback request, because its first call creates that Handler.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.TimeUtil;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeChannelAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.view.TagTextView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselLayoutManager;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselZoomPostLayoutListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CenterScrollListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.DefaultChildSelectionListener;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.OnScrollerStateCallBack;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSDataBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.service.HiCarBiz;
import com.imuxuan.floatingview.FloatingView;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.List;

public class VojsLiveInteractionViewHolder extends VojsBaseViewHolder {

    private ItemGifColorFilterImageView vojs_interaction_live_image;
    private RelativeLayout civ_tag;
    private TextView vojs_live_no_post;
    private LottieAnimationView vojs_play_animation;
    private RelativeLayout vojs_rl_live_interactive;
    private TextView tv_topic_type;
    private TextView vojs_living_channel;
    private TextView tv_frequency_title;
    private TextView vojs_live_fm;
    private TextView vojs_host_time;
    private TagTextView vojs_live_title;
    private TextView vojs_live_channel;
    private RelativeLayout vojs_rl_interaction_live_image;

    private RecyclerView vojs_recyclerview_channel;
    private LinearSnapHelper linearSnapHelper;
    private CarouselLayoutManager carouselLayoutManager;
    private VojsHomeChannelAdapter vojsHomeChannelAdapter;
    /**
     * Makes refreshUi create the Handler and load position 0 only on the first bind of this
     * holder.
     */
    private boolean isfirstload = true;

    ChildListBean navChildBean;
    NewsListBean newsListBean;
    /**
     * Raw carousel adapter position, which can exceed the article count; readers reduce it with a
     * modulo against the list size.
     */
    private int index;
    private NewsListBean lastScrollerChose;
    private Context context;
    private VojsLJBean interact;
    /**
     * Built by the program-guide response and read about 300 ms later by the Handler's message 5,
     * so it must not be replaced in between.
     */
    public ArrayList<PlayerBean> playerBeans;

    /**
     * Static, so the holder that most recently ran updataInfro receives every message, including
     * those from sendMessage.
     */
    public static Handler handler;
    /**
     * True once a live stream has been started from this card; message 4 and the scroll handler
     * check it, and animation state 1 clears it.
     */
    private boolean ishomeliveplay=false;
    public VojsLiveInteractionViewHolder(Context context,View itemView) {
        super(context,itemView);
        this.context=context;
        //赋值并设置Layoutmanager相关
        vojs_interaction_live_image= (ItemGifColorFilterImageView) getView(itemView, R.id.vojs_interaction_live_image);
        civ_tag= (RelativeLayout) getView(itemView, R.id.civ_tag);
        vojs_live_no_post= (TextView) getView(itemView, R.id.vojs_live_no_post);
        vojs_play_animation= (LottieAnimationView) getView(itemView, R.id.vojs_play_animation);

        vojs_rl_live_interactive= (RelativeLayout) getView(itemView,R.id.vojs_rl_live_interactive);
        tv_topic_type= (TextView) getView(itemView,R.id.tv_topic_type);
         tv_frequency_title= (TextView) getView(itemView,R.id.tv_frequency_title);
         vojs_live_fm= (TextView) getView(itemView,R.id.vojs_live_fm);
         vojs_living_channel= (TextView) getView(itemView,R.id.vojs_living_channel);
         vojs_host_time= (TextView) getView(itemView,R.id.vojs_host_time);
          vojs_live_title= (TagTextView) getView(itemView,R.id.vojs_live_title);
          vojs_live_channel= (TextView) getView(itemView,R.id.vojs_live_channel);
        vojs_rl_interaction_live_image= (RelativeLayout) getView(itemView,R.id.vojs_rl_interaction_live_image);
        vojs_recyclerview_channel= (RecyclerView) getView(itemView,R.id.vojs_recyclerview_channel);
            vojsHomeChannelAdapter = new VojsHomeChannelAdapter(context);
            carouselLayoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL,true);

            carouselLayoutManager.ishome=true;
            // 设置可见的数量
            carouselLayoutManager.setMaxVisibleItems(3);
             // 设置子View过渡样式
            carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener(0.12f));

            vojs_recyclerview_channel.setLayoutManager(carouselLayoutManager);
            vojs_recyclerview_channel.setHasFixedSize(true);
            vojs_recyclerview_channel.setAdapter(vojsHomeChannelAdapter);
            carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
                @Override
                public void onCenterItemChanged(int adapterPosition) {
                    System.out.println("****rvJSBroadCasts***adapterPosition*" + adapterPosition);

                    // The carousel repeats the list, so the position wraps; for example, with 3
                    // articles, position 7 selects article 7 % 3 = 1.
                    if (navChildBean.articles != null && !navChildBean.articles.isEmpty()) {
                        lastScrollerChose = navChildBean.articles.get(adapterPosition % navChildBean.articles.size());
                    }
                    index = adapterPosition;

                }
            });

            vojs_recyclerview_channel.addOnScrollListener(new CenterScrollListener(new OnScrollerStateCallBack() {
                @Override
                public void onState(int state) {
                    Log.d("确定位置", String.valueOf( index));
                    // Stops the animation elsewhere only if this card started playback.
                    if(ishomeliveplay){
                        DefinitionMsgUtil.onPlayerStopAnimal();
                    }
                    // Keeps playing across a scroll only when the player is running with play type
                    // 0 and player type 1 and this card owns the playback.
                    boolean isPlay=JSBCMediaPlayer.getInstance().isPlaying()&&JSBCMediaPlayerManager.getInstance().getPlayType()==0&&JSBCMediaPlayerManager.getInstance().getPlayerType()==1;
                    upData(navChildBean,index,isPlay&&ishomeliveplay);
                    // Transparency is applied half a second later, which lets the snap settle; it
                    // uses index as it is at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vojsHomeChannelAdapter.setTransparency(index);
                        }
                    },500);
                }
            }));
            DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
                @Override
                public void onCenterItemClicked(final RecyclerView recyclerView, final CarouselLayoutManager carouselLayoutManager, final View v) {
                    if (navChildBean.articles != null && !navChildBean.articles.isEmpty()) {
                        DefinitionMsgUtil.onPlayerStopAnimal();
                        int positionInDataSource = recyclerView.getChildLayoutPosition(v);
                        // Reduces the layout position to a list position, as in the selection
                        // listener, before opening the detail screen with the full article list.
                        int position = positionInDataSource % navChildBean.articles.size();
                        lastScrollerChose = navChildBean.articles.get(position);
                        DictionaryValues.startBCPlayerDetail(context, navChildBean.articles.get(position).globalId, 0, navChildBean.articles);
                    }
                }
            }, vojs_recyclerview_channel, carouselLayoutManager);


    }
    /**
     * Sets the frame window before starting, so only frames from..to play.
     */
    public void playAnmation(LottieAnimationView lottieAnimationView, int from, int to) {

        lottieAnimationView.setMinAndMaxFrame(from, to);
        lottieAnimationView.getMaxFrame();
        lottieAnimationView.playAnimation();
    }

    /**
     * Shows the article at the given carousel position. If play is true, it fetches the channel
     * detail and starts the live stream. In every non-early-return case, it loads the channel's
     * latest post into the interaction panel.
     */
    private void upData(ChildListBean data, int position,boolean play) {
        // Without articles there is nothing to show or play.
        if(data.articles==null||data.articles.isEmpty()){
            return;
        }
        // Skips the update when the previous position is requested while this card is playing. It
        // also skips when no playback is asked for but the manager's play type is 1.
        if((position-1==index&&ishomeliveplay)||(!play&&JSBCMediaPlayerManager.getInstance().getPlayType()==1)){
            return;
        }
        // Stores the raw position before the modulo, so later calls compare against the unwrapped
        // carousel position.
        index=position;
        position = position % data.articles.size();
         newsListBean = data.articles.get(position);
        vojs_live_channel.setText(newsListBean.title);
        vojs_live_fm.setText(newsListBean.articleFrom);
        tv_frequency_title.setText(newsListBean.title);
        // Clears the text when no extra data is present, so a previous channel's program name is
        // not left showing.
        if(newsListBean.extraJsonBean!=null){
            vojs_living_channel.setText(newsListBean.extraJsonBean.playing);
        }else{
            vojs_living_channel.setText("");
        }
        if(play){
            // 播放直播流
            HiCarBiz.getInstance().setQueueFromApp();
            // Frames 1 to 108 play while the guide request runs; message 5 later switches to
            // frames 108 to 148.
            playAnmation(vojs_play_animation,1,108);
           VojsHomBiz.getInstance().obtainAudioInfo(context, newsListBean.extraId, newsListBean.globalId, "1", new OnHttpRequestListener<ChannelDetailBean>() {
                @Override
                public void onResult(int code, String msg, ChannelDetailBean data) {
                    if (data != null) {
                        // A missing guide or guide list becomes an empty list, which leaves
                        // playerBeans empty.
                        List<EPGBean> epg = data.epg == null || data.epg.EPG == null
                                ? new ArrayList<>() : data.epg.EPG;
                        long currentTimeMillis = SystemBiz.currentTimeMillis();
                        String todayDate = TimeUtil.getTodayDate();
                        playerBeans=new ArrayList<>();
                        // This local hides the field index and holds the program to start from
                        // within today's guide.
                        int index=0;
                        for(int i=0;i<epg.size();i++){
                            EPGBean epgBean=epg.get(i);
                            if(!epgBean.Date.equals(todayDate)){
                                continue;
                            }else{
                                // Defaults to the last program of today. For example, with 3
                                // programs and none covering the current time, index is 2.
                                index=epgBean.Data.size()-1;
                                for(int j=0;j<epgBean.Data.size();j++){
                                    EPGDetailBean epgDetailBean=epgBean.Data.get(j);
                                    // 数据封装
                                    PlayerBean playerBean = new PlayerBean();
                                    playerBean.articleFrom = epgDetailBean.ProgramName;
                                    playerBean.setPublishTime(epgDetailBean.timeStamp);
                                    playerBean.setPlayTime(epgDetailBean.endTimeStamp);
                                    playerBean.setSummary(newsListBean.title);
                                    playerBean.setTitle(epgDetailBean.ProgramName);
                                    playerBean.setGlobalId(epgDetailBean.ID);
                                    playerBean.setPlayId(newsListBean.globalId);
                                    if (newsListBean!=null&&newsListBean.thumbnailsJson!=null&&newsListBean.thumbnailsJson.size()>0){
                                        playerBean.setCoverImage(newsListBean.thumbnailsJson.get(0));
                                    }
                                    // Every program gets the same live and replay URL, taken from
                                    // the first play info of the first live entry.
                                    playerBean.setPlayUrl(data.liveInfo.data.get(0).playInfos.get(0).url);
                                    playerBean.setReplayUrl(data.liveInfo.data.get(0).playInfos.get(0).replayUrl);
                                    playerBeans.add(playerBean);
                                    // Picks the program whose start is before now and whose end is
                                    // after now; the last such match wins.
                                    if((playerBean.getPublishTime()<currentTimeMillis)&&(playerBean.getPlayTime()>currentTimeMillis)){
                                        index=j;
                                    }

                                }
                                // Only the first guide entry dated today is used.
                                break;
                            }
                        }
                        if(playerBeans!=null&&playerBeans.size()>0){
                            vojs_living_channel.setText( playerBeans.get(index).getTitle());
                        }else{
                            vojs_living_channel.setText("");
                        }
                        // The channel info is set before message 5, so the manager is set up
                        // before setPrograms runs in the Handler.
                        JSBCMediaPlayerManager.getInstance().initContext(context,1);

                        JSBCMediaPlayerManager.getInstance().setChanelInfo(data.globalId,data.channelImg,data.channelName,0,0,0);
                        final Message message = new Message();

                        message.what = 5;
                        // The message carries the local program index found above.
                        message.arg1=index;
                        // The 300 ms delay runs setPrograms after this callback returns; it relies
                        // on the Handler created by updataInfro.
                        handler.sendMessageDelayed(message,300);
                        // Set before the message is handled, so scroll callbacks in the next 300
                        // ms already treat this card as playing.
                        ishomeliveplay=true;
                        BehaviourUtil.collectBehaviour(context,newsListBean.globalId,newsListBean.articleType,0L,null,
                                6, 0, 0, 0, 0, null, null);
                    }

                }
            });

        }

        // Captures the article for this request, so the response can be matched against the
        // current selection.
        final NewsListBean requestBean=newsListBean;
        VOJSDataBiz.getProgramPostByChannelId(context,data.articles.get(position).extraId, new OnHttpRequestListener<VojsLJBean>() {
            @Override
            public void onResult(int code, String msg, VojsLJBean data) {
                    // Responses for an article that is no longer the selected one are ignored.
                    if(requestBean!=newsListBean){
                        return;
                    }
                    interact=data;
                // Shows the first post only when the list is non-empty; otherwise it shows the
                // welcome text.
                if(data!=null&&data.postChildCommentList!=null&&data.postChildCommentList.size()>0){
                    vojs_live_no_post.setVisibility(View.GONE);
                    vojs_live_title.setVisibility(View.VISIBLE);
                    vojs_host_time.setVisibility(View.VISIBLE);
                    if(data.postChildCommentList.get(0).host!=null&&data.postChildCommentList.get(0).host.size()>0){
                        // Joins host names with single spaces and no trailing space. For example,
                        // two hosts A and B give "A B".
                        String name="";
                        for(int i=0;i<data.postChildCommentList.get(0).host.size();i++){
                            if(data.postChildCommentList.get(0).host.size()-1!=i){
                                name=name+data.postChildCommentList.get(0).host.get(i).name+" ";
                            }else{
                                name=name+data.postChildCommentList.get(0).host.get(i).name;
                            }
                        }
                        if(data.postChildCommentList.get(0)!=null) {
                            // Formats the creation timestamp as hours and minutes, followed by the
                            // host label and names.
                            vojs_host_time.setText(  Utils.changeTimestamp2Date(String.valueOf(data.postChildCommentList.get(0).createDate), " HH:mm")+ "  主持人：" + name);

                        }
                    }

                    vojs_live_title.setText(data.postChildCommentList.get(0).collectTopic);
                    tv_topic_type.setVisibility(View.GONE);

                }else{
                    tv_topic_type.setVisibility(View.GONE);
                    vojs_live_no_post.setVisibility(View.VISIBLE);
                    // Uses the article chosen by the latest upData call, which is the one this
                    // response was requested for.
                    vojs_live_no_post.setText("欢迎您收听"+newsListBean.title+"，点击进入频率live专区查看更多精彩互动");
                    vojs_live_title.setVisibility(View.GONE);
                    vojs_host_time.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Binds the card data on every refresh. The first call also creates the Handler and loads
     * position 0 without playback. Both click listeners and the adapter data are set again each
     * time.
     */
    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        super.refreshUi(position, baseBean);
        navChildBean= (ChildListBean) baseBean;
        // Uses grey backgrounds for the image and the play tag when the gray filter flag is on.
        if(DevConfig.isFilter){
            vojs_interaction_live_image.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            civ_tag.setBackgroundResource(R.drawable.circle_grey_shape);
        }
        // Resets the play animation to frame 0 when nothing is playing, which also clears
        // ishomeliveplay.
        if(!JSBCMediaPlayerManager.getInstance().isPlaying()){
            upAnimationState(1);
        }
        // updataInfro runs before upData, so the Handler exists before any later playback request
        // posts to it.
        if(isfirstload){
            updataInfro();
            upData(navChildBean,0,false);
            isfirstload=false;
        }
        civ_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefinitionMsgUtil.onPlayerStopAnimal();
                // Pauses only when player type 1 is playing with play type 0 and not in live-back
                // mode. In any other case it leaves live-back mode and restarts the selected
                // channel with playback.
                if(JSBCMediaPlayerManager.getInstance().getPlayerType()==1&& JSBCMediaPlayer.getInstance().isPlaying()){
                    if(JSBCMediaPlayerManager.getInstance().getPlayType()==0&&!JSBCMediaPlayerManager.getInstance().isLiveBack()){
                        JSBCMediaPlayerManager.getInstance().pause();
                        upAnimationState(1);
                    }else{
                        JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                        upData(navChildBean,index,true);
                    }
                }else{
                    JSBCMediaPlayerManager.getInstance().setLiveBack(false);
                    upData(navChildBean,index,true);
                }
            }
        });
        vojs_rl_live_interactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the first post as an article of type 2540 when posts were loaded;
                    // otherwise it opens the broadcast interaction fragment for the channel's
                    // extraId.
                    if (interact != null&&interact.postChildCommentList!=null&&interact.postChildCommentList.size() > 0) {
                        NewsListBean bean=TypeUtils.getBean(2540,false);
                        bean.articleType = 2540;
                        bean.globalId = String.valueOf(interact.postChildCommentList.get(0).id);
                        bean.channelId=interact.postChildCommentList.get(0).channelId;
                        bean.status=interact.postChildCommentList.get(0).liveBroadcastStatus;
                        bean.Route(context, bean);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", newsListBean.extraId);
                        FragmentDisplayActivity.start(context, "com.vojs.broadcast.interaction.fragments.LBPLDetailFragment", bundle, true);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 初始化
        if(navChildBean.articles!=null){
            vojsHomeChannelAdapter.setData(navChildBean.articles);
        }

    }
    /**
     * Creates the shared Handler. Messages 1 and 3 reset the animation, and 2 shows the playing
     * state. Message 4 sets the current program name, and 5 hands playerBeans to the player
     * starting at arg1.
     */
    private void updataInfro(){
        handler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        upAnimationState(1);
                        break;
                    case 2:
                        upAnimationState(2);
                        break;
                    case 3:
                        upAnimationState(1);
                        break;
                    case 4:
                        // Accepts a program name only while this card owns playback, so updates
                        // for another source do not overwrite the text.
                        if (vojs_living_channel != null&&msg.obj != null&&ishomeliveplay) {
                            String it=String.valueOf((String) msg.obj);

                            vojs_living_channel.setText(it);
                        }
                        break;
                    case 5:
                            // 播放电台
                            JSBCMediaPlayerManager.getInstance().setPrograms(playerBeans,msg.arg1);
                            playAnmation(vojs_play_animation, 108, 148);
                            // Adds the floating player view once playback has been handed to the
                            // manager.
                            FloatingView.get().add();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Type 1 freezes the animation on frame 0 and marks the card as not playing. Type 2 loops
     * frames 108 to 148 and marks it as playing. Other values and a missing view do nothing.
     */
    private void upAnimationState(int type){
        if(vojs_play_animation!=null){
            if(type==1){
                vojs_play_animation.setMinAndMaxFrame(0,0);
                vojs_play_animation.playAnimation();
                ishomeliveplay=false;
            }else if(type==2){
                ishomeliveplay=true;
                vojs_play_animation.setMinAndMaxFrame(108,148);
                vojs_play_animation.playAnimation();

            }
        }
    }
    /**
     * Posts an empty message with the given code. It does nothing until some holder has run
     * updataInfro.
     */
    public static void sendMessage(int what){
        if(handler!=null){
            final Message message = new Message();
            message.what = what;
            handler.sendMessage(message);
        }

    }

}
