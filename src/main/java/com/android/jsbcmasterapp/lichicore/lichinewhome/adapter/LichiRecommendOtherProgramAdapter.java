/*
 * Shows image tiles for a news list whose layout depends on nodeType, a public field the caller
 * sets. nodeType 307 shows every item, and any other value shows at most four. Each bind loads the
 * first thumbnail with rounded corners and shows the title only for nodeType 4. It resizes the
 * outer container and the image with the same width and height formulas, so the image matches its
 * container. A tap routes to the item.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * 荔枝首页其他类型
 */
public class LichiRecommendOtherProgramAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    /**
     * Read by getItemCount and on every bind, so changing it takes effect only after the next
     * notifyDataSetChanged.
     */
    public int nodeType;

    public LichiRecommendOtherProgramAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiRecommendHotAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.lichi_recommend_other_program_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        // Type 307 returns the full list and every other type is capped: 10 items give 4 rows, 3
        // items give 3.
        switch (nodeType) {
            case 307:
                return list.size();
            default:
                return list.size() >= 4 ? 4 : list.size();
        }
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //根据nodeType设置外层布局宽高和边距
    public void setViewSize(View view, int nodeType, int position) {
        // The container's parent must be a LinearLayout, because the params are cast to
        // LinearLayout.LayoutParams; the margins below rely on that type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Types 2 and 309 give two tiles across. The screen width minus 45dp is halved, and the
        // height follows a 165:50 ratio. If 45dp converts to 135 px on a 1080 px screen, the width
        // is (1080-135)/2 = 472 and the height is 472*50/165 = 143.
        if (nodeType == 2 || nodeType == 309) {
            params.width = (MyApplication.width - Utils.dip2px(context, 45)) / 2;
            params.height = (int) (params.width * 50 * 1.0 / 165);
        } else if (nodeType == 4) {
            // Type 4 gives four tall tiles. Each is the screen width minus 95dp, divided by four,
            // with height at a 70:125 ratio. The first tile gets a 25dp left margin and the rest
            // get 15dp.
            params.width = (MyApplication.width - Utils.dip2px(context, 95)) / 4;
            params.height = (int) (params.width * 125 * 1.0 / 70);
            params.setMargins(Utils.dip2px(context, position == 0 ? 25 : 15), 0, 0, 0);
        }else {
            // Any other type gives square tiles at 102/375 of the screen width, each with a 15dp
            // left margin. For example, 1080*102/375 = 293.76, cut to 293.
            params.width = (int) (MyApplication.width * 102 * 1.0 / 375);
            params.height = params.width;
            params.setMargins(Utils.dip2px(context, 15), 0, 0, 0);
        }
        view.setLayoutParams(params);
    }

    public void setImgaeViewSize(View view, int nodeType, int position) {
        // Uses the same size formulas as setViewSize but sets no margins, and position is not
        // read. The image must sit in a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (nodeType == 2 || nodeType == 309) {
            params.width = (MyApplication.width - Utils.dip2px(context, 45)) / 2;
            params.height = (int) (params.width * 50 * 1.0 / 165);
        } else if (nodeType == 4) {
            params.width = (MyApplication.width - Utils.dip2px(context, 95)) / 4;
            params.height = (int) (params.width * 125 * 1.0 / 70);
        } else {
            params.width = (int) (MyApplication.width * 102 * 1.0 / 375);
            params.height = params.width;
        }
        view.setLayoutParams(params);
    }

    class LichiRecommendHotAdapterViewHolder extends BaseViewHolder {
        TextView tv_title;  // 标题
        ImageView lichi_news_image;  // 图片
        RelativeLayout rl_lichi_news_image;

        public LichiRecommendHotAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            lichi_news_image = (ImageView) getView(itemView, Res.getWidgetID("lichi_news_image"));
            rl_lichi_news_image = (RelativeLayout) getView(itemView, Res.getWidgetID("rl_lichi_news_image"));
            tv_title = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final NewsListBean data = (NewsListBean) bean;

            tv_title.setText(data.title);
            // Titles appear only for type 4, the tall-tile layout; every other type shows the
            // image alone.
            tv_title.setVisibility(nodeType == 4 ? View.VISIBLE : View.GONE);

            NewsHolderUtil.showCircleImage(context, lichi_news_image, data.getThumbnailsJson(0), Utils.dip2px(context, LichiUtils.corner));

            // The container is sized first and then the image, with matching formulas, so for
            // every type the image fills its container.
            setViewSize(rl_lichi_news_image, nodeType, position);
            setImgaeViewSize(lichi_news_image, nodeType, position);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.Route(context, data);
                }
            });
        }
    }

}
