/*
 * Binds a SingleSelectBean to the item_name_select row: it sets the item name and drives a
 * checkable select view. Whether that view is shown comes from showSelectBox, and its checked
 * state comes from the bean's default-select flag.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemNameSelectBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.SingleSelectBean;
import com.android.jsbcmasterapp.model.BaseBean;

public class SingleSelectVH extends BaseAutoBindVH<ItemNameSelectBinding, SingleSelectBean> {

    /**
     * Set by the owning dialog right after the holder is created, before any row is bound.
     */
    private boolean showSelectBox;

    public SingleSelectVH(ViewGroup parent) {
        super(R.layout.item_name_select, parent);
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        super.refreshUi(position, bean);
        SingleSelectBean singleSelectBean = castBean(bean);
        setText(mViewBinding.itemName, singleSelectBean.getItemName());

        // The checkbox is made non-clickable, so it does not toggle by itself and its state
        // changes only when the row is bound again.
        mViewBinding.select.setClickable(false);
        mViewBinding.select.setVisibility(showSelectBox ? View.VISIBLE: View.GONE);
        mViewBinding.select.setChecked(singleSelectBean.isDefaultSelect());
    }

    public void setShowSelectBox(boolean showSelectBox) {
        this.showSelectBox = showSelectBox;
    }
}
