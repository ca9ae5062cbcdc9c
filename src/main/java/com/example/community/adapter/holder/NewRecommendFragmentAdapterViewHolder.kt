/*
 * Binds one community post to a list row: the title, author, time, like and comment counts, and up
 * to three thumbnails. The constructor looks up each child view by name through Res.getWidgetID;
 * refreshUi then fills them from a CommunityListBean. refreshUi also sets two click listeners on
 * each bind, one opening the detail screen for the row and one sending a like. The like listener
 * changes the bean and the text on screen only after the server answers with code 200.
 */
package com.example.community.adapter.holder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil
import com.android.jsbcmasterapp.utils.ToastUtils
import com.android.jsbcmasterapp.utils.Utils
import com.android.jsbcmasterapp.view.LottieDialog
import com.example.community.model.CommunityListBean
import com.example.community.model.biz.CommunityBiz
import com.example.community.util.RecommendUtils
import com.qiniu.android.utils.StringUtils

import demo.android.com.devlib.utils.DevConfig

class NewRecommendFragmentAdapterViewHolder(context: Context, item: View?,globalId: String?) : BaseViewHolder(context, item) {
    var new_recommmend_title: TextView? = null
    var new_recommend_pic_right: ItemGifColorFilterImageView? = null
    var ll_new_recommend_pic: LinearLayout? = null
    var new_recommend_pic_one: ItemGifColorFilterImageView? = null
    var new_recommend_pic_two: ItemGifColorFilterImageView? = null
    var new_recommend_pic_three: ItemGifColorFilterImageView? = null
    var new_recommend_resoure: TextView? = null
    var new_recommend_time: TextView? = null
    var new_recommend_prise: TextView? = null
    var new_recommend_comm: TextView? = null
    var globalId:String? = null

    /**
     * Each view is looked up by its resource name, and the lookup is skipped when item is null, so
     * every field may end up null; that is why the code below uses ?. on them.
     */
    init {
        this.globalId = globalId
        new_recommmend_title = item?.findViewById<TextView>(Res.getWidgetID("new_recommmend_title"))
        new_recommend_pic_right = item?.findViewById<ItemGifColorFilterImageView>(Res.getWidgetID("new_recommend_pic_right"))
        ll_new_recommend_pic = item?.findViewById<LinearLayout>(Res.getWidgetID("ll_new_recommend_pic"))
        new_recommend_pic_one = item?.findViewById<ItemGifColorFilterImageView>(Res.getWidgetID("new_recommend_pic_one"))
        new_recommend_pic_two = item?.findViewById<ItemGifColorFilterImageView>(Res.getWidgetID("new_recommend_pic_two"))
        new_recommend_pic_three = item?.findViewById<ItemGifColorFilterImageView>(Res.getWidgetID("new_recommend_pic_three"))
        new_recommend_resoure = item?.findViewById<TextView>(Res.getWidgetID("new_recommend_resoure"))
        new_recommend_time = item?.findViewById<TextView>(Res.getWidgetID("new_recommend_time"))
        new_recommend_prise = item?.findViewById<TextView>(Res.getWidgetID("new_recommend_prise"))
        new_recommend_comm = item?.findViewById<TextView>(Res.getWidgetID("new_recommend_comm"))
    }

    override fun refreshUi(position: Int, baseBean: BaseBean?) {
        val bean = baseBean as CommunityListBean
        // Setting the listener again on each bind replaces the old one, so a recycled row always
        // opens the post it is now showing.
        item.setOnClickListener {
            if (Utils.isNotFastClick()){
                // The activity is named by a class-name string. Its extras come from the bean,
                // including globalId from topicGlobalId.
                val intent=Intent().setClassName(context,"com.example.community.activity.DetailsActivity")
                intent.putExtra("id",bean.id)
                intent.putExtra("topic_id",bean.topicId)
                intent.putExtra("globalId",bean.topicGlobalId)
                context.startActivity(intent)
            }
        }
        // Images are laid out by count: more than two use the row of three thumbnails (only the
        // first three are shown), exactly two use the row with the third slot INVISIBLE so the
        // other two keep their size, one uses the right-side picture, and none or null hides both
        // areas.
        if (bean.images!=null&&bean.images.size>1){
            new_recommend_pic_right?.visibility=View.GONE
            ll_new_recommend_pic?.visibility=View.VISIBLE
            if (bean.images.size > 2) {
                NewsHolderUtil.showBannerImage(context, new_recommend_pic_one, bean.images.get(0).imageUrl, true, false, "");
                NewsHolderUtil.showBannerImage(context, new_recommend_pic_two, bean.images.get(1).imageUrl, true, false, "");
                NewsHolderUtil.showBannerImage(context, new_recommend_pic_three, bean.images.get(2).imageUrl, true, false, "");
                new_recommend_pic_three?.visibility=View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the third slot's space, so a two-image row is
                // spaced like a three-image row.
                new_recommend_pic_three?.visibility=View.INVISIBLE
                NewsHolderUtil.showBannerImage(context, new_recommend_pic_one, bean.images.get(0).imageUrl, true, false, "");
                NewsHolderUtil.showBannerImage(context, new_recommend_pic_two, bean.images.get(1).imageUrl, true, false, "");
            }
        }else if (bean.images!=null&&bean.images.size==1 ){
            new_recommend_pic_right?.visibility=View.VISIBLE
            ll_new_recommend_pic?.visibility=View.GONE
            NewsHolderUtil.showBannerImage(context,new_recommend_pic_right,bean.images.get(0).imageUrl,true,false,"")
        }else{
            new_recommend_pic_right?.visibility=View.GONE
            ll_new_recommend_pic?.visibility=View.GONE
        }

        new_recommmend_title?.text = bean.postTitle
        new_recommend_resoure?.text = bean.userName
        // A count of zero shows the label 点赞 in place of a number; comments below fall back to 评论
        // the same way.
        if (bean.likeCount>0)
            new_recommend_prise?.text = bean.likeCount.toString()
        else new_recommend_prise?.text="点赞"
        if (bean.commentNumber>0)
        new_recommend_comm?.text = bean.commentNumber.toString()
        else new_recommend_comm?.text="评论"
        new_recommend_time?.text = bean.createTime

        // The icon is chosen from isLiked; the !! means a null isLiked would throw here.
        if(bean?.isLiked!!)
            Utils.setDrawable(context,0,new_recommend_prise, Res.getMipMapID("icon_praised"))
        else Utils.setDrawable(context,0,new_recommend_prise, Res.getMipMapID("new_comm_prise"))
        
//          点赞
        new_recommend_prise?.setOnClickListener {
            // An already liked post only shows 已点赞 and sends no request.
            if(bean.isLiked){
                ToastUtils.showShort(context,"已点赞")
                return@setOnClickListener
            }
            // After the early return isLiked is false here, so the type argument passed is always
            // 1.
            CommunityBiz.getInstance().postLike(context,-1 ,if(bean.isLiked!!)2 else 1, bean.id,bean.topicGlobalId) { code, msg, resultBean ->
                    if (code == 200) {
                        bean.isLiked = true
                        // Updated locally rather than reloaded. Example: a count of 0, shown as
                        // 点赞, becomes 1 and the text shows 1.
                        bean.likeCount = bean.likeCount+1
                        new_recommend_prise?.text = bean.likeCount.toString()

                        // The liked styling from RecommendUtils is skipped when DevConfig.isFilter
                        // is true; the count and dialog are still updated.
                        if (!DevConfig.isFilter) {
                            RecommendUtils.setLiked(context, new_recommend_prise)
                        }

                        // Flag 1 is set before show(). The window dim is set to zero, so the
                        // screen behind the animation stays undimmed.
                        val lottieDialog = LottieDialog(context)
                        lottieDialog.flag = 1
                        val window = lottieDialog.window
                        window!!.setDimAmount(0.0f)
                        lottieDialog.show()
                    } else {
                        // On a failed request nothing about the bean changes; a message is shown
                        // only when the server sent a non-blank one.
                        if (!StringUtils.isBlank(msg))
                            ToastUtils.showShort(context, msg)
                    }
            }
        }
    }
}
