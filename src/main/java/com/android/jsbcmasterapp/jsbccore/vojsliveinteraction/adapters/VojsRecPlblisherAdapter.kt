/*
 * Shows a list of VojsHost entries as rows, each with a circular header image and a name, and
 * opens a host detail screen when a row is tapped. The adapter holds the list, and setData swaps
 * it and redraws every row. onCreateViewHolder inflates the row layout into a
 * RecPlblisherAdapterItem, and onBindViewHolder hands the host at each position to that holder's
 * refreshUi, which fills the views and sets the tap handler.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsHost
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil

class VojsRecPlblisherAdapter(context: Context?) : BaseViewHolderAdapter(context) {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called; the list is only ever
     * replaced, never appended to.
     */
    var list: List<VojsHost> = ArrayList()

    class RecPlblisherAdapterItem(context: Context?, item: View?) :
        BaseViewHolder(context, item) {

        var rec_host_image: ItemGifColorFilterImageView? = null
        var rec_host_title: TextView? = null

        init {
            rec_host_image = item?.findViewById(R.id.rec_host_image)
            rec_host_title = item?.findViewById(R.id.rec_host_title)
        }

        // The unchecked cast means a null or a non-VojsHost bean throws here; onBindViewHolder
        // only ever passes entries of list.
        override fun refreshUi(position: Int, baseBean: BaseBean?) {

            val data = baseBean as VojsHost

            // The listener is set again on every bind, so a recycled row opens the host it
            // currently shows and not an earlier one.
            item.setOnClickListener {
                // A host with a null or empty presenterId gets a row whose tap does nothing.
                if (TextUtils.isEmpty(data.presenterId)) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // presenterId goes under the key publisherId, with articleType fixed at 2004; the
                // fragment is named by a class-name string, and true is handed on to
                // FragmentSearchDisplayActivity.start.
                bundle.putString("publisherId", data.presenterId)
                bundle.putInt("articleType", 2004)
                FragmentSearchDisplayActivity.start(
                    context,
                    "com.vojs.host.HostDetailFragment",
                    bundle, true
                )
            }
            NewsHolderUtil.showCircleImage(
                context,
                rec_host_image,
                data.headerPic
            )
            rec_host_title?.setText(data.name)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return RecPlblisherAdapterItem(
            context,
            LayoutInflater.from(context).inflate(
                R.layout.vojs_rec_plblisher_adapter_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps the passed list by reference and redraws all rows, not just the changed ones.
     */
    fun setData(list: List<VojsHost>) {
        this.list = list
        notifyDataSetChanged()
    }


}
