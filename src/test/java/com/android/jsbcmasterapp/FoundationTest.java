/*
 * Robolectric tests that drive the app's startup layer against a local stub server. They cover
 * parsing the shipped module config and fetching app settings, which fill the service hosts and
 * store a guest token. They also cover refreshing that token while requests wait on it, signature
 * checks with clock correction, and paging a channel list. setUp starts a fresh StubServer and
 * initialises the ApiRequest singleton before any request is made. Callbacks arrive
 * asynchronously, so each test waits with AppStart.idleUntil until its callback has fired. State
 * carries between calls through static fields such as Urls, ApiRequest.timeStampExtra and
 * AntiTheftUtils.appSecret, and through stored preferences.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Settings, app settings from the server, signed requests with a token, and channel lists. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        // The server is started before the request singleton is initialised, so the configured
        // address answers from the first call on.
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        ApiRequest.getInstace().init(context, Urls.SERVER);
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so each one has to be stopped here; the
        // down-server test restarts its server for this reason.
        server.stop();
    }

    @Test
    public void shippedConfigNamesHostsRootAndModules() {
        ModuleBean bean = SystemBiz.getInstance().parseConfig(context);
        assertEquals("tab", bean.root);
        assertEquals("http://127.0.0.1:18180/", Urls.SERVER);
        assertEquals(Urls.SERVER + "appSetting?appType=2", Urls.STARTUP);
        assertEquals("stubapp", AppSettingConfig.appID);
        assertEquals(5, bean.tabs.size());
        // The module map is keyed by module name and gives the fragment class that shows each
        // module.
        assertEquals("com.android.jsbcmasterapp.tab.TabFragment", ModuleConfig.modulesMap.get("tab").vcClassName);
        assertEquals("com.android.jsbcmasterapp.home.IndexFragment", ModuleConfig.modulesMap.get("home").vcClassName);
    }

    @Test
    public void appSettingsFillServiceHostsAndGuestToken() {
        AtomicReference<AppVersionBean> result = new AtomicReference<>();
        // appServion answers on another turn of the looper; the AtomicReference carries the
        // callback's data back to the test, and idleUntil runs the looper until it is set.
        HomBiz.getInstance().appServion(context, (code, msg, data) -> result.set(data));
        AppStart.idleUntil(() -> result.get() != null);
        // The hosts in the settings answer point back at the stub server's own port, so a match
        // shows that the answer filled the service map and the news URL.
        String base = "http://127.0.0.1:" + server.port() + "/";
        assertTrue(Urls.serverMap.get("publish"), Urls.serverMap.get("publish").startsWith(base));
        assertTrue(Urls.NAV_NEWS, Urls.NAV_NEWS.startsWith(base));
        // every request first gets a guest token from the server, stored for the next ones
        assertFalse(Utils.obtainData(context, "token", "").isEmpty());
        // The settings answer is also cached under this key.
        assertNotNull(Utils.obtainData(context, "cacheappversiondata", null));
    }

    @Test
    public void requestsThatWaitedOnOneTokenAreNotSentAgainByALaterToken() {
        // the second request waits on the token that the first one asks for
        int[] answers = new int[3];
        HomBiz.getInstance().appServion(context, (c, msg, data) -> answers[0]++);
        HomBiz.getInstance().appServion(context, (c, msg, data) -> answers[1]++);
        // Each counter belongs to one request, and each callback has to fire exactly once.
        AppStart.idleUntil(() -> answers[0] == 1 && answers[1] == 1);
        // the token runs out: the next request refreshes it, and only that request is sent
        Utils.saveLongData(context, "token_expire", 0);
        HomBiz.getInstance().appServion(context, (c, msg, data) -> answers[2]++);
        AppStart.idleUntil(() -> answers[2] == 1);
        // The extra 500 ms lets any repeated send of the first two requests come back before the
        // check; a second send would raise answers[0] or answers[1] to 2.
        AppStart.idle(500);
        assertArrayEquals(new int[]{1, 1, 1}, answers);
    }

    @Test
    public void appSettingsFailWhenTheServerIsDown() {
        // With no server, the request fails at the connection, and the callback gets code -1 with
        // null data.
        server.stop();
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<AppVersionBean> result = new AtomicReference<>();
        HomBiz.getInstance().appServion(context, (c, msg, data) -> {
            code.set(c);
            result.set(data);
        });
        AppStart.idleUntil(() -> code.get() != null);
        assertEquals(-1, (int) code.get());
        assertNull(result.get());
        // A running server is started again so that tearDown has one to stop.
        server = StubServer.start();
    }

    @Test
    public void signedRequestsAreCheckedAndTheClockCorrected() {
        // a clock an hour behind: the server names its time and the request is sent again
        ApiRequest.timeStampExtra = -3600;
        AtomicReference<AppVersionBean> result = new AtomicReference<>();
        HomBiz.getInstance().appServion(context, (code, msg, data) -> result.set(data));
        AppStart.idleUntil(() -> result.get() != null);
        // After the server names its time, the offset has to be within 5 seconds of zero, coming
        // from the -3600 that was set.
        assertTrue(Math.abs(ApiRequest.timeStampExtra) < 5);
        // the first request refused, the guest token's, is signed anew on the server's time and answered
        assertFalse(Utils.obtainData(context, "token", "").isEmpty());
        // a wrong secret makes a wrong sign, which the server refuses
        AntiTheftUtils.appSecret = "wrong";
        AtomicReference<Integer> code = new AtomicReference<>();
        HomBiz.getInstance().appServion(context, (c, msg, data) -> code.set(c));
        AppStart.idleUntil(() -> code.get() != null);
        // A refused signature reaches the callback as code -1, the same code as an unreachable
        // server.
        assertEquals(-1, (int) code.get());
    }

    @Test
    public void channelListPagesByOrderIndex() {
        HomBiz.getInstance().appServion(context, (c, msg, data) -> { });
        // obtainNavNews needs NAV_NEWS, and only the settings answer fills it, so the test waits
        // until it holds an http URL.
        AppStart.idleUntil(() -> Urls.NAV_NEWS != null && Urls.NAV_NEWS.startsWith("http"));
        AtomicReference<NavChildBean> first = new AtomicReference<>();
        HomBiz.getInstance().obtainNavNews(context, "11", 0, 2, (c, msg, data) -> first.set(data));
        AppStart.idleUntil(() -> first.get() != null);
        assertEquals(2, first.get().articles.size());
        NewsListBean last = first.get().articles.get(1);
        assertNotNull(last.title);
        AtomicReference<NavChildBean> next = new AtomicReference<>();
        // The second page passes the last item's orderIndex as its start with a page size of 2;
        // every item it returns has a smaller orderIndex, so pages run in descending order.
        HomBiz.getInstance().obtainNavNews(context, "11", last.orderIndex, 2, (c, msg, data) -> next.set(data));
        AppStart.idleUntil(() -> next.get() != null);
        assertFalse(next.get().articles.isEmpty());
        for (NewsListBean item : next.get().articles) {
            assertTrue(item.orderIndex < last.orderIndex);
        }
    }
}
