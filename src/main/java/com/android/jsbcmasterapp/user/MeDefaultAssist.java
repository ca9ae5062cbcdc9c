/*
 * Default style: passes a plain page layout and list-row entries to the shared createView, which
 * builds, wires and fills the centre.
 */
package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Default user centre: the entries as a plain list. */
public class MeDefaultAssist extends MeAllAssist {

    public MeDefaultAssist(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_me_default", "me_list_item");
    }
}
