/*
 * Builds a swipeable set of poster cards for one article and shares the card on screen to a social
 * platform. initData reads the share URL, title, source and poster image from the launching
 * intent, then installs posterViewPage. That adapter shows three layouts when a custom poster
 * image is given and only the third layout otherwise. Every card carries a QR code of the share
 * URL, the title and the source. Each share button calls share, which finds the displayed card
 * through the tag the adapter gave it, renders it to a bitmap and passes it to the named platform.
 */
package com.android.jsbcmasterapp.activity.postshare;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QRCode;
import com.android.jsbcmasterapp.utils.DisplayUtil;
import com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.share.PlatformListener;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.torvenia.share.JSBCSharePlatform;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.JStatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.TextFontUtils;

import me.crosswall.lib.coverflow.CoverFlow;

public class PosterActivity extends BaseCompatActivity {
    ViewPager viewpager;
    String poster;
    String shareUrl;
    String title;
    String docFrom;
    int imageWidth;

    /**
     * Last page inflated by instantiateItem; it is overwritten on every call, so it does not track
     * the page on screen.
     */
    View view;
    /**
     * Snapshot of the displayed card, taken again on every share call.
     */
    Bitmap bitmap;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("jsbc_activity_poster");
    }

    @Override
    protected void initViews() {
        viewpager = (ViewPager) getView(Res.getWidgetID("viewpager"));
        View logo_wechatmoments = getView(Res.getWidgetID("logo_wechatmoments"));
        View logo_wechat = getView(Res.getWidgetID("logo_wechat"));
        View logo_qq = getView(Res.getWidgetID("logo_qq"));
        View logo_sinaweibo = getView(Res.getWidgetID("logo_sinaweibo"));
        // 朋友圈与微信好友共用同一个平台标识
        logo_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        logo_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        // Each logo is hidden unless HomBiz.sharePlatform contains the value tested for it.
        logo_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
        logo_sinaweibo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        docFrom = getIntent().getStringExtra("docFrom");
        poster = getIntent().getStringExtra("poster");
        // Falling back to the default image also makes posterViewPage.getCount return 1, so only
        // the third layout is shown.
        if (TextUtils.isEmpty(poster)) {
            poster = ShareUtils.DEFAULT_SHARE_IMG;
        }
        // The adapter must be set after poster is resolved, because getCount reads it.
        viewpager.setAdapter(new posterViewPage());
        // Keeping up to three pages alive keeps every card attached, so share can find the current
        // one by its tag.
        viewpager.setOffscreenPageLimit(3);
        // Lets neighbouring cards draw outside the pager's bounds so they can be seen on either
        // side of the current card.
        viewpager.setClipChildren(false);
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        // Pager height is two thirds of the screen height, e.g. 1920 px gives 1280 px.
        layoutParams.height = MyApplication.height * 2 / 3;
        viewpager.setLayoutParams(layoutParams);

        CoverFlow.Builder coverFlow = new CoverFlow.Builder();
        coverFlow.with(viewpager)
                .pagerMargin(25.0f)
                .rotationY(0.0f)
                .build();
    }


    class posterViewPage extends PagerAdapter {
        @Override
        public int getCount() {
            // Three pages only for a real poster image; the isEmpty test also covers a null
            // poster.
            return !TextUtils.isEmpty(poster) && !poster.equals(ShareUtils.DEFAULT_SHARE_IMG) ? 3 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Card width is screen width minus 60 dp; at 1080 px and density 3 this is 1080 - 180
            // = 900.
            imageWidth = BaseApplication.width - DisplayUtil.dp2px(PosterActivity.this, 60.0f);
            int pos = position;
            // With no custom poster the single page always uses layout 2, so its tag is 2 while
            // its position is 0.
            if (TextUtils.isEmpty(poster) || poster.equals(ShareUtils.DEFAULT_SHARE_IMG)) {
                pos = 2;
            }
            switch (pos) {
                case 0:
                    view = View.inflate(PosterActivity.this, R.layout.second_poster, null);
                    ImageView iamge_poster = (ImageView) getView(view, R.id.iamge_poster);
                    ViewGroup.LayoutParams lp = getView(view, R.id.rl_images).getLayoutParams();
                    // Keeps the 387:700 aspect ratio, e.g. 900 * 387 / 700 = 497 with integer
                    // division.
                    lp.height = imageWidth * 387 / 700;
                    getView(view, R.id.rl_images).setLayoutParams(lp);
                    ImageLoader.getInstance().displayImage(poster, iamge_poster);
                    break;

                case 1:
                    view = View.inflate(PosterActivity.this, R.layout.first_poster, null);
                    ImageView iamge_poster2 = (ImageView) getView(view, R.id.iamge_poster);

                    ViewGroup.LayoutParams lp2 = getView(view, R.id.rl_image).getLayoutParams();
                    // Sized from the full screen width instead of imageWidth: 1080 * 610 / 750 =
                    // 878, then 878 * 565 / 610 = 813, minus 20 dp (60 px at density 3) gives 753.
                    lp2.height = MyApplication.width * 610 / 750;
                    int posterWidth = lp2.height;
                    posterWidth = posterWidth * 565 / 610 - Utils.dip2px(PosterActivity.this.getApplicationContext(), 20.0f);
                    lp2.height = posterWidth;
                    getView(view, R.id.rl_image).setLayoutParams(lp2);
                    ImageLoader.getInstance().displayImage(poster, iamge_poster2);
                    break;

                case 2:
                    view = View.inflate(PosterActivity.this, R.layout.third_poster, null);
                    break;
            }

            // share uses this tag to locate the card to capture.
            view.setTag(pos);

            ImageView qr_code = (ImageView) getView(view, R.id.qr_code);
            // The QR code encodes shareUrl with the current channel added as a curchannel
            // parameter.
            qr_code.setImageBitmap(QRCode.createQRCode(Utils.getUrlAppendParam(shareUrl, "curchannel=" + JStatService.getPageBean().curChannel), 140));
            TextView poster_content = (TextView) getView(view, R.id.poster_content);
            TextView poster_comfrom = (TextView) getView(view, R.id.poster_comfrom);
            TextFontUtils.setFonts(PosterActivity.this, poster_content);
            poster_content.setText(title);
            poster_comfrom.setText(docFrom);
            // The source line is removed from the layout when docFrom is empty or null.
            poster_comfrom.setVisibility(TextUtils.isEmpty(docFrom) ? View.GONE : View.VISIBLE);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View itemView, Object object) {
            return itemView == object;
        }


    }

    // 海报分享 朋友圈
    public void shareWechatMoments(View view) {
        share("WechatMoments");
    }

    // 海报分享 微信好友
    public void shareWeCaht(View view) {
        share("Wechat");
    }

    public void shareSina(View view) {
        share("SinaWeibo");
    }

    public void shareQQ(View view) {
        share("QQ");
    }


    /**
     * Every share button ends here with a platform name.
     */
    private void share(String platformName) {
        View cuView;
        // A single child means only the layout-2 card exists, whose tag (2) differs from its
        // position (0); otherwise tags equal positions, so the current item index finds the card.
        if (viewpager.getChildCount() == 1) {
            cuView = viewpager.findViewWithTag(2);
        } else {
            cuView = viewpager.findViewWithTag(viewpager.getCurrentItem());
        }
        bitmap = FlexibleRoundedBitmapDisplayer.loadBitmapFromView(PosterActivity.this, cuView);
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(platformName);
        // An unknown platform name yields null, and then nothing is shared.
        if (platForm != null) {
            platForm.setActivity(PosterActivity.this);
            platForm.setShareType(2);
            if ("Wechat".equals(platForm.getName()) || "WechatMoments".equals(platForm.getName())) {
                // The WeChat platforms receive the bitmap itself.
                platForm.setImageBitmap(bitmap);
            } else if ("SinaWeibo".equals(platForm.getName())) {
                // Weibo replaces the share type set above.
                platForm.setShareType(4);
                // If ShareDialog.isInstantSina is true, the link is appended to the text.
                // Otherwise the text is the title alone and the URL, with curchannel added, is set
                // separately.
                if (ShareDialog.isInstantSina(PosterActivity.this)) {
                    platForm.setText(title + shareUrl);
                } else {
                    platForm.setText(title);
                    platForm.setUrl(Utils.getUrlAppendParam(shareUrl, "curchannel=" + JStatService.getPageBean().curChannel));
                }
                // Weibo and QQ get the image as a file path from getPostPath instead of the
                // bitmap.
                platForm.setImagePath(FlexibleRoundedBitmapDisplayer.getPostPath(PosterActivity.this));
            } else {
                platForm.setImagePath(FlexibleRoundedBitmapDisplayer.getPostPath(PosterActivity.this));
            }

            platForm.setPlatformActionListener(new PlatformListener(PosterActivity.this));
            platForm.share();
        }
    }
}
