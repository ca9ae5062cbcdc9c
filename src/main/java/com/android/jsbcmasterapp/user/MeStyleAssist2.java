package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** User centre style "card": the user on a card, the entries as icon grid. */
public class MeStyleAssist2 extends MeAllAssist {

    public MeStyleAssist2(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_me_style2", "me_grid_item");
    }
}
