package com.android.jsbcmasterapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.RedirectUtil;

/**
 * A bottom tab that is a node (its nodeType above 0), built by TabFragment with "globalId",
 * "nodeType" and "title": the node shown as a channel shows it, the fragment that
 * RedirectUtil.redirectFromNode gives for it, under the tab's title.
 */
public class CommonTabFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        standToolBarCenter();
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        return Res.getLayoutID("fragment_layout");
    }

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);
        tv_title.setText(getArguments().getString("title"));
        ChannelItem node = new ChannelItem(getArguments().getInt("nodeType"), getArguments().getInt("globalId"));
        node.name = getArguments().getString("title");
        // no article type: the node's own type picks its fragment
        node.setArticleType(-1);
        changeContent(RedirectUtil.redirectFromNode(node), Res.getWidgetID("content"));
    }
}
