package com.android.jsbcmasterapp.pubservices;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Base of the public service styles: loads the service groups of the node (PUBLIC_SERVICE) and
 * shows each entry with its icon and name; a tap opens the entry's page. A style only chooses the
 * page layout and how the groups are laid out.
 */
public abstract class PublicServiceAllAssist {
    protected PublicServiceFragment fragment;
    protected String id;
    protected boolean isShowTop;
    protected String title;
    protected boolean isFromActivity;
    protected boolean isDalanjing;
    protected LayoutInflater inflater;
    protected TextView tv_no_data;
    /** The groups of the last answer: each holds its entries in childList. */
    public ArrayList<NewsListBean> groups = new ArrayList<>();

    public PublicServiceAllAssist(PublicServiceFragment fragment) {
        this.fragment = fragment;
    }

    public void setData(String id, boolean isShowTop, String title, boolean isFromActivity, boolean isDalanjing) {
        this.id = id;
        this.isShowTop = isShowTop;
        this.title = title;
        this.isFromActivity = isFromActivity;
        this.isDalanjing = isDalanjing;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /** Inflates the page, shows the title and starts loading the groups. */
    protected View createView(LayoutInflater inflater, ViewGroup container, String layout) {
        this.inflater = inflater;
        View view = inflater.inflate(Res.getLayoutID(layout), container, false);
        TextView tv_title = view.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(title);
        tv_title.setVisibility(isShowTop && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        tv_no_data = view.findViewById(Res.getWidgetID("tv_no_data"));
        initViews(view);
        loadData();
        return view;
    }

    protected abstract void initViews(View view);

    /** Shows the groups of a successful answer. */
    protected abstract void showGroups(ArrayList<NewsListBean> groups);

    public void loadData() {
        HomBiz.getInstance().obtainPublicServiceNews(fragment.getActivity(), id, new OnHttpRequestListener<NavChildBean>() {
            @Override
            public void onResult(int code, String msg, NavChildBean data) {
                if (fragment.getActivity() == null) {
                    return;
                }
                groups.clear();
                if (data != null) {
                    // Menu entries, when the node has any, come first as a group of their own.
                    if (data.menuList != null && !data.menuList.isEmpty()) {
                        NewsListBean menu = new NewsListBean();
                        menu.childList = data.menuList;
                        groups.add(menu);
                    }
                    if (data.childrenNav != null) {
                        groups.addAll(data.childrenNav);
                    }
                }
                tv_no_data.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                showGroups(groups);
            }
        });
    }

    /** Fills parent with the entries of a group, columns to a row. */
    protected void addEntries(LinearLayout parent, ArrayList<NewsListBean> entries, int columns) {
        parent.removeAllViews();
        if (entries == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < entries.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(row);
            }
            final NewsListBean bean = entries.get(i);
            View item = inflater.inflate(Res.getLayoutID("item_public_service"), row, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            item.setLayoutParams(params);
            ((TextView) item.findViewById(Res.getWidgetID("tv_name"))).setText(bean.title);
            ImageView icon = item.findViewById(Res.getWidgetID("iv_icon"));
            String pic = bean.getThumbnailsJson(0);
            if (!TextUtils.isEmpty(pic)) {
                Glide.with(fragment).load(pic).placeholder(Res.getDrawableID("public_service_icon")).into(icon);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.Route(fragment.getActivity(), bean);
                }
            });
            row.addView(item);
        }
        // The last row keeps its cells as wide as the others.
        while (row != null && row.getChildCount() % columns != 0) {
            View filler = new View(parent.getContext());
            row.addView(filler, new LinearLayout.LayoutParams(0, 1, 1));
        }
    }
}
