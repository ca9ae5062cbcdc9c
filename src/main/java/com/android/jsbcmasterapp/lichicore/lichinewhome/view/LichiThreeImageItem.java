/*
 * Inflates a card with three thumbnails, a title, a picture count, a bottom row of source, topic
 * and publish time, and like and share icons. setWidth sizes the card and gives the image strip a
 * 345:129 box. initData picks the article to show, fills every widget and, once the row is laid
 * out, hides bottom-row labels that do not fit. The chosen article is kept in data, so a later tap
 * on the share icon builds a ShareDialog from it.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiNewsUtil;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.share.ShareDialog;

public class LichiThreeImageItem extends BaseLinearLayout{
    public Context context;
    public RelativeLayout rl_bottom;
    public CardView cv_bg;
    public LinearLayout rl_news_image;
    public ItemGifColorFilterImageView imageLeft;
    public ItemGifColorFilterImageView imageCenter;
    public ItemGifColorFilterImageView imageRight;
    public TextView tv_count;
    public TextView tv_title;
    public TextView tv_source;
    public TextView tv_newstype;
    public TextView tv_publish_time;
    public ItemColorFilterImageView lichi_image_prise;
    public ItemColorFilterImageView image_comment;
    public ItemColorFilterImageView image_share;
    /**
     * Recreated on each share tap; it is only checked for null inside shareDialog.
     */
    private ShareDialog shareDialog;
    /**
     * The article last bound by initData, read by shareDialog; it is null until the first bind.
     */
    public NewsListBean data;
    //分享过滤
    public static final int[] filterSharePlatform = new int[]{3, 26, 31, 30, 27, 29, 4};

    public LichiThreeImageItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LichiThreeImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Widgets are looked up only after the layout is inflated into this view. The share listener
     * is attached last, once image_share has been found.
     */
    public void init(){
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(Res.getLayoutID("lichi_three_image_item"), this);
        cv_bg = findViewById(Res.getWidgetID("cv_bg"));
        rl_news_image = findViewById(Res.getWidgetID("rl_news_image"));
        imageLeft = findViewById(Res.getWidgetID("imageLeft"));
        imageCenter = findViewById(Res.getWidgetID("imageCenter"));
        imageRight = findViewById(Res.getWidgetID("imageRight"));
        tv_count = findViewById(Res.getWidgetID("tv_count"));
        tv_title = findViewById(Res.getWidgetID("tv_title"));
        tv_source = findViewById(Res.getWidgetID("tv_source"));
        tv_newstype = findViewById(Res.getWidgetID("tv_newstype"));
        lichi_image_prise = findViewById(Res.getWidgetID("lichi_image_prise"));
        image_comment = findViewById(Res.getWidgetID("image_comment"));
        image_share = findViewById(Res.getWidgetID("image_share"));
        tv_publish_time = findViewById(Res.getWidgetID("tv_publish_time"));
        rl_bottom = findViewById(Res.getWidgetID("rl_bottom"));
        registWidget("title", tv_title);
        initListener();
    }

    @Override
    public void setWidth(int pxWidth) {
        setRlWidth(pxWidth);
        setImagewidth(pxWidth);
    }

    @Override
    public void setData(NewsListBean newsData) {
        initData(newsData,0);
    }

    @Override
    public void setData(NewsListBean newsData, int index) {
        initData(newsData,index);
    }

    /**
     * If newsData is a ChildListBean with an article at index, that article becomes both the route
     * target and data. Otherwise the passed bean is used for both.
     */
    public void initData(NewsListBean newsData, int index) {
        NewsListBean newsListBean = newsData;
        data = newsData;
        if (newsData instanceof ChildListBean) {
            ChildListBean childListBean = (ChildListBean) newsListBean;
            if (childListBean.articles != null && childListBean.articles.size() > index) {
                newsListBean = childListBean.articles.get(index);
                data = newsListBean;
            }
        }
        setRoute(context, newsListBean);
        tv_title.setText(data.title);
        // Source and topic labels are hidden when their text is empty; the fit check below may
        // also hide the topic.
        tv_source.setVisibility(TextUtils.isEmpty(data.articleFrom) ? View.GONE : View.VISIBLE);
        tv_source.setText(data.articleFrom);
        if (!TextUtils.isEmpty(data.footer)) {
            tv_newstype.setVisibility(View.VISIBLE);
            tv_newstype.setText(data.footer);
        } else {
            tv_newstype.setVisibility(View.GONE);
        }
        tv_publish_time.setText(LichiNewsUtil.getNewsTime(data.publishTime));
        // Posted so it runs after the row has been laid out, when getWidth returns measured sizes
        // instead of 0.
        rl_bottom.post(new Runnable() {
            @Override
            public void run() {
                /***
                 * 先算出来源、话题和发布时间文字的宽度，判断当前能否显示话题文字
                 * 和发布时间文字，如果不能显示文字会被隐藏
                 */
                int bottomWidth = rl_bottom.getWidth();
                // Each label counts its width plus 8 dp of spacing, and labels drop from right to
                // left. With a 300 px row and source 100, topic 120 and time 90, source plus topic
                // is 220 and fits, but adding time gives 310, so only the time is hidden. If
                // source alone fills the row, topic and time are both hidden.
                int sourceWidth = tv_source.getWidth() + Utils.dip2px(context, 8);
                int topWidth = tv_newstype.getWidth() + Utils.dip2px(context, 8);
                int timeWidth = tv_publish_time.getWidth() + Utils.dip2px(context, 8);
                if (sourceWidth < bottomWidth) {
                    if (sourceWidth + topWidth <= bottomWidth) {

                        tv_publish_time.setVisibility((sourceWidth + topWidth + timeWidth) <= bottomWidth ? View.VISIBLE : View.GONE);
                    } else {
                        tv_newstype.setVisibility(View.GONE);
                        tv_publish_time.setVisibility(View.GONE);
                    }
                } else {
                    tv_newstype.setVisibility(View.GONE);
                    tv_publish_time.setVisibility(View.GONE);
                }
            }
        });
        // 图集数量
        tv_count.setText(data.viewCount + "图");
        // The like icon is set from isPrised on every bind, so a reused view does not keep the
        // previous item's state.
        lichi_image_prise.setImageResource(data.isPrised? R.mipmap.lichi_item_prise:R.mipmap.lichi_item_un_prise);
        // Each slot takes the thumbnail at its own position (0, 1 or 2). When the list is null or
        // too short, that slot gets an empty URL.
        String imageLeftUrl = (data.thumbnailsJson == null || data.thumbnailsJson.isEmpty()) ? "" : data.thumbnailsJson.get(0);
        NewsHolderUtil.showImage(context, imageLeft, imageLeftUrl, false);
        String imageCenterUrl = (data.thumbnailsJson == null || data.thumbnailsJson.size() <= 1) ? "" : data.thumbnailsJson.get(1);
        NewsHolderUtil.showImage(context, imageCenter, imageCenterUrl, false);
        String imageUrl3 = (data.thumbnailsJson == null || data.thumbnailsJson.size() <= 2) ? "" : data.thumbnailsJson.get(2);
        NewsHolderUtil.showImage(context, imageRight, imageUrl3, false);
    }

    public void setRlWidth(int screenWidth){
        ViewGroup.LayoutParams layoutParams = cv_bg.getLayoutParams();
        layoutParams.width = screenWidth;
        cv_bg.setLayoutParams(layoutParams);

    }

    /**
     * Height is width*129/345, truncated; for example a 690 px width gives 258 px.
     */
    public void setImagewidth(int screenWidth){
        ViewGroup.LayoutParams layoutParams = rl_news_image.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (layoutParams.width * 129 * 1.0 / 345);//长宽比率是345：129
        rl_news_image.setLayoutParams(layoutParams);
    }

    private void initListener(){
        image_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
    }

    /**
     * If no dialog exists yet and nothing has been bound, an empty NewsDetailBean is assigned to
     * data and a toast is shown, so the fields below are not read from null. The share image is
     * the first thumbnail, or articleCover when there are no thumbnails. The favourite flag,
     * source and global id are copied onto the dialog before it is shown.
     */
    public void shareDialog() {
        if (shareDialog == null && data == null) {
            data = new NewsDetailBean();
            ToastUtils.showToast(context,"无网络");
        }
        shareDialog = new ShareDialog(context, false, data.title, data.summary,
                data.thumbnailsJson != null && data.thumbnailsJson.size() > 0 ? data.thumbnailsJson.get(0).toString() : data.articleCover
                , data.href);
        shareDialog.filterPlatform = filterSharePlatform;

        shareDialog.IsFavourited = data.isFavourite;
        shareDialog.docFrom = data.articleFrom;
        shareDialog.globalId = data.getGlobalId();
        shareDialog.show();
    }
}
