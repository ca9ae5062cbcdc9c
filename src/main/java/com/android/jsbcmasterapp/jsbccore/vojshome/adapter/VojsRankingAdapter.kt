/*
 * Shows up to three NewsListBean items as a numbered ranking. Each row shows its 1-based rank,
 * title and summary, and a background image picked by position. It also shows a round thumbnail
 * from the bean's first thumbnailsJson entry. Tapping a row calls setPosInList with its position
 * and then Route with the bean. Because getItemCount caps the count at three, refreshUi only sees
 * positions 0 to 2.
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

class VojsRankingAdapter(context: Context) : BaseViewHolderAdapter(context) {
    /**
     * Starts null, but getItemCount dereferences it with !!, so it must be assigned before the
     * RecyclerView asks for the count.
     */
    var list: List<NewsListBean>? = null;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return VojsRankingAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_rank_adpater_item, null));
    }

    class VojsRankingAdapterViewHolder(context: Context, item: View) : BaseViewHolder(context, item) {
        var image_rank: ItemGifColorFilterImageView? = null;
        var tv_rank_bg: TextView? = null
        var tv_title: TextView? = null
        var tv_summary: TextView? = null
        var image_rank_bg :ItemColorFilterImageView? = null
        init {
            image_rank = getView(item, R.id.image_rank)
            tv_rank_bg = getView(item, R.id.tv_rank_bg)
            tv_title=getView(item,R.id.tv_title)
            tv_summary=getView(item,R.id.tv_summary)
            image_rank_bg=getView(item,R.id.image_rank_bg)
        }

        override fun refreshUi(position: Int, model: BaseBean?) {
            // The cast throws if the bound item is null or not a NewsListBean.
            val vojsRankingBean=model as NewsListBean
            // Rank text is one more than the position, so position 0 shows "1".
            tv_rank_bg?.text=(position+1).toString()
            tv_title?.text=vojsRankingBean.title
            tv_summary?.text=vojsRankingBean.summary
            // The listener captures this bind's bean and position, and rebinding the holder
            // replaces it.
            item.setOnClickListener {
                vojsRankingBean.setPosInList(position).Route(context, vojsRankingBean)
            }
            // Position 0 gets rank_one_bg and position 1 gets rank_two_bg. Every other position,
            // which under the three-row cap means only 2, gets rank_three_bg.
            when(position){
                0->{
                    image_rank_bg?.setImageResource(R.mipmap.rank_one_bg);
                }
                1->{
                    image_rank_bg?.setImageResource(R.mipmap.rank_two_bg);
                }
                else->{
                    image_rank_bg?.setImageResource(R.mipmap.rank_three_bg);

                }
            }
            NewsHolderUtil.showCircleImage(context,image_rank,
                if(vojsRankingBean.thumbnailsJson != null && vojsRankingBean.thumbnailsJson.size>0){
                    vojsRankingBean.thumbnailsJson[0]
                } else {
                    ""
                }, Utils.dip2px(context,9F),Res.getMipMapID("img_default"))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list?.get(position))
    }

    override fun getItemCount(): Int {
        // Caps the rows at three: 5 items give 3 rows, 2 items give 2, and 0 give 0.
        if (list?.size!! > 3) {
            return 3
        }
        return list?.size!!
    }
}
