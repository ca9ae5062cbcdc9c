/*
 * Binds a member-purchase ad row through the auto-binding base class, inflating item_member_ad and
 * wiring its buy button.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemMemberAdBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseAutoBindVH;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class VojsMemberBuyAdVH extends BaseAutoBindVH<ItemMemberAdBinding, NewsListBean> {
    public VojsMemberBuyAdVH(ViewGroup parent) {
        super(R.layout.item_member_ad, parent);
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);

        // The purchase fragment, named by its class string, opens only when checkIsLogin returns
        // true; otherwise nothing else happens in this listener.
        mViewBinding.buy.setOnClickListener(v -> {
            if (VojsUserBiz.get().checkIsLogin(context)) {
                FragmentDisplayActivity.start(context, "com.vojs.member.BuyMemberFragment", null, false);
            }
        });
    }
}
