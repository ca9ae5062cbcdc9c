/*
 * Outer list for the video detail page. Position 0 is a VideoStripViewHolder that nests a
 * VideoAlbumAdapter under a caption and a "more" link. Every later position is a SectionHolder
 * whose clicks go straight to the ChangePerspectiveListener. On each bind, the strip row copies
 * this adapter's playing state into its nested adapter, so the nested rows pick up changes only
 * when this row is rebound. `playStauts` is static, so its value is shared by every instance of
 * this adapter.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.holder.SectionHolder;
import com.android.jsbcmasterapp.listener.OnViewHolderClickListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.videodetail.R;

import java.util.List;

public class VideoStripAdapter extends BaseViewHolderAdapter {
    public int playPosition = 0;
    /**
     * Static, so one value is shared by all instances; copied into VideoAlbumAdapter.playStauts on
     * each strip bind.
     */
    public static int playStauts;
    public String onPlayVideoId;
    /**
     * Passed to the nested adapter and to section-row clicks alike.
     */
    public VideoAlbumAdapter.ChangePerspectiveListener changePerspectiveListener;
    /**
     * Element 0 must be a ChildListBean, because the strip holder casts it.
     */
    List<NewsListBean> childrenChannels;
    private OnVideoStripMoreListener moreListener;

    /**
     * Does not notify; the caller must refresh the list after calling it.
     */
    public void setChildrenChannels(List<NewsListBean> channels) {
        this.childrenChannels = channels;
    }

    public void setChangePerspectiveListener(VideoAlbumAdapter.ChangePerspectiveListener listener) {
        this.changePerspectiveListener = listener;
    }


    public VideoStripAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == 0) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            holder = new VideoStripViewHolder(context, View.inflate(context, R.layout.videostrip_item, null), viewType);
        } else {
            // Section taps only forward the bean and position; returning false leaves the click
            // otherwise unhandled by this adapter.
            holder = new SectionHolder(context, View.inflate(context, Res.getLayoutID("item_section"), null)).setOnViewHolderClickListener(new OnViewHolderClickListener() {
                @Override
                public boolean onViewHolderClick(int position, NewsListBean bean) {
                    if (changePerspectiveListener != null) {
                        changePerspectiveListener.changePerspective(bean, position);
                    }
                    return false;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, childrenChannels.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter.
        return childrenChannels == null ? 0 : childrenChannels.size();
    }

    /**
     * Strip row: a bold caption, a "more" link and a nested RecyclerView whose adapter is created
     * once and reused across binds.
     */
    public class VideoStripViewHolder extends BaseViewHolder {


        TextView tv_caption;
        TextView tv_more;
        RecyclerView recycler_grid;
        VideoAlbumAdapter moreAdapter;
        private int viewType;

        public VideoStripViewHolder(Context context, View itemView, int viewType) {
            super(context, itemView);
            this.viewType=viewType;
            tv_caption = (TextView) getView(itemView, R.id.tv_caption);
            tv_caption.getPaint().setFakeBoldText(true);
            tv_more = (TextView) getView(itemView, R.id.tv_more);
            recycler_grid = (RecyclerView) getView(itemView, R.id.recycler_grid);

            // viewType 0 gives a horizontal list; any other value gives a 2-column grid.
            if (viewType==0) {
                ViewTool.setListviewStyleHorizontal(context, recycler_grid);
                recycler_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Inserts a 10dp gap before every item except the first.
                        outRect.left = (parent.getChildAdapterPosition(view) == 0) ? 0 : Utils.dip2px(context,10);
                    }
                });
            } else {

                ViewTool.setGridViewStyle(context,recycler_grid,2);
                recycler_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Column index in the 2-column grid: items 0 and 2 get right 5dp, items 1
                        // and 3 get left 5dp, so each pair has a 10dp gap and no outer margin.
                        int position = parent.getChildAdapterPosition(view)%2;
                        outRect.left =  (position ==0) ? 0 : Utils.dip2px(context,5);
                        outRect.right =  (position ==0) ? Utils.dip2px(context,5) : 0;
                    }
                });
            }

            moreAdapter = new VideoAlbumAdapter(context, viewType);
            recycler_grid.setAdapter(moreAdapter);
        }

        /**
         * Assumes a layout manager was set on recycler_grid in the constructor.
         */
        public void scrollListView(int position) {
            recycler_grid.getLayoutManager().scrollToPosition(position);
        }

        @Override
        public void refreshUi(final int position, BaseBean baseBean) {

            final ChildListBean model = (ChildListBean) baseBean;

            tv_caption.setText(model.navInfo.nodeName);
            // State is copied in before setList hands over the articles, so the nested rows bind
            // with the current playing id and status.
            moreAdapter.changePerspectiveListener=changePerspectiveListener;
            moreAdapter.playPosition=playPosition;
            moreAdapter.showCount=model.showCount;
            moreAdapter.onPlayVideoId = onPlayVideoId;
            // A static assignment, so it affects every VideoAlbumAdapter, not just this row's.
            VideoAlbumAdapter.playStauts = playStauts;
            moreAdapter.setList(model.articles);

            // A caption tap behaves exactly like a tap on "more".
            tv_caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_more.performClick();
                }
            });
            /**
             * 点击更多
             */
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes this holder's viewType and the row's ChildListBean, which is accepted
                    // as a NewsListBean.
                    if (moreListener != null) {
                        moreListener.onVideoStripMore(viewType, model);
                    }

                }
            });
        }

    }

    public void setMoreListener(OnVideoStripMoreListener listener) {
        this.moreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is a strip; every other row is a section.
        return position == 0 ? 0 : 1;
    }
    /**
     * Called when the caption or "more" link of a strip row is tapped.
     */
    public interface OnVideoStripMoreListener {
        void onVideoStripMore(int viewType, NewsListBean model);   // 更多点击回调
    }
}
