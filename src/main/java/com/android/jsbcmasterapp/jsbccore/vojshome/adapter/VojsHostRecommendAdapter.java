/*
 * Shows recommended entries, each a thumbnail plus a name with the search keyword highlighted.
 * Image width is a fixed share of the screen width, and its height comes from the ratio handed in
 * with the data through setData. The keyword is copied into each holder when the holder is
 * created. Tapping an item records its list position on the bean and routes it.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsHostRecommendAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    public double zoom;    //占屏幕的比例
    public double ratios;  //高宽比
    public String keyword; //搜索关键字

    public VojsHostRecommendAdapter(Context context) {
        super(context);
        // Each image is 24% of the screen width unless a caller changes the public zoom field
        // before items are bound.
        zoom = 0.24;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VojsHostRecommendLevelHolder vojsHostRecommendLevelHolder = new VojsHostRecommendLevelHolder(context, View.inflate(context, R.layout.vojs_host_recommend_item, null));
        // Copied only at creation, so a later change to keyword reaches only holders created
        // afterwards, not ones already on screen.
        vojsHostRecommendLevelHolder.keyword = keyword;
        return vojsHostRecommendLevelHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsHostRecommendLevelHolder extends VojsBaseViewHolder {
        private View itemView;
        private ItemGifColorFilterImageView vojs_host_pc;
        private TextView tv_host_name;
        private LinearLayout ll_host_recommend;
        private String imageUrl;

        public VojsHostRecommendLevelHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            vojs_host_pc = (ItemGifColorFilterImageView) getView(itemView, R.id.vojs_host_pc);
            tv_host_name = (TextView) getView(itemView, R.id.tv_host_name);
            ll_host_recommend = (LinearLayout) getView(itemView, Res.getWidgetID("ll_host_recommend"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            searchKey(tv_host_name, bean.title, keyword);
            // The first thumbnail is the image; with no thumbnails the field is set to an empty
            // string instead of keeping the URL from the row this holder showed before.
            if (bean != null && bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                imageUrl = bean.thumbnailsJson.get(0);
            } else {
                imageUrl = "";
            }
            NewsHolderUtil.showBannerImage(context, vojs_host_pc, imageUrl, true, false, "");
            // A 1080 px wide screen with zoom 0.24 gives 259.2, cast to 259 px wide; the height
            // follows from ratios.
            setViewSize(vojs_host_pc, (int) (MyApplication.width * zoom), ratios);
            // Only the last item gets 16 dp of right padding; the others are reset to zero because
            // a recycled holder keeps whatever padding it had.
            if (position == list.size() - 1) {
                ll_host_recommend.setPadding(0, 0, Utils.dip2px(context, 16), 0);
            } else {
                ll_host_recommend.setPadding(0, 0, 0, 0);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the adapter position on the bean before routing, so the route knows
                    // where in the list the tap came from.
                    bean.setPosInList(position).Route(context, bean);
                }
            });
        }
    }

    //设置view的大小
    public void setViewSize(View view, int width, double ratios) {
        // Width is set outright; height is width times ratios, so a 259 px width with ratios 1.5
        // gives 388 px, while ratios 0 leaves the layout height as it is.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        if (ratios != 0) {
            layoutParams.height = (int) (layoutParams.width * ratios);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * One ratio applies to every item; it is stored before the redraw so the first bind already
     * uses it.
     */
    public void setData(List<NewsListBean> list, double ratios) {
        this.list = list;
        this.ratios = ratios;
        notifyDataSetChanged();
    }
}
