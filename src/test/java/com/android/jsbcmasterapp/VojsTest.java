/*
 * Robolectric tests that drive the vojs library's business singletons against the stub server and
 * check both the parsed beans and the views bound from them. Before each test, setUp starts the
 * server, points the shared request client at it and waits for the app-settings reply; tearDown
 * stops the server. Listener-based calls are turned into plain return values by await and
 * awaitList, which wait through AppStart.idleUntil until the listener fires. View tests build a
 * bare Activity and lay out adapters or holders with shown, row and bound. Several tests save the
 * passport-user role partway through, to compare what a guest sees with what a logged-in user
 * sees.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsanchor.HostMomentBean;
import com.android.jsbcmasterapp.jsbccore.vojsanchor.HostMomentItemView;
import com.android.jsbcmasterapp.jsbccore.vojsanchor.HostMomentReplyBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.VojsSearchResultItemAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeRadioShowAdapter;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsRankingViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsRecommendGirdHolder;
import com.android.jsbcmasterapp.jsbccore.vojshost.adapter.VojsHostFouseAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.EnjoyListenerAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes.NewProgramConversationHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll.CarouselLayoutManager;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavInfoBean;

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
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server instance.
     */
    private StubServer server;
    /**
     * The application context, passed to every business call and to Utils.saveData.
     */
    private Context context;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
        context = RuntimeEnvironment.getApplication();
        // The shared client must be initialised before any business call below is made, or those
        // calls have no base address to send to.
        ApiRequest.getInstace().init(context, Urls.SERVER);
        AtomicReference<Object> settings = new AtomicReference<>();
        // The settings listener stores whatever data arrives, and the next line holds the test
        // back until that data is non-null.
        HomBiz.getInstance().appServion(context, (code, msg, data) -> settings.set(data));
        AppStart.idleUntil(() -> settings.get() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for a listener's result. */
    static <T> T await(java.util.function.Consumer<OnHttpRequestListener<T>> call) {
        // The reference holds an array that wraps the data, not the data itself. A null result
        // still makes the reference non-null and ends the wait: the unknown-channel audio test
        // relies on this to get null back.
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept((code, msg, data) -> result.set(new Object[]{data}));
        AppStart.idleUntil(() -> result.get() != null);
        // The cast is unchecked. A caller that picks the wrong T fails with a ClassCastException
        // where it uses the value, not here.
        @SuppressWarnings("unchecked") T data = (T) result.get()[0];
        return data;
    }

    /**
     * Adapts a list listener to the plain listener by passing code, msg and data straight through,
     * so list calls reuse await's wait and its null handling.
     */
    static <T> ArrayList<T> awaitList(java.util.function.Consumer<com.android.jsbcmasterapp.listener.OnHttpRequestListListener<T>> call) {
        return VojsTest.<ArrayList<T>>await(l -> call.accept((code, msg, data) -> l.onResult(code, msg, data)));
    }

    @Test
    public void homeRequestsParseSearchRankingsHostsLiveAndFocus() throws Exception {
        VojsHomBiz biz = VojsHomBiz.getInstance();
        // Keyword search, with an empty JSON array as the fourth argument, page 1 and a page size
        // of 10.
        NavChildBean search = await(l -> biz.vojSearch(context, "早高峰", new JSONArray(), 1, 10, l));
        List<String> found = new ArrayList<>();
        // Flattens the blocks into "articleType title" strings, in block order and then article
        // order, so the assertion checks order and type together.
        search.childList.forEach(block -> block.articles.forEach(a -> found.add(a.articleType + " " + a.title)));
        // One type-10 article and one type-81 article; block("早高峰", 10) and block("早高峰", 81) later
        // rely on these two blocks.
        assertEquals(List.of("10 早高峰路况：滨江大道畅通", "81 城市早高峰直播"), found);

        // Page 1 with size 10; the server returns a single ranking whose second article has status
        // 2.
        ArrayList<VoJsRankingBean> ranks = awaitList(l -> biz.obtainRankingList(context, 1, 10, l));
        assertEquals(1, ranks.size());
        assertEquals("热播榜", ranks.get(0).title);
        assertEquals("晚间夜话直播", ranks.get(0).articles.get(1).title);
        assertEquals(2, ranks.get(0).articles.get(1).status);

        // Offset 0, size 10 and an empty string as the last filter argument; the result wraps its
        // list in a data field.
        ResultListData<NewsListBean> reporters = await(l -> biz.obtainReporterlist(context, 0, 10, "", l));
        assertEquals("晓晨", reporters.data.get(0).title);
        assertEquals(2, reporters.data.size());

        // The host live for id 70102, whose first post title is checked below.
        VojsLJBean live = await(l -> biz.getHostHomeLive(context, "70102", l));
        assertEquals("晚间夜话", live.title);
        assertEquals("夜话：说说你的心事", live.postChildCommentList.get(0).title);

        // following a host brings its posts into the focus feed
        assertTrue(VojsTest.<AllFouseBean>awaitList(l -> biz.focusList(context, 0, 1, false, l)).isEmpty());
        // The subscribe listener is wrapped so that the status code c is passed on as the data, so
        // await returns 200 instead of the response body.
        assertEquals(Integer.valueOf(200), VojsTest.<Integer>await(l -> biz.hostSubscribe(context, "70101", 2004, (c, m, d) -> l.onResult(c, m, c))));
        // Once the host is followed, the same focus query that was empty a moment ago returns the
        // host's post, titled and named as below.
        ArrayList<AllFouseBean> focus = awaitList(l -> biz.focusList(context, 0, 1, false, l));
        assertEquals("今天早高峰路况如何？", focus.get(0).title);
        assertEquals("晓晨", focus.get(0).allName);
        // With type 2004, obtainAttention lists followed hosts; the first publisher is the host
        // that was just followed.
        assertEquals("晓晨", VojsTest.<NewsListBean>awaitList(l -> biz.obtainAttention(context, 2004, l)).get(0).publisher.title);
        // With the same type, obtainHostAttention lists recommended hosts, and the first of them
        // is a different host.
        ArrayList<NewsListBean> recommended = awaitList(l -> biz.obtainHostAttention(context, 2004, l));
        assertEquals("安然", recommended.get(0).publisher.title);

        // a nav page without a hot-line strip or a calendar still reaches the listener
        NavChildBean nav = await(l -> biz.getNavHosts(context, "6418", 0, 20, "203", l));
        // Reaching the listener with non-null data is the point here; the first article of the
        // first block is then checked.
        assertNotNull(nav);
        assertEquals("新闻广播 FM93.7", nav.childList.get(0).articles.get(0).title);
    }

    @Test
    public void loginCheckOfVideoDetailFollowsTheAppsLogin() throws Exception {
        // A bare Activity whose shadow records the activities started from it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // VideoDetailFragment finds the library by name and asks it
        Class<?> type = Class.forName("com.android.jsbcmasterapp.jsbccore.vojsbase.VojsUserBiz");
        // The no-argument constructor is not public, so it is opened by reflection; a new instance
        // is made for each checkIsLogin call.
        Constructor<?> made = type.getDeclaredConstructor();
        made.setAccessible(true);
        Method check = type.getMethod("checkIsLogin", Context.class);
        // As a guest the check returns false and also starts the login page for a result, with
        // request code 10011 and the class checked below.
        assertEquals(false, check.invoke(made.newInstance(), page));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10011, login.requestCode);
        assertEquals("com.vojs.personal.center.login.LoginActivity", login.intent.getComponent().getClassName());
        // a guest's user info is not asked for
        assertEquals(Integer.valueOf(-1), VojsTest.<Integer>await(l -> VojsUserBiz.get().getUserInfo(context, (c, m, d) -> l.onResult(c, m, c))));
        // A guest is not treated as a VIP.
        assertFalse(VojsUserBiz.get().isVipUser());

        // the app's login stores the user's role; the library follows it
        Utils.saveData(context, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        // After the role is saved the same check returns true and starts nothing, so the next
        // started-for-result intent is null.
        assertEquals(true, check.invoke(made.newInstance(), page));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    /** Shows an adapter in a list that fills the page. */
    static RecyclerView shown(Activity page, RecyclerView.Adapter<?> adapter) {
        // A fresh list with a vertical linear layout manager, set as the whole page, so the
        // adapter's rows get real sizes.
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        // Gives the list time to lay out before callers look for view holders.
        AppStart.idle(200);
        return list;
    }

    /** The row the user taps: the item inside the holder's frame. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // makes this cast fail with a NullPointerException.
        return ((BaseViewHolder) list.findViewHolderForAdapterPosition(position)).item;
    }

    /** Binds a bean into a holder shown on the page. */
    static View bound(Activity page, BaseViewHolder holder, BaseBean bean) {
        // The holder's view is attached to the page before refreshUi binds the bean at position 0,
        // so the bound views are part of the shown window.
        page.setContentView(holder.itemView);
        holder.refreshUi(0, bean);
        AppStart.idle(300);
        return holder.itemView;
    }

    private ChildListBean block(String keyword, int articleType) {
        // Runs a search for keyword and returns the first block whose nav info has the given
        // articleType. If no block matches, get() throws NoSuchElementException.
        NavChildBean found = await(l -> VojsHomBiz.getInstance().vojSearch(context, keyword, new JSONArray(), 1, 10, l));
        return found.childList.stream().filter(b -> b.navInfo.articleType == articleType).findFirst().get();
    }

    @Test
    public void homeFamiliesBindServerBeansAndOpenWhatTheyName() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A search for 直播 gives a type-81 block, reused below by the grid, the show list and the
        // home list.
        ChildListBean radios = block("直播", 81);
        View grid = bound(page, new VojsRecommendGirdHolder(page, View.inflate(page, R.layout.vojs_recommend_gird_view, null)), radios);
        // The grid's inner list shows both radio articles.
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.vojs_recommend_gird_recyclerview)).getAdapter().getItemCount());

        VojsHomeRadioShowAdapter shows = new VojsHomeRadioShowAdapter(page);
        RecyclerView list = shown(page, shows);
        // Data is set after the list is shown, then the test idles so the rows are bound.
        shows.setData(radios.articles);
        AppStart.idle(300);
        assertTrue(AppStart.texts(list).contains("晚间夜话直播"));
        row(list, 0).performClick();
        // Tapping a show row starts some activity.
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // a row shown again for an item with neither source nor author keeps no earlier subtitle
        NewsListBean sourced = new NewsListBean(), plain = new NewsListBean();
        sourced.title = "早安音乐";
        sourced.articleFrom = "城市之声";
        plain.title = "午间音乐";
        // The first bind gives the row the article source in its subtitle.
        shows.setData(List.of(sourced));
        AppStart.idle(300);
        assertEquals("城市之声", ((TextView) row(list, 0).findViewById(R.id.tv_radio)).getText().toString());
        shows.setData(List.of(plain));
        AppStart.idle(300);
        // The row is rebound for an item with no source; its subtitle is cleared to an empty
        // string instead of keeping 城市之声.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_radio)).getText().toString());

        // the library's home list picks each block's holder by its node type, a host's live by its bean
        com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeFragmentAdapter home = new com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeFragmentAdapter(page);
        RecyclerView mixed = shown(page, home);
        // Setting node type 205 on the block makes the home adapter pick VojsLiveViewHolder for
        // it, as asserted below.
        radios.navInfo.nodeType = 205;
        VojsLJBean hostLive = await(l -> VojsHomBiz.getInstance().getHostHomeLive(context, "70102", l));
        // A mixed list: a ChildListBean at position 0 and a VojsLJBean at position 1.
        home.updateData(new ArrayList<>(List.of(radios, hostLive)));
        AppStart.idle(300);
        assertEquals(com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveViewHolder.class, mixed.findViewHolderForAdapterPosition(0).getClass());
        assertEquals(com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHostHomeLiveHolder.class, mixed.findViewHolderForAdapterPosition(1).getClass());
        String shownTexts = AppStart.texts(mixed);
        assertTrue(shownTexts, shownTexts.contains(radios.articles.get(0).title) && shownTexts.contains("夜话：说说你的心事"));
        // Tapping the host live row starts an activity.
        row(mixed, 1).performClick();
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void hostGridFollowsAndUnfollowsThroughTheServer() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VojsHomBiz biz = VojsHomBiz.getInstance();
        // Type 2004 recommended hosts, given to a grid set to the same type.
        ArrayList<NewsListBean> hosts = VojsTest.<NewsListBean>awaitList(l -> biz.obtainHostAttention(context, 2004, l));
        VojsHostFouseAdapter grid = new VojsHostFouseAdapter(page).setType(2004);
        RecyclerView list = shown(page, grid);
        grid.setData(hosts);
        AppStart.idle(300);
        assertTrue(AppStart.texts(list).contains("晓晨"));
        // The follow button in the first host's row.
        View add = row(list, 0).findViewById(R.id.vojs_image_edit);
        // a guest is sent to log in instead
        add.performClick();
        // As a guest, the tap starts the login page for a result instead of following.
        assertEquals("com.vojs.personal.center.login.LoginActivity", shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Utils.saveData(context, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        add.performClick();
        // After login, the tap follows the host and marks the bean in the list the adapter was
        // given, so the test waits on that same bean's isFavourite.
        AppStart.idleUntil(() -> hosts.get(0).isFavourite == 1);
        assertEquals("晓晨", VojsTest.<NewsListBean>awaitList(l -> biz.obtainAttention(context, 2004, l)).get(0).publisher.title);
        // Unfollowing returns 200, as with subscribe, and the host then drops out of the attention
        // list.
        assertEquals(Integer.valueOf(200), VojsTest.<Integer>await(l -> biz.hostUnfollow(context, "70101", 2004, (c, m, d) -> l.onResult(c, m, c))));
        assertTrue(VojsTest.<NewsListBean>awaitList(l -> biz.obtainAttention(context, 2004, l)).isEmpty());
    }

    @Test
    public void liveProgrammeCardAndChannelCarousel() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The full live data for programme 70201, bound into the interaction card below.
        VojsLJBean programme = await(l -> VojsHomBiz.getInstance().getHostHomeLiveAll(context, "70201", l));
        View card = bound(page, new NewProgramConversationHolder(page, View.inflate(page, Res.getLayoutID("new_program_live_interaction"), null), true), programme);
        String shown = AppStart.texts(card);
        // The card shows the programme title, the number 128 and a post title.
        assertTrue(shown, shown.contains("城市早高峰") && shown.contains("128") && shown.contains("早高峰路况大家谈"));

        // a swipe past half an item brings the next post to the centre; the snap puts it there
        List<Integer> centred = new ArrayList<>();
        CarouselLayoutManager carousel = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);
        // Each item is taken to be 200 wide, the unit behind the scroll numbers below.
        carousel.standItemWidth = 200;
        // Records each position the carousel reports as selected; the first layout reports
        // position 0.
        carousel.addOnItemSelectionListener(centred::add);
        EnjoyListenerAdapter posts = new EnjoyListenerAdapter(page);
        RecyclerView list = shown(page, posts);
        // The carousel replaces the linear manager that shown installed, before any data is set.
        list.setLayoutManager(carousel);
        posts.setEnjoys(programme.postChildCommentList);
        AppStart.idle(300);
        assertEquals(List.of(0), centred);
        // A scroll of 130 is more than half of the 200-wide item (100), so item 1 becomes
        // selected.
        list.scrollBy(130, 0);
        assertEquals(List.of(0, 1), centred);
        // Item 1 is still 200 − 130 = 70 from the centre; scrolling by this offset snaps it there,
        // leaving 0.
        assertEquals(70, carousel.getOffsetCenterView());
        list.scrollBy(carousel.getOffsetCenterView(), 0);
        assertEquals(0, carousel.getOffsetCenterView());
        assertTrue(AppStart.texts(list).contains("早高峰互动：你几点出门？"));
    }

    @Test
    public void productSectionListsItsPost() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Bound with an empty VojsListBean, the section still lists one post with the title and
        // date checked below.
        View section = bound(page, new com.android.jsbcmasterapp.jsbccore.vojshost.adapter.holder.VojsHostPostSellHolder(page,
                View.inflate(page, R.layout.vojs_hot_activity_item_view, null)), new com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsListBean());
        assertEquals(1, ((RecyclerView) section.findViewById(R.id.vojs_hot_activity_recyclerView)).getAdapter().getItemCount());
        String shown = AppStart.texts(section);
        assertTrue(shown, shown.contains("好物推荐") && shown.contains("《交广早班车》2021年09月02日"));
    }

    @Test
    public void rankingBlockListsTheServersRankings() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChildListBean block = new ChildListBean();
        block.navInfo = new NavInfoBean();
        block.navInfo.nodeName = "排行榜";
        // A ranking block that has only a node name; the holder loads rankings itself, so the test
        // waits until the server's ranking title appears.
        View shown = bound(page, new VojsRankingViewHolder(page, View.inflate(page, R.layout.vojs_host_news_select_item_view, null), true, 0), block);
        AppStart.idleUntil(() -> AppStart.texts(shown).contains("热播榜"));
        assertTrue(AppStart.texts(shown).contains("排行榜"));
    }

    @Test
    public void searchResultsBindByTypeAndAskForMore() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // One type-10 result and one type-81 result from the 早高峰 search, then an item with
        // articleType −2 that acts as the load-more row.
        List<NewsListBean> results = new ArrayList<>(block("早高峰", 10).articles);
        results.addAll(block("早高峰", 81).articles);
        NewsListBean more = new NewsListBean();
        more.articleType = -2;
        results.add(more);
        VojsSearchResultItemAdapter adapter = new VojsSearchResultItemAdapter(page);
        adapter.key = "早高峰";
        int[] asked = {0};
        // Counts load-more requests.
        adapter.SearchLoadMore(() -> asked[0]++);
        RecyclerView list = shown(page, adapter);
        adapter.setData(results);
        AppStart.idle(300);
        String shownTexts = AppStart.texts(list);
        assertTrue(shownTexts, shownTexts.contains("早高峰路况：滨江大道畅通") && shownTexts.contains("城市早高峰直播"));
        // Child 2 is the −2 item, since the search gave one article of each type; tapping it asks
        // for more exactly once.
        list.getChildAt(2).performClick();
        assertEquals(1, asked[0]);
        // The rl_top area of the type-10 row opens a page with globalId_string 70013.
        row(list, 0).findViewById(Res.getWidgetID("rl_top")).performClick();
        assertEquals("70013", shadowOf(page).getNextStartedActivity().getStringExtra("globalId_string"));

        // a type without a row of its own shows as a plain row, with its source; a single radio result opens
        VojsSearchResultItemAdapter albums = new VojsSearchResultItemAdapter(page);
        RecyclerView albumList = shown(page, albums);
        List<NewsListBean> album = new ArrayList<>(block("图集", 30).articles);
        // A source and a summary are set so the plain row has something to show; the source
        // appears in tv_source.
        album.get(0).articleFrom = "城市画报";
        album.get(0).summary = "古城墙的清晨";
        albums.setData(album);
        AppStart.idle(300);
        assertTrue(AppStart.texts(albumList).contains("图集：初冬的古城墙"));
        assertEquals("城市画报", ((TextView) row(albumList, 0).findViewById(Res.getWidgetID("tv_source"))).getText().toString());
        VojsSearchResultItemAdapter radios = new VojsSearchResultItemAdapter(page);
        RecyclerView radioList = shown(page, radios);
        // A list that holds only the type-81 result; tapping it starts an activity.
        radios.setData(new ArrayList<>(block("早高峰", 81).articles));
        AppStart.idle(300);
        row(radioList, 0).performClick();
        assertNotNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void hostMomentShowsAPostAndLikesItThroughTheServer() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VojsHomBiz biz = VojsHomBiz.getInstance();
        // The first post of programme 70201, copied field by field into a moment bean.
        VojsLJBean post = VojsTest.<VojsLJBean>awaitList(l -> biz.getProgramHomeLiveAll(context, "70201", l)).get(0);
        HostMomentBean moment = new HostMomentBean();
        // The post id is narrowed to int, because the moment's id is an int.
        moment.id = (int) post.id;
        moment.userName = post.host.get(0).title;
        moment.content = post.content;
        moment.likeCount = post.likeCount;
        HostMomentReplyBean reply = new HostMomentReplyBean();
        reply.userName = "听众";
        reply.content = "滨江大道很顺畅";
        moment.comment = List.of(reply);
        moment.commentCount = 1;
        HostMomentItemView view = new HostMomentItemView(page);
        page.setContentView(view);
        // Binds the moment at position 0.
        view.setUserPost(0, moment);
        AppStart.idle(300);
        String shown = AppStart.texts(view);
        // The reply is shown as name, full-width colon, content.
        assertTrue(shown, shown.contains("晓晨") && shown.contains("欢迎留言说说你的通勤路") && shown.contains("听众：滨江大道很顺畅"));

        Utils.saveData(context, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        TextView likes = view.findViewById(R.id.post_interact_zan);
        // The server's like count of 4, shown before the tap.
        assertEquals("4", likes.getText().toString());
        likes.performClick();
        // After login, a tap raises the shown count to 5, and the server's stored count is 5 as
        // well.
        AppStart.idleUntil(() -> "5".equals(likes.getText().toString()));
        assertEquals(5, VojsTest.<VojsLJBean>awaitList(l -> biz.getProgramHomeLiveAll(context, "70201", l)).get(0).likeCount);
    }

    @Test
    public void hiCarReachesTheLibraryByNameForTheRadioGuide() throws Exception {
        Class<?> type = Class.forName("com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsHomBiz");
        // getInstance is static, so the receiver passed to invoke is ignored.
        Object biz = type.getMethod("getInstance").invoke(type);
        type.getMethod("initVojsHomeConfig", Context.class, boolean.class).invoke(biz, context, true);
        // The method is found by its exact parameter types, so a change to that signature fails
        // here with NoSuchMethodException.
        Method audio = type.getMethod("obtainAudioInfo", Context.class, String.class, String.class, String.class, OnHttpRequestListener.class);
        ChannelDetailBean channel = VojsTest.<ChannelDetailBean>await(l -> {
            try {
                audio.invoke(biz, context, "71", "70001", "1", l);
            } catch (ReflectiveOperationException e) {
                // A failed reflective call is rethrown unchecked, because the Consumer passed to
                // await cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        assertEquals("城市之声", channel.channelName);
        // The first play address of the live info ends with the stream path of channel 70001.
        assertTrue(channel.liveInfo.data.get(0).playInfos.get(0).url.endsWith("/media/70001.m3u8"));
        assertEquals("城市早高峰", channel.epg.EPG.get(0).Data.get(1).ProgramName);
        // an unknown channel reaches the listener as a failure
        assertNull(VojsTest.<ChannelDetailBean>await(l -> VojsHomBiz.getInstance().obtainAudioInfo(context, "99", "0", "1", l)));
    }

    @Test
    public void selectDialogHandsTheTappedChoiceToItsCallbackAndMovesTheTick() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.android.jsbcmasterapp.jsbccore.vojsbase.BaseSelectDialog dialog = new com.android.jsbcmasterapp.jsbccore.vojsbase.BaseSelectDialog(page);
        dialog.setTitle("清晰度");
        dialog.setSelectList(new String[]{"标清", "高清", "超清"});
        // Index 0 starts ticked.
        dialog.setCurrentSelectIndex(0);
        AtomicReference<String> picked = new AtomicReference<>();
        dialog.setOnSelectCallback((position, bean) -> picked.set(position + " " + bean.getItemName()));
        dialog.show();
        AppStart.idle(100);
        assertEquals("清晰度", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.rv);
        // The dialog list is measured and laid out by hand, 480 wide and up to 800 tall, so that
        // its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertTrue(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.select)).isChecked());
        list.getChildAt(2).performClick();
        AppStart.idle(100);
        // The callback receives the tapped position and the item's name.
        assertEquals("2 超清", picked.get());
        // Laid out again so the rebound rows show the tick moved from 0 to 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertFalse(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.select)).isChecked());
        assertTrue(((android.widget.CheckBox) list.getChildAt(2).findViewById(R.id.select)).isChecked());
        // Picking an item leaves the dialog open; only close_list dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_list).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dataBoundHoldersShowTheBannersAndAskForLoginBeforeBuying() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(page);
        page.setContentView(parent);
        NavChildBean home = new NavChildBean();
        home.topBanners = new ArrayList<>();
        for (String title : new String[]{"春节联欢", "元宵灯会"}) {
            NewsListBean banner = new NewsListBean();
            banner.title = title;
            // Each banner has a single thumbnail address under Urls.SERVER.
            banner.thumbnailsJson = new ArrayList<>(List.of(Urls.SERVER + "img/" + title + ".png"));
            home.topBanners.add(banner);
        }
        com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsSimpleBannerVH banners = new com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsSimpleBannerVH(home, parent);
        // This holder takes its banners from the NavChildBean given to its constructor, so the
        // bean passed here is null.
        banners.refreshUi(0, null);
        parent.addView(banners.itemView);
        AppStart.idle(100);
        com.android.jsbcmasterapp.jsbccore.vojsbase.banner.Banner banner = banners.itemView.findViewById(R.id.banner);
        assertEquals(2, banner.getViewPager2().getAdapter().getItemCount());
        assertEquals(0, banner.getViewPager2().getCurrentItem());
        // Within 3.5 seconds, auto play moves the pager from banner 0 to banner 1.
        AppStart.idle(3500);
        assertEquals("auto play turns to the next banner", 1, banner.getViewPager2().getCurrentItem());

        com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsMemberBuyAdVH ad = new com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsMemberBuyAdVH(parent);
        // A guest tapping buy is sent to the login page with a plain start, not one for a result.
        ad.refreshUi(0, new NewsListBean());
        ad.itemView.findViewById(R.id.buy).performClick();
        assertEquals("com.vojs.personal.center.login.LoginActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
