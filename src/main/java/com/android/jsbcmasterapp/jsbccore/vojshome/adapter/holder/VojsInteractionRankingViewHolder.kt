/*
 * Renders a horizontal ranking strip from a VojsNewBroadCastLiveItemBean. Each refreshUi call
 * attaches a fresh VojsInteractionRankingItemAdapter, gives it the bean's vojsrankList, and hides
 * the strip when that list is null or empty. The enter row is always hidden. The background view's
 * visibility follows showTitleBottomLine, and its width is taken from the title view.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.jsbcmasterapp.base.VojsBaseViewHolder
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsInteractionRankingItemAdapter
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsNewBroadCastLiveItemBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.Utils
import com.android.jsbcmasterapp.utils.ViewTool

import demo.android.com.devlib.utils.DevConfig

class VojsInteractionRankingViewHolder(
    context: Context,
    item: View,
    private val showMoreText: Boolean,
    private val start: Int
) : VojsBaseViewHolder(context, item) {
    var vojs_tv_title: TextView? =
        getView(item, R.id.vojs_tv_title) as TextView?
    var vojs_rl_enter: RelativeLayout?
    var image_enter: TextView? =
        getView(item, R.id.image_enter) as TextView?
    var vojs_hot_activity_recyclerView: RecyclerView? =
        getView(item, R.id.vojs_hot_activity_recyclerView) as RecyclerView?
    var vojsRankingItemAdapter: VojsInteractionRankingItemAdapter? = null

    /**
     * vojs_rl_enter has no initializer, so it is assigned here; this block runs after the property
     * initializers declared above it.
     */
    init {
        vojs_rl_enter = getView(item, R.id.vojs_rl_enter) as RelativeLayout?
    }

    /**
     * For a null item or one of another type, a new empty adapter is still attached, and the list
     * keeps whatever visibility it had from an earlier bind.
     */
    override fun refreshUi(pos: Int, item: BaseBean?) {
        //横向
        ViewTool.setListviewStyleHorizontal(context, vojs_hot_activity_recyclerView)
        vojsRankingItemAdapter = VojsInteractionRankingItemAdapter(context)
        vojs_hot_activity_recyclerView?.setAdapter(vojsRankingItemAdapter)
        //获取数据
        if (item is VojsNewBroadCastLiveItemBean) {
            // A list of size 0 falls through to GONE, the same as a null list.
            if (null != (item as VojsNewBroadCastLiveItemBean).vojsrankList && (item.vojsrankList.size > 0)) {
                //设置数据
                vojsRankingItemAdapter?.list = (item as VojsNewBroadCastLiveItemBean).vojsrankList
                // Asks the freshly attached adapter to draw the list it has just been given.
                vojsRankingItemAdapter?.notifyDataSetChanged()
                vojs_hot_activity_recyclerView!!.setVisibility(View.VISIBLE)
            } else {
                vojs_hot_activity_recyclerView!!.setVisibility(View.GONE)
            }
        }
        if (!showTitleBottomLine) {
            vojs_view_bg.setVisibility(View.GONE)
        } else {
            vojs_view_bg.setVisibility(View.VISIBLE)
        }
        // Hidden on every bind, so showMoreText and start have no effect on this holder's enter
        // row.
        vojs_rl_enter?.setVisibility(View.GONE)
        val bgParams = vojs_view_bg.layoutParams
        bgParams.width = Utils.getSize(vojs_tv_title, 0)
        // Assigning layoutParams back to the view applies the width computed from the title.
        vojs_view_bg.layoutParams = bgParams
        if (DevConfig.isFilter) {
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray)
        }
    }

}
