/*
 * Hosts the public-services screen and hands its layout to a helper chosen by the module's
 * configured style. onCreateView reads the arguments, picks the helper and passes it the settings.
 * The shared top bar is hidden while the view is built, then shown or hidden in onViewCreated
 * according to isShowTop.
 */
package com.android.jsbcmasterapp.pubservices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ModuleConfig;

public class PublicServiceFragment extends BaseFragment {

    private String id;
    private boolean isShowTop;
    private boolean isFromActivity;
    public boolean isDalanjing;
    private String title;

    private PublicServiceAllAssist assist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Arguments must be set, or this throws NullPointerException; a missing boolean key reads
        // as false.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        isShowTop = bundle.getBoolean("isShowTop");
        isFromActivity = bundle.getBoolean("isFromActivity");
        isDalanjing = bundle.getBoolean("isDalanjing");
        title = bundle.getString("title");

        if (TextUtils.isEmpty(moduleName)) {
            moduleName = "pubservices";
        }
        if (linear_bar != null) {
            linear_bar.setVisibility(View.GONE);
        }

        // modulesMap must hold an entry for moduleName, or getStyle is called on null.
        style_2 = ModuleConfig.modulesMap.get(moduleName).getStyle();
        switch (style_2) {

            // "sidenav" selects the colour helper. "default" and any other style string fall
            // through to the default helper.
            case "default":
            default:
                assist = new
                        PublicServiceDefaultAssist(this);
                break;
            case "sidenav":
                assist = new
                        PublicServiceColorAssist(this);
                break;
        }
        // setData must run before the helper's onCreateView, which builds the view from these
        // values.
        assist.setData(id, isShowTop, title, isFromActivity, isDalanjing);

        return assist.onCreateView(inflater, container);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (linear_bar != null) {
            if (isShowTop) {
                linear_bar.setVisibility(View.VISIBLE);
            } else {
                linear_bar.setVisibility(View.GONE);
            }
        }
    }
}
