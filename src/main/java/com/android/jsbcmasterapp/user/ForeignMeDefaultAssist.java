/*
 * Builds the seven-row menu of the foreign-style user page. onCreateView inflates the layout, and
 * initData creates one bean and one inflated row for each entry of the parallel iconimgs and
 * titles arrays, adding each row to ll_list_down. refreshListDown fills the description of the
 * cache row (index 2) with the cache folder size and of the version row (index 5) with the app
 * version. A click on a row either asks the fragment to clear the cache or redirects through a
 * position map.
 */
package com.android.jsbcmasterapp.user;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ForeignMeDefaultAssist extends ForeignMeAllAssist {


	private ArrayList<ForeignMeListItemBean> listDown = new ArrayList<ForeignMeListItemBean>();

	private ArrayList<View> listDownViews = new ArrayList<View>();

	private LinearLayout ll_list_down;

	/**
	 * Must keep the same length and order as titles. initData reads indexes 0 to 6 of both, and
	 * the cache and version handling depend on positions 2 and 5.
	 */
	private static final Integer[] iconimgs = {

			Res.getMipMapID( "foreign_icon_watch_history" ),
			Res.getMipMapID( "foreign_icon_me_collect" ),

			Res.getMipMapID( "foreign_icon_clear_cache" ),

			Res.getMipMapID( "foreign_icon_feedback" ),
			Res.getMipMapID( "foreign_icon_about_us" ),
			Res.getMipMapID( "foreign_icon_app_version" ),

			Res.getMipMapID( "foreign_icon_settings" )
	};

	private static final String[] titles = {
			"user_history",
			"user_collection",
			"user_clearCache",
			"user_feedback",
			"user_aboutus",
			"user_version",
			"user_settings"
	};

    @Override
    public void refreshData() {
        super.refreshData();

    }

    public ForeignMeDefaultAssist(ForeignUserFragment context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// ll_list_down must be found before initData runs, because initData adds every row to it.
		View view = inflater.inflate(Res.getLayoutID("foreign_fragment_me_default"), container, false);
		ll_list_down = (LinearLayout) view.findViewById(Res.getWidgetID("ll_list"));

		initViews(view);

		initData();
		setListener();
		refreshData();
		return view;

	}



	public void refreshListDown() {
		// Runs only once all seven rows exist, so a call before initData does nothing.
		if (listDown.size() > 6) {
			long fileSizes = Utils.getFileSizes(new File(ConstData.CACHE_FOlDER));
			listDown.get(2).des = Utils.formetFileSize(fileSizes);
			updateListItemView(listDownViews.get(2), listDown.get(2));

			listDown.get(5).des = getAppVersion();
			updateListItemView(listDownViews.get(5), listDown.get(5));
		}
	}

	private String getAppVersion() {
		String appVersion;
		try {
			// On failure the description becomes a single space, which is non-empty, so the row
			// still shows it and hides the arrow.
			appVersion = "V" + Utils.obtainCurrentVersion(context.getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			appVersion = " ";
		}
		return appVersion;
	}


	private void initData() {

		for (int i = 0; i < 7; i++) {
			ForeignMeListItemBean itemBean = new ForeignMeListItemBean(i, iconimgs[i], Res.getStringID(titles[i]), "");
			listDown.add(itemBean);
			View view = LayoutInflater.from(context.getActivity()).inflate(Res.getLayoutID("foreign_me_list_item"), null);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cache row opens the confirmation dialog in the fragment, and the version
					// row does nothing. For example, the history row (type 0) redirects with 2 and
					// settings (type 6) with 11.
					if (itemBean.type == 2) {
						context.clearCache();
					} else if (itemBean.type != 5) {
						// list position -> redirect position; the version item has no action
						Map<Integer, Integer> map = new HashMap<>();
						map.put(0, 2);
						map.put(1, 3);
						map.put(3, 9);
						map.put(4, 10);
						map.put(6, 11);
						Log.i("type", itemBean.type + "");
						MeRedirectUtil.redirectByPosition(context.getActivity(), map.get(itemBean.type));
					}
				}
			});
			updateListItemView(view, listDown.get(i));

			// Only the last row hides its divider line.
			if (i == 6) {
				view.findViewById(Res.getWidgetID("line")).setVisibility(View.GONE);
			}

			ll_list_down.addView(view);
			listDownViews.add(view);
		}

		// Fills the cache size and version at once, without waiting for onResume.
		refreshListDown();

	}


	private void updateListItemView(View view, ForeignMeListItemBean itemBean) {
		TextView tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
		ImageView iv_icon = (ImageView) view.findViewById(Res.getWidgetID("iv_icon"));
		TextView tv_des = (TextView) view.findViewById(Res.getWidgetID("tv_des"));
		ImageView iv_arrow = (ImageView) view.findViewById(Res.getWidgetID("iv_arrow"));

		// A non-empty description is shown and hides the arrow. An empty one only hides the
		// description and never shows the arrow again, so a row that once had a description keeps
		// its arrow hidden.
		if (itemBean.des != null && !itemBean.des.equals("")) {
			tv_des.setVisibility(View.VISIBLE);
			tv_des.setText(itemBean.des);
			iv_arrow.setVisibility(View.GONE);
		} else {
			tv_des.setVisibility(View.GONE);
		}

		iv_icon.setImageResource(itemBean.icon);
		tv_name.setText(itemBean.name.intValue());
	}
}
