/*
 * Binds VoJsRankingBean entries to cards, each showing a title and a nested RecyclerView of that
 * bean's articles. For each row, binding sets the title and a click handler on it that opens a
 * fragment through FragmentSearchDisplayActivity with the row position. It also sizes the card
 * from MyApplication.width and gives the nested list a fresh VojsInteractionRankingAdapter.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojsranking.VoJsRankingBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ViewTool

class VojsInteractionRankingItemAdapter(context: Context) : BaseViewHolderAdapter(context) {

    /**
     * getItemCount reads the size with !!, so this must stay non-null; it starts as an empty list,
     * giving zero rows until replaced.
     */
    var list: List<VoJsRankingBean>? = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return VojsRankingItemAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_interaction_rank_adpater_layout, null));
    }

    class VojsRankingItemAdapterViewHolder(context: Context, item: View) : BaseViewHolder(context, item) {
        var rank_recyclerview: RecyclerView? = null;
        var ll_bg: CardView? = null;
        var vosjRankAdapter: VojsInteractionRankingAdapter? = null;
        var tv_title: TextView? = null;

        init {
            rank_recyclerview = getView(item, R.id.rank_recyclerview);
            ll_bg = getView(item, R.id.ll_bg);
            tv_title = getView(item, R.id.tv_title);
        }

        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            // The cast throws if the bound item is null or not a VoJsRankingBean.
            val model = baseBean as VoJsRankingBean;
            this.tv_title?.text = model.title;
            this.tv_title?.setOnClickListener {
                val bundle = Bundle();
                // The tapped card's adapter position travels under the key "position" to the
                // opened fragment.
                bundle.putInt("position", position);
                FragmentSearchDisplayActivity.start(this@VojsRankingItemAdapterViewHolder.context, "com.android.jsbcmasterapp.vojsranking.VojsInterActionRankingFragment", bundle, true);
            }
            ViewTool.setListviewStyleVertical(context, rank_recyclerview)
            // A new nested adapter is built on every bind, and the previous one held by this
            // holder is dropped.
            vosjRankAdapter = VojsInteractionRankingAdapter(context);
            val layoutParams = ll_bg?.layoutParams;
            // The card width is scaled from MyApplication.width and truncated, for example 1080 *
            // 0.57179487 = 617.54, which becomes 617.
            layoutParams?.width = (MyApplication.width * 0.57179487f).toInt();

            rank_recyclerview?.adapter = vosjRankAdapter;
            vosjRankAdapter?.list = (model as VoJsRankingBean).articles;
            // The nested adapter gets its list after being attached, so this refresh makes it
            // redraw with the new articles.
            vosjRankAdapter?.notifyDataSetChanged();
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        // If list is null, null is passed on and the cast in refreshUi throws.
        holder.refreshUi(position, list?.get(position))
    }

    override fun getItemCount(): Int {
        return list?.size!!
    }
}
