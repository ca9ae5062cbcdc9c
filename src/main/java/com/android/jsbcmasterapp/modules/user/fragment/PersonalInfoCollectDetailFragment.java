/*
 * Builds one detail screen entirely from its fragment arguments: title, an optional image,
 * optional content, purpose and scene. Glide loading the picture is the only fetch it makes. When
 * there are no arguments, an empty Bundle takes their place, so every lookup returns null and the
 * screen shows blank text with no image and no content.
 */
package com.android.jsbcmasterapp.modules.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.bumptech.glide.Glide;

/**
 * One kind of collected personal data: the title in the bar, then the picture (when "img" is set)
 * or the content, the purpose ("intent") and the usage scene ("scene") from the arguments.
 */
public class PersonalInfoCollectDetailFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("personalinfo_collect_detail_layout");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty Bundle lets the getString calls below return null instead of failing on absent
        // arguments.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        tv_title.setText(args.getString("title"));
        ImageView iv_img = view.findViewById(Res.getWidgetID("iv_img"));
        TextView tv_content = view.findViewById(Res.getWidgetID("tv_content"));
        String img = args.getString("img");
        // A null or empty URL hides the image instead of leaving a gap. Otherwise Glide loads it,
        // tied to this fragment's lifecycle.
        if (!TextUtils.isEmpty(img)) {
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(this).load(img).into(iv_img);
        } else {
            iv_img.setVisibility(View.GONE);
        }
        String content = args.getString("content");
        // Only null hides the content. An empty string keeps the view visible but blank, which
        // differs from the isEmpty check used for the image.
        tv_content.setVisibility(content == null ? View.GONE : View.VISIBLE);
        tv_content.setText(content);
        ((TextView) view.findViewById(Res.getWidgetID("tv_purpose"))).setText(args.getString("intent"));
        ((TextView) view.findViewById(Res.getWidgetID("tv_scene"))).setText(args.getString("scene"));
    }
}
