/*
 * Looks up the channel management screen's views once from the root it is given and keeps them as
 * fields; bind is the only way to make one, and getRoot returns that same root. A view missing
 * from the layout leaves its field null, since findViewById returns null when no view has the id.
 */
package com.android.jsbcmasterapp.jsbccore.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.channel.VojsDragGridView;

/**
 * Binding of activity_channel_manage: its views by id (written by hand, as the data-binding
 * compiler is not part of this build).
 */
public class ActivityChannelManageBinding {

    private final View root;
    public final ImageView imageBack;
    public final TextView finishButton;
    public final TextView edit;
    public final VojsDragGridView mGridchannel;
    public final GridView gridViewMore;

    private ActivityChannelManageBinding(View root) {
        this.root = root;
        imageBack = root.findViewById(R.id.image_back);
        finishButton = root.findViewById(R.id.finish_button);
        edit = root.findViewById(R.id.edit);
        // The view under m_gridchannel must be a VojsDragGridView, or this assignment throws
        // ClassCastException.
        mGridchannel = root.findViewById(R.id.m_gridchannel);
        gridViewMore = root.findViewById(R.id.grid_view_more);
    }

    public static ActivityChannelManageBinding bind(View root) {
        return new ActivityChannelManageBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
