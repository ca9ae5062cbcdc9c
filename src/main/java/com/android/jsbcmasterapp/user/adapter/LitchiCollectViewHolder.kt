/*
 * Binds one list row whose view is a UserBaseLinearLayout: the title and source colours are set
 * once when the holder is built, and each refresh hands the row's item and position to that
 * layout.
 */
package com.android.jsbcmasterapp.user.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.user.R
import com.android.jsbcmasterapp.user.fragment.UserBaseLinearLayout

class LitchiCollectViewHolder(
  context: Context,
  item: View,
) :
  BaseViewHolder(context, item) {
  var layout: UserBaseLinearLayout? = null

  init {
    // The item view must be a UserBaseLinearLayout, or this cast throws.
    this.layout = item as UserBaseLinearLayout
    layout?.findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#333333"))
    layout?.findViewById<TextView>(R.id.tv_source)?.setTextColor(Color.parseColor("#C0C0C0"))
  }

  override fun refreshUi(position: Int, baseBean: BaseBean?) {
    // Items that are not a NewsListBean reach the layout as null.
    layout?.setData(baseBean as? NewsListBean, position)
  }
}
