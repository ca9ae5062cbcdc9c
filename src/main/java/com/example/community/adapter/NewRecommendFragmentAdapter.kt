/*
 * Shows a list of community posts and, when isCollection is set, adds a checkbox to each row so
 * favourites can be removed in bulk. Row content is bound by
 * NewRecommendFragmentAdapterViewHolder. The adapter keeps the shared selection state: each bean's
 * IsSelected flag, idMap and the selectAll label pushed to sendMsg. editor toggles edit mode,
 * changeBox flips all rows, and delete sends idMap and then calls refreshData.
 */
package com.example.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import com.android.jsbcmasterapp.base.BaseViewHolder
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter
import com.example.community.R
import com.example.community.adapter.holder.NewRecommendFragmentAdapterViewHolder
import com.example.community.model.CommunityListBean
import com.example.community.model.biz.CommunityBiz

class NewRecommendFragmentAdapter(
        context: Context,
        refreshData: RefreshDataListener,
        sendMsg: sendMsgListener)
    : BaseViewHolderAdapter(context) {
    var sendMsg: sendMsgListener? = sendMsg

    var refreshData: RefreshDataListener? = refreshData
    var list: List<CommunityListBean> = ArrayList<CommunityListBean>()

    /**
     ** 判断是否是收藏，收藏的时候，需要判断是否选中用于删除操作
     **/
    var isCollection: Boolean = false
    /**
     * When true and isCollection is set, the checkboxes are shown; onBindViewHolder unwraps it
     * with !!, so it must stay non-null.
     */
    var isCheck: Boolean? = false

    /**
     * Holds either 全选 (all rows selected) or 未全选; changeBox reads it to decide whether to select
     * or clear every row.
     */
    private var selectAll = "全选"//选中标志

    /**
     * Keyed by adapter position, so re-checking a row keeps one entry; the values are the post ids
     * sent by delete.
     */
    var idMap = HashMap<Int, Int>()//选中需要删除收藏的ID集合


    var globalId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val mInflater = LayoutInflater.from(context)
        return NewRecommendFragmentAdapterViewHolder(context, mInflater.inflate(R.layout.item_new_recommend_adapter, parent, false),globalId)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        holder.refreshUi(position, list[position])
        if (isCollection) {
            val checkBox = holder.itemView.findViewById<CheckBox>(R.id.checkbox)
            if (isCheck!!) {
                checkBox.visibility=View.VISIBLE
            } else {
                checkBox.visibility=View.GONE
            }

            // Set from the bean on each bind, because a recycled checkbox keeps the previous row's
            // state.
            if (bean.IsSelected) {
                checkBox.isChecked = true
            } else
                checkBox.isChecked = false

            checkBox.setOnClickListener {
                if (checkBox.isChecked) {
                    bean.IsSelected = true
                    idMap.put(position, bean.id)
                    // Example: with 3 rows, checking the last after the other two makes idMap size
                    // 3, so the label becomes 全选.
                    selectAll=if (idMap.size == list.size)"全选" else "未全选"
                } else {
                    bean.IsSelected = false
                    idMap.remove(position)
                    selectAll="未全选"
                }
                sendMsg?.sendMsg(selectAll)
            }

        }
    }

    override fun getItemCount(): Int {
        return list?.size!!
    }

    fun setData(list: List<CommunityListBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun delete() {
        if (idMap.size <= 0) {
            Toast.makeText(context, "请选择删除项", Toast.LENGTH_SHORT).show()
            return
        }
        // idMap and the label are reset only on code 200; on any other code the selection stays as
        // it was.
        CommunityBiz.getInstance().postCancelFavouite(context, idMap) { code, msg, resultBean ->
            if (200 == code) {
                idMap.clear()
                selectAll = "未全选"
                refreshData?.refreshData()
            }
        }
    }


    interface RefreshDataListener {
        fun refreshData()
    }

    interface sendMsgListener {
        fun sendMsg(selectAll: String)
    }

    /**
     *  编辑情况下选中状态的处理
     */
    fun editor(isCheck: Boolean) {
        if (list != null) {
            idMap.clear()
                this.isCheck = isCheck
                selectAll = "未全选"
                if (isCheck) {
                    // Entering edit mode starts with no row selected; leaving it empties idMap but
                    // leaves the bean flags as they are.
                    for (i in 0..list.size - 1) {
                        list[i].IsSelected = false
                    }
                }
            notifyDataSetChanged()
        }
    }

    /**
     * 全选或者全不选时，修改选中标志
     */
    fun changeBox(): String {
        var selected: Boolean
        if (list == null)
            return selectAll
        if (selectAll == "全选") {
            selected = false
            selectAll = "未全选"
        } else {
            selected = true
            selectAll = "全选"
        }
        // Rebuilds idMap from scratch, adding each position from 0 to size-1 when selecting; it
        // does not call notifyDataSetChanged.
        idMap.clear()
        for (i in 0..list.size - 1) {
            list[i].IsSelected = selected
            if (selected) {
                idMap.put(i, list[i].id)//选中需要删除收藏的ID集合
            }
        }
        return selectAll
    }

}
