package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** User centre style "grid": the entries as icon grid below a floating header. */
public class MeFloatAssist extends MeAllAssist {

    public MeFloatAssist(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_me_float", "me_grid_item");
    }
}
