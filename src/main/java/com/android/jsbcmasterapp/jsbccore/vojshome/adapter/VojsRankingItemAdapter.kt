/*
 * Lists VoJsRankingBean titles, one TextView per row. Tapping a title starts
 * FragmentSearchDisplayActivity with the VojsRankingFragment class name and a bundle holding the
 * tapped row's position. Rows carry no nested list or card sizing.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojsranking.VoJsRankingBean
import com.android.jsbcmasterapp.model.BaseBean

class VojsRankingItemAdapter(context: Context) : BaseViewHolderAdapter(context) {


    /**
     * Must stay non-null because getItemCount uses !!; the empty default gives zero rows until
     * replaced.
     */
    var list: List<VoJsRankingBean>? = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return VojsRankingItemAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_news_rank_adapter_layout, null));
    }

    class VojsRankingItemAdapterViewHolder(context: Context, item: View) : BaseViewHolder(context, item) {
        var tv_title: TextView? = null
        init {
            tv_title = getView(item, R.id.tv_title);
        }

        override fun refreshUi(position: Int, model: BaseBean?) {
            // Shadows the parameter, and throws if the item is null or not a VoJsRankingBean.
            val model = model as VoJsRankingBean;
            this.tv_title?.text = model.title;
            this.tv_title?.setOnClickListener {
                val bundle = Bundle();
                // The opened fragment receives the tapped row's position under "position".
                bundle.putInt("position", position);
                FragmentSearchDisplayActivity.start(this@VojsRankingItemAdapterViewHolder.context, "com.android.jsbcmasterapp.vojsranking.VojsRankingFragment", bundle, true);

            }
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // A null list passes null on, which the cast in refreshUi rejects.
        holder.refreshUi(position, list?.get(position))
    }

    override fun getItemCount(): Int {
        return list?.size!!
    }
}
