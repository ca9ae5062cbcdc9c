/*
 * Robolectric tests of the account flows driven through the real screens: login by password, SMS
 * code and third-party platforms, registration, password reset, phone binding, profile edits,
 * avatar and feedback uploads, account closing, web bridge calls and the user centre's entries.
 * Most tests start from Welcome through startMain, open the user centre with openUserCentre and
 * reach further pages with AppStart.next, while UserApi reads back what the server recorded:
 * issued codes, users, history and feedback. The helpers click, type and tap press views and idle
 * the looper; tap first sleeps just over a second of real time, and waitFor mixes looper idling
 * with real sleeps so network work on other threads can finish. State is shared through the
 * preferences on context (uid, token, flags), MyApplication's static fields and the centre field
 * that openPersonalData sets.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserApi;

/** The user account: login, codes, register, password, binding, profile, feedback, closing, the user centre. */
@RunWith(RobolectricTestRunner.class)
// real pictures: those picked are encoded and those shown decoded
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class UserTest {
    /**
     * Credentials of the seeded account, which logs in as uid 50001 in these tests.
     */
    static final String PHONE = "13800000001", PASSWORD = "abc12345";
    private StubServer server;
    /**
     * A UserApi over the same server, for reading what the account endpoints recorded.
     */
    private UserApi users;
    private Context context;
    /**
     * Set only by openPersonalData, so that newAvatarIsUploadedAndShown can check the user centre
     * after going back; the other tests use local centres.
     */
    private View centre;

    @Before
    public void setUp() {
        // Robolectric's log goes to standard out only when the user.log system property is set;
        // null turns it off.
        org.robolectric.shadows.ShadowLog.stream = System.getProperty("user.log") != null ? System.out : null;
        // A fresh server for each test, from AppStart, stopped in tearDown.
        server = AppStart.serverWithoutUpdate();
        users = UserApi.of(server);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenShowsTheUser() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        // Logged out, the centre's name row shows the me_click_login text.
        assertEquals(Res.getString("me_click_login"), text(centre, "tv_name"));
        Activity login = tapToLogin(main, centre);
        // account_login switches the page to password login.
        click(login, "account_login");
        type(login, "et_phone", PHONE);
        type(login, "et_pwd", "wrong1234");
        // The agreement box must be checked before a login is sent.
        click(login, "agree_btn");
        // The pause in tap keeps this press from being dropped as a repeat of an earlier one.
        tap(login, "tv_login");
        // String.valueOf turns a null toast text into "null", so the wait goes on until the
        // wrong-password toast appears instead of failing on null.
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(Configs.isLogin(context));
        // the password tab stays picked, so only the password is typed again
        type(login, "et_pwd", PASSWORD);
        tap(login, "tv_login");
        // A successful login finishes the login page, which is the sign waited for.
        waitFor(login::isFinishing);
        assertTrue(Configs.isLogin(context));
        assertEquals("50001", Utils.obtainData(context, "uid", ""));
        waitFor(() -> "江小苏".equals(text(centre, "tv_name")));
        // at the next start LoginService reloads the user and hands it on
        Robolectric.buildService(com.android.jsbcmasterapp.service.LoginService.class).create().startCommand(0, 1);
        // Waits for the broadcast carrying the reloaded user as its serializable data extra.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getSerializableExtra("data") != null));
        android.content.Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getSerializableExtra("data") != null).findFirst().get();
        assertEquals("com.android.jsbcmasterapp.localbroadcast_synchronous_user_data_action", sync.getAction());
        assertEquals("江小苏", ((com.android.jsbcmasterapp.model.me.UserInfoBean) sync.getSerializableExtra("data")).userName);
        // The broadcast hands on the stored token along with the user.
        assertEquals(Utils.obtainData(context, "token", ""), sync.getStringExtra("token"));
    }

    @Test
    public void sessionTheServerNoLongerKnowsIsClearedWhenTheUserReloads() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        click(login, "agree_btn");
        passwordLogin(login, PHONE, PASSWORD);
        // A real login first, so there is a session to invalidate.
        waitFor(() -> Configs.isLogin(context));
        // the stored session has expired on the server, which answers the user request with 401
        Utils.saveData(context, "token", "expired-session");
        Robolectric.buildService(com.android.jsbcmasterapp.service.LoginService.class).create().startCommand(0, 1);
        // The failed reload signs the user out and clears the in-memory user.
        waitFor(() -> !Configs.isLogin(context));
        assertNull(com.android.jsbcmasterapp.application.MyApplication.userInfoBean);
        // its token request is let finish, which lets the service's listener go
        AppStart.letTokenRequestFinish();
    }

    @Test
    public void smsLoginUsesTheIssuedCodeAfterCountdownStarts() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        click(login, "agree_btn");
        // an empty phone number is refused before any code is sent
        tap(login, "tv_get_code");
        assertEquals(Res.getString("login_phone_count_error"), ShadowToast.getTextOfLatestToast());
        // codesIssued still at 0 shows the refusal happened in the app, before any request.
        assertEquals(0, users.codesIssued());
        type(login, "et_phone", PHONE);
        TextView getCode = login.findViewById(Res.getWidgetID("tv_get_code"));
        // The button is enabled before the first request.
        assertTrue(getCode.isEnabled());
        tap(login, "tv_get_code");
        waitFor(() -> users.lastCode("login", PHONE) != null);
        // Once the code is sent, the button is disabled and counts down behind the login_reget
        // prefix.
        waitFor(() -> !getCode.isEnabled() && getCode.getText().toString().startsWith(Res.getString("login_reget")));
        // lastCode gives the code the server issued for this purpose and phone.
        type(login, "et_message_code", users.lastCode("login", PHONE));
        tap(login, "tv_login");
        waitFor(() -> Configs.isLogin(context));
        assertEquals("50001", Utils.obtainData(context, "uid", ""));
    }

    @Test
    public void registerWithCodeThenLogIn() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        tap(login, "tv_register");
        // AppStart.next gives the register page that the login page started.
        Activity register = AppStart.next(login);
        AppStart.idle(300);
        // the agreement names its two links, and the privacy one opens its page
        TextView agreement = register.findViewById(Res.getWidgetID("tv_content"));
        assertTrue(agreement.getText().toString().contains(Res.getString("privacy_policy")));
        android.text.Spanned spans = (android.text.Spanned) agreement.getText();
        // getSpans over the whole text finds the clickable links; there must be exactly two, and
        // the first opens the privacy page.
        android.text.style.ClickableSpan[] links = spans.getSpans(0, spans.length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("info/privacy/index.html"));
        String phone = "13900000009";
        type(register, "et_phone", phone);
        // no code is sent before the agreement is accepted
        tap(register, "tv_get_code");
        assertEquals(Res.getString("login_please_agree_to_register_agreement"), ShadowToast.getTextOfLatestToast());
        click(register, "agree_btn");
        // After agreeing, the same press sends a code request.
        tap(register, "tv_get_code");
        waitFor(() -> users.lastCode("register", phone) != null);
        type(register, "et_code", users.lastCode("register", phone));
        type(register, "et_pwd", "newpass123");
        // A successful registration finishes the page with a toast and a result.
        tap(register, "tv_submit");
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The result carries the new phone back to the login page.
        assertEquals(phone, shadowOf(register).getResultIntent().getStringExtra("phone"));
        // The login page needs its own agreement box checked before the password login.
        click(login, "agree_btn");
        passwordLogin(login, phone, "newpass123");
        waitFor(() -> Configs.isLogin(context));
        // The uid saved on login is the one the server gave the new user.
        assertEquals(users.userByPhone(phone).get("uid").getAsString(), Utils.obtainData(context, "uid", ""));
    }

    @Test
    public void registerChecksBeforeSending() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        tap(login, "tv_register");
        Activity register = AppStart.next(login);
        AppStart.idle(300);
        click(register, "agree_btn");
        // Seven digits, too short, so the phone length check fires first.
        type(register, "et_phone", "1390000");
        tap(register, "tv_submit");
        assertEquals(Res.getString("login_phone_count_error"), ShadowToast.getTextOfLatestToast());
        // With a valid phone, the missing code is the next thing refused.
        type(register, "et_phone", "13900000009");
        tap(register, "tv_submit");
        assertEquals(Res.getString("please_enter_passcode"), ShadowToast.getTextOfLatestToast());
        type(register, "et_code", "123456");
        // A five-character password fails the length check, though phone and code are filled.
        type(register, "et_pwd", "short");
        tap(register, "tv_submit");
        assertEquals(Res.getString("login_password_count_error"), ShadowToast.getTextOfLatestToast());
        // a code never issued is refused by the server
        type(register, "et_pwd", "longenough1");
        tap(register, "tv_submit");
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No user was created for the phone.
        assertNull(users.userByPhone("13900000009"));
    }

    @Test
    public void userCentreShowsMenuThenLogsOut() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        // the entries of the user centre, and one tied to the account asks for login
        String shown = AppStart.texts(centre);
        // AppStart.texts joins the centre's texts, so the entry labels can be checked with
        // contains.
        assertTrue(shown.contains("历史") && shown.contains("用户反馈") && shown.contains("设置"));
        loginFromCentre(main, centre);
        waitFor(() -> "江小苏".equals(text(centre, "tv_name")));
        // Logged in, the name row opens the personal information page instead of login.
        centre.findViewById(Res.getWidgetID("tv_name")).performClick();
        Activity info = AppStart.next(main);
        AppStart.idle(1000);
        assertEquals("江小苏", text(info.getWindow().getDecorView(), "tv_nick_name"));
        // tv_exit on that page logs out and closes it; the centre then shows the login prompt
        // again.
        click(info, "tv_exit");
        assertTrue(info.isFinishing());
        assertFalse(Configs.isLogin(context));
        waitFor(() -> Res.getString("me_click_login").equals(text(centre, "tv_name")));
    }

    @Test
    public void centreListsHistoryCollectionMessagesAndPoints() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        loginFromCentre(main, centre);
        // The points line appears once the logged-in user's data has loaded.
        waitFor(() -> AppStart.texts(centre).contains("积分 120"));
        // Collects article 10103 through HomBiz directly, with no listener, before the collection
        // page opens.
        com.android.jsbcmasterapp.model.home.HomBiz.getInstance().collection(context, "10103", 0, null);
        // history: the seeded reads; the edit button shows the checkboxes and the picked one is deleted
        Activity history = openEntry(main, centre, "历史");
        waitFor(() -> AppStart.texts(history.getWindow().getDecorView()).contains("右图：园博园今日开园"));
        // tv_manage puts the history list into edit mode, which shows the checkboxes.
        click(history, "tv_manage");
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(Res.getWidgetID("rv_list"));
        // Checks the first row's box, the entry then deleted.
        list.getChildAt(0).findViewById(Res.getWidgetID("dynamic_checkbox_blue")).performClick();
        click(history, "tv_delete");
        // The server's history for uid 50001 must be left holding only article 1000.
        waitFor(() -> users.historyOf("50001").equals(java.util.Arrays.asList("1000")));
        waitFor(() -> !AppStart.texts(history.getWindow().getDecorView()).contains("园博园"));
        // collection: what the user collected
        Activity collection = openEntry(main, centre, "收藏");
        waitFor(() -> AppStart.texts(collection.getWindow().getDecorView()).contains("左图：运河夜游航线上新"));
        // messages: a tap marks an unread one read on the server, and its dot goes
        Activity messages = openEntry(main, centre, "消息");
        waitFor(() -> AppStart.texts(messages.getWindow().getDecorView()).contains("活动消息"));
        // The unread dot of the first message row; its grandparent is the row that takes the
        // click, after which the dot should be gone.
        View first = messages.findViewById(Res.getWidgetID("rv_list")).findViewById(Res.getWidgetID("v_circle"));
        assertEquals(View.VISIBLE, first.getVisibility());
        ((View) first.getParent().getParent()).performClick();
        waitFor(() -> first.getVisibility() == View.GONE);
    }

    /**
     * Clicks each row of the centre's ll_list whose tv_name equals the title, idles half a second
     * and returns the activity AppStart.next gives for main; an entry that needs login gives the
     * login page instead.
     */
    private Activity openEntry(Activity main, View centre, String title) throws Exception {
        ViewGroup entries = centre.findViewById(Res.getWidgetID("ll_list"));
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (title.equals(text(entries.getChildAt(i), "tv_name"))) entries.getChildAt(i).performClick();
        }
        Activity page = AppStart.next(main);
        AppStart.idle(500);
        return page;
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        loginFromCentre(main, centre);
        String token = Utils.obtainData(context, "token", "");
        String refresh = Utils.obtainData(context, "refresh_token", "");
        // the access token is out of date: the next request first trades the refresh token
        Utils.saveLongData(context, "token_expire", System.currentTimeMillis() - 1000);
        // A one-slot array so the callback lambda can hand the bean out.
        com.android.jsbcmasterapp.model.me.UserInfoBean[] got = new com.android.jsbcmasterapp.model.me.UserInfoBean[1];
        com.android.jsbcmasterapp.model.me.MeBiz.getInstance().getUserInfo(main, (code, msg, bean) -> got[0] = bean);
        waitFor(() -> got[0] != null);
        assertEquals("江小苏", got[0].userName);
        // Both the access token and the refresh token were replaced, and the user stays logged in.
        assertFalse(token.equals(Utils.obtainData(context, "token", "")));
        assertFalse(refresh.equals(Utils.obtainData(context, "refresh_token", "")));
        assertTrue(Configs.isLogin(context));
        // a web page's token is the logged-in user's
        org.robolectric.Robolectric.buildService(com.android.jsbcmasterapp.service.getWebTokenService.class).create().startCommand(0, 1);
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> i.hasExtra("token")));
        // Takes the first broadcast that carries a token extra.
        String web = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.hasExtra("token")).findFirst().get().getStringExtra("token");
        // The token's second dot-separated part, decoded as URL-safe Base64, must name uid 50001.
        assertTrue(new String(android.util.Base64.decode(web.split("\\.")[1], android.util.Base64.URL_SAFE)).contains("\"uid\":\"50001\""));
    }

    @Test
    public void forgottenPasswordReplacesTheOldOne() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        // tv_forget_pwd opens the reset page.
        tap(login, "tv_forget_pwd");
        Activity forget = AppStart.next(login);
        AppStart.idle(300);
        type(forget, "et_phone", PHONE);
        click(forget, "tv_get_code");
        // lastCode with the forgot purpose gives the reset code the server issued.
        waitFor(() -> users.lastCode("forgot", PHONE) != null);
        type(forget, "et_code", users.lastCode("forgot", PHONE));
        type(forget, "et_pwd", "changed999");
        click(forget, "tv_submit");
        // Submitting the new password finishes the reset page.
        waitFor(forget::isFinishing);
        click(login, "agree_btn");
        passwordLogin(login, PHONE, PASSWORD);
        // The old password is now refused.
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        passwordLogin(login, PHONE, "changed999");
        waitFor(() -> Configs.isLogin(context));
    }

    @Test
    public void wechatAccountBindsAPhone() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        click(login, "agree_btn");
        click(login, "tv_wechat");
        // The login page starts the third-party login activity, naming the platform in
        // platFormName.
        android.content.Intent third = shadowOf(login).getNextStartedActivity();
        assertEquals("Wechat", third.getStringExtra("platFormName"));
        // the platform's sign-in answers with its account
        shadowOf(login).receiveResult(third, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("user_id", "wx-new-1").putExtra("user_nick_name", "微信用户").putExtra("platFormName", "Wechat"));
        // Fed a new platform user id and nick name, the login page goes on to another page, the
        // phone binding one.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = AppStart.next(login);
        AppStart.idle(300);
        String phone = "13900000011";
        type(bind, "et_phone", phone);
        click(bind, "tv_get_code");
        waitFor(() -> users.lastCode("bind", phone) != null);
        type(bind, "et_code", users.lastCode("bind", phone));
        click(bind, "tv_submit");
        waitFor(bind::isFinishing);
        assertTrue(Configs.isLogin(context));
        JsonObject user = users.userByPhone(phone);
        assertEquals(user.get("uid").getAsString(), Utils.obtainData(context, "uid", ""));
        // The user's thirds list records the WeChat user id that was bound.
        assertTrue(user.getAsJsonArray("thirds").toString().contains("3:wx-new-1"));
    }

    @Test
    public void wechatsOtherRequestLeavesNoBlankScreen() {
        com.torvenia.share.JSBCWXEntryActivity entry = Robolectric.buildActivity(com.torvenia.share.JSBCWXEntryActivity.class).setup().get();
        // WeChat asks the app for a message to send
        entry.onReq(new com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Req());
        // The entry activity finishes after handling the request, so nothing stays on screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqWeiboAndIdNumberLogInTheirAccount() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        // Each row is a button id, a platform name and that platform's account; the last row has
        // no platform and logs in by password with an identity card number as the account.
        for (String[] way : new String[][]{{"tv_qq", "QQ", "qq-seed-50004"}, {"tv_sina", "SinaWeibo", "wb-seed-50004"}, {"tv_login", "", ""}}) {
            Activity login = tapToLogin(main, centre);
            click(login, "agree_btn");
            if (way[1].isEmpty()) {
                passwordLogin(login, "320102199003070025", PASSWORD);
            } else {
                assertTrue(login.findViewById(Res.getWidgetID(way[0])).isShown());
                // cancelled on that app's authorisation screen, nobody is signed in
                signInThrough(login, way[0], way[1], null);
                AppStart.idle(300);
                assertFalse(Configs.isLogin(context));
                // Confirming the seeded account signs in as the same user the other two ways
                // reach.
                signInThrough(login, way[0], way[1], way[2]);
            }
            waitFor(() -> "苏小北".equals(text(centre, "tv_name")));
            // Logs out through the info page's tv_exit so the next round starts logged out.
            centre.findViewById(Res.getWidgetID("tv_name")).performClick();
            click(AppStart.next(main), "tv_exit");
            waitFor(() -> Res.getString("me_click_login").equals(text(centre, "tv_name")));
        }
    }

    /** Taps the platform's button and answers that app's authorisation screen: confirms the account, or cancels (null). */
    private void signInThrough(Activity login, String button, String platform, String account) throws Exception {
        click(login, button);
        // The intent the login page sent to the third-party login activity.
        android.content.Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(platform, asked.getStringExtra("platFormName"));
        // That activity is built from the intent and is expected to start the platform's
        // authorisation screen at once.
        org.robolectric.android.controller.ActivityController<com.torvenia.share.JSBCThirdLoginActivity> third =
                Robolectric.buildActivity(com.torvenia.share.JSBCThirdLoginActivity.class, asked).setup();
        android.content.Intent authorize = shadowOf(third.get()).getNextStartedActivity();
        // Paused and stopped, as it would be behind the authorisation screen.
        third.pause().stop();
        Activity screen = Robolectric.buildActivity(standin.openapp.AuthorizeActivity.class, authorize).setup().get();
        // When an account is given, the first EditText among the screen's focusable views takes
        // it.
        if (account != null) {
            ((EditText) screen.getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD).stream()
                    .filter(v -> v instanceof EditText).findFirst().get()).setText(account);
        }
        // DetailTest.clickText presses the view with that label: confirm when an account is given,
        // cancel when it is null.
        DetailTest.clickText(screen.getWindow().getDecorView(), account != null ? "确认授权" : "取消");
        // The authorisation screen's result code and intent are fed back to the third-party
        // activity.
        shadowOf(third.get()).receiveResult(authorize, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Brought back to the front, it must finish, having handled the result.
        third.restart().resume();
        assertTrue(third.get().isFinishing());
        // Its own result goes back to the login page, which signs in or stays as it was.
        shadowOf(login).receiveResult(asked, shadowOf(third.get()).getResultCode(), shadowOf(third.get()).getResultIntent());
    }

    @Test
    public void wechatWithoutWeChatShowsItsMessageAndTheLoginPageStaysUsable() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        Activity login = tapToLogin(main, centre);
        click(login, "agree_btn");
        click(login, "tv_wechat");
        android.content.Intent asked = shadowOf(login).getNextStartedActivity();
        // Built from the login page's intent while WeChat is absent, the page shows the no_wx
        // toast.
        Activity third = Robolectric.buildActivity(com.torvenia.share.JSBCThirdLoginActivity.class, asked).setup().get();
        assertEquals(Res.getString("no_wx"), ShadowToast.getTextOfLatestToast());
        // the sign-in page is see-through and closes at once, cancelled
        android.content.res.TypedArray theme = third.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(theme.getBoolean(0, false));
        assertTrue(third.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
        // Handing the cancel back leaves the login page ready for a password login.
        shadowOf(login).receiveResult(asked, shadowOf(third).getResultCode(), shadowOf(third).getResultIntent());
        passwordLogin(login, PHONE, PASSWORD);
        waitFor(() -> "江小苏".equals(text(centre, "tv_name")));
    }

    @Test
    public void personalInformationEditsAreSaved() throws Exception {
        Activity info = openPersonalData();
        // rl_nick_name opens the name dialog.
        click(info, "rl_nick_name");
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(Res.getWidgetID("et_name"))).setText("苏小江");
        name.findViewById(Res.getWidgetID("tv_sure")).performClick();
        waitFor(() -> "苏小江".equals(text(info.getWindow().getDecorView(), "tv_nick_name")));
        click(info, "tv_gender");
        // The gender dialog's female option.
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_female")).performClick();
        waitFor(() -> "女".equals(text(info.getWindow().getDecorView(), "tv_gender")));
        click(info, "rl_date");
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is the fifth month.
        date.getDatePicker().updateDate(1995, 4, 20);
        date.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the server holds a birthday timestamp other than the constant compared here,
        // which shows the new date was saved.
        waitFor(() -> users.userByPhone(PHONE).has("birthdayTimestamp")
                && users.userByPhone(PHONE).get("birthdayTimestamp").getAsLong() != 631152000000L);
        // the page shows the date as the server keeps it
        waitFor(() -> "1995-05-20".equals(text(info.getWindow().getDecorView(), "tv_date")));
        JsonObject user = users.userByPhone(PHONE);
        assertEquals("苏小江", user.get("userName").getAsString());
        assertEquals("女", user.get("gender").getAsString());
        // the real-name page submits a checked identity card number
        click(info, "rl_identity");
        Activity identity = AppStart.next(info);
        AppStart.idle(500);
        type(identity, "et_real_name", "江小苏");
        type(identity, "et_id_number", "110105194912310021");
        // The first number fails the app's identity card check and gives the error toast.
        click(identity, "tv_submit");
        assertEquals(Res.getString("login_please_enter_correct_id_card"), ShadowToast.getTextOfLatestToast());
        // The second number, differing only in its last character, passes and is sent.
        type(identity, "et_id_number", "11010519491231002X");
        click(identity, "tv_submit");
        // The page shows the saved number masked, keeping the first three and last four
        // characters.
        waitFor(() -> text(identity.getWindow().getDecorView(), "tv_state").contains("110***********002X"));
        assertEquals("11010519491231002X", users.userByPhone(PHONE).get("idNumber").getAsString());
    }

    @Test
    public void areaPickedFromTheServersAddressesIsSaved() throws Exception {
        Activity info = openPersonalData();
        // the app runs as "zh", so the area row shows
        assertTrue(info.findViewById(Res.getWidgetID("rl_area")).isShown());
        click(info, "rl_area");
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        java.util.List<android.widget.NumberPicker> pickers = new java.util.ArrayList<>();
        // collectPickers gathers the dialog's NumberPickers in layout order: province first, then
        // city.
        collectPickers(picker.getWindow().getDecorView(), pickers);
        // The province shown is read from the picker's displayed values at its current index.
        assertEquals("江苏省", pickers.get(0).getDisplayedValues()[pickers.get(0).getValue()]);
        // Picks the province's second city.
        pickers.get(1).setValue(1);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The server receives the city id of that choice.
        waitFor(() -> users.userByPhone(PHONE).get("cityId").getAsLong() == 51005);
        waitFor(() -> text(info.getWindow().getDecorView(), "tv_area").contains("苏州市"));
    }

    /**
     * Depth-first walk that adds each NumberPicker under v in child order; a picker's own children
     * are not searched.
     */
    private static void collectPickers(View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectPickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        Activity info = openPersonalData();
        // rl_change_image opens the photo chooser dialog that pickPicture answers.
        click(info, "rl_change_image");
        pickPicture(info);
        // The new portrait url points into the userportrait upload folder.
        waitFor(() -> users.userByPhone(PHONE).get("userPortrait").getAsString().contains("/upload/files/userportrait/"));
        String url = users.userByPhone(PHONE).get("userPortrait").getAsString();
        // The text after /upload/files/ (14 characters) is the stored file key: a url ending in
        // /upload/files/userportrait/a.png gives userportrait/a.png.
        assertTrue(users.hasFile(url.substring(url.indexOf("/upload/files/") + 14)));
        // A GeneralNoticeSingleDialog tells that the upload succeeded.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog);
        assertEquals(Res.getString("edit_headImg_success"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content"));
        // the picture comes back whole: the page shows it, and the user centre once back there
        waitFor(() -> showsPicked(info.findViewById(Res.getWidgetID("iv_head"))));
        // Going back returns to the user centre kept in the centre field.
        info.onBackPressed();
        waitFor(() -> showsPicked(centre.findViewById(Res.getWidgetID("iv_head"))));
    }

    /** Whether the image view shows the colour of pickPicture's picture in its middle. */
    private static boolean showsPicked(View view) {
        // False while the image view has nothing to show.
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
        if (d == null) return false;
        // The drawable is drawn into a 9 by 9 bitmap and its middle pixel (4, 4) read, whatever
        // the drawable's own size or scaling.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(9, 9, android.graphics.Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 9, 9);
        d.draw(new android.graphics.Canvas(b));
        return picked(b.getPixel(4, 4));
    }

    /**
     * Whether the colour lies near 0xE2904A: the summed red, green and blue differences must stay
     * under 40, with alpha ignored. 0xFFE2904A gives 0; 0xFFE2A04A gives 16, still picked;
     * 0xFF000000 gives 226 + 144 + 74 = 444, not picked.
     */
    private static boolean picked(int c) {
        return Math.abs((c >> 16 & 255) - 0xE2) + Math.abs((c >> 8 & 255) - 0x90) + Math.abs((c & 255) - 0x4A) < 40;
    }

    @Test
    public void feedbackSendsTextAndPicture() throws Exception {
        Activity main = startMain();
        // The feedback entry is then opened as the ninth row of ll_list, by index rather than by
        // title.
        View centre = openUserCentre(main);
        ((ViewGroup) centre.findViewById(Res.getWidgetID("ll_list"))).getChildAt(8).performClick();
        Activity feedback = AppStart.next(main);
        AppStart.idle(500);
        // Submitting with no content is refused with a toast.
        click(feedback, "tv_submit");
        assertEquals(Res.getString("feedback_content_not_null"), ShadowToast.getTextOfLatestToast());
        type(feedback, "et_content", "希望增加夜间模式");
        // A five-digit phone is refused as invalid.
        type(feedback, "et_phone", "12345");
        click(feedback, "tv_submit");
        assertEquals(Res.getString("login_phone_error"), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server.
        assertTrue(users.feedback().isEmpty());
        type(feedback, "et_phone", PHONE);
        // iv_image opens the picture chooser that pickPicture answers.
        click(feedback, "iv_image");
        pickPicture(feedback);
        click(feedback, "tv_submit");
        waitFor(() -> !users.feedback().isEmpty());
        JsonObject sent = users.feedback().get(0);
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
        assertTrue(sent.get("imageUrl").getAsString().contains("/upload/files/feedback/"));
        // the picture arrives whole
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.net.URL(sent.get("imageUrl").getAsString()));
        // getRGB gives packed ARGB, the layout picked reads.
        assertTrue(picked(picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2)));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog);
        // the notice's button closes the page
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(Res.getString("feedback_successful"), text(notice.getWindow().getDecorView(), "tv_content"));
        // The notice's tv_sure closes it and the feedback page.
        notice.findViewById(Res.getWidgetID("tv_sure")).performClick();
        waitFor(feedback::isFinishing);
    }

    @Test
    public void closedAccountCannotLogIn() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        loginFromCentre(main, centre);
        Activity settings = openEntry(main, centre, "设置");
        click(settings, "tv_cancel_account");
        Activity close = AppStart.next(settings);
        AppStart.idle(300);
        // next_step before agreeing to the closing terms only shows the first notice as a toast.
        click(close, "next_step");
        assertEquals(Res.getString("account_cancellation_notice_content_0"), ShadowToast.getTextOfLatestToast());
        click(close, "agree_cancel_agreement");
        click(close, "next_step");
        // After agreeing, the second step asks for a code.
        assertTrue(close.findViewById(Res.getWidgetID("et_auth_code")).isShown());
        // Going on without a code is refused.
        click(close, "next_step");
        assertEquals(Res.getString("please_enter_passcode"), ShadowToast.getTextOfLatestToast());
        click(close, "send_code");
        waitFor(() -> users.lastCode("close", PHONE) != null);
        // send_code is disabled while its countdown runs.
        assertFalse(close.findViewById(Res.getWidgetID("send_code")).isEnabled());
        type(close, "et_auth_code", users.lastCode("close", PHONE));
        click(close, "next_step");
        // The code passes and success_tip shows; the last next_step closes the page.
        waitFor(() -> close.findViewById(Res.getWidgetID("success_tip")).isShown());
        click(close, "next_step");
        assertTrue(close.isFinishing());
        // Closing the account also signs the user out.
        assertFalse(Configs.isLogin(context));
        Activity login = tapToLogin(main, centre);
        click(login, "agree_btn");
        passwordLogin(login, PHONE, PASSWORD);
        // The closed account is gone on the server, so its password login is refused.
        waitFor(() -> "账号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(Configs.isLogin(context));
    }

    @Test
    public void collectedInformationOpensEachEntry() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        Activity settings = openEntry(main, centre, "设置");
        click(settings, "tv_info_collected");
        Activity list = AppStart.next(settings);
        AppStart.idle(300);
        click(list, "authweb_tv");
        // Before login, the authorisation entry only shows a toast asking to log in.
        assertEquals(Res.getString("user_info_list_look_after_login"), ShadowToast.getTextOfLatestToast());
        click(list, "nick_tv");
        Activity detail = AppStart.next(list);
        AppStart.idle(300);
        // The nick name detail shows the logged-out text.
        assertEquals(Res.getString("user_info_list_unlogin"), text(detail.getWindow().getDecorView(), "tv_content"));
        // Logs in while the list page stays open.
        loginFromCentre(main, centre);
        // Waits for the user bean so the detail below has a phone to show.
        waitFor(() -> com.android.jsbcmasterapp.application.MyApplication.userInfoBean != null);
        click(list, "phone_tv");
        detail = AppStart.next(list);
        AppStart.idle(300);
        View shown = detail.getWindow().getDecorView();
        // The phone is masked, keeping its first three and last four digits.
        assertEquals("138****0001", text(shown, "tv_content"));
        assertEquals(Res.getString("user_info_list_phone_purpose_content"), text(shown, "tv_purpose"));
        assertEquals(Res.getString("user_info_list_phone_use_scene_content"), text(shown, "tv_scene"));
    }

    @Test
    public void thirdPartyAuthorisationShowsTheUsersRecord() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        // Another seeded phone, whose record holds the id, name, phone and school the
        // authorisation page must show.
        loginFromCentre(main, centre, "13800000003");
        waitFor(() -> com.android.jsbcmasterapp.application.MyApplication.userInfoBean != null);
        Activity settings = openEntry(main, centre, "设置");
        click(settings, "tv_info_collected");
        Activity list = AppStart.next(settings);
        AppStart.idle(300);
        click(list, "authweb_tv");
        Activity auth = AppStart.next(list);
        AppStart.idle(300);
        String shown = text(auth.getWindow().getDecorView(), "tv_content");
        // The shown text doubles as the failure message.
        assertTrue(shown, shown.contains("JSU2026003") && shown.contains("苏小青") && shown.contains("13800000003") && shown.contains("南京市第一中学"));
    }

    /** The JS bridge of the web page, as the page calls it. */
    private static com.jstv.mystat.webjs.WebJsBase bridge(android.webkit.WebView web) {
        // The page reaches the object under the name jsbc, so the test takes it from the shadow
        // WebView under that name.
        return (com.jstv.mystat.webjs.WebJsBase) shadowOf(web).getJavascriptInterface("jsbc");
    }

    @Test
    public void webPagesIdCheckIsAnsweredWithTheUsersState() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        loginFromCentre(main, centre, "13800000003");
        // This entry opens a web page whose WebView carries the bridge.
        Activity page = openEntry(main, centre, "关于我们");
        android.webkit.WebView web = DetailTest.findWeb(page.getWindow().getDecorView());
        // invoke dispatches as the page would, here verifyIDCard with the callback key v1.
        bridge(web).invoke("verifyIDCard", "{\"callBackKey\":\"v1\"}");
        // The check page is started for a result.
        android.content.Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity check = Robolectric.buildActivity(com.android.jsbcmasterapp.activity.IdentityVerificationActivity.class, asked).setup().get();
        // The check page shows the logged-in user's masked identity number.
        waitFor(() -> text(check.getWindow().getDecorView(), "tv_state").contains("320***********0029"));
        click(check, "iv_back");
        // Its result goes back to the web page's activity, which answers the page through a
        // javascript: url.
        shadowOf(page).receiveResult(asked, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        AppStart.idle(300);
        // appCallback gets the same key with isIDNumberValid true.
        assertEquals("javascript:appCallback(\"v1\",{\"isIDNumberValid\":true})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPagesAccountClosingSignsTheUserOut() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        loginFromCentre(main, centre);
        Activity page = openEntry(main, centre, "关于我们");
        // logoutFinish called from the page signs the user out.
        bridge(DetailTest.findWeb(page.getWindow().getDecorView())).invoke("logoutFinish", "{\"callBackKey\":\"c1\"}");
        AppStart.idle(300);
        assertFalse(Configs.isLogin(context));
        waitFor(() -> Res.getString("me_click_login").equals(text(centre, "tv_name")));
    }

    @Test
    public void agreementLinksAndAboutUsOpenTheirPages() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        Activity about = openEntry(main, centre, "关于我们");
        // served fetches the address from the server directly, so the check is on the page the url
        // leads to.
        assertTrue(served(about.getIntent().getStringExtra("url")).contains("<h1>关于我们</h1>"));
        Activity login = tapToLogin(main, centre);
        TextView text = login.findViewById(Res.getWidgetID("tv_content"));
        android.text.Spanned spans = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] links = spans.getSpans(0, spans.length(), android.text.style.ClickableSpan.class);
        // links[0] opens the privacy policy and links[1] the user agreement.
        links[0].onClick(text);
        assertTrue(served(shadowOf(login).getNextStartedActivity().getStringExtra("url")).contains("<h1>隐私政策</h1>"));
        links[1].onClick(text);
        assertTrue(served(shadowOf(login).getNextStartedActivity().getStringExtra("url")).contains("<h1>用户协议</h1>"));
    }

    @Test
    public void mallThemeInviteAndSignInOpenTheirPagesAfterLogin() throws Exception {
        Activity main = startMain();
        View centre = openUserCentre(main);
        for (String entry : new String[]{"积分商城", "邀请码", "签到"}) {
            // Logged out, these three entries open LoginActivity instead of their pages.
            assertEquals(com.android.jsbcmasterapp.user.activity.LoginActivity.class, openEntry(main, centre, entry).getClass());
        }
        loginFromCentre(main, centre);
        // Pairs of entry title and the heading of the page it should lead to.
        String[][] pages = {{"积分商城", "积分商城"}, {"主题皮肤", "主题皮肤"}, {"邀请码", "邀请好友"}, {"签到", "每日签到"}};
        for (String[] page : pages) {
            assertTrue(served(openEntry(main, centre, page[0]).getIntent().getStringExtra("url")).contains("<h1>" + page[1] + "</h1>"));
        }
    }

    /** The page at the address, as the server serves it. */
    private static String served(String url) throws Exception {
        // Reads the whole body as UTF-8 through a plain URL stream on the JVM.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void foreignUserCentreListsItsRows() throws Exception {
        startMain();
        // CommonActivity hosts the fragment named by the fragment_path extra.
        Activity centre = Robolectric.buildActivity(com.android.jsbcmasterapp.activity.common.CommonActivity.class,
                new android.content.Intent().putExtra("fragment_path", "com.android.jsbcmasterapp.user.ForeignUserFragment")).setup().get();
        AppStart.idle(500);
        ViewGroup rows = centre.findViewById(Res.getWidgetID("ll_list"));
        // Seven rows: index 2 clears the cache, index 3 opens feedback and index 5 shows a version
        // starting with V.
        assertEquals(7, rows.getChildCount());
        assertEquals(Res.getString("user_clearCache"), text(rows.getChildAt(2), "tv_name"));
        assertTrue(text(rows.getChildAt(5), "tv_des").startsWith("V"));
        assertEquals(Res.getString("me_click_login"), text(centre.getWindow().getDecorView(), "tv_name"));
        // the feedback row opens the feedback page
        rows.getChildAt(3).performClick();
        // The feedback row starts another CommonActivity, naming FeedBackFragment as its
        // fragment_path.
        assertEquals("com.android.jsbcmasterapp.user.fragment.FeedBackFragment",
                shadowOf(centre).getNextStartedActivity().getStringExtra("fragment_path"));
    }

    @Test
    public void captchaSettingAsksTheServerForAChallengeFirst() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        tap(login, "tv_register");
        // The controller is kept so the page can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<com.android.jsbcmasterapp.user.activity.RegisterActivity> page =
                Robolectric.buildActivity(com.android.jsbcmasterapp.user.activity.RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Activity register = page.get();
        AppStart.idle(300);
        // with the captcha setting the code waits for the captcha, whose challenge comes from the server
        Utils.saveIntData(context, "validateCodeType", 2);
        click(register, "agree_btn");
        type(register, "et_phone", "13900000009");
        tap(register, "tv_get_code");
        // users.challenges() rising above 0 shows a challenge was fetched, while codesIssued stays
        // 0.
        waitFor(() -> users.challenges() > 0);
        assertEquals(0, users.codesIssued());
        // the captcha's answer goes with the code request, as the captcha's listener sends it;
        // an old challenge, one the server no longer holds, is refused, and the captcha reports a
        // failure
        String[] answer = {"none"};
        com.geetest.sdk.GT3ConfigBean config = new com.geetest.sdk.GT3ConfigBean();
        // A config whose first-step JSON holds only an id.
        config.setApi1Json(new org.json.JSONObject().put("id", "1"));
        // The request is executed with an answer naming the challenge old, one the server does not
        // hold.
        new com.android.jsbcmasterapp.geetest.RequestAPI2(new com.android.jsbcmasterapp.geetest.MyGT3Listener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }
        }, register, "", com.android.jsbcmasterapp.utils.Urls.SMS_CODE, 1, "13900000009", 1, config, new com.geetest.sdk.GT3GeetestUtils(register))
                .execute("{\"geetest_challenge\":\"old\",\"geetest_validate\":\"v\",\"geetest_seccode\":\"v|jordan\"}");
        waitFor(() -> !"none".equals(answer[0]));
        // The refused answer reaches onSuccess as null, and still no code is issued.
        assertNull(answer[0]);
        assertEquals(0, users.codesIssued());
        // leaving the page ends the captcha
        page.pause().stop().destroy();
    }

    @Test
    public void captchaWithoutItsChallengeShowsTheFailureAndCloses() throws Exception {
        Activity main = startMain();
        Activity login = tapToLogin(main, openUserCentre(main));
        tap(login, "tv_register");
        Activity register = Robolectric.buildActivity(com.android.jsbcmasterapp.user.activity.RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        AppStart.idle(300);
        Utils.saveIntData(context, "validateCodeType", 2);
        click(register, "agree_btn");
        type(register, "et_phone", "13900000009");
        // no network: the challenge cannot be had; the captcha shows the failure and closes
        server.stop();
        tap(register, "tv_get_code");
        // The captcha dialog the tap opened.
        Dialog captcha = ShadowDialog.getLatestDialog();
        waitFor(() -> !captcha.isShowing());
        // The closed dialog's tv_test_geetest_cord holds the error code the test expects.
        assertEquals("205", text(captcha.getWindow().getDecorView(), "tv_test_geetest_cord"));
        // the same for the small program's captcha, which asks its own address
        com.android.jsbcmasterapp.geetest.SmallProgramGeetestUtils small = new com.android.jsbcmasterapp.geetest.SmallProgramGeetestUtils();
        // initSdk sets the helper up before customVerity asks GT_INIT for its challenge.
        small.initSdk(register);
        small.customVerity(register, "", com.android.jsbcmasterapp.utils.Urls.GT_INIT, "13900000009", "1", new android.os.Handler());
        Dialog second = ShadowDialog.getLatestDialog();
        // second != captcha makes sure a new dialog opened before waiting for it to close.
        waitFor(() -> second != captcha && !second.isShowing());
        assertEquals("205", text(second.getWindow().getDecorView(), "tv_test_geetest_cord"));
    }

    /** Starts the app from Welcome as a user does and returns the main screen. */
    private Activity startMain() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Waits for the privacy dialog among every dialog shown, since another may have been shown
        // after it.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof com.android.jsbcmasterapp.view.SecretDialog));
        Dialog secret = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof com.android.jsbcmasterapp.view.SecretDialog).findFirst().get();
        // Accepting it lets Welcome start the main screen.
        secret.findViewById(Res.getWidgetID("tv_sure")).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = AppStart.next(welcome);
        // Three seconds of idling let the main screen finish its start before tests use it.
        AppStart.idle(3000);
        return main;
    }

    /** Taps the 我的 tab and returns the user centre's view. */
    private View openUserCentre(Activity main) {
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // The last tab of bottom_menu is the user centre.
        menu.getChildAt(menu.getChildCount() - 1).findViewById(Res.getWidgetID("menu_item")).performClick();
        AppStart.idle(500);
        View name = null;
        // Several pages may hold a tv_name; the last touchable one that is shown is kept.
        for (View v : main.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == Res.getWidgetID("tv_name") && v.isShown()) name = v;
        }
        assertNotNull(name);
        // Then walks up the parents until a view holds ll_list, which is the centre's root.
        View root = name;
        while (root.findViewById(Res.getWidgetID("ll_list")) == null) root = (View) root.getParent();
        return root;
    }

    /**
     * Clicks the centre's name row and returns the activity it starts after a short idle; logged
     * out, that is the login page.
     */
    private Activity tapToLogin(Activity main, View centre) throws Exception {
        centre.findViewById(Res.getWidgetID("tv_name")).performClick();
        Activity login = AppStart.next(main);
        AppStart.idle(300);
        return login;
    }

    /** Picks a picture from the gallery in the dialog that is showing, as the system picker would answer. */
    private void pickPicture(Activity activity) throws Exception {
        // Grants the image permission the app asks for through Configs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Configs.getImagePermssion());
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_pick_photo")).performClick();
        AppStart.idle(200);
        android.content.Intent pick = shadowOf(activity).getNextStartedActivity();
        // The chooser must have started a gallery pick.
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        java.io.File file = new java.io.File(activity.getCacheDir(), "picked.png");
        // An 80 by 60 bitmap in one flat colour, written as PNG into the cache so it can be
        // returned as a file uri.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        // another colour than the seeded avatar's
        bitmap.eraseColor(0xFFE2904A);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result hands back the file's uri, as the gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        AppStart.idle(300);
    }

    /** Logs the seeded user in by password from the user centre. */
    /** Signs in from the user centre and opens the personal data page by the user's name. */
    private Activity openPersonalData() throws Exception {
        Activity main = startMain();
        // Kept in the field so the avatar test can read the centre after going back.
        centre = openUserCentre(main);
        loginFromCentre(main, centre);
        centre.findViewById(Res.getWidgetID("tv_name")).performClick();
        Activity info = AppStart.next(main);
        // A second of idling lets the personal data page load the user.
        AppStart.idle(1000);
        return info;
    }

    /**
     * Logs in with the seeded phone.
     */
    private void loginFromCentre(Activity main, View centre) throws Exception {
        loginFromCentre(main, centre, PHONE);
    }

    /**
     * Opens login from the centre, checks the agreement and logs in by password, waiting until the
     * login page finishes.
     */
    private void loginFromCentre(Activity main, View centre, String phone) throws Exception {
        Activity login = tapToLogin(main, centre);
        click(login, "agree_btn");
        passwordLogin(login, phone, PASSWORD);
        waitFor(login::isFinishing);
    }

    /**
     * Switches to the password tab, fills phone and password and taps login, which first pauses a
     * second.
     */
    private static void passwordLogin(Activity login, String phone, String password) throws InterruptedException {
        click(login, "account_login");
        type(login, "et_phone", phone);
        type(login, "et_pwd", password);
        tap(login, "tv_login");
    }

    /** Runs the main looper until the condition holds, at most about half a minute of real time. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round idles the looper 100 ms and then sleeps 80 ms of real time so work on other
        // threads can finish; 300 rounds sleep 24 s in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppStart.idle(100);
            Thread.sleep(80);
        }
        // The condition is checked once more after the loop, failing with timed out if it still
        // does not hold.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The id must name a TextView below root.
     */
    static String text(View root, String id) {
        return ((TextView) root.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    /** Taps a button that drops a second tap within a second (of real time). */
    static void tap(Activity activity, String id) throws InterruptedException {
        // 1050 ms, just over the second, so the earlier tap no longer counts.
        Thread.sleep(1050);
        click(activity, id);
    }

    static void click(Activity activity, String id) {
        // Each click is followed by 200 ms of idling so its posted work runs.
        activity.findViewById(Res.getWidgetID(id)).performClick();
        AppStart.idle(200);
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(Res.getWidgetID(id))).setText(text);
        // A short idle after setting the text lets the listeners' posted work run.
        AppStart.idle(100);
    }
}
