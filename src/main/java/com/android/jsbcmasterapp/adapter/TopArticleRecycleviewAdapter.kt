/*
 * Lists NewsListBean titles, each beside a small view whose background is a GradientDrawable. On
 * bind, the holder sets the title and gives that drawable a 1dp outline. The outline is a fixed
 * grey when DevConfig.isFilter is on. Otherwise its colour comes from
 * AppSettingConfig.getsTextColor(), but only when the app-wide or the theme text colour string is
 * non-empty. Tapping a row records its position in the bean and then routes to the bean's target.
 */
package com.android.jsbcmasterapp.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.jsbcmasterapp.R
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.model.NewsListBean
import com.android.jsbcmasterapp.utils.AppSettingConfig
import com.android.jsbcmasterapp.utils.Utils
import demo.android.com.devlib.utils.DevConfig

class TopArticleRecycleviewAdapter(context: Context?) : BaseViewHolderAdapter(context) {
    /**
     * Backs getItemCount and onBindViewHolder; replace it through setData so the rows are redrawn.
     */
    var list : MutableList<NewsListBean> = mutableListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.top_article_recycleview_adapter_item,parent,false)
        return topArticleRecycleviewAdapterViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
       holder.refreshUi(position,list[position])
    }

    override fun getItemCount(): Int {
       return list.size
    }

    /**
     * Keeps the caller's list object, not a copy, and rebinds every row.
     */
    fun setData(list : MutableList<NewsListBean>){
        this.list = list
        notifyDataSetChanged()
    }
    class topArticleRecycleviewAdapterViewHolder(context: Context?, item: View?) : BaseViewHolder(context, item){
        var top_article_textview: TextView? = item?.findViewById(Res.getWidgetID("top_article_textview"))
        var view_cicle: View? = item?.findViewById(Res.getWidgetID("view_cicle"))
        override fun refreshUi(position: Int, baseBean: BaseBean?) {
            baseBean as NewsListBean
            top_article_textview?.text = baseBean.title
            // The cast needs view_cicle to exist and to have a GradientDrawable background; a
            // missing view or any other drawable type throws here.
            val backgroud = view_cicle?.background as GradientDrawable
            // The stroke width: 1dp in pixels, for example 3 px at density 3.
            val strokeWidth =  Utils.dip2px(context, 1f)
            if (DevConfig.isFilter) {
                // 黑白模式
                backgroud.setStroke(strokeWidth, Color.parseColor("#AAACAB"))
            } else {
                // 彩色模式
                if (!TextUtils.isEmpty(AppSettingConfig.sTextColor)) {
                    //提取后台设置的颜色
                    backgroud.setStroke(strokeWidth, AppSettingConfig.getsTextColor())
                } else if (!TextUtils.isEmpty(AppSettingConfig.theme?.sTextColor)) {
                    backgroud.setStroke(strokeWidth, AppSettingConfig.getsTextColor())
                }
            }
            // The listener is replaced on every bind so it captures this row's current bean and
            // position.
            item.setOnClickListener {
                baseBean.setPosInList(position).Route(context,baseBean)
            }
        }
    }
}
