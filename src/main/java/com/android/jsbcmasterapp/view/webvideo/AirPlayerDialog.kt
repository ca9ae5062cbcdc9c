/*
 * A bottom, full-width dialog listing projection devices. show registers the dialog with
 * DLNACastManager and starts a search. Device callbacks, moved to the UI thread, add and remove
 * DeviceBean rows, and dismiss unregisters the dialog. A tapped row is passed with its index to
 * chooseEquipmentListener before the dialog closes.
 */
package com.android.jsbcmasterapp.view.webvideo

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.cast.dlna.dmc.DLNACastManager
import com.android.cast.dlna.dmc.OnDeviceRegistryListener
import com.android.jsbcmasterapp.R
import com.android.jsbcplayer.beans.DeviceBean
import com.android.jsbcplayer.dlna.ProjectionHelper
import org.fourthline.cling.model.meta.Device

/**
 * The projection devices found for a page's player; a tap hands the device and its row to
 * chooseEquipmentListener and closes the dialog. position marks the device chosen last time.
 */
class AirPlayerDialog(val activity: Activity) : Dialog(activity), OnDeviceRegistryListener {

    /**
     * The row at this index is drawn in red, and -1 highlights none. It is set from outside; the
     * dialog never changes it.
     */
    var position = -1
    var chooseEquipmentListener: ((DeviceBean?, Int) -> Unit)? = null
    /**
     * The list is never cleared, so showing the same dialog again keeps devices found earlier
     * until they are reported removed.
     */
    private val devices = arrayListOf<DeviceBean>()
    private lateinit var tv_air_search: TextView
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_air_player_dialog)
        // The !! makes a layout without this id fail when the dialog is constructed.
        tv_air_search = findViewById(R.id.tv_air_search)!!
        val rlv_air_device: RecyclerView = findViewById(R.id.rlv_air_device)!!
        rlv_air_device.layoutManager = LinearLayoutManager(activity)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return object : RecyclerView.ViewHolder(View.inflate(activity, R.layout.item_text, null)) {}
            }

            override fun getItemCount() = devices.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
                val tv = holder.itemView.findViewById<TextView>(R.id.tv)!!
                tv.text = devices[index].device?.details?.friendlyName
                tv.setTextColor(if (index == position) Color.RED else Color.WHITE)
                tv.setOnClickListener {
                    chooseEquipmentListener?.invoke(devices[index], index)
                    dismiss()
                }
            }
        }
        rlv_air_device.adapter = adapter
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This pairs with the registration in show, so a closed dialog stops receiving device
        // events.
        setOnDismissListener { DLNACastManager.getInstance().unregisterListener(this) }
    }

    override fun show() {
        super.show()
        DLNACastManager.getInstance().registerDeviceListener(this)
        ProjectionHelper.getInstance().search(activity)
    }

    override fun onDeviceAdded(device: Device<*, *, *>?) = activity.runOnUiThread {
        val bean = DeviceBean(device)
        // A null device is not added, and a bean already in the list by equals is skipped; the
        // search hint still updates either way.
        if (device != null && !devices.contains(bean)) {
            devices.add(bean)
            adapter.notifyDataSetChanged()
        }
        // The hint stays visible while no device is listed.
        tv_air_search.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDeviceUpdated(device: Device<*, *, *>?) {
    }

    override fun onDeviceRemoved(device: Device<*, *, *>?) = activity.runOnUiThread {
        // Removes the first equal bean, if any, and refreshes the list even when nothing matched.
        devices.remove(DeviceBean(device))
        adapter.notifyDataSetChanged()
        tv_air_search.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
    }
}
