/*
 * Runs the app's start, log-in, language, notice, update, hub, expired-list, password and account
 * screens under Robolectric against a local stub server, and checks both what the screens show and
 * which requests the server logged. Static fields on MyApp, BaseActivity and FeatureActivity, and
 * the values in SharedPrefs, outlive a single activity, so setUp resets them before each test and
 * each test gets a new server. Most tests first call TestSupport.login so that a token exists.
 * They then build an activity through its full lifecycle and advance the main looper until some
 * condition holds before asserting.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import vn.garraren.app.adsungps.feature.ExpiredListActivity;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.LoginActivity;
import vn.garraren.app.adsungps.feature.UserActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoCuocXeActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoDungDoActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoNhietDoActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoTongHopActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachDeviceActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachXeActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DeviceDetailActivity;
import vn.garraren.app.adsungps.feature.stream.WatchingCameraDeviceActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.app.adsungps.model.Language;
import vn.garraren.app.adsungps.util.SharedPrefs;
import vn.garraren.stubserver.StubServer;

/** Start, log-in, language, notice, update prompt, hub, expired list, change password, account. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A new stub server for every test, so request counts checked with received() only cover
        // the current test.
        server = TestSupport.startServer();
        // Sets the static token to the four-letter text "null", not a Java null, so no test
        // inherits the previous test's session.
        MyApp.token = "null";
        // Clearing this flag lets the system notice dialog appear again, as it would on a fresh
        // app start.
        BaseActivity.isDaXemThongBao = false;
        FeatureActivity.companySelected = null;
        FeatureActivity.mListCompany = null;
        // The hub's role list and expired-car list are static and would otherwise carry entries
        // over from an earlier test.
        FeatureActivity.listRolend10 = new ArrayList<>();
        FeatureActivity.mExpiredCarList = new ArrayList<>();
        // No update prompt unless a test asks for one.
        SharedPrefs.getInstance().put(Constants.IS_CHECK_UPDATE, true);
    }

    @After
    public void tearDown() {
        // Stops the server even when a test has already stopped it.
        TestSupport.stopServer(server);
    }

    // ---- helpers ----

    private static Context ctx() {
        // Resources and the package manager both come from the Robolectric application, so strings
        // resolve in whichever language is active.
        return RuntimeEnvironment.getApplication();
    }

    private static String str(int id, Object... args) {
        return ctx().getString(id, args);
    }

    private static Activity launch() throws Exception {
        // Uses the launcher intent from the package manager rather than a fixed class, so the
        // start tests follow whatever the manifest marks as the entry screen.
        Intent intent = ctx().getPackageManager().getLaunchIntentForPackage(ctx().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Gives the button's handler 50 ms of looper time, because some handlers post their work
        // instead of running it at once.
        TestSupport.idleFor(50);
    }

    private boolean received(String prefix) {
        // Matches on a prefix of the logged request text, so the method, path and the start of the
        // query or body are enough.
        return TestSupport.count(server, prefix) > 0;
    }

    private static LoginActivity loginWith(String user, String pass, boolean remember) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(pass);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(remember);
        // Only clicks the button; callers wait for the result themselves, either through
        // TestSupport.next or idleUntil.
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    /** Opens the hub and waits until roles and companies are in. */
    private FeatureActivity hub() {
        FeatureActivity hub = start(FeatureActivity.class, new Intent());
        // Both conditions are needed because the selected company and the role request finish
        // independently. The extra 200 ms lets the grid and drawer apply what arrived.
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null && received("GET /User/GetRole"));
        TestSupport.idleFor(200);
        return hub;
    }

    private static int featureIndex(FeatureActivity hub, String className) {
        GridView grid = hub.findViewById(R.id.gvFeatures);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Feature cells are found by the class name each AppFeature carries, not by position,
            // so a change in grid order does not break the tests.
            if (className.equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                return i;
            }
        }
        // Fails the test when the hub does not list the feature at all.
        throw new AssertionError("no feature " + className);
    }

    private static void clickFeature(FeatureActivity hub, String className) {
        GridView grid = hub.findViewById(R.id.gvFeatures);
        // Builds a fresh cell with a null convertView and clicks it. This relies on the adapter
        // attaching the click listener to the view it returns.
        grid.getAdapter().getView(featureIndex(hub, className), null, grid).performClick();
    }

    // ---- start ----

    @Test
    public void launcherWithSavedValidTokenOpensHub() throws Exception {
        TestSupport.login("admin", "123456");
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        // Advances the main looper 600 ms of virtual time so that the splash screen's delayed work
        // runs and the token check finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(FeatureActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
        // The check must send the saved token that TestSupport.login stored in MyApp.token.
        assertTrue(received("GET /Auth/CheckToken?token=" + MyApp.token));
    }

    @Test
    public void launcherWithoutTokenOpensLogin() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
        // The splash closes itself, so Back from the log-in screen does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherWithServerDownOpensLogin() throws Exception {
        TestSupport.login("admin", "123456");
        // The token is valid, but stopping the server makes the token check fail, and the splash
        // then falls back to the log-in screen.
        server.stop();
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
    }

    // ---- log in ----

    @Test
    public void loginWithRightPasswordSavesTokenAndOpensHub() {
        LoginActivity login = loginWith("admin", "123456", false);
        assertEquals(FeatureActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        // The log shows the form body, so the user name and password are sent as form fields.
        assertTrue(received("POST /Auth/Login Username=admin&Pwd=123456"));
        // The token in memory and the stored token must be the same value, because the splash
        // check reads the stored one on the next start.
        assertEquals(MyApp.token, SharedPrefs.getInstance().get(LoginActivity.REF_TOKEN, String.class));
        assertFalse(MyApp.token.isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordShowsMessage() {
        LoginActivity login = loginWith("admin", "wrong", false);
        String failed = str(R.string.login_that_bai);
        // The failure is looked up as text anywhere in the window, since it may be shown inline or
        // in a dialog.
        TestSupport.idleUntil(() -> TestSupport.hasText(login.getWindow().getDecorView(), failed));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithServerDownShowsMessage() {
        server.stop();
        LoginActivity login = loginWith("admin", "123456", false);
        String failed = str(R.string.login_that_bai);
        String offline = str(R.string.ket_noi_mang);
        // With no server the screen may report either a failed log-in or a lost connection, and
        // both are accepted.
        TestSupport.idleUntil(() -> TestSupport.hasText(login.getWindow().getDecorView(), failed)
                || TestSupport.hasText(login.getWindow().getDecorView(), offline));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedLoginLogsInByItselfNextStart() {
        // The first log-in is completed with remember ticked; the second screen must then restore
        // the box and open the hub with no click.
        TestSupport.next(loginWith("admin", "123456", true));
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
        assertEquals(FeatureActivity.class.getName(), TestSupport.next(again).getComponent().getClassName());
    }

    @Test
    public void uncheckedRememberStaysUncheckedNextStart() {
        TestSupport.next(loginWith("admin", "123456", false));
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
        // With remember unticked the password field starts empty, and 300 ms with no started
        // activity shows that no automatic log-in took place.
        assertEquals("", ((EditText) again.findViewById(R.id.edt_pass)).getText().toString());
        TestSupport.idleFor(300);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---- language ----

    @Test
    public void flagSwitchesLanguageBetweenVietnameseAndEnglish() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Vietnamese is the starting language; each tap on the flag toggles between Vietnamese and
        // English.
        assertEquals("vi", LanguageUtils.getCurrentLanguage().getCode());
        login.findViewById(R.id.imgChangeLanguage).performClick();
        TestSupport.idleFor(100);
        assertEquals("en", LanguageUtils.getCurrentLanguage().getCode());
        LoginActivity english = start(LoginActivity.class, new Intent());
        // The language change only shows on screens created afterwards, so a new log-in screen is
        // built to read the English label.
        assertEquals("Log in", ((TextView) english.findViewById(R.id.bt_login)).getText().toString());
        english.findViewById(R.id.imgChangeLanguage).performClick();
        TestSupport.idleFor(100);
        // Tapping again toggles back, so later tests start in Vietnamese.
        assertEquals("vi", LanguageUtils.getCurrentLanguage().getCode());
    }

    // ---- system notice ----

    private Dialog noticeDialog(LoginActivity login) {
        // Waits for a dialog that has the don't-show-again box, which tells the notice apart from
        // any other dialog.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cbShowAgain) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noticeShowsUntilDontShowAgainIsTicked() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        Dialog notice = noticeDialog(login);
        assertTrue(notice.isShowing());
        assertTrue(received("GET /Auth/GetThongBao"));
        assertFalse(((TextView) notice.findViewById(R.id.tvcontent)).getText().toString().isEmpty());
        notice.findViewById(R.id.bt_close).performClick();
        assertFalse(notice.isShowing());
        // Closing without the tick stores -1, so the notice shows again on the next start.
        assertEquals(-1, (int) SharedPrefs.getInstance().get(BaseActivity.THONG_BAO, Integer.class));

        // Next start of the app: shown again; this time "don't show again" is ticked.
        BaseActivity.isDaXemThongBao = false;
        // Resets the static seen-flag and the dialog record, so the next wait cannot find the
        // dialog that was just closed.
        ShadowDialog.reset();
        Dialog again = noticeDialog(start(LoginActivity.class, new Intent()));
        ((CheckBox) again.findViewById(R.id.cbShowAgain)).setChecked(true);
        again.findViewById(R.id.bt_close).performClick();
        // With the tick, a positive value is stored instead of -1.
        assertTrue(SharedPrefs.getInstance().get(BaseActivity.THONG_BAO, Integer.class) > 0);

        BaseActivity.isDaXemThongBao = false;
        ShadowDialog.reset();
        start(LoginActivity.class, new Intent());
        // 500 ms is long enough for the notice request to finish. The latest dialog is either
        // absent or lacks the box, so the notice stayed hidden.
        TestSupport.idleFor(500);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.cbShowAgain) == null);
    }

    // ---- update prompt ----

    /** Opens the log-in screen while the store page gives {@code version}; returns the latest alert dialog. */
    private AlertDialog promptAtLogInWhenStoreHas(String version) throws Exception {
        // Restarts the stub server with a store version of the caller's choosing.
        server.stop();
        JsonObject data = TestSupport.shippedData();
        data.addProperty("StoreVersion", version);
        server = TestSupport.startServer(data);
        // Turning the check-update flag off makes the log-in screen ask the store page. Setting
        // the seen-flag keeps the notice from showing in front of the prompt.
        SharedPrefs.getInstance().put(Constants.IS_CHECK_UPDATE, false);
        BaseActivity.isDaXemThongBao = true;
        start(LoginActivity.class, new Intent());
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updatePromptWhenStoreHasNewerVersion() throws Exception {
        AlertDialog prompt = promptAtLogInWhenStoreHas("9.5");
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertEquals(str(R.string.update_title, "Garraren GPS"), shadowOf(prompt).getTitle().toString());
        // The negative button dismisses the prompt and sets the check flag back to true, so the
        // prompt is not shown again.
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertTrue(SharedPrefs.getInstance().get(Constants.IS_CHECK_UPDATE, Boolean.class));
    }

    @Test
    public void updatePromptComparesVersionNamesPartByPart() throws Exception {
        // A version with one more part than the installed one must still count as newer, which
        // shows that versions are compared part by part rather than as whole strings.
        AlertDialog prompt = promptAtLogInWhenStoreHas("1.0.1");
        assertEquals(str(R.string.update_title, "Garraren GPS"), shadowOf(prompt).getTitle().toString());
    }

    @Test
    public void noUpdatePromptWhenStoreHasSameVersion() {
        SharedPrefs.getInstance().put(Constants.IS_CHECK_UPDATE, false);
        BaseActivity.isDaXemThongBao = true;
        ShadowAlertDialog.reset();
        start(LoginActivity.class, new Intent());
        // The flag turning true marks the end of the check. Only after that does the absence of an
        // alert prove that no prompt was raised for an equal version.
        TestSupport.idleUntil(() -> SharedPrefs.getInstance().get(Constants.IS_CHECK_UPDATE, Boolean.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logInScreenIsNotHeldWhileTheStorePageIsSlow() throws Exception {
        SharedPrefs.getInstance().put(Constants.IS_CHECK_UPDATE, false);
        BaseActivity.isDaXemThongBao = true;
        // A server that takes the connection and never answers.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            // Points the app at the silent port through this system property, which the app reads
            // when it builds its server address.
            System.setProperty("adsungps.server", "http://127.0.0.1:" + silent.getLocalPort());
            long begun = System.currentTimeMillis();
            LoginActivity login = start(LoginActivity.class, new Intent());
            // The screen must finish setup within 5 s, so the store check cannot be running on the
            // main thread or blocking it.
            assertTrue(System.currentTimeMillis() - begun < 5000);
            assertTrue(login.findViewById(R.id.bt_login).isShown());
        }
    }

    // ---- feature hub ----

    @Test
    public void hubAllowsCameraOnlyWithCameraRoles() {
        TestSupport.login("admin", "123456");
        FeatureActivity admin = hub();
        GridView grid = admin.findViewById(R.id.gvFeatures);
        // The camera cell's index is taken from the admin hub and reused for user1's grid, so both
        // users are assumed to see the features in the same order.
        int camera = featureIndex(admin, "vn.garraren.app.adsungps.feature.stream.TabStreamActivity");
        assertTrue(((AppFeature) grid.getAdapter().getItem(camera)).isAllowUse());
        assertTrue(FeatureActivity.listRolend10.contains("camera-stream"));
        // The display name and the company name come from the stub data for this account and its
        // first company.
        assertEquals("Quản trị viên", FeatureActivity.navDisplayName.getText().toString());
        assertEquals("Công ty Vận tải Sao Mai", ((TextView) admin.findViewById(R.id.tvCompanySelected)).getText().toString());

        TestSupport.login("user1", "123456");
        // companySelected must be null again, because hub() waits for it to be set.
        FeatureActivity.companySelected = null;
        FeatureActivity user = hub();
        assertFalse(((AppFeature) ((GridView) user.findViewById(R.id.gvFeatures)).getAdapter().getItem(camera)).isAllowUse());
        // Drains every intent the hub started on its own, such as the expired list, so the later
        // null check only sees the camera click.
        while (shadowOf(user).getNextStartedActivity() != null) {
            // drop the automatic expired list
        }
        clickFeature(user, "vn.garraren.app.adsungps.feature.stream.TabStreamActivity");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        // For a user without a camera role, the click opens a refusal dialog that names the camera
        // feature instead of starting a screen.
        assertTrue(shadowOf(refused).getMessage().toString().contains(str(R.string.feature_camera)));
        assertNull(shadowOf(user).getNextStartedActivity());
    }

    @Test
    public void hubOpensChosenFeatureAndKeepsCompany() {
        TestSupport.login("admin", "123456");
        FeatureActivity hub = hub();
        // With nothing saved, the hub selects company 1 and stores it under COMPANY_SELECTED for
        // the next start.
        assertEquals(1, FeatureActivity.companySelected.getId());
        assertEquals(1, SharedPrefs.getInstance().get(FeatureActivity.COMPANY_SELECTED,
                vn.garraren.app.adsungps.network.model.CompanyInfo.class).getId());
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drop the automatic expired list
        }
        clickFeature(hub, DanhSachXeActivity.class.getName());
        assertEquals(DanhSachXeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubRestoresSavedCompany() {
        TestSupport.login("admin", "123456");
        vn.garraren.app.adsungps.network.model.CompanyInfo saved = new com.google.gson.Gson()
                .fromJson("{\"Id\":2,\"Name\":\"x\"}", vn.garraren.app.adsungps.network.model.CompanyInfo.class);
        SharedPrefs.getInstance().put(FeatureActivity.COMPANY_SELECTED, saved);
        hub();
        assertEquals(2, FeatureActivity.companySelected.getId());
        // The saved company with Id 2 is found at index 1 of the loaded list, so its position is
        // restored along with it.
        assertEquals(1, FeatureActivity.CompanyPosition);
    }

    @Test
    public void hubWithRefusedTokenShowsSessionEnded() {
        // The stub server refuses this token, so the hub's first requests come back unauthorised.
        MyApp.token = "not-a-token";
        FeatureActivity hub = start(FeatureActivity.class, new Intent());
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("hết phiên đăng nhập"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button restarts from the splash, which then sends the user back to log-in
        // because the token is rejected there too.
        assertEquals(SplashActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromDrawerOpensLogin() {
        TestSupport.login("admin", "123456");
        // Remember is set to true first, so the assertion below shows that logging out clears it.
        SharedPrefs.getInstance().put(LoginActivity.REMEMBER_LOGIN_STATUS, true);
        FeatureActivity hub = hub();
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drop the automatic expired list
        }
        NavigationView nav = hub.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPrefs.getInstance().get(LoginActivity.REMEMBER_LOGIN_STATUS, Boolean.class));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aboutFromDrawerShowsVersion() {
        TestSupport.login("admin", "123456");
        FeatureActivity hub = hub();
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        TestSupport.idleFor(50);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // Searches the about dialog's views for the app version text.
        assertTrue(TestSupport.hasText(about.getWindow().getDecorView(), "1.0"));
    }

    @Test
    public void hubTitleOptionAndNoticeUseRealtimeDatabase() {
        TestSupport.login("admin", "123456");
        FeatureActivity hub = hub();
        NavigationView nav = hub.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_title_option, 0);
        // The negative button in the title dialog sends 0 to the remote config value, and the test
        // waits until the server logs that PUT.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        TestSupport.idleUntil(() -> received("PUT /firebase/Config/isShowTitle.json 0"));

        nav.getMenu().performIdentifierAction(R.id.nav_notice, 0);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView content = notice.findViewById(R.id.tvcontent);
        // The notice content is filled in asynchronously, so the test waits for some text before
        // closing.
        TestSupport.idleUntil(() -> content.getText().length() > 0);
        notice.findViewById(R.id.bt_close).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void screensShowTheirOwnTitleInBothLanguages() {
        TestSupport.login("admin", "123456");
        hub();
        // A LinkedHashMap keeps the screens in insertion order, so a failure always points to the
        // same screen first.
        Map<Class<? extends AppCompatActivity>, Integer> titles = new LinkedHashMap<>();
        titles.put(UserActivity.class, R.string.feature_account);
        titles.put(ChangePassActivity.class, R.string.feature_change_pass);
        titles.put(DanhSachXeActivity.class, R.string.feature_vehicle_list);
        titles.put(DanhSachDeviceActivity.class, R.string.feature_device_table);
        titles.put(DeviceDetailActivity.class, R.string.device_detail_title);
        titles.put(DeviceDetailActivity2.class, R.string.device_detail_title);
        titles.put(WatchingCameraDeviceActivity.class, R.string.streamhost_wifi_camera_title);
        titles.put(BaoCaoTongHopActivity.class, R.string.feature_report_general);
        titles.put(BaoCaoDungDoActivity.class, R.string.feature_report_pause);
        titles.put(BaoCaoCuocXeActivity.class, R.string.feature_report_trip);
        titles.put(BaoCaoNhietDoActivity.class, R.string.feature_report_temperature);
        try {
            for (Language language : LanguageUtils.getLanguageData()) {
                LanguageUtils.changeLanguage(language);
                for (Map.Entry<Class<? extends AppCompatActivity>, Integer> e : titles.entrySet()) {
                    // Each screen is built after the language change, so its action-bar title must
                    // equal the string resolved in that language.
                    assertEquals(str(e.getValue()), start(e.getKey(), new Intent()).getSupportActionBar().getTitle().toString());
                }
            }
            // After the loop the last language in the list is still active, and this check expects
            // its English text.
            assertEquals("Temperature report", str(R.string.feature_report_temperature));
        } finally {
            // Restores the first listed language even if an assertion fails, so later tests do not
            // start in English.
            LanguageUtils.changeLanguage(LanguageUtils.getLanguageData().get(0));
        }
    }

    // ---- expired-fee vehicles ----

    @Test
    public void enteringHubOpensExpiredList() {
        TestSupport.login("admin", "123456");
        FeatureActivity hub = start(FeatureActivity.class, new Intent());
        // The expired list opens on entry without hub(), since the hub starts it as soon as its
        // data arrives.
        Intent intent = TestSupport.next(hub);
        assertEquals(ExpiredListActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("open_from_menu", false));
        // The hub asks for devices expiring within one day for company 1, and fills the static
        // list the expired screen reads.
        assertTrue(received("GET /device/GetByExpireDate?companyId=1&dayNumber=1"));
        assertFalse(FeatureActivity.mExpiredCarList.isEmpty());

        ExpiredListActivity list = start(ExpiredListActivity.class, intent);
        // The header count and the number of rows both come from the static list the hub filled.
        assertEquals(str(R.string.number_xe_het_han_phi, FeatureActivity.mExpiredCarList.size()),
                ((TextView) list.findViewById(R.id.tvExpiredCarNo)).getText().toString());
        ListView rows = list.findViewById(R.id.lvExpiredCarList);
        assertEquals(FeatureActivity.mExpiredCarList.size(), rows.getAdapter().getCount());
        assertTrue(TestSupport.hasText(rows, FeatureActivity.mExpiredCarList.get(0).getBs()));
    }

    @Test
    public void expiredListFromMenuFetchesList() {
        TestSupport.login("admin", "123456");
        FeatureActivity hub = hub();
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drop the automatic expired list
        }
        // Emptying the static list forces a screen opened from the menu to fetch the data itself.
        FeatureActivity.mExpiredCarList = new ArrayList<>();
        clickFeature(hub, ExpiredListActivity.class.getName());
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // open_from_menu is true only when opened from the grid, and that makes the screen do its
        // own loading.
        assertTrue(intent.getBooleanExtra("open_from_menu", false));
        ExpiredListActivity list = start(ExpiredListActivity.class, intent);
        ListView rows = list.findViewById(R.id.lvExpiredCarList);
        // Waits for rows because the list arrives by a request after setup.
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(((TextView) list.findViewById(R.id.tvExpiredCarNo)).getText().toString()
                .contains(String.valueOf(rows.getAdapter().getCount())));
    }

    // ---- change password ----

    private ChangePassActivity changePass(String oldPass, String newPass) {
        ChangePassActivity screen = start(ChangePassActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edt_oldpass)).setText(oldPass);
        ((EditText) screen.findViewById(R.id.edt_newpass)).setText(newPass);
        // Only submits the form; the confirmation dialog it opens must be answered by the caller.
        screen.findViewById(R.id.btn_changepass).performClick();
        return screen;
    }

    @Test
    public void changePasswordThenBackToLogin() {
        TestSupport.login("admin", "123456");
        ChangePassActivity screen = changePass("123456", "654321");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        // The result dialog is a different instance, so the test waits until the latest dialog is
        // no longer the confirmation.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Đổi mật khẩu thành công!", shadowOf(done).getMessage().toString());
        assertTrue(received("POST /User/ChangePass?password=654321"));
        // A successful change also replaces the remembered password, so a later automatic log-in
        // uses the new one.
        assertEquals("654321", SharedPrefs.getInstance().get(LoginActivity.REMEMBER_LOGIN_PASS, String.class));
        click(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password is the last step of the check, which confirms the
        // server took the change.
        TestSupport.login("admin", "654321");
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() {
        TestSupport.login("admin", "123456");
        changePass("", "654321");
        assertEquals(str(R.string.nhap_matkhauccu), ShadowToast.getTextOfLatestToast());
        changePass("123456", "");
        assertEquals(str(R.string.nhap_matkhaucmoi), ShadowToast.getTextOfLatestToast());
        changePass("999999", "654321");
        // A wrong old password is refused by a local check. No ChangePass request is sent for this
        // case or the two empty-field cases.
        assertEquals(str(R.string.saimkcu), ShadowToast.getTextOfLatestToast());
        assertFalse(received("POST /User/ChangePass"));
    }

    @Test
    public void changePasswordWithServerDownShowsServerError() {
        TestSupport.login("admin", "123456");
        changePass("123456", "654321");
        // Stopping the server after the form is sent but before the confirmation makes the change
        // request itself fail.
        server.stop();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        String error = str(R.string.error_server);
        TestSupport.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- account info ----

    @Test
    public void accountInfoUpdatesPhoneAndName() {
        TestSupport.login("admin", "123456");
        hub();
        UserActivity user = start(UserActivity.class, new Intent());
        assertEquals("Quản trị viên", ((TextView) user.findViewById(R.id.tvFullName)).getText().toString());
        // After hub() has run, the notice is hidden. Without it, as in the next test, the notice
        // is visible.
        assertEquals(View.GONE, user.findViewById(R.id.tvNotice).getVisibility());
        ((EditText) user.findViewById(R.id.edt_newPhone)).setText("0321234567");
        ((EditText) user.findViewById(R.id.edt_newDispName)).setText("Nguyễn Văn An");
        user.findViewById(R.id.btn_updatePhone).performClick();
        String ok = str(R.string.user_update_success);
        TestSupport.idleUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        // Matches the start of the JSON body, so the phone field is sent first.
        assertTrue(received("PUT /User/ChangeInfo {\"Phone\": \"0321234567\","));
        assertEquals("0321234567", SharedPrefs.getInstance().get(LoginActivity.REMEMBER_LOGIN_PHONE, String.class));
        // The name shown on screen updates from the new value once the toast appears.
        assertEquals("Nguyễn Văn An", ((TextView) user.findViewById(R.id.tvFullName)).getText().toString());
    }

    @Test
    public void accountInfoRefusesInvalidPhone() {
        TestSupport.login("admin", "123456");
        UserActivity user = start(UserActivity.class, new Intent());
        assertEquals(View.VISIBLE, user.findViewById(R.id.tvNotice).getVisibility());
        ((EditText) user.findViewById(R.id.edt_newPhone)).setText("0121234567");
        ((EditText) user.findViewById(R.id.edt_newDispName)).setText("An");
        user.findViewById(R.id.btn_updatePhone).performClick();
        // A phone number that fails the local format check gives a fixed toast and no ChangeInfo
        // request.
        assertEquals("Số điện thoại không hợp lệ. Vui lòng thử lại!", ShadowToast.getTextOfLatestToast());
        assertFalse(received("PUT /User/ChangeInfo"));
    }
}
