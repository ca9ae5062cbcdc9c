/*
 * Renders a ranking of NewsListBean entries capped at five rows, each with a rank number, title,
 * summary and round thumbnail. The list field must be assigned before the RecyclerView first asks
 * for the item count, because getItemCount dereferences it without a null check. The nested holder
 * gives only the first three ranks their own background images and routes taps through the bean.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.Utils

class VojsInteractionRankingAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    /**
     * Assigned directly; nothing here calls notifyDataSetChanged, so the caller has to refresh the
     * adapter after changing it.
     */
    var list: List<NewsListBean>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return VojsRankingAdapterViewHolder(context,LayoutInflater.from(context).inflate(R.layout.vojs_rank_adpater_item,null))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list?.get(position))
    }

    // At most five ranking entries are shown
    override fun getItemCount(): Int {
        // Example: 8 entries give 5 rows and 3 entries give 3 rows; a null list throws here.
        return if(list!!.size <= 5) list!!.size else 5
    }


    class VojsRankingAdapterViewHolder(context: Context?, item: View?) :
        BaseViewHolder(context, item) {
        /**
         * Each getView result is cast to a concrete view type, so a view of another type under
         * that id throws here.
         */
        var image_rank: ItemGifColorFilterImageView? = getView(item, R.id.image_rank) as ItemGifColorFilterImageView?
        var tv_rank_bg: TextView? = getView(item, R.id.tv_rank_bg) as TextView?
        var tv_title: TextView? = getView(item, R.id.tv_title) as TextView?
        var tv_summary: TextView? = getView(item, R.id.tv_summary) as TextView?
        var image_rank_bg:ItemColorFilterImageView? = getView(item, R.id.image_rank_bg) as ItemColorFilterImageView?
        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            val bean = baseBean as NewsListBean
            // Positions are zero-based, so the first row shows 1 and the fifth shows 5.
            tv_rank_bg?.text = (position+1).toString()
            tv_title?.text = bean.title
            tv_summary?.text = bean.summary
            item.setOnClickListener{
                bean.setPosInList(position).Route(context, bean)
            }
            // Positions 0 to 2 each get their own background image. Any other position hides the
            // image, which also clears one left from an earlier bind of a recycled holder.
            when(position){
                0 -> {
                    image_rank_bg?.visibility= View.VISIBLE
                    image_rank_bg?.setImageResource(R.mipmap.rank_one_bg)}
                1 ->{
                    image_rank_bg?.visibility= View.VISIBLE
                    image_rank_bg?.setImageResource(R.mipmap.rank_two_bg)}
                2 ->{
                    image_rank_bg?.visibility= View.VISIBLE
                    image_rank_bg?.setImageResource(R.mipmap.rank_three_bg)}
                else -> image_rank_bg?.visibility= View.GONE
            }

            // Takes the first thumbnail URL, or an empty string when the thumbnail list is null or
            // empty.
            NewsHolderUtil.showCircleImage(
                context,
                image_rank,
                if (bean.thumbnailsJson != null && bean.thumbnailsJson.size > 0) bean.thumbnailsJson[0] else "",
                Utils.dip2px(context, 9f),
                Res.getMipMapID("img_default")
            )
        }

    }
}
