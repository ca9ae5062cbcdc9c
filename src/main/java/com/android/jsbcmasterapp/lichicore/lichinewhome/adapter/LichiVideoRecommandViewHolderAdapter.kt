/*
 * Inflates a recommendation layout for each row and reports one row per list entry, with no upper
 * cap. setData stores the list and refreshes every row. onBindViewHolder hands the entry at each
 * position to the holder's refreshUi.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.litchicore.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean

class LichiVideoRecommandViewHolderAdapter(context: Context): BaseViewHolderAdapter(context) {

    var list: List<NewsListBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return LichiVideoRecommandAdapterItemViewHolder(
            context,View.inflate(context, R.layout.lichi_recommand_item,null))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // list?.get yields null only when list is null, and getItemCount reports zero rows in that
        // case.
        holder.refreshUi(position, list?.get(position))
    }

    /**
     * The count equals the list size, or zero while the list is null.
     */
    override fun getItemCount(): Int = if (list == null) 0 else list?.size!!;

    class LichiVideoRecommandAdapterItemViewHolder(context: Context, item:View)
        : BaseViewHolder(context, item) {
        override fun refreshUi(position: Int, baseBean: BaseBean?) {

        }

    }
    
    /**
     * Replaces the list reference and rebinds all rows.
     */
    fun setData(list: List<NewsListBean>) {
        this.list = list
        notifyDataSetChanged()
    }

}
