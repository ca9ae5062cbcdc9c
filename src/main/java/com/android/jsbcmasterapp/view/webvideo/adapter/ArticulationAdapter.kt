/*
 * Shows definitions as text rows. A tap reports the row's string to the
 * CrossYearControllerListener, records it as selected and rebinds all rows, so only that row is
 * red.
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

/**
 * The definitions of a page's player; a tap reports the chosen one and highlights it.
 */
class ArticulationAdapter(val context: Context) :
    RecyclerView.Adapter<ArticulationAdapter.Holder>() {

    private var data = arrayOf<String>()
    private var crossYearControllerListener: CrossYearControllerListener? = null
    /**
     * -1 means no row is highlighted.
     */
    private var selected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(View.inflate(context, R.layout.layout_cy_artuculs, null))
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tv_articul.text = data[position]
        // Same colours as LinesAdapter: opaque red when selected, opaque white otherwise.
        holder.tv_articul.setTextColor(if (selected == position) Color.RED else Color.WHITE)
        holder.tv_articul.setOnClickListener {
            // The choice is reported before the selection changes; with no listener set, a tap
            // still moves the highlight.
            crossYearControllerListener?.onDefinitionChange(data[position])
            selected = position
            notifyDataSetChanged()
        }
    }

    class Holder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! fails fast if the row layout lacks tv_articul.
         */
        var tv_articul: TextView = view.findViewById(R.id.tv_articul)!!
    }

    fun setCrossYearControllerListener(listener: CrossYearControllerListener) {
        crossYearControllerListener = listener
    }

    fun setSelected(selected: Int) {
        // There is no notify here, so the highlight moves at the next bind, such as the one
        // initData triggers.
        this.selected = selected
    }

    fun initData(data: Array<String>) {
        // The array is replaced whole while selected is kept, so an index past the new end
        // highlights nothing.
        this.data = data
        notifyDataSetChanged()
    }
}
