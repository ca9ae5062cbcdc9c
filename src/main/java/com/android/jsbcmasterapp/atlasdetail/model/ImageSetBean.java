/*
 * Holds an image-set article's cover, image entries, related articles and like flag, and marks
 * launch arguments for a translucent image theme.
 */
package com.android.jsbcmasterapp.atlasdetail.model;

import android.os.Bundle;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

public class ImageSetBean extends NewsListBean{
	public String Poster;//头部封面
	public List<ImageSetContentBean> imageList;//文章内容
	public ArrayList<NewsListBean> relatedList;//相关文章
	@Override
	public void setParams(Bundle args, NewsListBean item) {
		// Set before the superclass fills in the rest of the same bundle.
		args.putBoolean("isImageTranslucentTheme",true);
		super.setParams(args, item);
	}
	public int isLiked;
}
