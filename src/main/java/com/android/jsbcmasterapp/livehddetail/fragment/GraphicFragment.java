package com.android.jsbcmasterapp.livehddetail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文直播: the room's graphic posts (newest first) under the room's description. A post that the
 * room sends while the page is open goes on top. Message 0 of the static handler stops a post's
 * video.
 */
public class GraphicFragment extends BaseFragment {

    public static Handler handler;
    public String roomId;
    public String globalId;
    public String textLiveDesc;
    /** True while a post's video plays; list_fullscreen while it fills the screen. */
    public boolean isPlaying;
    public boolean list_fullscreen;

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
                    isPlaying = false;
                    list_fullscreen = false;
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

    /** Leaves or enters the full-screen video of a post. */
    public void changeScreen() {
        list_fullscreen = !list_fullscreen;
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }
}
