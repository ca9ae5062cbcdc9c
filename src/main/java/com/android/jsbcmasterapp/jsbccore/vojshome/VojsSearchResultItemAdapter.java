/*
 * Shows search results, picking a holder for each NewsListBean by its articleType. Some holders
 * are built directly, and two article types are built by reflection from a class name and layout
 * name. Every new holder receives the current search keyword and the whole result list. A
 * load-more row forwards its click to the listener registered through SearchLoadMore.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHotActivityHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLoadMoreHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsSearchRadioInteractionAdapterViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsSingleAudioHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsVideoHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsVideoLiveAlbumHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

public class VojsSearchResultItemAdapter extends BaseViewHolderAdapter {
    /**
     * Stays null until setData; getItemCount reports 0 for null, so binding and type lookups only
     * run once a list is set.
     */
    List<NewsListBean> list;
    /**
     * Copied into a holder only when it is created, so changing it later reaches new holders but
     * not existing ones.
     */
    public String key;
    public SearchLoadMoreListener loadMoreListener ;
    public VojsSearchResultItemAdapter(Context c) {
        super(c);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VojsBaseViewHolder holder = null;
        // The view type is the item's articleType (see getItemViewType), with -2 marking the
        // load-more row.
        switch (viewType) {
            case -2:  //loadmore
                holder = new VojsLoadMoreHolder(context, View.inflate(context, R.layout.vojs_load_more, null), new VojsLoadMoreHolder.LoadMoreListener() {
                    @Override
                    public void loadmore() {  //点击加载更多
                        // The listener is read at click time, so it can be registered after the
                        // row exists.
                        if (loadMoreListener != null){
                            loadMoreListener.loadmore();
                        }
                    }
                });
                break;

            // Types 10 and 2500 build the same reflective holder with the same layout.
            case 10: {
                holder = initLichiViewHolder(context, "LichiLeftImageRightTextViewHolder", "lichi_show_type_news_item");
                break;
            }
            // Default sits before case 60 and falls through into it, so 60 and any unlisted type
            // get the normal left-image holder.
            default:
            case 60: {
                holder = new VojsNormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
                break;
            }
            case 2500: {
                holder = initLichiViewHolder(context, "LichiLeftImageRightTextViewHolder", "lichi_show_type_news_item");
                break;
            }
            case 40:
                holder = new VojsVideoHolder(context, View.inflate(context, R.layout.vojs_video_item, null));
                break;
            case 220:
                holder = new VojsVideoLiveAlbumHolder(context, View.inflate(context, R.layout.vojs_video_live_album_item, null));
                break;
            case 50:
                holder = new VojsSingleAudioHolder(context, View.inflate(context, R.layout.vojs_single_audio_item, null));
                break;
            // Types 20 and 3080 share the hot-activity holder.
            case 20:
            case 3080:
                holder = new VojsHotActivityHolder(context, View.inflate(context, R.layout.vojs_home_hot_activity_item, null));
                break;
            case 81:
                holder = new VojsSearchRadioInteractionAdapterViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("vojs_search_result_audio_interaction_item"), null));
                break;
        }
        holder.keyword = key;
        // Each holder gets the adapter's list reference, not a copy.
        holder.listaudiolive = list;
        return holder;
    }

    /**
     * Builds a holder from a class name through its public (Context, View) constructor, using a
     * layout resolved by name; a failed lookup, cast or construction is printed and null is
     * returned. For example, "LichiLeftImageRightTextViewHolder" has no dot and gets the package
     * prefix.
     */
    public static VojsBaseViewHolder initLichiViewHolder(Context context, String clazz, String layout) {
        VojsBaseViewHolder commonViewHoler = null;
        try {
            // a simple class name is resolved in the lichi view holder package
            if (clazz.indexOf(".") == -1) {
                clazz = "com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder." + clazz;
            }
            Class holderClass = Class.forName(clazz);

            commonViewHoler = (VojsBaseViewHolder) holderClass.getConstructor(Context.class, View.class).newInstance(context, View.inflate(context, Res.getLayoutID(layout), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonViewHoler;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // This value drives the switch in onCreateViewHolder, so the article types listed there
        // map to fixed holders.
        return list.get(position).articleType;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<NewsListBean> news) {
        this.list = news;
        notifyDataSetChanged();
    }

    /**
     * Sets the same public field that the load-more row's click reads.
     */
    public void SearchLoadMore(SearchLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public interface  SearchLoadMoreListener {
        void loadmore();
    }
}
