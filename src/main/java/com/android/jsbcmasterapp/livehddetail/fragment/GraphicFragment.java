package com.android.jsbcmasterapp.livehddetail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;

/**
 * 图文直播: the room's graphic posts (newest first) under the room's description, with their
 * pictures and videos. A post that the room sends while the page is open goes on top. A tap on a
 * video's cover plays it in the post, a tap on the video takes it full screen and back. Message 0
 * of the static handler stops a post's video.
 */
public class GraphicFragment extends BaseFragment {

    public static Handler handler;
    public String roomId;
    public String globalId;
    public String textLiveDesc;
    /** True while a post's video plays; list_fullscreen while it fills the screen. */
    public boolean isPlaying;
    public boolean list_fullscreen;
    /** The post video playing, and the post's box that its frame leaves while full screen. */
    private IjkVideoView playing;
    private ViewGroup playingBox;
    private int playingIndex;
    private ViewGroup.LayoutParams playingParams;

    /** Told of the video of a post that starts playing. */
    public interface OnVideoPlayListener {
        void onVideoPlay(IjkVideoView video);
    }

    private final List<GraphicBean> list = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.getLayoutID("graphic_live_layout"), container, false);
        TextView desc = view.findViewById(Res.getWidgetID("graphic_desc_tv"));
        desc.setText(textLiveDesc);
        desc.setVisibility(TextUtils.isEmpty(textLiveDesc) ? View.GONE : View.VISIBLE);
        RecyclerView listView = view.findViewById(Res.getWidgetID("graphic_listview"));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(Res.getLayoutID("graphic_live_item"), parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                GraphicBean bean = list.get(position);
                ((TextView) holder.itemView.findViewById(Res.getWidgetID("graphic_name_tv"))).setText(bean.nickName);
                StringBuilder text = new StringBuilder();
                if (bean.contentJson != null) {
                    for (GraphicDetailBean detail : bean.contentJson) {
                        if (!TextUtils.isEmpty(detail.content)) {
                            if (text.length() > 0) {
                                text.append('\n');
                            }
                            text.append(detail.content);
                        }
                    }
                }
                ((TextView) holder.itemView.findViewById(Res.getWidgetID("graphic_content_tv"))).setText(text);
                LinearLayout media = holder.itemView.findViewById(Res.getWidgetID("graphic_media_layout"));
                if (playing != null && playingBox == media) {
                    stopVideo();
                }
                showMedia(media, bean.contentJson, new OnVideoPlayListener() {
                    @Override
                    public void onVideoPlay(IjkVideoView video) {
                        stopVideo();
                        playing = video;
                        playingBox = (ViewGroup) video.getParent().getParent();
                        isPlaying = true;
                        video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeScreen();
                            }
                        });
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        listView.setAdapter(adapter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    stopVideo();
                }
                super.handleMessage(msg);
            }
        };
        HomBiz.getInstance().getGraphicInfo(getActivity(), roomId, globalId, 0, new OnHttpRequestListListener<GraphicBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<GraphicBean> data) {
                if (data != null && adapter != null) {
                    list.clear();
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    /** A graphic post that the room sent: its "message" holds the post. */
    public void addNewMsg(String response) {
        try {
            String message = JsonUtils.validStringIsNull(new JSONObject(response), "message");
            GraphicBean bean = HomBiz.gson.fromJson(message, GraphicBean.class);
            if (bean != null) {
                list.add(0, bean);
                if (adapter != null) {
                    adapter.notifyItemInserted(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Leaves or enters the full-screen video of a post: its frame moves to the whole window and back. */
    public void changeScreen() {
        list_fullscreen = !list_fullscreen;
        if (playing == null || getActivity() == null) {
            return;
        }
        View frame = (View) playing.getParent();
        if (list_fullscreen) {
            playingIndex = playingBox.indexOfChild(frame);
            playingParams = frame.getLayoutParams();
        }
        ((ViewGroup) frame.getParent()).removeView(frame);
        if (list_fullscreen) {
            ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(frame,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            playingBox.addView(frame, playingIndex, playingParams);
        }
    }

    /** Stops the post video playing, out of full screen, and shows its cover again. */
    private void stopVideo() {
        if (playing != null) {
            if (list_fullscreen) {
                changeScreen();
            }
            stopVideo(playing);
            playing = null;
        }
        isPlaying = false;
        list_fullscreen = false;
    }

    /** Stops a post's video and puts its cover back over it. */
    public static void stopVideo(IjkVideoView video) {
        video.stopPlayback();
        showVideo(video, false);
    }

    /** Shows a post's video in its frame with the cover and label hidden, or the other way round. */
    private static void showVideo(View video, boolean shown) {
        ViewGroup frame = (ViewGroup) video.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            frame.getChildAt(i).setVisibility((frame.getChildAt(i) == video) == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draws a post's pictures (type 1, scaled from their width and height to the box's width) and
     * its videos' covers (type 2) into box. A tap on a cover plays the video in its place, pauses
     * the room's stream (action 116 of the graphic live video broadcast) and tells listener.
     */
    public static void showMedia(LinearLayout box, List<GraphicDetailBean> items, final OnVideoPlayListener listener) {
        box.removeAllViews();
        if (items == null) {
            return;
        }
        final Context context = box.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels - Utils.dip2px(context, 24);
        for (final GraphicDetailBean item : items) {
            if (item.type == 1 && !TextUtils.isEmpty(item.imgUrl)) {
                ImageView picture = new ImageView(context);
                picture.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, item.width > 0 && item.height > 0
                        ? width * item.height / item.width : ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = Utils.dip2px(context, 4);
                box.addView(picture, params);
                Glide.with(context).load(item.imgUrl).into(picture);
            } else if (item.type == 2 && !TextUtils.isEmpty(item.playUrl)) {
                final ViewGroup frame = (ViewGroup) LayoutInflater.from(context).inflate(Res.getLayoutID("graphic_video_item"), box, false);
                box.addView(frame);
                ImageView cover = frame.findViewById(Res.getWidgetID("graphic_cover_img"));
                Glide.with(context).load(item.playCover).into(cover);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IjkVideoView video = frame.findViewById(Res.getWidgetID("graphic_videoview"));
                        showVideo(video, true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                                new Intent("com.android.jsbcmasterapp.livehddetail.graphiclive_video_play_action").putExtra("action", 116));
                        listener.onVideoPlay(video);
                        video.setVideoPath(item.playUrl);
                        video.start();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        stopVideo();
        handler = null;
        super.onDestroy();
    }
}
