/*
 * Wraps the view that the manager builds once from a node tree. Each refresh stores the bean,
 * reruns reloadData over the tree and then frees the root's natives.
 */
package com.android.jsbcflexmanager;

import android.content.Context;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;

public class JsbcFlexViewHolder extends BaseViewHolder {


    JsbcFlexManager manager;
    JsbcFlexNode node;
    public JsbcFlexViewHolder(Context context, JsbcFlexManager jsbcFlexManager, JsbcFlexNode holderNode) {
        super(context, jsbcFlexManager.createViewFromItemViewType(holderNode));
        this.manager = jsbcFlexManager;
        this.node = holderNode;

    }

    @Override
    public void refreshUi(int pos, BaseBean bean) {
        // reloadData never sets the bean in dataKey mode, so it is stored on the root first.
        node.bean =bean;
    manager.reloadData(node,bean);
    node.freeNatives();
    }
}
