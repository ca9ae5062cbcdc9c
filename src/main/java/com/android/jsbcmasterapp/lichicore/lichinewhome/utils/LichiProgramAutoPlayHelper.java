/*
 * Starts at most one inline video player each time a vertical feed RecyclerView stops scrolling,
 * and records the started item's position in the shared PlayerUtils singleton. Four kinds of
 * auto-play view are supported, and each has a view finder and an index finder. Both finders scan
 * the same visible range with the same type and visibility tests, so the index matches the view
 * that was chosen. Section rows hold their own inner RecyclerView, which is searched item by item;
 * while it searches, the view search can release the shared player when the item that is playing
 * has left the screen. The finders work only with a LinearLayoutManager and give null or -1 for
 * any other layout manager.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.utils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcflexmanager.JsbcFlexViewHolder;
import com.android.jsbcmasterapp.core.holder.SectionHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder.AiLizhiProgramAutoPlayViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder.LichiNewsLiveAutoViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder.LichiProgramVideoAutoPLayHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLichiProgramVideoAutoPLayViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNewsLiveAutoViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiVideoProgramAutoItem;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;

public class LichiProgramAutoPlayHelper {
    public static final String TAG = "FeedLiveAutoPlayHelper";

    /**
     * Nothing happens until scrolling is idle. The four player kinds are then handled in a fixed
     * order: program video, AI program, dragged AI program, news live. If a found view is not
     * completely visible, the method returns and every later block is skipped. A block that starts
     * playback stores its index and returns, so one call starts at most one view.
     */
    public static void autoPlay(RecyclerView recyclerView, int newState) {
        Log.d(TAG, "[autoPlay]: newState:" + newState);
        if(newState != RecyclerView.SCROLL_STATE_IDLE){
            //不处理正在滚动的情况
            return;
        }
        // The four view lookups run before any index lookup. getLivePlayerView and
        // aiGetetLivePlayerView may release the shared player while they search, through
        // findIndexView and aiFindIndexView, so the isPlaying checks below can already see the
        // player stopped.
        LichiVideoProgramAutoItem livePlayerView = getLivePlayerView(recyclerView);
        AiLichiProgramVideoAutoPLayViewItem aiLivePlayerView = aiGetetLivePlayerView(recyclerView);
        AiLichiProgramVideoAutoPLayViewItem aiDragLivePlayerView = aiDragGetetLivePlayerView(recyclerView);
        LichiNewsLiveAutoViewItem newsLivePlayView = getNewsLivePlayView(recyclerView);
        // The four indexes use different numbering. The news live index, the drag index and the
        // direct-holder indexes are outer adapter positions. The section indexes are positions
        // inside the section's own RecyclerView. All of them are stored as the one current play
        // index in PlayerUtils.
        int newsLiveIndex = getNewsLivePlayViewIndex(recyclerView);
        // Each index finder repeats the scan of its view finder, so this index belongs to the view
        // found above. When a finder returns null, its index is -1, and the -1 is never used
        // because the block for that view is skipped.
        int livePlayerIndex = getLivePlayerViewIndex(recyclerView);
        int aiLivePlayerIndex = getAiLivePlayerViewIndex(recyclerView);
        int aiDragLivePlayerIndex = getDragAiLivePlayerViewIndex(recyclerView);
        // The finders return only views that passed a visibility test. This second check uses
        // isViewVisible, which requires only that the view's full height is on screen and has no
        // top offset.
        if(livePlayerView!=null){
            if (!isViewVisible(livePlayerView)) {
                Log.d(TAG, "[autoPlay]: is not Completely Visible");
                return;
            }

            PlayerUtils.getInstance().getCurrentPlayIndex();
            // The view is not restarted when it is already playing. For example, if the player is
            // playing and the current play index is 5, a livePlayerIndex of 5 returns here without
            // calling play(). An index of 6, or a stopped player, goes on to start this view.
            if (PlayerUtils.getInstance().isPlaying() && livePlayerIndex == PlayerUtils.getInstance().getCurrentPlayIndex()) {
                Log.d(TAG, "[autoPlay]: livePlayerView is playing");
                return;
            }
            // The index is written onto the view before play(), and the same value becomes the
            // current play index that later calls compare against.
            livePlayerView.index = livePlayerIndex;
            livePlayerView.play();
            PlayerUtils.getInstance().setCurrentPlayIndex(livePlayerIndex);

            Log.d(TAG, "[autoPlay]: auto startPlayLogic");
            return;
        }

        // This block is reached only when no program video view was found.
        if(aiLivePlayerView!=null){
            if (!isViewVisible(aiLivePlayerView)) {
                Log.d(TAG, "[autoPlay]: is not Completely Visible");
                return;
            }

            PlayerUtils.getInstance().getCurrentPlayIndex();
            if (PlayerUtils.getInstance().isPlaying() && aiLivePlayerIndex == PlayerUtils.getInstance().getCurrentPlayIndex()) {
                Log.d(TAG, "[autoPlay]: livePlayerView is playing");
                return;
            }
            aiLivePlayerView.index = aiLivePlayerIndex;
            aiLivePlayerView.play();
            PlayerUtils.getInstance().setCurrentPlayIndex(aiLivePlayerIndex);

            Log.d(TAG, "[autoPlay]: auto startPlayLogic");
            return;
        }
        // This block is reached only when neither of the two earlier finders returned a view.
        if(aiDragLivePlayerView!=null){
            if (!isViewVisible(aiDragLivePlayerView)) {
                Log.d(TAG, "[autoPlay]: is not Completely Visible");
                return;
            }

            PlayerUtils.getInstance().getCurrentPlayIndex();
            if (PlayerUtils.getInstance().isPlaying() && aiDragLivePlayerIndex == PlayerUtils.getInstance().getCurrentPlayIndex()) {
                Log.d(TAG, "[autoPlay]: livePlayerView is playing");
                return;
            }
            aiDragLivePlayerView.index = aiDragLivePlayerIndex;
            aiDragLivePlayerView.play();
            PlayerUtils.getInstance().setCurrentPlayIndex(aiDragLivePlayerIndex);

            Log.d(TAG, "[autoPlay]: auto startPlayLogic");
            return;
        }

        // The news live block comes last. After it starts playback it reaches the end of the
        // method, so it needs no return of its own.
        if(newsLivePlayView!=null){
            if (!isViewVisible(newsLivePlayView)) {
                Log.d(TAG, "[autoPlay]: is not Completely Visible");
                return;
            }
            if (PlayerUtils.getInstance().isPlaying() && newsLiveIndex == PlayerUtils.getInstance().getCurrentPlayIndex()) {
                Log.d(TAG, "[autoPlay]: newsLivePlayView is playing");
                return;
            }
            newsLivePlayView.index = newsLiveIndex;
            newsLivePlayView.play();
            PlayerUtils.getInstance().setCurrentPlayIndex(newsLiveIndex);
            Log.d(TAG, "[autoPlay]: auto startPlayLogic");
        }

    }




    /**
     * getGlobalVisibleRect fills rect with the part of the view that is on screen and returns
     * false when no part is visible. The view counts as visible only when that part is as tall as
     * the whole view.
     */
    private static boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        // Example: a view 600 px tall whose visible rect runs from 100 to 700 gives 600 >= 600 and
        // passes. If the bottom is clipped at 650, the height is 550 and the test fails.
        boolean completelyVisible = visible && (rect.bottom - rect.top >= view.getHeight());
        boolean halfVisible = visible && (rect.bottom - rect.top >= view.getHeight() / 3*2);
        Log.d(TAG, "[isViewVisible]: Visible:" + visible);
        Log.d(TAG, "[isViewVisible]: CompletelyVisible:" + completelyVisible);
        Log.d(TAG, "[isViewVisible]: HalfVisible:" + halfVisible);
        return completelyVisible;
    }

    /**
     * This test is stricter than isViewVisible. The item's visible rect must show its full height,
     * and its top must also lie strictly below the pixel value that Utils.dip2px returns for
     * 88+44. Items pressed against the top band therefore never qualify.
     */
    private static boolean isChildViewVisible(View item,RecyclerView recyclerView) {
        if (item == null) {
            return false;
        }
        recyclerView.computeVerticalScrollOffset();
        recyclerView.computeVerticalScrollExtent();
        int top = item.getTop();
        int bottom = item.getBottom();


        Rect rect = new Rect();
        boolean visible = item.getGlobalVisibleRect(rect);

        Rect rect1 = new Rect();
        recyclerView.getGlobalVisibleRect(rect1);

        // Example with a threshold T: an item 300 px tall whose visible rect starts at T+10 and
        // ends at T+310 passes. One whose rect starts exactly at T fails the strict greater-than
        // test, even though it is fully visible.
        boolean completelyVisible = visible && (rect.top > Utils.dip2px(item.getContext(),88+44)) && (rect.bottom - rect.top >= item.getHeight());
        Log.d("距离1", String.valueOf(top));
        Log.d("距离2", String.valueOf(bottom));
        boolean halfVisible = visible && (rect.bottom - rect.top >= item.getHeight()/3);
        Log.d(TAG, "[isViewVisible]: Visible:" + visible);
        Log.d(TAG, "[isViewVisible]: CompletelyVisible:" + completelyVisible);
        Log.d(TAG, "[isViewVisible]: HalfVisible:" + halfVisible);
        return completelyVisible;
    }

    /**
     * The scan goes on after a match and overwrites the result each time, so the last fully
     * visible news live holder in the visible range wins, not the first.
     */
    private static LichiNewsLiveAutoViewItem getNewsLivePlayView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        LichiNewsLiveAutoViewHolder lichiNewsLiveAutoViewHolder = null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // findFirstVisibleItemPosition and findLastVisibleItemPosition exist only on
        // LinearLayoutManager. For any other layout manager this finder returns null.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            // When nothing is visible, both ends are RecyclerView.NO_POSITION (-1), and the loop
            // covers only that single value.
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof LichiNewsLiveAutoViewHolder) {
                        if (viewHolder instanceof LichiNewsLiveAutoViewHolder) {
                            LichiNewsLiveAutoViewHolder lichiNewsLiveAutoViewHolder1 = (LichiNewsLiveAutoViewHolder) viewHolder;
                            if (isViewVisible(lichiNewsLiveAutoViewHolder1.getView())) {
                                Log.d(TAG, "[getNewsLivePlayView]: LichiNewsLiveAutoViewHolder isViewVisible");
                                lichiNewsLiveAutoViewHolder = lichiNewsLiveAutoViewHolder1;
                            }
                        }

                    }
                }
            }
        } else {
            Log.d(TAG, "[getNewsLivePlayView]: layoutManager is not linear:");
            return null;
        }

        // If no news live view is fully visible the holder is still null, and null is returned.
        return lichiNewsLiveAutoViewHolder == null ? null : lichiNewsLiveAutoViewHolder.getView();
    }


    /**
     * Positions are scanned from the first visible outer position to the last, and the first match
     * in that order is returned. A SectionHolder is searched inside its own list through
     * findIndexView. A direct LichiProgramVideoAutoPLayHolder is returned when isViewVisible
     * accepts its view. If a section has no playable item, the scan moves on to the next outer
     * position.
     */
    private static LichiVideoProgramAutoItem getLivePlayerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof SectionHolder ||viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                        if(viewHolder instanceof SectionHolder){
                            SectionHolder sectionHolder = (SectionHolder) viewHolder;
                            // A section whose layout manager is null is skipped. Otherwise its
                            // inner search may release the player before this method returns.
                            if(sectionHolder.getLayoutManager() != null) {
                                LichiVideoProgramAutoItem item = findIndexView(sectionHolder.getLayoutManager().findFirstVisibleItemPosition(), sectionHolder.getLayoutManager().findLastVisibleItemPosition(),sectionHolder);
                                if (item != null)
                                    return item;
                            }
                        }
                        if(viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                            LichiProgramVideoAutoPLayHolder lichiProgramVideoAutoPLayHolder = (LichiProgramVideoAutoPLayHolder) viewHolder;
                            if (isViewVisible(lichiProgramVideoAutoPLayHolder.getView())) {
                                return lichiProgramVideoAutoPLayHolder.getView();
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return null;
    }

    /**
     * Only rows whose JsbcFlexViewHolder item is a FrameLayout are searched. Inside one, the
     * children are checked in order, and the first AiLichiProgramVideoAutoPLayViewItem that passes
     * isDragChildViewVisible is returned. Children of other types are ignored.
     */
    private static AiLichiProgramVideoAutoPLayViewItem aiDragGetetLivePlayerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof JsbcFlexViewHolder) {
                        if(viewHolder instanceof JsbcFlexViewHolder){
                            JsbcFlexViewHolder holder = (JsbcFlexViewHolder) viewHolder;
                            // The instanceof check already rejects null, so a row with no item is
                            // skipped here.
                            if(holder.item != null&&holder.item instanceof  FrameLayout) {
                                FrameLayout frameLayout = (FrameLayout) holder.item ;
                                for (int j = 0; j < frameLayout.getChildCount(); j++) {
                                    View child = frameLayout.getChildAt(j);
                                    if (child instanceof AiLichiProgramVideoAutoPLayViewItem) {
                                        boolean isVisible=isDragChildViewVisible(child,frameLayout);
                                        if(isVisible){
                                            return (AiLichiProgramVideoAutoPLayViewItem) child;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return null;
    }

    /**
     * This applies the same rule as isChildViewVisible: the child's full height must be on screen,
     * and its visible top must lie below the Utils.dip2px(88+44) offset.
     */
    private static boolean isDragChildViewVisible(View item,View recyclerView){
        if (item == null) {
            return false;
        }
        int top = item.getTop();
        int bottom = item.getBottom();
        Rect rect = new Rect();
        boolean visible = item.getGlobalVisibleRect(rect);
        // The rect is in screen coordinates, so where the FrameLayout places the child does not
        // matter; only the final on-screen position counts.
        boolean completelyVisible = visible && (rect.top > Utils.dip2px(item.getContext(),88+44)) && (rect.bottom - rect.top >= item.getHeight());
        Log.d("距离1", String.valueOf(top));
        Log.d("距离2", String.valueOf(bottom));
        boolean halfVisible = visible && (rect.bottom - rect.top >= item.getHeight()/3);
        Log.d(TAG, "[isViewVisible]: Visible:" + visible);
        Log.d(TAG, "[isViewVisible]: CompletelyVisible:" + completelyVisible);
        Log.d(TAG, "[isViewVisible]: HalfVisible:" + halfVisible);
        return completelyVisible;
    }


    /**
     * This has the same structure and order as getLivePlayerView, but sections are searched
     * through aiFindIndexView and direct rows must be AiLizhiProgramAutoPlayViewHolder. The result
     * can therefore also come from inside a section list.
     */
    private static AiLichiProgramVideoAutoPLayViewItem aiGetetLivePlayerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof SectionHolder ||viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                        if(viewHolder instanceof SectionHolder){
                            SectionHolder sectionHolder = (SectionHolder) viewHolder;
                            if(sectionHolder.getLayoutManager() != null) {
                                AiLichiProgramVideoAutoPLayViewItem item = aiFindIndexView(sectionHolder.getLayoutManager().findFirstVisibleItemPosition(), sectionHolder.getLayoutManager().findLastVisibleItemPosition(),sectionHolder);
                                if (item != null)
                                    return item;
                            }
                        }
                        if(viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                            AiLizhiProgramAutoPlayViewHolder aiFullScreenPlayViewHolder = (AiLizhiProgramAutoPlayViewHolder) viewHolder;
                            if (isViewVisible(aiFullScreenPlayViewHolder.getView())) {
                                return aiFullScreenPlayViewHolder.getView();
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return null;
    }

    //找到子类正在显示视频url的是那一个
    public static LichiVideoProgramAutoItem findIndexView(int fistIndex, int lastIndex, SectionHolder sectionHolder) {
        // The search walks the section's visible inner positions. It returns the view of the first
        // program holder that has a non-empty listVideoUrl and passes isChildViewVisible. Every
        // holder passed over while the player is playing is also checked against the current play
        // index. For example, with index 2 playing, an inner item 2 that has scrolled under the
        // top offset releases the player, and the scan continues.
        for (int i = fistIndex; i <= lastIndex; i++) {
            RecyclerView.ViewHolder viewHolder = sectionHolder.getRecyclerView().findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                if (viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                    LichiProgramVideoAutoPLayHolder holder = (LichiProgramVideoAutoPLayHolder) viewHolder;
                    // TextUtils.isEmpty treats null as empty, so a holder without a URL is never
                    // chosen. It can still reach the release check below.
                    if (!TextUtils.isEmpty(holder.getData().listVideoUrl)) {
                        boolean isCanPlay = isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView());
                        if (isCanPlay) {
                            return holder.getView();
                        }
                    }
                    //关闭播放器
                    if(PlayerUtils.getInstance().isPlaying){
                        // i is the position inside the section list, and it is compared directly
                        // with the stored current play index.
                        boolean isCanPlay2 = isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView());
                        //不显示时关闭,并且正在播放
                        if (!isCanPlay2&&i==PlayerUtils.getInstance().getCurrentPlayIndex()) {
                            // Release happens during the search and the loop keeps going. A later
                            // visible holder in the same section can still be returned, and
                            // autoPlay then starts it.
                            PlayerUtils.getInstance().release();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This mirrors findIndexView for AiLizhiProgramAutoPlayViewHolder items, including the release
     * side effect. aiGetetLivePlayerView is the finder that uses it.
     */
    public static AiLichiProgramVideoAutoPLayViewItem aiFindIndexView(int fistIndex, int lastIndex, SectionHolder sectionHolder) {
        for (int i = fistIndex; i <= lastIndex; i++) {
            RecyclerView.ViewHolder viewHolder = sectionHolder.getRecyclerView().findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                if (viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                    AiLizhiProgramAutoPlayViewHolder holder = (AiLizhiProgramAutoPlayViewHolder) viewHolder;
                    if (!TextUtils.isEmpty(holder.getData().listVideoUrl)) {
                        boolean isCanPlay = isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView());
                        if (isCanPlay) {
                            return holder.getView();
                        }
                    }
                    //关闭播放器
                    if(PlayerUtils.getInstance().isPlaying){
                        boolean isCanPlay2 = isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView());
                        //不显示时关闭,并且正在播放
                        if (!isCanPlay2&&i==PlayerUtils.getInstance().getCurrentPlayIndex()) {
                            PlayerUtils.getInstance().release();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * This repeats the scan of aiDragGetetLivePlayerView, so its result points at the same row as
     * the view that finder returned, or is -1 when that finder returned null.
     */
    private static int getDragAiLivePlayerViewIndex(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof JsbcFlexViewHolder) {
                        if(viewHolder instanceof JsbcFlexViewHolder){
                            JsbcFlexViewHolder holder = (JsbcFlexViewHolder) viewHolder;
                            if(holder.item != null&&holder.item instanceof  FrameLayout) {
                                FrameLayout frameLayout = (FrameLayout) holder.item ;
                                for (int j = 0; j < frameLayout.getChildCount(); j++) {
                                    View child = frameLayout.getChildAt(j);
                                    if (child instanceof AiLichiProgramVideoAutoPLayViewItem) {
                                        boolean isVisible=isDragChildViewVisible(child,frameLayout);
                                        if(isVisible){
                                            // This is i, the adapter position of the holder, not
                                            // the child's slot j in the FrameLayout.
                                            return i;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return -1;
    }




    /**
     * This repeats the scan of aiGetetLivePlayerView in the same order. The first match, whether a
     * section item or a direct row, decides the value, so it lines up with the view returned by
     * that finder.
     */
    private static int getAiLivePlayerViewIndex(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof SectionHolder ||viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                        if(viewHolder instanceof SectionHolder){
                            SectionHolder sectionHolder = (SectionHolder) viewHolder;
                            if(sectionHolder.getLayoutManager() != null) {
                                // The index comes from aiFindIndexViewIndex, which matches
                                // AiLizhiProgramAutoPlayViewHolder items. It is a position within
                                // the section's own list.
                                int index = aiFindIndexViewIndex(sectionHolder.getLayoutManager().findFirstVisibleItemPosition(), sectionHolder.getLayoutManager().findLastVisibleItemPosition(),sectionHolder);
                                // If the section has no qualifying item, the scan moves on to the
                                // next outer position instead of returning -1 at once.
                                if (-1 !=index )
                                    return index;
                            }
                        }
                        if(viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                            AiLizhiProgramAutoPlayViewHolder aiFullScreenPlayViewHolder = (AiLizhiProgramAutoPlayViewHolder) viewHolder;
                            if (isViewVisible(aiFullScreenPlayViewHolder.getView())) {
                                // For a direct row, the outer adapter position is returned.
                                return i;
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return -1;
    }

    /**
     * This uses the same selection rule as aiFindIndexView but never releases the player, so the
     * release happens only once, during the view lookup. A null holder fails the instanceof test,
     * so no separate null check is needed.
     */
    private static int aiFindIndexViewIndex(int fistIndex, int lastIndex, SectionHolder sectionHolder) {
        for (int i = fistIndex; i <= lastIndex; i++) {
            RecyclerView.ViewHolder viewHolder = sectionHolder.getRecyclerView().findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof AiLizhiProgramAutoPlayViewHolder) {
                AiLizhiProgramAutoPlayViewHolder holder = (AiLizhiProgramAutoPlayViewHolder) viewHolder;
                if (!TextUtils.isEmpty(holder.getData().listVideoUrl)
                        && isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Like getNewsLivePlayView, this keeps the last match, so the two agree. If outer positions 3
     * and 4 both hold fully visible news live views, both pick 4.
     */
    private static int getNewsLivePlayViewIndex(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        int showIndex=-1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof LichiNewsLiveAutoViewHolder) {
                        if (viewHolder instanceof LichiNewsLiveAutoViewHolder) {
                            LichiNewsLiveAutoViewHolder fullScreenPlayViewHolder = (LichiNewsLiveAutoViewHolder) viewHolder;
                            if (isViewVisible(fullScreenPlayViewHolder.getView())) {
                                // Each later match overwrites showIndex. No match leaves it at -1.
                                showIndex=i;
                                Log.d(TAG, "[getNewsLivePlayViewIndex]: showIndex:" + showIndex);
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getNewsLivePlayViewIndex]: layoutManager is not linear:");
        }

        return showIndex;
    }

    /**
     * This repeats the scan of getLivePlayerView and gives an inner position for a section item or
     * an outer position for a direct LichiProgramVideoAutoPLayHolder. It returns -1 when nothing
     * qualifies.
     */
    private static int getLivePlayerViewIndex(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    if (viewHolder instanceof SectionHolder ||viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                        if(viewHolder instanceof SectionHolder){
                            SectionHolder sectionHolder = (SectionHolder) viewHolder;
                            if(sectionHolder.getLayoutManager() != null) {
                                int index = findIndexViewIndex(sectionHolder.getLayoutManager().findFirstVisibleItemPosition(), sectionHolder.getLayoutManager().findLastVisibleItemPosition(),sectionHolder);
                                if (-1 !=index )
                                    return index;
                            }
                        }
                        if(viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                            LichiProgramVideoAutoPLayHolder lichiProgramVideoAutoPLayHolder = (LichiProgramVideoAutoPLayHolder) viewHolder;
                            if (isViewVisible(lichiProgramVideoAutoPLayHolder.getView())) {
                                return i;
                            }
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "[getLivePlayerView]: layoutManager is not linear:");
        }
        return -1;
    }

    /**
     * This uses the same rule as findIndexView: a non-empty listVideoUrl, and a view that passes
     * isChildViewVisible. It has no release step, and it returns the inner position or -1.
     */
    public static int findIndexViewIndex(int fistIndex, int lastIndex, SectionHolder sectionHolder) {
        for (int i = fistIndex; i <= lastIndex; i++) {
            RecyclerView.ViewHolder viewHolder = sectionHolder.getRecyclerView().findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                if (viewHolder instanceof LichiProgramVideoAutoPLayHolder) {
                    LichiProgramVideoAutoPLayHolder holder = (LichiProgramVideoAutoPLayHolder) viewHolder;
                    // Holders without a URL are skipped here, the same way findIndexView skips
                    // them, so the index cannot point at an item the view finder would refuse.
                    if (!TextUtils.isEmpty(holder.getData().listVideoUrl)) {
                        boolean isCanPlay = isChildViewVisible(holder.getView(),sectionHolder.getRecyclerView());
                        if (isCanPlay) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }



}
