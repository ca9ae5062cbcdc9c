/*
 * Loads the pictures of one user's posts page by page from CommunityBiz.getPostingImage and shows
 * them in a three-column XRecyclerView grid through ImageAdapter; tapping a picture opens
 * ImagesDialog at that picture. Each post's images are flattened into the shared images list. The
 * orderIndex field carries the paging cursor between calls to refreshData: it is reset to 0 for a
 * first load and moved to the last received post's orderIndex, so that load-more asks for the
 * posts after it.
 */
package com.example.community.activity.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.example.community.adapter.ImageAdapter;
import com.example.community.model.CommunityListBean;
import com.example.community.model.ImagesBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.view.ImagesDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The 相册 page of a user (argument "uid"): the pictures of the user's posts, newest first, ten
 * posts a page; a tap shows them large.
 */
public class UserPhotoFragment extends BaseFragment {
    private String uid;
    private XRecyclerView recyclerView;
    private View noData;
    private ImageAdapter adapter;
    /**
     * Grows across pages and is handed whole to adapter.setList, which copies it into the
     * adapter's own lists.
     */
    private final List<ImagesBean> images = new ArrayList<>();
    /** the orderIndex of the last post loaded, 0 for the first page */
    private long orderIndex;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("comm_follow_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be set with a "uid" entry; a fragment created without arguments
        // throws NullPointerException here.
        uid = getArguments().getString("uid");
        noData = getView(view, Res.getWidgetID("ll_no_data"));
        recyclerView = (XRecyclerView) getView(view, Res.getWidgetID("recyclerview"));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // With pull-to-refresh off, the grid is filled only by the first call at the end of this
        // method and by load-more.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new ImageAdapter(getActivity()) {
            @Override
            public void onclick(List<String> imagesList, int index) {
                ImagesDialog imagesDialog = new ImagesDialog(getActivity());
                imagesDialog.images = imagesList;
                imagesDialog.select_index = index;
                imagesDialog.show();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
        refreshData(false);
    }

    private void refreshData(final boolean isMore) {
        if (!isMore) {
            orderIndex = 0;
        }
        CommunityBiz.getInstance().getPostingImage(getActivity(), uid, orderIndex, 10, new OnHttpRequestListener<List<CommunityListBean>>() {
            @Override
            public void onResult(int code, String message, List<CommunityListBean> data) {
                // The reply can arrive after the fragment's view is gone, and touching
                // recyclerView or noData then would update a dead view.
                if (getView() == null) {
                    return;
                }
                // This runs before the result check, so a failed or empty reply still ends the
                // pending refresh or load-more.
                recyclerView.refreshOrLoadMoreComplate(isMore);
                // On failure the list and the cursor are left as they were, so the next load-more
                // asks again from the same orderIndex.
                if (code != 200 || data == null) {
                    return;
                }
                if (!isMore) {
                    images.clear();
                }
                for (CommunityListBean post : data) {
                    if (post.images != null) {
                        images.addAll(post.images);
                    }
                    // The cursor follows the last post in the page, including posts without
                    // images. For posts with orderIndex 50 down to 41, the next request passes 41;
                    // an empty page leaves it unchanged.
                    orderIndex = post.orderIndex;
                }
                adapter.setList(images);
                // The empty-state view shows only when no page has added any picture.
                noData.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
