/*
 * Builds the panel's content in code, with no layout file. onCreate stacks five text rows in a
 * vertical LinearLayout, and each row calls one IFunctionDialog method or report(). Every row
 * dismisses the panel before it runs its action. The collect label follows isFavourite, and the
 * font-size row calls listener.loadWebContent.
 */
package com.android.jsbcmasterapp.newsdetail.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.listeners.IFunctionDialog;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

/**
 * Function panel of the article page: read aloud, collect, back to top, font size and report.
 * Report opens the report module (article type 4001) when the app has one; its bean is kept in
 * reportBean for the result.
 */
public class FunctionDialog extends UpPopBottomDialog {

    /**
     * Assigned only when report() actually routes, and stays null otherwise. Code that reads it
     * after the panel closes can therefore tell whether the report module was opened.
     */
    public NewsListBean reportBean;
    private final int type;
    /**
     * A value of 1 shows "取消收藏"; any other value shows "收藏".
     */
    private final int isFavourite;
    private final IFunctionDialog listener;
    private final NewsListBean bean;

    public FunctionDialog(Context context, int type, int isFavourite, IFunctionDialog listener, NewsListBean bean) {
        super(context);
        this.type = type;
        this.isFavourite = isFavourite;
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        addItem(root, "朗读", v -> listener.playNews());
        addItem(root, isFavourite == 1 ? "取消收藏" : "收藏", v -> listener.favNews());
        addItem(root, "回到顶部", v -> listener.scollToTop());
        addItem(root, "字体大小", v -> listener.loadWebContent());
        addItem(root, "举报", v -> report());
        setContentView(root);
    }

    private void addItem(LinearLayout root, String text, View.OnClickListener clickListener) {
        TextView item = new TextView(getContext());
        // 14dp is converted to pixels for the screen density and applied to all four sides.
        int pad = Utils.dip2px(getContext(), 14);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        // dismiss runs first, so the panel is already closing when the action starts another
        // screen.
        item.setOnClickListener(v -> {
            dismiss();
            clickListener.onClick(v);
        });
        root.addView(item);
    }

    private void report() {
        // When there is no report module for type 4001, no article, or no Activity context, a tap
        // on this row only closes the panel.
        NewsListBean report = TypeUtils.getBean(4001, true);
        if (report != null && bean != null && getContext() instanceof Activity) {
            reportBean = report;
            // The module's bean routes with the current article as its target.
            report.Route(getContext(), bean);
        }
    }
}
