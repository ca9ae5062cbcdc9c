/*
 * Renders a two-column item whose card size comes from the screen width stored in MyApplication,
 * not from the caller. init sizes the card once by calling setWidthHeight(0, 0). Any later call
 * recomputes the same size, because the arguments are not read. initData resolves the bean, fills
 * the title, subtitle and count, and loads the vertical image. Unlike the other items, this one
 * registers no views through registWidget.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class AiLitchiTwoColumnsViewItem extends BaseLinearLayout {
    private RelativeLayout rl_two;
    private ImageView img;
    private CardView cardview;
    private TextView num;
    private TextView title;
    private TextView summary;
    private Context context;

    public AiLitchiTwoColumnsViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLitchiTwoColumnsViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public void setData(NewsListBean info) {
        initData(info, 0);
    }

    @Override
    public void setData(NewsListBean info, int position) {
        initData(info, position);
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("ai_litchi_list_two_columns_item"), this);
        rl_two = findViewById(Res.getWidgetID("rl_two"));
        img = findViewById(Res.getWidgetID("img"));
        // This layout's card id is the lower-case cardview, while sibling layouts use cardView.
        cardview = findViewById(Res.getWidgetID("cardview"));
        num = findViewById(Res.getWidgetID("num"));
        title = findViewById(Res.getWidgetID("title"));
        summary = findViewById(Res.getWidgetID("summary"));

        // The zeros are placeholders; the method ignores both arguments, so this call simply sizes
        // the card at construction time.
        setWidthHeight(0, 0);
        initListener();
    }

    @Override
    public void setWidthHeight(int selfWidth, int MeasuredHeight) {
        ViewGroup.LayoutParams layoutParams = cardview.getLayoutParams();
        // Half of the screen width minus 45dp of margins, ignoring the passed size
        double widthPx = (MyApplication.width - Utils.dip2px(context, 45)) / 2;
        // If the screen is 1080 px wide and 45 dp converts to 140 px, the width is (1080 - 140) /
        // 2 = 470 px.
        layoutParams.width = (int) widthPx;
        // Continuing that example, the height is 470 * 1.3411764705882352 = 630.35, truncated to
        // 630 px.
        layoutParams.height = (int)(widthPx * 1.3411764705882352);
        cardview.setLayoutParams(layoutParams);
    }

    public void initData(NewsListBean info, int position) {
        if (info instanceof ChildListBean) {
            ChildListBean childrenList = (ChildListBean) info;
            if (childrenList.articles.size() > position) {
                info = childrenList.articles.get(position);
            }
        }
        setRoute(context, info);

        title.setText(info.title);
        summary.setText(info.subTitle);
        if (info.publisher != null && info.publisher != null && info.publisher.epInfo != null
                && !TextUtils.isEmpty(info.publisher.epInfo.getEpCount())) {
            // The count label is emptied rather than hidden when any link of publisher, epInfo or
            // count is missing.
            num.setText("全" + info.publisher.epInfo.getEpCount() + "集");
        } else {
            num.setText("");
        }
        // Only verticalImage is loaded here, with no thumbnail fallback. The false argument
        // selects a different showCircleImage overload from the dp-radius form used by the sibling
        // items.
        NewsHolderUtil.showCircleImage(context, img, info.verticalImage, false);
    }

    private void initListener() {
    }
}
