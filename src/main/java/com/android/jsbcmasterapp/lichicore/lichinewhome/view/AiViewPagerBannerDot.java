/*
 * Draws the page-indicator dots for a banner. setOvalLayout builds one dot per page and highlights
 * the first dot. chooseedCurrentPage moves the highlight, and setSize makes the selected dot 13 by
 * 5 dp and every other dot 5 by 5 dp. curIndex remembers the highlighted dot so that the next page
 * change can restore it, and setOvalLayout resets it to 0. setData does nothing in this class.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * 功能描述：自定义普通点
 */
public class AiViewPagerBannerDot extends ViewPagerBaseDot {
    private LinearLayout ll_dot;
    /**
     * Index of the dot currently drawn as selected; chooseedCurrentPage reads it to un-highlight
     * that dot before moving on.
     */
    private int curIndex = 0;
    public Context context;

    public AiViewPagerBannerDot(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiViewPagerBannerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public void setData(NewsListBean info) {

    }

    public void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("view_pager_dot_layout"), this);
        ll_dot = (LinearLayout) findViewById(Res.getWidgetID("ll_dot"));
    }

    @Override
    public void setOvalLayout(int count) {
        // The index and the old dots are reset before the count check, so a count below 2 leaves
        // an empty row with curIndex at 0.
        this.curIndex = 0;
        ll_dot.removeAllViews();
        if (count < 2) {
            return;
        }
        if (context == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Each dot is inflated without a parent, so its root's layout attributes are dropped
            // and addView gives it ll_dot's default layout params.
            View view  = LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_news_banner_dot"), null);
            ll_dot.addView(view);
        }
        curIndex = curIndex >= ll_dot.getChildCount() ? 0 : curIndex;
        ImageView dotImage = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
        // The first dot gets the selected drawable and the wide size; every other dot keeps the
        // look it had when inflated.
        dotImage.setBackgroundResource(com.android.jsbcmasterapp.litchicore.R.drawable.ai_banner_item_choosed);
        setSize(dotImage, true);

    }

    @Override
    public void chooseedCurrentPage(int curIndex) {
        // Order matters: the old dot, found through the field, is reset before the field takes the
        // new index. Assigning first would leave the old dot highlighted. Both indices must be
        // below the number of dots.
        ImageView dotImage1 = ll_dot.getChildAt(this.curIndex).findViewById(Res.getWidgetID("iv_dot"));
        dotImage1.setBackgroundResource(Res.getDrawableID("line_banner_white_dot_shape"));
        setSize(dotImage1, false);
        ImageView dotImage2 = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
        dotImage2.setBackgroundResource(com.android.jsbcmasterapp.litchicore.R.drawable.ai_banner_item_choosed);
        setSize(dotImage2,true);
        this.curIndex = curIndex;
    }

    @Override
    public void setSize(View img, boolean isChoosed) {
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // The selected dot is 13 dp wide and the others are 5 dp, so only the width changes; the
        // height is 5 dp in both cases.
        layoutParams.width = Utils.dip2px(context, isChoosed ? 13 : 5);
        layoutParams.height = Utils.dip2px(context, 5);
        img.setLayoutParams(layoutParams);
    }
}
