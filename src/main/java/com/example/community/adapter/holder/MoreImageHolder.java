/*
 * Binds a feed entry with images: besides the shared header and footer from RecommendUtils, it
 * picks one of three layouts from the image count. Exactly four images fill a fixed block of four
 * square views, exactly one fills a larger square, and any other count goes into a grid of two or
 * three columns that does not scroll. Tapping an image opens ImagesDialog at that image's index.
 * The four-image and single-image layouts read URLs from imagesUrlList, which is refilled on each
 * bind, while the grid passes the list from its adapter.
 */
package com.example.community.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.example.community.R;
import com.example.community.adapter.ImageAdapter;
import com.example.community.model.CommunityListBean;
import com.example.community.model.ImagesBean;
import com.example.community.util.RecommendUtils;
import com.example.community.util.ScreenUtils;
import com.example.community.util.Utils;
import com.example.community.view.ImagesDialog;

import java.util.ArrayList;
import java.util.List;

public class MoreImageHolder extends BaseViewHolder implements View.OnClickListener {
    private boolean isTopic;
    private ItemColorFilterImageView iv_isvip;
    private ItemColorFilterImageView roundedImageView;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private LinearLayout ll_label;
    private TextView tvLocation;
    private TextView tvLabel;
    private TextView tvOpen;
    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private LinearLayout llFourPhoto;
    private ImageView ivImageOne;
    private ImageView ivImageTwo;
    private ImageView ivImageThree;
    private ImageView ivImageFour;
    private ImageView iv_image_only_one;//一张图片
    private LinearLayout ll_image_only_one;
    /**
     * URLs for the four-image and single-image layouts, cleared and refilled on each bind.
     * openImageDialog and the single-image click hand this same list to the dialog.
     */
    private List<String> imagesUrlList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private RecyclerView recyclerView;


    public MoreImageHolder(Context context, View convertView, boolean isTopic) {
        super(context, convertView);
        this.isTopic = isTopic;
        iv_isvip = getView(convertView, Res.getWidgetID("iv_isvip"));
        roundedImageView = getView(convertView, Res.getWidgetID("ri_header"));
        tvName = getView(convertView, Res.getWidgetID("tv_name"));
        tvTime = getView(convertView, Res.getWidgetID("tv_time"));
        tvContent = getView(convertView, Res.getWidgetID("tv_content"));
        ll_label = getView(convertView, Res.getWidgetID("ll_label"));
        tvLocation = getView(convertView, Res.getWidgetID("tv_location"));
        tvLabel = getView(convertView, Res.getWidgetID("tv_label"));
        tvOpen = getView(convertView, Res.getWidgetID("tv_open"));
        tvCommentCount = getView(convertView, Res.getWidgetID("tv_comment_count"));
        tvLikeCount = getView(convertView, Res.getWidgetID("tv_like_count"));
        llFourPhoto = getView(convertView, Res.getWidgetID("ll_four_photo"));
        ivImageOne = getView(convertView, Res.getWidgetID("iv_image_one"));
        ivImageTwo = getView(convertView, Res.getWidgetID("iv_image_two"));
        ivImageThree = getView(convertView, Res.getWidgetID("iv_image_three"));
        ivImageFour = getView(convertView, Res.getWidgetID("iv_image_four"));
        iv_image_only_one = getView(convertView, Res.getWidgetID("iv_image_only_one"));
        ll_image_only_one = getView(convertView, Res.getWidgetID("ll_image_only_one"));
        recyclerView = getView(convertView, Res.getWidgetID("rv_more_image"));

        //RecyclerView随父窗口一起滚动的问题，这个RecyclerView必须设置如下属性:
        recyclerView.setNestedScrollingEnabled(false);
        // 设置此项后，RecyclerView在触摸时不获取焦点
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        final CommunityListBean communityBean = (CommunityListBean) baseBean;

        if (communityBean.isV == 1) {
            iv_isvip.setVisibility(View.VISIBLE);
        } else {
            iv_isvip.setVisibility(View.GONE);
        }

        // When images is null, none of the three containers changes visibility, so they stay as
        // the previous bind left them; header and footer are still filled.
        List<ImagesBean> images = communityBean.images;
        if (images != null) {
            // Four images: URLs are copied in order, so indexes 0 to 3 in onClick match this list,
            // and each view is sized to 200/750 of the screen width.
            if (images.size() == 4) {
                ll_image_only_one.setVisibility(View.GONE);
                llFourPhoto.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                imagesUrlList.clear();
                for (int i = 0; i < images.size(); i++) {
                    imagesUrlList.add(images.get(i).imageUrl);
                }
                setImageSize(ivImageOne, images.get(0));
                setImageSize(ivImageTwo, images.get(1));
                setImageSize(ivImageThree, images.get(2));
                setImageSize(ivImageFour, images.get(3));

            } else if (images.size() == 1) {
                ll_image_only_one.setVisibility(View.VISIBLE);
                llFourPhoto.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Size, URL list and click listener are all set only when the view already has
                // layout params; e.g. app width 1080 gives a side of 1080*341/750 = 491 px.
                ViewGroup.LayoutParams layoutParams = iv_image_only_one.getLayoutParams();
                if (layoutParams != null) {
                    int size = MyApplication.width * 341 / 750;
                    layoutParams.height = layoutParams.width = size;
                    iv_image_only_one.setLayoutParams(layoutParams);
                    setImageUrl(iv_image_only_one, images.get(0).imageUrl);
                    imagesUrlList.clear();
                    imagesUrlList.add(images.get(0).imageUrl);
                    // Replaces the holder-wide listener that setImageUrl just set; both open index
                    // 0.
                    iv_image_only_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImagesDialog imagesDialog = new ImagesDialog(context);
                            imagesDialog.images = imagesUrlList;
                            imagesDialog.select_index = 0;
                            imagesDialog.show();
                        }
                    });
                }
            } else {
                // Every other count, including 0, 2, 3 and more than 4, uses the grid: three
                // columns when there are more than two images, otherwise two.
                ll_image_only_one.setVisibility(View.GONE);
                llFourPhoto.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (images.size() > 2) {
                    setLayoutManager(3);
                } else {
                    setLayoutManager(2);
                }
                // A new adapter is made on each bind. Its onclick receives the list and the index
                // to show.
                imageAdapter = new ImageAdapter(context) {
                    @Override
                    public void onclick(List<String> imagesList, int index) {
                        ImagesDialog imagesDialog = new ImagesDialog(context);
                        imagesDialog.images = imagesList;
                        imagesDialog.select_index = index;
                        imagesDialog.show();
                    }
                };
                recyclerView.setAdapter(imageAdapter);
                imageAdapter.setList(images);
            }
        }
        RecommendUtils.recommendTopView(context, 5, tvOpen, tvName, tvTime, tvContent, roundedImageView, communityBean);//详情文字
        RecommendUtils.recommendBottomView(context, isTopic, tvLocation, ll_label, tvLabel, tvCommentCount, tvLikeCount, communityBean);//底部 点赞、评论、话题、地点打卡
    }

    /**
     * Loads the image and routes its clicks to this holder's onClick.
     */
    private void setImageUrl(ImageView imageView, String url) {
        Utils.setGlide(context, imageView, url);
        imageView.setOnClickListener(this);
    }

    /**
     * The square side is 200/750 of the screen width, e.g. 288 px at 1080. Views without layout
     * params keep their size.
     */
    private void setImageSize(ImageView imageView, ImagesBean imagesBean) {
        setImageUrl(imageView, imagesBean.imageUrl);
        int size = ScreenUtils.getScreenWidth(context) * 200 / 750;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutParams.width = size;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The dialog opens at index within imagesUrlList, which only the four-image and single-image
     * branches fill.
     */
    private void openImageDialog(int index) {
        ImagesDialog imagesDialog = new ImagesDialog(context);
        imagesDialog.images = imagesUrlList;
        imagesDialog.select_index = index;
        imagesDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Maps each of the four views to its position in imagesUrlList; other ids are ignored.
        int id = v.getId();
        if (id == R.id.iv_image_one) {//图片一
            openImageDialog(0);
        } else if (id == R.id.iv_image_two) { //图片二
            openImageDialog(1);
        } else if (id == R.id.iv_image_three) {//图片三
            openImageDialog(2);
        } else if (id == R.id.iv_image_four) { //图片四
            openImageDialog(3);
        }
    }

    /**
     * 设置布局管理器
     */
    public void setLayoutManager(int spanCount) {
        // Both scroll directions are disabled so the grid never scrolls on its own inside the
        // feed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
    }
}
