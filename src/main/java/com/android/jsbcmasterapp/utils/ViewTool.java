/*
 * Static helpers configure Android views. They switch an activity between fullscreen landscape and
 * windowed portrait, read orientation from the default display, and attach linear or grid layout
 * managers, adding spacing decorations or XRecyclerView refresh styles. They also swap two search
 * bars as a list scrolls, measure text width and round a view's corners through its outline. The
 * only shared state is one lazily created Paint used by getTextWidth.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Method;

/**
 * 一个关于view工具的帮助类
 * 
 */
public class ViewTool {

	
	/**
	 * 切换为全屏 或 竖屏
	 * 
	 * @param activity
	 * @param changeToFullScreen
	 *            true 设置成全屏, false 设置为非全屏
	 */
	public static void changeScreen(Activity activity,boolean changeToFullScreen){
		// The fullscreen flag and the orientation change travel together, and the false branch
		// undoes both.
		if(changeToFullScreen){
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 由于屏幕有横竖屏的状态,判断出哪边的screen值大
	 * 
	 * @param context
	 * @return true如果竖屏的分辨率大返回true，相反则false
	 */
	public static boolean isPortraitScreen(Context context) {
		
		// A square display (width equal to height) counts as portrait, because isLandscrape uses a
		// strict comparison.
		return !isLandscrape(context);
	}
	public static boolean isLandscrape(Context context){
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		// The result comes from the display's width and height, not from outMetrics. For example,
		// 1920x1080 gives true and 1080x1920 gives false.
		return manager.getDefaultDisplay().getWidth() > manager.getDefaultDisplay().getHeight();
	}

	/**
	 * 给listview 设置风格 竖着滚动,也就是大部分的listview
	 */
	public static LinearLayoutManager setListviewStyleVertical(final Context context,
			XRecyclerView listView) {
		
		// The anonymous subclass replaces smoothScrollToPosition so that scrolls use the tuned
		// scroller below.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
			@Override
			public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
				LinearSmoothScroller mLinearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
					@Override
					protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
						return super.calculateSpeedPerPixel(displayMetrics);
					}
					
					@Override
					protected int calculateTimeForScrolling(int dx) {
						// The distance used to compute the duration is capped at 3000 px. A 10000
						// px scroll therefore takes as long as a 3000 px one, and shorter
						// distances pass through unchanged.
						int dt = dx > 3000 ? 3000 : dx;
						return super.calculateTimeForScrolling(dt);
					}
					
					@Override
					protected int getVerticalSnapPreference() {
						// SNAP_TO_START stops the scroll with the target item aligned to the top
						// of the list.
						return SNAP_TO_START;
					}
				};
				// The target must be set before startSmoothScroll, or the scroller has no position
				// to seek.
				mLinearSmoothScroller.setTargetPosition(position);
				startSmoothScroll(mLinearSmoothScroller);
			}
		};
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
		//下拉刷新样式
		listView.setRefreshProgressStyle(22);
		//加载更多样式
		listView.setLoadingMoreProgressStyle(7);
		return linearLayoutManager;
	}
	
	/**
	 * 给listview 设置风格 横着滚动
	 */
	public static void setListviewStyleHorizontal(Context context,
											  XRecyclerView listView) {
		// Unlike the vertical XRecyclerView variant, this keeps the default smooth scroll and
		// returns nothing.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		listView.setLayoutManager(linearLayoutManager);
		//下拉刷新样式
		listView.setRefreshProgressStyle(22);
		//加载更多样式
		listView.setLoadingMoreProgressStyle(7);
	}
	
	/**
	 * 给listview 设置风格 竖着滚动,没有使用sdk自动提供的下拉刷新,"加载更多"等功能
	 */
	public static void setListviewStyleVertical(Context context,
												RecyclerView listView) {
		// Overload choice follows the argument's static type, so an XRecyclerView held in an
		// XRecyclerView variable selects the version above.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
	}
	
	/**
	 * 给listview 设置风格 横着滚动,没有使用sdk自动提供的下拉刷新,"加载更多"等功能
	 */
	public static LinearLayoutManager setListviewStyleHorizontal(Context context,
												RecyclerView listView) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		listView.setLayoutManager(linearLayoutManager);
		return linearLayoutManager;
	}
	
	
	/**
	 * 获取headerView数量 ,由于该方法没有暴露给开发者使用，所以只能通过反射形式获得
	 */
	public static int getHeaderViewCount(RecyclerView recyclerView){
		try {
			// getDeclaredMethod only searches the exact runtime class, not its superclasses. A
			// list whose runtime class does not itself declare the method throws, and the method
			// falls through to 0.
			Class superClass = recyclerView.getClass();
			Method method = superClass.getDeclaredMethod("getHeaders_includingRefreshCount");
			method.setAccessible(true);
			// invoke returns an Object, and the cast unboxes it as an Integer.
			return (int)method.invoke(recyclerView);
		}catch (Exception e){
			e.printStackTrace();
		}
		// A result of 0 can mean either no headers or a failed reflective lookup.
		return 0;
	}
	
	/**
	 * 控制顶部搜索栏的显示隐藏展示
	 * @param listView
	 * @param head_rl_search 头部搜索布局
	 * @param rl_search 外部搜索布局
	 */
	public static void showSearchBar(XRecyclerView listView,
									  View head_rl_search, View rl_search) {
		
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// This holds the header bar's screen Y from the first scroll callback, with 0 meaning
			// not yet recorded; each listener keeps its own copy.
			int headSearchViewY=0;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int[] location = new int[2];
				head_rl_search.getLocationOnScreen(location);
				int y = location[1];

				// If the header really sits at screen Y 0, the baseline stays 0 and is re-recorded
				// on every callback, so no swap ever happens.
				if(headSearchViewY==0){
					headSearchViewY=y;

				}else if(y>=headSearchViewY){
					head_rl_search.setVisibility(View.INVISIBLE);
					rl_search.setVisibility(View.VISIBLE);
				}else if(y<headSearchViewY){
					head_rl_search.setVisibility(View.VISIBLE);
					rl_search.setVisibility(View.GONE);
				}
			}
		});
	}


	/**
	 * 给GridView设置纵向滚动
	 * @param context
	 * @param listview
	 * @param itemCount 每行显示多少个item
	 */
	public static GridLayoutManager setGridViewStyle(Context context,RecyclerView listview,int itemCount){
		// itemCount is the span count, and GridLayoutManager rejects values below 1.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, itemCount);
		listview.setLayoutManager(gridLayoutManager);
		// Each call adds another decoration, so calling this twice on one list stacks the 10dp
		// bottom gap.
		listview.addItemDecoration(new SpacesItemDecoration(0, 0,0, Utils.dip2px(context,10.0F)));
		return gridLayoutManager;
	}
	
	public static GridLayoutManager setGridViewStyle(Context context,RecyclerView listview,int itemCount,int left,int top,int right,int bottom){
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, itemCount);
		listview.setLayoutManager(gridLayoutManager);
		listview.addItemDecoration(new SpacesItemDecoration(left,top,right,bottom));
		return gridLayoutManager;
	}
	/**
	 * 测量字符串长度用的paint,写成全局的,在首次需要测量时初始化
	 */
	private static Paint paint;
	/**
	 * 获取 某段字符串有多长
	 * 
	 * @param content
	 * @param fontSizeDP
	 */
	public static float getTextWidth(String content, int fontSizeDP) {
		if(paint==null){
			paint=new Paint();
		}
		// The size is applied as pixels with no dp conversion, so 14 measures at 14 px. The shared
		// Paint keeps the last size set.
		paint.setTextSize(fontSizeDP);
		return paint.measureText(content);
	}

	
	/**
	 * Every item gets the same four offsets, so the gap between neighbours is one item's right
	 * plus the next one's left.
	 */
	public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		int left,top,right,bottom;
		
		public SpacesItemDecoration(int left, int top, int right, int bottom) {
			this.left=left;
			this.top=top;
			this.right=right;
			this.bottom=bottom;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.left = left;
			outRect.top = top;
			outRect.right  = right;
			outRect.bottom  = bottom;
		}
	}
	
	public static void setViewRound(View view,final float radius){
		view.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The rectangle uses the view's size when the outline is computed, and radius is
				// in pixels.
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});

		// Without clipping, the outline would only shape shadows and the content would still draw
		// square corners.
		view.setClipToOutline(true);
	}
}
