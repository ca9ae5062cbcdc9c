/*
 * Drives the app's screens under Robolectric against a StubServer that is built fresh for each
 * test; setUp starts it and tearDown lets the pending token request finish before stopping it.
 * Most tests go through started(), which launches Welcome, waits for it to start the next activity
 * and builds the main screen from that intent. The tests then click shown texts with clickText and
 * wait with until, which runs the main looper until a condition holds. Users sign in by parsing
 * tokens the server issues. The scanner tests share the scanned field, which scan() fills before
 * the result reaches the main screen.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.activity.common.QRScanActivity;
import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.adapter.GridViewAdapter;
import com.android.jsbcmasterapp.guangdianyun.model.GDCloudBiz;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.policy.SubmitQuestionActivity;
import com.android.jsbcmasterapp.service.GetUserInfoService;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.StepCountService;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.MapAddressDialog;
import com.android.jsbcmasterapp.view.ScanResultDialog;
import com.android.jsbcmasterapp.view.TuYaView;
import com.android.jsbcmasterapp.view.qrscan.CameraOperation;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The services tab, questions, doodle, step counter and map address screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherTest {
    /**
     * Replaced before each test. Tests read and change its stored data through store(), and stop
     * it early to make requests fail.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
        context = RuntimeEnvironment.getApplication();
        // The boolean preference is stored under that key before each test, so every screen starts
        // with it set.
        Utils.saveBooleanData(context, "showSecret", true);
    }

    @After
    public void tearDown() throws Exception {
        // The token request is allowed to finish first, while the server can still answer it.
        AppStart.letTokenRequestFinish();
        server.stop();
    }

    /** The app settings from the server, which name its hosts, as the start screen gets them. */
    /** The app settings, as the launch screen fetches them before it opens the main screen. */
    private void settings() {
        // The wait ends once Welcome has queued its next activity. The intent is peeked, not
        // taken, so a later getNextStartedActivity still finds it.
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
    }

    /** Signs a user in as the login screen leaves it, after the app settings named the server's hosts. */
    private void login(String uid) throws Exception {
        settings();
        // Settings come first so the hosts are known. The issued tokens reach parseToken as JSON
        // text, as the login screen would hand them over.
        TokenUtils.getInstance().parseToken(context, server.issueTokens(uid, "stubapp", "passport").toString(), 1);
    }

    @Test
    public void servicesTabListsTheEntriesAndOpensOne() throws Exception {
        MainActivity main = started();
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // the services are a node of the 栏目 tab
        menu.getChildAt(1).findViewById(Res.getWidgetID("menu_item")).performClick();
        until(() -> find(main.getWindow().getDecorView(), "服务") != null);
        clickText(main.getWindow().getDecorView(), "服务");
        until(() -> AppStart.texts(main.getWindow().getDecorView()).contains("公积金查询"));
        String screen = AppStart.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("便民服务") && screen.contains("政务办事") && screen.contains("水电缴费"));
        // the node's own entries come first, a grid four across
        assertTrue(screen, screen.indexOf("图书借阅") < screen.indexOf("\n  便民服务\n"));
        View cell = find(main.getWindow().getDecorView(), "违章查询");
        while (!cell.isClickable()) cell = (View) cell.getParent();
        assertEquals("\n  违章查询\n  预约挂号\n  快递查询\n  停车缴费", AppStart.texts((View) cell.getParent()));
        cell.performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would see the
        // next start.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/80011.html", opened.getStringExtra("url"));
    }

    @Test
    public void aTabThatIsANodeListsItsArticlesAndOpensOne() throws Exception {
        MainActivity main = started();
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // The fourth tab is a node that lists articles. The clicked article's intent carries its
        // id as globalId_string.
        menu.getChildAt(3).findViewById(Res.getWidgetID("menu_item")).performClick();
        until(() -> AppStart.texts(main.getWindow().getDecorView()).contains("城事：老门东灯会开幕"));
        // under the tab's title
        assertNotNull(find(main.findViewById(Res.getWidgetID("content")), "城事"));
        clickText(main.getWindow().getDecorView(), "城事：老门东灯会开幕");
        assertEquals("1061", shadowOf(main).getNextStartedActivity().getStringExtra("globalId_string"));
    }

    @Test
    public void questionAskedFromThePoliticsChannelIsListedAndOpens() throws Exception {
        MainActivity main = started();
        TokenUtils.getInstance().parseToken(context, server.issueTokens("u5", "stubapp", "passport").toString(), 1);
        View screen = main.getWindow().getDecorView();
        clickText(screen, "问政");
        until(() -> AppStart.texts(screen).contains("老旧小区加装电梯如何申请"));
        clickText(screen, "我要提问");
        // Submit is pressed three times. With no title, and then with no content, it only shows a
        // toast, which is checked right after each click. The third press, with both filled,
        // finishes the form.
        SubmitQuestionActivity ask = (SubmitQuestionActivity) AppStart.next(main);
        ask.findViewById(Res.getWidgetID("tv_submit")).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(Res.getWidgetID("et_title"))).setText("路灯不亮");
        ask.findViewById(Res.getWidgetID("tv_submit")).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(Res.getWidgetID("et_content"))).setText("梧桐路的路灯坏了一周");
        // asked anonymously
        ask.findViewById(Res.getWidgetID("image_state")).performClick();
        ask.findViewById(Res.getWidgetID("tv_submit")).performClick();
        // The form finishing shows that the submission was accepted.
        until(ask::isFinishing);
        // the list refreshes with it; the asker's own list holds only it
        until(() -> AppStart.texts(screen).contains("路灯不亮"));
        clickText(screen, "我的提问");
        // Waiting for another user's question to vanish shows that the switch to the asker's own
        // list is done.
        until(() -> !AppStart.texts(screen).contains("老旧小区加装电梯如何申请"));
        clickText(screen, "路灯不亮");
        View detail = AppStart.next(main).getWindow().getDecorView();
        until(() -> AppStart.texts(detail).contains("梧桐路的路灯坏了一周"));
        String shown = AppStart.texts(detail);
        assertTrue(shown, shown.contains("匿名") && shown.contains("已受理"));
    }

    @Test
    public void theAskerScoresTheirHandledQuestion() throws Exception {
        MainActivity main = started();
        // u6 already has a question with an answer. After five stars are submitted, the bar must
        // turn into an indicator so the score can no longer change.
        TokenUtils.getInstance().parseToken(context, server.issueTokens("u6", "stubapp", "passport").toString(), 1);
        View screen = main.getWindow().getDecorView();
        clickText(screen, "问政");
        until(() -> AppStart.texts(screen).contains("河边步道的路灯何时修好"));
        clickText(screen, "河边步道的路灯何时修好");
        Activity detail = AppStart.next(main);
        until(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("已安排维修"));
        RatingBar stars = detail.findViewById(Res.getWidgetID("rb_score"));
        stars.setRating(5);
        detail.findViewById(Res.getWidgetID("tv_score_submit")).performClick();
        until(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stars.isIndicator());
    }

    @Test
    public void politicsChannelShowsADotWhenTheAskersQuestionChanged() throws Exception {
        MainActivity main = started();
        TokenUtils.getInstance().parseToken(context, server.issueTokens("u6", "stubapp", "passport").toString(), 1);
        clickText(main.getWindow().getDecorView(), "问政");
        // The dot is looked up on every check because the view may not exist until the channel
        // loads. isShown also requires every ancestor to be visible.
        java.util.function.BooleanSupplier dot = () -> main.findViewById(Res.getWidgetID("view_status_dot")) != null
                && main.findViewById(Res.getWidgetID("view_status_dot")).isShown();
        until(dot);
        clickText(main.getWindow().getDecorView(), "我的提问");
        // Checked at once, without waiting: opening the asker's list must already have hidden the
        // dot.
        assertFalse(dot.getAsBoolean());
    }

    @Test
    public void doodleDrawsInTheChosenColourAndWidthAndClears() {
        TuYaActivity tuya = Robolectric.buildActivity(TuYaActivity.class,
                new Intent().putExtra(TuYaActivity.IMAGE_URL, "http://127.0.0.1:18180/img/1000.jpg")).setup().get();
        ViewGroup content = tuya.findViewById(Res.getWidgetID("tuyacontent_layout"));
        // The drawing board is the last child of the content layout. Blue and the large size are
        // chosen before any stroke.
        TuYaView board = (TuYaView) content.getChildAt(content.getChildCount() - 1);
        tuya.findViewById(Res.getWidgetID("tuyacolor_blue")).performClick();
        tuya.findViewById(Res.getWidgetID("tuya_size_l")).performClick();
        stroke(board, 10, 10, 80, 90);
        assertEquals(1, board.strokes.size());
        // 0xFF0000FF is opaque blue in ARGB.
        assertEquals(0xFF0000FF, board.strokes.get(0).paint.getColor());
        // The expected width is 10 dp converted to pixels by dip2px. The float stroke width is cut
        // to int before the two are compared.
        assertEquals(Utils.dip2px(tuya, 10), (int) board.strokes.get(0).paint.getStrokeWidth());
        stroke(board, 20, 20, 40, 40);
        assertEquals(2, board.strokes.size());
        tuya.findViewById(Res.getWidgetID("clean_tv")).performClick();
        assertTrue(board.strokes.isEmpty());
    }

    /**
     * Sends a down, one move to the midpoint and an up, 10 ms apart, so the view records one
     * stroke. For example, 10,10 to 80,90 passes through 45,50.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void stepCounterAddsTheSensorsStepsAndReportsThem() {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The step counter sensor is added to the shadow manager before the service starts, so the
        // service finds a sensor when it looks for one.
        sensors.addSensor(counter);
        List<Integer> reported = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                reported.add(intent.getIntExtra("steps", 0));
            }
        }, new IntentFilter(context.getPackageName() + ".stepschange"));
        // Stored totals: 500 steps counted by the app, and 10000 as the device counter's last
        // reading, which is the base.
        Utils.saveIntData(context, "step_count_app", 500);
        Utils.saveIntData(context, "step_count_device", 10000);
        // Created and started by hand with type 1 in its intent. Robolectric only records service
        // starts and does not run them.
        Robolectric.buildService(StepCountService.class, new Intent().putExtra("type", 1)).create().startCommand(0, 1);
        // 10030 is 30 past the base of 10000, so the app total becomes 530 and the base becomes
        // 10030. Then 10050 adds 20 more, giving 550.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{10030}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{10050}).build());
        // the device counter restarted: nothing added, its new reading becomes the base
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{20}).build());
        assertEquals(550, Utils.obtainIntData(context, "step_count_app", 0));
        assertEquals(20, Utils.obtainIntData(context, "step_count_device", 0));
        // a start asking for a report gets one
        AppStart.idle(100);
        // Exactly one broadcast is expected, carrying 530, which is the total after the first
        // reading only.
        assertEquals(List.of(530), reported);
    }

    @Test
    public void mapAddressListsPlacesAroundFiltersAndHandsOneBack() {
        // settings() runs first so the hosts are known. A bare Activity gives the dialog a window
        // to show in.
        settings();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The position is set in LocalService's static fields before the dialog asks for
        // addresses.
        LocalService.longitude = 118.7969;
        LocalService.latitude = 32.0584;
        MapAddressDialog dialog = new MapAddressDialog(activity);
        List<String> chosen = new ArrayList<>();
        // Collects the names the dialog hands back when a place is clicked.
        dialog.setOnClickItem(chosen::add);
        dialog.show();
        dialog.getAddress();
        // office blocks, housing and schools within 10 km, nearest first
        until(() -> dialog.list.size() == 3);
        assertEquals("玄武湖小区", dialog.list.get(0).name);
        RecyclerView list = dialog.findViewById(Res.getWidgetID("location_recyclerview"));
        // a scroll to the end asks for the next page, which holds no more
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // pager counts the loaded pages and reaches 2 after the load-more. The loading footer text
        // must also be gone.
        until(() -> dialog.pager == 2 && !AppStart.texts(list).contains("正在加载..."));
        EditText search = dialog.findViewById(Res.getWidgetID("et_search"));
        // A keyword of only spaces is refused with the empty-keyword toast, so blanks count as
        // empty.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Res.getString("search_keyword_empty"), ShadowToast.getTextOfLatestToast());
        // a new search shows its first page
        search.setText("中学");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> dialog.list.size() == 1);
        until(() -> AppStart.texts(list).contains("南京第一中学"));
        clickText(list, "南京第一中学");
        assertEquals("南京第一中学", chosen.get(0));
        // with the search out of reach, a load-more fails: the failure shows, the list stops
        // loading and gives its page back
        server.stop();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> dialog.pager == 1 && !AppStart.texts(list).contains("正在加载..."));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void governmentChannelShowsItsBannerAndNews() throws Exception {
        MainActivity main = started();
        clickText(main.getWindow().getDecorView(), "政务");
        until(() -> AppStart.texts(main.getWindow().getDecorView()).contains("政务服务一网通办上线"));
        // its sections with their news come first below the banner
        String screen = AppStart.texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("政策解读") && screen.contains("一图读懂住房公积金新政"));
        // the settings name the services node, so the grid ends with the tile of all services
        assertTrue(screen, screen.contains("全部应用"));
        // the page holds seven of the ten services and the tile; a return to the screen builds the
        // grid again, and the services past the page are kept behind the tile
        mainScreen.pause().resume();
        until(() -> find(main.getWindow().getDecorView(), "全部应用") != null);
        View tile = find(main.getWindow().getDecorView(), "全部应用");
        while (!(tile instanceof android.widget.GridView)) tile = (View) tile.getParent();
        // The adapter's private list is read by reflection to get all its items in order: seven
        // services, the tile, then the three kept behind it, eleven in all.
        java.lang.reflect.Field items = GridViewAdapter.class.getDeclaredField("list");
        items.setAccessible(true);
        List<String> menu = new ArrayList<>();
        for (NewsListBean item : (List<NewsListBean>) items.get(((android.widget.GridView) tile).getAdapter())) menu.add(item.title);
        assertEquals(List.of("违章查询", "预约挂号", "快递查询", "停车缴费", "图书借阅", "水电缴费", "公交查询", "全部应用",
                "天气预报", "社保查询", "公积金查询"), menu);
    }

    @Test
    public void aScannedLinkOpensInTheWebPage() throws Exception {
        MainActivity main = started();
        // Java evaluates arguments left to right, so scan() sets scanned before the third argument
        // reads it.
        shadowOf(main).receiveResult(scan(main, "http://127.0.0.1:18180/web/80401.html"), Activity.RESULT_OK, scanned);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/80401.html", opened.getStringExtra("url"));
    }

    @Test
    public void scannedTextShowsInTheResultDialog() throws Exception {
        MainActivity main = started();
        // A result that is not a link shows in ScanResultDialog with the text exactly as scanned.
        shadowOf(main).receiveResult(scan(main, "会议签到 80402"), Activity.RESULT_OK, scanned);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScanResultDialog);
        assertEquals("会议签到 80402", ((TextView) dialog.findViewById(Res.getWidgetID("tv_result"))).getText().toString());
    }

    /**
     * Written by scan() and read by the caller right after it returns. Each call replaces the
     * value.
     */
    private Intent scanned;

    /**
     * Opens the scanner from the home logo as a user does and lets the camera show a frame in which
     * the scan kit stand-in sees the text; keeps the scanner's answer in scanned.
     */
    private Intent scan(MainActivity main, String text) throws Exception {
        // The long click asks for the scanner with a result. The request intent is taken so it can
        // be built and matched later.
        main.findViewById(Res.getWidgetID("image_logo")).performLongClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Camera permission is granted before the scanner is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The text is passed through the scan.text system property, and the finally block clears
        // it whatever happens.
        System.setProperty("scan.text", text);
        try {
            QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class, scanIntent).setup().get();
            SurfaceView surface = scan.findViewById(Res.getWidgetID("surfaceView"));
            // The fake surface holder never creates a surface itself, so each registered callback
            // is told by hand.
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            // The camera is a private field of CameraOperation, read by reflection so the test can
            // feed it a frame.
            java.lang.reflect.Field field = CameraOperation.class.getDeclaredField("camera");
            field.setAccessible(true);
            Camera camera = (Camera) field.get(scan.cameraOperation);
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A 4:2:0 frame takes width*height*3/2 bytes, 1.5 bytes per pixel. For example, 640 by
            // 480 gives 460800.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            until(scan::isFinishing);
            // Reads what the scanner set with setResult before finishing.
            scanned = shadowOf(scan).getResultIntent();
        } finally {
            System.clearProperty("scan.text");
        }
        // The scanner's request intent is returned so receiveResult can match the result to it.
        return scanIntent;
    }

    @Test
    public void cloudPageGetsItsTokenWithAnAccessTokenThatHasNotExpired() throws Exception {
        login("u5");
        List<Message> answers = new ArrayList<>();
        // Each message is copied with Message.obtain because the looper recycles msg once
        // handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        };
        new GDCloudBiz().getToken(context, handler);
        until(() -> !answers.isEmpty());
        // A what of 0 with a non-empty token is the success answer.
        assertEquals(0, answers.get(0).what);
        assertFalse(answers.get(0).getData().getString("token", "").isEmpty());
        // an access token already past its expires_in is refused at login
        server.store().getAsJsonObject("cloud").addProperty("expiresIn", -1);
        new GDCloudBiz().getToken(context, handler);
        until(() -> answers.size() == 2);
        // A what of -1 reports the refusal.
        assertEquals(-1, answers.get(1).what);
    }

    @Test
    public void miniProgramGetsTheUsersTokenThroughTheModule() throws Exception {
        login("u5");
        io.dcloud.MainActivity host = Robolectric.buildActivity(io.dcloud.MainActivity.class,
                new Intent().putExtra("appid", "__UNI__80501")).setup().get();
        // the host ran the app's start task
        assertTrue(host.initialized);
        // mMainPath is Main_Path_ followed by the appid, giving Main_Path_ plus __UNI__80501.
        assertEquals("Main_Path___UNI__80501", host.mMainPath);
        List<Object> answers = new ArrayList<>();
        com.alibaba.fastjson.JSONObject options = new com.alibaba.fastjson.JSONObject();
        options.put("operation", "getUserToken");
        // The module is called by name. answers::add serves as the callback, so the answers land
        // in the order they arrive.
        WXSDKEngine.callModuleMethod("JSBCUniPluginModule", "jsbcAsyncFunc", options, (JSCallback) answers::add);
        // the module asks the app for its user through a service, which the system starts
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service start the module caused is taken from the shadow and run by hand.
        Robolectric.buildService(GetUserInfoService.class, service).create().startCommand(0, 1);
        until(() -> !answers.isEmpty());
        // The module must hand back the same token the app stored for the signed-in user.
        assertEquals(Utils.obtainData(context, "token", null), ((com.alibaba.fastjson.JSONObject) answers.get(0)).getString("token"));
        // its system info gives the screen's scale factor as the pixel ratio, not its dots per inch
        com.alibaba.fastjson.JSONObject system = new com.alibaba.fastjson.JSONObject();
        system.put("operation", "getSystemInfo");
        WXSDKEngine.callModuleMethod("JSBCUniPluginModule", "jsbcAsyncFunc", system, (JSCallback) answers::add);
        // the system starts the services the module asks for (the user's, then the system info's)
        for (Intent started; answers.size() < 2 && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName()), started)
                    .create().startCommand(0, 2);
            AppStart.idle(100);
        }
        until(() -> answers.size() == 2);
        // Compared with a tolerance of 0.01. Density is dpi divided by 160, so a 320 dpi screen
        // gives 2.0.
        assertEquals(context.getResources().getDisplayMetrics().density,
                ((com.alibaba.fastjson.JSONObject) answers.get(1)).getFloatValue("pixelRatio"), 0.01);
    }

    /**
     * The controller of the last main screen started(), kept so a test can pause and resume it.
     * Each call to started() replaces it.
     */
    private static org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    /** The main screen, started from Welcome as a user does, once its tabs and the home channels are up. */
    private static MainActivity started() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The main screen is built from the exact intent Welcome started, extras included.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        MainActivity main = mainScreen.get();
        // Waits until the bottom menu exists and a home channel text is shown. On timeout, the
        // failure message lists the screen's texts.
        until(() -> main.findViewById(Res.getWidgetID("bottom_menu")) != null
                && AppStart.texts(main.getWindow().getDecorView()).contains("政务"), main);
        return main;
    }

    /** Runs the main looper until the condition holds (AppStart.idleUntil). */
    static void until(java.util.function.BooleanSupplier done) {
        AppStart.idleUntil(done);
    }

    /** The same, naming what the activity shows when it times out. */
    static void until(java.util.function.BooleanSupplier done, Activity shown) {
        // The wait is bounded by 30 seconds of wall-clock time, with each pass idling the looper
        // for 100 ms. The final assert checks once more, so a condition that only just became true
        // still passes.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppStart.idle(100);
        assertTrue("timed out" + (shown == null ? "" : ", showing:" + AppStart.texts(shown.getWindow().getDecorView())), done.getAsBoolean());
    }

    /** Clicks the nearest clickable view holding the text. */
    static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
    }

    private static View find(View v, String text) {
        // A hidden view and everything below it are skipped, so only texts the user can see are
        // found.
        if (!v.isShown()) return null;
        // contentEquals compares the whole CharSequence, so styled text matches too, but only as
        // an exact, whole match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match wins when a text appears more than
            // once.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
