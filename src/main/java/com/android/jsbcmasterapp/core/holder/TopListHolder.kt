/*
 * Binds one NewsListBean into a topic card: title, footer badge, a GIF-capable cover image and a
 * nested vertical RecyclerView of the bean's extra list. The view lookups and the single
 * TopListAdapter are created when the holder is built, so refreshUi only pushes data into them on
 * each bind. Tapping the header routes through the bean after its list position is set, and the
 * inner list is hidden when it has no entries.
 */
package com.android.jsbcmasterapp.core.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.core.adapter.TopListAdapter
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.ViewTool
import demo.android.com.devlib.utils.DevConfig

class TopListHolder(context: Context?, item: View?) : BaseViewHolder(context, item) {
    val image_topic: ItemColorFilterImageView? =
        item?.findViewById(Res.getWidgetID("image_topic"))
    val tv_topic_title: TextView? = item?.findViewById(Res.getWidgetID("tv_topic_title"))
    val tv_topic: TextView? = item?.findViewById(Res.getWidgetID("tv_topic"))
    val rl_topic: RelativeLayout? = item?.findViewById(Res.getWidgetID("rl_topic"))
    val top_recyclerview_list: RecyclerView? =
        item?.findViewById(Res.getWidgetID("top_recyclerview_list"))
    override fun refreshUi(position: Int, baseBean: BaseBean?) {
        // Throws if baseBean is null or is not a NewsListBean, so this holder must only be bound
        // to news beans.
        val bean = baseBean as NewsListBean
        tv_topic_title?.text = bean.title
        // The badge background follows the global DevConfig.isFilter switch, using the gray
        // drawable when it is on.
        if (DevConfig.isFilter) {
            tv_topic?.setBackgroundResource(com.android.jsbcmasterapp.core.R.drawable.bg_advertising_gray)
        } else {
            tv_topic?.setBackgroundResource(com.android.jsbcmasterapp.core.R.drawable.topic_red_fill_shape)
        }
        // A null or empty footer leaves the badge text as it already was.
        if (!TextUtils.isEmpty(bean.footer)) {
            tv_topic?.text = bean.footer
        }
        ViewTool.setListviewStyleVertical(context, top_recyclerview_list)
        NewsHolderUtil.showGifImage(context, image_topic, bean, true)
        // The same adapter instance is reattached on every bind; it is built once per holder in
        // init.
        top_recyclerview_list?.adapter = top_recyclerview_list_adapter
        // The position captured here is the one from this bind, and it is stored on the bean
        // before routing.
        rl_topic?.setOnClickListener { bean.setPosInList(position).Route(context, bean) }

        // Show the inner list only when there are entries
        if (bean.extraJsonBean != null && bean.extraJsonBean.list != null && bean.extraJsonBean.list.size > 0) {
            top_recyclerview_list?.visibility = View.VISIBLE
            top_recyclerview_list_adapter.setData(bean.extraJsonBean.list)
        } else {
            top_recyclerview_list?.visibility = View.GONE
        }
    }

    var top_recyclerview_list_adapter: TopListAdapter

    /**
     * Runs after the view fields above, since Kotlin runs initializers in declaration order, and
     * before any refreshUi call.
     */
    init {
        top_recyclerview_list_adapter = TopListAdapter(context)
    }
}
