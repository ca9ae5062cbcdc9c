/*
 * Shows at most the first three NewsListBean entries as rows, each with a title and a thumbnail.
 * The thumbnail is sized from the screen width. setData replaces the list only when it is given a
 * non-null one. On bind, the holder sets the title, resizes the image, loads it through
 * NewsHolderUtil and makes the row route to the bean's target when tapped.
 */
package com.android.jsbcmasterapp.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.core.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import kotlin.math.min

class TopListAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    var list : MutableList<NewsListBean> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.top_list_adapter_item,parent,false)
        return TopListAdapterViewHolder(context,view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position,list[position])
    }

    override fun getItemCount(): Int {
        // Caps the rows at three: 5 items show 3, 2 items show 2, an empty list shows none.
        return min(3,list.size)
    }

    fun setData(list:MutableList<NewsListBean>?){
        // A null argument keeps the current list, but the rows are still redrawn.
        if(list!=null) this.list = list
        notifyDataSetChanged()
    }

    class TopListAdapterViewHolder(context: Context?, item: View?) : BaseViewHolder(context, item) {
        val top_item_image: ItemColorFilterImageView? = item?.findViewById(Res.getWidgetID("top_item_image"))
        val top_item_title: TextView? = item?.findViewById(Res.getWidgetID("top_item_title"))
        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            baseBean as NewsListBean
            top_item_title?.text = baseBean.title  //标题
            // Scales a 52-unit width from a 375-unit-wide design to the screen: at width 1080 this
            // is 1080*52/375 = 149.76, truncated to 149 px.
            top_item_image?.layoutParams?.width = (MyApplication.width*52*1f/375f).toInt()
            // Keeps a 52:36 ratio using the already-truncated width: 149*36/52 = 103.15, so 103
            // px; this throws if the layout params are null.
            top_item_image?.layoutParams?.height = (top_item_image?.layoutParams?.width!!*36*1f/52f).toInt()
            NewsHolderUtil.showGifImage(context,top_item_image,baseBean,false)
            // Stores the row position in the bean before routing, so the target receives its place
            // in the list.
            item?.setOnClickListener {
                baseBean.setPosInList(position).Route(context,baseBean)
            }
        }
    }
}
