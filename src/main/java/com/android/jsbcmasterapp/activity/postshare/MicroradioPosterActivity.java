/*
 * Builds a poster-sharing screen. It reads the share data from the launching intent and shows one
 * or two poster layouts in a cover-flow ViewPager, each with a title, source, summary, image and
 * QR code. When a share button is tapped, the visible page is drawn into a bitmap and handed to
 * the named share platform. isHavePost, isDaLnjingPostShare and share_option together decide the
 * page count and each page's layout index, which is stored as the view tag. share() relies on that
 * same tag to find the page to capture. initData sizes views that initViews looks up, so initViews
 * must run first.
 */
package com.android.jsbcmasterapp.activity.postshare;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.postshare.adapter.ShareRecPlblisherAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.VojsRecPlblisherItemBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QRCode;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.DisplayUtil;
import com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PostUiHelper;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.share.PlatformListener;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvenia.share.JSBCSharePlatform;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.JStatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import demo.android.com.devlib.utils.TextFontUtils;

import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

public class MicroradioPosterActivity extends BaseCompatActivity {
    public PagerContainer pager_container;
    ColorFilterImageView iamge_poster;
    public LinearLayout poster_footer;
    ColorFilterImageView qr_code;
    /**
     * Holds the page inflated most recently; instantiateItem reassigns it for each page, so it
     * does not track the page being shown.
     */
    View view;
    ViewPager viewpager;
    String content;
    CardView cardView;
    /**
     * Publisher list from the "hostdata" extra; when it is null or empty, the publisher row on a
     * page is hidden.
     */
    public List<VojsRecPlblisherItemBean> recPublishers;
    /**
     * Snapshot of the chosen page, taken in share() just before it is handed to the platform.
     */
    Bitmap bitmap;
    ItemGifColorFilterImageView view_bg;
    /**
     * True when MyApplication.height is below 1980; this selects 8dp margins and shorter summary
     * line limits.
     */
    public boolean isSmallScreen;
    String shareUrl;
    /**
     * Set from a fixed list of articletype values; when false, pager positions are shifted by 2 so
     * that layouts 2 and 3 are used instead of 0 and 1.
     */
    public boolean isDaLnjingPostShare;

    /**
     * When it is 1 and a poster exists, only one page is shown.
     */
    public int share_option;
    String title;
    String docFrom;
    String poster;
    public boolean isHavePost = false;
    int articletype;
    /**
     * Screen width minus 80dp, recomputed in every instantiateItem call and read later by the
     * Glide callback.
     */
    int imageWidth;
    public ShareRecPlblisherAdapter shareRecPlblisherAdapter;

    @Override
    protected int getContentViews() {
        // Layout is resolved by name through Res at runtime rather than through a generated R
        // constant.
        return Res.getLayoutID("microradio_activity_poster");
    }

    @Override
    protected void initViews() {
        pager_container = (PagerContainer) getView(Res.getWidgetID("pager_container"));
        poster_footer = (LinearLayout) getView(Res.getWidgetID("poster_footer"));
        view_bg = (ItemGifColorFilterImageView) getView(Res.getWidgetID("view_bg"));
        viewpager = (ViewPager) getView(Res.getWidgetID("viewpager"));

        View logo_wechatmoments = getView(Res.getWidgetID("logo_wechatmoments"));
        View logo_wechat = getView(Res.getWidgetID("logo_wechat"));
        View logo_qq = getView(Res.getWidgetID("logo_qq"));
        View logo_sinaweibo = getView(Res.getWidgetID("logo_sinaweibo"));
        // Ids in HomBiz.sharePlatform: 1 shows both WeChat buttons, 2 shows QQ and 3 shows Weibo;
        // buttons whose id is absent are set to GONE.
        logo_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        logo_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        logo_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
        logo_sinaweibo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void initData() {
        // share_option and articletype default to 0 when the extra is missing.
        share_option = getIntent().getIntExtra("share_option", 0);
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        docFrom = getIntent().getStringExtra("docFrom");
        poster = getIntent().getStringExtra("poster");
        content = getIntent().getStringExtra("content");
        articletype = getIntent().getIntExtra("articletype", 0);
        recPublishers = (List<VojsRecPlblisherItemBean>) getIntent().getSerializableExtra("hostdata");
        // A poster equal to the default share image counts as no poster, so it gets the single
        // no-image page.
        if (TextUtils.isEmpty(poster) || poster.equals(ShareUtils.DEFAULT_SHARE_IMG)) {
            isHavePost = false;
        } else {
            isHavePost = true;
        }
        isDaLnjingPostShare = articletype == -1 || articletype == 2004
                || articletype == 2116 || articletype == 2117 || articletype == 2003 || articletype == 81 || articletype == 50 || articletype == 2120;
        // Example: height 2100 is not small and is below 2150, giving a 50dp footer padding and
        // 40dp pager margins; height 1900 gives 8dp for both.
        isSmallScreen = MyApplication.height < 1980;
        int marginPx8dp = Utils.dip2px(this, isSmallScreen ? 8 : MyApplication.height < 2150 ? 50 : 60);
        poster_footer.setPadding(0, 0, 0, marginPx8dp);
        RelativeLayout.LayoutParams minstyle_options = (RelativeLayout.LayoutParams) pager_container.getLayoutParams();
        minstyle_options.setMargins(0, Utils.dip2px(this, isSmallScreen ? 8 : MyApplication.height < 2150 ? 40 : 50), 0, Utils.dip2px(this, isSmallScreen ? 8 : MyApplication.height < 2150 ? 40 : 50));
        pager_container.setLayoutParams(minstyle_options);
        // The blur helper receives poster before an empty value is replaced by the default image.
        PostUiHelper.loadBlurBgWithRadiusCorner(MicroradioPosterActivity.this, poster, view_bg);
        // This replacement happens after isHavePost is computed, so an empty poster still counts
        // as having no poster.
        if (TextUtils.isEmpty(poster)) {
            poster = ShareUtils.DEFAULT_SHARE_IMG;
        }
        viewpager.setAdapter(new MicroradioPosterActivity.posterViewPage());
        // With at most two pages, a limit of 3 keeps every page attached, so share() can find any
        // page by its tag.
        viewpager.setOffscreenPageLimit(3);
        // Lets neighbouring pages draw outside their own bounds, so the side pages show in the
        // cover-flow.
        viewpager.setClipChildren(false);
        // Sets a 25 page margin and no Y rotation on viewpager; the built object is not kept.
        CoverFlow coverFlow = new CoverFlow.Builder()
                .with(viewpager)
                .pagerMargin(25f)
                .rotationY(0f)
                .build();
    }

    @Override
    protected void initListener() {
    }

    /**
     * Maps each pager position to one of four layouts and tags each inflated view with that layout
     * index.
     */
    class posterViewPage extends PagerAdapter {
        @Override
        public int getCount() {
            // No poster gives 1 page; a poster with share_option 1 gives 1 page; any other poster
            // case gives 2 pages.
            return isHavePost ? (share_option == 1 ? 1 : 2) : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //  根据不同的view，设置不同的图片大小
            imageWidth = BaseApplication.width - DisplayUtil.dp2px(MicroradioPosterActivity.this, 80);
            // Position remap: isDaLnjingPostShare with share_option 1 turns page 0 into layout 1;
            // isDaLnjingPostShare otherwise keeps 0 and 1; the other article types turn 0 and 1
            // into 2 and 3; no poster always gives layout 3.
            if (isHavePost) {
                if (isDaLnjingPostShare) {
                    if (share_option == 1) {
                        position = position + 1;
                    }
                } else {
                    position = position + 2;
                }
            } else {
                position = 3;
            }
            switch (position) {
                case 0:
                    view = View.inflate(MicroradioPosterActivity.this, R.layout.poster_share_image_one, null);
                    RecyclerView recyclerView_host_one = (RecyclerView) getView(view,R.id.recyclerView_host);
                    ViewTool.setListviewStyleHorizontal(MicroradioPosterActivity.this, recyclerView_host_one);
                    cardView = (CardView) getView(view,R.id.cardview);
                    ImageView iamge_poster = (ImageView) getView(view,R.id.iamge_poster);
                    View rl_images = getView(view,R.id.rl_images);
                    ViewGroup.LayoutParams rl_images_params = rl_images.getLayoutParams();
                    // Makes the image area square: its height equals imageWidth.
                    rl_images_params.height = imageWidth;
                    rl_images.setLayoutParams(rl_images_params);
                    ImageLoader.getInstance().displayImage(poster, iamge_poster);
                    // A new adapter is made for every page; the field keeps only the last one.
                    shareRecPlblisherAdapter = new ShareRecPlblisherAdapter(MicroradioPosterActivity.this);
                    recyclerView_host_one.setAdapter(shareRecPlblisherAdapter);
                    if (recPublishers != null) {
                        shareRecPlblisherAdapter.setData(recPublishers);
                    }
                    recyclerView_host_one.setVisibility(recPublishers != null && recPublishers.size() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    view = View.inflate(MicroradioPosterActivity.this, Res.getLayoutID("poster_share_image_two"), null);
                    ItemGifColorFilterImageView iamge_poster_two = (ItemGifColorFilterImageView) getView(view,Res.getWidgetID("iamge_poster_two"));
                    RecyclerView recyclerView_host = (RecyclerView) getView(view,R.id.recyclerView_host);
                    ViewTool.setListviewStyleHorizontal(MicroradioPosterActivity.this, recyclerView_host);

                    ViewGroup.LayoutParams iamge_poster_two_params = iamge_poster_two.getLayoutParams();
                    // Image width is imageWidth minus 130dp.
                    iamge_poster_two_params.width = imageWidth - Utils.dip2px(MicroradioPosterActivity.this, 130);
                    // Height scales 157 against a 375 reference width; for example, a width of
                    // 1080 gives 157*1080/375 = 452.16, truncated to 452.
                    iamge_poster_two_params.height = (int) (1.0f*157* BaseApplication.width/375.0f);
                    iamge_poster_two.setLayoutParams(iamge_poster_two_params);
                    ViewGroup.LayoutParams rl_images_two_params = getView(view,R.id.rl_images).getLayoutParams();
                    rl_images_two_params.height = imageWidth;
                    getView(view,R.id.rl_images).setLayoutParams(rl_images_two_params);
                    // Shows the poster with 5dp rounded corners.
                    NewsHolderUtil.showCircleImage(MicroradioPosterActivity.this, iamge_poster_two, poster, Utils.dip2px(MicroradioPosterActivity.this, 5f));
                    shareRecPlblisherAdapter = new ShareRecPlblisherAdapter(MicroradioPosterActivity.this);
                    shareRecPlblisherAdapter.setDarkTitle(true);
                    recyclerView_host.setAdapter(shareRecPlblisherAdapter);
                    if (recPublishers != null) {
                        shareRecPlblisherAdapter.setData(recPublishers);
                    }
                    recyclerView_host.setVisibility(recPublishers != null && recPublishers.size() > 0 ? View.VISIBLE : View.GONE);
                    break;
                case 2:
                    view = View.inflate(MicroradioPosterActivity.this, Res.getLayoutID("poster_share_image_three"), null);
                    RecyclerView recyclerView_host1 = (RecyclerView) getView(view,R.id.recyclerView_host);
                    ViewTool.setListviewStyleHorizontal(MicroradioPosterActivity.this, recyclerView_host1);
                    cardView = (CardView) getView(view,R.id.cardview);
                    ImageView iamge_poster1 = (ImageView) getView(view,R.id.iamge_poster);
                    ViewGroup.LayoutParams imagepost_params = getView(view,R.id.rl_images).getLayoutParams();
                    // Keeps a 298:189 ratio; for example, imageWidth 920 gives 920*189/298 =
                    // 583.49, truncated to 583.
                    imagepost_params.height = (int) (imageWidth * 189 * 1.0f / 298.0f);
                    getView(view,R.id.rl_images).setLayoutParams(imagepost_params);
                    View desc_layout = getView(view,Res.getWidgetID("desclayout"));
                    Glide.with(MicroradioPosterActivity.this)
                            .load(poster)
                            .addListener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed( GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide's default failure handling run.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady( Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Fits the image to imageWidth while keeping its aspect ratio.
                                    // Example: a 800x600 drawable with imageWidth 920 gives i =
                                    // 600*920/800 = 690; at density 3, 165dp is 495, so the
                                    // description's top margin is 495.
                                    if (resource != null) {
                                        int h = resource.getIntrinsicHeight();
                                        int w = resource.getIntrinsicWidth();
                                        // Multiplying before dividing keeps the integer division
                                        // from truncating early.
                                        int i = h * imageWidth / w;
                                        int dip2px = Utils.dip2px(getApplicationContext(), 165);
                                        ViewGroup.LayoutParams layoutParams = iamge_poster1.getLayoutParams();
                                        layoutParams.height = i;
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) desc_layout.getLayoutParams();
                                        params.topMargin = Math.min(i, dip2px);
                                    }
                                    // Returning false lets Glide still place the resource into
                                    // iamge_poster1.
                                    return false;
                                }
                            }).into(iamge_poster1);
                    break;
                case 3:
                    // Used only when there is no poster, or as the second page for article types
                    // outside the isDaLnjingPostShare list.
                    view = View.inflate(MicroradioPosterActivity.this, Res.getLayoutID("poster_share_no_image"), null);
                    cardView = (CardView) getView(view,R.id.cardview);
                    break;
            }

            // The tag is the remapped layout index, not the pager position; share() finds pages by
            // this value.
            view.setTag(position);

            TextView tv_summary = (TextView) getView(view,R.id.tv_summary);
            // When ClassPathUtils.isDLJ is true, an empty content gets a fixed default text,
            // written back to the field so later pages reuse it.
            if (ClassPathUtils.isDLJ(MicroradioPosterActivity.this)) {
                if (TextUtils.isEmpty(content)) {
                    content = "新广播、新视听，好听就在大蓝鲸";
                }
            }
            tv_summary.setText(content);

            // Line limits: on small screens, layout 0 gets 5 lines and layout 1 gets 2 lines with
            // tighter margins. Other screens are matched by exact height; for example, height 2100
            // on layout 0 gives 4 lines. Layouts 2 and 3 keep their XML limits.
            if ((position == 0 || position == 1) && isSmallScreen) {
                tv_summary.setMaxLines(position == 0 ? 5 : 2);
                RelativeLayout.LayoutParams tv_summary_params = (RelativeLayout.LayoutParams) tv_summary.getLayoutParams();
                tv_summary_params.setMargins(Utils.dip2px(MicroradioPosterActivity.this, 20), Utils.dip2px(MicroradioPosterActivity.this, 10), Utils.dip2px(MicroradioPosterActivity.this, 28), Utils.dip2px(MicroradioPosterActivity.this, 0));
                tv_summary.setLayoutParams(tv_summary_params);
            } else if (position == 1) {
                if (MyApplication.height == 2340) {
                    tv_summary.setMaxLines(3);
                } else if (MyApplication.height == 2163) {
                    tv_summary.setMaxLines(1);
                } else if ( MyApplication.height == 2068 || (!TextUtils.isEmpty(title) && MyApplication.height == 2039 && title.length() > 10)) {
                    tv_summary.setMaxLines(2);
                }
            } else if (position == 0) {
                if (MyApplication.height >= 2068 && MyApplication.height <= 2163) {
                    tv_summary.setMaxLines(4);
                } else if (MyApplication.height == 2039) {
                    tv_summary.setMaxLines(3);
                }
            }
            // Hidden only when content is still empty after any default has been applied.
            tv_summary.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

            ImageView qr_code = (ImageView) getView(view,R.id.qr_code);

            // For articletype -1, shareUrl holds image bytes rather than a link, and layout 0 also
            // gets tighter QR margins.
            if (articletype == -1) {
                if (position == 0) {
                    RelativeLayout.LayoutParams minstyle_options2 = (RelativeLayout.LayoutParams) qr_code.getLayoutParams();
                    minstyle_options2.setMargins(Utils.dip2px(MicroradioPosterActivity.this, 10), Utils.dip2px(MicroradioPosterActivity.this, 5), Utils.dip2px(MicroradioPosterActivity.this, 10), Utils.dip2px(MicroradioPosterActivity.this, 5));
                    qr_code.setLayoutParams(minstyle_options2);
                }
                // the QR code image arrives Base64-encoded in shareUrl
                Bitmap qr_bmp = null;
                try {
                    // Flag 0 is Base64.DEFAULT. Invalid input throws, leaving qr_bmp null, and
                    // setImageBitmap(null) then leaves the QR view empty.
                    qr_bmp = convertByteToBitmap(Base64.decode(shareUrl, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                qr_code.setImageBitmap(qr_bmp);
            } else {
                // Encodes shareUrl with the current channel appended as a curchannel parameter, at
                // size 140.
                qr_code.setImageBitmap(QRCode.createQRCode(Utils.getUrlAppendParam(shareUrl,"curchannel=" +  JStatService.getPageBean().curChannel), 140));
            }
            TextView poster_content = (TextView) getView(view,R.id.poster_content);
            TextView poster_comfrom = (TextView) getView(view,R.id.poster_comfrom);
            TextFontUtils.setFonts(MicroradioPosterActivity.this, poster_content);
            poster_content.setText(title);

            if (!TextUtils.isEmpty(docFrom)) {
                // Newlines are stripped and the result is stored back in the field, so later pages
                // get the already-cleaned value.
                docFrom = docFrom.replaceAll("\n", "");
                poster_comfrom.setText(docFrom.trim());
            }
            poster_comfrom.setVisibility(TextUtils.isEmpty(docFrom) ? View.GONE : View.VISIBLE);

            // The page must be added to the container here; destroyItem removes it again, and
            // isViewFromObject matches by identity because the view itself is the key object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Each button handler only passes the platform name that share() looks up in the share
     * registry.
     */
    public void shareWechatMoments(View v){
        share("WechatMoments");
    }
    public void shareWeCaht(View v){share("Wechat");}
    public void shareSina(View v){share("SinaWeibo");}
    public void shareQQ(View v){share("QQ");}


    /**
     * Captures the visible poster page and configures the named platform with that image plus any
     * text or link it needs.
     */
    private void share(String shareName) {
        View view;
        // With a single page the tag is 3 without a poster, otherwise 1 or 2 by article type. With
        // two pages the tag follows the same offset used in instantiateItem.
        if (viewpager.getChildCount() == 1) {
            view = viewpager.findViewWithTag(!isHavePost ? 3 : isDaLnjingPostShare ? 1 : 2);
        } else {
            view = viewpager.findViewWithTag(isDaLnjingPostShare ? viewpager.getCurrentItem() : viewpager.getCurrentItem() + 2);
        }
        // The capture uses the tagged page, so the tag logic here must stay in step with
        // instantiateItem.
        bitmap = FlexibleRoundedBitmapDisplayer.loadBitmapFromView(this, view);
        JSBCPlatForm platFrom = JSBCSharePlatform.getInstance().getPlatForm(shareName);
        // An unknown platform name gives null, and nothing is shared.
        if (platFrom != null) {
            platFrom.setActivity(this);
            // Every platform starts with type 2; only Weibo is switched to type 4 below.
            platFrom.setShareType(2);
            // WeChat targets get the bitmap directly; every other platform gets an image path from
            // getPostPath.
            if ("Wechat".equals(platFrom.getName()) || "WechatMoments".equals(platFrom.getName())) {
                platFrom.setImageBitmap(bitmap);
            } else {
                if ("SinaWeibo".equals(platFrom.getName())) {
                    platFrom.setShareType(4);
                    // When isInstantSina is true, the link is appended to the text; otherwise the
                    // text is only the title and the link, with curchannel, is set separately.
                    if (ShareDialog.isInstantSina(this)) {
                        platFrom.setText(title + shareUrl);
                    } else {
                        platFrom.setText(title);
                        platFrom.setUrl(Utils.getUrlAppendParam(shareUrl,"curchannel=" +  JStatService.getPageBean().curChannel));
                    }
                }
                platFrom.setImagePath(FlexibleRoundedBitmapDisplayer.getPostPath(this));
            }
            platFrom.setPlatformActionListener(new PlatformListener(this));
            platFrom.share();
        }
    }

    public Bitmap convertByteToBitmap(byte[] byte_array) {
        // BitmapFactory returns null for bytes that are not a decodable image; a null array throws
        // before the call.
        return BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length);
    }

    /**
     * Returns the package name reported by PackageManager, or null if the lookup throws.
     */
    public String getPackageName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
