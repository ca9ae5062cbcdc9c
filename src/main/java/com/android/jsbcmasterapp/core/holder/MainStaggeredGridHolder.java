/*
 * Binds a two-column staggered grid cell whose height follows each item's ratio, so cells in a
 * column differ in height. refreshUi sizes both the image container and the image itself. It then
 * picks the vertical image or the first thumbnail, fills the title and optional date, and
 * registers a click that goes to onViewHolderClickListener before falling back to the item's own
 * routing.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

public class MainStaggeredGridHolder extends  BaseViewHolder{

    private ImageView iv_image;
    private TextView tv_title;
    private String imgUrl = null;
    private RelativeLayout rl_iv_image;
    private TextView tv_show_time;

    public MainStaggeredGridHolder(Context context, View itemView) {
        super(context, itemView);

        iv_image = (ImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        rl_iv_image = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_iv_image"));
        tv_show_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_show_time"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        final NewsListBean item = (NewsListBean) data;
        // 图片尺寸
        setSize(rl_iv_image, item);
        // The container and the image get the same computed size.
        setSize(iv_image, item);

        // Visibility needs showTime equal to 1, while the date text is set for any positive
        // showTime.
        tv_show_time.setVisibility( item.showTime == 1 ? View.VISIBLE : View.GONE);
        if( item.showTime > 0 ){
            tv_show_time.setText(Utils.changeTimestamp2Date(String.valueOf(item.publishTime), 1));
        }

        // When the ratio is above 1 and a vertical image exists, that image is used; otherwise the
        // first thumbnail is used.
        if (item.ratio > 1 && !TextUtils.isEmpty(item.verticalImage)) {
            imgUrl = item.verticalImage;
        } else {
            imgUrl = item.getThumbnailsJson(0);
        }

        NewsHolderUtil.showCircleImage(context, iv_image, imgUrl, NewsHolderUtil.getRadius(context));

        tv_title.setText(item.title);

        // A set onViewHolderClickListener takes the click and skips default routing; otherwise the
        // position is stored and the item routes itself.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if( onViewHolderClickListener != null ){
                    onViewHolderClickListener.onViewHolderClick(position, item);
                    return;
                }

                item.setPosInList(position).Route(context, item);
            }
        });
    }

    /**
     * Width is half of screen width minus 20dp: at 1080 px and density 3, (1080 - 60) / 2 = 510
     * px. A nonzero ratio scales the height, so 1.25 gives 637 px after truncation, and a ratio of
     * 0 makes the cell square. The view's params must be RelativeLayout.LayoutParams, or the cast
     * throws.
     */
    public void setSize(View view, NewsListBean item) {


        if( item.ratio != 0 ){
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            textParams.width = (BaseApplication.width - Utils.dip2px(context, 20))/2;
            textParams.height = (int) ((BaseApplication.width - Utils.dip2px(context, 20))/2 * item.ratio);
            view.setLayoutParams(textParams);
        }else{
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            textParams.width = (BaseApplication.width - Utils.dip2px(context, 20))/2;
            textParams.height = (BaseApplication.width - Utils.dip2px(context, 20))/2;
            view.setLayoutParams(textParams);
        }
    }
}
