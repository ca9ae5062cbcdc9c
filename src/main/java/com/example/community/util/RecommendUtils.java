/*
 * Static helpers that fill the views of a post row from a CommunityListBean. recommendTopView and
 * recommendFallsBottomView share setHeader and setContent, and recommendBottomView and
 * recommendFallsBottomView share setLikeCount. The topic label is hidden when isTopic is set or
 * the title is empty. setContent decides whether to offer "全文" from a character count and attaches
 * a toggle that switches between the cut and the full text.
 */
package com.example.community.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.bumptech.glide.Glide;
import com.example.community.model.CommunityListBean;

/**
 * Fills the common parts of a post row: author, time and text on top (the text cut to maxLines
 * with a "全文" toggle), place, topic, comment and like counts below.
 */
public class RecommendUtils {
    /**
     * About this many characters fill one line of a post's text.
     */
    private static final int LINE_CHARS = 20;

    /**
     * createTime is shown as given, without going through GetTimeAgo.
     */
    public static void recommendTopView(Context context, int maxLines, TextView tvOpen, TextView tvName, TextView tvTime,
                                        TextView tvContent, ImageView ivHeader, CommunityListBean bean) {
        tvName.setText(bean.userName);
        tvTime.setText(bean.createTime);
        setHeader(context, ivHeader, bean.userAvatar);
        setContent(maxLines, tvOpen, tvContent, bean.content);
    }

    public static void recommendBottomView(Context context, boolean isTopic, TextView tvLocation, LinearLayout llLabel,
                                           TextView tvLabel, TextView tvCommentCount, TextView tvLikeCount, CommunityListBean bean) {
        // A null or empty position hides the place line.
        if (TextUtils.isEmpty(bean.position)) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(bean.position);
        }
        // On a topic's own page the topic label is left out.
        if (isTopic || TextUtils.isEmpty(bean.title)) {
            llLabel.setVisibility(View.GONE);
        } else {
            llLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(bean.title);
        }
        tvCommentCount.setText(String.valueOf(bean.commentCount));
        setLikeCount(context, tvLikeCount, bean);
    }

    /**
     * The waterfall variant has no place or comment count, and its label is the TextView itself
     * rather than a wrapping layout.
     */
    public static void recommendFallsBottomView(Context context, int maxLines, TextView tvOpen, TextView tvLabel, TextView tvLikeCount,
                                                TextView tvContent, TextView tvName, ImageView ivHeader, boolean isTopic, CommunityListBean bean) {
        tvName.setText(bean.userName);
        setHeader(context, ivHeader, bean.userAvatar);
        setContent(maxLines, tvOpen, tvContent, bean.content);
        if (isTopic || TextUtils.isEmpty(bean.title)) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(bean.title);
        }
        setLikeCount(context, tvLikeCount, bean);
    }

    private static void setHeader(Context context, ImageView ivHeader, String url) {
        // The default avatar serves both while loading and when loading fails.
        Glide.with(context).load(url).placeholder(Res.getMipMapID("user_default"))
                .error(Res.getMipMapID("user_default")).into(ivHeader);
    }

    private static void setContent(final int maxLines, final TextView tvOpen, final TextView tvContent, String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // maxLines is set on every bind, so a reused row that was expanded starts collapsed again.
        tvContent.setMaxLines(maxLines);
        // The count is an estimate from LINE_CHARS, not the laid-out lines: with maxLines 3 the
        // limit is 60, so 61 characters show the toggle and 60 do not.
        if (content != null && content.length() > maxLines * LINE_CHARS) {
            tvOpen.setVisibility(View.VISIBLE);
            tvOpen.setText("全文");
            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle's state is read from its own text, so no extra field is needed:
                    // "全文" expands to unlimited lines and the label becomes "收起", while anything
                    // else collapses back to maxLines.
                    boolean open = "全文".contentEquals(tvOpen.getText());
                    tvContent.setMaxLines(open ? Integer.MAX_VALUE : maxLines);
                    tvOpen.setText(open ? "收起" : "全文");
                }
            });
        } else {
            // For short text the toggle is only hidden; a listener from an earlier bind stays
            // attached but cannot be tapped.
            tvOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the liked heart on a like count.
     */
    public static void setLiked(Context context, TextView tvLikeCount) {
        // A null view is ignored, so callers can pass rows that have no like count.
        if (tvLikeCount != null) {
            com.android.jsbcmasterapp.utils.Utils.setDrawable(context, 0, tvLikeCount, Res.getMipMapID("icon_praised"));
        }
    }

    private static void setLikeCount(Context context, TextView tvLikeCount, CommunityListBean bean) {
        tvLikeCount.setText(String.valueOf(bean.likeCount));
        // The icon follows isLiked, so rebinding a row after a like change updates the heart as
        // well as the number.
        com.android.jsbcmasterapp.utils.Utils.setDrawable(context, 1, tvLikeCount,
                Res.getMipMapID(bean.isLiked ? "icon_praised" : "new_comm_prise"));
    }
}
