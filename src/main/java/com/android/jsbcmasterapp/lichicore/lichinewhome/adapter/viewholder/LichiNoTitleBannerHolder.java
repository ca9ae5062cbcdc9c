/*
 * Wraps a LichiNoTitleBannerItem widget, found under the id lichi_no_title_banner_layout, and
 * passes it the bound article and position. getView and getData expose both.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNoTitleBannerItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class LichiNoTitleBannerHolder extends WosuHeaderBaseViewHolder {
	/**
	 * Despite its name, this field holds the LichiNoTitleBannerItem found under
	 * lichi_no_title_banner_layout.
	 */
	private LichiNoTitleBannerItem lichi_news_live_auto;
	private NewsListBean bean;
	private int index;
	public LichiNoTitleBannerHolder(Context context, View view) {
		super(context, view);
		lichi_news_live_auto = view.findViewById(Res.getWidgetID("lichi_no_title_banner_layout"));
	}

	/**
	 * The shown article is the first entry of articles for a ChildListBean, which throws when
	 * empty, and the bean itself otherwise. The position goes along to setData.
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
		lichi_news_live_auto.setData((bean),index);
	}

	/**
	 * Returns the banner widget, or null if the layout had no view with that id.
	 */
	public LichiNoTitleBannerItem getView(){
		if (lichi_news_live_auto != null) {
			return lichi_news_live_auto;
		} else {
			return null;
		}
	}

	/**
	 * Null before any bind, or after a null bean was bound.
	 */
	public NewsListBean getData(){
		if (bean != null) {
			return bean;
		} else {
			return null;
		}
	}
}
