/*
 * Binds the '视频直播' section of search results: a fixed title and background bar over a vertical
 * list of the section's articles, with a header tap opening the section's common page. The search
 * key reaches the adapter once, in the constructor, and the adapter then gets new article data on
 * each bind.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsVideoLiveAlbumAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * Description  自定义搜索直播视频
 */
public class VojsSearchLiveVideoHolder extends BaseViewHolder {

    private TextView vojs_tv_title;
    private View vojs_view_bg;
    private RelativeLayout vojs_rl_enter;
    private RecyclerView vojs_hot_activity_recyclerView;
    private VojsVideoLiveAlbumAdapter vojsVideoLiveAlbumAdapter;
    private int showtype;
    /**
     * Set from the constructor; assigning it later does not change the key the adapter already
     * holds, since only the reference was copied.
     */
    public String key;


    public VojsSearchLiveVideoHolder(Context context, View view, String key) {
        super(context, view);
        showtype = showtype;
        this.key = key;
        vojs_tv_title = getView(view, R.id.vojs_tv_title);
        vojs_view_bg = getView(view, R.id.vojs_view_bg);
        vojs_rl_enter = getView(view, R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = getView(view, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojsVideoLiveAlbumAdapter = new VojsVideoLiveAlbumAdapter(context);
        // Set before the adapter is attached so the key is in place for the first bind.
        vojsVideoLiveAlbumAdapter.key = key;
        vojs_hot_activity_recyclerView.setAdapter(vojsVideoLiveAlbumAdapter);
    }

    @Override
    public void refreshUi(int position, BaseBean item) {
        // A null item throws at the articles access, and an item that is not a ChildListBean
        // throws at the cast.
        final ChildListBean navChildBean = (ChildListBean) item;
        vojs_tv_title.setText("视频直播");
        vojsVideoLiveAlbumAdapter.setData(navChildBean.articles);
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        // Taken after the title is set so the bar follows the current text.
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
        vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", navChildBean.navInfo);
                // navInfo goes as the 'data' extra without a null check, so a missing section info
                // is passed as null.
                FragmentDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", bundle, true);
            }
        });
    }
}
