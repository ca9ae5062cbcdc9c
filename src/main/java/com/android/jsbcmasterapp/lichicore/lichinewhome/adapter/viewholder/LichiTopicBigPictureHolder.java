/*
 * Wraps a LichiTopicBigPictureItem widget. refreshUi passes it the bound article and position and
 * makes a click on it route to that article; getView and getData expose the widget and the
 * article.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiTopicBigPictureItem;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

public class LichiTopicBigPictureHolder extends WosuHeaderBaseViewHolder {
	private LichiTopicBigPictureItem lichi_topic_big_picture_layout;
	private NewsListBean bean;
	private int index;
	public LichiTopicBigPictureHolder(Context context, View view) {
		super(context, view);
		lichi_topic_big_picture_layout = view.findViewById(Res.getWidgetID("lichi_topic_big_picture_layout"));
	}

	/**
	 * For a ChildListBean the first entry of articles is shown, and an empty list throws; any
	 * other bean is shown directly. The position is stored and passed to setData.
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
		lichi_topic_big_picture_layout.setData((bean),index);
		// The listener is replaced on every bind and reads the bean field when clicked, so it
		// routes whichever article was bound last.
		lichi_topic_big_picture_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.Route(context, bean);
			}
		});
	}

	/**
	 * Returns the widget from the constructor lookup; null only if the layout has no view with
	 * that id.
	 */
	public LichiTopicBigPictureItem getView(){
		if (lichi_topic_big_picture_layout != null) {
			return lichi_topic_big_picture_layout;
		} else {
			return null;
		}
	}

	/**
	 * Null before the first refreshUi or after a null bean was bound.
	 */
	public NewsListBean getData(){
		if (bean != null) {
			return bean;
		} else {
			return null;
		}
	}
}
