/*
 * Shows search results for live interactive programs as a list of rows, each with the search key
 * highlighted in blue. The caller sets key and passes the results to setData, which stores the
 * list and redraws the view. onBindViewHolder then hands each bean to the inner holder's
 * refreshUi. The holder fills the host and time, FM, title and topic fields through the outer
 * searchKey, and a tap on the row opens the program's post list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsSearchRecommendLiveInteractiveAdapter extends BaseViewHolderAdapter {
    /**
     * Read for the row count and for binding, and a null list counts as zero rows. Replace it
     * through setData so the view is notified.
     */
    public List<VojsLJBean> list;
    /**
     * The search text highlighted in every row. When it is empty or null, rows show plain text.
     * Rows pick up a changed key only when they are rebound.
     */
    public String key;

    public VojsSearchRecommendLiveInteractiveAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout parameters of the item layout's root
        // are not applied from a parent at this point.
        return new VojsSearchLiveInteractiveAdapterHolder(context, View.inflate(context, com.android.jsbcmasterapp.jsbccore.R.layout.vojs_search_live_interactive_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is below getItemCount, so list is non-null whenever this runs.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsSearchLiveInteractiveAdapterHolder extends BaseViewHolder {
        private View item;
        private TextView vojs_live_channel, vojs_live_fm, vojs_living_channel, vojs_type, vojs_host_time,vojs_live_title;

        public VojsSearchLiveInteractiveAdapterHolder(Context context, View itemView) {
            super(context, itemView);
            item = itemView;
            vojs_live_channel = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_live_channel);
            vojs_live_fm = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_live_fm);
            vojs_living_channel = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_living_channel);
            vojs_type = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_type);
            vojs_host_time = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_host_time);
            vojs_live_title = (TextView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_live_title);
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            VojsLJBean liveBean = (VojsLJBean) bean;
            if (liveBean != null) {
                String hostNames = "";
                if (liveBean.host != null && liveBean.host.size() > 0) {
                    // Host names are joined with commas and no trailing comma. Hosts A, B and C
                    // give "A,B,C", a single host gives "A", and no hosts leave the string empty.
                    for (int i = 0; i < liveBean.host.size(); i++) {
                        if (i != liveBean.host.size() - 1) {
                            hostNames = hostNames + liveBean.host.get(i).name + ",";
                        } else {
                            hostNames = hostNames + liveBean.host.get(i).name;
                        }
                    }
                }
                // startDate is formatted as year/month/day hour:minute and followed by the host
                // label and the joined names. The key is highlighted across the whole line.
                searchKey(vojs_host_time, Utils.changeTimestamp2Date(String.valueOf(liveBean.startDate), "yyyy/MM/dd HH:mm") + " 主持人：" + hostNames, key);
                // Without channelData the FM label is cleared on this bind.
                if (liveBean.channelData != null)
                    vojs_live_fm.setText(liveBean.channelData.channelFm);
                else
                    vojs_live_fm.setText("");
                // The bean's title goes into the channel view and collectTopic goes into the title
                // view, both highlighted.
                searchKey(vojs_living_channel, liveBean.title, key);
                searchKey(vojs_live_title, liveBean.collectTopic, key);
            }
            // The type label reflects only the first post's postType. It is hidden when the
            // program has no posts.
            if (liveBean.wxLiveProgramPostList != null && liveBean.wxLiveProgramPostList.size() > 0) {
                vojs_type.setVisibility(View.VISIBLE);
                DictionaryValues.initPostType(context, liveBean.wxLiveProgramPostList.get(0).postType, vojs_type, false);
            } else {
                vojs_type.setVisibility(View.GONE);
            }
            // Each bind replaces the listener, so a tap always opens the post list for the bean
            // that was bound last.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(liveBean.id));
                    bundle.putString("title", liveBean.title);
                    // The program id and title are passed to the post list fragment together with
                    // a fixed type of 1.
                    bundle.putInt("type", 1);
                    FragmentDisplayActivity.start(context, "com.vojs.broadcast.interaction.fragments.PostListOfProgramFragment", bundle, true);
                }
            });
        }
    }

    /**
     * When both string and key are non-empty, KeyWordUtil colors matches of key in string with
     * #276ADF. Otherwise the string is set unchanged, and this branch also handles a null string.
     */
    public void searchKey(TextView text_view, String string, String key) {
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(key)) {
            SpannableString ss = KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), string, key);
            text_view.setText(ss);
        } else
            text_view.setText(string);
    }

    /**
     * Replaces the whole list and redraws every row. The list reference is stored as given, so
     * later changes made to it need another notify call.
     */
    public void setData(List<VojsLJBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
