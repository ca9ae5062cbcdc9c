/*
 * Wraps a LichiNoTimeLeftImageRightTextItem widget. Each refreshUi passes it the bound article and
 * the list position, and getView and getData expose both to outside callers.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNoTimeLeftImageRightTextItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class LichiNoTimeLeftImageRightTextHolder extends WosuHeaderBaseViewHolder {
	private LichiNoTimeLeftImageRightTextItem lichi_no_time_left_image_right_text_layout;
	private NewsListBean bean;
	private int index;
	public LichiNoTimeLeftImageRightTextHolder(Context context, View view) {
		super(context, view);
		lichi_no_time_left_image_right_text_layout = view.findViewById(Res.getWidgetID("lichi_no_time_left_image_right_text_layout"));
	}

	/**
	 * The instanceof branch overrides the first cast: a ChildListBean contributes the first entry
	 * of its articles, which throws when empty. Any other bean is shown directly, with the
	 * position passed on to setData.
	 */
	@Override
	public void refreshUi(int position, BaseBean baseBean) {
		super.refreshUi(position, baseBean);
		index = position;
		bean = (NewsListBean) baseBean;
		if (baseBean instanceof ChildListBean) {
			ChildListBean childListBean = (ChildListBean) baseBean;
			bean = childListBean.articles.get(0);
		} else {
			bean = (NewsListBean)baseBean;
		}
		lichi_no_time_left_image_right_text_layout.setData((bean),index);
	}

	/**
	 * Yields the widget looked up in the constructor; null only if the layout has no view with
	 * that id.
	 */
	public LichiNoTimeLeftImageRightTextItem getView(){
		if (lichi_no_time_left_image_right_text_layout != null) {
			return lichi_no_time_left_image_right_text_layout;
		} else {
			return null;
		}
	}

	/**
	 * Returns the article from the last refreshUi; null before any bind or when a null bean was
	 * bound.
	 */
	public NewsListBean getData(){
		if (bean != null) {
			return bean;
		} else {
			return null;
		}
	}
}
