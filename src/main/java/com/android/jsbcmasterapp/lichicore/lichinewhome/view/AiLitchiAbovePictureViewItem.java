/*
 * Renders one list item with a wide picture on top, a title, a subtitle and an optional
 * episode-count label. Both constructors run init, which finds the views that setWidthHeight and
 * initData later use, so sizing and binding only work after construction. setWidthHeight sizes the
 * picture container to the given box, and the image gets a height derived from the width. initData
 * picks which bean to show and fills the labels and the picture.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class AiLitchiAbovePictureViewItem extends BaseLinearLayout {
    /**
     * Container that takes the exact width and height passed to setWidthHeight; the image inside
     * gets its own, shorter height.
     */
    private RelativeLayout rl_picture;
    private ImageView above_picture_img;
    private CardView cardview;
    private TextView text_num;
    private TextView title;
    private TextView summary;
    private Context context;

    public AiLitchiAbovePictureViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLitchiAbovePictureViewItem(Context context, AttributeSet attrs) {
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
        // Inflates straight into this view, so every id looked up below must exist in this layout;
        // a missing one leaves its field null.
        LayoutInflater.from(context).inflate(Res.getLayoutID("ai_litchi_above_picture_item"), this);
        rl_picture = findViewById(Res.getWidgetID("rl_picture"));
        above_picture_img = findViewById(Res.getWidgetID("above_picture_img"));
        cardview = findViewById(Res.getWidgetID("cardView"));
        text_num = findViewById(Res.getWidgetID("text_num"));
        title = findViewById(Res.getWidgetID("title"));
        summary = findViewById(Res.getWidgetID("summary"));
        // Only title and summary go to registWidget under these keys; the picture and the count
        // label are not registered.
        registWidget("title", title);
        registWidget("summary", summary);
        initListener();
    }

    @Override
    public void setWidthHeight(int width, int height) {
        ViewGroup.LayoutParams layoutParams = rl_picture.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rl_picture.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = above_picture_img.getLayoutParams();
        layoutParams1.width = width;
        // The image height depends only on the width: a width of 338 px gives 338 *
        // 0.5680473372781065 = 192 px, and the cast drops any fraction.
        layoutParams1.height = (int) (width * 0.5680473372781065);
        above_picture_img.setLayoutParams(layoutParams1);
    }

    public void initData(NewsListBean info, int position) {
        // A ChildListBean stands for a group, and its article at position replaces it when that
        // index is in range. With 3 articles and position 5, the group bean itself is shown.
        if (info instanceof ChildListBean) {
            ChildListBean childrenList = (ChildListBean) info;
            if (childrenList.articles.size() > position) {
                info = childrenList.articles.get(position);
            }
        }
        setRoute(context, info);
        title.setText(info.title);
        summary.setText(info.subTitle);
        // The label needs the whole publisher, epInfo and non-empty count chain. If any link is
        // missing, the label is emptied and set GONE, so a reused view keeps no stale count and
        // the label takes no space.
        if (info != null && info.publisher != null && info.publisher.epInfo != null
                && !TextUtils.isEmpty(info.publisher.epInfo.getEpCount())) {
            text_num.setText("全" + info.publisher.epInfo.getEpCount() + "期");
            text_num.setVisibility(View.VISIBLE);
        } else {
            text_num.setText("");
            text_num.setVisibility(View.GONE);
        }
        // Loads the first thumbnail, with corners of LichiUtils.corner dp converted to pixels.
        NewsHolderUtil.showCircleImage(context, above_picture_img, info.getThumbnailsJson(0),
                Utils.dip2px(context, LichiUtils.corner));
    }

    private void initListener() {

    }
}
