/*
 * Renders a tall, poster-style list item with a picture, a title, a subtitle and an episode-count
 * label. Both constructors run init, which finds the views and registers title and summary.
 * setWidthHeight gives the container the full box and makes the image height follow its width.
 * initData resolves the bean, fills the texts and loads a picture, preferring the vertical image.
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
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class AiLitchiThreeColumnsViewTtem extends BaseLinearLayout {
    private RelativeLayout rl_three;
    private ImageView img;
    private CardView cardview;
    /**
     * The count label is emptied, not hidden, when there is no count, so it keeps whatever space
     * the layout gives it.
     */
    private TextView num;
    private TextView title;
    private TextView summary;
    private Context context;

    public AiLitchiThreeColumnsViewTtem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLitchiThreeColumnsViewTtem(Context context, AttributeSet attrs) {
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
        LayoutInflater.from(context).inflate(Res.getLayoutID("ai_litchi_list_three_columns_item"), this);
        rl_three = findViewById(Res.getWidgetID("rl_three"));
        img = findViewById(Res.getWidgetID("img"));
        cardview =  findViewById(Res.getWidgetID("cardView"));
        num = findViewById(Res.getWidgetID("num"));
        title = findViewById(Res.getWidgetID("title"));
        summary = findViewById(Res.getWidgetID("summary"));
        registWidget("title", title);
        registWidget("summary", summary);
        initListener();
    }

    @Override
    public void setWidthHeight(int selfWidth, int MeasuredHeight) {
        ViewGroup.LayoutParams layoutParams = rl_three.getLayoutParams();
        layoutParams.width = selfWidth;
        layoutParams.height = MeasuredHeight;
        rl_three.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = img.getLayoutParams();
        layoutParams1.width = selfWidth;
        // A width of 370 px gives 370 * 1.4054054054054055 = 520 px. The passed height sizes only
        // the container, never the image.
        layoutParams1.height = (int) (selfWidth * 1.4054054054054055);
        img.setLayoutParams(layoutParams1);
    }

    public void initData(NewsListBean info, int position) {
        // An in-range position selects that article from the group; an out-of-range position
        // leaves the group bean as the one displayed.
        if (info instanceof ChildListBean) {
            ChildListBean childrenList = (ChildListBean) info;
            if (childrenList.articles.size() > position) {
                info = childrenList.articles.get(position);
            }
        }

        setRoute(context, info);

        title.setText(info.title);
        summary.setText(info.subTitle);
        if (info.publisher != null && info.publisher.epInfo != null
                && !TextUtils.isEmpty(info.publisher.epInfo.getEpCount())) {
            // Wraps the count in fixed prefix and suffix text; the suffix differs from the one
            // used by AiLitchiAbovePictureViewItem.
            num.setText("全" + info.publisher.epInfo.getEpCount() + "集");
        } else {
            num.setText("");
        }
        // A non-empty verticalImage is used; otherwise the first thumbnail is loaded, with corners
        // of LichiUtils.corner dp in pixels.
        NewsHolderUtil.showCircleImage(context, img,
                !TextUtils.isEmpty(info.verticalImage) ? info.verticalImage : info.getThumbnailsJson(0),
                Utils.dip2px(context, LichiUtils.corner) );
    }

    private void initListener() {
    }
}
