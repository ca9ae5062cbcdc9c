/*
 * Wraps an AiLichiProgramVideoAutoPLayViewItem widget. refreshUi hands the widget the article to
 * show, and getView and getData expose the widget and that article to callers outside the holder.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLichiProgramVideoAutoPLayViewItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class AiLizhiProgramAutoPlayViewHolder extends WosuHeaderBaseViewHolder {
	private AiLichiProgramVideoAutoPLayViewItem ailichi_program_auto_play;
	private NewsListBean bean;
	public AiLizhiProgramAutoPlayViewHolder(Context context, View view) {
		super(context, view);
		ailichi_program_auto_play = view.findViewById(Res.getWidgetID("ailichi_program_auto_play"));
	}

	/**
	 * The instanceof branch decides the final bean and replaces the result of the first cast. A
	 * ChildListBean yields the first element of articles, and an empty list throws; any other bean
	 * is used as is.
	 */
	@Override
	public void refreshUi(int position, BaseBean baseBean) {
		super.refreshUi(position, baseBean);
		bean = (NewsListBean) baseBean;
		if (baseBean instanceof ChildListBean) {
			ChildListBean childListBean = (ChildListBean) baseBean;
			bean = childListBean.articles.get(0);
		} else {
			bean = (NewsListBean)baseBean;
		}
		ailichi_program_auto_play.setData((bean));
	}

	/**
	 * Both branches return the field as found in the constructor; it is null only when the layout
	 * has no view with that id.
	 */
	public AiLichiProgramVideoAutoPLayViewItem getView(){
		if (ailichi_program_auto_play != null) {
			return ailichi_program_auto_play;
		} else {
			return null;
		}
	}

	/**
	 * Null until refreshUi has run, or after a null bean was bound.
	 */
	public NewsListBean getData(){
		if (bean != null) {
			return bean;
		} else {
			return null;
		}
	}
}
