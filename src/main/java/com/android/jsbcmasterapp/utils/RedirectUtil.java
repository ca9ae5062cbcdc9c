/*
 * Turns push payloads and channel configuration into screens. pushData parses a push JSON in one
 * of three ways: it starts a TV, radio or live activity directly; or it stores a slash-separated
 * show path in static fields for other screens to read; or it deserializes a news bean and calls
 * its Route. redirectFromNode and redirectByArticleType build a Fragment for a ChannelItem by
 * reflection, put arguments in a Bundle, and fall back to NotFoundFragment. showPaths and globalId
 * are static state: pushData writes them, getShowPath reads them and clearShowPath resets them. A
 * reader must therefore consume them before they are cleared or overwritten by the next push.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.SchemeActivity;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.NodeTypeConst;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

import java.util.List;

import org.json.JSONObject;

public class RedirectUtil {
	public static int mainTaskId;


    /**
     * Segments of the last push's showPath. For example, "a/b/42" is stored as ["a","b","42"], and
     * the third segment also becomes globalId.
     */
    public static String[] showPaths;
    public static String globalId;
    /**
     * Returns null when no path is stored or the level is past the end. With three segments, level
     * 2 returns "42" and level 3 returns null. The level must not be negative.
     */
    public static String getShowPath(int showPathLevel) {
        if (showPaths == null || showPaths.length <= showPathLevel) {
            return null;
        }
        return showPaths[showPathLevel];
    }

    /**
     * Resets both fields together, so getShowPath returns null until the next show-path push
     * arrives.
     */
    public static void clearShowPath() {
        showPaths = null;
        globalId = null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The
     * "is_push_temp" extra set to 1 marks this launch for SchemeActivity.
     */
    private static void bring2Front(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context.getPackageName(), SchemeActivity.class.getName())
                .putExtra("is_push_temp", 1);
        context.startActivity(intent);
    }

    /**
     * 返回是否是本应用处于前台
     */
    public static boolean isSelfApp(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. On newer platforms the list covers only the caller's own
        // tasks, and an empty list counts as not being in front.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        ComponentName topActivity = cinfo.topActivity;

        return context.getPackageName().equals(topActivity.getPackageName());
    }

	/**
	 * Looks for the task whose base activity is MainActivity and moves it to the front. From
	 * Android Q it scans up to three running tasks and calls moveTaskToFront with
	 * MOVE_TASK_WITH_HOME; below Q it walks getAppTasks. If no task matches, nothing happens, and
	 * any exception is printed and dropped.
	 */
	public static void bringAppToForeground(Context context) {
		try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(3);
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.baseActivity.getClassName().equals("com.android.jsbcmasterapp.MainActivity")) {
                        mActivityManager.moveTaskToFront(info.taskId, ActivityManager.MOVE_TASK_WITH_HOME);
                        return;
                    }
                }
            } else {
                List<ActivityManager.AppTask> list = mActivityManager.getAppTasks();
                for (ActivityManager.AppTask info : list) {
                    if (info.getTaskInfo().baseActivity.getClassName().equals("com.android.jsbcmasterapp.MainActivity")) {
                        info.moveToFront();
                        return;
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void pushData(Context context, String data) {
        pushData(context, data, false);
    }

	/**
	 * The "data" field holds JSON as text and is parsed a second time. A non-empty "nid" selects
	 * the TV/radio branch; otherwise a non-empty "showPath" selects the path branch; otherwise the
	 * article type picks the bean that is routed. Every exception, including malformed JSON, is
	 * printed and dropped.
	 */
	public static void pushData(Context context, String data, boolean isWhiteDomain) {
		try {
			if (TextUtils.isEmpty(data)) {
				return;
			}
			JSONObject obj = new JSONObject(data);
			String dataText = JsonUtils.validStringIsNull(obj, "data");
			JSONObject dataJson = null;
			if (!TextUtils.isEmpty(dataText)) {
				dataJson = new JSONObject(dataText);
			}
			final int articleType = JsonUtils.validIntIsNull(dataJson, "articleType");
			// A null dataJson counts as having no nid.
			if (!TextUtils.isEmpty(dataJson == null ? null : dataJson.optString("nid"))) {
				// The original text, not the parsed object, goes to Gson, so the bean gets every
				// field of the data payload.
				final EPGDetailBean bean = HomBiz.gson.fromJson(dataText, EPGDetailBean.class);
				if (bean.nid != null) {
					if (bean.isRadio) {// 电台
                        context.startActivity(
                                new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.audio.RadioDetailActivity")
                                        .putExtra("extraId", bean.extraId)
                                        .putExtra("globalId_string", bean.ID)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} else if (bean.articletype == ArticleType.newLiveInteraction) {
                        NewsListBean newsListBean = TypeUtils.getBean(ArticleType.newLiveInteraction, false);
                        newsListBean.articleType = ArticleType.newLiveInteraction;
                        newsListBean.globalId = String.valueOf(bean.ID);
                        newsListBean.Route(context, newsListBean);
                    } else if (bean.isLichiLive) {
                        // status is 0 when the start time has already passed and 1 when it is
                        // still ahead. For example, startTime 1000 and now 2000 gives 0. CLEAR_TOP
                        // removes activities above an existing LiveVideoActivity instead of
                        // stacking another copy.
                        long startTime = Utils.changeDate2Stamp(bean.StartTime, "yyyy-MM-dd HH:mm:ss");
                        long now = System.currentTimeMillis();
                        int status = now > startTime ? 0 : 1;
                        context.startActivity(new Intent()
                                .setClassName(context.getPackageName(), "com.android.jsbcmasterapp.lichinewslivehddetail.LiveVideoActivity")
                                .putExtra("roomId", bean.extraId)
                                .putExtra("roomStatus", status)
                                .putExtra("id", bean.ID)
                                .putExtra("globalId_string", bean.ID)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // Any other item with a nid opens the TV channel detail. The channelId and
                        // ID both come from the EPG bean.
                        context.startActivity(new Intent()
                                .setClassName(context.getPackageName(), "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity")
                                .putExtra("channelId", bean.channelId)
                                .putExtra("globalId_string", bean.ID)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				}
			} else {
				String showPath = dataJson.optString("showPath");
				if (!TextUtils.isEmpty(showPath)) {

                    // "\\/" is the regex-escaped slash, so this is a plain split on '/'. The
                    // segments are stored before the isLZ check below, so that branch also leaves
                    // showPaths set.
                    showPaths = showPath.split("\\/");

					// When isLZ holds and the article type is TVLive, the detail fragment opens
					// inside CommonActivity. In that case globalId comes from the JSON field
					// instead of the path.
					if (ClassPathUtils.isLZ(context) && articleType == ArticleType.TVLive) {
						globalId = dataJson.optString("globalId");
                        Intent intent = new Intent(context, CommonActivity.class)
                                .putExtra("fragment_path", "com.android.jsbcmasterapp.litchinewsvideodetail.LitchiNewsTvDetailFragment")
                                .putExtra("globalId", globalId)
                                .putExtra("showPath", showPath)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    }

                    // The third path segment takes priority as globalId. Paths with fewer than
                    // three segments fall back to the JSON "globalId".
                    if (showPaths != null && showPaths.length > 2) {
                        globalId = showPaths[2];
                    } else {
                        globalId = dataJson.optString("globalId");
                    }

					// When the context is not the main activity, every tracked activity is
					// finished and SchemeActivity is started. A local broadcast with no extras
					// then tells listeners to read showPaths and globalId. When the context is the
					// main activity, nothing is started here and the stored values wait for a
					// reader.
					if (!InstanceOfUtils.isInstanceOfMain(context)) {
						for (Activity activity : MyApplication.activities) {
							activity.finish();
						}
                        bring2Front(context);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localpush_showpath"));
                    }

					// A push with a show path never reaches the generic routing below.
					return;
				}
				if (dataJson != null) {

					// Pushes whose article type has no configured module are dropped without any
					// feedback.
					if (!ModuleConfig.checkHasModule(articleType)) {
						return;
					}

					// The app's task comes forward first, so the routed screen opens over it
					// rather than over another app.
					if (!isSelfApp(context)) {
						bringAppToForeground(context);
					}
                    NewsListBean bean = HomBiz.gson.fromJson(dataText, TypeUtils.getBean(articleType));
                    // Live articles under isLZ or isWS go straight to LiveVideoActivity. Unlike
                    // the nid branch, no roomStatus is passed.
                    if (bean.articleType == ArticleType.Live && (ClassPathUtils.isLZ(context) || ClassPathUtils.isWS(context))) {
                        Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.lichinewslivehddetail.LiveVideoActivity")
                                .putExtra("roomId", bean.extraId)
                                .putExtra("id", bean.globalId)
                                .putExtra("globalId_string", bean.globalId)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        if (isWhiteDomain) {
                            // Only the Route path gets the flag; the direct live-video launch
                            // above ignores isWhiteDomain.
                            bean.validWhiteDomain = 1;
                        }
						bean.Route(context, bean);
					}
					// overridePendingTransition exists only on Activity. A non-Activity context
					// opens the screen with the default animation.
					if (context instanceof Activity) {
						((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slides the new screen in from the right and uses no exit animation (0).
	 */
	public static void overridePendingTransition(Context context) {
		overridePendingTransition(context, Res.getAnimID("right_slide_in"), 0);
	}

	public static void overridePendingTransition(Context context, int enterAnim, int exitAnim) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(enterAnim, exitAnim);
		}
	}

    /**
     * Channels that have an article type (anything other than -1) go to redirectByArticleType.
     * Otherwise the fragment class comes first from the node-type map, then from the module-name
     * map, and else NotFoundFragment is used. The result is logged under the tag
     * "install_fragment".
     */
    public static Fragment redirectFromNode(ChannelItem channe) {
        Fragment fragment = null;

        if (channe.getArticleType() != -1) {
            fragment = redirectByArticleType(channe);
        } else {
            int nodeType = channe.getNodeType();
            String classPath = null;
            try {
                Bundle angle = new Bundle();
                angle.putString("channel_name", channe.getName());
                angle.putString("id", String.valueOf(channe.id));
                angle.putInt("contentConnection", channe.contentConnection);
                if (ModuleConfig.nodeTypeFragmentMap.containsKey(nodeType)) {
                    classPath = ModuleConfig.nodeTypeFragmentMap.get(nodeType);
                    fragment = (Fragment) Class.forName(classPath).newInstance();
                } else if (ModuleConfig.modulesMap.containsKey(channe.moduleName)) {
                    classPath = ModuleConfig.modulesMap.get(channe.moduleName).vcClassName;
                    fragment = (Fragment) Class.forName(classPath).newInstance();
                } else {
                    fragment = new NotFoundFragment();
                }
                if (nodeType == NodeTypeConst.LISTTYPE || nodeType == NodeTypeConst.FLOWTYPE || nodeType == NodeTypeConst.GRIDTYPE) {
                    // List, flow and grid nodes receive a copy built from selected fields plus
                    // extraJson, not the ChannelItem itself.
                    ChannelItem channelItem = new ChannelItem(channe.isHideSearch, channe.getNodeType(), channe.id, channe.ratio, channe.buttonRowCount, channe.buttonColumnCount, channe.index);
                    channelItem.setExtraJson(channe.extraJson);
                    angle.putSerializable("ChannelItem", channelItem);
                    angle.putBoolean("isHideSearch", channe.isHideSearch);
                } else if (nodeType == NodeTypeConst.JSBCShowActivityNumber) {
                    angle.putInt("articleType", 2115);
                }
                // A NotFoundFragment chosen in the else branch above also receives this bundle.
                fragment.setArguments(angle);
            } catch (Exception e) {
                e.printStackTrace();
                // A fragment that cannot be created or cast is replaced by a NotFoundFragment with
                // no arguments.
                fragment = new NotFoundFragment();
            }
        }

        // redirectByArticleType can return null when even its NotFoundFragment fallback fails, and
        // this guard covers that case.
        if (fragment == null) {
            fragment = new NotFoundFragment();
        }

        Log.i("install_fragment", fragment.getClass().getName());
        return fragment;
    }

    /**
     * Every fragment starts with the original ChannelItem, channel_name and articleId in its
     * bundle. Cases differ in whether "id" or "globalId" gets the article id or the channel id,
     * and a failed instantiation yields NotFoundFragment.
     */
    public static Fragment redirectByArticleType(ChannelItem channe) {
        Bundle angle = new Bundle();
        angle.putSerializable("ChannelItem", channe);
        int articleType = channe.getArticleType();
        String articleId = String.valueOf(channe.getArticleId());
        String globalId = String.valueOf(channe.id);
        String extraId = channe.extraId;
        String moduleName = channe.moduleName;

        Fragment fragment = null;
        angle.putString("channel_name", channe.getName());
        angle.putString("articleId", articleId);
        try {
            switch (articleType) {
                case 10:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", articleId);
                    angle.putBoolean("isShowTop", false);
                    fragment.setArguments(angle);
                    break;
                case 20:
                case 3080:
                    fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.activity.fragment.X5WebFragment").newInstance();
                    angle.putString("id", articleId);
                    fragment.setArguments(angle);
                    break;
                case 30:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", articleId);
                    fragment.setArguments(angle);
                    break;
                case 40:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", articleId);
                    fragment.setArguments(angle);
                    break;
                case 60:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", articleId);
                    fragment.setArguments(angle);
                    break;
                case 70:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", articleId);
                    fragment.setArguments(angle);
                    break;
                case 100:
                    // The navitems module gets NodesFragment and the channel under the lower-case
                    // key "channelitem". Other modules get ItemFragment, whose reduced copy
                    // overwrites the "ChannelItem" entry put at the start.
                    if ("navitems".equals(moduleName)) {//导航
                        fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.navitems.NodesFragment").newInstance();
                        angle.putString("id", globalId);
                        angle.putBoolean("isShowTopLine", false);
                        angle.putSerializable("channelitem", channe);
                        fragment.setArguments(angle);
                    } else {
                        fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.ItemFragment").newInstance();
                        ChannelItem channelItem = new ChannelItem(channe.getNodeType(), channe.id, channe.ratio, channe.buttonRowCount, channe.buttonColumnCount);
                        channelItem.setExtraJson(channe.extraJson);
                        angle.putSerializable("ChannelItem", channelItem);
                        angle.putBoolean("isHideSearch", true);
                        fragment.setArguments(angle);
                    }
                    break;
                case 90:// 问政
                    // An articleId of "0" means no particular item and opens the list screen. Any
                    // other value opens that item's detail, with status 0.
                    if (!articleId.equals("0")) {//详情
                        fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.policy.AskPoliticsDetailFragment").newInstance();
                        angle.putString("globalId", articleId);
                        angle.putInt("status", 0);
                        fragment.setArguments(angle);
                    } else {
                        fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.policy.AskPoliticsFragment").newInstance();
                        angle.putBoolean("isShow", false);
                        angle.putString("title", "");
                        fragment.setArguments(angle);
                    }
                    break;
                case 91:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", globalId);
                    angle.putBoolean("isShowTop", false);
                    angle.putString("title", "");
                    fragment.setArguments(angle);
                    break;
                case 50:
                    // No arguments are set here, so the bundle built above is dropped.
                    fragment = getFragmentByReflect(articleType);
                    break;
                case 10001:
                    fragment = (Fragment) Class.forName("com.android.jsbcmasterapp.navitems.NodesFragment").newInstance();
                    angle.putString("id", globalId);
                    angle.putSerializable("channelitem", channe);
                    angle.putBoolean("isShowTopLine", false);
                    fragment.setArguments(angle);
                    break;
                case 51:
                    fragment = getFragmentByReflect(articleType);
                    // Types 51 and 81 use the same keys and differ only in "type", 1 versus 0.
                    angle.putInt("type", 1);
                    angle.putString("id", articleId);
                    angle.putString("extraId", extraId);
                    fragment.setArguments(angle);
                    break;
                case 80:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("extraId", extraId);
                    angle.putString("globalId", articleId);
                    fragment.setArguments(angle);
                    break;
                case 81:
                    fragment = getFragmentByReflect(articleType);
                    angle.putInt("type", 0);
                    angle.putString("id", articleId);
                    angle.putString("extraId", extraId);
                    fragment.setArguments(angle);
                    break;
                case 120:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("id", globalId);
                    angle.putBoolean("isShowTop", false);
                    angle.putString("title", "");
                    fragment.setArguments(angle);
                    break;
                case 121:
                    fragment = getFragmentByReflect(articleType);
                    // Here the article id goes under "extraId" and the channel id under
                    // "globalId".
                    angle.putString("extraId", articleId);
                    angle.putString("globalId", globalId);
                    fragment.setArguments(angle);
                    break;
                case 131:
                    fragment = getFragmentByReflect(articleType);
                    angle.putString("globalId", globalId);
                    angle.putString("id", globalId);
                    fragment.setArguments(angle);
                    break;
                default:
                    // Types not handled above are looked up in ModuleConfig.classNames. A match
                    // gets a reduced ChannelItem copy plus globalId and extraId; no match gets a
                    // NotFoundFragment with no arguments.
                    Class<?> aClass = null;
                    if (ModuleConfig.classNames.get(articleType) != null) {// 反射 classNames 中的跳转
                        aClass = Class.forName(ModuleConfig.classNames.get(articleType));
                        fragment = (Fragment) aClass.newInstance();
                        angle.putString("globalId", globalId);
                        ChannelItem channelItem = new ChannelItem(channe.isHideSearch, channe.getNodeType(), channe.id, channe.ratio, channe.buttonRowCount, channe.buttonColumnCount, channe.index);
                        channelItem.setExtraJson(channe.extraJson);
                        angle.putSerializable("ChannelItem", channelItem);
                        angle.putString("title", "");
                        angle.putString("extraId", extraId);
                        fragment.setArguments(angle);
                    } else {
                        aClass = Class.forName("com.android.jsbcmasterapp.fragment.NotFoundFragment");
                        fragment = (Fragment) aClass.newInstance();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A fragment created before the exception is kept. Only a null result is replaced by
            // NotFoundFragment.
            if (fragment == null) {
                try {
                    Class<?> aClass = Class.forName("com.android.jsbcmasterapp.fragment.NotFoundFragment");
                    fragment = (Fragment) aClass.newInstance();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return fragment;
    }

    /**
     * With no entry for the type, Class.forName(null) throws NullPointerException, which is
     * caught, so this returns a NotFoundFragment instead of null.
     */
    public static Fragment getFragmentByReflect(int articleType) {
        try {
            return (Fragment) Class.forName(ModuleConfig.classNames.get(articleType)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return new NotFoundFragment();
        }
    }

}
