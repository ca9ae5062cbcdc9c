/*
 * Lists search results for live interaction programs. Each row shows the topic with the search key
 * highlighted, the program title, a time-and-hosts line, the channel name and a post-type badge.
 * The caller sets key and then the list through setData. Tapping a row opens that program's post
 * list through FragmentDisplayActivity.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsSearchLiveInteractiveAdapter extends BaseViewHolderAdapter {

    public List<VojsLJBean> list;
    /**
     * The search term highlighted in the topic, time line and channel name; a null or empty key
     * leaves all three as plain text.
     */
    public String key;

    public VojsSearchLiveInteractiveAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsSearchLiveInteractiveAdapterHolder(context, View.inflate(context, R.layout.vojs_search_live_interactive_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsSearchLiveInteractiveAdapterHolder extends BaseViewHolder {
        private TextView vojs_live_title;
        private TextView vojs_live_channel;
        private TextView vojs_living_channel;
        private TextView vojs_host_time;
        private View item;
        private TextView vojs_live_fm;
        private TextView vojs_type;

        public VojsSearchLiveInteractiveAdapterHolder(Context context, View itemView) {
            super(context, itemView);
            item = itemView;
            vojs_live_channel = (TextView) getView(itemView, R.id.vojs_live_channel);
            vojs_live_fm = (TextView) getView(itemView, R.id.vojs_live_fm);
            vojs_living_channel = (TextView) getView(itemView, R.id.vojs_living_channel);
            vojs_type = (TextView) getView(itemView, R.id.vojs_type);
            vojs_host_time = (TextView) getView(itemView, R.id.vojs_host_time);
            vojs_live_title = (TextView) getView(itemView, R.id.vojs_live_title);
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final VojsLJBean bean = (VojsLJBean) baseBean;
            // The highlighted topic goes into the title view, while the program title goes into
            // the channel view below.
            searchKey(vojs_live_title, bean.collectTopic, key);
            if (bean != null) {
                vojs_living_channel.setText(bean.title);
            }
            String name = "";
            // Joins host names with commas and no trailing one, so hosts A, B and C give "A,B,C";
            // with no hosts nothing follows the host label.
            if (bean.host != null && bean.host.size() > 0) {
                for (int i = 0; i < bean.host.size(); i++) {
                    if (i == bean.host.size() - 1) {
                        name += bean.host.get(i).name;
                    } else {
                        name += bean.host.get(i).name + ",";
                    }
                }
            }
            // startDate is turned into a string and formatted as yyyy/MM/dd HH:mm, then the host
            // label and names are added; the whole line is highlighted, so a key that matches a
            // host name is colored too.
            searchKey(vojs_host_time, Utils.changeTimestamp2Date(bean.startDate + "", "yyyy/MM/dd HH:mm") + " 主持人：" + name, key);

            // Without channelData the channel view is cleared.
            if (bean.channelData != null) {
                vojs_live_channel.setText(bean.channelData.channelName);
                // searchKey sets the text again, highlighted, over the plain text set just above.
                searchKey(vojs_live_channel, bean.channelData.channelName, key);
            } else {
                vojs_live_channel.setText("");
            }
            // Only the first post's type drives the badge; it is hidden when there are no posts so
            // a recycled row does not keep an old badge.
            if (bean.wxLiveProgramPostList != null && bean.wxLiveProgramPostList.size() > 0) {
                vojs_type.setVisibility(View.VISIBLE);
                DictionaryValues.initPostType(context, bean.wxLiveProgramPostList.get(0).postType, vojs_type, false);
            } else {
                vojs_type.setVisibility(View.GONE);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean != null) {
                        // The fragment is opened by its class name, with the id as a string, the
                        // program title and type 1 in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", String.valueOf(bean.id));
                        bundle.putString("title", bean.title);
                        bundle.putInt("type", 1);
                        FragmentDisplayActivity.start(context, "com.vojs.broadcast.interaction.fragments.PostListOfProgramFragment", bundle, true);
                    }
                }
            });
        }
    }

    /**
     * Colors each match of key in #276ADF through KeyWordUtil, and falls back to plain text when
     * title or key is empty.
     */
    public void searchKey(TextView vojs_live_title, String title, String key) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(key)) {
            vojs_live_title.setText(title);
        } else {
            vojs_live_title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), title, key));
        }
    }

    /**
     * Keeps the caller's list reference and redraws all rows; null gives zero rows.
     */
    public void setData(List<VojsLJBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
