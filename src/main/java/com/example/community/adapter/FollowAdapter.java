/*
 * Shows a list of users as rows with avatar, name, title, a verified badge and a follow toggle,
 * and lets the signed-in user follow or unfollow each one. setData hands in the list and redraws;
 * each bind passes one UserInfoBean to the holder's refreshUi. refreshUi fills the views, hides
 * the toggle on the user's own row and wires its click to CommunityBiz. After a successful request
 * the holder restyles the row and also flips the bean's followed flag, so the list itself carries
 * the state across rebinds.
 */
package com.example.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.example.community.model.UserInfoBean;
import com.example.community.model.biz.CommunityBiz;
import com.qiniu.android.utils.StringUtils;

import java.util.List;

public class FollowAdapter extends BaseViewHolderAdapter {

    /**
     * Shared by reference with the caller of setData; may be null, which getItemCount reports as
     * zero rows.
     */
    public List<UserInfoBean> list;
    /**
     * Id of the signed-in user, read from stored data under "uid"; compared with each row's userId
     * to spot the user's own row.
     */
    private String meUserId = null;

    public FollowAdapter(Context context) {
        super(context);
        meUserId = Utils.obtainData(context, "uid", null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("item_comm_follow"), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only called for positions below getItemCount, so list is non-null here.
        holder.refreshUi(position, list.get(position));

    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public void setData(List<UserInfoBean> list) {
        this.list = list;
        // Redraws every row, since no per-item change is known.
        this.notifyDataSetChanged();
    }


    public class ViewHolder extends BaseViewHolder {
        private ImageView riHeader;
        private TextView tvname;
        private TextView tvTitle;
        private ImageView ivIsVip;
        private TextView tvFollow;
        private LinearLayout ll_follow;
        private ImageView image_follow;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            riHeader = (ImageView) getView(itemView, Res.getWidgetID("ri_header"));
            tvname = (TextView) getView(itemView, Res.getWidgetID("tv_name"));
            tvTitle = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            ivIsVip = (ImageView) getView(itemView, Res.getWidgetID("iv_isvip"));
            tvFollow = (TextView) getView(itemView, Res.getWidgetID("tv_follow"));
            ll_follow = (LinearLayout) getView(itemView, Res.getWidgetID("ll_follow"));
            image_follow = (ImageView) getView(itemView, Res.getWidgetID("image_follow"));
        }

        /**
         * Loads the avatar with the default person icon as both placeholder and error image, sets
         * visibility and follow styling from the bean, then installs a click handler that reads
         * bean.followed at click time rather than at bind time.
         */
        @Override
        public void refreshUi(int position, BaseBean obj) {
            final UserInfoBean bean = (UserInfoBean) obj;
            Glide.with(context).load(bean.userAvatar).placeholder(Res.getMipMapID("icon_comm_person_default"))

                    .error(Res.getMipMapID("icon_comm_person_default"))

                    .dontAnimate()

                    .into(riHeader);
            tvname.setText(bean.userName);
            tvTitle.setText(bean.userTitle);


            // Re-reads the stored id if it was blank at construction, e.g. when the adapter was
            // built before sign-in, so later binds can still recognise the user's own row.
            if (StringUtils.isBlank(meUserId)) {
                meUserId = Utils.obtainData(context, "uid", null);
            }
            // The toggle is hidden on the user's own row; every other row must set it visible
            // again because holders are reused across rows.
            if (bean.userId.equals(meUserId)) {
                ll_follow.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
            } else {
                ll_follow.setVisibility(View.VISIBLE);
                tvFollow.setVisibility(View.VISIBLE);
            }

            // Only isV equal to 1 shows the badge; any other value hides it.
            if (bean.isV ==1) {
                ivIsVip.setVisibility(View.VISIBLE);
            } else {
                ivIsVip.setVisibility(View.GONE);
            }

            // Restyles on every bind, since a recycled holder keeps the look of its previous row.
            if (bean.followed == 1) {
                setFollow(true);
            } else {
                setFollow(false);
            }


            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does nothing unless Configs.isLogin reports a signed-in user.
                    if (Configs.isLogin(context, 200)) {
                        //关注或取消关注1文章，2用户

                        if (bean.followed == 1) {
                            // Unfollow path, taken when the bean currently says followed.
                            CommunityBiz.getInstance().cancelFollow(context, bean.userId, 2, new OnHttpRequestListener<BaseBean>() {
                                @Override
                                public void onResult(int pageCode, String msg, BaseBean data) {
                                    // Only pageCode 200 counts as success: the server's msg is
                                    // shown and the row restyled; otherwise a fixed failure text
                                    // is shown and the row is left unchanged.
                                    if (pageCode == 200) {
                                        ToastUtils.showShort(context, msg);
                                        setFollow(false);

                                        // Updating the bean as well as the views keeps the next
                                        // click and any later rebind in step with the server.
                                        bean.followed = 0;

                                    } else {
                                        ToastUtils.showShort(context, "取消关注失败");
                                    }
                                }
                            });
                        } else {
                            // Follow path: sends the signed-in user's stored name and photo along
                            // with the target userId.
                            String photo = Utils.obtainData(context, "user_photo", null);
                            String username = Utils.obtainData(context, "username", null);
                            CommunityBiz.getInstance().addFollow(context, username,  photo, bean.userId, 2, new OnHttpRequestListener<BaseBean>() {
                                @Override
                                public void onResult(int pageCode, String msg, BaseBean data) {
                                    if (pageCode == 200) {
                                        ToastUtils.showShort(context, msg);
                                        setFollow(true);
                                        bean.followed = 1;

                                    } else {
                                        ToastUtils.showShort(context, "关注失败");
                                    }
                                }
                            });
                        }
                    }
                }

            });
        }

        /**
         * Two visual states: followed shows the grey frame and the unfollow label and hides the
         * icon; not followed shows the icon with the red-styled background and follow label.
         */
        private void setFollow(boolean isFollow) {
            if (isFollow) {

                tvFollow.setCompoundDrawablePadding(0);
                ll_follow.setBackgroundResource(com.example.community.R.drawable.follow_comm_gray_radius_frame);
                tvFollow.setText("取消关注");
                image_follow.setVisibility(View.GONE);
                tvFollow.setTextColor(Color.parseColor("#84888B"));
            } else {
                image_follow.setVisibility(View.VISIBLE);
                ll_follow.setBackgroundResource(com.example.community.R.drawable.comm_topic_followed);
                tvFollow.setText("关注");
                tvFollow.setTextColor(Color.parseColor("#F54343"));
            }
        }
    }
}
