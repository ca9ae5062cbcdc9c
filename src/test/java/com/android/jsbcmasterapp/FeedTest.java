/*
 * Robolectric tests of the news feed, each run against a stub server that setUp starts and
 * tearDown stops. Most tests build the main screen with main(), switch channels with tap, and find
 * a channel's list with listShowing. listShowing idles until some XRecyclerView's NewsAdapter
 * holds a matching article; it reaches that adapter by reading the wrapper adapter's inner field
 * reflectively. Some tests change the server's store before main(), and others build further
 * screens from the intents the main screen records. The helpers only drive and read views; every
 * check sits in the tests.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.adapter.holder.ViewHolderUtils;
import com.android.jsbcmasterapp.core.holder.ImagesHolder;
import com.android.jsbcmasterapp.core.holder.NormalImageHolder;
import com.android.jsbcmasterapp.core.holder.NormalNoImageHolder;
import com.android.jsbcmasterapp.core.holder.SectionHolder;
import com.android.jsbcmasterapp.core.holder.TopListHolder;
import com.android.jsbcmasterapp.core.holder.TopicNewsMoreHolder;
import com.android.jsbcmasterapp.lichicore.LichiShowType;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder.LichiSpecialColumnRoundViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiEmptyItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.ViewPagerDot;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The news feed: item styles, section lists, refresh and paging, opening items, search. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private StubServer server;
    /**
     * The application context, used by mainFromWelcome to store showSecret before Welcome is
     * built.
     */
    private Context context;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void styleChannelDrawsEachArticleWithItsHolder() {
        MainActivity main = main();
        tap(main, "样式");
        XRecyclerView list = listShowing(main, "纯文字：市区新增三条公交线路");
        StringBuilder texts = new StringBuilder();
        // Visits every item so that each holder in the channel gets a chance to be created; a
        // holder whose row never comes on screen would be missing from the set.
        Set<Class<?>> holders = scrollThrough(list, texts);
        // the ranking lists its entries
        assertTrue(texts.toString(), texts.toString().contains("热榜第1条：地铁五号线试运行"));
        // Each listed holder class must have drawn at least one row; other holders may appear as
        // well.
        for (Class<?> type : new Class<?>[]{NormalNoImageHolder.class, NormalImageHolder.class, ImagesHolder.class, TopListHolder.class,
                TopicNewsMoreHolder.class, LichiSpecialColumnRoundViewHolder.class}) {
            assertTrue(type.getSimpleName(), holders.contains(type));
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void programmeVideoRowPlaysByItselfWhenTheListStops() {
        MainActivity main = main();
        XRecyclerView list = listShowing(main, "自动播放：运河晨曦");
        // the list is moved to its end; once it stops, the row that is fully shown plays
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idle(1000);
        // The autoplay row must still be on screen at the list's end, or nothing there could play.
        assertTrue(AppStart.texts(list).contains("自动播放：运河晨曦"));
        AppStart.idleUntil(() -> com.android.jsbcmasterapp.utils.PlayerUtils.getInstance().isPlaying());
        // The playing url ends with the path of that row's video, which ties playback to this row
        // and not to another.
        assertTrue(com.android.jsbcmasterapp.utils.PlayerUtils.getInstance().url.endsWith("/video/10110.mp4"));
    }

    @Test
    public void articleWithOnePictureShowsItsPictureRow() {
        MainActivity main = main();
        XRecyclerView list = listShowing(main, "全市推进老旧小区改造");
        View title = withText(list, "全市推进老旧小区改造");
        // findContainingViewHolder climbs from the title to the holder of its row.
        assertEquals(NormalImageHolder.class, list.findContainingViewHolder(title).getClass());
    }

    @Test
    public void channelBannerShowsItsDotsAndOpensItsArticle() {
        // 要闻 shows its banner in the normal style
        server.store().getAsJsonArray("nodes").get(5).getAsJsonObject().addProperty("bannerStyle", 2);
        com.google.gson.JsonArray articles = server.store().getAsJsonArray("articles");
        com.google.gson.JsonObject banner = articles.get(0).getAsJsonObject();
        // deepCopy makes an independent Gson tree, so setting the copy's globalId, orderIndex and
        // title leaves the first article untouched.
        com.google.gson.JsonObject second = banner.deepCopy();
        second.addProperty("globalId", "1010");
        second.addProperty("orderIndex", 90);
        second.addProperty("title", "夜游秦淮灯会开幕");
        articles.add(second);
        MainActivity main = main();
        ViewGroup dots = main.findViewById(Res.getWidgetID("banner_dot"));
        // Polls until the dot strip is shown and has four children; checking isShown alone could
        // pass before the dots are added.
        AppStart.idleUntil(() -> dots.isShown() && dots.getChildCount() == 4);
        assertTrue(AppStart.texts((View) dots.getParent()).contains("城市新貌：滨江步道全线贯通"));
        // a tap on the page shown
        ViewGroup pager = ((View) dots.getParent()).findViewById(Res.getWidgetID("imageViewPager"));
        // ViewPager lays its pages side by side and scrolls its own content. The child whose left
        // edge equals scrollX is therefore the page on screen, and only that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        assertEquals("1000", shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    @Test
    public void topicMoreRowShowsAndOpensTheTopicsList() {
        MainActivity main = main();
        tap(main, "样式");
        XRecyclerView list = listShowing(main, "专题：更多民生新闻");
        View more = null;
        // Scrolls one item at a time and stops as soon as a TopicNewsMoreHolder row has been laid
        // out.
        for (int i = 0; more == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildViewHolder(list.getChildAt(c)) instanceof TopicNewsMoreHolder) more = list.getChildAt(c);
            }
        }
        assertTrue(AppStart.texts(more).contains("更多"));
        // The click goes to the row's ll_morenews view rather than to the row itself.
        more.findViewById(Res.getWidgetID("ll_morenews")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.jsbcmasterapp.activity.topic.TopicAllNewsActivity", opened.getComponent().getClassName());
        assertEquals("10106", opened.getStringExtra("channelid"));
    }

    @Test
    public void holderFollowsShowTypeAndSectionsFollowNodes() {
        // ViewHolderUtils is asked directly for the holder of each view type, with no list or
        // adapter involved.
        ViewHolderUtils utils = new ViewHolderUtils();
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup parent = new android.widget.FrameLayout(context);
        assertEquals(NormalNoImageHolder.class, utils.getViewHolderByViewType(context, parent, 0).getClass());
        assertEquals(TopListHolder.class, utils.getViewHolderByViewType(context, parent, 160).getClass());
        assertEquals(SectionHolder.class, utils.getViewHolderByViewType(context, parent, 90004).getClass());
        // a section is drawn by the section holder, whatever its articles
        ChildListBean section = new ChildListBean();
        section.navInfo = new NavInfoBean();
        // A section whose navInfo keeps its default fields maps to 90004; once nodeType is 401 it
        // maps to 90006.
        assertEquals(90004, new NewsAdapter(context).getType(section));
        section.navInfo.nodeType = 401;
        assertEquals(90006, new NewsAdapter(context).getType(section));
        NewsListBean article = new NewsListBean();
        article.showType = 80;
        // An article's own showType is returned unchanged as its view type.
        assertEquals(80, new NewsAdapter(context).getType(article));
        // flex show types name their item views; unknown ones have none
        assertEquals(LichiEmptyItem.class, LichiShowType.showtypeAssemble.get(0));
        assertEquals(ViewPagerDot.class, LichiShowType.showtypeAssemble.get(101));
        // A show type with no entry yields null from the map.
        assertNull(LichiShowType.showtypeAssemble.get(29));
    }

    @Test
    public void sectionListShowsEachSectionInItsStyle() {
        MainActivity main = main();
        tap(main, "专栏");
        // Waits until a list holds a section named 双栏, which shows that the 专栏 channel has loaded
        // its sections.
        XRecyclerView list = listShowing(main, bean -> bean instanceof ChildListBean && "双栏".equals(((ChildListBean) bean).navInfo.nodeName));
        StringBuilder texts = new StringBuilder();
        Set<Class<?>> holders = scrollThrough(list, texts);
        assertTrue(holders.contains(SectionHolder.class));
        // each section shows its title and its first articles from the server
        for (String text : new String[]{"城市", "地铁新线开通运营", "双栏", "双栏1：城市光影", "三宫格", "宫格1：城市光影", "四宫格", "轮播", "图片", "左文右图"}) {
            // Each text must be surrounded by "\n  " and "\n" in the gathered output, so it must
            // fill a whole line. That way 双栏 does not match inside 双栏1：城市光影.
            assertTrue(text, texts.toString().contains("\n  " + text + "\n"));
        }
    }

    @Test
    public void listPagesByOrderIndexAndRefreshes() {
        MainActivity main = main();
        tap(main, "快讯");
        XRecyclerView list = listShowing(main, "快讯第1条：本地要闻速览");
        NewsAdapter adapter = newsAdapter(list);
        assertEquals(20, adapter.list.size());
        // scrolling to the end asks for the page below the last orderIndex
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Reaching the last item loads the next page. The count rising from 20 to 25 shows five
        // items appended after the first page.
        AppStart.idleUntil(() -> adapter.list.size() == 25);
        // Index 24 is the last of the 25 items, so the appended page continues the order of the
        // first.
        assertEquals("快讯第25条：本地要闻速览", adapter.list.get(24).title);
        // pulling down from the top reloads the first page
        list.scrollToPosition(0);
        // Idles 300 after the jump to the top so that the pull starts from the top.
        AppStart.idle(300);
        pull(list);
        // The count returning to 20 shows that the reload replaced the list with the first page
        // rather than adding to it.
        AppStart.idleUntil(() -> adapter.list.size() == 20);
        assertEquals("快讯第1条：本地要闻速览", adapter.list.get(0).title);
    }

    @Test
    public void sectionTitleOpensTheSectionsOwnPage() throws InterruptedException {
        MainActivity main = main();
        tap(main, "专栏");
        listShowing(main, bean -> bean instanceof ChildListBean && "城市".equals(((ChildListBean) bean).navInfo.nodeName));
        Thread.sleep(1000); // a second tap within a second is taken for a double tap
        // The tap lands on the section title 城市, which starts the section's detail screen.
        tap(main, "城市");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.jsbcmasterapp.sectionlist.SectionDetailActivity", opened.getComponent().getClassName());
        // The detail screen is built from the very intent the tap started, so it gets the same
        // extras.
        Activity section = Robolectric.buildActivity(com.android.jsbcmasterapp.sectionlist.SectionDetailActivity.class, opened).setup().get();
        AppStart.idleUntil(() -> AppStart.texts(section.getWindow().getDecorView()).contains("地铁新线开通运营"));
        // opened without network, the page says so and its reload loads the section once online
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be put back after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the next screen open offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = Robolectric.buildActivity(com.android.jsbcmasterapp.sectionlist.SectionDetailActivity.class, opened).setup().get().getWindow().getDecorView();
        AppStart.idle(300);
        assertTrue(offline.findViewById(Res.getWidgetID("ll_no_net")).isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, tv_reload loads the section into the same screen that opened
        // offline.
        offline.findViewById(Res.getWidgetID("tv_reload")).performClick();
        AppStart.idleUntil(() -> AppStart.texts(offline).contains("地铁新线开通运营"));
    }

    @Test
    public void tapOpensTheScreenOfTheArticleType() {
        MainActivity main = main();
        tap(main, "样式");
        listShowing(main, "纯文字：市区新增三条公交线路");
        tap(main, "纯文字：市区新增三条公交线路");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("10101", opened.getStringExtra("globalId_string"));
    }

    @Test
    public void searchFindsTitlesAndSaysWhenNothingIsFound() throws Exception {
        MainActivity main = main();
        main.getWindow().getDecorView().findViewById(Res.getWidgetID("head_rl_search")).performClick();
        // AppStart.next returns the activity that the head_rl_search click started, cast to
        // SearchActivity.
        SearchActivity search = (SearchActivity) AppStart.next(main);
        EditText input = find(search.getWindow().getDecorView(), EditText.class);
        input.setText("快讯 要闻");
        // Sends the search editor action, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = find(search.getWindow().getDecorView(), ListView.class);
        AppStart.idleUntil(() -> results.getAdapter().getCount() > 0);
        // Two words find 25 titles. The adapter's items are compared as title strings, the first
        // being the first 快讯 article.
        assertEquals(25, results.getAdapter().getCount());
        assertEquals("快讯第1条：本地要闻速览", results.getAdapter().getItem(0));
        input.setText("不存在的词");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idleUntil(() -> results.getAdapter().getCount() == 0);
        assertTrue(AppStart.texts(search.getWindow().getDecorView()).contains("没有找到相关内容"));
    }

    @Test
    public void channelChoiceIsStoredAndShownByTheHomeBar() throws Exception {
        Activity main = mainFromWelcome();
        View plus = main.findViewById(Res.getWidgetID("rightview"));
        // The "+" button must be shown on a main screen reached through Welcome.
        assertTrue(plus.isShown());
        plus.performClick();
        AppStart.idle(300);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(Res.getWidgetID("tv_edit")).performClick();
        GridView user = dialog.findViewById(Res.getWidgetID("gv_user"));
        // Position 5 of the my-channels grid holds 快讯 before any change.
        assertEquals("快讯", ((ChannelItem) user.getAdapter().getItem(5)).name);
        // in edit mode a tap moves 快讯 out of my channels; leaving edit mode stores the choice
        user.performItemClick(null, 5, 5);
        // A second tv_edit tap leaves edit mode.
        dialog.findViewById(Res.getWidgetID("tv_edit")).performClick();
        AppStart.idleUntil(() -> withText(main.getWindow().getDecorView(), "快讯") == null);
        // Other channels stay in the home bar; only the moved one goes.
        assertNotNull(withText(main.getWindow().getDecorView(), "样式"));
        dialog.dismiss();
        // a new start shows the stored channels
        MainActivity again = main();
        assertNull(withText(again.getWindow().getDecorView(), "快讯"));
        assertNotNull(withText(again.getWindow().getDecorView(), "样式"));
    }

    @Test
    public void channelMovedThenDialogClosedIsShownByTheHomeBar() throws Exception {
        Activity main = mainFromWelcome();
        main.findViewById(Res.getWidgetID("rightview")).performClick();
        AppStart.idle(300);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(Res.getWidgetID("tv_edit")).performClick();
        ((GridView) dialog.findViewById(Res.getWidgetID("gv_user"))).performItemClick(null, 5, 5);
        // the cross closes the dialog still in edit mode; the choice is stored and the home bar follows
        dialog.findViewById(Res.getWidgetID("iv_close")).performClick();
        AppStart.idleUntil(() -> withText(main.getWindow().getDecorView(), "快讯") == null);
    }

    @Test
    public void menuGridShowsItsPagesAndOpensAnItem() {
        MainActivity main = main();
        XRecyclerView list = kandian(main);
        // The menu grid's ViewPager is looked up inside the 看点 list.
        androidx.viewpager.widget.ViewPager pages = list.findViewById(Res.getWidgetID("viewPager"));
        AppStart.idleUntil(pages::isShown);
        // five items, four a page (the node's 4 x 1)
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(4, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
        tap(main, "公交");
        // The web item's url on the stub server is passed as the url extra.
        assertEquals("http://127.0.0.1:18180/web/10957.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void hotLineStripOpensItsCurrentItemFromTitleAndIcon() {
        MainActivity main = main();
        ViewGroup strip = kandian(main).findViewById(Res.getWidgetID("ll_recommend"));
        AppStart.idleUntil(strip::isShown);
        android.widget.ViewFlipper lines = strip.findViewById(Res.getWidgetID("homepage_notice_recommend"));
        TextView current = lines.getCurrentView().findViewById(Res.getWidgetID("tv_title"));
        // The flipper may show either of its lines when it is read. The expected globalId
        // therefore follows whichever title is current: 10952 for 热线：供暖报修电话开通, 10953 otherwise.
        String id = "热线：供暖报修电话开通".equals(current.getText().toString()) ? "10952" : "10953";
        // The icon, and then the current title, must each start the same article.
        strip.findViewById(Res.getWidgetID("hot_recommend_img")).performClick();
        assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
        current.performClick();
        assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    @Test
    public void dailySectionShowsWithTheArticlesAndOpensThatDaysPage() {
        MainActivity main = main();
        View daily = kandian(main).findViewById(Res.getWidgetID("ll_daily_section"));
        AppStart.idleUntil(daily::isShown);
        // The day number shows as the two-digit "01".
        assertEquals("01", ((TextView) daily.findViewById(Res.getWidgetID("tv_day_number"))).getText().toString());
        tap(main, "每日精选");
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The page is started with the daily section's id in the id extra.
        assertEquals("10051", opened.getStringExtra("id"));
        Activity page = Robolectric.buildActivity(com.android.jsbcmasterapp.activity.common.DailySelectionActivity.class, opened).setup().get();
        XRecyclerView items = listShowing(page, "精选：古城墙灯光秀");
        // the latest day's two items, not the day before's
        assertEquals(2, newsAdapter(items).list.size());
        assertNotNull(withText(page.getWindow().getDecorView(), "每日精选 2024-12-01"));
        tap(page, "精选：运河晨跑路线");
        assertEquals("10955", shadowOf(page).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    @Test
    public void adStripShowsAndOpensItsItem() {
        MainActivity main = main();
        ViewGroup strip = kandian(main).findViewById(Res.getWidgetID("ad_imageview"));
        // Besides being shown, the strip must have a height and exactly one child before that
        // child is clicked.
        AppStart.idleUntil(() -> strip.isShown() && strip.getHeight() > 0 && strip.getChildCount() == 1);
        strip.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:18180/web/10963.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void pinnedArticleMovesToTheHeaderStripAndOpens() {
        MainActivity main = main();
        RecyclerView top = kandian(main).findViewById(Res.getWidgetID("top_banner_recycleview"));
        AppStart.idleUntil(() -> top.isShown() && top.getChildCount() == 1);
        assertTrue(AppStart.texts(top).contains("看点：市民公园扩建完工"));
        // No list's adapter holds article 10950, so the pinned article appears only in the header
        // strip.
        assertNull(listWith(main.getWindow().getDecorView(), bean -> "10950".equals(bean.globalId)));
        tap(main, "看点：市民公园扩建完工");
        assertEquals("10950", shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    /** The list of the 看点 channel, which holds the home extras, once its articles are in. */
    private static XRecyclerView kandian(MainActivity main) {
        tap(main, "看点");
        return listShowing(main, "看点：晚间公交加密");
    }

    /** The main screen from Welcome, whose app settings show the home bar's "+". */
    private Activity mainFromWelcome() throws Exception {
        // Stored before Welcome is built, so the setting is in place when Welcome starts.
        Utils.saveBooleanData(context, "showSecret", true);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Polls until Welcome has started an activity, which AppStart.next then returns.
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = AppStart.next(welcome);
        AppStart.idle(4000);
        return main;
    }

    static MainActivity main() {
        // The same start as the private main() in FeedStylesTest: showSecret stored as true,
        // MainActivity built, then 4000 of idling.
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle(4000);
        return main;
    }

    /** Taps the shown view whose text is the given one, or the nearest parent that takes taps. */
    static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbing stops at the top of the tree, where the parent is no longer a View; that view
        // is clicked if nothing clickable was found.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idle(1500);
    }

    private static View withText(View v, String text) {
        // Hidden views and their whole subtrees are skipped, so a text counts only where it is on
        // screen. The null checks on channel names after a move rely on this.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Pre-order search: the first view of the type is returned, the root included.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list of the channel that holds an article of this title, once it has loaded. */
    static XRecyclerView listShowing(Activity activity, String title) {
        return listShowing(activity, bean -> title.equals(bean.title));
    }

    /** The list that holds an item the test accepts, once it has loaded. */
    private static XRecyclerView listShowing(Activity activity, java.util.function.Predicate<NewsListBean> item) {
        // A one-cell array carries the list out of the lambda, which cannot assign a local; each
        // poll stores that poll's search result.
        XRecyclerView[] found = new XRecyclerView[1];
        AppStart.idleUntil(() -> (found[0] = listWith(activity.getWindow().getDecorView(), item)) != null);
        return found[0];
    }

    /** Scrolls the list through all its items: the holders that drew them, and their texts. */
    private static Set<Class<?>> scrollThrough(RecyclerView list, StringBuilder texts) {
        Set<Class<?>> holders = new HashSet<>();
        // The count is read on each pass. Every child on screen after each scroll adds its holder
        // class and texts, so rows repeat in the output.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                holders.add(list.getChildViewHolder(list.getChildAt(c)).getClass());
                texts.append(AppStart.texts(list.getChildAt(c))).append('\n');
            }
        }
        return holders;
    }

    private static XRecyclerView listWith(View v, java.util.function.Predicate<NewsListBean> item) {
        // Only XRecyclerViews that have an adapter are inspected; their children are still
        // searched when no item matches.
        if (v instanceof XRecyclerView && ((XRecyclerView) v).getAdapter() != null) {
            NewsAdapter adapter = newsAdapter((XRecyclerView) v);
            if (adapter != null && adapter.list != null) {
                for (Object bean : adapter.list) {
                    // Items that are not a NewsListBean are skipped before the predicate sees
                    // them.
                    if (bean instanceof NewsListBean && item.test((NewsListBean) bean)) return (XRecyclerView) v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                XRecyclerView found = listWith(((ViewGroup) v).getChildAt(i), item);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * XRecyclerView wraps the adapter it was given, and the wrapper's private inner field is read
     * reflectively. Any other adapter yields null, and a wrapper without that field fails the test
     * with an AssertionError.
     */
    private static NewsAdapter newsAdapter(XRecyclerView list) {
        try {
            RecyclerView.Adapter wrap = list.getAdapter();
            java.lang.reflect.Field inner = wrap.getClass().getDeclaredField("inner");
            inner.setAccessible(true);
            Object adapter = inner.get(wrap);
            return adapter instanceof NewsAdapter ? (NewsAdapter) adapter : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drags the list down from its top and lets go. */
    static void pull(View list) {
        // All events share the down time t; each move's event time is t plus its y, and the up
        // comes at t + 1000.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Sixteen moves drag the finger from y 150 to y 900 in steps of 50, at a fixed x of 100,
        // after the down at y 100.
        for (int y = 150; y <= 900; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
