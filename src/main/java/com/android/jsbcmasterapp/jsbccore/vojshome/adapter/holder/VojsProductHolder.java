/*
 * Binds a titled, horizontally scrolling strip of article cards inside a horizontal SmartRefresh
 * container. Tapping the header's vojs_bacar view and dragging past the strip's end both run the
 * same click listener, which opens CommonActivity hosting X5WebFragment with the section's article
 * id. The constructor fixes the strip's style and height; refreshUi replaces the adapter and
 * listeners on every bind.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.fragment.X5WebFragment;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsProductAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.expand.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Description  自定义模板样式-产品体验
 */
public class VojsProductHolder extends VojsBaseViewHolder {

    private TextView vojs_bacar_text;
    private TextView vojs_bacar;
    private RecyclerView recyclerView;
    private VojsProductAdapter vojsBaCardAdapter;
    private SmartRefreshHorizontal srh_banner;

    public VojsProductHolder(Context context, View view, int showtype) {
        super(context, view);
        vojs_bacar_text = getView(view, R.id.vojs_bacar_text);
        vojs_bacar = getView(view, R.id.vojs_bacar);
        recyclerView = getView(view, R.id.vojs_bacar_recy);
        vojs_bacar.setVisibility(View.VISIBLE);
        ViewTool.setListviewStyleHorizontal(context, recyclerView);

        // Adds 12dp to the right of every card, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = Utils.dip2px(context, 12);
            }
        });

        srh_banner = getView(view, R.id.srh_banner);
        // Refresh is off and load-more never fires automatically, so only the user's drag past the
        // end triggers it.
        srh_banner.setEnableRefresh(false);
        srh_banner.setEnableAutoLoadMore(false);
        // The container height is fixed at 215dp by editing its params in place before the first
        // layout.
        int height = Utils.dip2px(context, 215);
        srh_banner.getLayoutParams().height = height;
    }

    @Override
    public void refreshUi(int position, BaseBean item) {
        super.refreshUi(position, item);
        final ChildListBean navChildBean = (ChildListBean) item;
        // A null item leaves the previous bind's adapter and listeners in place.
        if (navChildBean != null) {
            vojsBaCardAdapter = new VojsProductAdapter(context, navChildBean.articles);
            recyclerView.setAdapter(vojsBaCardAdapter);

            // navInfo may be null; the title is then left empty.
            vojs_bacar_text.setText(navChildBean.navInfo != null ? navChildBean.navInfo.nodeName : "");
            vojs_bacar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so a missing navInfo makes the tap do nothing.
                    if (navChildBean.navInfo == null) return;
                    context.startActivity(new Intent(context, CommonActivity.class).putExtra("fragment_path", X5WebFragment.class.getName()).putExtra("id", navChildBean.navInfo.articleId));
                }
            });
            srh_banner.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Reuses the header click, then finishLoadMore resets the footer at once so
                    // the drag can be repeated.
                    vojs_bacar.performClick();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    }
}
