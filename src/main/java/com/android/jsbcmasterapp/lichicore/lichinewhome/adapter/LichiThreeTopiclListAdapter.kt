/*
 * Shows at most one topic title from a list. A click on the title routes to a separate parent
 * bean, not to the row's own item. setData must supply the list and the parent bean before any
 * holder is created, because onCreateViewHolder asserts that the parent is non-null.
 * onBindViewHolder copies the current parent into the holder before calling refreshUi, so reused
 * holders follow the latest setData.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.litchicore.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.Utils

class LichiThreeTopiclListAdapter(context: Context): BaseViewHolderAdapter(context) {

    var list: List<NewsListBean>? = null
    /**
     * Parent bean used for click routing; creating a holder while it is null throws through the !!
     * assertion.
     */
    var newsListBean: NewsListBean? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return LichiThreeTopiclListAdapterViewHolder(
            context,
            View.inflate(context, R.layout.lichi_three_topic_list_adapter,null),newsListBean!!
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A holder built for an earlier parent is pointed at the current one; the safe cast skips
        // holders of any other type.
        newsListBean?.let { (holder as? LichiThreeTopiclListAdapterViewHolder)?.newsListBean = it }
        holder.refreshUi(position, list?.get(position))
    }

    // Shows at most one item
    override fun getItemCount(): Int = if (list == null) 0 else if (list?.size!! <=  1) list?.size!! else 1;


    /**
     * Each holder keeps a newsListBean, set at creation and refreshed from the adapter on each bind.
     */
    class LichiThreeTopiclListAdapterViewHolder(context: Context, item:View, newsListBean: NewsListBean)
        : BaseViewHolder(context, item) {

        var view_cicle: View? = getView(item, Res.getWidgetID("view_cicle"))
        var tv_title: TextView? = getView(item, Res.getWidgetID("tv_title"))
        var newsListBean: NewsListBean

        init {
            this.newsListBean = newsListBean
        }

        override fun refreshUi(position: Int, baseBean: BaseBean?) {

            (view_cicle?.background as GradientDrawable?)?.setColor(Color.parseColor("#4E977A"))
            (view_cicle?.background as GradientDrawable?)?.setStroke(Utils.dip2px(context, 0.5F), Color.parseColor("#4E977A"))

            val bean = baseBean as NewsListBean
            tv_title?.text = bean.title


            // Routes the parent bean tagged with this row's position; the bound title bean is only
            // displayed.
            tv_title?.setOnClickListener {
                newsListBean.setPosInList(position).Route(context, newsListBean)
            }

        }

    }

    /**
     * Both fields are set before notifyDataSetChanged, so the rebinds see the new parent.
     */
    fun setData(list: List<NewsListBean>, newsListBean: NewsListBean) {
        this.list = list
        this.newsListBean = newsListBean
        notifyDataSetChanged()
    }



}
