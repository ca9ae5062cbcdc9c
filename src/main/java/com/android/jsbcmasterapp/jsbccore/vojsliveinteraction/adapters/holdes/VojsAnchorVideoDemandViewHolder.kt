/*
 * Binds video anchor feed entries: articleType 40 is treated as on-demand, and any other value as
 * live. refreshUi sets the action label, fills the shared header through setHeaderData, shows or
 * hides the playing-animation strip, and sets the title and cover image. It then installs a tap
 * handler. On-demand taps open a video detail activity, while live taps first set up a config
 * class by reflection and then open the live activity.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.jsbccore.R
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean
import com.android.jsbcmasterapp.model.BaseBean
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView
import com.android.jsbcmasterapp.utils.NewsHolderUtil

class VojsAnchorVideoDemandViewHolder(context: Context?, item: View?) : BaseAnchorNumberViewHolder(context, item) {
    //播放按钮信息
    var playState: LottieAnimationView? = null
    //内容标题
    var tv_title: TextView? = null
    //内容图片
    var video_cover: ItemGifColorFilterImageView? = null
    //video播放状态背景背景
    var ll_play_state: LinearLayout? = null


    init {
        // play_state and ll_play_state are resolved by name, while tv_title and video_cover use
        // R.id directly.
        playState = getView(item, Res.getWidgetID("play_state")) as LottieAnimationView?
        tv_title = getView(item, R.id.tv_title) as TextView?
        video_cover = getView(item, R.id.video_cover) as ItemGifColorFilterImageView?
        ll_play_state = getView(item, Res.getWidgetID("ll_play_state")) as LinearLayout?
    }

    override fun refreshUi(position: Int, baseBean: BaseBean?) {

        val allFouseBean = baseBean as AllFouseBean

        vojs_host_action?.setText(
            if (allFouseBean.articleType == 40) "\u53d1\u5e03\u4e86\u89c6\u9891\u70b9\u64ad" else "\u53d1\u5e03\u4e86\u89c6\u9891\u76f4\u64ad")

        setHeaderData(allFouseBean)

        // The strip is hidden for on-demand (40) and shown for live, so only live entries show the
        // playing indicator.
        ll_play_state?.visibility = if (allFouseBean.articleType ==  40) View.GONE else View.VISIBLE
        //文字前部分动画
        playState?.setAnimation("lottie/album_playing_anim/album_playing.json")
        playState?.loop(true)
        playState?.playAnimation()
        //文字
        tv_title?.text = allFouseBean.content

        //图片
        NewsHolderUtil.showBannerImage(
            context,
            video_cover,
            if (allFouseBean.images != null && allFouseBean.images.size > 0) allFouseBean.images[0].imageUrl else "", false,false,""
        )

        //视频播放
        item.setOnClickListener{v ->
            val intent = Intent()
            // The on-demand branch reads articleGlobalId under globalId_string, while the live
            // branch sends it again under globalId, together with title.
            intent.putExtra("globalId_string", allFouseBean.articleGlobalId)
            //点播
            if (allFouseBean.articleType == 40) {
                intent.setClassName(
                    context.packageName,
                    "com.android.jsbcmasterapp.videodetail.VideoDetailActivity"
                )
                context.startActivity(intent)
            } else { //直播跳转
                // The class is looked up by name at tap time. newInstance needs a no-argument
                // constructor, and init is made accessible and called before the live screen
                // opens.
                val configClass = Class.forName("com.android.jsbcmasterapp.guangdianyun.model.GDCloudConfig")
                val config = configClass.newInstance()
                val initMethod = configClass.getDeclaredMethod("init")
                initMethod.isAccessible = true
                initMethod.invoke(config)

                val liveIntent = Intent().setClassName(context.packageName, "com.android.jsbcmasterapp.guangdianyun.GDCloudMainActivity")
                        .putExtra("title", allFouseBean.title)
                        .putExtra("globalId", allFouseBean.articleGlobalId)
                // Live goes through ActivityRedirectUtils.startActivity, while on-demand calls
                // context.startActivity directly.
                ActivityRedirectUtils.startActivity(context, liveIntent)
            }
        }


    }

}
