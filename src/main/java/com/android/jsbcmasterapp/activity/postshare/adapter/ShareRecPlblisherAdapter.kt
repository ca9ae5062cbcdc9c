/*
 * Shows a list of VojsRecPlblisherItemBean entries, each row with a circular photo and a title in
 * a dark or a light colour. The adapter inflates one row layout per holder and passes its
 * darkTitle flag to each new holder. On bind it hands the bean at that position to the holder's
 * refreshUi, which fills the views. setData swaps in a new list and redraws every row.
 */
package com.android.jsbcmasterapp.activity.postshare.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.VojsRecPlblisherItemBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil

class ShareRecPlblisherAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    /**
     * Feeds both getItemCount and onBindViewHolder, so an empty list shows no rows.
     */
    var list:MutableList<VojsRecPlblisherItemBean> = mutableListOf()
    /**
     * Read only in onCreateViewHolder.
     */
    var darkTitle:Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       val view =  LayoutInflater.from(context).inflate(Res.getLayoutID("rec_plblisher_adapter_layout"),parent,false)
        val adapterItem =  RecPlblisherAdapterItem(context,view)
        // The holder copies darkTitle only when it is created, so changing the adapter's darkTitle
        // afterwards does not affect holders that already exist.
        adapterItem.darkTitle=darkTitle
        return adapterItem
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list[position])
    }
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits by the caller
     * change what the adapter reads; notifyDataSetChanged then rebinds all visible rows.
     */
    fun setData(list:MutableList<VojsRecPlblisherItemBean>){
        this.list = list
        notifyDataSetChanged()
    }

   class RecPlblisherAdapterItem(context: Context?, item: View?) : BaseViewHolder(context, item) {
       var rec_host_image: ItemGifColorFilterImageView? = item?.findViewById(Res.getWidgetID("rec_host_image"))
       var rec_host_title: TextView? = item?.findViewById(Res.getWidgetID("rec_host_title"))
       var image_enter: ImageView? = item?.findViewById(Res.getWidgetID("image_enter"))
       var darkTitle:Boolean = false
       override fun refreshUi(position: Int, baseBean: BaseBean?) {
           // Smart-casts baseBean for the lines below; a null bean or a bean of another type
           // throws here.
           baseBean as VojsRecPlblisherItemBean
           // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not
           // shift.
           image_enter?.visibility = View.INVISIBLE
           // Loads baseBean.photo into rec_host_image as a circular image.
           NewsHolderUtil.showCircleImage(context, rec_host_image, baseBean.photo)
           rec_host_title?.text = baseBean.title
           // When darkTitle is true the title is dark grey, otherwise white.
           if (darkTitle) {
               rec_host_title?.setTextColor(Color.parseColor("#636060"))
           } else{
               rec_host_title?.setTextColor(Color.parseColor("#FFFFFF"))
           }
        }
    }
}
