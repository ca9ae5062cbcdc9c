/*
 * Fills a vertical header from a VojsLJBean, choosing a fallback picture and hiding the post line
 * when there is none. The views are found once in the constructor and rebound on each setData
 * call.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

/**
 * Header of a host's home: the live programme's picture, title and latest post; a tap opens it.
 */
public class HostHomeHeaderView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView post;

    public HostHomeHeaderView(Context context) {
        super(context);
        // The layout is attached to this view itself, so the three ids below must be present in
        // it.
        LayoutInflater.from(context).inflate(R.layout.vojs_host_home_header, this, true);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.vojs_host_home_padding);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        image = findViewById(R.id.vojs_host_home_image);
        title = findViewById(R.id.vojs_host_home_title);
        post = findViewById(R.id.vojs_host_home_post);
    }

    /**
     * bean must be non-null; each call overwrites all three views and the tap listener.
     */
    public void setData(final VojsLJBean bean) {
        title.setText(bean.title);
        // Picture choice: a non-empty programPhoto, otherwise the first thumbnailsJson entry,
        // otherwise null for showImage.
        String photo = !TextUtils.isEmpty(bean.programPhoto) ? bean.programPhoto
                : bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : null;
        NewsHolderUtil.showImage(getContext(), image, photo);
        // A null or empty child list hides the line, so a recycled header never shows the previous
        // bean's post.
        boolean hasPost = bean.postChildCommentList != null && !bean.postChildCommentList.isEmpty();
        post.setVisibility(hasPost ? View.VISIBLE : View.GONE);
        if (hasPost) {
            post.setText(bean.postChildCommentList.get(0).title);
        }
        // The listener is replaced on each bind, so a tap opens the bean bound last.
        setOnClickListener(v -> bean.Route(getContext(), bean));
    }
}
