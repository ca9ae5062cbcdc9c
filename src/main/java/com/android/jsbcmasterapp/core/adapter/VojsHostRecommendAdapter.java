/*
 * Binds a list of NewsListBean items into host cards, each a circular image with a name below it.
 * The adapter owns the list, the image ratio passed to setData, the zoom fraction of screen width
 * and the hideTitle flag. Each holder reads these outer fields on every bind, so a change to zoom
 * or hideTitle shows only after the rows are bound again. Items appear only after setData (or a
 * direct list assignment), since a null list counts as zero items.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsHostRecommendAdapter extends BaseViewHolderAdapter {
    public List<NewsListBean> list;
    public String keyword;
    /**
     * Fraction of MyApplication.width used as the width of both the image and the name. The holder
     * tests it against exactly 0.24, 0.373 and 0.4, so any other value takes the default branches.
     */
    public double zoom = 0.24;
    public double adapterRatio;
    public int hideTitle;

    public VojsHostRecommendAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHostRecommendLevelHolder(context, View.inflate(context, R.layout.vojs_host_recommend_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The height argument is a factor, not a size: height is width times it, truncated. Width 259
     * with factor 0.56 gives 145.
     */
    public void setViewSize(View view, int width, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = (int) (params.width * height);
        view.setLayoutParams(params);
    }

    /**
     * Replaces the list reference and the ratio together, then redraws every row with no per-item
     * diffing.
     */
    public void setData(List<NewsListBean> beans, double adapterRatio) {
        list = beans;
        this.adapterRatio = adapterRatio;
        notifyDataSetChanged();
    }

    public class VojsHostRecommendLevelHolder extends BaseViewHolder {

        private View itemView;

        private ImageView vojs_host_pc;
        private TextView tv_host_name;
        private LinearLayout ll_host_recommend;
        private String imageUrl;

        public VojsHostRecommendLevelHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            vojs_host_pc = (ImageView) getView(itemView, R.id.vojs_host_pc);
            tv_host_name = (TextView) getView(itemView, R.id.tv_host_name);
            ll_host_recommend = (LinearLayout) getView(itemView, Res.getWidgetID("ll_host_recommend"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            NewsListBean bean = (NewsListBean) baseBean;
            tv_host_name.setText(bean.title);
            removeLine();
            // A null bean or a null or empty thumbnail list gives an empty URL; otherwise only the
            // first thumbnail is used.
            if (bean == null || bean.thumbnailsJson == null || bean.thumbnailsJson.size() <= 0) {
                imageUrl = "";
            } else {
                imageUrl = bean.thumbnailsJson.get(0);
            }


            NewsHolderUtil.showCircleImage(context, vojs_host_pc, imageUrl, true);
            // Zoom 0.4 and 0.373 crop the image to fill its box; every other zoom stretches it
            // with FIT_XY.
            if (zoom == 0.4 || zoom == 0.373) {
                vojs_host_pc.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                vojs_host_pc.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // An adapterRatio of 0 means no ratio was supplied, so 0.56 is used. At a 1080 px
            // screen and the default zoom of 0.24, the image is 259 by 145 px.
            if (0 != adapterRatio) {
                setViewSize(vojs_host_pc, (int) (MyApplication.width * zoom), adapterRatio);
            } else {
                setViewSize(vojs_host_pc, (int) (MyApplication.width * zoom), 0.56);
            }

            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) tv_host_name.getLayoutParams();
            textParams.setMargins(0, Utils.dip2px(context, 5), 0, 0);
            textParams.width = (int) (MyApplication.width * zoom);
            textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_host_name.setLayoutParams(textParams);

            // Zoom 0.24 and 0.373 get one centered bold line. Other values get up to two
            // left-aligned lines with no ellipsis.
            if (zoom == 0.24 || zoom == 0.373) {
                tv_host_name.setMaxLines(1);
                tv_host_name.setGravity(Gravity.CENTER);
                tv_host_name.getPaint().setFakeBoldText(true);
            } else {
                tv_host_name.setMaxLines(2);
                tv_host_name.setGravity(Gravity.LEFT);
                tv_host_name.setEllipsize(null);
            }


            // A hideTitle of 1 gives 20dp top padding; any other value gives 15dp.
            if (hideTitle == 1) {
                ll_host_recommend.setPadding(0, Utils.dip2px(context, 20), 0, 0);
            } else {
                ll_host_recommend.setPadding(0, Utils.dip2px(context, 15), 0, 0);
            }

            // The listener captures this bind's bean and position and is replaced on each rebind.
            // setPosInList stores the position before Route runs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setPosInList(position).Route(context, bean);
                }


            });
        }
    }
}
