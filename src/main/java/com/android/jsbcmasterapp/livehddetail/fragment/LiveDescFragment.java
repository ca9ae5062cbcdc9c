/*
 * Inflates the introduction layout and puts the caller's Summary text into its single text view;
 * nothing else is loaded or refreshed.
 */
package com.android.jsbcmasterapp.livehddetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * 直播简介: the live room's introduction.
 */
public class LiveDescFragment extends BaseFragment {

    /**
     * Must be set before the view is created, since onCreateView reads it only once and a later
     * change never reaches the screen.
     */
    public String Summary;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.getLayoutID("live_desc_layout"), container, false);
        ((TextView) view.findViewById(Res.getWidgetID("live_desc_tv"))).setText(Summary);
        return view;
    }
}
