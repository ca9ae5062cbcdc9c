/*
 * Drives a grid of news cards. setData stores the list and refreshes every row, and getItemCount
 * limits how many rows are shown. onBindViewHolder passes the item at each position to the
 * holder's refreshUi. The holder fills in the title and a rounded thumbnail, makes its card half
 * the screen width minus a margin, and sets the image height to a 93:165 ratio of that width. A
 * click routes to the item, but only when Utils.isNotFastClick allows it.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.application.MyApplication
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.litchicore.R
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.Utils

class LichiGridNewsAdapter(context: Context): BaseViewHolderAdapter(context) {

    /**
     * Stays null until setData is called; while it is null getItemCount reports zero rows.
     */
    var list: List<NewsListBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return LichiGridNewsAdapterItemViewHolder(
            context,View.inflate(context, R.layout.lichi_tv_back_grid_item_video,null)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.refreshUi(position, list?.get(position))
    }

    // Shows at most four items
    override fun getItemCount(): Int = if (list == null) 0 else if (list?.size!! <=  4) list?.size!! else 4;


    class LichiGridNewsAdapterItemViewHolder(context: Context, item:View)
        : BaseViewHolder(context, item) {

        var news_image: ItemGifColorFilterImageView? = getView(item, Res.getWidgetID("news_image"))
        var tv_title: TextView? = getView(item, Res.getWidgetID("tv_title"))
        var ll_bg: LinearLayout? = getView(item, Res.getWidgetID("ll_bg"))

        override fun refreshUi(position: Int, baseBean: BaseBean?) {

            val bean = baseBean as NewsListBean
            tv_title?.text = bean.title
            // Uses the first entry of thumbnailsJson, or an empty string when it is null or empty;
            // the corner radius is LichiUtils.corner converted from dp to px.
            NewsHolderUtil.showCircleImage(context, news_image, if (bean.thumbnailsJson.isNullOrEmpty()) "" else bean.thumbnailsJson[0], Utils.dip2px(context, LichiUtils.corner.toFloat()))

            val layoutParamsBg = ll_bg?.layoutParams as LinearLayout.LayoutParams

            // Example: a 1080px screen at density 3 makes 45dp equal 135px, so the width is (1080
            // - 135) / 2 = 472px after integer division.
            layoutParamsBg.width = (MyApplication.width - Utils.dip2px(context, 45F)) / 2

            ll_bg?.layoutParams = layoutParamsBg

            val layoutParams = news_image?.layoutParams
            // With a width of 472, the height is 472 * 93 / 165 = 266.04, truncated to 266.
            layoutParams?.height = (layoutParamsBg.width * 1.0 * 93 / 165).toInt()

            item.setOnClickListener {
                if (Utils.isNotFastClick()) {
                    // setPosInList records this row's position on the bean before Route is called
                    // with the same bean.
                    bean.setPosInList(position).Route(context, bean)
                }
            }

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
