/*
 * Adapts a list of comments on a community post into a RecyclerView, where each entry is either a
 * plain check-more row or a full comment card. Each card binds author details, level badges,
 * location, review state, avatar, content, like and reply counts, a first-image preview and up to
 * five nested replies through DetailsReplayAdapter. Tapping a card opens a comment dialog, and
 * tapping the reply label opens a reply dialog or the login screen. Tapping the like label posts a
 * like through CommunityBiz and updates the bound bean in place. Subclasses supply upDate, which
 * the comment dialog triggers, and the host sets commentBeanslist, globalId, isMe and isFull
 * before binding.
 */
package com.example.community.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.CommunityCommentDialog;
import com.android.jsbcmasterapp.view.LottieDialog;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.bumptech.glide.Glide;
import com.example.community.model.CommentBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.view.ImagesDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.utils.StringUtils;

import java.util.List;

/**
 * Abstract because the host must implement upDate, the hook that runs when a comment dialog
 * reports a delete or closes.
 */
public abstract class DetailsAdapter extends BaseViewHolderAdapter {

    /**
     * Rows to show, in order; getItemCount treats null as zero rows, so getItemViewType and
     * onBindViewHolder are only reached once this is set.
     */
    public List<CommentBean> commentBeanslist;
    /**
     * Passed as isPostglobalId to both dialogs and as the last argument of every like request; the
     * per-comment post id comes from each bean instead.
     */
    public String globalId;
    /**
     * When true, comments still at status 0 are hidden entirely instead of showing the
     * pending-review label.
     */
    public boolean isMe = false;
    /**
     * When true, getItemCount reports zero, so no rows appear whatever commentBeanslist holds.
     */
    public boolean isFull = false;
    /**
     * Optional callback for taps on the check-more row; it is read at click time, so it may be set
     * after binding.
     */
    public setCheckMoreOnListener setCheckMoreOnListener;

    @Override
    public int getItemViewType(int position) {
        // A type of 1 selects the check-more layout in onCreateViewHolder; any other value gives a
        // comment card.
        return commentBeanslist.get(position).type;
    }

    public DetailsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==1){
            return new CheckMore(context,LayoutInflater.from(context).inflate(Res.getLayoutID("check_item_view"), parent, false));
        }else{
            return new DetailsAdapter.ViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_comm_details"), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.refreshUi(position, commentBeanslist.get(position));
    }

    @Override
    public int getItemCount() {
        // isFull wins over the list: with isFull true the count is 0 even for a non-empty list,
        // and otherwise a null list also counts as 0.
        return isFull?0:commentBeanslist != null?commentBeanslist.size():0;
    }
    public class CheckMore extends BaseViewHolder {
        private View itemView;
        public CheckMore(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
        }

        @Override
        public void refreshUi(int position, BaseBean t) {
            // The listener is installed on every bind and ignores position and bean, so every
            // check-more row fires the same callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (setCheckMoreOnListener != null){
                       setCheckMoreOnListener.checkmore();
                   }
                }
            });
        }
    }
/**
 * Holds the views of one comment card plus its own nested reply list, created once per holder and
 * reused across binds.
 */
public class ViewHolder extends BaseViewHolder {

    private RoundedImageView riHeader;
    private TextView tv_user_level;
    private TextView tv_user_levelname;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvLikeCount;
    private TextView tv_reply;
    private TextView tvToExamine;
    private ImageView ivLikeCount;
    private ImageView ivImage;
    private ItemGifColorFilterImageView ivGifImage;
    private TextView tv_ipAddr;
    private ItemColorFilterImageView iv_isvip;

    private TextView tv_replay_count;

    private LinearLayout ll_replay_list;
    public RecyclerView recyclerView_replay_list;
    private DetailsReplayAdapter detailsReplayAdapter;
    private View itemView;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        tv_ipAddr = (TextView) getView(itemView, Res.getWidgetID("tv_ipAddr"));
        tv_replay_count = (TextView) getView(itemView, Res.getWidgetID("tv_replay_count"));
        ll_replay_list = (LinearLayout) getView(itemView, Res.getWidgetID("ll_replay_list"));
        recyclerView_replay_list = (RecyclerView) getView(itemView,Res. getWidgetID("recyclerView_replay_list"));
        // Each holder gets its own vertical nested list and adapter; refreshUi only swaps the
        // adapter's data, so no adapter is created per bind.
        ViewTool.setListviewStyleVertical(context, recyclerView_replay_list);
        detailsReplayAdapter = new DetailsReplayAdapter(context);
        recyclerView_replay_list.setAdapter(detailsReplayAdapter);
        iv_isvip = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_isvip"));
        riHeader = (RoundedImageView) getView(itemView, Res.getWidgetID("ri_header"));
        tvName = (TextView) getView(itemView, Res.getWidgetID("tv_name"));
        tvLikeCount = (TextView) getView(itemView, Res.getWidgetID("tv_like_count"));
        ivLikeCount = (ImageView) getView(itemView, Res.getWidgetID("iv_like_count"));
        tvContent = (TextView) getView(itemView, Res.getWidgetID("tv_content"));
        tvTime = (TextView) getView(itemView, Res.getWidgetID("tv_time"));
        tv_reply = (TextView) getView(itemView, Res.getWidgetID("tv_reply"));
        tvToExamine = (TextView) getView(itemView, Res.getWidgetID("tv_to_examine"));
        ivImage = (ImageView) getView(itemView, Res.getWidgetID("iv_image"));
        ivGifImage = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("iv_gif_image"));
        tv_user_level = (TextView) getView(itemView, Res.getWidgetID("tv_user_level"));
        tv_user_levelname = (TextView) getView(itemView, Res.getWidgetID("tv_user_levelname"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final CommentBean bean = (CommentBean) baseBean;

        // The nested adapter is only updated when there are replies; for an empty or null list the
        // section is hidden and any earlier replies stay in the adapter unseen.
        if (bean.replyList != null && bean.replyList.size() > 0) {
            ll_replay_list.setVisibility(View.VISIBLE);
            detailsReplayAdapter.setData(bean.replyList);
        } else {
            ll_replay_list.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.levelName)) {
            tv_user_level.setVisibility(View.VISIBLE);
            tv_user_level.setText(bean.levelName);
        } else {
            tv_user_level.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.levelShowName)) {
            tv_user_levelname.setVisibility(View.VISIBLE);
            tv_user_levelname.setText(bean.levelShowName);
        } else {
            tv_user_levelname.setVisibility(View.GONE);
        }

        //用户归属地
        if (!TextUtils.isEmpty(bean.ipAddr)) {
            tv_ipAddr.setText("来自"+bean.ipAddr);
            tv_ipAddr.setVisibility(View.VISIBLE);
        } else {
            tv_ipAddr.setVisibility(View.GONE);
        }

        // Only the value 1 shows the badge; any other value hides it.
        if (bean.isV == 1) {
            iv_isvip.setVisibility(View.VISIBLE);
        } else {
            iv_isvip.setVisibility(View.GONE);
        }

        // Tapping anywhere on the card opens the comment dialog, with Utils.isNotFastClick
        // filtering out rapid repeated taps.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNotFastClick()) {
                    showComment(bean);
                }

            }
        });


        // a recycled item may have been hidden for an unreviewed comment
        itemView.setVisibility(View.VISIBLE);
        // Status 0 marks a comment awaiting review: with isMe set the card is hidden and the rest
        // of binding is skipped, so its text and listeners keep whatever an earlier bind left;
        // otherwise the review label shows.
        if (bean.status == 0) {
            if (isMe) {
                itemView.setVisibility(View.GONE);
                return;
            }
            tvToExamine.setVisibility(View.VISIBLE);
        } else {
            tvToExamine.setVisibility(View.GONE);
        }
        // Glide shows the default person icon while loading and when the avatar fails to load;
        // dontAnimate turns off its transition so the image is set directly.
        Glide.with(context).
                load(bean.userAvatar)
                .placeholder(Res.getMipMapID("icon_comm_person_default"))
                .error(Res.getMipMapID("icon_comm_person_default"))
                .dontAnimate()
                .into(riHeader);

        // Opens the user details screen by class name, passing the comment author's uid as the
        // extra.
        riHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent().setClassName(context, "com.example.community.activity.UserDetailsActivity");
                intent.putExtra("uid", bean.uid);
                context.startActivity(intent);
            }
        });

        tvName.setText(bean.userName);

        // A count of 0 shows a fixed label instead of the number; likeCount 3 shows "3".
        if (bean.likeCount == 0) {
            tvLikeCount.setText("点赞");
        } else {
            tvLikeCount.setText("" + bean.likeCount);
        }

        tvContent.setText("" + bean.commentContent);

        tvTime.setText(bean.createTimeStamp);

        // Same rule for replies: 0 shows a fixed label, otherwise the number, such as "7".
        if (bean.replyCount == 0) {
            tv_reply.setText("回复");
        } else {
            tv_reply.setText(String.valueOf(bean.replyCount));
        }

        // The nested list shows at most five replies because DetailsReplayAdapter caps its count,
        // so above five a total label appears; with replyCount 8 the total 8 is shown while five
        // replies are listed.
        if (bean.replyCount > 5) {
            tv_replay_count.setText("共" + bean.replyCount + "条回复>");
            tv_replay_count.setVisibility(View.VISIBLE);
        } else {
            tv_replay_count.setVisibility(View.GONE);
        }

        // With no replies yet the tap goes straight to replying or login; once replies exist it
        // opens the comment dialog, whose reply action reaches the same replyOrLogin path.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isNotFastClick()) {
                    if (bean.replyCount == 0) {
                        replyOrLogin(bean);
                    } else {
                        showComment(bean);
                    }
                }

            }
        });

        // The level colour tints both the texts and the badge backgrounds; "#FF8800" gives orange
        // text on an orange background at alpha 54 of 255, about 21% opacity. Without a colour the
        // fixed blue is applied, so a recycled card never keeps a previous bean's colour.
        if (!TextUtils.isEmpty(bean.levelThemeColour)) {
            tv_user_levelname.setTextColor(Color.parseColor(bean.levelThemeColour));
            tv_user_level.setTextColor(Color.parseColor(bean.levelThemeColour));
            setViewAlpha(tv_user_level, bean.levelThemeColour);
            setViewAlpha(tv_user_levelname, bean.levelThemeColour);
        } else {
            tv_user_levelname.setTextColor(Color.parseColor("#3D94F4"));
            tv_user_level.setTextColor(Color.parseColor("#3D94F4"));
            setViewAlpha(tv_user_level, "#3D94F4");
            setViewAlpha(tv_user_levelname, "#3D94F4");
        }

        // Only the like label's drawable changes here; see setLike.
        if (bean.isLiked) {
            setLike(true, tvLikeCount, ivLikeCount);
        } else {
            setLike(false, tvLikeCount, ivLikeCount);
        }

        // Only the first image is previewed, but tapping the preview opens the whole list starting
        // at index 0.
        if (bean.imgs != null && bean.imgs.size() > 0) {
            String image = bean.imgs.get(0);
            // The last four characters pick the loader: exactly ".gif" (case-sensitive) goes to
            // the Fresco view with animations playing on their own, so "x.GIF" or "x.png" go to
            // Glide.
            String gift = image.substring(image.length() - 4, image.length());
            if (gift.equals(".gif")) {
                ivImage.setVisibility(View.GONE);
                ivGifImage.setVisibility(View.VISIBLE);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(image))
                        .setAutoPlayAnimations(true)
                        .build();
                ivGifImage.setController(controller);
                ivGifImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagesDialog imagesDialog = new ImagesDialog(context);
                        imagesDialog.images = bean.imgs;
                        imagesDialog.select_index = 0;
                        imagesDialog.show();
                    }
                });
            } else {
                ivGifImage.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                com.example.community.util.Utils.setGlide(context, ivImage, image);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagesDialog imagesDialog = new ImagesDialog(context);
                        imagesDialog.images = bean.imgs;
                        imagesDialog.select_index = 0;
                        imagesDialog.show();
                    }
                });
            }
        } else {
            ivImage.setVisibility(View.GONE);
            ivGifImage.setVisibility(View.GONE);
        }

        riHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent().setClassName(context, "com.example.community.activity.UserDetailsActivity");
                intent.putExtra("uid", bean.uid);
                context.startActivity(intent);
            }
        });

        // An already-liked comment only gets a toast; otherwise a like request is posted with the
        // comment id, a fixed 1, the comment's post id and globalId.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isLiked) {
                    ToastUtils.showShort(context, "已点赞");
                } else {
                    CommunityBiz.getInstance().postLike(context,bean.id, 1, bean.communityPostId, globalId, new OnHttpRequestListener<BaseBean>() {
                        @Override
                        public void onResult(int code, String message, BaseBean response) {
                            // On code 200 the bean itself is changed, so the liked state survives
                            // rebinds from the same list; likeCount 4 becomes 5 and the label
                            // shows "5". Any other code shows the returned message unless it is
                            // blank.
                            if (code == 200) {
                                bean.isLiked = true;
                                setLike(true, tvLikeCount, ivLikeCount);
                                bean.likeCount = bean.likeCount + 1;
                                LottieDialog lottieDialog = new LottieDialog(context);
                                // Zero dim keeps the content behind the like animation dialog
                                // fully visible.
                                lottieDialog.getWindow().setDimAmount(0);
                                lottieDialog.flag = 1;
                                lottieDialog.show();
                                ViewHolder.this.tvLikeCount.setText(""+bean.likeCount);

                            } else {
                                if (!StringUtils.isBlank(message)) {
                                    ToastUtils.showShort(context,message);
                                }
                            }
                        }
                    });
                }
            }
        });


    }
}

    /**
     * 设置背景渐变透明
     */
    public void setViewAlpha(TextView textView, String color) {
        // The background must be a GradientDrawable for this cast; mutate gives this view its own
        // drawable state, so the colour and alpha don't spread to other views inflated from the
        // same resource.
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
        drawable.setAlpha(54);
    }

    /**
     * Holds only the most recent reply dialog; each call to showReplyDialog replaces it.
     */
    private ReplyDialog replyDialog;

    /** The reply dialog for the comment, or the login screen when signed out. */
    private void replyOrLogin(CommentBean bean) {
        // Configs.isLogin decides: when signed out, the login screen is started by its class path
        // in this app's package and no dialog opens.
        if (Configs.isLogin(context)) {
            showReplyDialog(bean);
        } else {
            context.startActivity(new Intent().setClassName(context.getPackageName(), ClassPathUtils.LOGIN_PATH));
        }
    }

    private void showReplyDialog(final CommentBean bean) {
        // When a reply finishes, the bean's replyCount rises locally and every row is rebound, so
        // the reply label moves from the fixed text to a number (0 to 1) and the next tap opens
        // the comment dialog.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                bean.replyCount = bean.replyCount + 1;
                notifyDataSetChanged();
            }
        });
        // The dialog gets globalId as isPostglobalId, the comment's post id as its globalId and
        // the comment id as commentId.
        replyDialog.isPostglobalId = globalId;
        replyDialog.globalId = String.valueOf(bean.communityPostId);
        replyDialog.commentId = String.valueOf(bean.id);
        replyDialog.isMyPost = true;
        replyDialog.isNewommunityComment = true;
        replyDialog.show();
    }

    private CommunityCommentDialog commentDialog;

    /**
     * Subclass hook run from showComment when the dialog reports a delete and when it is
     * dismissed.
     */
    public abstract void upDate();

    /**
     * Builds a fresh comment dialog per tap with the same id mapping as the reply dialog; its
     * reply action routes through replyOrLogin, so the login check still applies.
     */
    private void showComment(final CommentBean bean) {
        commentDialog = new CommunityCommentDialog(context, false);
        commentDialog.globalId = String.valueOf(bean.communityPostId);
        commentDialog.isPostglobalId = globalId;
        commentDialog.commentId = String.valueOf(bean.id);
        commentDialog.isMyPost = true;
        commentDialog.setDelete(new CommunityCommentDialog.OndeleteListener() {
            @Override
            public void delete() {
                upDate();
            }
        });
        commentDialog.setReply(new CommunityCommentDialog.OnReplyListener() {
            @Override
            public void reply() {
                replyOrLogin(bean);
            }
        });
        // Dismissal also triggers upDate, so the host refreshes even when nothing was deleted.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                upDate();
            }
        });
        commentDialog.show();
    }

    /**
     * Switches the like label's drawable between the liked and unliked icons through
     * Utils.setDrawable.
     */
    private void setLike(boolean isLike, TextView textView, ImageView imageView) {
        if (isLike) {
            Utils.setDrawable(context, 1, textView, Res.getMipMapID("icon_praised"));
        } else {
            Utils.setDrawable(context, 1, textView, Res.getMipMapID("new_comm_prise"));
        }
    }
    /**
     * Callback type for the check-more row; the field holding it shares the same name.
     */
    public interface setCheckMoreOnListener{
        void checkmore();
    }
}
