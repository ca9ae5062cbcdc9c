package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.ResultListData;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsranking.VoJsRankingBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The vojs library: its requests against the stub server, login state, select dialog and adapters. */
@RunWith(RobolectricTestRunner.class)
public class VojsTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        ApiRequest.getInstace().init(context, Urls.SERVER);
        AtomicReference<Object> settings = new AtomicReference<>();
        HomBiz.getInstance().appServion(context, (code, msg, data) -> settings.set(data));
        AppStart.idleUntil(() -> settings.get() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for a listener's result. */
    static <T> T await(java.util.function.Consumer<OnHttpRequestListener<T>> call) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept((code, msg, data) -> result.set(new Object[]{data}));
        AppStart.idleUntil(() -> result.get() != null);
        @SuppressWarnings("unchecked") T data = (T) result.get()[0];
        return data;
    }

    static <T> ArrayList<T> awaitList(java.util.function.Consumer<com.android.jsbcmasterapp.listener.OnHttpRequestListListener<T>> call) {
        return VojsTest.<ArrayList<T>>await(l -> call.accept((code, msg, data) -> l.onResult(code, msg, data)));
    }

    @Test
    public void homeRequestsParseSearchRankingsHostsLiveAndFocus() throws Exception {
        VojsHomBiz biz = VojsHomBiz.getInstance();
        NavChildBean search = await(l -> biz.vojSearch(context, "早高峰", new JSONArray(), 1, 10, l));
        List<String> found = new ArrayList<>();
        search.childList.forEach(block -> block.articles.forEach(a -> found.add(a.articleType + " " + a.title)));
        assertEquals(List.of("10 早高峰路况：滨江大道畅通", "81 城市早高峰直播"), found);

        ArrayList<VoJsRankingBean> ranks = awaitList(l -> biz.obtainRankingList(context, 1, 10, l));
        assertEquals(1, ranks.size());
        assertEquals("热播榜", ranks.get(0).title);
        assertEquals("晚间夜话直播", ranks.get(0).articles.get(1).title);
        assertEquals(2, ranks.get(0).articles.get(1).status);

        ResultListData<NewsListBean> reporters = await(l -> biz.obtainReporterlist(context, 0, 10, "", l));
        assertEquals("晓晨", reporters.data.get(0).title);
        assertEquals(2, reporters.data.size());

        VojsLJBean live = await(l -> biz.getHostHomeLive(context, "70102", l));
        assertEquals("晚间夜话", live.title);
        assertEquals("夜话：说说你的心事", live.postChildCommentList.get(0).title);

        // following a host brings its posts into the focus feed
        assertTrue(VojsTest.<AllFouseBean>awaitList(l -> biz.focusList(context, 0, 1, false, l)).isEmpty());
        assertEquals(Integer.valueOf(200), VojsTest.<Integer>await(l -> biz.hostSubscribe(context, "70101", 2004, (c, m, d) -> l.onResult(c, m, c))));
        ArrayList<AllFouseBean> focus = awaitList(l -> biz.focusList(context, 0, 1, false, l));
        assertEquals("今天早高峰路况如何？", focus.get(0).title);
        assertEquals("晓晨", focus.get(0).allName);
        assertEquals("晓晨", VojsTest.<NewsListBean>awaitList(l -> biz.obtainAttention(context, 2004, l)).get(0).publisher.title);
        ArrayList<NewsListBean> recommended = awaitList(l -> biz.obtainHostAttention(context, 2004, l));
        assertEquals("安然", recommended.get(0).publisher.title);
    }

    @Test
    public void loginCheckOfVideoDetailFollowsTheAppsLogin() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // VideoDetailFragment finds the library by name and asks it
        Class<?> type = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz");
        Constructor<?> made = type.getDeclaredConstructor();
        made.setAccessible(true);
        Method check = type.getMethod("checkIsLogin", Context.class);
        assertEquals(false, check.invoke(made.newInstance(), page));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10011, login.requestCode);
        assertEquals("com.vojs.personal.center.login.LoginActivity", login.intent.getComponent().getClassName());
        // a guest's user info is not asked for
        assertEquals(Integer.valueOf(-1), VojsTest.<Integer>await(l -> VojsUserBiz.get().getUserInfo(context, (c, m, d) -> l.onResult(c, m, c))));
        assertFalse(VojsUserBiz.get().isVipUser());

        // the app's login stores the user's role; the library follows it
        Utils.saveData(context, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        assertEquals(true, check.invoke(made.newInstance(), page));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void hiCarReachesTheLibraryByNameForTheRadioGuide() throws Exception {
        Class<?> type = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz");
        Object biz = type.getMethod("getInstance").invoke(type);
        type.getMethod("initVojsHomeConfig", Context.class, boolean.class).invoke(biz, context, true);
        Method audio = type.getMethod("obtainAudioInfo", Context.class, String.class, String.class, String.class, OnHttpRequestListener.class);
        ChannelDetailBean channel = VojsTest.<ChannelDetailBean>await(l -> {
            try {
                audio.invoke(biz, context, "71", "70001", "1", l);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("城市之声", channel.channelName);
        assertTrue(channel.liveInfo.data.get(0).playInfos.get(0).url.endsWith("/media/70001.m3u8"));
        assertEquals("城市早高峰", channel.epg.EPG.get(0).Data.get(1).ProgramName);
        // an unknown channel reaches the listener as a failure
        assertNull(VojsTest.<ChannelDetailBean>await(l -> VojsHomBiz.getInstance().obtainAudioInfo(context, "99", "0", "1", l)));
    }
}
