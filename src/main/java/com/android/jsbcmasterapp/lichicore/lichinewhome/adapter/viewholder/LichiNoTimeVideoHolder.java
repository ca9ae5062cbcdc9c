/*
 * Wraps a LichiNoTimeVideoItem widget and feeds it the bound article and its list position.
 * getView and getData let callers reach the widget and the article from outside the holder.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNoTimeVideoItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class LichiNoTimeVideoHolder extends WosuHeaderBaseViewHolder {
	private LichiNoTimeVideoItem lichi_no_time_video_layout;
	private NewsListBean bean;
	private int index;
	public LichiNoTimeVideoHolder(Context context, View view) {
		super(context, view);
		lichi_no_time_video_layout = view.findViewById(Res.getWidgetID("lichi_no_time_video_layout"));
	}

	/**
	 * For a ChildListBean the first element of articles is shown, and an empty list throws
	 * IndexOutOfBoundsException; any other bean is shown as is. The position is stored and passed
	 * to setData.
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
		lichi_no_time_video_layout.setData((bean),index);
	}

	/**
	 * Returns the constructor's lookup result, which is null if the id is absent from the layout.
	 */
	public LichiNoTimeVideoItem getView(){
		if (lichi_no_time_video_layout != null) {
			return lichi_no_time_video_layout;
		} else {
			return null;
		}
	}

	/**
	 * Null until refreshUi runs or when a null bean was bound.
	 */
	public NewsListBean getData(){
		if (bean != null) {
			return bean;
		} else {
			return null;
		}
	}
}
