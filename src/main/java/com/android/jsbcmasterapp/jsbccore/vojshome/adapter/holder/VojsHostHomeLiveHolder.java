/*
 * Wraps a HostHomeHeaderView as the list's row view and hands it each bound bean. The bean must be
 * a VojsLJBean, or the cast in refreshUi throws.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.HostHomeHeaderView;
import com.android.jsbcmasterapp.model.BaseBean;

/**
 * A host's live programme at the head of the home list, shown by its HostHomeHeaderView.
 */
public class VojsHostHomeLiveHolder extends VojsBaseViewHolder {
    private final HostHomeHeaderView headerView;

    public VojsHostHomeLiveHolder(Context context, HostHomeHeaderView headerView, boolean showMoreText, int start) {
        super(context, headerView);
        this.headerView = headerView;
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        // All drawing is left to the header view, and position is not used.
        headerView.setData((VojsLJBean) bean);
    }
}
