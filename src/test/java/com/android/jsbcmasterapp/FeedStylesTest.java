/*
 * Robolectric tests that open home channels against a stub server and check which view holder
 * draws each feed row. The main test walks ROWS in order and opens a channel only when the channel
 * column changes, so each channel's rows must stay together, and the first row's text is the one
 * the channel is waited for. In each opened channel it scrolls every shown XRecyclerView item by
 * item and gathers the rows' texts, keyed by view type and holder class; ROWS is then checked
 * against that map. The other tests tap into a sliding row, the live TV row with its tabs, and the
 * audio block's more page.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.lichicore.lichinewhome.view.WosuLookJiangsuTvProgramItem;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The feed's item styles: each show type's row is drawn by its own holder, from the server's articles. */
@RunWith(RobolectricTestRunner.class)
public class FeedStylesTest {
    /** Channel (its first row first), show type, the holder that draws it, and a text its row shows. */
    static final Object[][] ROWS = {
            {"版式", 23, "LateralSlidingHolder", "横滑：城中好去处"},
            {"版式", 62, "LateralSlidingHolder", "横滑专题：周末去哪儿"},
            {"版式", 62000, "LateralSlidingHolder", "默认横滑：街角小店"},
            {"版式", 62002, "LateralColorSlidingHolder", "色块横滑：冬日暖阳"},
            {"版式", 62004, "LateralNewTimeSlidingHolder", "新时空滑图：光影之间"},
            {"版式", 62001, "LateralSelectSlidingHolder", "精选横滑：编辑推荐"},
            {"版式", 210, "TwoSideNewsHolder", "双侧一：湖畔新绿道"},
            {"版式", 90, "MixImagesHolder", "大图头条：跨江大桥合龙"},
            {"版式", 90002, "PublicServiceEvenHolder", "便民查询"},
            {"版式", 90003, "PublicServiceThreeHolder", "办事指南"},
            {"版式", 120, "VideoHolder", "视频：晨间新闻回放"},
            {"版式", 40, "ImageMiddleHolder", "图集：雪后园林"},
            {"版式", 50, "ImageMiddleHolder", "图集：湿地晨雾"},
            {"版式", 110, "VideoImageHolder", "视频新闻：地铁新线试乘"},
            {"版式", 130, "InteractiveLiveHolder", "图片直播：马拉松赛况"},
            {"版式", 200, "TVLiveHolder", "电视直播：新闻频道"},
            {"版式", 310, "PolicaticalSituationHolder", "政情：市政府常务会议召开"},
            {"荔枝", 23001, "LichiLeftImageRightTextViewHolder", "荔枝左图：秦淮灯彩点亮夜空"},
            {"荔枝", 23002, "LichiTopicViewHolder", "专题文章2：岸线复绿"},
            {"荔枝", 23003, "LichiBigPictureViewHolder", "荔枝大图：紫金山初雪"},
            {"荔枝", 23004, "LichiLiveViewHolder", "荔枝直播：跨年晚会直播"},
            {"荔枝", 23005, "LichiThreeImageViewHolder", "荔枝三图：梅花山赏梅"},
            {"荔枝", 23006, "LichiFieldViewHolder", "荔枝现场：马拉松起跑"},
            {"荔枝", 23007, "LichiLiveViewHolder", "荔枝解读：一本书读懂运河"},
            {"荔枝", 23008, "LichiLiveViewHolder", "荔枝有声书：城南旧事"},
            {"荔枝", 23009, "LichiLiveViewHolder", "荔枝童读：小蝌蚪找妈妈"},
            {"荔枝", 23010, "LichiGridTwoSlideViewHolder", "荔枝双栏二：颐和路"},
            {"荔枝", 23011, "LichiGridBgTwoSlideViewHolder", "荔枝底图二：莫愁湖"},
            {"荔枝", 23012, "LichiQualityCourseTwoSlideViewHolder", "荔枝精品课二：国画入门"},
            {"荔枝", 23013, "LichiGridTwoSlideViewHolder", "荔枝视频双栏二：河西新城"},
            {"荔枝", 23014, "LichiTopicBigPictureShowViewHolder", "非遗文章1：云锦织造"},
            {"荔枝", 23015, "LichiTopicMorePictureSlidingHolder", "荔枝多图专题：寻味金陵"},
            {"荔枝", 23017, "LichiColumnExclusiveSlidingHolder", "独家2：城墙脚下"},
            {"新时空", 23018, "LichiSpecialColumnPictureViewHolder", "荔枝栏目大图：周末去哪儿"},
            {"新时空", 23019, "LichiVideoTopicMorePictureSlidingHolder", "荔枝视频专题：江苏美景"},
            {"新时空", 23020, "WosuRecommdVideoTwoSlideViewHolder", "悟宿推荐视频二：古镇水乡"},
            {"新时空", 330, "NewTimeRadioShowItemHolder", "新时空电台：清晨音乐会"},
            // a two-side article with no neighbour of its type to pair with
            {"新时空", 1000, "LichiLeftImageRightTextViewHolder", "荔枝单栏：燕子矶"},
            {"悟宿", 90006, "WosuRecommendTvProgramHolder", "电视直播"},
            {"悟宿", 90007, "WosuAudioListProgramHolder", "听书：活着"},
            {"悟宿", 90010, "LichiReCommendViewHolder", "推荐：夜游秦淮"},
            {"悟宿", 90011, "WosuMultiTabHolder", "新闻页签：高铁提速"},
            {"悟宿", 90012, "WosuEnglishMultiTabHolder", "口语页签：Daily English"},
    };

    private StubServer server;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyStyleRowIsDrawnByItsOwnHolder() {
        MainActivity main = main();
        // the texts of the rows drawn, by show type and holder
        Map<String, String> drawn = new HashMap<>();
        // The channel opened last; starting as null makes the first row open its channel. With
        // ROWS grouped by channel, each of the four channels is opened exactly once, and a channel
        // listed again further down would be opened a second time.
        String channel = null;
        for (Object[] row : ROWS) {
            if (row[0].equals(channel)) continue;
            channel = (String) row[0];
            // open waits until the first row's text appears. lists then collects every shown
            // XRecyclerView under the window, outer lists before the ones nested in them, so
            // nested lists are scrolled through as well.
            for (XRecyclerView list : lists(open(main, channel, (String) row[3]), new java.util.ArrayList<>())) {
                // The item count is read on each pass, so items that join the adapter while
                // scrolling are visited too.
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    AppStart.idle(100);
                    // Every child laid out after a scroll is recorded, so one row is usually
                    // recorded on several passes; merging with concat just repeats its text.
                    for (int c = 0; c < list.getChildCount(); c++) {
                        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                        // The check below builds the same key from a row's show type and holder
                        // name, e.g. "62002 LateralColorSlidingHolder". A row passes only if its
                        // holder reports that show type as its view type.
                        drawn.merge(holder.getItemViewType() + " " + holder.getClass().getSimpleName(), AppStart.texts(list.getChildAt(c)), String::concat);
                    }
                }
                // back to the top, where the next channel's first row is looked for
                list.scrollToPosition(0);
            }
        }
        for (Object[] row : ROWS) {
            String texts = drawn.get(row[1] + " " + row[2]);
            // The text must follow a newline and two spaces in what the holder drew, so it counts
            // only where it starts one of the collected texts. The failure message names the
            // holder and everything it drew, or null if it drew nothing.
            assertTrue(row[2] + " " + texts, texts != null && texts.contains("\n  " + row[3]));
        }
    }

    @Test
    public void aTapInsideASlidingRowOpensItsArticle() {
        MainActivity main = main();
        // The card text sits inside the first sliding row of 版式; tap climbs from that text to its
        // nearest clickable parent.
        tap(withText(open(main, "版式", "横滑：城中好去处"), "横滑卡片2：老街的午后"));
        assertEquals("10521", shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    @Test
    public void tvProgrammePlaysInItsRowAndTabsSwitchTheirArticles() {
        View root = open(main(), "悟宿", "电视直播");
        // the live TV row plays its programme's stream where it is
        View tv = find(root, WosuLookJiangsuTvProgramItem.class::isInstance);
        tap(tv);
        // String.valueOf turns a still-null url into the text "null", so the wait keeps polling
        // instead of throwing before playback starts.
        AppStart.idleUntil(() -> String.valueOf(PlayerUtils.getInstance().url).endsWith("/video/10630.mp4"));
        while (!(tv instanceof XRecyclerView)) tv = (View) tv.getParent();
        XRecyclerView list = (XRecyclerView) tv;
        // a tap on a tab of the tabbed block shows that tab's articles
        for (int i = 0; withText(root, "综艺") == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.idle(100);
        }
        tap(withText(root, "综艺"));
        AppStart.idleUntil(() -> AppStart.texts(root).contains("综艺页签：周末歌会"));
    }

    @Test
    public void moreOfTheAudioBlockListsAllItsProgrammesAndATapOpensOne() throws Exception {
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        // Started from Welcome rather than built directly. The wait below holds until Welcome has
        // started its next activity, and AppStart.next returns that activity as the main screen.
        android.app.Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        android.app.Activity main = AppStart.next(welcome);
        AppStart.idleUntil(() -> withText(main.getWindow().getDecorView(), "悟宿") != null);
        View root = open(main, "悟宿", "电视直播");
        View feed = withText(root, "电视直播");
        while (!(feed instanceof XRecyclerView)) feed = (View) feed.getParent();
        // At most five positions are tried; after that the block's first programme must be present
        // for the lookups below.
        for (int i = 0; withText(root, "听书：活着") == null && i < 5; i++) {
            ((XRecyclerView) feed).scrollToPosition(i);
            AppStart.idle(100);
        }
        // the block shows its first three programmes, its 更多 all of them
        assertNull(withText(root, "听书：边城"));
        View block = withText(root, "听书：活着");
        while (block.findViewById(Res.getWidgetID("ll_more")) == null) block = (View) block.getParent();
        Thread.sleep(1000); // a second tap within a second is taken for a double tap
        tap(block.findViewById(Res.getWidgetID("ll_more")));
        android.app.Activity all = AppStart.next(main);
        View list = all.getWindow().getDecorView();
        AppStart.idleUntil(() -> AppStart.texts(list).contains("听书：边城"));
        tap(withText(list, "听书：边城"));
        assertEquals("10642", shadowOf(all).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    /**
     * Stores showSecret as true before MainActivity is built, then idles 4000 before the tests
     * look at the home screen.
     */
    private static MainActivity main() {
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle(4000);
        return main;
    }

    /** Taps the home channel's tab and waits until the channel shows the given text. */
    private static View open(android.app.Activity main, String channel, String text) {
        View root = main.getWindow().getDecorView();
        tap(withText(root, channel));
        AppStart.idleUntil(() -> AppStart.texts(root).contains(text));
        return root;
    }

    /** Taps the view, or the nearest parent that takes taps. */
    private static void tap(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppStart.idle(500);
    }

    /** The first view under v that matches. */
    private static View find(View v, Predicate<View> match) {
        // Pre-order depth-first search: the view itself is tested before its children, and the
        // first match ends the search. Visibility is not checked.
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static java.util.List<XRecyclerView> lists(View v, java.util.List<XRecyclerView> found) {
        // Hidden lists are skipped, but their children are still searched. Children of a matching
        // list are searched too, so nested lists follow their parent.
        if (v instanceof XRecyclerView && v.isShown()) found.add((XRecyclerView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        return found;
    }
}
