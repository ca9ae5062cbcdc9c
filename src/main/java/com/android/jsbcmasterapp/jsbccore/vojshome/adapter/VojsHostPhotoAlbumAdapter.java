/*
 * Shows a grid of album images, each with a like toggle, for a list of news beans. setData swaps
 * in the list and redraws it. Each bind loads the image, draws a new random height and reads the
 * like state back from a set owned by the adapter, so the state survives holder recycling. Tapping
 * the like label flips the flag in the holder and in that shared set together.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class VojsHostPhotoAlbumAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    /**
     * Membership is by object identity, not equals, so a like is remembered only while the same
     * bean instance stays in the list; beans passed in through a later setData call start unliked.
     */
    private final Set<NewsListBean> priseSet = Collections.newSetFromMap(new IdentityHashMap<NewsListBean, Boolean>());

    public VojsHostPhotoAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new
                VojsHostPhotoAlbumAdapterViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("vojs_host_phone_album_item"),
                null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Goes through the base holder's onUpdateUi rather than calling refreshUi directly; the
        // list must be set before any bind, since getItemCount is zero only when the list is null.
        holder.onUpdateUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list reference and redraws all rows; passing null empties the grid.
     */
    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class VojsHostPhotoAlbumAdapterViewHolder extends BaseViewHolder {
        private ItemGifColorFilterImageView vojs_host_image;
        private TextView vojs_tv_prise;
        private boolean isprise;

        public VojsHostPhotoAlbumAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);
            vojs_host_image = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("vojs_host_image"));
            vojs_tv_prise = (TextView) getView(itemView, Res.getWidgetID("vojs_tv_prise"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            // Read again on every bind because a recycled holder still carries the previous row's
            // flag.
            isprise = priseSet.contains(bean);
            Utils.setDrawable(context, 0, vojs_tv_prise, isprise ? R.mipmap.vojs_priseed : R.mipmap.vojs_prise);
            NewsHolderUtil.showBannerImage(context, vojs_host_image, bean.imageUrl, true, false, "");
            ViewGroup.LayoutParams imageParams = vojs_host_image.getLayoutParams();
            // Height is 100 dp times a factor in [1, 2), so 100 to 199 dp after the int cast; a
            // Math.random() of 0.35 gives 135 dp. A new value is drawn on every bind, so a row can
            // change height when it is rebound.
            imageParams.height = Utils.dip2px(context, (int) (100 * (1 + Math.random())));
            vojs_host_image.setLayoutParams(imageParams);
            vojs_tv_prise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle state is kept per item in the adapter and restored on each bind.
                    isprise = !isprise;
                    // Keeps the set in step with the holder flag so this choice is restored the
                    // next time the row is bound.
                    if (isprise) {
                        priseSet.add(bean);
                    } else {
                        priseSet.remove(bean);
                    }
                    Utils.setDrawable(context, 0, vojs_tv_prise, isprise ? R.mipmap.vojs_priseed : R.mipmap.vojs_prise);
                }
            });
        }

    }
}
