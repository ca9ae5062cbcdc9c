/*
 * Binds one live-program card: cover image, title, heat count, topic text, channel with time
 * range, a live or upcoming badge, and a horizontal host row fed by VojsRecPlblisherAdapter. The
 * constructor fixes shared static size limits once and, on API 21 and above, looks up each child
 * view by Res widget id. refreshUi then fills those views from a VojsLJBean and sets two click
 * handlers: the more/arrow label opens the host's full live list, and the whole card routes to the
 * program detail. A helper turns HTML links into plain colored text.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes;

import android.content.Context;
import android.content.Intent;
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
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.VojsRecPlblisherAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;

import ren.solid.library.utils.ViewUtils;

public class NewProgramConversationHolder extends VojsBaseViewHolder {
    /**
     * This layout manager reports that it cannot scroll in either direction, so the host row never
     * scrolls itself and scrolling stays with the enclosing list. Its orientation is set to
     * horizontal in initViews.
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
    private TextView image_enter;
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
     * Shared by all instances and filled by the first constructor that finds the width still zero.
     */
    public static int maxVideoWidth;
    public static int maxVideoHeight;
    private VojsRecPlblisherAdapter vojsRecPlblisherAdapter;
    private TextView vojs_tv_title;
    private View vojs_view_bg;
    /**
     * When true, the label shows the more text with one arrow icon. When false, it has no text and
     * a grey arrow.
     */
    public boolean showMoreText;
    public NewProgramConversationHolder(Context context, View itemView, boolean showMoreText) {
        super(context, itemView);
        this.showMoreText = showMoreText;
        if (maxVideoWidth == 0){
            // The width is half of the screen width after taking off 60dp, and the height follows
            // a 16:9 portrait ratio. For example, a 1080px width with 60dp at 180px gives (1080 -
            // 180) / 2 = 450 wide and 450 * 16 / 9 = 800 high.
            maxVideoWidth = (MyApplication.width - ViewUtils.dp2px(context,60))/2;
            maxVideoHeight = maxVideoWidth * 16 / 9;
        }

        // Every view field that refreshUi reads is bound here, and only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            initViews();
        }
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        // Any bean that is not a VojsLJBean leaves the views showing whatever the previous bind
        // set.
        if (baseBean instanceof VojsLJBean) {
            VojsLJBean vojsLJBean =(VojsLJBean)baseBean;
            image_enter.setText(showMoreText?"更多":null);
            Utils.setDrawable(context,2,image_enter,Res.getMipMapID(showMoreText?"enter_anchor_arrow":"vojs_arrow_grey"));
            image_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(vojsLJBean != null){
                        // Opens CommonActivity with the fragment path, plus the channel, unique
                        // and host ids taken from the bean captured at bind time.
                        IntentCheckRepeatClickUtil.startActivity(context, new Intent(context, CommonActivity.class)
                                .putExtra("fragment_path", "com.vojs.host.HostLiveAllFragment")
                                .putExtra("channelId",vojsLJBean.channelId)
                                .putExtra("uniqueId",vojsLJBean.uniqueId)
                                .putExtra("hostId",vojsLJBean.getHostPresenterId()));
                    }
                }
            });
            // liveType 0 picks the audio icon; any other value picks the video icon.
            Utils.setDrawable(context, 0, vojs_tv_live_type, Res.getMipMapID(vojsLJBean.liveType == 0 ?"vojs_interaction_audio_icon":"vojs_interaction_video_icon"));
            // Status 1 shows the live-type badge and status 0 shows the upcoming block with its
            // start time. Any other status hides both.
            vojs_tv_live_type.setVisibility(vojsLJBean.liveBroadcastStatus == 1?View.VISIBLE:View.GONE);
            rl_foretell.setVisibility(vojsLJBean.liveBroadcastStatus == 0?View.VISIBLE:View.GONE);
            vojs_tv_time.setText(Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.startDate),"MM/dd HH:mm") + "开播");
            NewsHolderUtil.showCircleImage(context,vojs_cover, vojsLJBean.programPhoto,true);
            cover_title.setText(vojsLJBean.title);
            //主持人
            vojsRecPlblisherAdapter = new VojsRecPlblisherAdapter(context);
            hostList.setAdapter(vojsRecPlblisherAdapter);
            vojsRecPlblisherAdapter.setList(vojsLJBean.host);//主持人列表
            tv_hot_number.setText(String.valueOf(vojsLJBean.heat));//热门数量
            vojs_content.setText(vojsLJBean.collectTopic);
            // The nested channelData name is used when it is present and non-empty. Otherwise the
            // bean's own channelName is used, and if that is null it prints as "null".
            String channelName = vojsLJBean.channelData != null && !TextUtils.isEmpty( vojsLJBean.channelData.channelName) ?vojsLJBean.channelData.channelName : vojsLJBean.channelName;
            // The text is the channel name, two spaces, the start as month/day hour:minute, a
            // dash, then the end as hour:minute only. The end carries no date even when it falls
            // on another day.
            vojs_program_and_time.setText( channelName + "  " + Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.startDate),"MM/dd HH:mm") + "-" + Utils.changeTimestamp2Date(String.valueOf(vojsLJBean.endDate),"HH:mm"));
            setSize(rl_cover);
            setSize(vojs_cover);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap builds a NewsListBean of article type 2540 that carries the program
                    // id as globalId plus the channel id, and hands it to Route for navigation.
                    NewsListBean bean = TypeUtils.getBean(2540, false);
                    bean.articleType = 2540;
                    bean.globalId = String.valueOf(vojsLJBean.id);
                    bean.channelId = vojsLJBean.channelId;
                    bean.Route(context, bean);
                }
            });
        }
    }

 /**
  * Makes the view a square whose side is 114/390 of the screen width, truncated. A 1080px width
  * gives 114 * 1080 / 390 = 315.69, so 315 by 315.
  */
 public void setSize(View view){
      //改图片大小
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.width = (int)(114*MyApplication.width*1.0/390);
      params.height = params.width;
      view.setLayoutParams(params);
  }
    /**
     * Parses the text as HTML and replaces each link span with a maincolor foreground span over
     * the same range, so links keep a color but lose their click target. Empty text is wrapped as
     * is. If the parser does not return a SpannableStringBuilder, the raw input is returned with
     * its tags unparsed.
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
                        // end first held the full length for the span search; here it is reused
                        // for each link's own end.
                        end = sp.getSpanEnd(urlSpan);
                        if (urlSpan instanceof URLSpan) {
                            String url = urlSpan.getURL();
                            sp.removeSpan(urlSpan);
                            ForegroundColorSpan fspan = new ForegroundColorSpan(context.getResources().getColor(R.color.maincolor));
                            fspan = new ForegroundColorSpan(context.getResources().getColor(R.color.maincolor)) {
                            };
                            // INCLUSIVE_EXCLUSIVE means text later inserted at the start of the
                            // run takes the color, while text added at its end does not.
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
    public NewProgramConversationHolder setLevel(int level){
        return this;
    }
    private void initViews() {
        // The title background width is set once here, when the holder is built, not on each bind.
        vojs_view_bg = getView(item,Res.getWidgetID("vojs_view_bg"));
        vojs_tv_title = (TextView) item.findViewById(Res.getWidgetID("vojs_tv_title"));
        image_enter = (TextView) item.findViewById(Res.getWidgetID("image_enter"));
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        layoutParams.width = Utils.getSize(vojs_tv_title,0);
        vojs_view_bg.setLayoutParams(layoutParams);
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
     * Adds the given top gap above every item except position 0; left, right and bottom stay zero.
     * For example, with top 10, position 0 gets no gap and each later position gets 10 pixels.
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
