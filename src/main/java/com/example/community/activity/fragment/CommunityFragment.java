/*
 * Builds the community home screen: a paged banner of circles with dot indicators, a horizontal
 * topic list, and a tab pager of child fragments taken from MenuUtils.getCommunityTab.
 * onViewCreated styles the toolbar, applies the arguments, finds the views and wires the adapters,
 * then loads the data. refreshData fetches a CommunityBean through CommunityBiz and fills the
 * circle banner and the topic list from its circles and topics. Pull to refresh runs the fetch
 * again and notifies the tab adapter, which request code 200 also does. The "more" links open list
 * activities that carry the last loaded circles or topics.
 */
package com.example.community.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.androidkun.xtablayout.XTabLayout;
import com.example.community.activity.PostingDetailActivity;
import com.example.community.adapter.CommunityFragmentAdapter;
import com.example.community.adapter.CommunityMyBannerAdapter;
import com.example.community.adapter.CommunitySocialCircleAdapter;
import com.example.community.adapter.CommunityTopicAdapter;
import com.example.community.model.CirclesBean;
import com.example.community.model.CommunityBean;
import com.example.community.model.MenuBean;
import com.example.community.model.TopicsBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.AppBarLayoutUtils;
import com.example.community.util.MenuUtils;
import com.example.community.view.VerticalSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;

import demo.android.com.devlib.utils.DevConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {
	private List<View> gridList = new ArrayList<>();
	private List<CirclesBean> circlesList;
	private List<TopicsBean> topicsList;
	/**
	 * Number of circles that make up one banner page; refreshData divides the circle count by it
	 * to get the page count.
	 */
	private int item_grid_num = 10;
	private int number_columns = 5;

	private Banner recommend_viewPager;
	private LinearLayout ll_dot;
	private RelativeLayout rl_grid;
	private ImageView iv_open_upload;
	private VerticalSwipeRefreshLayout refreshLayout;
	private View llSocialcircle;
	private View llTopic;
	private View horView;
	private View llTab;
	// 当前的位置
	private int curIndex = 0;
	/**
	 * 选项卡
	 */
	private XTabLayout tabLayout;
	/**
	 * 视图容器
	 */
	private ViewPager viewPager;
	/**
	 * Pager adapter for the tabs, created in initTab and notified again on pull to refresh and on
	 * request code 200.
	 */
	private CommunityFragmentAdapter fragmentAdapter;
	private ViewPagerAdapter mAdapter;
	private CommunityTopicAdapter communityTopicAdapter;
	private CommunitySocialCircleAdapter communitySocialCircleAdapter;

	@Override
	protected int getLayoutId() {
		// Besides returning the content layout, this adds the title layout to the centre of the
		// toolbar and the back layout to its right.
		standToolBarCenter();
		addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
		addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
		return Res.getLayoutID("comm_community_fragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each toolbar part is checked for null before it is styled, giving a white title on an
		// orange bar with the divider line hidden.
		if(linear_bar != null){
			linear_bar.setBackgroundColor(Color.parseColor("#FE9113"));
			if(view_line != null){
				view_line.setVisibility(View.GONE);
			}
			if (tv_title != null) {
				tv_title.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		initBackBtn();
		if(iv_back != null){
			iv_back.setImageResource(com.example.community.R.mipmap.btn_back_white);
		}
		// Arguments are applied before the views are looked up. This getIntent is the fragment's
		// own method defined below, not the activity's.
		getIntent();
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view) {
		rl_grid = (RelativeLayout) getView(view, Res.getWidgetID("rl_grid"));
		recommend_viewPager = (Banner) getView(view, Res.getWidgetID("recommend_viewPager"));
		ll_dot = (LinearLayout) getView(view, Res.getWidgetID("ll_dot"));
		iv_open_upload = (ImageView) getView(view, Res.getWidgetID("iv_open_upload"));
		llSocialcircle = getView(view, Res.getWidgetID("ll_socialcircle"));
		llTopic = getView(view, Res.getWidgetID("ll_topic"));
		horView = getView(view, Res.getWidgetID("hor_view"));
		getView(view,Res.getWidgetID("tv_circle_more")).setOnClickListener(this);
		getView(view,Res.getWidgetID("tv_topic_more")).setOnClickListener(this);
		llTab = getView(view, Res.getWidgetID("ll_tab"));
		tabLayout = (XTabLayout) getView(view, Res.getWidgetID("tablayout"));
		viewPager = (ViewPager) getView(view, Res.getWidgetID("viewPager"));
		RecyclerView circleRecyclerView = (RecyclerView) getView(view, Res.getWidgetID("circle_recyclerview"));
		RecyclerView topicRecyclerView = (RecyclerView) getView(view, Res.getWidgetID("topic_recyclerview"));

		AppBarLayout appBar = (AppBarLayout) getView(view, Res.getWidgetID("appBar"));
		refreshLayout = (VerticalSwipeRefreshLayout) getView(view, Res.getWidgetID("swipe_refresh_layout"));
		AppBarLayoutUtils.debounce(appBar);
		AppBarLayoutUtils.slidingConflict(appBar, refreshLayout);
		// When DevConfig.isFilter is set, the tabs use the list_news_title_light colour for the
		// indicator and for the selected text.
		if (DevConfig.isFilter) {
			tabLayout.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
			tabLayout.setTabTextColors(AppSettingConfig.getTextColor(), Res.getColor("list_news_title_light"));
		}
		AppVersionBean versionBean = MyApplication.appVersionBean;
		// A loaded app version bean switches the tab strip and the pager to a light grey
		// background, and it also decides the topic adapter's flag below.
		if (versionBean != null) {
			llTab.setBackgroundColor(Color.parseColor("#F1F1F1"));
			viewPager.setBackgroundColor(Color.parseColor("#F1F1F1"));
		}

		ViewTool.setListviewStyleHorizontal(getActivity(), circleRecyclerView);

		communitySocialCircleAdapter = new CommunitySocialCircleAdapter(getActivity()) {
			@Override
			public void onSelect(CirclesBean bean) {
				Intent intent = new Intent();
				// The circle id is passed as a string under the key id, the same key the topic
				// branch uses.
				intent.putExtra("id", String.valueOf(bean.id));
				intent.setClassName(getActivity().getPackageName(), "com.example.community.activity.SocialCircleActivity");
				startActivity(intent);
			}
		};
		circleRecyclerView.setAdapter(communitySocialCircleAdapter);

		ViewTool.setListviewStyleHorizontal(getActivity(), topicRecyclerView);
		// The flag is true when no version bean is loaded or when communityShowType is 1, and
		// false for any other type.
		communityTopicAdapter = new CommunityTopicAdapter(getActivity(), versionBean == null || versionBean.communityShowType == 1) {
			@Override
			public void onSelect(TopicsBean bean) {
				Intent intent = new Intent();
				intent.putExtra("id", String.valueOf(bean.id));
				intent.setClassName(getActivity().getPackageName(), "com.example.community.activity.TopicActivity");
				startActivity(intent);
				redirectTransition();
			}
		};
		topicRecyclerView.setAdapter(communityTopicAdapter);

		initTab();

		mAdapter = new ViewPagerAdapter();

	}

	private void initListener() {
		iv_open_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostingDetailActivity.openPostingDetailActivity(getActivity(), 2, null);
			}
		});
	}

	private void initData() {
		// The spinner is hidden right away instead of waiting for the request; then the data is
		// fetched again and the tab adapter is asked to rebuild.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
				refreshData();
				fragmentAdapter.notifyDataSetChanged();
			}
		});

		refreshData();
	}

	private void refreshData() {

		gridList.clear();

		// The result arrives in onResult. A null bean hides the circle grid, while a bean without
		// topics leaves the topic section as it was.
		CommunityBiz.getInstance().getTopic(getActivity(), new OnHttpRequestListener<CommunityBean>() {
			@Override
			public void onResult(int code, String msg, CommunityBean data) {
				if (data != null) {
					if (data.circles != null && data.circles.size() > 0) {
						rl_grid.setVisibility(View.VISIBLE);
						circlesList = data.circles;

						int pageSize;
						// The page count is the circle count divided by item_grid_num, rounded up.
						// For example, 23 circles give 23/10 = 2, plus 1 for the remainder, so 3
						// pages; 20 circles give exactly 2.
						if (circlesList.size() % item_grid_num == 0) {
							pageSize = circlesList.size() / item_grid_num;
						} else {
							pageSize = circlesList.size() / item_grid_num + 1;
						}

						// The placeholder beans, one per page, give the banner adapter its page
						// count; the circles themselves are passed in as circlesList.
						List<NewsListBean> dataLists = new ArrayList<>();
						for (int i = 0; i < pageSize; i++) {
							NewsListBean listBean = new NewsListBean() ;
							dataLists.add(listBean);
						}
						// The pages use a scale-in transition, with automatic looping turned off.
						recommend_viewPager.setAdapter(new CommunityMyBannerAdapter(dataLists, getActivity(), circlesList)).isAutoLoop(false)
								.setLoopTime(3000).setPageTransformer(new ScaleInTransformer());
						// The dot row is rebuilt so it matches the new page count.
						setOvalLayout(pageSize);
					} else {
						rl_grid.setVisibility(View.GONE);
					}

					// The topic section and the upload button are made visible only when topics
					// come back.
					if (data.topics != null && data.topics.size() > 0) {
						llTopic.setVisibility(View.VISIBLE);
						view.setVisibility(View.VISIBLE);
						iv_open_upload.setVisibility(View.VISIBLE);
						topicsList = data.topics;
						communityTopicAdapter.list = topicsList;
						communityTopicAdapter.notifyDataSetChanged();
					}
				} else {
					rl_grid.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 设置小圆点
	 */
	private void setOvalLayout(int size) {
		// Old dots are cleared first. With fewer than two pages no dots are shown, and the method
		// returns before any page listener is added.
		ll_dot.removeAllViews();
		if (size < 2) {
			return;
		}
		if (getActivity() != null) {
			// 循环加入点点
			for (int i = 0; i < size; i++) {
				ll_dot.addView(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("community_dot"), null));
			}
			// 设置当前默认点的位置
			if (curIndex >= ll_dot.getChildCount()) {
				// A stored index beyond the new dot count is reset to the first dot; for example,
				// 2 after the pages drop from 3 to 2.
				curIndex = 0;
			}
			// The selected dot gets the red line shape and is then tinted with the configured line
			// colour.
			View view = ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot"));
			view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
			setShapeColor(view);
		}

		// On every scroll callback the highlight moves from curIndex to the position the banner
		// reports, and that position becomes the new curIndex.
		recommend_viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 把当前点设置成原来的未选中的点
				ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
				// 找到当前要现在的点
				View view = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
				// 设置当前点状态为选中状态
				view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
				setShapeColor(view);
				// 把当前点的位置赋值给curIndex
				curIndex = position;
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Selecting a banner page also moves the dot highlight.
		recommend_viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// 把当前点设置成原来的未选中的点
				ll_dot.getChildAt(curIndex).findViewById(Res.getWidgetID("iv_dot")).setBackgroundResource(Res.getDrawableID("line_white_shape"));
				// 找到当前要现在的点
				View view = ll_dot.getChildAt(position).findViewById(Res.getWidgetID("iv_dot"));
				// 设置当前点状态为选中状态
				view.setBackgroundResource(Res.getDrawableID("line_red_shape"));
				setShapeColor(view);
				// 把当前点的位置赋值给curIndex
				curIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	private void setShapeColor(View view) {
		// The cast relies on the dot's background being a GradientDrawable, as set just before
		// each call; its fill is replaced with the configured line colour.
		GradientDrawable drawable = (GradientDrawable) view.getBackground();
		drawable.setColor(AppSettingConfig.getsLineColor());
	}

	private void initTab() {
		// The tab titles and their fragments come from MenuUtils, and setupWithViewPager makes the
		// tabs follow the adapter's pages.
		List<MenuBean> list = MenuUtils.getCommunityTab();
		fragmentAdapter = new CommunityFragmentAdapter(getChildFragmentManager(), list);
		viewPager.setAdapter(fragmentAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The ids are compared with if/else because R ids in a library module are not constant
		// expressions and cannot be switch labels.
		if(id == com.example.community.R.id.tv_circle_more){
			Intent intent = new Intent().setClassName(getActivity().getPackageName(), "com.example.community.activity.SocialCircleMoreActivity");
			// The lists from the last fetch are sent as Serializable extras; before any data has
			// arrived they are null.
			intent.putExtra("circles", (Serializable) circlesList);
			startActivity(intent);
		}else if(id == com.example.community.R.id.tv_topic_more){
			Intent intent = new Intent().setClassName(getActivity().getPackageName(), "com.example.community.activity.TopicMoreActivity");
			intent.putExtra("topics", (Serializable) topicsList);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 is the only one acted on, and it refreshes the tab pages.
		if (requestCode == 200) {
			fragmentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the fragment arguments. A non-empty title replaces the toolbar title. isShowTop, which
	 * is false when missing, either shows the bar with its divider or hides the bar. Without
	 * arguments the toolbar keeps the styling from onViewCreated.
	 */
	public void getIntent() {
		Bundle args = getArguments();
		if (args != null) {
			args.getString("globalId");
			boolean isShowTop = args.getBoolean("isShowTop");
			String title = args.getString("title");
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}
			if(linear_bar != null){
				if (isShowTop) {
					linear_bar.setVisibility(View.VISIBLE);
					view_line.setVisibility(View.VISIBLE);
				} else {
					linear_bar.setVisibility(View.GONE);
				}
			}

		}
	}
}
