/*
 * Renders one module card from a ChildListBean: its navInfo supplies the title and the enter row's
 * visibility, and its articles fill a horizontal list through a new VojsActivityNumberAdapter
 * built on every bind. The title and enter-row visibility are applied before the background view
 * is sized from the title, and again before the enter label and arrow are chosen from start and
 * showMoreText. When isVisible is false, the label and the enter row share one click handler that
 * opens VojsAllHostFragment with an articleType derived from navInfo.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.VojsBaseViewHolder
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsActivityNumberAdapter
import com.android.jsbcmasterapp.model.ChildListBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.Utils
import com.android.jsbcmasterapp.utils.ViewTool

import demo.android.com.devlib.utils.DevConfig

class VojsActiveNumberViewHolder(
    context: Context,
    item: View,
    private val showMoreText: Boolean,
    private val start: Int
) : VojsBaseViewHolder(context, item) {
    /**
     * Replaced on every refreshUi call, so no list state carries over between binds of a recycled
     * holder.
     */
    private var adapter: VojsActivityNumberAdapter? = null
    private var vojs_hot_activity_recyclerView: RecyclerView? =
        getView(item, R.id.vojs_hot_activity_recyclerView) as RecyclerView?
    private val vojs_tv_title: TextView? =
        getView(item, R.id.vojs_tv_title) as TextView?
    private val vojs_rl_enter: RelativeLayout? =
        getView(item, R.id.vojs_rl_enter) as RelativeLayout?
    private val image_enter: TextView? =
        getView(item, R.id.image_enter) as TextView?

    override //绘制UI
    fun refreshUi(pos: Int, item: BaseBean?) {
        super.refreshUi(pos, item)
        // A null item, or an item of any other type, makes this cast throw, so callers must pass a
        // non-null ChildListBean.
        val data: ChildListBean = item as ChildListBean
        // 填充数据
        if (null != data.navInfo) {
            // 设置模块标题
            vojs_tv_title!!.text = data.navInfo.nodeName
            // 是否显示模块标题
            if (data.navInfo.hideTitle == 1) {
                // Only a hideTitle of exactly 1 hides the row; any other value, including 0, shows
                // it.
                vojs_rl_enter!!.visibility = View.GONE
            } else {
                vojs_rl_enter!!.visibility = View.VISIBLE
            }
        }
        val bgParams = vojs_view_bg.layoutParams
        bgParams.width = Utils.getSize(vojs_tv_title, 0)
        // Assigning layoutParams back to the view makes the changed width take effect.
        vojs_view_bg.layoutParams = bgParams
        if (DevConfig.isFilter) {
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray)
        }
        if (null != data.navInfo) {
            // 设置模块标题
            vojs_tv_title!!.text = data.navInfo.nodeName
            // 是否显示模块标题
            if (data.navInfo.hideTitle == 1) {
                vojs_rl_enter!!.visibility = View.GONE
            } else {
                vojs_rl_enter!!.visibility = View.VISIBLE
                // Start values 1 and 2 always show the label text and the right arrow, whatever
                // showMoreText is. Any other start uses showMoreText: true gives the text and
                // enter_anchor_arrow, false gives no text and vojs_arrow_grey.
                if (start == 1 || start == 2) {
                    if (null != image_enter) image_enter.text = "更多"
                    if (null != image_enter) image_enter.compoundDrawablePadding =
                        Utils.dip2px(context, 5f)
                    Utils.setDrawable(
                        context, 2, image_enter,
                        Res.getMipMapID("icon_arrow_right")
                    )
                } else {
                    if (null != image_enter) image_enter.text =
                        if (showMoreText) "更多" else null
                    Utils.setDrawable(
                        context, 2, image_enter,
                        Res.getMipMapID(if (showMoreText) "enter_anchor_arrow" else "vojs_arrow_grey")
                    )
                }
            }
        }
        if (!isVisible) {
            image_enter!!.visibility = View.VISIBLE
            // Forwards the label's click to the row, so tapping either one runs the row's handler.
            image_enter!!.setOnClickListener {
                vojs_rl_enter!!.performClick()
            }
            vojs_rl_enter!!.setOnClickListener {
                // navInfo is read when the click happens, from the bean captured at bind time; a
                // null navInfo makes the click do nothing.
                val navInfo = data.navInfo
                if (null != navInfo) {
                    // Only 2004 and 2140 map to 2140, and everything else maps to 2115. For
                    // example, 2004 gives 2140, and 5 gives 2115.
                    val articleType =
                        if (navInfo.articleType != 2004 && navInfo.articleType != 2140) 2115 else 2140

                    val bundle = Bundle()
                    // The Int is boxed and stored as a Serializable, so the receiving screen must
                    // read it back under the same key.
                    bundle.putSerializable("articleType", articleType)
                    FragmentSearchDisplayActivity.start(
                        context,
                        "com.vojs.host.VojsAllHostFragment",
                        bundle
                    )
                }
            }
        } else {
            // In this branch no listeners are set during this call.
            image_enter!!.visibility = View.GONE
        }

        //横向
        ViewTool.setListviewStyleHorizontal(context, vojs_hot_activity_recyclerView)
        adapter = VojsActivityNumberAdapter(context)
        vojs_hot_activity_recyclerView?.setAdapter(adapter)
        if (adapter != null) {
            // The adapter was just assigned, so this null check always passes and the articles are
            // always handed over.
            adapter!!.setData(data.articles)
        }
    }

}
