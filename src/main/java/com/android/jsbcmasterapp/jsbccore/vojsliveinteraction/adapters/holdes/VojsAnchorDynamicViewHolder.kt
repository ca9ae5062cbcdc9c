/*
 * Binds audio-related anchor feed entries. refreshUi picks an action label from articleType, fills
 * the shared header through setHeaderData, then sets the content title, source line and first
 * image, and installs a tap handler. articleType 50, 2117 and every other value each choose their
 * own label and target; 50 also changes the line limits and source prefix. A tap on 50 starts a
 * play activity with the whole bean serialized, while the other two open a detail fragment.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import java.io.Serializable

class VojsAnchorDynamicViewHolder(context: Context?, item: View?) : BaseAnchorNumberViewHolder(context, item) {

    //内容标题
    var tv_title: TextView? = null
    //内容标题2
    var tv_title_btn: TextView
    //来自
    var tv_source: TextView? = null
    //内容图片
    var vojslive_img: ItemGifColorFilterImageView? = null

    /**
     * Unlike the other fields, tv_title_btn is cast to a non-null TextView and declared non-null.
     */
    init {
        tv_title = getView(item, Res.getWidgetID("tv_title")) as TextView?
        tv_source = getView(item, Res.getWidgetID("tv_source")) as TextView?
        tv_title_btn = getView(item, Res.getWidgetID("tv_title_btn")) as TextView
        vojslive_img = getView(item, Res.getWidgetID("vojslive_img")) as ItemGifColorFilterImageView?
    }

    override fun refreshUi(position: Int, baseBean: BaseBean?) {
        val allFouseBean = baseBean as AllFouseBean
        // Example: 50 selects the first fixed label, 2117 the second, and any other value, such as
        // 40, falls through to the third.
        when
        {
            allFouseBean.articleType == 50 -> vojs_host_action?.setText("\u66f4\u65b0\u4e86\u8282\u76ee\u97f3\u9891")
            allFouseBean.articleType == 2117 -> vojs_host_action?.setText("\u53d1\u5e03\u4e86\u8282\u76ee\u4e13\u8f91")
            else -> vojs_host_action?.setText("\u53d1\u5e03\u4e86\u97f3\u9891\u4e13\u8f91")
        }

        setHeaderData(allFouseBean)

        tv_title?.text = allFouseBean.content
        // Type 50 allows two lines of content; every other type is cut to one. The same rule is
        // applied to tv_title_btn.
        tv_title?.setMaxLines(if( allFouseBean.articleType == 50) 2 else 1)
        tv_title_btn?.text = allFouseBean.content
        tv_title_btn?.setMaxLines(if( allFouseBean.articleType == 50) 2 else 1)
        // For type 50 a fixed prefix is put before contentSubTitle; for other types
        // contentSubTitle is shown alone.
        tv_source?.text =
            if (allFouseBean.articleType == 50) "\u6240\u5c5e\u4e13\u8f91\uff1a" + allFouseBean.contentSubTitle
            else allFouseBean.contentSubTitle
        // Only the first image is used; a null or empty images list passes "" to the loader.
        NewsHolderUtil.showListBigImage(
            context,
            vojslive_img,
            if (allFouseBean.images != null && allFouseBean.images.size > 0) allFouseBean.images[0].imageUrl else "", true,false
        )

        //动态点击事件
        item.setOnClickListener{v ->
            if( allFouseBean.articleType == 50) {
                val intent = Intent()
                // This writes articleGlobalId into globalId on the bound bean itself before
                // serializing it, so the tap changes the shared list item.
                allFouseBean.globalId = allFouseBean.articleGlobalId
                intent.putExtra("albumItemBean", allFouseBean as Serializable)
                // The target activity is named by a string in the app's own package, so this class
                // has no compile-time link to it.
                intent.setClassName(context.packageName, "com.vojs.enjoy.listen.album.AlbumPlayActivity")
                context.startActivity(intent)
            } else if (allFouseBean.articleType == 2117) {
                val bundle = Bundle()
                // Both fragment branches send publisherId under the key globalId; they differ only
                // in the fragment class name.
                bundle.putSerializable("globalId", allFouseBean.publisherId as Serializable?)
                FragmentSearchDisplayActivity.start(
                    context,
                    "com.vojs.enjoy.listen.album.EnjoyListenProgramDetailFragment",
                    bundle, true
                )
            } else {
                val bundle = Bundle()
                bundle.putSerializable("globalId", allFouseBean.publisherId as Serializable?)
                FragmentSearchDisplayActivity.start(
                    context,
                    "com.vojs.enjoy.listen.album.EnjoyListenAlbumDetailFragment",
                    bundle, true
                )
            }
        }
    }
}
