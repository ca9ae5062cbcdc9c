/*
 * Builds a mixed home feed: each item is mapped to a view-type code, the code picks a holder class
 * and layout, and binding hands the item to that holder's onUpdateUi. getItemViewType derives the
 * code from the item's class and fields, and onCreateViewHolder turns it into a holder, copying
 * the adapter's public display flags into each new holder. updateData and setData replace the
 * whole content and rebind everything.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsActiveNumberViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsAdvertisingGroupViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsBaCardHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsCityHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsCommonViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHostHomeLiveHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHostRecommendHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHostSelectionHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveNewInteractionViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsMemberBuyAdVH;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsMouthLvViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsProductHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsRadioShowHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsRankingViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsRecommendGirdHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsWhaleHolder;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes.NewProgramConversationHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.HostHomeHeaderView;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class VojsHomeFragmentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Owned by the adapter: it is created once and callers' lists are copied into it, so later
     * edits to a caller's list only show after the next updateData or setData.
     */
    private List<BaseBean> childList = new ArrayList<BaseBean>();
    private Context context;
    /**
     * This field and the public ones below are read only in onCreateViewHolder, so changing them
     * after holders exist reaches only holders created later, not recycled ones.
     */
    public boolean isVisible = false;
    public String keyword;

    public boolean showTitleBottomLine = true;

    public boolean showMoreText;

    public int start = 0;



    public VojsHomeFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case, including default, assigns a holder, so the field assignments after the
        // switch always have a target.
        VojsBaseViewHolder baseViewHolder = null;
        // The positive cases are reached only through a ChildListBean's navInfo.nodeType; -104,
        // -103 and -102 come from getItemViewType's own rules, and -101 is reached only when a
        // nodeType itself equals -101.
        switch (viewType) {
            case 1:
                baseViewHolder = new VojsCommonViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_hot_activity_item_view, null), showMoreText, start);
                break;
            case 2:
                // Types 2 and 204 share VojsWhaleHolder and its layout and differ only in the int
                // passed after the view, 2 here and 0 for 204.
                baseViewHolder = new VojsWhaleHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_hot_activity_item_view, null), 2, showMoreText, start);
                break;
            case 3:
                baseViewHolder = new VojsHostSelectionHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_host_select_item_view, null), showMoreText, start);
                break;
            case 7:
                baseViewHolder = new VojsMouthLvViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_mouth_lv_item_view, null), showMoreText);
                break;
            case 9://广告位
                baseViewHolder = new VojsAdvertisingGroupViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_head_view, null));
                break;
            case 12:
                baseViewHolder = new VojsActiveNumberViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_mouth_lv_item_view, null), showMoreText, start);
                break;

            case -104:
                baseViewHolder = new VojsRankingViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_host_news_select_item_view, null), showMoreText, start);
                break;

            case -103:
                baseViewHolder = new NewProgramConversationHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("new_program_live_interaction"), null, false), showMoreText);
                break;

            case LIVE_INTERACTION:
                // This holder's view is built in code from HostHomeHeaderView instead of being
                // inflated from a layout.
                baseViewHolder = new VojsHostHomeLiveHolder(context, new HostHomeHeaderView(context), showMoreText, start);
                break;

            case -101:
                baseViewHolder = new VojsMemberBuyAdVH(parent);
                break;

            case 201:
                baseViewHolder = new VojsRecommendGirdHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_recommend_gird_view,null));
                break;

            case 202:
                baseViewHolder = new VojsLiveNewInteractionViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_live_interaction_item_new_view,null));
                break;

            case 203:
                baseViewHolder = new VojsHostRecommendHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_host_recomment_item_view, null), start,showMoreText);
                break;

            case 204:
                baseViewHolder = new VojsWhaleHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_hot_activity_item_view, null), 0, showMoreText, start);
                break;

            case 205:
                baseViewHolder = new VojsLiveViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_home_live_view,null));
                break;

            case 206:
                baseViewHolder = new VojsRadioShowHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_hot_activity_item_view, null), showMoreText);
                break;

            case 207:
                baseViewHolder = new VojsCityHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_bacar_item,null),start);
                break;
            case 208:
                baseViewHolder = new VojsBaCardHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_bacar_item,null),start);
                break;

            case 209:
                baseViewHolder = new VojsProductHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_product_item,null),start);
                break;

            default:
                // Any node type not listed falls back to the recommend grid holder, the same as
                // case 201, so an unknown type still renders a holder.
                baseViewHolder = new VojsRecommendGirdHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_recommend_gird_view,null));
                break;
        }
        baseViewHolder.isVisible = isVisible;
        baseViewHolder.showTitleBottomLine = showTitleBottomLine;
        baseViewHolder.keyword = keyword;
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: articleType 2420 overrides nodeType, and any item that is
        // neither a ChildListBean nor a VojsLJBean with itemType 2 becomes LIVE_INTERACTION,
        // including a VojsLJBean with another itemType.
        BaseBean baseBean = childList.get(position);

        if (baseBean instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) baseBean;

            if (childListBean.navInfo.articleType == 2420) {  //该文章类型使用单独的视图，不按nodeType区分
                return -104;
            }
            return childListBean.navInfo.nodeType;
        } else if (baseBean instanceof VojsLJBean && ((VojsLJBean) baseBean).itemType == 2) {
            return -103;
        } else {
            return LIVE_INTERACTION;
        }
    }

    /**
     * Shared as a constant so getItemViewType and onCreateViewHolder agree on this code; the other
     * negative codes are literals repeated in both methods.
     */
    public static final int LIVE_INTERACTION = -102;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BaseBean baseBean = childList.get(position);
        // Binding goes through the holder's onUpdateUi, unlike the other adapters here, which call
        // refreshUi.
        holder.onUpdateUi(position, baseBean);
    }

    @Override
    public int getItemCount() {
        return childList == null ? 0 : childList.size();
    }

    /**
     * 刷新数据
     */
    public void updateData(ArrayList<BaseBean> list) {
        // Clearing first and notifying even for a null or empty list means the feed empties rather
        // than keeping stale rows.
        childList.clear();
        if (list == null || list.isEmpty()) {
            this.notifyDataSetChanged();
            return;
        }
        childList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Same replacement as updateData but typed to ChildListBean, so every item then takes the
     * nodeType path in getItemViewType.
     */
    public void setData(ArrayList<ChildListBean> list) {
        childList.clear();
        if (list != null) {
            childList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
