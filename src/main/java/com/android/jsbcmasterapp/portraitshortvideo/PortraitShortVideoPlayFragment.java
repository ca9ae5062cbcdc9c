/*
 * Full-screen vertical pager that plays portrait short videos, one per page. The video list comes
 * from one of three sources: a serialized "videos" argument, channel pages of 50 fetched from
 * HomBiz, or a single video detail when no channel is given. The requested video is then located
 * by globalId. On every page change, pageChangeCallback reports viewing of the page being left and
 * stops the player two pages away. It also starts the current page, fetches the next page near the
 * end, and schedules an exposure report one second later through handler. adapterRefreshFinish
 * holds back playback until the list and starting position are set, and isLoadComplate keeps
 * channel requests from overlapping.
 */
package com.android.jsbcmasterapp.portraitshortvideo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.biz.VideoDeailBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.portraitshortvideo.adapter.PortraitShortVideoPlayAdapter;
import com.android.jsbcmasterapp.portraitshortvideo.adapter.holder.PortraitShortVideoPlayHolder;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoPlayTools;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.videodetail.VideoDetailBean;
import com.android.jsbcmasterapp.view.NoNetView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class PortraitShortVideoPlayFragment extends BaseFragment {

    private ViewPager2 shortvideo_detail_listview;
    protected PortraitShortVideoPlayAdapter adapter;
    protected ImageButton close_btn;
    private List<NewsListBean> mlist;
    private String id;//当前传来的id
    private long orderIndex;
    /**
     * Cursor for the first channel page, taken from the "orderindex" argument.
     */
    private long originOrderIndex;
    private String channelId;
    private int contentConnection;//是否专题
    private NoNetView ll_no_net;
    /**
     * Until this is true, onPageSelected only records the position and does not start playback.
     */
    private boolean adapterRefreshFinish;

    /**
     * 加载分页控制条件
     */
    private int loadType;

    /**
     * The position that uploadFinish and the exposure handler report on.
     */
    private int currentPosition;
    /**
     * Cleared while a channel request is outstanding so refreshData ignores further calls.
     */
    private boolean isLoadComplate = true;
    /**
     * Also used to decide whether more pages may exist: a list whose size is not a multiple of 50
     * is treated as complete.
     */
    private static final int PAGESIZE = 50;//一次加载更多的个数

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        // Previously selected position, used to tell the scroll direction.
        private int curPos;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // This runs before currentPosition is updated, so viewing is reported for the page
            // being left.
            uploadFinish();
            currentPosition = position;
            if (!adapterRefreshFinish) {
                return;
            }

            //viewpager2会获取相邻的view，先把其他的停掉，只通知比自己大2和小2的相邻view停播放

            //如果当前view正好在播放，停止播放
            ShortVideoPlayTools.getInstance().checkNeedPause(position);

            // Posted so the pager's view holders for the new position are laid out before they are
            // looked up.
            shortvideo_detail_listview.post(new Runnable() {
                @Override
                public void run() {
                    // With one offscreen page kept on each side, the page two behind the new
                    // position is the old neighbour. Moving from 4 to 5 resets page 3, and moving
                    // back from 5 to 4 resets page 6.
                    if (position > curPos) {//往上滑操作
                        int index = position - 2;
                        resetVideoPath(index, false);
                    } else if (curPos > position) {//往下滑操作
                        int index = position + 2;
                        resetVideoPath(index, false);
                    }
                    int current = position;//当前位置
                    resetVideoPath(current, true);
                    curPos = position;
                }
            });

            // Loads the next page when the user is within the last two items and the list is a
            // full multiple of PAGESIZE. For example, size 100 at position 98 triggers a load,
            // while size 73 never does.
            if (mlist.size() % PAGESIZE == 0 && position >= mlist.size() - 2) {
                refreshData(true);
            }
            // Acts as a debounce: exposure is reported only if the page stays selected for one
            // second, and pages skipped quickly are never reported.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        private void resetVideoPath(int index, boolean play) {
            // Out-of-range neighbours are ignored, such as index -2 at the start of the list.
            if (index < 0 || index >= mlist.size()) {
                return;
            }
            // Child 0 of ViewPager2 is its internal RecyclerView. If the holder is not laid out,
            // nothing happens.
            RecyclerView recyclerListView = (RecyclerView) shortvideo_detail_listview.getChildAt(0);
            RecyclerView.ViewHolder surroundingViewHolder = recyclerListView.findViewHolderForAdapterPosition(index);
            if (surroundingViewHolder instanceof PortraitShortVideoPlayHolder) {
                NewsListBean videoBean = mlist.get(index);
                if (play) {
                    ((PortraitShortVideoPlayHolder) surroundingViewHolder).startVideo(videoBean, index);
                } else if (videoBean.extraJsonBean != null && !TextUtils.isEmpty(videoBean.extraJsonBean.url)) {
                    ((PortraitShortVideoPlayHolder) surroundingViewHolder).resetVideoPath(videoBean.extraJsonBean.url);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is stored in the inherited view field.
        view = inflater.inflate(Res.getLayoutID("portraitshortvideo_play_layout"), null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Draws the layout full screen behind the system bars, and is set before
        // super.onViewCreated.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onViewCreated(view, savedInstanceState);

        // Sends a local broadcast to the package's "ailitchi_videoview_action" receivers with
        // action 100.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(getActivity().getPackageName() + ".ailitchi_videoview_action").putExtra("action", 100));

        id = getArguments().getString("id");
        loadType = getArguments().getInt("loadType", 0);
        channelId = getArguments().getString("channelId");
        originOrderIndex = getArguments().getLong("orderindex");

        contentConnection = getArguments().getInt("content_connection");

        shortvideo_detail_listview = getView(view, Res.getWidgetID("shortvideo_detail_listview"));
        close_btn = getView(view, Res.getWidgetID("close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

        ll_no_net = (NoNetView) getView(view, Res.getWidgetID("ll_no_net"));

        //设置layoutmanager
        shortvideo_detail_listview.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        //设置预加的数量
        shortvideo_detail_listview.setOffscreenPageLimit(1);
        initAdapter();
        shortvideo_detail_listview.setAdapter(adapter);
        // Initialised before loadData so the playback tools are ready before any page is selected.
        ShortVideoPlayTools.getInstance().init();
        loadData();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void loadData() {
        // The page callback is registered only on the online path. Offline, the NoNetView either
        // goes back (event 1) or retries loadData (event 2).
        if (NetTools.getInstance().hasNet(getActivity())) {
            ll_no_net.setVisibility(View.GONE);
            shortvideo_detail_listview.registerOnPageChangeCallback(pageChangeCallback);
            currentPosition = getArguments().getInt("position");
            Serializable videos = getArguments().getSerializable("videos");
            // The passed list is copied into a new ArrayList so later appends do not change the
            // caller's list. The flag is set before setVideos so the first selection plays.
            if (videos != null) {
                List<NewsListBean> temps = (List<NewsListBean>) videos;
                mlist = new ArrayList<>();
                mlist.addAll(temps);
                adapterRefreshFinish = true;
                adapter.setVideos(mlist);
                findSelectVideo();
            } else {
                // An empty channelId, or "0", means there is no channel to page through, so only
                // the single video's detail is fetched.
                if (TextUtils.isEmpty(channelId) || "0".equals(channelId)) {
                    loadVideoDetail();
                } else {
                    refreshData(false);
                }
            }

        } else {
            ll_no_net.setVisibility(View.VISIBLE);
            ll_no_net.setNetEventListener(new NoNetView.OnNetEventListener() {
                @Override
                public void onNetEvent(int event) {
                    if (event == 1) {
                        onBackPress();
                    } else if (event == 2) {
                        loadData();
                    }
                }
            });
        }
    }

    /**
     * 子类覆盖
     */
    protected void initAdapter() {
        adapter = new PortraitShortVideoPlayAdapter(getActivity());
    }

    //首次加载video详情
    private void loadVideoDetail() {
        VideoDeailBiz.getInstance().obtainVideoDetail(getActivity(), id, new OnHttpRequestListener<VideoDetailBean>() {
            @Override
            public void onResult(int code, String msg, VideoDetailBean result) {
                // The detail's url and resolution are copied into extraJsonBean, because the pager
                // reads the play URL from there. If a list already exists, the video is put at
                // position 0.
                if (result != null) {
                    result.extraJsonBean = new ExtraJsonBean();
                    result.extraJsonBean.url = result.url;
                    result.extraJsonBean.setResolution(result.resolution);
                    if (mlist == null) {
                        mlist = new ArrayList<>();
                        mlist.add(result);
                    } else {
                        mlist.add(0, result);
                    }
                    adapterRefreshFinish = true;
                    adapter.setVideos(mlist);
                } else {
                    ToastUtils.showShort(getActivity(), "视频加载失败", Gravity.CENTER);
                }

            }
        });
    }

    private void refreshData(boolean isMore) {
        // Also returns silently when offline, leaving isLoadComplate true so a later call can
        // retry.
        if (!isLoadComplate) {
            return;
        }
        if (NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE) {
            return;
        }

        // Same cursor rule as the grid: use the last item's first multi-news order index when
        // positive, otherwise its own orderIndex.
        if (isMore && mlist != null && !mlist.isEmpty()) {
            NewsListBean bean = mlist.get(mlist.size() - 1);
            if (bean.getMultiNewsListBeanArrOrderIndex( 0) > 0) {
                orderIndex = bean.getMultiNewsListBeanArrOrderIndex( 0);
            } else {
                orderIndex = bean.orderIndex;
            }
        } else {
            orderIndex = originOrderIndex;
        }
        isLoadComplate = false;
        HomBiz.getInstance().obtainNavNews(getActivity(), channelId, orderIndex, PAGESIZE, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean result) {
                if (result != null && getActivity() != null) {
                    if (isMore) {
                        if (result.articles != null && !result.articles.isEmpty()) {
                            mlist.addAll(result.articles);
                        }
                    } else {
                        mlist = result.articles;
                    }
                    // An empty result falls back to loading the requested video's detail on its
                    // own. This return skips the isLoadComplate reset below.
                    if (mlist == null || mlist.size() == 0) {//没有获取到数据
                        loadVideoDetail();
                        return;
                    }
                    boolean findVideo = !isMore && mlist != null && !mlist.isEmpty();

                    // If the first item is already the requested video, playback may start without
                    // repositioning.
                    if (findVideo && !TextUtils.isEmpty(id) && mlist.get(0).globalId.equals(id)) {
                        adapterRefreshFinish = true;
                    }
                    // For a topic (contentConnection non-zero), the first page is not given to the
                    // adapter here. Load-more pages always are.
                    if (contentConnection == 0 || isMore) {
                        adapter.setListNotifyItem(isMore, mlist);
                    }
                    if (findVideo) {
                        shortvideo_detail_listview.post(new Runnable() {
                            @Override
                            public void run() {
                                // Without an id and with loadType 0 or less, playback starts at
                                // the first item. Otherwise the pager jumps to the requested
                                // video.
                                if (TextUtils.isEmpty(id) && loadType <= 0) {
                                    adapterRefreshFinish = true;
                                    shortvideo_detail_listview.setCurrentItem(0);
                                } else {
                                    findSelectVideo();
                                }
                            }
                        });
                    }
                }
                // Re-enables paging once the response is handled, whether or not a result arrived.
                isLoadComplate = true;

            }
        });
    }

    //查找视频位置
    private void findSelectVideo() {
        // Finds the first item whose globalId equals id. The stream path on API 24+ and the loop
        // below give the same result.
        NewsListBean targetItem = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            targetItem = mlist.stream().filter(new Predicate<NewsListBean>() {
                @Override
                public boolean test(NewsListBean newsListBean) {
                    return newsListBean.globalId.equals(id);
                }
            }).findFirst().orElse(null);
        } else {
            for (NewsListBean temp : mlist) {
                if (temp.globalId.equals(id)) {
                    targetItem = temp;
                    break;
                }
            }
        }
        // When no match is found, a topic reloads through the detail request. Anything else falls
        // back to the first item.
        if (targetItem == null) {
            if (contentConnection > 0) {//专题的连播要走接口重新加载数据
                loadVideoDetail();
                return;
            }
            targetItem = mlist.get(0);
        }
        currentPosition = mlist.indexOf(targetItem);
        // A positive loadType starts one item after the match unless the match is last. A match at
        // 3 of 10 gives 4, and a match at 9 stays 9.
        if (loadType > 0 && currentPosition < mlist.size() - 1) {
            currentPosition++;
        }
        playSelectVideo();
    }

    private void playSelectVideo() {
        adapterRefreshFinish = true;
        // Jumps without animation. The flag is set first so the resulting selection starts
        // playback.
        shortvideo_detail_listview.setCurrentItem(currentPosition, false);
    }


    /**
     * Message 0 reports exposure of the item at currentPosition and is posted from onPageSelected.
     */
    Handler handler = new Handler() {//上报行为
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                uploadMp(mlist.get(currentPosition));
            }
            super.handleMessage(msg);
        }
    };

    //内容曝光
    private void uploadMp(NewsListBean NewsListBean) {
        // Copies the item's counts, ids and recommendation parameters into a list-interaction log.
        // The view count is narrowed to int.
        JSBCStatisticLiveInteractModel logModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        logModel.recommend = NewsListBean.recparams;
        logModel.articleType = NewsListBean.articleType;
        logModel.title = NewsListBean.title;
        logModel.collectionId = channelId;
        logModel.globalId = NewsListBean.globalId;
        logModel.pos = NewsListBean.getPosInList();
        logModel.likes = (NewsListBean.likeCount);
        logModel.views = (int) (NewsListBean.viewCount);
        logModel.comments = (NewsListBean.commentCount);
        logModel.curChannel = JStatService.getPageBean().curChannel;
        logModel.curTab = JStatService.getPageBean().curTab;
        logModel.interactionName = "视频内容曝光";
        logModel.reporterChannel = NewsListBean.ReporterChannel;
        BehaviourUtil.collectBehaviour(getActivity(), logModel);
    }

    @Override
    public void onBackPress() {
        // Cancels any pending exposure report first. In portrait the screen is finished, otherwise
        // the player returns from full screen.
        handler.removeMessages(0);
        if (ViewTool.isPortraitScreen(getActivity())) {
            ActivityRedirectUtils.finishTtb(getActivity());
        } else {
            ShortVideoPlayTools.getInstance().changeToNormalScreen(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Pending reports are cancelled and the play tools released before the final viewing
        // report. The keep-screen-on flag added in onViewCreated is cleared, and all Jzvd players
        // are released last.
        handler.removeMessages(0);
        ShortVideoPlayTools.getInstance().release();
        uploadFinish();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    private void uploadFinish() {
        try {
            // Best effort: any exception while finding or reporting the holder is printed and
            // ignored.
            RecyclerView recyclerListView = (RecyclerView) shortvideo_detail_listview.getChildAt(0);
            RecyclerView.ViewHolder videoHolder = recyclerListView.findViewHolderForAdapterPosition(currentPosition);
            if (videoHolder instanceof PortraitShortVideoPlayHolder) {
                ((PortraitShortVideoPlayHolder) videoHolder).collectBehaviour(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes a Jzvd player only if one is current.
            if (Jzvd.CURRENT_JZVD != null) Jzvd.goOnPlayOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the pager's player tools as well as any current Jzvd player.
        ShortVideoPlayTools.getInstance().pause();
        try {
            if (Jzvd.CURRENT_JZVD != null) Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchBackEvent() {
        return true;
    }

}
