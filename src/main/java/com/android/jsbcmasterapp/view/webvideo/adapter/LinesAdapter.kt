/*
 * Shows an array of strings as a RecyclerView list in which one row at a time is drawn red and the
 * rest white. Tapping a row reports its string to crossYearControllerListener.onLinesChange and
 * moves the red highlight to that row.
 */
package com.android.jsbcmasterapp.view.webvideo.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.jsbcmasterapp.R
import com.android.jsbcmasterapp.view.webvideo.interfaces.CrossYearControllerListener

class LinesAdapter(val context: Context) :
    RecyclerView.Adapter<LinesAdapter.Holder>() {

    var data = arrayOf<String>()
    var crossYearControllerListener: CrossYearControllerListener? = null
    /**
     * Index of the highlighted row, where -1 highlights none. initData leaves it unchanged, so the
     * same index stays red after new data arrives.
     */
    var selected = -1;


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(View.inflate(context, R.layout.layout_cy_artuculs, null))
    }

    override fun getItemCount() = data.size


    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tv_articul.text = data[position];
        if (selected == position) {
            holder.tv_articul.setTextColor(Color.RED)
        } else {
            holder.tv_articul.setTextColor(Color.WHITE);
        }
        holder.tv_articul.setOnClickListener {
            crossYearControllerListener?.onLinesChange(data[position])
            selected = position;
            // A full rebind resets the colour of both the previously selected row and the new one.
            notifyDataSetChanged();
        }
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        var tv_articul: TextView = view.findViewById(R.id.tv_articul);
    }


    fun initData(data: Array<String>) {
        this.data = data;
        notifyDataSetChanged()
    }
}
