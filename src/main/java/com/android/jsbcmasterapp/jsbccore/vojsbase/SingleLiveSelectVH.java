/*
 * Binds a SingleSelectBean to the item_live_name_select row: the name goes into itemName, and the
 * select view is shown only while the bean's default-select flag is set, so only the chosen row
 * shows its marker.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemLiveNameSelectBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.SingleSelectBean;
import com.android.jsbcmasterapp.model.BaseBean;

public class SingleLiveSelectVH extends BaseAutoBindVH<ItemLiveNameSelectBinding, SingleSelectBean> {

    private boolean showSelectBox;

    public SingleLiveSelectVH(ViewGroup parent) {
        super(R.layout.item_live_name_select, parent);
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        super.refreshUi(position, bean);
        SingleSelectBean singleSelectBean = castBean(bean);
        setText(mViewBinding.itemName, singleSelectBean.getItemName());

        // Visibility here follows the bean's flag alone; the showSelectBox setting plays no part.
        mViewBinding.select.setVisibility(singleSelectBean.isDefaultSelect() ? View.VISIBLE: View.GONE);
    }

    public void setShowSelectBox(boolean showSelectBox) {
        this.showSelectBox = showSelectBox;
    }
}
