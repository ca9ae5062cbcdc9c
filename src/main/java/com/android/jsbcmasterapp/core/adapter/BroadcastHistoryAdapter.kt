/*
 * Shows a history list of NewsListBean items, each row with a title and a circular thumbnail.
 * Nothing here assigns the list. A caller must set it, and notify the adapter, before the
 * RecyclerView first asks for the item count. On bind, the holder shows the first thumbnail and
 * makes the row open the bean's target when tapped.
 */
package com.android.jsbcmasterapp.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.core.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.Utils

class BroadcastHistoryAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    /**
     * Must be non-null before getItemCount runs, because that method uses !! and throws on null.
     */
    var list: List<NewsListBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // With no parent, the layout_ attributes on the item layout's root are not applied, and
        // RecyclerView gives the row default layout params.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.broadcast_history_adpater_item, null)
        return BroadcastHistoryAdapterViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list?.get(position))
    }

    override fun getItemCount(): Int {
       return  list!!.size
    }

    class BroadcastHistoryAdapterViewHolder(context: Context?, item: View?) : BaseViewHolder(context, item) {
        var tv_title: TextView? = getView(item,R.id.tv_title)
        var boradcast_history_image: ItemGifColorFilterImageView? = getView(item,R.id.boradcast_history_image)
        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            baseBean as NewsListBean
            tv_title?.text = baseBean.title
            NewsHolderUtil.showCircleImage(
                context,
                boradcast_history_image,
                if (baseBean.thumbnailsJson != null && baseBean.thumbnailsJson.size > 0) baseBean.thumbnailsJson[0] else "",
                Utils.dip2px(context, 9f),
                Res.getMipMapID("img_default")
            )
            // Routes the bean to its target.
            item.setOnClickListener {
                baseBean.Route(context,baseBean)
            }
        }
    }
}
