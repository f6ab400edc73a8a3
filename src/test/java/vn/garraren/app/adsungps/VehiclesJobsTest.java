/*
 * Robolectric tests that drive the app's vehicle screens against a local stub server and check
 * what they render and which screens they start. Each test logs in, opens a screen through the
 * feature hub or directly with the shared statics preset, and polls the main looper until data
 * arrives. Live-update tests post a status to the server's push endpoint, which relays it to
 * connections the app holds open, then wait for the screen to follow. setUp resets the statics
 * that screens share before logging in, and tearDown stops the server and restores the flags tests
 * change, so no test depends on another's leftovers.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.bando.BanDoActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachDeviceActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachXeActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DeviceDetailActivity;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.util.SharedPrefs;
import vn.garraren.stubserver.StubServer;

/** Vehicle list, device table, vehicle detail (live), live map with temperature alert, detail from the map. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesJobsTest {
    /**
     * Map position of the vehicle with serial GPS001, plate 51B-123.45 in these tests; map tests
     * tap here and check the vehicle has left after a live move.
     */
    private static final LatLng GPS001 = new LatLng(10.8506, 106.7719);
    /**
     * A fresh stub server per test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The server has to be up first, because the login at the end of setUp talks to it.
        server = TestSupport.startServer();
        // These statics live on between tests in the same JVM, so each is set back before a screen
        // reads it; clearing the selected company lets the hub choose one itself, which
        // openFromHub waits for.
        MyApp.token = "null";
        MyApp.isBienSo = true;
        BaseActivity.isDaXemThongBao = true;
        FeatureActivity.companySelected = null;
        FeatureActivity.mListCompany = null;
        FeatureActivity.mListGroup = null;
        FeatureActivity.carGroupSelected = null;
        FeatureActivity.CompanyPosition = 0;
        FeatureActivity.GroupPosition = 0;
        FeatureActivity.listRolend10 = new ArrayList<>();
        FeatureActivity.mExpiredCarList = new ArrayList<>();
        DanhSachXeActivity.mThongTinXeDuocChon = null;
        SharedPrefs.getInstance().put(Constants.IS_CHECK_UPDATE, true);
        // Login comes last, so the session it sets replaces the token placeholder assigned above.
        TestSupport.login("admin", "123456");
    }

    @After
    public void tearDown() {
        // Restores the plate-or-number flag the toggle test clears and the selected vehicle the
        // detail tests set.
        TestSupport.stopServer(server);
        MyApp.isBienSo = true;
        DanhSachXeActivity.mThongTinXeDuocChon = null;
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, so the returned screen is showing and its first
        // requests are already under way.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper, letting the clock run (frames, spinner selections), until done; fails after 10 s. */
    private static void waitFor(Callable<Boolean> done) {
        // The deadline is wall-clock time, because the shadow clock moves only as fast as this
        // loop idles it.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!Boolean.TRUE.equals(done.call())) {
                assertTrue("condition not reached within 10 s", System.currentTimeMillis() < end);
                // Advancing the looper clock runs posted and delayed work such as frames and
                // spinner callbacks; the real sleep gives the server and network threads time to
                // answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition ends the wait at once, wrapped; a timed-out
            // assertTrue throws AssertionError, which is not an Exception, so it passes this catch
            // unchanged.
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity activity, Class<?> cls) {
        // One-element array so the lambda can hand its result out; each poll pops one started
        // intent and drops it if it is for another screen, so only the first intent for cls is
        // kept.
        Intent[] holder = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                holder[0] = i;
            }
            return holder[0] != null;
        });
        return holder[0];
    }

    private boolean received(String prefix) {
        // True once the server has counted at least one request starting with prefix, such as "GET
        // /User/GetRole".
        return TestSupport.count(server, prefix) > 0;
    }

    /** The hub, the way the app shows it, with the chosen feature tapped; returns the screen it opens. */
    private <T extends Activity> T openFromHub(Class<T> cls) {
        // Opens the hub, waits until it has chosen a company and asked for the role, clicks the
        // grid entry whose feature class is cls, and starts cls from the intent the hub fired so
        // its extras carry over.
        FeatureActivity hub = start(FeatureActivity.class, new Intent());
        waitFor(() -> FeatureActivity.companySelected != null && received("GET /User/GetRole"));
        GridView grid = hub.findViewById(R.id.gvFeatures);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (cls.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                // The row is inflated fresh through the adapter rather than taken from the grid,
                // so the click works even before the grid lays rows out; it relies on the adapter
                // setting the click listener on the row view.
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        return start(cls, next(hub, cls));
    }

    /**
     * Depth-first, in layout order; a view that is INVISIBLE or GONE is skipped with its whole
     * subtree, so hidden texts never count.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    /**
     * Same visibility rule as collectTexts: returns the first visible TextView in layout order
     * whose text matches exactly, or null, including when the root itself is hidden.
     */
    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> rowTitles(ListView list) {
        List<String> out = new ArrayList<>();
        // Builds every row through the adapter, so all items are listed, not only those on screen;
        // each row must have an R.id.title TextView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A device's new status as its report reaches the server; waits until an open hub connection took it. */
    private void push(String json) {
        // Each attempt posts the JSON to the server named by the adsungps.server property and
        // reads back a count of open client connections; it retries until at least one took the
        // update, while an IO failure ends the wait through waitFor.
        waitFor(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("adsungps.server") + "/api/Device/PushStatus").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The "\\A" delimiter makes Scanner return the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JsonParser().parse(s.next()).getAsJsonObject().get("Clients").getAsInt() > 0;
            }
        });
    }

    private static GoogleMap map(BanDoActivity a) {
        // getMapAsync answers on the main looper, so the result appears only once waitFor idles
        // it.
        GoogleMap[] holder = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_ban_do)).getMapAsync(m -> holder[0] = m);
        waitFor(() -> holder[0] != null);
        return holder[0];
    }

    /** Pans the map to a place and taps there, as a user taps a vehicle; returns the map's visible texts. */
    private static List<String> tapAt(BanDoActivity a, GoogleMap map, LatLng where) {
        // Centres the camera on the point at zoom 14, converts it to pixels with the projection,
        // and sends a down and an up 50 ms apart at that pixel, which reads as a tap.
        View view = ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_ban_do)).getView();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(where, 14f));
        Point p = map.getProjection().toScreenLocation(where);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // 400 ms of looper time lets the info window open before the visible texts are gathered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return texts(view);
    }

    private static DialogFragment canhBao(BanDoActivity a) {
        // The temperature alert dialog fragment, found by its tag; null once it is dismissed and
        // removed.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("canh_bao_nhiet_do");
    }

    // ---- vehicle list ----

    @Test
    public void vehicleListShowsCompanyVehiclesFilteredByGroupAndText() {
        DanhSachXeActivity list = openFromHub(DanhSachXeActivity.class);
        ListView lv = list.findViewById(R.id.list_car);
        // The company has four vehicles; waiting on the count also waits for the adapter to be
        // set.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("51B-123.45", "51C-678.90", "51D-111.22", "51F-333.44"), rowTitles(lv));
        assertTrue(received("GET /api/Device/GetDeviceStatusByCompanyId?companyId=1"));
        TestSupport.idleFor(500); // the company spinner's own group load settles

        Spinner doi = list.findViewById(R.id.spChonDoi);
        // Position 0 of the group spinner is the all-groups entry, so position 2 is the second
        // real group.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_all), doi.getItemAtPosition(0));
        doi.setSelection(2); // Đội xe Nam
        // Picking that group narrows the four vehicles to two.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("51D-111.22", "51F-333.44"), rowTitles(lv));

        ((AutoCompleteTextView) list.findViewById(R.id.atTimxe)).setText("333");
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("51F-333.44"), rowTitles(lv));
    }

    @Test
    public void plateNumberToggleShowsVehicleNumbers() {
        DanhSachXeActivity list = openFromHub(DanhSachXeActivity.class);
        ListView lv = list.findViewById(R.id.list_car);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);

        // The button opens a choice between plate and vehicle number; choosing number closes the
        // dialog, clears MyApp.isBienSo, stores false under remember_bienso_sotai, and relabels
        // rows and the search hint.
        list.findViewById(R.id.fabChangeBS_ST).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rbSoTai).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(MyApp.isBienSo);
        assertFalse(SharedPrefs.getInstance().get("remember_bienso_sotai", Boolean.class));
        // The count is already four before the switch, so the wait keys on the first title
        // changing.
        waitFor(() -> lv.getAdapter().getCount() == 4 && "X01".equals(rowTitles(lv).get(0)));
        assertEquals(Arrays.asList("X01", "X02", "X03", "X04"), rowTitles(lv));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ds_xe_hint_nhap_so_tai),
                ((AutoCompleteTextView) list.findViewById(R.id.atTimxe)).getHint().toString());
    }

    // ---- device table ----

    private static int cellColor(View table, String text) {
        // The matching cell must be visible and carry a ColorDrawable background, or this throws.
        return ((ColorDrawable) findText(table, text).getBackground()).getColor();
    }

    @Test
    public void deviceTableColoursRowsByFeeEndAndSearches() throws Exception {
        DanhSachXeActivity list = openFromHub(DanhSachXeActivity.class);
        list.findViewById(R.id.fab).performClick();
        DanhSachDeviceActivity table = start(DanhSachDeviceActivity.class, next(list, DanhSachDeviceActivity.class));
        View t = table.findViewById(R.id.table);
        waitFor(() -> findText(t, "51F-333.44") != null);

        assertEquals(0xFFE53935, cellColor(t, "51D-111.22")); // fee ended 2026-12-10: red row
        assertEquals(0xFFFFFFFF, cellColor(t, "51B-123.45")); // 2027-06-30: more than 29 days left
        // This vehicle's colour depends on today, so it is computed: whole days left, truncated
        // toward zero, with below zero red, 1 to 29 yellow, and 0 or 30 and up white; for example
        // 15.7 days truncates to 15 and expects yellow.
        long days = (new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-10").getTime() - System.currentTimeMillis()) / 86_400_000L;
        int expected = days < 0 ? 0xFFE53935 : days > 0 && days < 30 ? 0xFFFFEB3B : 0xFFFFFFFF;
        assertEquals(expected, cellColor(t, "51F-333.44"));

        ((AutoCompleteTextView) table.findViewById(R.id.atTimxe)).setText("111");
        table.findViewById(R.id.btFindCar).performClick();
        waitFor(() -> findText(t, "51B-123.45") == null);
        assertNotNull(findText(t, "51D-111.22"));
    }

    // ---- vehicle detail, live ----

    /** Opens the vehicle list from the hub and taps its first row; returns the intent of the detail it opens. */
    private Intent firstRowDetail() {
        DanhSachXeActivity list = openFromHub(DanhSachXeActivity.class);
        ListView lv = list.findViewById(R.id.list_car);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        // Clicks the row's content area, which opens the detail for that vehicle.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_content_lv).performClick();
        return next(list, DeviceDetailActivity.class);
    }

    @Test
    public void rowOpensDetailWhichFollowsLiveStatus() {
        Intent intent = firstRowDetail();
        assertEquals("51B-123.45", intent.getStringExtra("bs_from_car_list"));

        DeviceDetailActivity detail = start(DeviceDetailActivity.class, intent);
        assertEquals("51B-123.45", text(detail, R.id.tvBSX));
        assertEquals("42.5 km/h", text(detail, R.id.tvVantoc));
        assertEquals("Nguyễn Văn An", text(detail, R.id.tvTaixe));

        // GPS001 is the first row's vehicle, so the open detail screen receives this push and
        // shows the new speed and driver.
        push("{\"Serial\":\"GPS001\",\"Speed\":61.5,\"NameDriver\":\"Phạm Văn Dũng\"}");
        waitFor(() -> "61.5 km/h".equals(text(detail, R.id.tvVantoc)));
        assertEquals("Phạm Văn Dũng", text(detail, R.id.tvTaixe));
    }

    @Test
    public void detailShowsPlaceholdersAndStoppedVehicleWithoutPauseTime() {
        // Started directly, the detail screen needs the statics the list would have set: a
        // selected company and a selected vehicle.
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":1,\"Name\":\"A\"}", CompanyInfo.class);
        // Empty driver name and no phone must show placeholders, and speed zero shows the
        // stop-time row although no pause value is given.
        DanhSachXeActivity.mThongTinXeDuocChon = new Gson().fromJson("{\"Bs\":\"51C-678.90\",\"Speed\":0,\"NameDriver\":\"\","
                + "\"Type\":\"XeTai\",\"TimeUpdate\":\"2026-12-17T09:00:00\",\"CreateTime\":\"2025-12-18T08:00:00\","
                + "\"EndTime\":\"2026-12-18T00:00:00\",\"KmCuoc\":0,\"KmNgay\":0,\"NhietDo\":250,"
                + "\"Location\":{\"Lat\":10.7626,\"Lng\":106.6602}}", DeviceStatus.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("bs_from_car_list", "51C-678.90");
        DeviceDetailActivity detail = start(DeviceDetailActivity.class, intent);

        assertEquals(detail.getString(R.string.str_not_log_in), text(detail, R.id.tvTaixe));
        assertEquals(detail.getString(R.string.str_null), text(detail, R.id.tvPhone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llo_ThoiDiemDung).getVisibility());
        assertEquals("null ", text(detail, R.id.tvThoiDiemDung));
    }

    private static DeviceStatus stoppedFor(String minutes) {
        // A stopped status for 51B-123.45 whose PauseValue is the given number of minutes, sent as
        // a string.
        return new Gson().fromJson("{\"Bs\":\"51B-123.45\",\"Speed\":0,\"TimeUpdate\":\"2026-12-17T09:00:00\","
                + "\"CreateTime\":\"2025-06-30T08:00:00\",\"EndTime\":\"2027-06-30T00:00:00\",\"KmCuoc\":0,\"KmNgay\":0,\"PauseValue\":\"" + minutes + "\","
                + "\"Location\":{\"Lat\":10.8506,\"Lng\":106.7719}}", DeviceStatus.class);
    }

    @Test
    public void detailShowsWholeHoursAndDaysOfPause() {
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":1,\"Name\":\"A\"}", CompanyInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("bs_from_car_list", "51B-123.45");
        DanhSachXeActivity.mThongTinXeDuocChon = stoppedFor("90");
        DeviceDetailActivity detail = start(DeviceDetailActivity.class, intent);
        String min = detail.getString(R.string.str_unit_min);
        // 90 minutes is shown as 1 h 30 min.
        assertEquals("1 h 30 " + min, text(detail, R.id.tvThoiGianDung));

        DanhSachXeActivity.mThongTinXeDuocChon = stoppedFor("2200");
        detail = start(DeviceDetailActivity.class, intent);
        // 2200 minutes: one day takes 1440, leaving 760, which is 12 h (720) and 40 min.
        assertEquals("1 " + detail.getString(R.string.str_unit_day) + " 12 h 40 " + min, text(detail, R.id.tvThoiGianDung));
    }

    @Test
    public void liveUpdateShowsWholeHoursOfPause() {
        DeviceDetailActivity detail = start(DeviceDetailActivity.class, firstRowDetail());

        // The speed drops from 42.5 to 0, so waiting on the speed text shows the push has landed
        // before the pause is checked.
        push("{\"Serial\":\"GPS001\",\"Speed\":0,\"PauseValue\":\"90\"}");
        waitFor(() -> "0.0 km/h".equals(text(detail, R.id.tvVantoc)));
        assertEquals("1 h 30 " + detail.getString(R.string.str_unit_min), text(detail, R.id.tvThoiGianDung));
    }

    @Test
    public void detailKeepsVehicleOverRotation() {
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":1,\"Name\":\"A\"}", CompanyInfo.class);
        DanhSachXeActivity.mThongTinXeDuocChon = stoppedFor("15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("bs_from_car_list", "51B-123.45");
        ActivityController<DeviceDetailActivity> detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
        // recreate destroys and rebuilds the screen as a rotation does; the plate must still be
        // shown afterwards.
        detail.recreate();
        assertEquals("51B-123.45", text(detail.get(), R.id.tvBSX));
    }

    // ---- live map ----

    @Test
    public void mapShowsVehiclesAndTemperatureAlertFedLive() {
        BanDoActivity ban = openFromHub(BanDoActivity.class);
        // Opening the map fetches statuses and raises the temperature alert as a dialog fragment;
        // both the fragment and its dialog must exist before its window is read.
        waitFor(() -> canhBao(ban) != null && canhBao(ban).getDialog() != null);
        View alert = canhBao(ban).getDialog().getWindow().getDecorView();
        waitFor(() -> findText(alert, "51D-111.22") != null);
        assertTrue(texts(alert).containsAll(Arrays.asList("1", "51D-111.22", ban.getString(R.string.str_note_nhiet_do_qua_cao), "12.0")));
        assertEquals(1, ((ListView) alert.findViewById(R.id.lvNhietDoList)).getAdapter().getCount());

        // A raw temperature of 135 for GPS003 must show in the alert as 13.5.
        push("{\"Serial\":\"GPS003\",\"NhietDo\":135}");
        waitFor(() -> findText(alert, "13.5") != null);
        // Closing dismisses the dialog and removes the fragment, so canhBao returns null.
        alert.findViewById(R.id.bt_close_cb_nhiet_do).performClick();
        waitFor(() -> canhBao(ban) == null);

        GoogleMap map = map(ban);
        // Tapping each vehicle's position opens its info window, showing its plate.
        assertTrue(tapAt(ban, map, GPS001).contains("51B-123.45"));
        assertTrue(tapAt(ban, map, new LatLng(10.7626, 106.6602)).contains("51C-678.90"));
    }

    @Test
    public void mapRecreatedWithTemperatureAlertShowsItAgain() {
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":1,\"Name\":\"A\"}", CompanyInfo.class);
        // Built directly with a company preset, skipping the hub.
        ActivityController<BanDoActivity> ban = Robolectric.buildActivity(BanDoActivity.class, new Intent()).setup();
        waitFor(() -> canhBao(ban.get()) != null && canhBao(ban.get()).getDialog() != null);
        // After recreate the fragment manager restores the alert; the wait needs its view and its
        // content back.
        ban.recreate();
        waitFor(() -> canhBao(ban.get()) != null && canhBao(ban.get()).getView() != null
                && findText(canhBao(ban.get()).getDialog().getWindow().getDecorView(), "51D-111.22") != null);
    }

    @Test
    public void mapFromListCentresVehicleMovesItLiveAndOpensDetail() {
        DanhSachXeActivity list = openFromHub(DanhSachXeActivity.class);
        ListView lv = list.findViewById(R.id.list_car);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        // The map button on the second row, vehicle 51C-678.90, opens the map flagged as coming
        // from the list.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.toMap).performClick();
        Intent intent = next(list, BanDoActivity.class);
        assertTrue(intent.getBooleanExtra("from_car_list", false));

        BanDoActivity ban = start(BanDoActivity.class, intent);
        View mapView = ((SupportMapFragment) ban.getSupportFragmentManager().findFragmentById(R.id.map_ban_do)).getView();
        waitFor(() -> findText(mapView, "51C-678.90") != null); // the chosen vehicle's info window is open
        GoogleMap map = map(ban);
        // The camera is centred on the chosen vehicle's latitude.
        assertEquals(10.7626, map.getCameraPosition().target.latitude, 1e-6);

        LatLng moved = new LatLng(10.8606, 106.7819);
        push("{\"Serial\":\"GPS001\",\"Location\":{\"Lat\":10.8606,\"Lng\":106.7819,\"Address\":\"Thủ Đức\"}}");
        // The marker moves asynchronously after the push, so the tap at the new position is
        // repeated until the plate appears.
        waitFor(() -> tapAt(ban, map, moved).contains("51B-123.45"));
        assertFalse(tapAt(ban, map, GPS001).contains("51B-123.45"));

        // Tapping again opens the info window, which is then clicked to open the detail.
        tapAt(ban, map, moved);
        View infoWindow = findText(mapView, "51B-123.45");
        // The plate text sits inside the info window; walking up the parents reaches the first
        // view with a click listener, which opens the detail.
        while (!infoWindow.hasOnClickListeners()) {
            infoWindow = (View) infoWindow.getParent();
        }
        infoWindow.performClick();
        Intent detail = next(ban, DeviceDetailActivity2.class);
        assertEquals("51B-123.45", detail.getStringExtra("bs_from_map"));
    }

    // ---- detail from the map ----

    /** Title and content of one row of the detail list. */
    private static List<String> detailRow(RecyclerView rv, int position) {
        // Scrolling first makes the RecyclerView bind the row, so its holder exists.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return Arrays.asList(((TextView) row.findViewById(R.id.tvtitledetail)).getText().toString(),
                ((TextView) row.findViewById(R.id.tvcontentdetail)).getText().toString());
    }

    @Test
    public void mapDetailShowsChosenVehicleOfSelectedCompany() {
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":1,\"Name\":\"A\"}", CompanyInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity2.class).putExtra("bs_from_map", "51B-123.45");
        DeviceDetailActivity2 detail = start(DeviceDetailActivity2.class, intent);
        RecyclerView rv = detail.findViewById(R.id.recycler_device_detail);
        waitFor(() -> rv.getAdapter() != null);
        // The screen loads the statuses of the company preset above, id 1, to find the chosen
        // plate.
        assertTrue(received("GET /api/Device/GetDeviceStatusByCompanyId?companyId=1"));

        assertEquals(Arrays.asList(detail.getString(R.string.table_bs), "51B-123.45"), detailRow(rv, 1));
        assertEquals(Arrays.asList(detail.getString(R.string.may), detail.getString(R.string.infowindow_machine_on)), detailRow(rv, 20));
        assertEquals(Arrays.asList(detail.getString(R.string.may_lanh), detail.getString(R.string.infowindow_machine_off)), detailRow(rv, 21));
    }

    // ---- error paths ----

    @Test
    public void listWithServerDownShowsLostConnection() {
        // Going through the hub first sets the company and session statics; the list is then
        // restarted on its own once the server is gone.
        openFromHub(DanhSachXeActivity.class).finish();
        server.stop();
        waitForLostConnection(start(DanhSachXeActivity.class, new Intent()));
    }

    @Test
    public void listWithServerErrorPageShowsLostConnection() throws Exception {
        openFromHub(DanhSachXeActivity.class).finish();
        // A second server that answers HTTP 500 with an HTML page; the list must treat that like a
        // lost connection.
        HttpServer errors = TestSupport.answering(500, "<html><body>Error</body></html>", new CountDownLatch(0), new ArrayList<>());
        try {
            waitForLostConnection(start(DanhSachXeActivity.class, new Intent()));
        } finally {
            // Stopped in finally so it is freed even when the wait fails.
            errors.stop(0);
        }
    }

    private static void waitForLostConnection(Activity screen) {
        // The latest dialog must be showing and contain the lost-connection text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.ket_noi_mang)) != null);
    }

    @Test
    public void listWithRefusedTokenAsksToLogInAgain() {
        openFromHub(DanhSachXeActivity.class).finish();
        // A token the server refuses: the list shows the expired-session dialog and never sets its
        // adapter.
        MyApp.token = "expired-token";
        DanhSachXeActivity list = start(DanhSachXeActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tài khoản của bạn đã hết phiên đăng nhập.") != null);
        assertNull(((ListView) list.findViewById(R.id.list_car)).getAdapter());
    }

    @Test
    public void mapOfCompanyWithoutVehiclesSaysNoData() {
        // user1 sees company 2, which has no vehicles, so the map reports no data with a toast.
        TestSupport.login("user1", "123456");
        FeatureActivity.companySelected = new Gson().fromJson("{\"Id\":2,\"Name\":\"B\"}", CompanyInfo.class);
        start(BanDoActivity.class, new Intent());
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.not_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
