/*
 * Shows a fixed number of live-interaction cells per row. The three-argument constructor inflates
 * listnum copies of a cell layout into rl_items, and refreshUi maps the row position to a window
 * of the shared list given through setListBeans. setListBeans must be called before refreshUi,
 * because refreshUi reads that list's size. Each cell shows an avatar, a shortened title, the
 * channel name and an interaction status. A tap turns the cell's VojsLJBean into a new
 * NewsListBean, which is then routed.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;

import java.util.List;

public class VojsLiveNewsTypeViewHolder extends BaseViewHolder {

    private ItemGifColorFilterImageView iconAvatar;
    private TextView itemTvTitle;
    private TextView itemTvTitleChnnel;
    private RelativeLayout rlItem;
    /**
     * Full list shared across rows; each row reads only its own window of listnum entries.
     */
    List<VojsLJBean> listBeans;
    private VojsLJBean vojsLJBean;
    /**
     * Number of cells per row, fixed at construction because the cells are inflated there.
     */
    public int listnum;
    private ViewGroup rl_items;

    public VojsLiveNewsTypeViewHolder(View convertView) {
        super(convertView);
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public VojsLiveNewsTypeViewHolder setListBeans(List<VojsLJBean> listBeans) {
        this.listBeans = listBeans;
        return this;
    }

    public VojsLiveNewsTypeViewHolder(Context context, View convertView,int listnum) {
        super(context, convertView);
        this.listnum = listnum;
        rl_items = (ViewGroup)getView(convertView, R.id.rl_items);
        // Clears any children already in the layout so that exactly listnum cells exist.
        rl_items.removeAllViews();
        for (int i = 0; i < listnum; i++) {
            View view=View.inflate(context,R.layout.vojs_live_news_type_item,null);
            rl_items.addView(view);
        }

    }


    @Override
    public void refreshUi(final int position, BaseBean bean) {
        for(int i = 0; i< rl_items.getChildCount(); i++){
            // Index into listBeans for this cell: with listnum 3, row 2 covers indexes 6, 7 and 8.
            final int pos = position * listnum +i;
            View view = rl_items.getChildAt(i);
            // Cells past the end of the list, as in a partial last row, become INVISIBLE rather
            // than GONE, so they keep their space and the row keeps its layout.
            if(pos < listBeans.size()){
                view.setVisibility(View.VISIBLE);
                final VojsLJBean liveBean = listBeans.get(pos);
                ItemGifColorFilterImageView iconAvatar  =getView(view, Res.getWidgetID("icon_avatar"));
                TextView itemTvTitle = getView(view, Res.getWidgetID("item_tv_title"));
                TextView itemTvTitleChnnel = getView(view, Res.getWidgetID("item_tv_title_chnnel"));

                View rlItem = getView(view, Res.getWidgetID("rl_item"));

                TextView tv_status = getView(view, Res.getWidgetID("tv_status"));
                // Status 1 selects the in-interaction text and background; any other value shows
                // the ended state.
                tv_status.setText(liveBean.liveBroadcastStatus == 1 ? R.string.in_interaction : R.string.interaction_end);
                tv_status.setBackgroundResource(liveBean.liveBroadcastStatus == 1 ? R.drawable.bg_in_interaction : R.drawable.bg_in_interaction_end);
                NewsHolderUtil.showCircleImage(context, iconAvatar, liveBean.programPhoto, 50, R.mipmap.img_default);

                String title = liveBean.title.toString().trim();

                // Titles longer than five characters are shortened with an ellipsis
                if(title.length() > 5){
                    // For example, a seven-character title becomes its first five characters
                    // followed by three dots.
                    title = title.substring(0,5)+"...";
                }
                itemTvTitle.setText(title);
                itemTvTitleChnnel.setText(liveBean.channelName);
                // The listener is replaced on every bind so it captures the current cell's bean.
                rlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (liveBean != null) {
                            // Builds a new bean with article type 2540 from this cell's data and
                            // routes that instead of liveBean. The numeric id is passed as a string.
                            NewsListBean newsListBean = TypeUtils.getBean(2540, false);
                            newsListBean.articleType = 2540;
                            newsListBean.globalId = String.valueOf(liveBean.id);
                            newsListBean.channelId = liveBean.channelId;
                            newsListBean.status = liveBean.liveBroadcastStatus;
                            newsListBean.Route(context, newsListBean);
                        }
                    }
                });

            }else {
                view.setVisibility(View.INVISIBLE);
            }

        }




    }
}
