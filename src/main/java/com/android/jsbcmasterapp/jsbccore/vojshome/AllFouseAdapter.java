/*
 * Binds a list of AllFouseBean items to cards, using one holder type for every row. The holder
 * finds its child views once when it is built. Each refreshUi call then resets the counters and
 * the action label, sizes the avatar header by articleShowType, and fills the title, subtitle,
 * content, host name and time. It also sets the row click: articleShowType 3 routes through the
 * bean's own Route call, and other values open an activity looked up by class name, passing id and
 * title extras. setData swaps the list and redraws everything, and the holder resizes views
 * through the outer setView helper.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.LiveTopicTagsAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.ListVolumeView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.LiveInteractionNineView;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.PostVideoPlayerSkinView;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AllFouseAdapter extends BaseViewHolderAdapter {
    private int level;
    /**
     * Starts empty so getItemCount is 0 before setData; setData may later store null, which
     * getItemCount also treats as empty.
     */
    private List<AllFouseBean> listBeans=new ArrayList<>();

    public AllFouseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no view-type split, so every position gets the same holder; the row is inflated
        // without a parent, so its root layout_* attributes are not applied at inflate time.
        return new TopicOfConversationHolder(context
                , LayoutInflater.from(context).inflate(Res.getLayoutID("fouse_adapter_item"), null, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The element goes in as a BaseBean and refreshUi casts it back to AllFouseBean, so the
        // list must hold only that type.
        holder.refreshUi(position, listBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }
    /**
     * Edits the view's existing LayoutParams in place and reassigns them, so the view must already
     * carry params, as children of an inflated layout do.
     */
    public void setView(View view , int width, int height){
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        linearParams.width = width;
        linearParams.height = height;
        view.setLayoutParams(linearParams);
    }
    /**
     * Stores the caller's list reference rather than a copy, then redraws every row instead of
     * diffing.
     */
    public void setData(List<AllFouseBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Caches child views looked up by resource name, and rebinds them in refreshUi each time the
     * holder is recycled for another position.
     */
    public class TopicOfConversationHolder extends BaseViewHolder {

        private SimpleDateFormat dateFormat = new SimpleDateFormat();
        private LinearLayout ll_header, linear_body ,ll_bottom;
        private ItemGifColorFilterImageView itemHeader;
        private CTextView ctv_program_name, ctv_broadcast_name, ctv_host_name, ctv_time, ctv_content,
                ctv_topic_action,ctv_join_number;
        private RecyclerView linear_topic_of_conversation;
        private LiveTopicTagsAdapter topicTagsAdapter;
        private CImageView ic_bci_hot_num;
        private TextView hot_count;
        private int level;
        private LiveInteractionNineView nine_view;
        private ListVolumeView linear_volume;
        private CImageView civ_play_img ;
        private RelativeLayout relate_video ;
        private ItemGifColorFilterImageView video_image  ;
        private PostVideoPlayerSkinView post_videoview ;
        private CTextView ctv_topic_of_conversation_tag_name;
        private CTextView ctv_topic_of_conversation_tag ;


        public TopicOfConversationHolder(Context context, View itemView) {
            super(context, itemView);
             ll_header = (LinearLayout) getView(itemView,Res.getWidgetID("ll_header"));
             ll_bottom = (LinearLayout) getView(itemView,Res.getWidgetID("ll_bottom"));
            ctv_topic_action = (CTextView)getView(itemView,Res.getWidgetID("ctv_topic_action"));
            ctv_join_number=(CTextView)getView(itemView,Res.getWidgetID("ctv_join_number"));
             hot_count = (TextView)getView(itemView,Res.getWidgetID("hot_count"));
             ic_bci_hot_num = (CImageView)getView(itemView,Res.getWidgetID("ic_bci_hot_num"));
             ctv_content = (CTextView)getView(itemView,Res.getWidgetID("ctv_content"));
             itemHeader = (ItemGifColorFilterImageView) getView(itemView,Res.getWidgetID("iv_interact_header"));
             ctv_program_name = (CTextView)getView(itemView,Res.getWidgetID("ctv_program_name"));
             ctv_broadcast_name = (CTextView)getView(itemView,Res.getWidgetID("ctv_broadcast_name"));
             ctv_host_name = (CTextView)getView(itemView,Res.getWidgetID("ctv_host_name"));
             ctv_time = (CTextView)getView(itemView,Res.getWidgetID("ctv_time"));
             ctv_content = (CTextView)getView(itemView,Res.getWidgetID("ctv_content"));
          }

        @Override
        public void refreshUi(int position, BaseBean data) {
            AllFouseBean allFouseBean = (AllFouseBean) data;
            { //点赞，收藏，评论 按钮区域
                // INVISIBLE rather than GONE keeps the counters' space, so the bottom row keeps
                // the same layout on every card.
                ctv_join_number.setVisibility(View.INVISIBLE);
                hot_count.setVisibility(View.INVISIBLE);
                ic_bci_hot_num.setVisibility(View.INVISIBLE);
                ctv_topic_action.setText("参与互动");
            }

            // TextUtils.isEmpty covers both null and empty, and either one collapses the host
            // name.
            if (!TextUtils.isEmpty(allFouseBean.allName)) {
                ctv_host_name.setText(allFouseBean.allName);
                ctv_host_name.setVisibility(View.VISIBLE);
            } else {
                ctv_host_name.setVisibility(View.GONE);
            }

            // Type 1 gets the taller header, a 61dp row with a 58dp avatar; every other type gets
            // a 42dp row with a 39dp avatar.
            if (allFouseBean.articleShowType == 1) {

                NewsHolderUtil.showImage(context, itemHeader, allFouseBean.userAvatar, true, false);

                setView(ll_header,MyApplication.width, Utils.dip2px(context,61));
                setView(itemHeader, Utils.dip2px(context,58),  Utils.dip2px(context,58));

            }else {
                // The placeholder must be set when there is no URL, because a recycled holder
                // would otherwise keep the previous row's avatar.
                if (!TextUtils.isEmpty(allFouseBean.userAvatar)) {
                    NewsHolderUtil.showCircleImage(context,itemHeader, allFouseBean.userAvatar);

                } else {
                    itemHeader.setImageResource(R.mipmap.person_default);
                }
                setView(ll_header,MyApplication.width, Utils.dip2px(context,42));
                setView(itemHeader, Utils.dip2px(context,39),  Utils.dip2px(context,39));
            }
            //点击跳转
            if (allFouseBean.articleShowType == 3) {
                ctv_topic_action.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the bound position on the bean before routing, so the click uses
                        // the position from bind time.
                        allFouseBean.setPosInList(position).Route(context, allFouseBean);
                    }
                });
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
                ctv_topic_action.setVisibility(View.VISIBLE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The target activity is found by name at run time; if the class is
                            // absent, the exception is caught below and a short toast is shown
                            // instead of crashing.
                            Intent intent = new Intent(context, Class.forName("com.vojs.broadcast.interaction.activitys.LiveInteractionPostActivity"));
                            intent.putExtra("type", 1);
                            intent.putExtra("id", allFouseBean.articleGlobalId);
                            intent.putExtra("title", allFouseBean.title);
                            IntentCheckRepeatClickUtil.startActivity(context, intent);
                        } catch (Exception e) {
                            Toast.makeText(context, "跳转失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

            // The format gives a two-digit month and day followed by 24-hour time, with no year.
            ctv_time.setText(Utils.changeTimestamp2Date(allFouseBean.publishTime, "MM-dd HH:mm"));
            ctv_program_name.setText(allFouseBean.title);
            ctv_broadcast_name.setText(allFouseBean.subtitle);
            ctv_content.setText(allFouseBean.content);
        }
    }

}
