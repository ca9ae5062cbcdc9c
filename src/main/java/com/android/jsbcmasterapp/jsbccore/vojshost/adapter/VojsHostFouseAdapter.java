/*
 * Shows host rows, with avatar and name taken from each item's publisher, limited to count rows
 * until expanded, each with a follow button. hashMap, keyed by publisherId, is the shared record
 * of which hosts count as followed: refreshUi reads it to pick the icon, and the follow click adds
 * to it before the subscribe request and removes from it if the request fails. isFouse switches
 * rows into a read-only mode where the button is neither updated nor acts. Tapping an avatar opens
 * the host detail screen.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.jsbccore.vojshome.utils.VojsClassPathUtils;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class VojsHostFouseAdapter extends BaseViewHolderAdapter {

    List<NewsListBean> list;

    public boolean isEdit;
    private boolean expand;
    /**
     * Row cap while collapsed; getItemCount uses it only when expand is false.
     */
    public int count=5;

    /**
     * Told about a follow tap after the item is added to hashMap and before the request is sent;
     * if it is left null, the tap still follows.
     */
    public OnclickListener onclickListener;

    public interface OnclickListener{
        void click(NewsListBean item);
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public VojsHostFouseAdapter(Context context) {
        super(context);
    }

    /**
     * Null until set by a caller or created on the first follow; a non-null value for a
     * publisherId marks that host as followed.
     */
    public HashMap<String,NewsListBean> hashMap;
    /**
     * When true, refreshUi leaves the follow button's visibility and icon as they were, and its
     * click does nothing.
     */
    public boolean isFouse;

    /**
     * Passed unchanged to hostSubscribe; setType returns the adapter so it can be chained after
     * construction.
     */
    private int type;

    public VojsHostFouseAdapter setType(int type) {
        this.type = type;
        return this;
    }

    public class VojsHostFouseAdapterViewHolder extends BaseViewHolder {

        public View item;
        private ItemGifColorFilterImageView vojs_host_phone;
        private TextView tv_host_name;
        private int  imgWidth;
        public ColorFilterImageView  vojs_image_edit;
        private RelativeLayout rl_more;

        public VojsHostFouseAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            this.item=itemView;
            imgWidth= Utils.dip2px(context,50);
            vojs_host_phone=(ItemGifColorFilterImageView) getView(itemView,Res.getWidgetID("vojs_host_phone"));
            tv_host_name=(TextView) getView(itemView,Res.getWidgetID("tv_host_name"));
            vojs_image_edit=(ColorFilterImageView) getView(itemView,Res.getWidgetID("vojs_image_edit"));
            rl_more=(RelativeLayout) getView(itemView,Res.getWidgetID("rl_more"));
        }

        @Override
        public void refreshUi(int position, BaseBean item) {
            final NewsListBean bean = (NewsListBean) item;
            // A null publisher leaves the avatar and name untouched, so a recycled holder can keep
            // the previous row's values.
            if(bean.publisher !=null) {
                NewsHolderUtil.showCircleImage(context, vojs_host_phone, bean.publisher.photo, imgWidth);
                tv_host_name.setText(bean.publisher.title);
            }
            if(!isFouse){
                vojs_image_edit.setVisibility(View.VISIBLE);
                // Shows the added icon only when the host is already in hashMap; a missing
                // publisher or map shows the add icon.
                if(bean.publisher!= null && hashMap!=null && hashMap.get(bean.publisher.publisherId)!=null ){
                    vojs_image_edit.setBackgroundResource(R.mipmap.vojs_host_added);
                }else{
                    vojs_image_edit.setBackgroundResource(R.mipmap.vojs_host_add);
                }
            }
            // Listeners are set on every bind because each one captures this row's bean.
            vojs_image_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Acts only for a host not yet in hashMap, so a second tap on a followed host
                    // sends nothing.
                    if(!isFouse && bean.publisher!=null &&( hashMap==null || hashMap.get(bean.publisher.publisherId)==null)){
                      //添加到关注列表
                        if(!VojsUserBiz.get().checkIsLogin(context)) {
                            return;
                        }
                        if(hashMap==null){
                            hashMap=new HashMap<>();
                        }
                        // hashMap and the icon change before the request returns. Only isFavourite
                        // waits for code 200; any other code removes the entry again.
                        hashMap.put(bean.publisher.publisherId,bean);
                        vojs_image_edit.setBackgroundResource(R.mipmap.vojs_host_added);
                        if(onclickListener!=null){
                            onclickListener.click(bean);
                        }
                        //添加关注
                        if(null != bean.publisher) {
                            VojsHomBiz.getInstance().hostSubscribe(context, bean.publisher.publisherId, type, new OnHttpRequestListener<BaseBean>() {
                                @Override
                                public void onResult(int code, String clientTip, BaseBean data) {
                                    if (code == 200) {
                                        bean.isFavourite = 1;
                                    } else {
                                        if (hashMap != null) {
                                            hashMap.remove(bean.publisher.publisherId);
                                        }
                                        // Rebinding is what turns the icon back to add, since
                                        // refreshUi reads the map again.
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                    }
                }
            });
            rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets expand for good; only setExpandData can collapse the list again.
                    expand=true;
                    notifyDataSetChanged();
                }
            });

            vojs_host_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    // With a null publisher the bundle stays empty, but the detail screen still
                    // opens.
                    if(null != bean.publisher) {
                        bundle.putString("publisherId", bean.publisher.publisherId);
                        bundle.putInt("articleType", bean.articleType);
                    }
                    FragmentSearchDisplayActivity.start(context, VojsClassPathUtils.hostDetailFragment,bundle);
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id = Res.getLayoutID("vojs_host_fouse_adapter_item");
        return new VojsHostFouseAdapterViewHolder(context, LayoutInflater.from(this.context).inflate(id, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Relies on getItemCount never exceeding list.size(), so position always indexes a real
        // entry.
        holder.onUpdateUi(position,list.get(position));
    }

    @Override
    public int getItemCount() {
       // Example: 8 items with count 5 give 5 rows collapsed and 8 once expanded; 3 items give 3
       // either way; a null list gives 0.
       return  list==null ? 0 :(expand?list.size() : list.size()< count ? list.size():count);
    }

    public void setData(List<NewsListBean> list){
        // Keeps the caller's list object, not a copy, so later changes to it show on the next
        // notify.
        this.list=list;
        notifyDataSetChanged();
    }

    public void setExpandData(boolean expanded){
        expand=expanded;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit){
        this.isEdit=edit;
        notifyDataSetChanged();
    }
}
