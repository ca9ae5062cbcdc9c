/*
 * Shows a list of NewsListBean entries, each as a round thumbnail with a title that routes on tap.
 * setData swaps in the caller's list and redraws every row. Binding hands each position's bean to
 * the nested holder, which fills its views and sets the click handler.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.Utils

class VojsActivityNumberAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    var list: MutableList<NewsListBean> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // With attachToRoot false, the parent only supplies layout params and the RecyclerView
        // attaches the row itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.vojs_activity_number_adapter_layout, parent,false)
        return VojsActivityNumberAdapterItem(context, itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The position is within range because getItemCount reports the size of this same list.
        holder.refreshUi(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setData(list: MutableList<NewsListBean>){
        // Keeps the caller's list itself, not a copy, so later edits to it are drawn only after
        // another setData or notify call.
        this.list = list
        notifyDataSetChanged()
    }


    class VojsActivityNumberAdapterItem(context: Context?, item: View?) :
        BaseViewHolder(context, item) {
        var vojs_activity_number_title: TextView? = item?.findViewById(R.id.vojs_activity_number_title)
        var rec_host_image: ImageView? = item?.findViewById(R.id.rec_host_image)

        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            val bean = baseBean as NewsListBean
            NewsHolderUtil.showCircleImage(
                context,
                rec_host_image,
                if (bean.thumbnailsJson != null && bean.thumbnailsJson.size > 0) bean.thumbnailsJson[0] else "",
                Utils.dip2px(context, 58f),
                Res.getMipMapID("img_default")
            )
            vojs_activity_number_title?.text = bean.title
            // The listener is replaced on each bind, so a recycled row routes with the bean and
            // position from its latest bind.
            item.setOnClickListener{
                bean.setPosInList(position).Route(context, bean)
            }
        }
    }
}
