package com.android.jsbcmasterapp.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** User centre style "cornerlist": the entries as a list on a rounded card. */
public class MeListStyleAssist1 extends MeAllAssist {

    public MeListStyleAssist1(UserFragment context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container, "fragment_me_list_style1", "me_list_item");
    }
}
