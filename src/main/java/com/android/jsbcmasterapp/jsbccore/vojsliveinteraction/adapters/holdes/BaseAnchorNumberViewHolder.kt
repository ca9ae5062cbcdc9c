/*
 * Base holder for anchor feed rows built from an AllFouseBean. It looks up the shared header views
 * once in init. setHeaderData fills the avatar, title, subtitle and relative time, and makes the
 * header open the host detail screen. Subclasses set their action label and then call
 * setHeaderData from their own refreshUi; refreshUi here is empty and binds nothing.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.Utils

open class BaseAnchorNumberViewHolder(context: Context?, item: View?) : BaseViewHolder(context, item) {

    //主播标识
    var vojs_anchor_dynamic_image: ItemGifColorFilterImageView? = null
    //主播名字
    var vojs_host_name: TextView? = null
    //节目名字
    var vojs_program_name: TextView? = null
    //动态时间
    var tv_time: TextView? = null
    //主播活动
    var vojs_host_action: TextView? = null
    //主播整体信息
    var rl_host_information: RelativeLayout? = null

    init {
        // Most ids are resolved by name through Res.getWidgetID, while tv_time uses R.id; a view
        // missing from the layout stays null, and every later use goes through ?.
        vojs_anchor_dynamic_image = getView(item, Res.getWidgetID("vojs_anchor_dynamic_image")) as ItemGifColorFilterImageView?
        vojs_host_name = getView(item, Res.getWidgetID("vojs_host_name")) as TextView?
        vojs_program_name = getView(item, Res.getWidgetID("vojs_program_name")) as TextView?
        tv_time = getView(item, R.id.tv_time) as TextView?
        vojs_host_action = getView(item, Res.getWidgetID("vojs_host_action")) as TextView?
        rl_host_information = getView(item, Res.getWidgetID("rl_host_information")) as RelativeLayout?
    }

    fun setHeaderData(allFouseBean: AllFouseBean) {
        // A null or empty avatar loads the bundled default person image, so a recycled row does
        // not keep the previous anchor's picture.
        if(!TextUtils.isEmpty(allFouseBean.userAvatar)){
            NewsHolderUtil.showCircleImage(context,  vojs_anchor_dynamic_image, allFouseBean.userAvatar)
        } else {
            vojs_anchor_dynamic_image?.setImageResource(R.mipmap.person_default)
        }

        vojs_host_name?.text = allFouseBean.title
        vojs_program_name?.text = allFouseBean.subtitle
        // publishTime is turned into display text by Utils.getTimeValueForNews.
        tv_time?.text = Utils.getTimeValueForNews(allFouseBean.publishTime)

        rl_host_information?.setOnClickListener {
            // articleShowType 1 does not open the host page
            if ( allFouseBean.articleShowType == 1) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            // followId is what goes in as publisherId; unlike the recommended-host adapter, no
            // articleType and no extra flag are passed.
            bundle.putString("publisherId", allFouseBean.followId)
            FragmentSearchDisplayActivity.start(
                context,
                "com.vojs.host.HostDetailFragment",
                bundle
            )
        }

    }

    /**
     * Empty on purpose here; each subclass overrides it and calls setHeaderData itself.
     */
    override fun refreshUi(position: Int, baseBean: BaseBean?) {}
}
