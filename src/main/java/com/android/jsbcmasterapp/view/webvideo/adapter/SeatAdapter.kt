/*
 * Binds a list of Seat items to rows that each show a thumbnail and a title, loading the thumbnail
 * with Glide. The thumbnail is sized by the activity's requested orientation. A tap reports the
 * seat through crossYearControllerListener.onSeatChange and turns its title red. If the seat needs
 * login and Configs.isLogin returns false, the tap does nothing. initData copies the given list
 * into the adapter's own list.
 */
package com.android.jsbcmasterapp.view.webvideo.adapter

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.jsbcmasterapp.R
import com.android.jsbcmasterapp.utils.Configs
import com.android.jsbcmasterapp.view.webvideo.interfaces.CrossYearControllerListener
import com.android.jsbcmasterapp.view.webvideo.model.Seat
import com.bumptech.glide.Glide
import ren.solid.library.utils.ViewUtils

class SeatAdapter(val context: Context) :
    RecyclerView.Adapter<SeatAdapter.Holder>() {

    var data = arrayListOf<Seat>()
    var crossYearControllerListener: CrossYearControllerListener? = null
    var selected: Int = -1;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(View.inflate(context, R.layout.layout_cy_jiwei_item, null))
    }

    override fun getItemCount() = data.size


    override fun onBindViewHolder(holder: Holder, position: Int) {

        val layoutParams = holder.iv_seat.layoutParams as LinearLayout.LayoutParams;
        // context is cast to Activity here and again for Glide, so the adapter must be built with
        // an Activity. Landscape gets a 96x54 dp thumbnail and a 14 sp title. Any other requested
        // orientation gets 64x36 dp and 12 sp. Both thumbnail sizes are 16:9.
        if ((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewUtils.dp2px(context, 96);
            layoutParams.height = ViewUtils.dp2px(context, 54);
            holder.tv_title.textSize = 14F
        } else {
            layoutParams.width = ViewUtils.dp2px(context, 64);
            layoutParams.height = ViewUtils.dp2px(context, 36);
            holder.tv_title.textSize = 12F
        }

        var seat = data[position];
        holder.iv_seat.layoutParams = layoutParams;
        Glide.with(context as Activity).load(seat.thumb)
            .into(holder.iv_seat)
        holder.tv_title.text = seat.title;
        if (selected == position) {
            holder.tv_title.setTextColor(Color.RED)
        } else {
            holder.tv_title.setTextColor(Color.WHITE);
        }
        holder.linear_body.setOnClickListener {
            // A rejected tap leaves both selected and the listener untouched.
            if (seat.isNeedLogin && !Configs.isLogin(context, 801044)) {
                return@setOnClickListener
            }
            crossYearControllerListener?.onSeatChange(seat)
            selected = position;
            notifyDataSetChanged();
        }
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        var iv_seat: ImageView = view.findViewById(R.id.iv_seat);
        var tv_title: TextView = view.findViewById(R.id.tv_title);
        var linear_body: View = view.findViewById(R.id.linear_body);
    }

    fun initData(data: List<Seat>) {
        // Clear plus addAll keeps the adapter's own list, so later changes to the caller's list
        // don't reach it. selected is not reset.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged()
    }

}
