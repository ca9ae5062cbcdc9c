/*
 * Binds product cards, each with a rounded thumbnail, a price, an optional price label and a title
 * with an optional badge view. The list is fixed in the constructor, and this class has no setter
 * for it. Every bind sets each view, so a recycled holder shows only the current bean's values.
 * Tapping a card records its position on the bean and routes it.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsProductAdapter extends BaseViewHolderAdapter {

    /**
     * Set only by the constructor; a null list gives zero items.
     */
    List<NewsListBean> list;

    public VojsProductAdapter(Context context, List<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsProductHolder(context, View.inflate(context, R.layout.vojs_product_view, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsProductHolder extends BaseViewHolder {

        private String imgUrl = null;
        private ItemGifColorFilterImageView iv_rec;
        private RelativeLayout vojs_product_self;
        private TextView vojs_product_roll;
        private TextView vojs_product_text;
        private TextView vojs_product_gold;
        private View itemview;

        public VojsProductHolder(Context context, View itemView) {
            super(context, itemView);
            iv_rec = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_bacard_image);
            vojs_product_self = (RelativeLayout) itemView.findViewById(R.id.vojs_product_self);
            vojs_product_roll = (TextView) itemView.findViewById(R.id.vojs_product_roll);
            vojs_product_text = (TextView) itemView.findViewById(R.id.vojs_product_text);
            vojs_product_gold = (TextView) itemView.findViewById(R.id.vojs_product_gold);
            itemview = itemView;
        }

        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            // A null or empty price shows "0".
            vojs_product_gold.setText(TextUtils.isEmpty(bean.price) ? "0" : bean.price);
            // The label is hidden when empty, and its text is still set so a recycled row never
            // shows an old label.
            vojs_product_roll.setVisibility(TextUtils.isEmpty(bean.priceLabel) ? View.GONE : View.VISIBLE);
            vojs_product_roll.setText(bean.priceLabel);
            // Keeps the trimmed first thumbnail URL, or null when there are none.
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                imgUrl = bean.thumbnailsJson.get(0).trim();
            } else {
                imgUrl = null;
            }
            // Loads the first thumbnail with a 5 dp corner radius and the img_default placeholder,
            // using an empty string when there are no thumbnails.
            NewsHolderUtil.showCircleImage(context, iv_rec, bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty() ? bean.thumbnailsJson.get(0) : "", Utils.dip2px(context, 5), Res.getMipMapID("img_default"));
            // footer must not be null, since isEmpty is called on it directly. A non-empty footer
            // shows the vojs_product_self view and indents the title by ten spaces while that view
            // is visible.
            if (bean.footer.isEmpty()) {
                vojs_product_self.setVisibility(View.GONE);
                vojs_product_text.setText(bean.title);
            } else {
                vojs_product_self.setVisibility(View.VISIBLE);
                vojs_product_text.setText("          " + bean.title);
            }
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.setPosInList(position).Route(context, bean);
                }
            });
        }
    }
}
