package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.utils.Utils;

import java.util.HashMap;
import java.util.Map;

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
    /** Channel, show type, the simple name of the holder that draws it, and a title its row shows. */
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
    public void everyStyleRowIsDrawnByItsOwnHolder() throws Exception {
        MainActivity main = start();
        // what each show type's rows were drawn by, with their texts
        Map<Integer, String> drawn = new HashMap<>();
        for (Object[] row : ROWS) {
            if (drawn.containsKey(row[1])) continue;
            FeedTest.tap(main, (String) row[0]);
            RecyclerView list = FeedTest.listShowing(main, (String) row[3]);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppStart.idle(100);
                for (int c = 0; c < list.getChildCount(); c++) {
                    RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(c));
                    drawn.merge(holder.getItemViewType(), holder.getClass().getSimpleName() + AppStart.texts(holder.itemView), String::concat);
                }
            }
        }
        for (Object[] row : ROWS) {
            String texts = drawn.get(row[1]);
            assertTrue(row[1] + ": " + texts, texts != null && texts.startsWith((String) row[2]) && texts.contains("\n  " + row[3]));
        }
    }

    @Test
    public void aTapInsideASlidingRowOpensItsArticle() throws Exception {
        MainActivity main = start();
        FeedTest.tap(main, "版式");
        FeedTest.listShowing(main, "横滑：城中好去处");
        FeedTest.tap(main, "横滑卡片2：老街的午后");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("10521", opened.getStringExtra("globalId_string"));
    }

    /** The app as a returning user starts it, on its home tab. */
    private static MainActivity start() throws Exception {
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppStart.next(welcome);
        AppStart.idleUntil(() -> AppStart.texts(main.getWindow().getDecorView()).contains("\n  版式"));
        return main;
    }
}
