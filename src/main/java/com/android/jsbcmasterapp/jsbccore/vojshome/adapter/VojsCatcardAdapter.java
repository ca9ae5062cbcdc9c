/*
 * Lists at most three NewsListBean articles as rows, each with a rounded thumbnail, a title and a
 * source, and each tappable to route to its article. The adapter keeps the caller's list and hands
 * each row bean to VojsCatcardHo.refreshUi. refreshUi also hides the divider on the last visible
 * row by asking the outer adapter for its count. VojsCityAdapter builds one of these for each city
 * card.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.shape.ShapeRelativelayout;

import java.util.List;

public class VojsCatcardAdapter extends BaseViewHolderAdapter {
    List<NewsListBean> list;

    public VojsCatcardAdapter(Context context,List<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsCatcardHo(context,View.inflate(context, R.layout.vojs_city_view, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position,list.get(position));
    }

    @Override
    public int getItemCount() {
        // Capped at three: a list of five gives 3 rows, so positions 3 and 4 are never bound. A
        // null list gives zero rows.
        if (list== null){
            return 0;
        }else if (list.size()>3){
            return 3;
        }else {
            return list.size();
        }
    }

    public  class VojsCatcardHo extends BaseViewHolder{
        private ItemGifColorFilterImageView vojs_catcard_image;
        private TextView vojs_catcard_text,vojs_catcard_fm;
        private String imgUrl = null;
        private View ll_line,itemview;

        /**
         * Child views are looked up once here and reused across binds. The left panel is styled
         * through setBgStyle with 0, 8 dp, 1 and the grey #DEDEDE.
         */
        public VojsCatcardHo(Context context, View itemview) {
            super(context, itemview);
            ShapeRelativelayout leftLayout = (ShapeRelativelayout) getView(itemview, R.id.ll_left);
            leftLayout.setBgStyle(0,
                    Utils.dip2px(context, 8),1,
                    Color.parseColor("#DEDEDE"));
            vojs_catcard_image = (ItemGifColorFilterImageView)itemview.findViewById(R.id.vojs_catcard_image);
            vojs_catcard_text = (TextView)itemview.findViewById(R.id.vojs_catcard_text);
            vojs_catcard_fm = (TextView)itemview.findViewById(R.id.vojs_catcard_fm);
            this.itemview = itemview;
            ll_line = getView(itemview, R.id.ll_line);

        }

        /**
         * The cast requires every list element to be a NewsListBean. Example: with five articles
         * getItemCount is 3, so only position 2 has its divider made INVISIBLE.
         */
        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            // Hides the divider under the last shown entry. INVISIBLE keeps its space, so row
            // heights stay equal.
            ll_line.setVisibility(position==VojsCatcardAdapter.this.getItemCount()-1?View.INVISIBLE:View.VISIBLE);
            final NewsListBean bean = (NewsListBean) baseBean;
            if (bean.thumbnailsJson!=null&&bean.thumbnailsJson.size()>0){
                // Only the first thumbnail is used, trimmed of surrounding whitespace. When there
                // are no thumbnails, null is passed to showCircleImage.
                imgUrl = bean.thumbnailsJson.get(0).trim();
            }else {
                imgUrl = null;
            }
            NewsHolderUtil.showCircleImage(context,vojs_catcard_image,imgUrl,Utils.dip2px(context,8));
            vojs_catcard_text.setText(bean.title);
            vojs_catcard_fm.setText(bean.articleFrom);

            // A new listener is set on every bind, so the captured bean and position match the
            // current item of a recycled holder.
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setPosInList(position).Route(context,bean);
                }
            });
        }
    }
}
