// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlin-android-extensions,
// discontinued and not served for this Kotlin version) generated for the layout new_comm_details_fragment:
// each view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.new_comm_details_fragment

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.community.R

/**
 * Each access looks the view up again, without the cache the plugin kept. Before the fragment has
 * a view, requireView throws IllegalStateException. An id missing from the layout throws at !!,
 * where the plugin gave null.
 */
val Fragment.ri_header: ImageView get() = requireView().findViewById<ImageView>(R.id.ri_header)!!
val Fragment.tv_name: TextView get() = requireView().findViewById<TextView>(R.id.tv_name)!!
val Fragment.iv_isvip: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_isvip)!!
val Fragment.tv_user_level: TextView get() = requireView().findViewById<TextView>(R.id.tv_user_level)!!
val Fragment.tv_user_levelname: TextView get() = requireView().findViewById<TextView>(R.id.tv_user_levelname)!!
val Fragment.tv_time: TextView get() = requireView().findViewById<TextView>(R.id.tv_time)!!
val Fragment.tv_ipAddr: TextView get() = requireView().findViewById<TextView>(R.id.tv_ipAddr)!!
val Fragment.tv_comm_title: TextView get() = requireView().findViewById<TextView>(R.id.tv_comm_title)!!
val Fragment.community_detail_content: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.community_detail_content)!!
val Fragment.community_detail_webview: WebView get() = requireView().findViewById<WebView>(R.id.community_detail_webview)!!
val Fragment.ll_location: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_location)!!
val Fragment.tv_choice_location: TextView get() = requireView().findViewById<TextView>(R.id.tv_choice_location)!!
val Fragment.tv_topic: TextView get() = requireView().findViewById<TextView>(R.id.tv_topic)!!
val Fragment.community_detail_recyclerview: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.community_detail_recyclerview)!!
val Fragment.ll_no_data: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_no_data)!!
val Fragment.no_data: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.no_data)!!
val Fragment.view_input: TextView get() = requireView().findViewById<TextView>(R.id.view_input)!!
val Fragment.iv_reply: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_reply)!!
val Fragment.replynum_tv: TextView get() = requireView().findViewById<TextView>(R.id.replynum_tv)!!
val Fragment.iv_favourite: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_favourite)!!
val Fragment.ll_like: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.ll_like)!!
val Fragment.iv_like: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_like)!!
val Fragment.tv_like_count: TextView get() = requireView().findViewById<TextView>(R.id.tv_like_count)!!
val Fragment.iv_tuya: ImageView get() = requireView().findViewById<ImageView>(R.id.iv_tuya)!!
