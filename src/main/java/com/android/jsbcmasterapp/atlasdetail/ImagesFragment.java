/*
 * Shows one image set as a swipeable gallery with a caption panel, and offers like, comment,
 * share, favourite, report and doodle actions for it. onViewCreated reads the "id" and optional
 * "bean" arguments, binds views and listeners, and then calls checkVersion, which makes sure the
 * server map is loaded before refreshData requests the set through ImageBiz. The response fills
 * imageInfo, contents and the permission flags, and the page listener, the caption updater, the
 * inner ImageAdapter and the button handlers all read that shared state. Each picture is loaded by
 * Glide when its page is bound, and tapping a picture or the description toggles the overlay
 * panels.
 */
package com.android.jsbcmasterapp.atlasdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.atlasdetail.model.ImageBiz;
import com.android.jsbcmasterapp.atlasdetail.model.ImageSetBean;
import com.android.jsbcmasterapp.atlasdetail.model.ImageSetContentBean;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.WebLongClickDialog;
import com.android.jsbcmasterapp.view.goodview.GoodView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcmasterapp.view.slidingfinish.SlidingFinishRelativeLayout;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailImpModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.android.jsbcmasterapp.utils.ColorFilterImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends BaseFragment {
    public static final String TAG = "atlasdetail";
    protected ImageView allreply_btn;
    protected TextView tv_comment_count;
    /**
     * Holds the last loaded set and stays null until the first successful response. share() checks
     * it for null, while the like, favourite and page handlers read it directly.
     */
    protected ImageSetBean imageInfo;
    protected ImageView image_like;
    protected ImageView image_share;
    private View view;
    private TextView empty_view;
    private TextView tv_reload;
    private ImageView iv_pic;
    private RelativeLayout item;
    private RelativeLayout reply_layout;
    private TextView reply_tv;
    private ViewPager viewpager;
    protected TextView tv_like_count;
    private DisplayImageOptions imageOptions;
    private TextView title;
    private TextView description;
    private ImageAdapter imageAdapter;
    private ImageSetContentBean imageSetContentBean;
    private View top;
    private TextView tvtotal,tvcurrent;
    private ScrollView scrollview;
    private View contentlayout;
    /**
     * Reused request list that is cleared and refilled with the single current id before each
     * cancel-favourite call.
     */
    private ArrayList<String> globalIds = new ArrayList<>();
    /**
     * URL of the currently selected picture. It is set to the first picture on load and updated on
     * every page change, and it is null until data arrives.
     */
    private String image_url;
    private KeyboardWatcher keyboardWatcher;
    private String id;
    private String listCover;
    private String name;
    private List<NewsListBean> relatedList;
    /**
     * Image list from the last response. It is the same list object as imageInfo.imageList, so a
     * page position indexes both lists identically.
     */
    private List<ImageSetContentBean> contents;

    /**
     * isLiked, canlike and Commentable are copied from the response, with 1 meaning yes. The
     * checks differ: showAllReply needs Commentable == 1, while the reply field rejects only 0.
     */
    protected int isLiked;
    protected int canlike;
    protected int Commentable;
    protected GoodView mGoodView;
    ReplyDialog replyDialog;
    /**
     * True while the top bar, caption and reply bar are hidden. It starts false, so the first
     * toggle hides them.
     */
    private boolean isShowScreen;
    /**
     * Route bean from the most recent report. onActivityResult forwards results with unrecognised
     * request codes to it.
     */
    NewsListBean reportBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("images"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created with
        // arguments. The id drives every request made here.
        id = getArguments().getString("id");
        Serializable serializable = getArguments().getSerializable("bean");
        // The first list thumbnail becomes listCover, which share() uses as the share image when
        // the set has no shareThumbnail of its own.
        if (serializable != null && serializable instanceof NewsListBean) {
            NewsListBean bean = (NewsListBean) serializable;
            if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
                listCover = bean.thumbnailsJson.get(0);
            }
        }
        this.view = view;
        View back = getView(view, Res.getWidgetID("back_btn"));
        // When the fragment is nested inside a parent fragment, its own back button is hidden.
        if (back != null && getParentFragment() != null) {
            back.setVisibility(View.GONE);
        }
        // initViews must run before initListener because the listeners attach to the fields it
        // assigns. checkVersion runs last because its callbacks write into those views.
        initViews();
        initListener();
        checkVersion();
    }

    protected void initViews() {
        image_share = getView(view, Res.getWidgetID("image_share"));
        image_like = getView(view, Res.getWidgetID("image_like"));
        iv_pic = getView(view, Res.getWidgetID("iv_pic"));

        tv_reload = getView(view, Res.getWidgetID("tv_reload"));
        empty_view = getView(view, Res.getWidgetID("empty_view"));
        item = getView(view, Res.getWidgetID("item"));
        reply_tv = getView(view, Res.getWidgetID("reply_tv"));
        allreply_btn = getView(view, Res.getWidgetID("allreply_btn"));
        tv_comment_count = getView(view, Res.getWidgetID("tv_comment_count"));
        top = getView(view, Res.getWidgetID("top"));
        tv_like_count = getView(view, Res.getWidgetID("tv_like_count"));
        viewpager = getView(view, Res.getWidgetID("viewpager"));
        SlidingFinishRelativeLayout slidingFinishRelativeLayout = getView(view, Res.getWidgetID("content_layout"));
        slidingFinishRelativeLayout.setViewPager(viewpager);
        reply_layout = getView(view, Res.getWidgetID("reply_layout"));
        contentlayout = getView(view, Res.getWidgetID("contentlayout"));
        title = getView(view, Res.getWidgetID("title"));
        description = getView(view, Res.getWidgetID("description"));
        tvtotal = getView(view, Res.getWidgetID("tvtotal"));
        tvcurrent = getView(view, Res.getWidgetID("tvcurrent"));
        scrollview = getView(view, Res.getWidgetID("scrollview"));
        // In gray filter mode, the count badges get a gray background.
        if (ColorFilterImageView.isFilter) {
            tv_comment_count.setBackgroundResource(Res.getDrawableID("bg_like_gray_shape"));
            tv_like_count.setBackgroundResource(Res.getDrawableID("bg_like_gray_shape"));
        }
        // Button icons start in their default states; showPrised swaps the like icon once data is
        // known.
        image_like.setImageResource(Res.getMipMapID("icon_lz_images_unprise"));
        allreply_btn.setImageResource(Res.getMipMapID("icon_lz_images_reply"));
        image_share.setImageResource(Res.getMipMapID("icon_lz_images_share"));
    }

    protected void initListener() {
        mGoodView = new GoodView(getActivity());
        allreply_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllReply();
            }
        });
        reply_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Commentable value of 0 only shows a notice. Otherwise the login check runs
                // with request code 1000, and the reply dialog opens only when that check returns
                // true.
                if(Commentable == 0){
                    ToastUtils.showToast(getActivity(), Res.getString("notopen"));
                }else {
                    if(Configs.isLoginProxy(getActivity(),1000,null,"发表评论"))
                    {
                        showReplyDialog();
                    }
                }
            }
        });
        tv_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through checkVersion rather than refreshData, so a missing server
                // map is fetched again first.
                checkVersion();
            }
        });
        description.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideDesc();
            }
        });
        getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        image_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        getView(view, Res.getWidgetID("image_graffiti")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doodle screen gets the current picture's URL and the set id. Before data
                // arrives, image_url is still null.
                startActivity(new Intent(getActivity(), TuYaActivity.class).putExtra("image_url",image_url).putExtra("globalId",id));
            }
        });
        image_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doLiked();
            }
        });
        // RGB_565 stores two bytes per pixel instead of four, and power-of-two sampling shrinks
        // large bitmaps during decoding.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Runs only once an adapter with pages exists. The position indexes
                // imageInfo.imageList, which matches contents. For example, selecting the third
                // page gives position 2, and the counter then shows "3".
                if (imageAdapter != null && imageAdapter.getCount() > 0) {
                    imageSetContentBean = imageInfo.imageList.get(position);
                    image_url = imageSetContentBean.imageUrl;
                    initImageContent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When the soft keyboard hides, any open reply dialog is dismissed along with it.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(),new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean visible, int height) {
                if (!visible && replyDialog !=  null) {
                    replyDialog.dismiss();
                }
            }
        });
    }

    protected void showAllReply() {
        // Only a value of exactly 1 opens the full comment list; any other value shows the
        // not-open notice.
        if(Commentable == 1){
            startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId",id));
        }else {
            ToastUtils.showToast(getActivity(),Res.getString("notopen"));
        }
    }

    protected void doLiked() {
        // Liking requires canlike == 1, which comes from the loaded set, so newsPrised can rely on
        // imageInfo being present.
        if (canlike == 1){
            newsPrised();
        }else {
            ToastUtils.showToast(getActivity(),Res.getString("notopen1"));
        }
    }

    private void share() {
        // Does nothing until the set has loaded and a current picture exists.
        if (imageInfo != null && imageSetContentBean != null) {
            // The share image is the set's shareThumbnail when it is non-empty, otherwise
            // listCover, which is null if the opening bean had no thumbnails.
            shareDialog = new ShareDialog(getActivity(), this.imageInfo.title, this.imageInfo.summary, TextUtils.isEmpty(this.imageInfo.shareThumbnail) ? this.listCover : this.imageInfo.shareThumbnail, this.imageInfo.href, true, this.imageInfo.articleFrom);
            shareDialog.filterPlatform = new int[]{27};
            if (imageInfo != null) {
                shareDialog.IsFavourited = this.imageInfo.isFavourite;
            }
            shareDialog.publishDate = ((ImageSetBean)this.imageInfo).publishTime;
            shareDialog.globalId = this.id;
            shareDialog.poster = this.imageInfo.extraImage;
            shareDialog.onItemClickListener = new ShareDialog.OnItemSelectListener() {
                @Override
                public void onItemSelect(int type) {
                    // Only item type 26 is handled, by toggling the favourite; every other type is
                    // ignored here.
                    if (26 == type) {
                        fav();
                    }

                }
            };
            shareDialog.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                @Override
                public boolean onShareItemSelect(ShareDialog shareDialog, int platformType) {
                    // For platform type 30 the result of report() is passed back; every other
                    // platform returns false.
                    if (30 == platformType) {
                        return report(imageInfo);
                    }
                    return false;
                }
            });
            shareDialog.show();
        }
    }

    /**
     * Looks up the route bean for type 4001 and routes the current set through it. The bean is
     * kept in reportBean so that later activity results reach it. Returns false when no bean
     * exists or the routing throws.
     */
    private boolean report(NewsListBean newsListBean) {
        try {
            NewsListBean bean = TypeUtils.getBean(4001, true);
            if (bean != null) {
                reportBean = bean;
                bean.Route(getActivity(), newsListBean);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void checkVersion() {
        // With no server map yet, the app version request is made first. initData runs in its
        // callback whatever the error code, so the gallery loads either way.
        if (Urls.serverMap == null || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int errorId, String msg, AppVersionBean result) {
                    initData();
                }
            });
        } else {
            initData();
        }
    }

    protected void initData() {
        // A full load passes true, which rebuilds the pager from the response.
        refreshData(true);
    }

    /**
     * Set on the first onDestroy so that the leave event is recorded at most once for this
     * instance.
     */
    public boolean isDestory = false;
    /**
     * isReload true rebuilds the pager. false, used after login, only refreshes the flags,
     * counters and current picture, and keeps the existing pages.
     */
    private void refreshData( final boolean isReload) {
        // A network state of 0 is treated as offline: a placeholder and a toast are shown and no
        // request is made. tv_reload retries.
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            item.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setBackgroundResource(Res.getMipMapID("icon_no_net"));
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText(Res.getStringID("net_warning"));
            ToastUtils.showToast(getActivity(), Res.getString("no_network_connection"));
        } else {
            item.setVisibility(View.GONE);
            ImageBiz.getInstance().obtainImages(getActivity(), id, new OnHttpRequestListener<ImageSetBean>() {

                @Override
                public void onResult(int errorId, String msg, final ImageSetBean result) {
                    // Error 400 shows the server message and lets the base class decide whether
                    // the page closes.
                    if (errorId == 400) {
                        ToastUtils.showToast(getActivity(), msg);
                        checkPageCanFinish();
                    } else {
                        // For any other error with a null result, the page is left unchanged.
                        if (result != null) {
                            imageInfo = result;
                            name = imageInfo.title;
                            uploadImp(result);
                            Commentable = imageInfo.allowComment;
                            canlike = imageInfo.allowLike;
                            // INVISIBLE keeps the button's layout space. No code here makes the
                            // button visible again, so a later refresh that allows likes does not
                            // restore it.
                            if (canlike == 0){
                                image_like.setVisibility(View.INVISIBLE);
                            }
                            isLiked = imageInfo.isLiked;
                            showCommentNum();
                            showPrised();
                            contents = result.imageList;
                            // The first picture becomes current so that share and doodle work
                            // before any swipe.
                            if (contents != null && contents.size() > 0) {
                                imageSetContentBean = contents.get(0);
                                image_url = imageSetContentBean.imageUrl;

                            }
                            // After a non-reload refresh, contents points at the new list while
                            // the adapter keeps the old one.
                            if (isReload) {
                                initViewPager(null,contents, result.relatedList);
                            }
                        }
                    }
                }
            });
        }

    }

    // 上报刚进入的行为
    private void uploadImp(NewsListBean result) {
        // Null or empty title and source become empty strings. curCol, topic and curChannel all
        // take the current channel, and viewCount is narrowed to int.
        JSBCStatisticContentDetailImpModel m = new JSBCStatisticContentDetailImpModel();
        m.articleType = result.articleType;
        m.globalId = result.globalId;
        m.comments = result.commentCount;
        m.likes = result.likeCount;
        m.views = (int) result.viewCount;
        m.pos = result.getPosInList();
        m.title = TextUtils.isEmpty(result.title) ? "" : result.title;
        m.docFrom = TextUtils.isEmpty(result.articleFrom) ? "" : result.articleFrom;
        m.curCol = JStatService.getPageBean().curChannel;
        m.topic = TextUtils.isEmpty(JStatService.getPageBean().curChannel) ? "" : JStatService.getPageBean().curChannel;
        m.curChannel = JStatService.getPageBean().curChannel;
        m.curTab = JStatService.getPageBean().curTab;
        m.collectionName = "";
        m.collectionType = "";
        m.reporterChannel = result.ReporterChannel;
        BehaviourUtil.collectBehaviour(application.getApplicationContext(),result,m);
    }

    /**
     * Inflates one item view per picture, up front. An empty or null list gives an adapter with no
     * pages and hides the reply bar. refreshData passes null for imageInfo, so the adapter's copy
     * is null.
     */
    private void initViewPager(NewsListBean imageInfo, List<ImageSetContentBean> contents, List<NewsListBean> related) {
        List<View> views = new ArrayList<View>();
        final int imageSize;
        if (contents != null && !contents.isEmpty()) {
            reply_layout.setVisibility(View.VISIBLE);
            imageSize = contents.size();
            for (int i = 0; i < imageSize; i++) {
                View view = View.inflate(getActivity(), Res.getLayoutID("images_viewpager_item"), null);
                views.add(view);
            }
        } else {
            reply_layout.setVisibility(View.INVISIBLE);
        }
        imageAdapter = new ImageAdapter(views, imageInfo, contents, related);
        viewpager.setAdapter(imageAdapter);
        // The caption for page 0 is filled here directly; later pages are updated by
        // onPageSelected.
        initImageContent(0);
    }


    private void initImageContent(int position) {
        // Positions outside the list do nothing. With 5 pictures, position 4 shows "5" of "5" and
        // the set title above the picture's own summary.
        if (contents != null && !contents.isEmpty() && position < contents.size()) {
            ImageSetContentBean contentBean = contents.get(position);
            title.setText(name);
            description.setText(contentBean.summary);
            tvtotal.setText(contents.size() + "");
            tvcurrent.setText((position + 1) + "");
            // Posting the scroll lets the new caption lay out first, so the description box starts
            // at its top line.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }

    }

    /**
     * Pager adapter whose page views are all supplied in the constructor. loadData fills a given
     * page's view from the matching entry in contents.
     */
    private class ImageAdapter extends ViewPagerAdapter {
        NewsListBean imageInfo;
        List<ImageSetContentBean> contents;
        List<NewsListBean> relatedList;


        public ImageAdapter(List<View> list, NewsListBean imageInfo, List<ImageSetContentBean> contents, List<NewsListBean> relatedList) {
            this.add(list);
            this.imageInfo = imageInfo;
            this.contents = contents;
            this.relatedList = relatedList;
        }

        @Override
        public void loadData(View view, int position) {
            // Same bounds rule as initImageContent, so an out-of-range position leaves the page
            // untouched.
            if (contents != null && !contents.isEmpty() && position < contents.size()) {
                final PhotoView imageView = (PhotoView) ImagesFragment.this.getView(view, Res.getWidgetID("imageview"));
                final TextView progresstv = (TextView) ImagesFragment.this.getView(view, Res.getWidgetID("progresstv"));
                final String url = contents.get(position).imageUrl;
                // The picture loads only when its URL passes checkStringIsNull; otherwise the page
                // keeps its empty PhotoView and no progress text.
                if(JsonUtils.checkStringIsNull(url)){
                    progresstv.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.RESOURCE caches the decoded result rather than the source
                    // bytes. Both listener callbacks hide the progress text and return false, so
                    // Glide still updates the target itself with the image or its error state.
                    GlideApp.with(imageView).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progresstv.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progresstv.setVisibility(View.GONE);
                            return false;
                        }

                    }).into(imageView);
                }

                // A long press opens the long-click dialog for this picture's URL with the
                // big-picture option turned off.
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        WebLongClickDialog dialog = new WebLongClickDialog(getActivity(), url);
                        dialog.isShowBigPic = false;
                        dialog.show();
                        return false;
                    }
                });
                // A single tap toggles the overlay panels, the same as tapping the description.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideDesc();
                    }
                });
            }
        }
    }

    /**
     * On success, the like count and state change only when the item was not already liked. For
     * example, likeCount 12 with isLiked 0 becomes 13 with isLiked 1, while a repeat success
     * leaves 13. The count text is rewritten on every success, and the server message is preferred
     * over the local fallback text.
     */
    private void newsPrised() {
        HomBiz.getInstance().prise(getActivity(), id, null, 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int errorId, String msg, BaseBean result) {
                if (200 == errorId){//ok
                    ToastUtils.showToast(getActivity(), JsonUtils.checkStringIsNull(msg) ? msg : getString(Res.getStringID(isLiked == 1 ? "prised_ok" : "cancel_prised_ok")));
                    if (1 != isLiked) {
                        mGoodView.setImage(Res.getMipMapID("addone"));
                        imageInfo.likeCount++;
                        isLiked = 1;
                        showPrised();
                    }
                    tv_like_count.setText(String.valueOf(imageInfo.likeCount));
                }else {
                    ToastUtils.showToast(getActivity(), JsonUtils.checkStringIsNull(msg) ? msg : getString(Res.getStringID("prised_no")));
                }

            }
        });
    }


    protected void showCommentNum() {
        // Protected hook that keeps the comment badge invisible whenever data loads.
        tv_comment_count.setVisibility(View.INVISIBLE);
    }

    protected void showPrised() {
        // mGoodView.show runs on every call, including the refresh after each data load, before
        // the icon is chosen from isLiked.
        mGoodView.show(image_like);
        if (isLiked == 1) {
            image_like.setImageResource(Res.getMipMapID("icon_lz_images_prised"));
        } else {
            image_like.setImageResource(Res.getMipMapID("icon_lz_images_unprise"));
        }
    }


    private void fav() {
        // Login check with request code 1000. Once passed and data is loaded, a favourite state of
        // 0 adds the favourite and any other value removes it.
        if (Configs.isLoginProxy(getActivity(), 1000, null, "收藏")) {//统一登录
            if (imageInfo != null) {
                if (imageInfo.isFavourite == 0) {
                    HomBiz.getInstance().collection(getActivity(), id, 0, listener);
                } else {
                    cancalCollect();
                }
            }
        }
    }

    /**
     * On 200, the activity result is computed before the flag flips: -1 (RESULT_OK) when adding
     * and 0 (RESULT_CANCELED) when removing. The server message is toasted whatever the outcome.
     */
    OnHttpRequestListener listener = new OnHttpRequestListener() {
        @Override
        public void onResult(int errorId, String msg, Object result) {
            if (200 == errorId) {
                getActivity().setResult(imageInfo.isFavourite == 0 ? -1 : 0);
                if(imageInfo.isFavourite == 0) {
                    imageInfo.isFavourite = 1;
                } else {
                    imageInfo.isFavourite = 0;
                }
            }
            ToastUtils.showToast(getActivity(), msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 1000 is the request code used by the login checks. A light refresh then reloads the
            // user-specific flags without rebuilding pages.
            case 1000: //可能登录
                refreshData(false);
                break;
            default:
                // Any other request code is packed into a bundle with the result and data and
                // handed to the last report bean, if there is one.
                if (reportBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("requestCode", requestCode);
                    bundle.putInt("resultCode", resultCode);
                    bundle.putParcelable("data", data);
                    reportBean.setParams(bundle, null);
                }
        }

    }

    private void cancalCollect() {
        // The favourite is removed by deleting a record list holding only this id. isFavourite
        // becomes 0 only on a 200 response, and the message is always shown.
        globalIds.clear();
        globalIds.add(id);
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int errorId, String msg, BaseBean result) {
                ToastUtils.toast(getActivity(), msg);
                if (errorId == 200) {
                    imageInfo.isFavourite = 0;
                }
            }
        });
    }


    private void showReplyDialog() {
        // A new dialog is built on each open. Its reference is kept in replyDialog so the keyboard
        // watcher can dismiss it.
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {

            }
        });
        replyDialog.globalId = this.id;
        replyDialog.show();
    }


    private void showHideDesc() {
        // INVISIBLE rather than GONE keeps every panel's layout space, so the pager does not
        // resize when the panels are toggled.
        isShowScreen = !isShowScreen;
        top.setVisibility(isShowScreen ? View.INVISIBLE : View.VISIBLE);
        contentlayout.setVisibility(isShowScreen ? View.INVISIBLE : View.VISIBLE);
        reply_layout.setVisibility(isShowScreen ? View.INVISIBLE : View.VISIBLE);
    }
    @Override
    public void onDestroy() {
        // Records the leave behaviour for this set once, before the base class tears down.
        if(!isDestory){
            isDestory = true;
            BehaviourUtil.collectBehaviour(getActivity(),id,10, 0L, "", 2, 0, 0, 0);
        }
        super.onDestroy();
    }
    /**
     * Latest dialog created by share(); it is replaced on each share.
     */
    private ShareDialog shareDialog;
}
