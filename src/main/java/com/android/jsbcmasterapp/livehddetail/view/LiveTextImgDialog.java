/*
 * Builds the posts panel by adding views after the content text view in its parent, rebuilding
 * them all each time the post list changes. onCreate fills the texts, then fetches the room's
 * posts through HomBiz.getGraphicInfo and replaces the list; addNewMsg prepends a single post.
 * Each post becomes a text view plus a media box drawn by GraphicFragment.showMedia. The panel
 * keeps a reference to the one video it started, so starting another, rebuilding the list or
 * stopping the dialog stops the previous one first.
 */
package com.android.jsbcmasterapp.livehddetail.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.livehddetail.fragment.GraphicFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * The graphic live posts of the portrait live in a panel at the bottom: the description and the
 * posts' texts, pictures and videos, newest first, loaded when the panel opens; posts the room
 * sends go on top. A tap on a video's cover plays it in the post (the room's stream pauses); it
 * stops when the panel closes.
 */
public class LiveTextImgDialog extends Dialog {

    /**
     * Set by the chained setters before the first show(); onCreate reads them for the title, the
     * description and the request.
     */
    private String globalId, roomId, textLiveDesc, title;
    private final List<GraphicBean> posts = new ArrayList<>();
    /**
     * Stays null until onCreate runs; showPosts returns early on null, so posts added before then
     * are only stored and are drawn on the first pass.
     */
    private TextView content;
    /**
     * The single post video started from this panel, or null when none is playing.
     */
    private IjkVideoView playing;

    public LiveTextImgDialog(Context context) {
        super(context);
    }

    public LiveTextImgDialog setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public LiveTextImgDialog setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public LiveTextImgDialog setTextLiveDesc(String textLiveDesc) {
        this.textLiveDesc = textLiveDesc;
        return this;
    }

    public LiveTextImgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_panel_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("panel_title_tv"))).setText(title);
        content = findViewById(Res.getWidgetID("panel_content_tv"));
        showPosts();
        findViewById(Res.getWidgetID("panel_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The callback replaces the whole list; a null data keeps the posts already shown.
        HomBiz.getInstance().getGraphicInfo(getContext(), roomId, globalId, 0, new OnHttpRequestListListener<GraphicBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<GraphicBean> data) {
                if (data != null) {
                    posts.clear();
                    posts.addAll(data);
                    showPosts();
                }
            }
        });
    }

    /** A graphic post that the room sent (its "message" holds the post); it goes on top. */
    public void addNewMsg(String response) {
        try {
            // Input that is not JSON, or a message that does not parse, ends in the catch and the
            // post is dropped; a null bean is skipped as well.
            String message = JsonUtils.validStringIsNull(new JSONObject(response), "message");
            GraphicBean bean = HomBiz.gson.fromJson(message, GraphicBean.class);
            if (bean != null) {
                // Index 0 keeps the list newest first, the same order the fetched list is shown
                // in.
                posts.add(0, bean);
                showPosts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every post on each call, so the cost grows with the number of posts.
     */
    private void showPosts() {
        if (content == null) {
            return;
        }
        content.setText(TextUtils.isEmpty(textLiveDesc) ? "" : textLiveDesc);
        // The old video views are removed just below, so the playing one is stopped first;
        // otherwise it would keep playing while detached, and playing would still point at it.
        stopVideo();
        // each post: its texts, then its pictures and videos
        ViewGroup layout = (ViewGroup) content.getParent();
        // Keeps only the first child, which this code treats as the description view, and drops
        // every view the previous pass added; when that child is the only one, the count to remove
        // is 0.
        layout.removeViews(1, layout.getChildCount() - 1);
        for (GraphicBean bean : posts) {
            // A post with no contentJson gets neither a text view nor a media box.
            if (bean.contentJson == null) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (GraphicDetailBean detail : bean.contentJson) {
                if (!TextUtils.isEmpty(detail.content)) {
                    // Entries with empty content are skipped and a newline goes only between
                    // lines: nickName "A" with contents "x", "" and "y" gives "A：x\nA：y".
                    text.append(text.length() > 0 ? "\n" : "").append(bean.nickName).append("：").append(detail.content);
                }
            }
            TextView post = new TextView(getContext());
            // Copies the description's colour states so the post texts match it.
            post.setTextColor(content.getTextColors());
            post.setText(text);
            layout.addView(post);
            LinearLayout media = new LinearLayout(getContext());
            media.setOrientation(LinearLayout.VERTICAL);
            layout.addView(media);
            GraphicFragment.showMedia(media, bean.contentJson, new GraphicFragment.OnVideoPlayListener() {
                @Override
                public void onVideoPlay(IjkVideoView video) {
                    // Stops the previous video before recording the new one, so no more than one
                    // video started here is tracked.
                    stopVideo();
                    playing = video;
                }
            });
        }
    }

    /**
     * Stops playback, brings the cover back through GraphicFragment.stopVideo and forgets the
     * video; does nothing when none is playing.
     */
    private void stopVideo() {
        if (playing != null) {
            GraphicFragment.stopVideo(playing);
            playing = null;
        }
    }

    @Override
    protected void onStop() {
        // onStop runs when the dialog is dismissed, so closing the panel stops the video.
        stopVideo();
        super.onStop();
    }
}
