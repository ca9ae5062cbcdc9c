/*
 * Wraps each subclass's item view in a shared base layout that adds a column header, a publisher
 * header and a bottom divider. The two-argument constructor inflates that layout, moves the item
 * into it and appends a divider, while the one-argument constructor does none of this. A normal
 * bind runs through onUpdateUi: it removes or sizes the divider, fills the header area in
 * setReportHeader, then calls onUpdateViews, which styles the divider for news beans before
 * handing off to the subclass's refreshUi. Click handlers and follow/unfollow callbacks change the
 * bound bean's publisher state in place.
 */
package com.android.jsbcmasterapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnViewHolderClickListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.expandablerecycler.viewholder.AbstractAdapterItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 自定义的base viewholder
 *
 * @des Used for inherit
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements AbstractAdapterItem  {

    /**
     * Stored by the fluent setter below so subclasses can report clicks through it.
     */
    public OnViewHolderClickListener onViewHolderClickListener;

    /**
     * When true, onUpdateUi leaves the divider unsized and setReportHeader never shows the
     * publisher header.
     */
    public boolean isGridView;
    
    public int playIndex = -1;
    public boolean isVisible = false;
    
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Created only by the two-argument constructor, so it stays null for holders built with the
     * one-argument constructor; the null checks on it in the binding methods depend on this.
     */
    protected View line;
    /**
     * Container from base_layout that receives the item and then the divider, so the divider
     * always sits below the item.
     */
    LinearLayout linearLayout;

    public View item;
    public String title, imageUrl;
    public double ratio;
    /**
     * isHaveLine starts false, so unless it is set before onUpdateUi runs, the first bind removes
     * the divider.
     */
    public boolean isHaveLine,isShowRightMore;
    public boolean isDirectAccess = false;

    public LinearLayout ll_more;
    //文章上层提示，来自哪个栏目
    public RelativeLayout rl_enter;
    //文章上层提示，来自哪个栏目
    public TextView tv_icon;
    //文章上层提示，来自哪个栏目
    private ItemColorFilterImageView iv_icon;
    /**
     * Kept so the next setHeaderData can clear the previous icon request before a recycled holder
     * loads another icon.
     */
    private SimpleTarget<Bitmap> headerIconTarget;
    //记者或者编辑的信息
    private RelativeLayout rl_head;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_source;
    private TextView tv_time;
    private TextView tv_attention;
    private TextView tv_have_attention;
    private RelativeLayout rl_attention;

    //首页话题栏目的返回数据
    public ChildListBean childListBean;


    /**
     * 由于继承了RecyclerView中的ViewHolder失去了findViewById所以用此替代
     *
     * @param view view
     * @param id   资源id
     * @return
     */
    protected <T extends View> T getView(View view, int id) {
        // The cast is unchecked, so a wrong T fails only where the result is used, with a
        // ClassCastException.
        return (T) view.findViewById(id);
    }

    /**
     * 继承ViewHolder用的构造方法
     */

    public BaseViewHolder(Context context, View item) {
        // The given item does not become itemView; it is nested inside the inflated base layout.
        // Inflating with a null parent means the root's XML layout params are not applied by the
        // inflater.
        super(LayoutInflater.from(context).inflate(R.layout.base_layout, null));

        linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_base);
        rl_enter = itemView.findViewById(R.id.rl_enter);
        ll_more = itemView.findViewById(R.id.ll_more);
        tv_icon = itemView.findViewById(R.id.tv_icon);
        iv_icon = itemView.findViewById(R.id.iv_icon);
        rl_head = itemView.findViewById(R.id.rl_head);
        iv_head = itemView.findViewById(R.id.iv_head);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_source = itemView.findViewById(R.id.tv_source);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_attention = itemView.findViewById(R.id.tv_attention);
        tv_have_attention = itemView.findViewById(R.id.tv_have_attention);
        rl_attention = itemView.findViewById(R.id.rl_attention);
        // A view can have only one parent, so an item still attached elsewhere is detached first;
        // addView would otherwise throw IllegalStateException.
        if (item.getParent() != null) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        linearLayout.addView(item);
        // The divider starts as a plain View with no color or explicit height; onUpdateUi and
        // onUpdateViews style it on each bind.
        if (line == null) {
            line = new View(context);
        }
        linearLayout.addView(line);
        // getLayoutResId hands this same view back to the adapter.
        this.item = item;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The field stays set after removal, so later binds still change the detached view's color and
     * visibility, and nothing in this class adds it back.
     */
    public void removeLine() {
        //如果为true,则要移除
        if (null != line) {
            linearLayout.removeView(line);
        }
    }

    /**
     * 继承自定义recyclerView的Viewholder构造函数
     *
     * @param itemView View
     */
    public BaseViewHolder(View itemView) {
        // Leaves context, inflater, item, the divider and every header view unset. Only the paths
        // in the binding methods that check for null are skipped for such holders.
        super(itemView);
    }

    /**
     * 在onCreateViewHolder里面初始化itemView里面的控件
     *
     * @param itemView
     */
    @Override
    public void onBindViews(View itemView) {

    }

    /**
     * 在onCreateViewHolder里面对初始化的控件赋值或者其他操作
     */
    @Override
    public void onSetViews() {
    }

    /**
     * item显示的数据实现
     *
     * @param model
     * @param position
     */
    public abstract void refreshUi(int position, BaseBean model);

    // 通用跳转
    public void startActivity(Intent intent) {
        // context must be an Activity, or the cast throws ClassCastException. The transition is
        // set right after startActivity, which is when Android applies it.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    public BaseViewHolder setOnViewHolderClickListener(OnViewHolderClickListener onViewHolderClickListener) {
        // Returns this so creation and listener setup can be chained.
        this.onViewHolderClickListener = onViewHolderClickListener;
        return this;
    }

    @Override
    public View getLayoutResId() {
        // Returns the wrapped item view itself rather than a resource id.
        return item;
    }

    /**
     * 正常adapter的时候,原始数据的对应关系
     *
     * @param position
     * @param baseBean
     */
    public void onUpdateUi(int position, BaseBean baseBean) {

        //如果不显示线就移除
        if (!isHaveLine) {
            // Removal and the sizing below both depend on isHaveLine, so at most one of them runs
            // per bind.
            removeLine();
        }

        //底部的分割
        if (null != line && true != isGridView && isHaveLine) {
            // Grid cells keep their divider unsized.
            NewsHolderUtil.setDividerHeight(context, line);
        }

        //在原生文章详情页面的顶部显示从什么栏目那边来看的文章
        setReportHeader(position, baseBean);
        // The header is settled before onUpdateViews, so the subclass's refreshUi runs with the
        // header visibility already chosen.
        onUpdateViews(baseBean, position);
    }

    /**
     * recyclerview的adapter处理
     *
     * @param model    model
     * @param position Returns the position of the updated item
     */
    @Override
    public void onUpdateViews(Object model, int position) {
        // Only NewsListBean models get divider styling, but every model still reaches refreshUi.
        // The model must therefore be a BaseBean or null, because of the cast before that call.
        if (model instanceof NewsListBean) {
            final NewsListBean newsListBean = (NewsListBean) model;


            // 测试用
            if(AppSettingConfig.DEBUGMODE) {
                if(item != null) {
                    // Debug builds print the article type into an optional label in the item
                    // layout.
                    TextView textView = (TextView) item.findViewById(R.id.artcle_type);
                    if(null != textView)
                        textView.setText("articleType:"+newsListBean.articleType);
                }
            }

            if(line != null) {
                // The divider is shown again and recolored in the else branch because a recycled
                // holder may have been hidden by an earlier bind.
                if (newsListBean.hasMoreTopic) {
                    //是否显示下方的分割线
                    line.setVisibility(View.GONE);
                } else {
                    line.setBackgroundColor(context.getResources().getColor(R.color.item_bottom_line_color_light));
                    line.setVisibility(View.VISIBLE);
                }
            }

        }
        refreshUi(position, (BaseBean) model);
    }

    /**
     * 对从JSONFragment那边跳转过来的显示数据
     * @param headerBean
     */
    public void setHeaderData(ChildListBean headerBean){
        // A null navInfo changes nothing, so the header keeps whatever the previous bind set.
        // Example: with hideTitle 0 and an empty article list, both rl_enter and the item are set
        // to GONE.
        if (headerBean.navInfo != null) {
            if(headerBean.navInfo.hideTitle==1){
                rl_enter.setVisibility(View.GONE);
            }else {
                rl_enter.setVisibility((headerBean.articles != null && headerBean.articles.size()>0) ? View.VISIBLE : View.GONE);
            }
            // The item's visibility depends only on the article count, not on hideTitle.
            item.setVisibility((headerBean.articles != null && headerBean.articles.size()>0) ? View.VISIBLE : View.GONE);
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so a double tap does not open two screens.
                    if (Utils.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        // The column info is passed under the key "bean" for the target screen to
                        // read.
                        bundle.putSerializable("bean", headerBean.navInfo);
                        Intent intent = new Intent();
                        // Node type 206 opens the common activity with a fragment path extra, and
                        // any other type opens the section detail screen. Both targets are given
                        // as strings, so renaming those classes is not caught at compile time.
                        if (headerBean.navInfo.nodeType == 206) {
                            intent.setClassName(context, "com.android.jsbcmasterapp.activity.common.CommonActivity").putExtra("fragment_path", "com.android.jsbcmasterapp.wosuhome.WosuCommonFragment");
                        } else {
                            intent.setClassName(context, "com.android.jsbcmasterapp.sectionlist.SectionDetailActivity");
                        }
                        intent.putExtras(bundle);
                        // Uses the context directly rather than this holder's startActivity, so no
                        // slide-in transition is applied.
                        context.startActivity(intent);
                    }
                }
            });
            //是否显示栏目直达按钮
            if (headerBean.navInfo.nodeExtend != null) {
                // hiddenMore equal to 1 hides the link, and any other value shows it. A missing
                // nodeExtend also hides it.
                ll_more.setVisibility(headerBean.navInfo.nodeExtend.getHiddenMore() == 1 ? View.GONE : View.VISIBLE);
            } else {
                ll_more.setVisibility(View.GONE);
            }
            //头部显示栏目名称，例如，政务、推荐、视频等
            tv_icon.setText(headerBean.navInfo.nodeName);
            //判断是否有栏目图标
            Glide.with(context).clear(headerIconTarget);
            // The clear just above stops a late result from an earlier bind landing on this
            // recycled holder. An empty nodePic hides the icon.
            if (!TextUtils.isEmpty(headerBean.navInfo.nodePic)) {
                iv_icon.setVisibility(View.VISIBLE);
                headerIconTarget = Glide.with(context).asBitmap().load(headerBean.navInfo.nodePic).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Returns early on a null bitmap, leaving the icon as it was.
                        if(resource ==null) {
                            return;
                        }
                        try {
                            iv_icon.setImageBitmap(resource);
                            // The width is scaled to keep the bitmap's aspect ratio at a fixed
                            // height. If dip2px returns 66, a 120x40 bitmap gets width 66.0*120/40
                            // = 198; the leading 1.0 makes this double arithmetic before the int
                            // cast.
                            if(resource.getWidth()!=0){
                                ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
                                layoutParams.width = (int) (1.0 * Utils.dip2px(context,22)*resource.getWidth()/resource.getHeight());
                                iv_icon.setLayoutParams(layoutParams);
                            }

                        }catch (Exception exception){
                            // Any failure while setting the bitmap or layout params is only
                            // logged.
                            exception.printStackTrace();
                        }
                    }
                });
            }else{
                iv_icon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * A ChildListBean shows the column header only when ClassPathUtils.isAiLZ is true and
     * navInfo.setting is non-empty. A NewsListBean hides the column header and may show the
     * publisher header. Any other bean, or null, only hides the column header.
     */
    private void setReportHeader(final int position, BaseBean baseBean) {

        if(null != baseBean && baseBean instanceof ChildListBean) {
            final ChildListBean headerBean = (ChildListBean) baseBean;
            // Stored even when the header ends up hidden, so later code sees the last
            // ChildListBean bound.
            this.childListBean = headerBean;

            if(rl_enter != null) {
                if (ClassPathUtils.isAiLZ(context) && headerBean.navInfo != null && !TextUtils.isEmpty(headerBean.navInfo.setting)) {
                    setHeaderData(childListBean);
                } else {
                    rl_enter.setVisibility(View.GONE);
                }
            }
        }else if(null != baseBean && baseBean instanceof NewsListBean){

            final NewsListBean bean = (NewsListBean) baseBean;
            if(rl_enter != null)
                rl_enter.setVisibility(View.GONE);

            // The publisher header appears only for publisher types 2000 and 2001, and never in
            // grid mode.
            if(bean.publisher!=null&&(bean.publisher.publisherType== 2000||bean.publisher.publisherType== 2001)&&!isGridView) {//TYPE_EDITOR||TYPE_REPORTER

                rl_head.setVisibility(View.VISIBLE);
                NewsHolderUtil.showImage(context, iv_head, bean.publisher.photo);
                // The click handler keeps the bean from this bind, so it always opens that bean's
                // publisher.
                rl_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.redirectPublisher(context);
                    }
                });
                tv_name.setText(bean.publisher.title);
                // An empty introduction hides the source line rather than showing a blank one.
                if(TextUtils.isEmpty(bean.publisher.introduction)){
                    tv_source.setVisibility(View.GONE);
                }else {
                    tv_source.setVisibility(View.VISIBLE);
                    tv_source.setText(bean.publisher.introduction);
                }
                NewsHolderUtil.showPublishTime(tv_time, bean);
                // Subscribed shows the filled label. Otherwise the outline button gets a white
                // fill and a 1px stroke, with text and stroke in the color getsTabJSONTextColor
                // returns for the given string. Both backgrounds must be GradientDrawables, or the
                // casts throw.
                if(bean.publisher.isSubscribe==1){
                    tv_have_attention.setVisibility(View.VISIBLE);
                    tv_attention.setVisibility(View.GONE);
                    setHaveAttention(tv_have_attention);
                }else {
                    tv_have_attention.setVisibility(View.GONE);
                    tv_attention.setVisibility(View.VISIBLE);
                    tv_attention.setTextColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
                    GradientDrawable gradientDrawable = (GradientDrawable)tv_attention.getBackground();
                    gradientDrawable.setColor(Color.WHITE);
                    gradientDrawable.setStroke(1,  AppSettingConfig.getsTabJSONTextColor("#F54343"));
                }
                // Type 2000 gets the 订阅 pair of labels, and type 2001 gets the 关注 pair.
                if(bean.publisher.publisherType== 2000){
                    tv_attention.setText("订阅");
                    tv_have_attention.setText("已订阅");
                }else{
                    tv_attention.setText("关注");
                    tv_have_attention.setText("已关注");
                }
                rl_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isSubscribe is read at tap time, so each tap sends the request opposite
                        // to the current state.
                        if(bean.publisher.isSubscribe==0){
                            HomBiz.getInstance().reporterCollection(context, bean.publisher.publisherId, bean.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
                                @Override
                                public void onResult(int code, String msg, BaseBean data) {
                                    if(code==200){
                                        // The bean is updated only on code 200, which keeps a
                                        // rebind after recycling consistent. Any other code leaves
                                        // the bean and the buttons unchanged.
                                        bean.publisher.isSubscribe=1;
                                        tv_have_attention.setVisibility(View.VISIBLE);
                                        tv_attention.setVisibility(View.GONE);
                                        setHaveAttention(tv_have_attention);
                                    }
                                }
                            });

                        }else{
                            HomBiz.getInstance().reporterCancelCollection(context, bean.publisher.publisherId, bean.publisher.publisherType, new OnHttpRequestListener<BaseBean>() {
                                @Override
                                public void onResult(int code, String msg, BaseBean data) {
                                    if(code==200){
                                        // Restores the same outline styling used at bind time for
                                        // the unsubscribed state.
                                        bean.publisher.isSubscribe=0;
                                        tv_have_attention.setVisibility(View.GONE);
                                        tv_attention.setVisibility(View.VISIBLE);
                                        tv_attention.setTextColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
                                        GradientDrawable gradientDrawable = (GradientDrawable)tv_attention.getBackground();
                                        gradientDrawable.setColor(Color.WHITE);
                                        gradientDrawable.setStroke(1,  AppSettingConfig.getsTabJSONTextColor("#F54343"));
                                    }
                                }
                            });
                        }


                    }
                });

            }else{
                // Other beans hide the publisher header so a recycled holder does not keep an
                // earlier publisher.
                if(rl_head != null)
                    rl_head.setVisibility(View.GONE);
            }
        }else{
            // Only rl_enter is hidden here, so rl_head keeps the visibility from the previous
            // bind.
            if(rl_enter != null)
                rl_enter.setVisibility(View.GONE);
        }
    }



    /**
     * 文章详情页中顶部的记者的关注按钮
     * @param textView
     */
    public void setHaveAttention(TextView textView){
        // Only the fill color changes; the text color and stroke stay as set before.
        GradientDrawable gradientDrawable = (GradientDrawable)textView.getBackground();
        //顶部按钮 选择性的修改 设置为 打点标记按钮默认的颜色
        gradientDrawable.setColor(AppSettingConfig.getsTabJSONTextColor("#F54343"));
    }



    /**
     * 当check被全选时
     */
    public void setCheckAllChooseListener(CheckAllChooseListener checkAllChooseListener){
        // Stored for subclasses to call when their select-all state changes.
        this.checkAllChooseListener = checkAllChooseListener;
    }

    public CheckAllChooseListener checkAllChooseListener;
}
