/*
 * Binds a three-column grid cell with a rounded image, a title and an optional publish date.
 * setSize sets the image container's margins by column (position mod 3) and its size from screen
 * width and a ratio, using the item's ratio first and the holder's ratio second. Clicks go to
 * onViewHolderClickListener when one is set; otherwise the item routes itself.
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

public class MainGridHolder extends  BaseViewHolder{

    private ImageView iv_image;
    private TextView tv_title;
    private String imgUrl = null;
    private RelativeLayout rl_iv_image;
    private TextView tv_show_time;

    public MainGridHolder(Context context, View itemView) {
        super(context, itemView);

        iv_image = (ImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        rl_iv_image = (RelativeLayout) itemView.findViewById(Res.getWidgetID("rl_iv_image"));
        tv_show_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_show_time"));
    }

    @Override
    public void refreshUi(final int position, BaseBean data) {
        final NewsListBean item = (NewsListBean) data;
        setSize(rl_iv_image, item, position);

        // The date view is visible only when showTime is 1, though its text is filled for any
        // positive showTime.
        tv_show_time.setVisibility( item.showTime == 1 ? View.VISIBLE : View.GONE);
        if( item.showTime > 0 ){
            tv_show_time.setText(Utils.changeTimestamp2Date(String.valueOf(item.publishTime), 1));
        }

        // A ratio above 1 means a cell taller than wide, so the vertical image is used when one
        // exists; otherwise the first thumbnail is used.
        if (item.ratio > 1 && !TextUtils.isEmpty(item.verticalImage)) {
            imgUrl = item.verticalImage;
        } else {
            imgUrl = item.getThumbnailsJson(0);
        }

        NewsHolderUtil.showCircleImage(context, iv_image, imgUrl, NewsHolderUtil.getRadius(context));

        tv_title.setText(item.title);

        // A set onViewHolderClickListener takes the click and default routing is skipped. Without
        // one, setPosInList stores the position before Route runs.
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

    public void setSize(View view, NewsListBean item, int position) {

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int dip5 = Utils.dip2px(context, 5);
        int dip3 = Utils.dip2px(context, 3);
        // Left column: 10dp left, 3dp right. Middle column: 8dp on both sides. Right column: 3dp
        // left, 10dp right. Every cell gets a 10dp top margin.
        int i = position % 3;
        if (i == 0) {
            textParams.setMargins(dip5*2, dip5*2, dip3, 0);
        } else if (i == 1) {
            textParams.setMargins(dip3+dip5, dip5*2, dip3+dip5, 0);
        } else {
            textParams.setMargins(dip3, dip5*2, dip5*2, 0);
        }

        // Width is a third of screen width minus 40dp, with integer division done first. At 1080
        // px and density 3, (1080 - 120) / 3 = 320 px, and an item ratio of 1.5 makes the height
        // 480 px.
        if( item.ratio != 0 ){
            textParams.width = (int)((BaseApplication.width-Utils.dip2px(context, 40))/3);
            textParams.height = (int) ((BaseApplication.width-Utils.dip2px(context, 40))/3 * item.ratio);
        }else{
            textParams.width = (int)((BaseApplication.width-Utils.dip2px(context, 40))/3);
            // When the item ratio is 0, the holder's ratio is used instead; when that is also 0,
            // the cell is square.
            if( 0 != ratio ){ // 为0的时候 按照正方形处理
                textParams.height = (int) (textParams.width * ratio);
            }else{
                textParams.height = (BaseApplication.width-Utils.dip2px(context, 40))/3;
            }
        }

        view.setLayoutParams(textParams);
    }
}
