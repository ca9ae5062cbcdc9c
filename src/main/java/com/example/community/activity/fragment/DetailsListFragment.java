/*
 * Shows the paged reply list for one post and lets a logged-in user add a reply with an optional
 * image. The post and global ids come from the host activity's intent in onViewCreated, and they
 * must be read before initView because the adapter receives globalId there. Every load goes
 * through refreshData, which picks the page number from pageIndex and the adapter's current list.
 * Its callback fills or extends that list and toggles the empty and no-network views. Posting a
 * reply goes from the click handler through comment, an optional image upload, and post, which on
 * success closes the dialog and reloads page one.
 */
package com.example.community.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.example.community.adapter.DetailsAdapter;
import com.example.community.model.CommentBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.CommentUtil;
import com.example.community.view.CommentDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DetailsListFragment extends BaseFragment {
    /**
     * Page of the last server request, starting at 1; refreshData resets or advances it before
     * each request.
     */
    private int pageIndex;
    private XRecyclerView recyclerview;
    private DetailsAdapter adapter;

    private int postId;
    private String globalId;

    private View noData;
    private View viewNoNet;

    /**
     * Dialog currently open for writing a reply; comment closes any previous one before replacing
     * it, and onActivityResult passes picked images to it.
     */
    private CommentDialog dialog;

    /**
     * Besides returning the layout id, builds the centered toolbar title and shows the toolbar
     * divider when the base class provides one.
     */
    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        CTextView tv_title = new CTextView(getActivity());
        tv_title.setText("回复");
        tv_title.setTextColor(Color.parseColor("#010101"));
        tv_title.setTextSize(18);
        addBarCenter(tv_title);
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("comm_details_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which copies globalId into the adapter.
        getIntent();
        initView(view);
        initData();
    }

    /**
     * Reads the post id, which is 0 when the extra is missing, and the global id, which is null
     * when missing, from the host activity's intent.
     */
    public void getIntent() {
        postId = getActivity().getIntent().getIntExtra("postId", 0);
        globalId = getActivity().getIntent().getStringExtra("globalId");
    }

    private void initView(View view) {
        viewNoNet = getView(view, Res.getWidgetID("view_no_net"));

        getView(view, Res.getWidgetID("ll_small_icons")).setVisibility(View.GONE);
        // Both this click and the reload click land in onClick below, which tells them apart by
        // view id.
        getView(view, Res.getWidgetID("view_input")).setOnClickListener(this);

        getView(view, Res.getWidgetID("ll_no_net")).setVisibility(View.VISIBLE);
        getView(view, Res.getWidgetID("tv_reload")).setOnClickListener(this);

        noData = getView(view, Res.getWidgetID("ll_no_data"));

        recyclerview = (XRecyclerView) getView(view, Res.getWidgetID("recyclerview"));
        ViewTool.setListviewStyleVertical(getActivity(), recyclerview);
        // When the adapter asks for an update, the list is reloaded from page 1.
        adapter = new DetailsAdapter(getActivity()) {
            @Override
            public void upDate() {
                refreshData(false);
            }
        };
        adapter.globalId = globalId;
        recyclerview.setAdapter(adapter);
    }

    /**
     * Loads page 1 right away, then maps pull-to-refresh to page 1 and scrolling to the end to the
     * next page.
     */
    private void initData() {
        refreshData(false);
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }

            @Override
            public void onLoadMore() {
                refreshData(true);
            }
        });
    }
    /**
     * Opens a fresh reply dialog; its callback decides whether the chosen image must be uploaded
     * first, then hands the text and image list to post.
     */
    private void comment() {
        closeDialog(dialog);
        dialog = new CommentDialog(getActivity(), new CommentUtil
                .OnCommDialogListener() {

            @Override
            public void setData(String content, String imagePath) {
                // With a postId of 0 the image is dropped and only the text is posted.
                if (postId != 0) {
                    final List<String> img = new ArrayList<String>();
                    // A non-gif image is uploaded first, and the reply is posted only from the
                    // upload callback using the returned url; a failed upload shows its message
                    // and posts nothing.
                    if (imagePath != null && !imagePath.endsWith(".gif")) {
                        MeBiz.getInstance().upLoadImageQiNiu(getActivity(),
                                1, imagePath, "ugc",
                                new OnHttpUpLoadQiNiuListener<String>() {
                                    @Override
                                    public void onProgress(double percent) {

                                    }

                                    @Override
                                    public void onResult(int code, String message,
                                                         String key, String hash, String mime, String url) {
                                        if (code == 200) {
                                            img.add(url);
                                            post(content, img);
                                        } else {
                                            ToastUtils.showLong(getActivity(), message);
                                        }
                                    }

                                });
                    }else {
                        // A gif path is sent as-is in the image list; with no path the list is
                        // empty.
                        if (!TextUtils.isEmpty(imagePath)){
                            img.add(imagePath);
                            post(content, img);
                        }else {
                            post(content, new ArrayList<String>());
                        }

                    }
                } else {
                    post(content, new ArrayList<String>());
                }
            }
        });
        dialog.show();
    }
    /**
     * Sends the reply with the stored user name, null if none is saved, and the loaded user's
     * portrait, or an empty string when no user info is loaded.
     */
    private void post(String content, List<String> images) {
        String userName = Utils.obtainData(getActivity(), "username", null);
        String userPortrait = "";
        if (MyApplication.userInfoBean != null) {
            userPortrait = MyApplication.userInfoBean.userPortrait;
        }
        CommunityBiz.getInstance().postComment(getActivity(), content, 0, images, userName, userPortrait, postId, globalId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean result) {
                // On success the dialog closes and the list reloads from page 1; the server
                // message is shown whatever the code.
                if (code == 200) {
                    closeDialog(dialog);
                    refreshData(false);

                }
                ToastUtils.showShort(getActivity(), message);
            }
        });

    }
    /**
     * Requests one page of 10 comments. isMore advances pageIndex only once the adapter already
     * holds a list, so a load-more before any data asks for page 1 instead. For example, after
     * page 1 has loaded, a load-more requests page 2 and appends its items.
     */
    private void refreshData(final boolean isMore) {
        List<CommentBean> commentBeanslist = adapter.commentBeanslist;
        if(isMore && commentBeanslist != null) {
            pageIndex++;
        }else {
            pageIndex = 1;
        }
        CommunityBiz.getInstance().queryCommentsList(getActivity(),
                pageIndex, 10, 1, postId, globalId,
                new OnHttpRequestListener<List<CommentBean>>() {
                    @Override
                    public void onResult(int code, String message, List<CommentBean> commentBeans) {
                        if(code == 200) {
                            // A non-empty page hides both error views; page 1 replaces the adapter
                            // list, while later pages append to it.
                            if (commentBeans != null && commentBeans.size() > 0) {
                                viewNoNet.setVisibility(View.GONE);
                                noData.setVisibility(View.GONE);
                                if (pageIndex == 1) {
                                    adapter.commentBeanslist = commentBeans;
                                } else {
                                    adapter.commentBeanslist.addAll(commentBeans);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page, or a failed request below, shows the no-data or
                                // no-network view only when nothing was loaded yet, so comments
                                // already on screen stay visible.
                                if (adapter.commentBeanslist == null) {
                                    noData.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            if (adapter.commentBeanslist == null) {
                                viewNoNet.setVisibility(View.VISIBLE);
                            }
                        }
                        // Ends whichever loading indicator started this request, whether it
                        // succeeded or not.
                        if (isMore) {
                            recyclerview.loadMoreComplete();
                        } else {
                            recyclerview.refreshComplete();
                        }
                    }
                });
    }
    /**
     * The reply input opens the dialog only if Configs.isLogin returns true for request code 200;
     * the reload button fetches page 1 again.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == com.example.community.R.id.view_input) {
            if (Configs.isLogin(getActivity(), 200)) {
                comment();
            }
        }else if (vId == com.example.community.R.id.tv_reload) {
            refreshData(false);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picked image paths arrive with request code CommentDialog.REQUEST_IMAGE under
        // "select_result". They are ignored when no dialog exists.
        if (dialog != null) {
            if (requestCode == CommentDialog.REQUEST_IMAGE && data != null) {
                ArrayList<String> picPath = data.getStringArrayListExtra("select_result");
                dialog.setImageList(picPath);
            }
        }
    }

    /**
     * Marks the host activity's result as OK before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        getActivity().setResult(Activity.RESULT_OK);
        super.onDestroy();
    }
}
