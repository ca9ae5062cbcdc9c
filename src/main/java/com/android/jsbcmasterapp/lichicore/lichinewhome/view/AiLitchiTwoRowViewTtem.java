/*
 * Renders a list item with a tall picture above a single title line. Both constructors run init,
 * which finds the views and registers the title. setWidthHeight gives the image container the full
 * box and derives the image height from the width alone. initData resolves which bean to show from
 * the group and position, then binds its title and vertical image.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

public class AiLitchiTwoRowViewTtem extends BaseLinearLayout {
    private RelativeLayout rl_image;
    private ImageView img;
    private TextView title;
    private Context context;

    public AiLitchiTwoRowViewTtem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AiLitchiTwoRowViewTtem(Context context, AttributeSet attrs) {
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

    @Override
    public void setWidthHeight(int selfWidth, int widgetHeight) {
        ViewGroup.LayoutParams layoutParams = rl_image.getLayoutParams();
        // The container takes the caller's height as given, while the image below computes its own
        // height, so the two can differ.
        layoutParams.width = selfWidth;
        layoutParams.height = widgetHeight;
        rl_image.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = img.getLayoutParams();
        layoutParams1.width = selfWidth;
        // A width of 98 px gives 98 * 1.3265306122448979 = 130 px, truncated to an int.
        layoutParams1.height = (int) (selfWidth * 1.3265306122448979);
        img.setLayoutParams(layoutParams1);
    }

    private void init() {
        LayoutInflater.from(context).inflate(Res.getLayoutID("ai_litchi_two_row_item"), this);
        rl_image = findViewById(Res.getWidgetID("rl_image"));
        img = findViewById(Res.getWidgetID("img"));
        title = findViewById(Res.getWidgetID("title"));
        registWidget("title", title);
        initListener();
    }

    public void initData(NewsListBean info, int position) {
        // A ChildListBean is replaced by its article at position only when that index is below the
        // article count.
        if (info instanceof ChildListBean) {
            ChildListBean childrenList = (ChildListBean) info;
            if (childrenList.articles.size() > position) {
                info = childrenList.articles.get(position);
            }
        }
        setRoute(context, info);

        title.setText(info.title);
        // Uses verticalImage only, with a fixed 10 dp corner radius converted to pixels.
        NewsHolderUtil.showCircleImage(context, img, info.verticalImage, Utils.dip2px(context, 10));
    }

    private void initListener() {
    }
}
