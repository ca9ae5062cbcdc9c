/*
 * Lists radio-show news items, each showing the title and a source line built from articleFrom and
 * the publisher's author, and routing to the item when tapped. setData swaps in the list and
 * rebinds everything; onBindViewHolder passes the item at the same position to the holder's
 * refreshUi.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

public class VojsHomeRadioShowAdapter extends BaseViewHolderAdapter {

    List<NewsListBean> list;

    public VojsHomeRadioShowAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHomeRadioShowItemHolder(context, View.inflate(context, R.layout.vojs_radio_show, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // getItemCount is 0 while list is null, so this is only reached after setData has supplied
        // items.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class VojsHomeRadioShowItemHolder extends BaseViewHolder {
        private View itemview;
        private String imgUrl = null;


        private TextView tv_title;
        private TextView tv_radio;

        public VojsHomeRadioShowItemHolder(Context context, View itemview) {
            super(context, itemview);
            this.itemview = itemview;
            // The two text views are found by resource name through Res.getWidgetID, not by
            // generated R.id constants.
            tv_title = (TextView) getView(itemview, Res.getWidgetID("tv_title"));
            tv_radio = (TextView) getView(itemview, Res.getWidgetID("tv_radio"));
        }


        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;

            tv_title.setText(bean.title);
            PubLishBean pubLishBean = bean.publisher;

            // Subtitle is "articleFrom | author" when both are set, otherwise whichever one is
            // set. With neither set, it is emptied, so a recycled row keeps no earlier item's text.
            if (!TextUtils.isEmpty(bean.articleFrom)){
              if (bean.publisher != null && !TextUtils.isEmpty(bean.publisher.author)){
                  tv_radio.setText(bean.articleFrom+" | "+bean.publisher.author);
              }else {
                  tv_radio.setText(bean.articleFrom);
              }
            }else {
                if (bean.publisher != null && !TextUtils.isEmpty(bean.publisher.author)){
                    tv_radio.setText(bean.publisher.author);
                } else {
                    tv_radio.setText("");
                }
            }
            // A new listener is set on every bind, capturing this bind's bean and position, so a
            // recycled row opens the item it currently shows; setPosInList records the list
            // position before Route is called with the holder's context and the bean.
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setPosInList(position).Route(VojsHomeRadioShowItemHolder.this.context, bean);
                }
            });

        }
    }
}
