package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiVoicedBookItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;

/**
 * Show type 90007, an audio block (nodeType 206): the block's header with its name and a "more"
 * that opens the block's page, over its programmes, one audio item each, which open themselves.
 */
public class WosuAudioListProgramHolder extends WosuHeaderBaseViewHolder {
    private LinearLayout ll_program;

    public WosuAudioListProgramHolder(Context context, View itemView) {
        super(context, itemView);
        ll_program = getView(itemView, Res.getWidgetID("ll_program"));
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        ChildListBean bean = (ChildListBean) baseBean;
        setHeaderData(bean);
        ll_program.removeAllViews();
        for (int i = 0; bean.articles != null && i < bean.articles.size(); i++) {
            LichiVoicedBookItem program = new LichiVoicedBookItem(context);
            program.setData(bean, i);
            ll_program.addView(program);
        }
    }
}
