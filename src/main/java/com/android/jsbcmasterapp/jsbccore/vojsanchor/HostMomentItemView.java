/*
 * Renders one HostMomentBean post as a list item: author avatar, name and badges, HTML text, a
 * single media block (image grid, audio bar or video cover with inline player), like and comment
 * counters, and up to three reply previews. Callers set postShowType and setShowNoMore before
 * setUserPost binds the bean, because binding reads both. The bean is kept in interactionPost, and
 * every click handler and async callback reads that field when it runs. The like request and the
 * cover-image load capture the bean at request time and compare it with interactionPost on return,
 * so a view that has since been rebound to another post is not redrawn with stale data.
 */
package com.android.jsbcmasterapp.jsbccore.vojsanchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsSourcePath;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.FragmentCommentUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.LiveTimeUtils;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.JSBCNodataView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.ListVolumeView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.LiveInteractionNineView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.PostVideoPlayerSkinView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.VOJSBCBaseView;
import com.android.jsbcmasterapp.jsbccore.vojsubscribe.VojsInfoBus;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcmasterapp.view.shape.ShapeLinearlayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ren.solid.library.utils.ViewUtils;

public class HostMomentItemView extends VOJSBCBaseView {

    public static String RSFRESH = "REFRESH";
    private RecyclerView postComments;
    private ItemGifColorFilterImageView userHeader;
    private CTextView userName,userLocation, postContent, postChatNumber, postZanNumber, postPublishTime,
        postCommentMore, ctvPostTopTag;
    private View post_type_top;
    private CImageView civCongratulation;
    private ListVolumeView postVolume;
    private LiveInteractionNineView nineView;
    private ShapeLinearlayout linear_post_publish_by_user;
    private LinearLayout linearPostComment; //评论列表显示
    private JSBCNodataView no_dataview;
    private View item_content, posttop_line;
    private RelativeLayout relate_video;
    private CImageView civ_play_img; //点击播放
    private PostVideoPlayerSkinView post_videoview; //视频view
    private ColorFilterImageView video_image; //封面图
    private LinearLayout linear_video;
    private View vip_avatar;
    private ImageView vip_name, fansgroup_img, isanchor_img;
    public String globalId;
    private int indexInList;
    /**
     * Post bound by the most recent setUserPost call; handlers registered in setClickAction read
     * it at click time, so they always act on the current post.
     */
    private HostMomentBean interactionPost;
    private View nomore_view;
    private boolean isShowNoMore; //是否显示nomore
    /**
     * Avatar corner radius in pixels, computed once in initViews from 36dp.
     */
    private int roundedCorners;
    private int fromList = 1;
    /**
     * Display mode read by binding and click handlers: 0 opens the detail screen on taps, 1 hides
     * the reply list and shows the top tag, 2 lets the "more" link hide itself instead of
     * navigating.
     */
    public int postShowType = 0;
    private HostCommentReplyAdapter replyAdapter;
    private Map<String, Integer> commentsCount = new HashMap<>();
    private String commendId = "";
    private int postDetailType;

    public HostMomentItemView(Context context){
        super(context);
    }

    /**
     * Same as the single-argument constructor, but also records postDetailType.
     */
    public HostMomentItemView(Context context, int postDetailType) {
        super(context);
        this.postDetailType = postDetailType;
    }

    public HostMomentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HostMomentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutId() {
        return "item_postlist_publish_user";
    }

    @Override
    protected void initViews() {
        // Views are looked up by resource name from rootView after the base setup has run.
        super.initViews();

        roundedCorners = Utils.dip2px(getContext(), 36);
        linear_post_publish_by_user = (ShapeLinearlayout) getViewById(rootView, "linear_post_publish_by_user");
        userHeader = (ItemGifColorFilterImageView) getViewById(rootView, "post_publish_user_header");
        userName = (CTextView) getViewById(rootView, "post_publish_user_name");
        post_type_top = getViewById(rootView, "post_type_top");
        userLocation = (CTextView) getViewById(rootView, "post_publish_user_location");
        postContent = (CTextView) getViewById(rootView, "post_publish_content");
        postComments = (RecyclerView) getViewById(rootView, "post_comment");
        // Turns off nested scrolling so the reply list does not take part in nested scrolling with
        // the outer scrolling list.
        postComments.setNestedScrollingEnabled(false);
        postVolume = (ListVolumeView) getViewById(rootView, "linear_volume_on");
        nineView = (LiveInteractionNineView) getViewById(rootView, "post_images");
        postPublishTime = (CTextView) getViewById(rootView, "post_publish_time");
        postChatNumber = (CTextView) getViewById(rootView, "post_social_chat_number");
        postZanNumber = (CTextView) getViewById(rootView, "post_interact_zan");
        linearPostComment = (LinearLayout) getViewById(rootView, "linear_post_comment");
        postCommentMore = (CTextView) getViewById(rootView, "post_comment_more");
        ctvPostTopTag = (CTextView) getViewById(rootView, "ctv_post_top_tag");
        no_dataview = (JSBCNodataView) getViewById(rootView, "no_dataview");
        item_content = getViewById(rootView, "item_content");
        posttop_line = getViewById(rootView, "posttop_line");

        relate_video = (RelativeLayout) getViewById(rootView, "relate_video");
        video_image = (ColorFilterImageView) getViewById(rootView, "video_image");
        linear_video = (LinearLayout) getViewById(rootView, "linear_video");
        civ_play_img = (CImageView) getViewById(rootView, "civ_play_img");
        post_videoview = (PostVideoPlayerSkinView) getViewById(rootView, "post_videoview");
        vip_avatar = getViewById(rootView, "vip_avatar");
        vip_name = (ImageView) getViewById(rootView, "vip_name");
        fansgroup_img = (ImageView) getViewById(rootView, "fansgroup_img");
        isanchor_img = (ImageView) getViewById(rootView, "isanchor_img");
        // Rounds the cover image with a 6dp radius; the clipToOutline call below is needed for the
        // outline to actually clip the drawn bitmap.
        video_image.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0,0, view.getWidth(), view.getHeight(), Utils.dip2px(getContext(),6));
            }
        });
        video_image.setClipToOutline(true);
        nomore_view = getViewById(rootView, "nomore_view");
        civCongratulation = (CImageView) getViewById("civ_congratulation");
        // The like counter must be a LinearLayout child for this cast; the 50dp left margin spaces
        // it away from the comment counter.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) postZanNumber.getLayoutParams();
        layoutParams.leftMargin = Utils.dip2px(getContext(), 50);
        // White rounded card background; setLinearChildTopPadding can later reapply it with 0 in
        // place of the 8dp value.
        linear_post_publish_by_user.setBgStyle(Color.parseColor("#FFFFFF"), Utils.dip2px(getContext(), 8), 0, 0);

        // Both counters start with their default icons at 20 by 20; setZanState swaps the like
        // icon once a post is bound.
        setDrawable(getContext(), 0, postChatNumber, Res.getMipMapID("ic_bci_social_chat_num") , 20, 20);
        setDrawable(getContext(), 0, postZanNumber, Res.getMipMapID("icon_live_like"), 20, 20);

        postCommentMore.setTextColor(Color.parseColor("#1B63D6"));
        // Touches on the reply list are forwarded to this item's own onTouchEvent, so touching
        // over the list is handled like touching the rest of the card.
        postComments.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return HostMomentItemView.this.onTouchEvent(event);
            }
        });
    }

    /**
     * Clears the left margins of the text, audio, grid and video blocks on every bind; all four
     * must have LinearLayout params or the casts fail.
     */
    private void resetLeftMargin(){
        ((LinearLayout.LayoutParams)postContent.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams)postVolume.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams)nineView.getLayoutParams()).leftMargin = 0;
        ((LinearLayout.LayoutParams)relate_video.getLayoutParams()).leftMargin = 0;
    }

    /**
     * Only read inside setUserPost, so it must be called before binding to take effect.
     */
    public void setShowNoMore(boolean isShowNoMore){
        this.isShowNoMore = isShowNoMore;
    }

    /**
     * Only mode 0 navigates; in modes 1 and 2 every tap routed here does nothing. The detail
     * screen is CommonActivity hosting the named fragment, with the post id passed as a string.
     */
    private void openDetailPager(){
        if(postShowType==0) {
            Intent intent = new Intent(getContext(), CommonActivity.class);
            intent.putExtra("fragment_path", "com.vojs.host.HostMomentDetailFragment");
            intent.putExtra("id", String.valueOf(interactionPost.id));
            IntentCheckRepeatClickUtil.startActivity(getContext(), intent);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public HostMomentItemView setFromList(int fromList){
        this.fromList = fromList;
        return this;
    }

    /**
     * Binds a post. postShowType must already be set: the anchor badge shows only when the mode is
     * 1 and the post type is 3, and mode 1 also suppresses the reply list.
     */
    public void setUserPost(int indexInList, HostMomentBean userPost) {
        isanchor_img.setVisibility(1 == postShowType && 3 == userPost.type? VISIBLE : GONE);
        nomore_view.setVisibility(isShowNoMore? VISIBLE : GONE);
        this.indexInList = indexInList;
        resetLeftMargin();
        // Forces wrap-content height so the item resizes to the new post's content.
        if(getLayoutParams()!=null) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        interactionPost = userPost;
        // No reply text is passed, so the name line shows the author name alone.
        initUserHeader(interactionPost.userAvatar, interactionPost.userName, interactionPost.content, null);

        vip_avatar.setVisibility(1==interactionPost.isV? VISIBLE : GONE);
        vip_name.setVisibility(1==interactionPost.isMember? VISIBLE : GONE);
        if(TextUtils.isEmpty(interactionPost.fansTitle)){
            fansgroup_img.setVisibility(GONE);
        } else {
            fansgroup_img.setVisibility(VISIBLE);
            // fansTitle is loaded as an image URL into the fan-group badge; an empty value hides
            // the badge.
            Glide.with(mContext).load(interactionPost.fansTitle).into(fansgroup_img);
        }

        post_type_top.setVisibility(GONE);

        showNineImages();
        // A createTime of 0 or below leaves the time label empty instead of formatting it.
        postPublishTime.setText((interactionPost.createTime > 0) ? LiveTimeUtils.getTimeValueForNews(String.valueOf(interactionPost.createTime)) : "");

        setChatNumberState();
        setZanState();
        if(1 == postShowType) {
            linearPostComment.setVisibility(GONE);
        } else {
            // A null or empty reply list hides the whole comment block; otherwise showCommentList
            // makes it visible.
            if (null == this.interactionPost.comment || this.interactionPost.comment.isEmpty()) {
                linearPostComment.setVisibility(GONE);
            } else {
                // The "more" link needs more than two loaded replies and a total count above
                // three. Example: 3 loaded replies with getCommentSize 5 shows it; 5 loaded with
                // getCommentSize 3 hides it.
                postCommentMore.setVisibility(null == this.interactionPost.comment || this.interactionPost.comment.size() <= 2
                    || this.interactionPost.getCommentSize() <= 3 ? GONE : View.VISIBLE);
                showCommentList(this.interactionPost.comment);
            }
        }

        // The congratulation image is hidden on every bind.
        civCongratulation.setVisibility(GONE);
    }

    /**
     * Passing false strips the card's left, right and bottom margins (item_content must have
     * FrameLayout params) and reapplies the white background with 0 in place of 8dp; passing true
     * changes nothing.
     */
    public void setLinearChildTopPadding(boolean notTopPadding){
        if(item_content!=null && !notTopPadding){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item_content.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            linear_post_publish_by_user.setBgStyle(Color.parseColor("#FFFFFF"), 0, 0, 0);
        }
    }

    @Override
    public void showNoDataView(boolean noData) {
        if(no_dataview!=null){
            no_dataview.setEmptyRes(Res.getDrawableID("img_empty_post_comment"), Res.getString("empty_post_comment"));
            no_dataview.setVisibility(noData?VISIBLE:GONE );

            ctvPostTopTag.setVisibility(noData || 1 != postShowType ? GONE : VISIBLE);
        }
    }

    /**
     * When commendContent is non-empty, the name reads as the name, then the reply marker, then
     * that text. Content is parsed as HTML, and empty content hides the text view.
     */
    private void initUserHeader(String url, String name, String content, String commendContent){
        NewsHolderUtil.showCircleImage(getContext(), userHeader, url, roundedCorners);
        userName.setText(name + (TextUtils.isEmpty(commendContent) ? "" : " 回复：" + commendContent));
        if(!TextUtils.isEmpty(content)){
            postContent.setVisibility(VISIBLE);
            postContent.setText(Html.fromHtml(content));
        } else {
            postContent.setVisibility(GONE);
        }
    }

    /**
     * The layout manager and adapter are created on the first call and reused on later binds; only
     * the first three replies are handed over. Example: 7 replies pass subList(0, 3), a view over
     * the caller's list rather than a copy.
     */
    public void showCommentList(List<HostMomentReplyBean> list) {
        if(postShowType!=1 && list != null && !list.isEmpty()) {
            linearPostComment.setVisibility(VISIBLE);
            if(replyAdapter==null){
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                postComments.setLayoutManager(linearLayoutManager);
                replyAdapter = new HostCommentReplyAdapter(getContext());
                postComments.setAdapter(replyAdapter);
            }
            int size = list.size();
            replyAdapter.setReplys(size > 3 ? list.subList(0, 3) : list);
        } else {
            linearPostComment.setVisibility( GONE);
        }
    }

    /**
     * Exactly one media block is shown, chosen in priority order: images, then audio, then video,
     * otherwise none. A post with both images and a video shows only the image grid.
     */
    private void showNineImages() {
        if(interactionPost.images !=null && !interactionPost.images.isEmpty()){
            postVolume.setVisibility(GONE);
            relate_video.setVisibility(GONE);
            nineView.setVisibility(VISIBLE);
            nineView.setImages(interactionPost.images);
        } else if(!TextUtils.isEmpty(interactionPost.audioUrl)){
            postVolume.setVisibility(VISIBLE);
            nineView.setVisibility(GONE);
            relate_video.setVisibility(GONE);
            // The duration is scaled by 1000 before being passed, so 12 becomes 12000.
            postVolume.setVolumeData(interactionPost.audioUrl, interactionPost.audioDuration*1000);
        } else if(!TextUtils.isEmpty(interactionPost.videoUrl)){
            postVolume.setVisibility(GONE);
            nineView.setVisibility(GONE);
            relate_video.setVisibility(VISIBLE);
            loadVideoCover(interactionPost.videoImageUrl);
        } else {
            postVolume.setVisibility(GONE);
            nineView.setVisibility(GONE);
            relate_video.setVisibility(GONE);
        }
    }

    public void setChatNumberState(){
        // Shows the total comment count when it is positive, otherwise a fixed text label.
        postChatNumber.setText(interactionPost.getCommentSize() > 0? String.valueOf(interactionPost.getCommentSize()) : "\u8bc4");
    }

    /**
     * Icon, colour and text all follow isLiked and likeCount; a count of 0 shows a fixed label
     * instead of a number.
     */
    public void setZanState() {
        setDrawable(getContext(), 0, postZanNumber, Res.getMipMapID(interactionPost.isLiked ? "icon_live_liked" : "icon_live_like"),
            20, 20);
        postZanNumber.setTextColor(Color.parseColor(interactionPost.isLiked? "#EC304B":"#666666"));
        postZanNumber.setText(interactionPost.likeCount > 0 ? String.valueOf(interactionPost.likeCount): "\u8d5e");
    }

    /**
     * Besides storing the mode, toggles the top tag and its divider; setUserPost and the click
     * handlers read the stored mode later.
     */
    public void setPostShowType(int postShowType){
        this.postShowType = postShowType;
        if(postShowType==1){
            ctvPostTopTag.setVisibility(VISIBLE);
            posttop_line.setVisibility(VISIBLE);
        } else {
            ctvPostTopTag.setVisibility(GONE);
            posttop_line.setVisibility(GONE);
        }
    }

    @Override
    protected void setClickAction() {
        super.setClickAction();
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailPager();
            }
        });
        postCommentMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode 2 the link hides itself and records -1 for this post id in
                // commentsCount; other modes try to open the detail screen.
                if(postShowType == 2){
                    postCommentMore.setVisibility(GONE);
                    commentsCount.put(String.valueOf(interactionPost.id), -1);
                }else{
                    openDetailPager();
                }
            }
        });
        postChatNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 opens the detail screen; other modes open the comment composer aimed at
                // the post author, with grade -1 and an empty nickname.
                if(postShowType == 0){
                    openDetailPager();
                }else{
                    startPrepareComment("", interactionPost.uid, String.valueOf(interactionPost.id), -1);
                }
            }
        });
        postZanNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interactionPost!=null){
                    postLikeAdd();
                }
            }
        });

        nineView.setNineViewClickListener(new LiveInteractionNineView.OnNineViewClickListener() {
            @Override
            public void onViewClick() {
                openDetailPager();
            }

            // Taps on individual images are ignored here; only taps on the grid as a whole open
            // the detail screen.
            @Override
            public void onItemImageClick(List<VojsSourcePath> listImgPaths, int positionIndex) {
            }
        });

        civ_play_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interactionPost!=null) {
                    // The play button asks for container mode 1. If the player accepts the
                    // container it starts the video inline; otherwise the tap is passed to the
                    // root view, which opens the detail screen in mode 0.
                    boolean playsInBox = post_videoview.setPlayerContainer(relate_video).setPlayerContainerMode(1, false);
                    if(playsInBox) {
                        post_videoview.setPlayerUrl(interactionPost.videoUrl);
                    }else{
                        rootView.performClick();
                    }
                }
            }
        });

        relate_video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(interactionPost!=null) {
                    // Same as the play button but with container mode 0.
                    boolean playsInBox = post_videoview.setPlayerContainer(relate_video).setPlayerContainerMode(0, false);
                    if(playsInBox) {
                        post_videoview.setPlayerUrl(interactionPost.videoUrl);
                    }else{
                        rootView.performClick();
                    }
                }
            }
        });
    }

    @Override
    public void sendNewComment(String result) {
        super.sendNewComment(result);
        try {
            JSONObject json = new JSONObject(result);
            json.optInt("grade");
            json.optString("toId");
            json.optString("msg");
            json.optString("toUid");
        } catch (Exception e){
            Log.d(getClass().getName(), e.getMessage());
        }
    }

    //点击评论
    private void startPrepareComment(String nickname, String friendUid, String pid, int grade){
        // In mode 1 the composer receives null instead of this view.
        FragmentCommentUtil.prepareComment(postShowType==1? null:this, nickname, friendUid, pid, grade);
    }

    //点赞
    private void postLikeAdd(){
        // Returns without doing anything when the user is not logged in.
        if (!VojsUserBiz.get().checkIsLogin(getContext())) {
            return;
        }
        // An already-liked post only gets a toast. Past this check isLiked is false, so the action
        // code sent below is always 1.
        if(interactionPost.isLiked){
            ToastUtils.showShort(getContext(), "您已点赞", Gravity.CENTER);
            return;
        }

        // Captures the post so the callback updates the bean that was liked even if the view has
        // been rebound in the meantime.
        final HostMomentBean likedPost = interactionPost;
        VojsHomBiz.getInstance().postLike(getContext(), -1, interactionPost.isLiked ? 2 : 1, interactionPost.id, globalId, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean object) {
                // On code 200 the captured bean's count goes up by one and it is marked liked; the
                // animation and setZanState run only if that bean is still bound. In mode 1 a
                // "refresh_moment_list" message is also sent. Any other code shows the server
                // message.
                if(200==code){
                    likedPost.likeCount += 1;
                    if(likedPost.isLiked) {
                        likedPost.isLiked = false;
                    }else{
                        if(likedPost == interactionPost) {
                            showLikeLottie(mContext, true);
                        }
                        likedPost.isLiked = true;
                    }
                    if(1 == postShowType){
                        VojsInfoBus.sendInfo("refresh_moment_list");
                    }
                    if(likedPost == interactionPost) {
                        setZanState();
                    }
                }else{
                    toastMsg(msg);
                }
            }
        });
    }

    /**
     * Runs only while the host activity exists and is not finishing. An empty URL shows the
     * default image in a box maxVideoWidth wide and 100dp high.
     */
    private void loadVideoCover(String url){
        if(mActivity!=null && !mActivity.isFinishing()) {
            if (TextUtils.isEmpty(url)) {
                NewsHolderUtil.showImage(getContext(), video_image, url, Res.getMipMapID("img_default"));
                setViewSize(relate_video, maxVideoWidth, ViewUtils.dp2px(getContext(), 100), 0, 0);
            } else {
                // The Glide callback applies the bitmap and resizes the box only if the same post
                // is still bound when it arrives.
                final HostMomentBean coverPost = interactionPost;
                Glide.with(getContext()).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (null != resource && coverPost == interactionPost) {
                            resetViewSize(relate_video, maxVideoWidth, maxVideoHeight, resource.getWidth(), resource.getHeight());
                            video_image.setImageBitmap(resource);
                        }
                    }
                });
            }
        }
    }

    /**
     * Zero width and height fall back to the maximum size. Landscape or square images get twice
     * maxWidth, with height capped at twice maxHeight. Example: max 300 by 200 with a 1600 by 900
     * image gives 600 wide and min(400, 337) = 337 high. Portrait images take the maxVideoWidth
     * field, not the parameter, and keep their aspect ratio with no height cap: 300 wide for 720
     * by 1280 gives 533 high.
     */
    public void resetViewSize(View view, int maxWidth, int maxHeight, int width, int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(width>0 || height>0){
            if(width>=height){
                layoutParams.width = maxWidth * 2;
                layoutParams.height = Math.min(maxHeight * 2, (layoutParams.width * height)/width);
            } else {
                layoutParams.width = maxVideoWidth;
                layoutParams.height = layoutParams.width * height /width;
            }
        } else {
            layoutParams.width = maxWidth;
            layoutParams.height = maxHeight;
        }
        view.setLayoutParams(layoutParams);
    }
}
