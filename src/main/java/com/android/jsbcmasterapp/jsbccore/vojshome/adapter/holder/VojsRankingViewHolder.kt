/*
 * Renders a ranking module from a ChildListBean. It shows the navInfo title and empties the bean's
 * own articles, then asks VojsHomBiz for a ranking list, and the callback fills a
 * VojsRankingItemAdapter created on each bind and shows or hides the horizontal list. The enter
 * row opens VojsRankingFragment with navInfo, position 0 and the current keyword, and its
 * visibility follows navInfo.hideTitle. The background view follows showTitleBottomLine and takes
 * its width from the title view.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.jsbcmasterapp.base.VojsBaseViewHolder
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsRankingItemAdapter
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz
import com.android.jsbcmasterapp.model.ChildListBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.Utils
import com.android.jsbcmasterapp.utils.ViewTool

import demo.android.com.devlib.utils.DevConfig

class VojsRankingViewHolder(
    context: Context,
    item: View,
    private val showMoreText: Boolean,
    private val start: Int
) : VojsBaseViewHolder(context, item) {
    var vojs_tv_title: TextView? =
        getView(item, R.id.vojs_tv_title) as TextView?
    var vojs_rl_enter: RelativeLayout? =
        getView(item, R.id.vojs_rl_enter) as RelativeLayout?
    var image_enter: TextView? =
        getView(item, R.id.image_enter) as TextView?
    var vojs_hot_activity_recyclerView: RecyclerView? =
        getView(item, R.id.vojs_hot_activity_recyclerView) as RecyclerView?
    var vojsRankingItemAdapter: VojsRankingItemAdapter? = null

    /**
     * The cast accepts null, but the data!! further down then throws, so a non-null ChildListBean
     * is required.
     */
    override fun refreshUi(pos: Int, item: BaseBean?) {
        //横向
        ViewTool.setListviewStyleHorizontal(context, vojs_hot_activity_recyclerView)
        vojsRankingItemAdapter = VojsRankingItemAdapter(context)
        vojs_hot_activity_recyclerView?.adapter = vojsRankingItemAdapter
        //获取数据
        val data: ChildListBean? = item as ChildListBean?
        if (null != data) {
            //标题
            if (null != data.navInfo) {
                vojs_tv_title?.text = data.navInfo.nodeName
            }
            if (null != data.articles)
                // Clears the bean's list in place, so after this bind the shown items come only
                // from the ranking callback, and the bean itself is left empty.
                data.articles.clear()
        }
        // The callback ignores timeType and packTarget. It writes to the vojsRankingItemAdapter
        // field, so a result that arrives after a later bind fills the adapter created by that
        // later bind.
        VojsHomBiz.getInstance().obtainRankingList(
            context, 1, 3
        ) { timeType, packTarget, articles ->
            if (null != articles && articles.size > 0) {
                //设置数据
                vojsRankingItemAdapter?.list = articles
                vojsRankingItemAdapter?.notifyDataSetChanged()
                vojs_hot_activity_recyclerView!!.setVisibility(View.VISIBLE)
            } else {
                vojs_hot_activity_recyclerView!!.setVisibility(View.GONE)
            }
        }
        // keyword is read when the click happens, not at bind time, and navInfo comes from the
        // bean captured here.
        vojs_rl_enter?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(
                "data",
                data?.navInfo
            )
            // Position is fixed at 0 for every card.
            bundle.putInt("position", 0)
            bundle.putString("key", keyword)
            FragmentSearchDisplayActivity.start(
                context,
                "com.android.jsbcmasterapp.vojsranking.VojsRankingFragment",
                bundle,
                true
            )
        }
        // A missing navInfo leaves the enter row visible.
        if (data!!.navInfo?.hideTitle == 1) {
            // Only a hideTitle of exactly 1 hides the row.
            vojs_rl_enter!!.visibility = View.GONE
        } else {
            vojs_rl_enter!!.visibility = View.VISIBLE
        }
        // The background view is shown only when showTitleBottomLine is true.
        if (!showTitleBottomLine) {
            vojs_view_bg.visibility = View.GONE
        } else {
            vojs_view_bg.visibility = View.VISIBLE
        }
        val bgParams = vojs_view_bg.layoutParams
        bgParams.width = Utils.getSize(vojs_tv_title, 0)
        // Assigning layoutParams back to the view applies the width computed from the title.
        vojs_view_bg.layoutParams = bgParams
        if (DevConfig.isFilter) {
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray)
        }
    }
}
