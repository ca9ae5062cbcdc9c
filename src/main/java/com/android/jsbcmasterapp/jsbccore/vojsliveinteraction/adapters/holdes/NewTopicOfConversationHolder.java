/*
 * Binds one live-program card with a cover, title, heat, topic, channel with time range, a live or
 * upcoming badge, and a horizontal host row fed by VojsRecPlblisherAdapter. The constructor sets
 * the shared static size limits once and, on API 21 and above, binds the child views by Res widget
 * id. refreshUi fills them from a VojsLJBean and makes the whole card route to the program detail,
 * passing the live status along. An HTML helper strips click targets from links but keeps them
 * colored.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.VojsRecPlblisherAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;

import ren.solid.library.utils.ViewUtils;

public class NewTopicOfConversationHolder extends BaseViewHolder {
    /**
     * Both scroll checks return false, so the host row does not scroll by itself and leaves
     * gestures to the outer list. initViews sets its orientation to horizontal.
     */
    LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    private RelativeLayout rl_foretell;
    private TextView vojs_tv_time;
    private TextView vojs_tv_live_type;
    private RelativeLayout rl_cover;
    private ImageView vojs_cover;//直播图片封面
    private View view_line;//间隔线
    private RecyclerView hostList;//主持人
    private TextView cover_title;//标题
    private TextView tv_hot_number;//热度
    private TextView vojs_content;//观点
    private TextView vojs_program_and_time;//节目名称和时间
    /**
     * These static limits are computed only while maxVideoWidth is still zero, so the first holder
     * built sets them for all later ones.
     */
    public static int maxVideoWidth;
    public static int maxVideoHeight;
    private VojsRecPlblisherAdapter vojsRecPlblisherAdapter;
    public NewTopicOfConversationHolder(Context context, View itemView) {
        super(context, itemView);
        if (maxVideoWidth == 0){
            // (screen width - 60dp) / 2, with height at 16/9 of that. A 720px width with 60dp at
            // 120px gives 300 wide and 533 high after integer division.
            maxVideoWidth = (MyApplication.width - ViewUtils.dp2px(context,60))/2;
            maxVideoHeight = maxVideoWidth * 16 / 9;
        }

        // The views that refreshUi writes to are looked up only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            initViews();
        }
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Beans of any other type leave the card as the last bind left it.
        if (baseBean instanceof VojsLJBean) {
            VojsLJBean vojsLJBean =(VojsLJBean)baseBean;
            // The audio icon is used for liveType 0 and the video icon for every other value.
            Utils.setDrawable(context, 0, vojs_tv_live_type, Res.getMipMapID(vojsLJBean.liveType == 0 ?"vojs_interaction_audio_icon":"vojs_interaction_video_icon"));
            // Status 1 shows only the live badge and status 0 shows only the upcoming start-time
            // block. Any other value hides both.
            vojs_tv_live_type.setVisibility(vojsLJBean.liveBroadcastStatus == 1?View.VISIBLE:View.GONE);
            rl_foretell.setVisibility(vojsLJBean.liveBroadcastStatus == 0?View.VISIBLE:View.GONE);
            vojs_tv_time.setText(Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.startDate),"MM/dd HH:mm") + "开播");
            NewsHolderUtil.showCircleImage(context,vojs_cover, vojsLJBean.programPhoto,true);
            cover_title.setText(vojsLJBean.title);
            //主持人
            vojsRecPlblisherAdapter = new VojsRecPlblisherAdapter(context);
            hostList.setAdapter(vojsRecPlblisherAdapter);
            vojsRecPlblisherAdapter.setList(vojsLJBean.host);
            tv_hot_number.setText(String.valueOf(vojsLJBean.heat));
            vojs_content.setText(vojsLJBean.collectTopic);
            // A non-empty channelData name takes priority; otherwise the top-level channelName is
            // used, and if that is null it prints as "null" in the text below.
            String channelName = vojsLJBean.channelData != null && !TextUtils.isEmpty( vojsLJBean.channelData.channelName) ?vojsLJBean.channelData.channelName : vojsLJBean.channelName;
            // Formats "channel  MM/dd HH:mm-HH:mm". The end time has no date part.
            vojs_program_and_time.setText( channelName + "  " + Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.startDate),"MM/dd HH:mm") + "-" + Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.endDate),"HH:mm"));
            setSize(rl_cover);
            setSize(vojs_cover);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes through a NewsListBean of article type 2540 that carries the program
                    // id, channel id and live status, so the detail screen receives the status
                    // alongside the ids.
                    NewsListBean bean = TypeUtils.getBean(2540, false);
                    bean.articleType = 2540;
                    bean.globalId = String.valueOf(vojsLJBean.id);
                    bean.channelId = vojsLJBean.channelId;
                    bean.status = vojsLJBean.liveBroadcastStatus;
                    bean.Route(context, bean);
                }
            });
        }
    }

 /**
  * Square sizing at 114/390 of the screen width, truncated to an int. A 780px width gives 228 by
  * 228.
  */
 public void setSize(View view){
      //改图片大小
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.width = (int)(114*MyApplication.width*1.0/390);
      params.height = params.width;
      view.setLayoutParams(params);
  }
    /**
     * Returns HTML-parsed text in which each link span is replaced by a maincolor foreground span
     * over the same characters. Empty input is wrapped directly, and a parse result that is not a
     * SpannableStringBuilder falls back to the unparsed input.
     */
    public SpannableStringBuilder setTextLinkOpenByWebView(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder(text);
        } else {
            Spanned spanned = Html.fromHtml(text);
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder sp = (SpannableStringBuilder)spanned;
                int end = sp.length();
                URLSpan[] urlSpans = ((SpannableStringBuilder)spanned).getSpans(0, end, URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    int spanCount = urlSpans.length;

                    for(int index = 0; index < spanCount; ++index) {
                        URLSpan urlSpan = urlSpans[index];
                        int start = sp.getSpanStart(urlSpan);
                        // end is overwritten with this link's own end, after being used as the
                        // full length for getSpans.
                        end = sp.getSpanEnd(urlSpan);
                        if (urlSpan instanceof URLSpan) {
                            String url = urlSpan.getURL();
                            sp.removeSpan(urlSpan);
                            ForegroundColorSpan fspan = new ForegroundColorSpan(context.getResources().getColor(R.color.maincolor));
                            fspan = new ForegroundColorSpan(context.getResources().getColor(R.color.maincolor)) {
                            };
                            // The color span covers exactly the range the removed link covered.
                            sp.setSpan(fspan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    return sp;
                } else {
                    return sp;
                }
            } else {
                return new SpannableStringBuilder(text);
            }
        }
    }
    public NewTopicOfConversationHolder setLevel(int level){
        return this;
    }
    private void initViews() {
        rl_foretell = (RelativeLayout) getView(item, Res.getWidgetID("rl_foretell"));
        vojs_tv_time = (TextView) getView(item, Res.getWidgetID("vojs_tv_time"));
        vojs_tv_live_type = (TextView) getView(item, Res.getWidgetID("vojs_tv_live_type"));
        rl_cover = (RelativeLayout) getView(item, Res.getWidgetID("rl_cover"));
        vojs_cover = (ImageView) getView(item, Res.getWidgetID("vojs_cover"));
        view_line = getView(item, Res.getWidgetID("view_line"));
        hostList = (RecyclerView) getView(item, Res.getWidgetID("hostList"));
        cover_title = (TextView) getView(item, Res.getWidgetID("cover_title"));
        tv_hot_number = (TextView) getView(item, Res.getWidgetID("tv_hot_number"));
        vojs_content = (TextView) getView(item, Res.getWidgetID("vojs_content"));
        vojs_program_and_time = (TextView) getView(item, Res.getWidgetID("vojs_program_and_time"));
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        hostList.setLayoutManager(layoutManager);
    }

    private <T extends View> T getWidgetView(String id){
        return getView(item, Res.getWidgetID(id));
    }

    /**
     * Decoration that gives every item except the first a fixed top gap and no other offsets.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int top;
        public SpaceItemDecoration(int top) {
            this.top = top;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            System.out.println("******position:" + position);
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.top = (position == 0 ? 0 : top);
            outRect.right = 0;
        }
    }
}
