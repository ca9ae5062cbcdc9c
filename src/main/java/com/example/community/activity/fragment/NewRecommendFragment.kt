/*
 * Shows a paged list of community posts in an XRecyclerView, with a bottom bar for deleting
 * several posts at once. onViewCreated first runs initView, which reads the arguments and builds
 * the adapter, then initListener to wire the clicks and loading callbacks. Last, getData checks
 * the network and calls initData for the first page. initData sends the favourites request when
 * type is 6 and the recommend request otherwise, then hands the results to loadData, which merges
 * them into list and pushes list to the adapter. The delete label and the select-all box mirror
 * the adapter's idMap and the string its select-all logic reports.
 */
package com.example.community.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.jsbcmasterapp.Res
import com.android.jsbcmasterapp.base.BaseFragment
import com.android.jsbcmasterapp.utils.NetTools
import com.android.jsbcmasterapp.utils.ViewTool
import com.android.jsbcmasterapp.view.baseview.CTextView
import com.example.community.R
import com.example.community.adapter.NewRecommendFragmentAdapter
import com.example.community.model.CommunityListBean
import com.example.community.model.biz.CommunityBiz
import com.jcodecraeer.xrecyclerview.XRecyclerView

class NewRecommendFragment : BaseFragment() {
    var topicId: Int? = null
        private set
    lateinit var newRecommendFragmentAdapter: NewRecommendFragmentAdapter
    /**
     * Rows currently shown. On a first-page load, loadData replaces this reference with the
     * response list; on load-more it appends to it.
     */
    var list: MutableList<CommunityListBean> = ArrayList()
    /**
     * Request cursor. When type is 4 it is a page number; otherwise it is the orderIndex of the
     * last loaded post, with 0 for the first page.
     */
    var pageIndex: Long = 0
    var type = 0
    private var isCollection = false
    var topicGlobalId: String? = null
    var globalId: String? = null
    override fun getLayoutId(): Int {
        return Res.getLayoutID("new_comm_recommend_fragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (linear_bar != null) {
            linear_bar.visibility = View.GONE
        }
        // initView must run first, because initListener and initData use the lateinit adapter it
        // creates.
        initView();
        initListener()
        getData()
    }

    var uid: String? = null

    private fun getData() {
        // With no network the no_data view is shown instead of loading. initListener turns that
        // view into a retry button that calls getData again.
        if (NetTools.getInstance().getNetworkState(activity) == NetTools.NET_NONE) {
            requireView().findViewById<View>(R.id.no_data).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.no_data).visibility = View.GONE
            initData(false)
        }
    }

    private fun initListener() {
        requireView().findViewById<View>(R.id.no_data).setOnClickListener { getData() }
        requireView().findViewById<CheckBox>(R.id.select_all)
            .setOnClickListener(View.OnClickListener {
                // changeBox returns a string: when it equals "全选" the box is checked, and any
                // other value unchecks it. The label shows the idMap size, so 3 entries give
                // "删除(3)", and 0 entries give plain "删除".
                val isSelectAll = newRecommendFragmentAdapter.changeBox()
                if (newRecommendFragmentAdapter.idMap.size > 0) {
                    requireView().findViewById<CTextView>(R.id.delete_number).text =
                        "删除(" + newRecommendFragmentAdapter.idMap.size + ")"
                } else {
                    requireView().findViewById<CTextView>(R.id.delete_number).text = "删除"
                }
                if (isSelectAll == "全选") {
                    requireView().findViewById<CheckBox>(R.id.select_all).isChecked = true
                } else {
                    requireView().findViewById<CheckBox>(R.id.select_all).isChecked = false
                }
                newRecommendFragmentAdapter.notifyDataSetChanged()
            })
        requireView().findViewById<CTextView>(R.id.delete_number)
            .setOnClickListener { newRecommendFragmentAdapter.delete() }
        requireView().findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
            .setLoadingListener(object : XRecyclerView.LoadingListener {
                // onRefresh reloads from the first page, and onLoadMore fetches the page after
                // what list already holds.
                override fun onRefresh() {
                    initData(false)
                }

                override fun onLoadMore() {
                    initData(true)
                }
            })
    }

    fun setId(topicId: Int?) {
        this.topicId = topicId
    }

    /**
     * Reads views through requireView and uses the lateinit adapter, so it may only be called
     * after onViewCreated. Showing the bar resets the select-all box and the label first. show is
     * passed to editor in both cases.
     */
    fun showBottomView(show: Boolean) {
        if (show) {
            requireView().findViewById<RelativeLayout>(R.id.delete_control).visibility = View.VISIBLE
            requireView().findViewById<CheckBox>(R.id.select_all).isChecked = false
            requireView().findViewById<CTextView>(R.id.delete_number).text = "删除"
        } else {
            requireView().findViewById<RelativeLayout>(R.id.delete_control).visibility = View.GONE
        }
        newRecommendFragmentAdapter.editor(show)
    }

    private fun initView() {
        // Bundle.getInt returns 0 when "id" is missing, so topicId is non-null from here on. The !!
        // on the request relies on this. It also overwrites any value given earlier through setId.
        topicId = requireArguments().getInt("id")
        type = requireArguments().getInt("type")
        topicGlobalId = requireArguments().getString("topicGlobalId")
        globalId = requireArguments().getString("globalId")
        uid = requireArguments().getString("uid")

        // Type 6 sends initData to getFavouritePostingList instead of getRecommendPosting.
        if (type == 6) {
            isCollection = true
        } else {
            isCollection = false
        }
        newRecommendFragmentAdapter =
            NewRecommendFragmentAdapter(requireActivity(), object : NewRecommendFragmentAdapter.RefreshDataListener {
                // Called by the adapter. It resets the label, reloads the first page and sends a
                // local broadcast carrying the action extra "refreshEditStatus".
                override fun refreshData() {
                    requireView().findViewById<CTextView>(R.id.delete_number).text = "删除"
                    initData(false)
                    LocalBroadcastManager.getInstance(activity!!).sendBroadcast(
                        Intent("com.android.jsbcmasterapp.localbroadcast_action")
                            .putExtra("action", "refreshEditStatus")
                    )
                }
            }, object : NewRecommendFragmentAdapter.sendMsgListener {
                // Same label and checkbox update as the select-all click handler, driven here by
                // the string the adapter passes in.
                override fun sendMsg(selectAll: String) {
                    if (newRecommendFragmentAdapter.idMap.size > 0) {
                        requireView().findViewById<CTextView>(R.id.delete_number).text = "删除(" + newRecommendFragmentAdapter.idMap.size + ")"
                    } else {
                        requireView().findViewById<CTextView>(R.id.delete_number).text = "删除"
                    }
                    if (selectAll == "全选") {
                        requireView().findViewById<CheckBox>(R.id.select_all).isChecked = true
                    } else {
                        requireView().findViewById<CheckBox>(R.id.select_all).isChecked = false
                    }
                }
            })
        newRecommendFragmentAdapter.globalId = topicGlobalId
        newRecommendFragmentAdapter.isCollection = isCollection
        ViewTool.setListviewStyleVertical(activity, requireView().findViewById(R.id.new_comm_recyclerview))
        requireView().findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
            .setAdapter(newRecommendFragmentAdapter)
        requireView().findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
            .setPullRefreshEnabled(false)
    }

    private fun initData(isMore: Boolean) {
        if (isCollection) {
            // Favourites are paged by cursor. A load-more sends the last post's orderIndex, for
            // example 57 when the last loaded post has orderIndex 57. A refresh, or a load-more on
            // an empty list, sends 0. Ten posts are requested per call.
            if (isMore && list.size > 0) {
                pageIndex = list[list.size - 1].orderIndex
            } else {
                pageIndex = 0
            }
            CommunityBiz.getInstance().getFavouritePostingList(activity, pageIndex, 10) { code, errorMsg, data ->
                    if (code == -1) {
                        val noDataLayout = view?.findViewById<LinearLayout>(R.id.ll_no_data)
                        noDataLayout?.visibility = View.VISIBLE
                        val xRecyclerView = view?.findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
                        if (isMore) xRecyclerView?.loadMoreComplete() else xRecyclerView?.refreshComplete()
                    } else {
                        loadData(code, data, isMore)
                    }
                }
        } else {
            // Type 4 pages by number: a refresh asks for page 1 and each load-more adds one,
            // giving 1, 2, 3 and so on. Other types use the orderIndex cursor, as the favourites
            // branch does.
            if (type == 4) {
                if (isMore) {
                    pageIndex++
                } else {
                    pageIndex = 1
                }
            } else {
                if (isMore) {
                    if (list.size > 0) {
                        pageIndex = list[list.size - 1].orderIndex
                    } else {
                        pageIndex = 0
                    }
                } else {
                    pageIndex = 0
                }
            }
            CommunityBiz.getInstance().getRecommendPosting(activity, topicGlobalId, (topicId)!!, pageIndex, 10, type, uid)
            { code, errorMsg, data ->
                    if (code == -1) {
                        val noDataLayout = view?.findViewById<LinearLayout>(R.id.ll_no_data)
                        noDataLayout?.visibility = View.VISIBLE
                        val xRecyclerView = view?.findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
                        if (isMore) xRecyclerView?.loadMoreComplete() else xRecyclerView?.refreshComplete()
                    } else {
                        loadData(code, data, isMore)
                    }
                }
        }
    }

    private fun loadData(code: Int, communityListBeanList: MutableList<CommunityListBean>, isMore: Boolean) {
        // The callback can arrive after the view is destroyed. Returning here keeps requireView
        // below from throwing.
        if (view == null) return
        if (isMore) {
            if (communityListBeanList != null && communityListBeanList.size > 0) {
                list.addAll(communityListBeanList)
            }
            val xRecyclerView = requireView().findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
            xRecyclerView?.loadMoreComplete()
        } else {
            // Clearing first means an empty first page leaves no old rows. A non-empty page
            // replaces list with the response list object itself, so later load-more calls append
            // to that same object.
            list.clear()
            if (communityListBeanList != null && communityListBeanList.size > 0) {
                list = communityListBeanList
            }
            val xRecyclerView = requireView().findViewById<XRecyclerView>(R.id.new_comm_recyclerview)
            xRecyclerView?.refreshComplete()
            
        }
        // ll_no_data follows the merged list, so a load-more that returns nothing keeps it hidden
        // while earlier rows exist.
        if (list.size == 0) {
            val noDataLayout = requireView().findViewById<LinearLayout>(R.id.ll_no_data)
            noDataLayout?.visibility = View.VISIBLE
        } else {
            val noDataLayout = requireView().findViewById<LinearLayout>(R.id.ll_no_data)
            noDataLayout?.visibility = View.GONE
        }
        newRecommendFragmentAdapter.setData(list)
    }

}
