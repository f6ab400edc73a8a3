/*
 * Drives the camera screens end to end under Robolectric against a local stub server. Each test
 * logs in, opens the hub and taps the camera feature. It then works the snapshot, video storage or
 * Wi-Fi camera screens through their views and dialogs. Checks read both what is shown and which
 * requests reached the stub, counted by method and path prefix. Some tests point the app's server
 * property at a server of the test's own through answering and restore it with back. The main
 * looper clock is advanced by hand so that timed polls and delays fire.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import vn.garraren.app.adsungps.dialog.BottomSheetPhotoFragment;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.LoginActivity;
import vn.garraren.app.adsungps.feature.stream.LoadedFragment;
import vn.garraren.app.adsungps.feature.stream.ObtaindFragment;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.feature.stream.VideoStorageFragment;
import vn.garraren.app.adsungps.feature.stream.WatchVideoDownload;
import vn.garraren.app.adsungps.feature.stream.WatchingCameraDeviceActivity;
import vn.garraren.app.adsungps.feature.stream.WebViewSuportAppWifiActivity;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.stubserver.StubServer;

/** Camera host, snapshots, video storage, Wi-Fi camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraHostJobsTest {
    /**
     * The stub the app talks to by default; the polling test replaces it with one started from
     * edited data.
     */
    private StubServer server;
    /**
     * Server address saved by answering, or by a test itself, and put back by back.
     */
    private String stub;
    /**
     * Copy-on-write because the test's own server adds entries from its threads while
     * asked(String) iterates; each loop sees a fixed snapshot.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Kept so that the orientation test can send a configuration change to the same host that
     * host() built.
     */
    private ActivityController<TabStreamActivity> hostController;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh stub and a logged-in session; tearDown stops the stub again.
        server = TestSupport.startServer();
        TestSupport.login("admin", "123456");
        // The app keeps this state in statics and a process-wide cache; each test starts as a fresh process would.
        Field cache = CacheMemory.class.getDeclaredField("mInstance");
        cache.setAccessible(true);
        // The field is static, so the target object is null; the next CacheMemory.getInstance call
        // then builds an instance with empty maps.
        cache.set(null, null);
        FeatureActivity.companySelected = null;
        FeatureActivity.mListCompany = null;
        FeatureActivity.listRolend10 = new ArrayList<>();
        TabStreamActivity.tabSelected = 0;
        FragmentLibVlc.dangghihinh = 0;
        PlayBackFragment.isRecord = true;
        TabStreamActivity.videoStorage = null;
        TabStreamActivity.mListCamera = new ArrayList<>();
        TabStreamActivity.mDeviceStatus = null;
        VideoStorageFragment.mDisplayVideo.clear();
        VideoStorageFragment.tabVideoStorage = 0;
        VideoStorageFragment.updateFlag = false;
        VideoStorageFragment.filter = false;
        VideoStorageFragment.checkCarNew = false;
        VideoStorageFragment.percent = 0;
        // The snapshot test lists this folder after saving. listFiles on a folder that does not
        // exist returns null, so the folder is made up front.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // ---- helpers ----

    private boolean received(String prefix) {
        return TestSupport.count(server, prefix) > 0;
    }

    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Looks only at the most recent dialog: an earlier dialog still showing behind it does not
        // count, and no dialog at all gives false.
        return d != null && d.isShowing() && TestSupport.hasText(d.getWindow().getDecorView(), text);
    }

    /** The hub as a user opens it: roles and companies in; {@code beforeOpen} runs before the camera feature is tapped. */
    private TabStreamActivity host(Runnable beforeOpen) {
        FeatureActivity hub = Robolectric.buildActivity(FeatureActivity.class, new Intent()).setup().get();
        // Both the selected company and the role request are needed before the feature grid
        // reflects the user's rights; the extra 200 ms lets the remaining replies land.
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null && received("GET /User/GetRole"));
        TestSupport.idleFor(200);
        // Each getNextStartedActivity call removes one queued intent, so the loop ends with the
        // queue empty and TestSupport.next below sees the intent from the camera tap.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drop what the hub opened by itself (the expired list)
        }
        // Runs after the hub has loaded but before the tap, so a change made here, such as the
        // token in the expired-session test, is what the camera host's own requests carry.
        beforeOpen.run();
        GridView grid = hub.findViewById(R.id.gvFeatures);
        // The loop does not stop at the first match, so every grid item whose feature class is the
        // camera host gets a click; getView builds a fresh item view for each click.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (TabStreamActivity.class.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        Intent intent = TestSupport.next(hub);
        assertEquals(TabStreamActivity.class.getName(), intent.getComponent().getClassName());
        hostController = Robolectric.buildActivity(TabStreamActivity.class, intent).setup();
        return hostController.get();
    }

    private TabStreamActivity host() {
        TabStreamActivity host = host(() -> { });
        // Most tests need the vehicle statuses, so this form waits until the status list has at
        // least one entry; the expired-session test uses the other form because no statuses arrive
        // there.
        TestSupport.idleUntil(() -> TabStreamActivity.mDeviceStatus != null && !TabStreamActivity.mDeviceStatus.isEmpty());
        return host;
    }

    /** Opens the video storage tab and waits for its vehicle; returns the tab's view. */
    private static View videoStorage(TabStreamActivity host) {
        host.findViewById(R.id.tabbottom).findViewById(R.id.videoStorage).performClick();
        // The 600 ms move of the main clock lets the fragment switch and its delayed first loads
        // run before the wait on the selected vehicle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idleUntil(() -> TabStreamActivity.videoStorage != null);
        return tab(host).getView();
    }

    /**
     * Points the app at a server of the test's own that answers every request with {@code body} once {@code go} is
     * open and notes each request's path and query (see {@link #asked}); {@link #back} points it at the stub again.
     */
    private HttpServer answering(String body, CountDownLatch go) throws IOException {
        stub = System.getProperty("adsungps.server");
        // The saved address must be read before TestSupport.answering points the property
        // elsewhere, or back would restore the test's own server.
        return TestSupport.answering(200, body, go, asked);
    }

    private void back(HttpServer front) {
        // Call only after answering (or after setting stub by hand): System.setProperty throws
        // NullPointerException when stub is still null.
        System.setProperty("adsungps.server", stub);
        front.stop(0);
    }

    /** How many requests the test's own server has received whose path and query contain {@code part}. */
    private int asked(String part) {
        // Counts by substring over the whole path and query. For example,
        // "getListPlayback?device=GPS001" matches GPS001 requests only, while "getListPlayback"
        // matches every vehicle's.
        int n = 0;
        for (String a : asked) {
            if (a.contains(part)) {
                n++;
            }
        }
        return n;
    }

    private static Fragment tab(TabStreamActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.frameok);
    }

    private static void pickDate(View label, int year, int month, int day) {
        label.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 11 picks December, which the request and
        // label checks in the tests below show as 12.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(View label, int hour, int minute) {
        label.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are on the 24-hour clock, so 7 and 30 give 07:30.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A real down and up pair, 40 ms apart at the same point, reaches the view's touch
        // handling; performClick would bypass it.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 20, 0));
        // Idling lets any tap detection that the view posts to the main looper run before the test
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- camera host ----

    @Test
    public void hostOpensAllowedTabsAndSaysWhenRoleIsMissing() {
        TabStreamActivity host = host();
        // the first tab's loads end first: each shows its loading dialog, which would stand over the one checked below
        TestSupport.idleUntil(() -> received("GET /api/LogManager/CameraLogBySerialV2"));
        assertTrue(received("GET /api/Device/GetDeviceStatusByCompanyId?companyId=1"));
        assertEquals("1-Công ty Vận tải Sao Mai", ((TextView) host.findViewById(R.id.btncompanytab)).getText().toString());
        assertTrue(tab(host) instanceof FragmentOne);
        View nav = host.findViewById(R.id.tabbottom);

        nav.findViewById(R.id.videoStorage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(host) instanceof VideoStorageFragment);
        // 4 is the index the host records for the video storage tab.
        assertEquals(4, TabStreamActivity.tabSelected);

        // Without the camera-stream role the home tab must refuse: the host shows a dialog about
        // images and keeps the video storage tab and index.
        FeatureActivity.listRolend10.remove("camera-stream");
        nav.findViewById(R.id.home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogSays("Hình ảnh"));
        assertTrue(tab(host) instanceof VideoStorageFragment);
        assertEquals(4, TabStreamActivity.tabSelected);
    }

    @Test
    public void companyPickerSwitchesCompanyAndReloadsTab() {
        TabStreamActivity host = host();
        TestSupport.idleUntil(() -> received("GET /api/Device/GetByCompanyIdForMenuImg?idCompany=1"));
        host.findViewById(R.id.btncompanytab).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lvOption);
        ((EditText) picker.findViewById(R.id.edtSearch)).setText("Taxi");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 of the filtered list, so the click picks the Taxi company, whose id 2 is
        // checked next.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, FeatureActivity.companySelected.getId());
        assertEquals("2-Công ty Taxi Hòa Bình", ((TextView) host.findViewById(R.id.btncompanytab)).getText().toString());
        // The tab reload is confirmed in two ways: the request for company 2's vehicles and the
        // first vehicle plate shown for that company.
        TestSupport.idleUntil(() -> received("GET /api/Device/GetByCompanyIdForMenuImg?idCompany=2")
                && ((TextView) tab(host).getView().findViewById(R.id.txtbiensoxeduc)).getText().toString().equals("30A-555.66"));
        assertTrue(received("GET /api/Device/GetDeviceStatusByCompanyId?companyId=2"));
    }

    @Test
    public void hostWithRefusedTokenSaysSessionEnded() {
        // The token is changed before the camera tap, so the host's first requests carry a token
        // that the stub refuses.
        host(() -> MyApp.token = "TOKEN-EXPIRED");
        TestSupport.idleUntil(() -> dialogSays("hết phiên đăng nhập"));
    }

    @Test
    public void liveStatusPushReachesTheVehicleList() throws Exception {
        host();
        TestSupport.idleFor(300);
        // The push goes to the stub's own endpoint, so the stub passes the new status on to the
        // app as a live update rather than the app asking for it.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("adsungps.server") + "/api/Device/PushStatus").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"Serial\":\"GPS001\",\"TimeUpdate\":\"2026-12-17T10:15:00\",\"Speed\":0}"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        TestSupport.idleUntil(() -> {
            for (vn.garraren.app.adsungps.network.model.DeviceStatus d : TabStreamActivity.mDeviceStatus) {
                // The push names the device by serial GPS001 but the check looks for plate
                // 51B-123.45, the plate that the snapshot tests show for that serial.
                if ("51B-123.45".equals(d.getBs()) && "2026-12-17T10:15:00".equals(d.getTimeUpdate())) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---- snapshots ----

    @Test
    public void cameraScreenTurnedToLandscapeKeepsItsTabs() {
        // Full screen turns the screen to landscape; the turn changes orientation and screen size.
        TabStreamActivity host = host();
        RuntimeEnvironment.setQualifiers("+land");
        Resources turned = RuntimeEnvironment.getApplication().getResources();
        // Both flags are passed because turning the screen changes orientation and size at once.
        hostController.configurationChange(turned.getConfiguration(), turned.getDisplayMetrics(),
                ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE);
        // The controller recreates an activity for changes it does not handle itself, so the same
        // instance means the host absorbed the turn and its current tab stayed.
        assertSame(host, hostController.get());
        assertTrue(tab(host) instanceof FragmentOne);
    }

    @Test
    public void snapshotsOfVehicleInWindowFilteredFullScreenAndSaved() {
        TabStreamActivity host = host();
        FragmentOne one = (FragmentOne) tab(host);
        View root = one.getView();
        TextView count = root.findViewById(R.id.txttongsohinhduc);
        TestSupport.idleUntil(() -> received("GET /api/LogManager/CameraLogBySerialV2"));
        assertEquals("51B-123.45", ((TextView) root.findViewById(R.id.txtbiensoxeduc)).getText().toString());

        pickDate(root.findViewById(R.id.tvbegindate), 2026, 11, 17);
        pickDate(root.findViewById(R.id.tvenddate), 2026, 11, 17);
        // Clearing the label first keeps the wait below from passing on the count left by the
        // tab's initial load.
        count.setText("");
        root.findViewById(R.id.btntaihinh).performClick();
        TestSupport.idleUntil(() -> count.getText().toString().equals("Tất cả (8)"));
        // The begin time in the query is percent-encoded, with %3A for each colon, and starts at
        // midnight of the chosen day.
        assertTrue(received("GET /api/LogManager/CameraLogBySerialV2?companyId=1&serial=GPS001&beginTime=2026-12-17T00%3A00%3A00"));
        RecyclerView strip = root.findViewById(R.id.imageRecyclerView);
        // Eight snapshots for the whole window, across all cameras, before any filter.
        assertEquals(8, strip.getAdapter().getItemCount());
        // each thumbnail of the strip shows its picture from the server
        // (the clock moves on: frames lay out and bind the strip, Picasso hands back its loads in timed batches)
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return strip.getChildCount() > 0 && ((ImageView) strip.getChildAt(0)
                    .findViewById(R.id.camera_item_image)).getDrawable() instanceof BitmapDrawable;
        });
        assertTrue(received("GET /api/Image/GetImageTaiXe?companyId=1&url=GPS001/20261217/"));
        TextView time = root.findViewById(R.id.txtThoiGian);
        // The shown time comes from the selected frame; the next button moves 5 s later to the
        // following frame in the strip.
        assertEquals("17/12/2026 07:00:05", time.getText().toString());
        root.findViewById(R.id.imgnextrecycler).performClick();
        assertEquals("17/12/2026 07:00:10", time.getText().toString());

        // filter: the count label opens the camera menu
        count.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        // The menu is searched by title prefix because titles carry a count after the camera name.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().startsWith("Camera 2")) {
                menu.performItemClick(null, i, 0);
            }
        }
        TestSupport.idleUntil(() -> count.getText().toString().equals("Camera 2 (4)"));
        // Four of the eight snapshots belong to camera 2, and the selected frame's time stays as
        // it was before the filter.
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("17/12/2026 07:00:10", time.getText().toString());

        // full screen: a tap on the image
        tap(root.findViewById(R.id.camera_selected_image));
        assertEquals(View.VISIBLE, root.findViewById(R.id.lloPopUp).getVisibility());
        // Full screen hides both the bottom tab bar and the host's toolbar, and the popup repeats
        // the plate.
        assertEquals(View.GONE, host.findViewById(R.id.tabbottom).getVisibility());
        assertEquals(View.GONE, TabStreamActivity.toolbar.getVisibility());
        assertEquals("51B-123.45", ((TextView) root.findViewById(R.id.txtBienSoXePopUp)).getText().toString());

        // save
        TestSupport.idleUntil(() -> ((ImageView) root.findViewById(R.id.camera_image_popup)).getDrawable()
                instanceof BitmapDrawable);
        root.findViewById(R.id.imgthreedot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom sheet is found by the tag "TAG" in the fragment's child manager, where the
        // three-dot button adds it.
        BottomSheetPhotoFragment sheet = (BottomSheetPhotoFragment) one.getChildFragmentManager().findFragmentByTag("TAG");
        sheet.getView().findViewById(R.id.llSave).performClick();
        assertEquals("Hình được lưu tại bộ nhớ trong DCIM/Camera", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // The folder was made in setUp; at least one non-empty file shows that the popup's bitmap
        // was written.
        assertTrue(saved.length > 0 && saved[0].length() > 0);

        root.findViewById(R.id.imgbtExitPopUp).performClick();
        // Leaving full screen shows the main layout and the tab bar again.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lloMain7).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tabbottom).getVisibility());
    }

    @Test
    public void vehiclePickerShowsStatusAndLoadsTheChosenVehicle() {
        TabStreamActivity host = host();
        View root = tab(host).getView();
        TestSupport.idleUntil(() -> received("GET /api/LogManager/CameraLogBySerialV2?companyId=1&serial=GPS001"));
        host.findViewById(R.id.imgTabcar).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.lvOption);
        // The stub has two vehicles for company 1, and the item at index 1 is GPS002 under plate
        // 51C-678.90, shown with the status string for an engine that is off.
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("51C-678.90", ((TextView) second.findViewById(R.id.txtdv)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.filter_xe_tat_may),
                ((TextView) second.findViewById(R.id.txttrangthai)).getText().toString());
        second.performClick();
        // Choosing a vehicle asks for its snapshots by serial, updates the tab's plate and closes
        // the picker.
        TestSupport.idleUntil(() -> received("GET /api/LogManager/CameraLogBySerialV2?companyId=1&serial=GPS002"));
        assertEquals("51C-678.90", ((TextView) root.findViewById(R.id.txtbiensoxeduc)).getText().toString());
        assertTrue(!picker.isShowing());
    }

    @Test
    public void snapshotWindowRules() {
        TabStreamActivity host = host();
        View root = tab(host).getView();
        TestSupport.idleUntil(() -> received("GET /api/LogManager/CameraLogBySerialV2"));
        // more than 24 h
        pickDate(root.findViewById(R.id.tvbegindate), 2026, 11, 15);
        pickDate(root.findViewById(R.id.tvenddate), 2026, 11, 17);
        root.findViewById(R.id.btntaihinh).performClick();
        // Three days exceed the limit on a snapshot window, so no request goes out and a dialog
        // explains the limit instead.
        assertTrue(dialogSays(RuntimeEnvironment.getApplication().getString(R.string.only_view_hanh_trinh_hinhanh)));
        // a day without images
        pickDate(root.findViewById(R.id.tvbegindate), 2026, 11, 14);
        // The stub has no snapshots for this day, so the tab shows the error area and a reload
        // button with the plate in the message.
        pickDate(root.findViewById(R.id.tvenddate), 2026, 11, 14);
        root.findViewById(R.id.btntaihinh).performClick();
        TextView notice = root.findViewById(R.id.tvshowthongbao);
        TestSupport.idleUntil(() -> notice.getText().toString().startsWith("Không có hình ảnh từ xe 51B-123.45"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llerror).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnreload).getVisibility());
        // half an hour is a valid window
        pickDate(root.findViewById(R.id.tvenddate), 2026, 11, 17);
        pickDate(root.findViewById(R.id.tvbegindate), 2026, 11, 17);
        pickTime(root.findViewById(R.id.tvbegintime), 7, 0);
        pickTime(root.findViewById(R.id.tvendtime), 7, 30);
        // The count is taken just before the load, so the wait below passes only on a new request
        // for the half-hour window.
        int before = TestSupport.count(server, "GET /api/LogManager/CameraLogBySerialV2");
        root.findViewById(R.id.btntaihinh).performClick();
        assertFalse(dialogSays(RuntimeEnvironment.getApplication().getString(R.string.chon_lai_moc_thoi_gian)));
        TestSupport.idleUntil(() -> TestSupport.count(server, "GET /api/LogManager/CameraLogBySerialV2") > before);
    }

    // ---- video storage ----

    @Test
    public void videoStorageAsksForUploadAndListsWhatIsLoaded() {
        TabStreamActivity host = host();
        host.findViewById(R.id.tabbottom).findViewById(R.id.videoStorage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = tab(host).getView();
        TestSupport.idleUntil(() -> TabStreamActivity.videoStorage != null);
        // The tab fills in the first vehicle's plate as soon as the vehicle is known.
        assertEquals("51B-123.45", ((TextView) root.findViewById(R.id.tvBienSoShow)).getText().toString());
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 17);
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TextView all = root.findViewById(R.id.radHienCo);
        TestSupport.idleUntil(() -> all.getText().toString().equals("Tất cả (4)"));
        // The playback list is asked for by device serial and by date in year-month-day form.
        assertTrue(received("GET /api/stream/getListPlayback?device=GPS001&time=2026-12-17"));
        // Of the four videos, one is already on the server.
        assertEquals("Đã có (1)", ((TextView) root.findViewById(R.id.radDaTai)).getText().toString());

        Fragment sub = tab(host).getChildFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(sub instanceof ObtaindFragment);
        GridView grid = sub.getView().findViewById(R.id.gvOntaind);
        // getView with a null convert view builds a fresh item from the adapter's current data, so
        // repeated calls later see updated statuses.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("07:00:00", ((TextView) first.findViewById(R.id.tvDateTime)).getText().toString());
        // Index 0 has no status line because the video is not yet on the server; index 1 shows
        // that it is uploaded.
        assertEquals(View.GONE, first.findViewById(R.id.tvStatus).getVisibility());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("Đã tải lên", ((TextView) second.findViewById(R.id.tvStatus)).getText().toString());

        // ask the device to upload the 07:00 video
        first.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> TestSupport.hasText(host.getWindow().getDecorView(), "Đang tải video lên"));
        // Camera 0 is the first camera, and the 60 s duration covers one list item.
        assertTrue(received("GET /api/video/uploadFileToServerRequest?device=GPS001&camera=0&beginTime=1797465600&duration=60"));
        // the status checks (200 ms after a tab opens, then every 10 s): uploading, then done
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TestSupport.idleUntil(() -> "(50%) Đang tải...".equals(((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.tvStatus)).getText().toString()));
        // Halfway through the upload the item reports 50 % and the uploading tab counts one video.
        assertEquals("Đang tải (1)", ((TextView) root.findViewById(R.id.radDangTai)).getText().toString());

        // the uploading tab follows it to the end
        root.findViewById(R.id.radDangTai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loading = tab(host).getChildFragmentManager().findFragmentById(R.id.frame_container);
        GridView loadingGrid = loading.getView().findViewById(R.id.gvLoading);
        assertEquals(1, loadingGrid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The uploading tab empties once the status check reports the upload as finished.
        TestSupport.idleUntil(() -> loadingGrid.getAdapter().getCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The loaded count reaches two only after a further 2 s, so the clock is moved on before
        // the wait.
        TestSupport.idleUntil(() -> ((TextView) root.findViewById(R.id.radDaTai)).getText().toString().equals("Đã có (2)"));
        assertTrue(VideoStorageFragment.mDisplayVideo.get(0).isLoaded());

        // the loaded tab lists both and plays one
        root.findViewById(R.id.radDaTai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loaded = tab(host).getChildFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(loaded instanceof LoadedFragment);
        GridView loadedGrid = loaded.getView().findViewById(R.id.gvLoaded);
        assertEquals(2, loadedGrid.getAdapter().getCount());
        loadedGrid.getAdapter().getView(0, null, loadedGrid).performClick();
        Intent watch = shadowOf(host).getNextStartedActivity();
        assertEquals(WatchVideoDownload.class.getName(), watch.getComponent().getClassName());
        // The player gets the file's address on the server and a title made of camera and start
        // time.
        assertTrue(watch.getStringExtra("Url").endsWith("/videos/GPS001_0_1797465600.mp4"));
        assertEquals("CAM 1 - 07:00:00", watch.getStringExtra("Title"));
        WatchVideoDownload player = Robolectric.buildActivity(WatchVideoDownload.class, watch).setup().get();
        // The same title reaches the player's action bar.
        assertEquals("CAM 1 - 07:00:00", player.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void videoStorageDayWithoutRecordingsSaysSo() {
        TabStreamActivity host = host();
        host.findViewById(R.id.tabbottom).findViewById(R.id.videoStorage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = tab(host).getView();
        TestSupport.idleUntil(() -> TabStreamActivity.videoStorage != null);
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 14);
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TextView error = root.findViewById(R.id.tvErrorNotify);
        // The stub has no playback for this day, so the error text shows and the loading view is
        // hidden.
        TestSupport.idleUntil(() -> error.getText().toString().contains("Không có dữ liệu trong ngày"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llerror).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void videoStorageCameraWhoseLogsComeWithoutListStillListsItsVideos() throws Exception {
        View root = videoStorage(host());
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 17);
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TextView all = root.findViewById(R.id.radHienCo);
        TestSupport.idleUntil(() -> all.getText().toString().equals("Tất cả (4)"));
        // camera 2: its video logs answer successfully, without a list
        HttpServer front = answering("{\"status\":1,\"description\":\"OK\"}", new CountDownLatch(0));
        ((Spinner) root.findViewById(R.id.spCamera)).setSelection(1);
        // With no list from the logs, camera 2 still shows its two videos from the playback list.
        TestSupport.idleUntil(() -> all.getText().toString().equals("Tất cả (2)"));
        back(front);
        assertTrue(asked("/api/video/getListVideoLogs?device=GPS001&camera=1") > 0);
        // The loaded label drops its count when the logs bring no list.
        assertEquals("Đã có", ((TextView) root.findViewById(R.id.radDaTai)).getText().toString());
    }

    @Test
    public void videoStorageWithoutVehicleLoadsNothing() throws Exception {
        TabStreamActivity host = host();
        // the camera list comes back empty, so no vehicle is selected
        HttpServer front = answering("{\"Data\":[]}", new CountDownLatch(0));
        host.findViewById(R.id.tabbottom).findViewById(R.id.videoStorage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.idleUntil(() -> asked("GetCameraByGroupId") > 0);
        TestSupport.idleFor(200);
        tab(host).getView().findViewById(R.id.btnTaiDuLieu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // asked keeps every request the test's server received, so the count below is still valid
        // after that server has stopped.
        back(front);
        assertEquals(0, asked("getListPlayback"));
    }

    @Test
    public void videoStorageCameraWithoutIntervalsListsNoVideos() {
        View root = videoStorage(host());
        // on 16 December only the first camera recorded
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 16);
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TextView all = root.findViewById(R.id.radHienCo);
        TestSupport.idleUntil(() -> all.getText().toString().equals("Tất cả (1)"));
        ((Spinner) root.findViewById(R.id.spCamera)).setSelection(1);
        TestSupport.idleUntil(() -> received("GET /api/video/getListVideoLogs?device=GPS001&camera=1"));
        TestSupport.idleFor(300);
        assertEquals("Tất cả", all.getText().toString());
    }

    @Test
    public void videoStorageListFailingWithoutMessageSaysConnectionIsLost() throws Exception {
        TabStreamActivity host = host();
        View root = videoStorage(host);
        stub = System.getProperty("adsungps.server");
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Headers with no body (-1) and a gzip encoding make the client fail while reading the
        // body.
        front.createContext("/", ex -> {
            // a gzip answer cut off before its header: the failure comes without a message
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        front.start();
        // The test's server is set by hand instead of through answering, which is why stub is
        // saved above for back.
        System.setProperty("adsungps.server", "http://127.0.0.1:" + front.getAddress().getPort());
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TestSupport.idleUntil(() -> dialogSays(host.getString(R.string.ket_noi_mang)));
        back(front);
    }

    @Test
    public void videoStoragePollingFollowsTheChosenVehicleAndEndsWithTheScreen() throws Exception {
        // GPS002 with a service pack that has minutes, so that video storage offers both vehicles
        JsonObject data = TestSupport.shippedData();
        for (JsonElement e : data.getAsJsonArray("Cameras")) {
            if ("GPS002".equals(e.getAsJsonObject().get("Serial").getAsString())) {
                // A non-zero data amount on GPS002's service pack makes it a vehicle that video
                // storage offers.
                e.getAsJsonObject().getAsJsonObject("ServicePack").addProperty("Data", 18000);
            }
        }
        TestSupport.stopServer(server);
        // Login runs again because the new stub does not know the session that setUp opened on the
        // old one.
        server = TestSupport.startServer(data);
        TestSupport.login("admin", "123456");
        TabStreamActivity host = host();
        View root = videoStorage(host);
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 17);
        // the vehicle button ignores taps within 1 s of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the device has not answered yet (status 2): the list is asked again every 3 s
        HttpServer front = answering("{\"status\":2,\"description\":\"Đang chờ thiết bị\"}", new CountDownLatch(0));
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TestSupport.idleUntil(() -> asked("getListPlayback?device=GPS001") == 1);
        TestSupport.idleFor(200);
        // the user picks GPS002 while GPS001 is still being asked; only GPS002 is asked from then on
        host.findViewById(R.id.imgTabcar).performClick();
        RecyclerView cars = ShadowDialog.getLatestDialog().findViewById(R.id.lvOption);
        RecyclerView.ViewHolder second = cars.getAdapter().createViewHolder(cars, 0);
        // The picker's list has not laid out its items, so the holder for index 1 is built and
        // bound directly.
        cars.getAdapter().bindViewHolder(second, 1);
        second.itemView.performClick();
        TestSupport.idleUntil(() -> asked("getListPlayback?device=GPS002") > 0);
        TestSupport.idleFor(200);
        // 3.5 s passes the 3 s repeat, so a second GPS002 request is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TestSupport.idleUntil(() -> asked("getListPlayback?device=GPS002") > 1);
        TestSupport.idleFor(200);
        // Still one GPS001 request: the earlier vehicle's repeat stopped when the user switched.
        assertEquals(1, asked("getListPlayback?device=GPS001"));

        // leaving the screen ends the polling
        back(front);
        host.findViewById(R.id.tabbottom).findViewById(R.id.home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TestSupport.idleFor(300);
        assertFalse(received("GET /api/stream/getListPlayback"));
    }

    @Test
    public void loadedTabLeftWhileUploadEndsDoesNotTouchTheGoneTab() throws Exception {
        TabStreamActivity host = host();
        View root = videoStorage(host);
        pickDate(root.findViewById(R.id.tvDate), 2026, 11, 17);
        root.findViewById(R.id.btnTaiDuLieu).performClick();
        TextView all = root.findViewById(R.id.radHienCo);
        TestSupport.idleUntil(() -> all.getText().toString().equals("Tất cả (4)"));
        GridView grid = tab(host).getChildFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.gvOntaind);
        grid.getAdapter().getView(0, null, grid).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The flag is up while an upload is in progress, which makes the loaded tab check the
        // upload status.
        TestSupport.idleUntil(() -> VideoStorageFragment.updateFlag);
        int logs = TestSupport.count(server, "GET /api/video/getListVideoLogs");
        root.findViewById(R.id.radDaTai).performClick();
        // Opening the loaded tab asks for the video logs again; the earlier count shows the new
        // request.
        TestSupport.idleUntil(() -> TestSupport.count(server, "GET /api/video/getListVideoLogs") > logs);

        // the loaded tab's status check is answered only after the user has gone to another tab
        CountDownLatch left = new CountDownLatch(1);
        // The latch is closed, so the test's server holds its reply to the status check until the
        // user has left the tab.
        HttpServer front = answering("{\"status\":1,\"upload\":{\"isUploadingFile\":false,\"percent\":100}}", left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.idleUntil(() -> asked("/api/video/checkVideoUpload") == 1);
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        left.countDown();
        long t = System.currentTimeMillis();
        // Waits 300 ms of real time, not main clock time, because the held reply comes in on a
        // network thread.
        TestSupport.idleUntil(() -> System.currentTimeMillis() - t > 300);
        back(front);

        // back on the loaded tab the upload ends (50 %, then 100 %); the user leaves before the reload 2 s later
        root.findViewById(R.id.radDaTai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The stub reports 50 % at the first check and completion at the next.
        TestSupport.idleUntil(() -> VideoStorageFragment.percent == 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.idleUntil(() -> !VideoStorageFragment.updateFlag);
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int before = TestSupport.count(server, "GET /api/video/getListVideoLogs");
        // 2.5 s passes the 2 s reload that the finished upload starts, and the log count must not
        // change because the tab was left first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        TestSupport.idleFor(300);
        assertEquals(before, TestSupport.count(server, "GET /api/video/getListVideoLogs"));
    }

    // ---- Wi-Fi camera ----

    @Test
    public void wifiCameraReadsSerialAndStartsItsStream() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText("camera_demo");
        ((EditText) login.findViewById(R.id.edt_pass)).setText("PASSWORD_PLACEHOLDER");
        login.findViewById(R.id.bt_login).performClick();
        Intent intent = TestSupport.next(login);
        assertEquals(WatchingCameraDeviceActivity.class.getName(), intent.getComponent().getClassName());
        WatchingCameraDeviceActivity wifi = Robolectric.buildActivity(WatchingCameraDeviceActivity.class, intent).setup().get();
        TextView state = wifi.findViewById(R.id.tvCheckConnect);
        // The connection line names the device serial once the device answers.
        TestSupport.idleUntil(() -> state.getText().toString().equals("Đã kết nối với thiết bị GPS001"));
        RecyclerView cameras = wifi.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, cameras.getVisibility());
        // A reached device shows the list with checkboxes, and the other list stays hidden.
        assertEquals(View.GONE, wifi.findViewById(R.id.recyclerViewV).getVisibility());

        cameras.getChildAt(0).performClick();
        CheckBox box = cameras.getChildAt(0).findViewById(R.id.checkBox);
        TestSupport.idleUntil(box::isChecked);
        // Checking camera 0 asks the device to stream that camera.
        assertTrue(received("GET /streamHotspot?camera=0"));
        cameras.getChildAt(3).performClick();
        // Item 3 is a fourth camera that the device does not have, so a toast names it.
        TestSupport.idleUntil(() -> "Không có camera 4".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the button ignores taps within 1 s of the clock's start (a fresh device clock here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        wifi.findViewById(R.id.seeAll).performClick();
        Intent viewer = shadowOf(wifi).getNextStartedActivity();
        assertEquals("pl.effisoft.rpicamviewer2.PREVIEW", viewer.getAction());
        assertTrue(viewer.getStringExtra("custom_pipeline0").contains("/cam0"));
        // Only the checked camera goes into the viewer: pipeline 0 points at cam0 and no second
        // pipeline is set.
        assertEquals(null, viewer.getStringExtra("custom_pipeline1"));

        wifi.findViewById(R.id.seeWeb).performClick();
        Intent web = shadowOf(wifi).getNextStartedActivity();
        assertEquals(WebViewSuportAppWifiActivity.class.getName(), web.getComponent().getClassName());
        WebViewSuportAppWifiActivity page = Robolectric.buildActivity(WebViewSuportAppWifiActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webView);
        // The web page opens the device's root address, with a trailing slash.
        assertEquals(System.getProperty("adsungps.server") + "/", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void wifiCameraUnreachableOffersTcpList() {
        // An address where the test serves nothing, so the device check fails.
        System.setProperty("adsungps.server", "http://127.0.0.1:9");
        WatchingCameraDeviceActivity wifi = Robolectric.buildActivity(WatchingCameraDeviceActivity.class, new Intent()).setup().get();
        // When the device cannot be reached, the screen offers its TCP list instead of the list
        // with checkboxes.
        TestSupport.idleUntil(() -> ((TextView) wifi.findViewById(R.id.tvXemTrenApp)).getText().toString().equals("Xem trên App (TCP)"));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.recyclerViewV).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.recyclerView).getVisibility());
    }
}
