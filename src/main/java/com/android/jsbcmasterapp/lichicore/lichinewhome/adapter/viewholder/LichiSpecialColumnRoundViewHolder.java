/*
 * Binds a special-column card: a publisher background image, a "more" link and a paged Banner of
 * sub-articles from extraJsonBean.list, with a ViewPagerDot indicator kept in step with the
 * selected page. The nested MyBannerAdapter inflates one page per item, and its BannerViewHolder
 * fills a LichiFeatureColumnItem, sizes it and routes clicks to that sub-article. The nested
 * classes all use the outer holder's context.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiFeatureColumnItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.ViewPagerDot;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class LichiSpecialColumnRoundViewHolder extends BaseViewHolder {

    private ItemGifColorFilterImageView image_bg;
    private Banner special_banner;
    private ViewPagerDot view_pager_dot;
    private LinearLayout ll_more;

    public LichiSpecialColumnRoundViewHolder(Context context, View itemView) {
        super(context, itemView);
        image_bg = getView(itemView, Res.getWidgetID("image_bg"));
        special_banner = getView(itemView, Res.getWidgetID("special_banner"));
        view_pager_dot = getView(itemView, Res.getWidgetID("view_pager_dot"));
        ll_more = getView(itemView, Res.getWidgetID("ll_more"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // The background changes only when both the bean and its publisher exist; otherwise the
        // recycled view keeps its previous image.
        if (bean != null && bean.publisher != null) {
            NewsHolderUtil.showImage(context, image_bg, bean.publisher.backgroundImage);
        }
        // Tags the bean with the position captured at bind time before routing.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setPosInList(position).Route(LichiSpecialColumnRoundViewHolder.this.context, bean);
            }
        });

        // The banner and dots are built only when a sub-article list exists. The dot count equals
        // the list size, so a three-item list gets three dots.
        if (bean!=null&&bean.extraJsonBean!=null&&bean.extraJsonBean.list!=null){
            view_pager_dot.setOvalLayout(bean.extraJsonBean.list.size());
            // Auto-advance is turned off, a 3000 ms loop time is set, and the corners are rounded
            // by 5 dp converted through dip2px.
            special_banner.setAdapter(new MyBannerAdapter(bean.extraJsonBean.list,context),true)
                    .isAutoLoop(false)
                    .setLoopTime(3000)
                    .setBannerRound(Utils.dip2px(context,5));
            // Each selected page index moves the dot indicator to that same index.
            special_banner.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    view_pager_dot.chooseedCurrentPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
    /**
     * Adapter over the sub-articles. The raw List passed in is stored as List<NewsListBean>
     * without a check, so its elements must be NewsListBean.
     */
    class MyBannerAdapter extends BannerAdapter {
        public List<NewsListBean> list;

        public MyBannerAdapter(List list, Context context) {
            super(list);
            this.list = list;
        }

        /**
         * Delegates unchanged to BannerAdapter's own position mapping.
         */
        @Override
        public int getRealPosition(int position) {
            return super.getRealPosition(position);
        }

        /**
         * Inflating with a null parent drops the layout root's params, so MATCH_PARENT is set
         * explicitly for both width and height.
         */
        @Override
        public Object onCreateHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(Res.getLayoutID("lichi_special_column_round_view_holder"), null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(view);
        }

        /**
         * Indexes list directly with position and skips null entries, which leaves that page's
         * views as they were.
         */
        @Override
        public void onBindView(Object holder, Object data, int position, int size) {
            if (list.get(position) != null)
                ((BannerViewHolder) holder).refreshUI(list.get(position));
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            LichiFeatureColumnItem special_column;
            public BannerViewHolder(View view) {
                super(view);
                special_column = view.findViewById(com.android.jsbcmasterapp.litchicore.R.id.special_column);
            }

            /**
             * The width is the screen width minus 93 dp: if dip2px gives 279 px for 93 dp, a
             * 1080-px screen yields 801 px. Clicks route to this page's own article, not to the
             * outer card's bean.
             */
            public void refreshUI(NewsListBean bean) {
                special_column.setData(bean);
                special_column.setWidth(MyApplication.width - Utils.dip2px(context,93));
                special_column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.Route(context, bean);
                    }
                });
            }
        }
    }
}
