/*
 * Feeds a banner carousel whose pages are grids. Each page gets a MyGridView, and on binding that
 * grid gets a CommunityGridViewAdapter over that page's slice of circlesList, five columns by ten
 * items. Tapping a cell calls Route on the tapped item. The data argument of onBindView is not
 * read; page contents come from circlesList alone.
 */
package com.example.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.MyGridView;
import com.example.community.adapter.holder.CommunityBannerViewHolder;
import com.example.community.model.CirclesBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

//适配器的泛型 指定了使用哪一个bean
public class CommunityMyBannerAdapter extends BannerAdapter<NewsListBean, CommunityBannerViewHolder> {

    private Context mContext;
    private List<CirclesBean> circlesList;

    public CommunityMyBannerAdapter(List<NewsListBean> datas, Context context, List<CirclesBean> _list) {
        //设置数据
        super(datas);
        mContext = context;
        circlesList = _list;
    }

    //生成holder(每页的数据)
    @Override
    public CommunityBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        MyGridView view = new MyGridView(mContext);
        view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        view.setFocusable(false);
        // -1 is MATCH_PARENT in both directions, so the grid fills the banner page.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new CommunityBannerViewHolder(view);
    }

    @Override
    public void onBindView(CommunityBannerViewHolder holder, NewsListBean data, int position, int size) {
        // position is the banner page index, so page 0 shows circles 0 to 9 and page 1 shows 10 to
        // 19. A fresh grid adapter and listener replace the old ones on every bind.
        CommunityGridViewAdapter adapter = new CommunityGridViewAdapter(mContext, circlesList, position, 5, 10);
        holder.view.setNumColumns(5);
        holder.view.setAdapter(adapter);

        adapter.setItemClickListener(new CommunityGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, NewsListBean data) {
                data.Route(mContext,data);
            }
        });
    }
}
