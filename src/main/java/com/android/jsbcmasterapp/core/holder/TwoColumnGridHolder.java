/*
 * Binds one cell of a two-column image grid. refreshUi sizes the image to half the screen width
 * minus 30dp of gaps, takes its height from the bean's ratio, and picks margins by column. It then
 * loads a rounded or plain image, sets the title and routes taps through the bean.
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
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

public class TwoColumnGridHolder extends BaseViewHolder {
    private ImageView iv_image;
    private TextView tv_title;

    public TwoColumnGridHolder(Context context, View itemView) {
        super(context, itemView);
        this.iv_image = (ImageView) itemView.findViewById(Res.getWidgetID("iv_image"));
        this.tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
    }

    @Override
    public void refreshUi(final int pos, BaseBean item) {
        final NewsListBean bean = (NewsListBean) item;
        // interval is 5dp and margin is 10dp. Outer edges get margin and the edge between the
        // columns gets interval, so one row's gaps add up to 10+5+5+10 = 30dp, the amount
        // subtracted from the width.
        int interval = Utils.dip2px(context, 5f);
        int margin = interval * 2;

        // Height is width times ratio, and the integer halving happens before the multiply. On a
        // 1080px screen at 3x density, 30dp is 90px, so width is (1080-90)/2 = 495 and a ratio of
        // 1.5 gives 742. A ratio of 0 falls to the else branch and draws a square.
        if (bean.ratio != 0) {
            final RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();

            ivParams.width = (BaseApplication.width - Utils.dip2px(context, 30)) / 2;
            ivParams.height = (int) ((BaseApplication.width - Utils.dip2px(context, 30)) / 2 * bean.ratio);

            // Position parity decides the column: even positions get the wide left margin and odd
            // positions get the wide right margin.
            if (pos % 2 == 0) {
                ivParams.setMargins(margin, margin, interval, 0);
            } else {
                ivParams.setMargins(interval, margin, margin, 0);
            }
            iv_image.setLayoutParams(ivParams);
        } else {
            final RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            ivParams.width = (BaseApplication.width - Utils.dip2px(context, 30)) / 2;
            ivParams.height = (BaseApplication.width - Utils.dip2px(context, 30)) / 2;
            if (pos % 2 == 0) {
                ivParams.setMargins(margin, margin, interval, 0);
            } else {
                ivParams.setMargins(interval, margin, margin, 0);
            }
            iv_image.setLayoutParams(ivParams);
        }

        // Tall images (ratio above 1) use verticalImage when it is present; otherwise the first
        // thumbnail is used. Corners are rounded only when AppSettingConfig.corner is 1.
        NewsHolderUtil.showCircleImage(context, iv_image, bean.ratio > 1 && !TextUtils.isEmpty(bean.verticalImage) ? bean.verticalImage : bean.getThumbnailsJson(0), AppSettingConfig.corner == 1);
        tv_title.setText(bean.title);
        // NoDoubleListener filters repeated taps. The captured pos is stored on the bean before it
        // routes itself.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.setPosInList(pos).Route(context, bean);
            }
        });
    }
}
