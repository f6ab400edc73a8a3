/*
 * Robolectric tests drive the camera feature end to end against a local stub server, checking
 * screens, players and the requests the server logged. Each test logs in, opens the feature hub,
 * taps the camera feature, and builds the stream host activity from the intent the hub started.
 * Helpers then switch to the live or playback tab, hand the video views their surfaces so the
 * players start, and wait for requests by prefix. otherDeviceCalls talks to the server directly
 * with another token, changing who watches what, so tests reach the busy, offline, refused and
 * expired-session branches.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.VLCView;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.stubserver.StubServer;

/** Live view and playback of the camera host, and the stream status codes they handle. */
@RunWith(RobolectricTestRunner.class)
public class CameraPlayJobsTest {
    /** Token of the data's admin account: another device of the same user, distinct from the test's log-in. */
    private static final String OTHER_TOKEN = "TOKEN-ADMIN-0001";

    /**
     * Started anew for each test; its request log is what received() counts.
     */
    private StubServer server;
    private TabStreamActivity tabs;

    @Before
    public void setUp() throws Exception {
        // Statics below outlive a test in the same JVM, so each one is put back to a known value
        // before the next login.
        server = TestSupport.startServer();
        // Clears the cache singleton by reflection so values cached by an earlier test, such as
        // the car entry the expired-session test expects to be null, do not leak in.
        Field cache = CacheMemory.class.getDeclaredField("mInstance");
        cache.setAccessible(true);
        cache.set(null, null);
        // Nulling these makes the idleUntil waits in openCameraHost wait for this test's loads
        // instead of passing at once on old values.
        FeatureActivity.companySelected = null;
        FeatureActivity.mListCompany = null;
        FeatureActivity.listRolend10 = new ArrayList<>();
        TabStreamActivity.tabSelected = 0;
        TabStreamActivity.mDeviceStatus = null;
        TabStreamActivity.checkAutoLoadPlayBack = false;
        // itemVideo starts at 0 here; a later test expects 2 after tapping a tile.
        FragmentLibVlc.dangghihinh = 0;
        FragmentLibVlc.itemVideo = 0;
        PlayBackFragment.isRecord = true;
        // Login runs only after every static is reset, so nothing it loads is cleared.
        TestSupport.login("admin", "123456");
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that stops the server in its body.
        TestSupport.stopServer(server);
    }

    // ---- helpers ----

    /** Hub -> camera feature -> TabStreamActivity, as a user opens it; waits for the vehicle statuses. */
    private void openCameraHost() {
        FeatureActivity hub = Robolectric.buildActivity(FeatureActivity.class, new Intent()).setup().get();
        // Waits until the company and role list are loaded, then idles 200 ms more so the hub's
        // follow-up work has run.
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null && !FeatureActivity.listRolend10.isEmpty());
        TestSupport.idleFor(200);
        // getNextStartedActivity removes each intent it returns, so this empty loop drains
        // whatever the hub started on its own; the stream host's intent must not be confused with
        // it below.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drop the automatic expired list
        }
        GridView grid = hub.findViewById(R.id.gvFeatures);
        // Clicks the entry whose feature class is the stream host, which makes the hub start that
        // activity; the loop goes on past a match.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (TabStreamActivity.class.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        // Builds the host from the very intent the click produced, so it gets the extras the hub
        // put in.
        tabs = Robolectric.buildActivity(TabStreamActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // mDeviceStatus was nulled in setUp, so this waits for this test's vehicle status load.
        TestSupport.idleUntil(() -> TabStreamActivity.mDeviceStatus != null);
    }

    /** Taps a bottom tab and runs the fragment transaction (the view is created, not yet laid out). */
    private Fragment tab(int itemId) {
        tabs.findViewById(itemId).performClick();
        // A click only queues the fragment change; running pending transactions makes the fragment
        // and its view exist before it is looked up.
        tabs.getSupportFragmentManager().executePendingTransactions();
        return tabs.getSupportFragmentManager().findFragmentById(R.id.frameok);
    }

    /** What the system does when a TextureView is first drawn, after layout: hands it its surface. */
    private static void surfaceReady(TextureView v) {
        // Robolectric neither lays out views nor creates surfaces here, so the root is measured
        // and laid out at its own size to give the TextureView a width and height, and then the
        // listener is called as the system would; it must already be set, or this throws.
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        v.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), v.getWidth(), v.getHeight());
    }

    private boolean received(String prefix) {
        // A prefix matches any query after it, so "GET /camera/GetCameraByGroupId" counts every
        // such call.
        return TestSupport.count(server, prefix) > 0;
    }

    private void waitFor(String requestPrefix) {
        TestSupport.idleUntil(() -> received(requestPrefix));
        // The extra 200 ms lets the response's callback run on the main looper before the caller
        // checks the screen.
        TestSupport.idleFor(200);
    }

    /** A stream call made by another device (the server keeps its session). */
    private static void otherDeviceCalls(String pathAndQuery, String token, String... jsonBody) throws Exception {
        // Goes around the app: a plain request to the stub with its own token header, so the
        // server records a session for another device.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("adsungps.server") + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        // With a body the call is a JSON POST; without one it stays a GET.
        if (jsonBody.length > 0) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(jsonBody[0].getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // The response is read to its end; getInputStream throws on an HTTP error status, which
        // fails the test.
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // drain
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Live tab with the company's only camera vehicle picked from the vehicle dialog; tiles built. */
    private FragmentLibVlc liveViewOfVehicle() {
        openCameraHost();
        FragmentLibVlc live = (FragmentLibVlc) tab(R.id.profile);
        // The camera list must have arrived before the vehicle dialog opens, or the dialog would
        // be built from nothing.
        TestSupport.idleUntil(() -> received("GET /camera/GetCameraByGroupId"));
        TestSupport.idleFor(300);
        live.getView().findViewById(R.id.btnchonxe).performClick();
        ListView vehicles = ShadowDialog.getLatestDialog().findViewById(R.id.lvOption);
        // The data holds exactly one camera vehicle for this company.
        assertEquals(1, vehicles.getAdapter().getCount());
        vehicles.getAdapter().getView(0, null, vehicles).performClick();
        // Both the adapter count and laid-out children are needed, since surfacesReady works on
        // child views.
        TestSupport.idleUntil(() -> grid(live, R.id.gridView1).getAdapter().getCount() > 0
                && grid(live, R.id.gridView1).getChildCount() > 0);
        return live;
    }

    private static GridView grid(FragmentLibVlc live, int id) {
        return live.getView().findViewById(id);
    }

    /** The player of tile {@code index} of a grid, after its surface came up. */
    private static VLCView tilePlayer(GridView grid, int index) {
        // allvitri holds the players in adapter order, so index is the tile's position within that
        // grid.
        return ((FragmentLibVlc.StreamGridAdapterVlc) grid.getAdapter()).allvitri.get(index);
    }

    private static void surfacesReady(GridView grid) {
        // Only children that exist get a surface; adapter items without a child view are left
        // alone.
        for (int i = 0; i < grid.getChildCount(); i++) {
            surfaceReady(grid.getChildAt(i).findViewById(R.id.ttv));
        }
    }

    // ---- live view ----

    @Test
    public void liveViewPlaysEachCameraOfTheVehicleAndStopsThem() {
        FragmentLibVlc live = liveViewOfVehicle();
        GridView left = grid(live, R.id.gridView1);
        GridView right = grid(live, R.id.gridView2);
        // GPS001: cameras 1 and 2 online, camera 3 in error -> three tiles, C1 and C3 left, C2 right.
        assertEquals(2, left.getChildCount());
        assertEquals(1, right.getChildCount());
        surfacesReady(left);
        surfacesReady(right);
        // camera=2 is the request for the camera in error; waiting for it means each tile has
        // asked for its stream.
        waitFor("GET /api/stream/playStreamv2?device=GPS001&camera=2");

        MediaPlayer c1 = tilePlayer(left, 0).getMediaPlayer();
        TestSupport.idleUntil(c1::isPlaying);
        // Camera numbers in URLs and requests start at 0, so camera 1 plays the stream ending in
        // _0.
        assertEquals("rtsp://127.0.0.1:1935/live/GPS001_0", ((Media) c1.getMedia()).getUri().toString());
        TestSupport.idleUntil(() -> tilePlayer(right, 0).getMediaPlayer().isPlaying());
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.txtmatketnoi).getVisibility());
        // The camera that is not plugged in: the server says "Camera không sẵn sàng", the tile explains it.
        TestSupport.idleUntil(() -> text(left.getChildAt(1), R.id.txtmatketnoi).startsWith("Không cắm camera hoặc camera gặp sự cố"));
        assertEquals(View.VISIBLE, left.getChildAt(1).findViewById(R.id.btnreloadstream).getVisibility());

        // Stop: the server lists this session's streams, the user confirms, each camera is stopped.
        left.getChildAt(0).performClick();
        live.getView().findViewById(R.id.stop).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog
                .getLatestAlertDialog()).getMessage().toString().equals("Bạn có muốn tắt xem trực tiếp xe 51B-123.45 không?"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for camera=1 and then checking camera=0 shows that every stream of the session
        // is stopped, not only the tapped tile.
        waitFor("GET /api/stream/stopstream?device=GPS001&camera=1");
        assertTrue(received("GET /api/stream/stopstream?device=GPS001&camera=0"));
        // After stopping, the tile shows its open button and hides the picture.
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.imgopenstop).getVisibility());
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.ttv).getVisibility());
    }

    @Test
    public void withThreeCamerasTheControlsActOnTheTappedTileOfTheRightGrid() {
        FragmentLibVlc live = liveViewOfVehicle();
        GridView left = grid(live, R.id.gridView1);
        GridView right = grid(live, R.id.gridView2);
        surfacesReady(left);
        surfacesReady(right);
        TestSupport.idleUntil(() -> tilePlayer(right, 0).getMediaPlayer().isPlaying());

        View c2 = right.getChildAt(0);
        c2.performClick();
        // itemVideo records the tapped camera by number, not by grid position: the right grid's
        // first child is C2, so it is 2.
        assertEquals(2, FragmentLibVlc.itemVideo);
        live.getView().findViewById(R.id.fullscreen).performClick();
        // The fullscreen layout changes are posted, so the main looper is idled before they are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // C2 fills the screen: the left grid is hidden, C2's frame takes the rotated display size.
        assertEquals(View.GONE, left.getVisibility());
        // Fullscreen turns the screen sideways, so the expected frame height is the width from the
        // display metrics.
        int displayHeight = live.getResources().getDisplayMetrics().widthPixels;
        assertEquals(displayHeight, c2.findViewById(R.id.layoutboder).getLayoutParams().height);
        assertEquals(displayHeight, c2.findViewById(R.id.ttv).getLayoutParams().height);

        // Portrait inside fullscreen: the frame and the picture each get their own size.
        live.getView().findViewById(R.id.portrait).performClick();
        int frame = c2.findViewById(R.id.layoutboder).getLayoutParams().height;
        int picture = c2.findViewById(R.id.ttv).getLayoutParams().height;
        // The picture height is twice the cached height plus the toolbar and control bar heights;
        // with 300, 56 and 48 it would be 704.
        assertEquals(CacheMemory.getInstance().getCacheMemoryVitri("height") * 2 + TabStreamActivity.toolbar.getHeight()
                + live.getView().findViewById(R.id.ll_control_outside).getHeight(), picture);
        assertTrue(frame != picture);

        live.getView().findViewById(R.id.imgclosefullscreen).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
    }

    @Test
    public void liveViewHandlesBusyCameraOfflineDeviceAndExpiredSession() throws Exception {
        // Two other devices already watch camera 1: the server allows no third viewer (status 6).
        otherDeviceCalls("/api/stream/playStreamv2?device=GPS001&camera=0&endUserDevice=Tablet", OTHER_TOKEN);
        otherDeviceCalls("/api/stream/playStreamv2?device=GPS001&camera=0&endUserDevice=Laptop", "TOKEN-USER1-0001");
        FragmentLibVlc live = liveViewOfVehicle();
        View c1 = grid(live, R.id.gridView1).getChildAt(0);
        surfaceReady(c1.findViewById(R.id.ttv));
        // The message names the other device by its label, its address and its token masked after
        // a few characters.
        TestSupport.idleUntil(() -> text(c1, R.id.txtmatketnoi).contains("Tablet"));
        assertEquals("Thiết bị đang ở chế độ xem lại. Thiết bị đang xem lại camera 1 :[Tablet; 127.0.0.1; TOKEN-AD*****]",
                text(c1, R.id.txtmatketnoi));
        assertEquals(View.VISIBLE, c1.findViewById(R.id.btnreloadstream).getVisibility());
        assertTrue(!tilePlayer(grid(live, R.id.gridView1), 0).getMediaPlayer().isPlaying());

        // The device loses its connection (status 4): retrying shows the server's reason.
        otherDeviceCalls("/api/Device/PushStatus", "TOKEN-ADMIN-0001", "{\"Serial\":\"GPS001\",\"Lostgsm\":true}");
        c1.findViewById(R.id.btnreloadstream).performClick();
        TestSupport.idleUntil(() -> text(c1, R.id.txtmatketnoi).equals("Thiết bị mất kết nối"));
        assertEquals(View.VISIBLE, c1.findViewById(R.id.btnreloadstream).getVisibility());

        // The session ends: the next stream request is refused (401) and the app says so.
        MyApp.token = "expired-token";
        surfacesReady(grid(live, R.id.gridView2));
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Tài khoản của bạn đã hết phiên đăng nhập.".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertNull(CacheMemory.getInstance().getCacheMemoryCar("car"));
    }

    @Test
    public void liveTileWhoseStreamRequestFailsOnTheNetworkOffersRetry() {
        FragmentLibVlc live = liveViewOfVehicle();
        View c1 = grid(live, R.id.gridView1).getChildAt(0);
        // With the server down before the surface comes up, the stream request cannot connect, and
        // the tile shows the network message with retry.
        server.stop();
        surfaceReady(c1.findViewById(R.id.ttv));
        TestSupport.idleUntil(() -> c1.findViewById(R.id.btnreloadstream).getVisibility() == View.VISIBLE);
        assertEquals("Mất kết nối mạng. Vui lòng kiểm tra lại đường truyền!", text(c1, R.id.txtmatketnoi));
    }

    // ---- playback ----

    /** Playback tab with its surface up, the data's day chosen in the date picker. */
    private PlayBackFragment playbackOfDataDay() {
        openCameraHost();
        PlayBackFragment playback = (PlayBackFragment) tab(R.id.playback);
        // The surface comes up before the date is picked; the notice then names the vehicle's
        // plate.
        surfaceReady(playback.getView().findViewById(R.id.textureview));
        TestSupport.idleUntil(() -> text(playback.getView(), R.id.tvshowthongbao).contains("51B-123.45"));
        playback.getView().findViewById(R.id.tvdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 shows as 12 in the text checked below.
        picker.updateDate(2026, 11, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("17-12-2026", text(playback.getView(), R.id.tvdate));
        return playback;
    }

    @Test
    public void playbackListsTheRecordedIntervalsAndPlaysTheChosenOne() {
        PlayBackFragment playback = playbackOfDataDay();
        View v = playback.getView();
        // Reload first asks for the device's streaming detail, then for the day's list; the time
        // line label shows the first interval's start.
        v.findViewById(R.id.btnreload).performClick();
        TestSupport.idleUntil(() -> text(v, R.id.tvdateline).equals("07:00 17-12-2026"));
        assertTrue(received("GET /api/stream/getDetailDeviceStreamingByDevice?device=GPS001"));
        assertTrue(received("GET /api/stream/getListPlayback?device=GPS001&time=2026-12-17"));
        // Camera 1 recorded four one-minute intervals from 07:00; the time line starts at the first.
        assertEquals("04 " + playback.getString(R.string.minute) + " 00 " + playback.getString(R.string.second),
                text(v, R.id.tvtongthoigian));

        v.findViewById(R.id.imgshowtime).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertTrue(intervals.getAdapter().getCount() >= 3);
        assertTrue(intervals.getAdapter().getItem(0).toString().startsWith("07:00:00"));
        // Choosing row 0 plays the first interval; the request carries camera=0 and that
        // interval's start time.
        intervals.performItemClick(intervals.getAdapter().getView(0, null, intervals), 0, 0);
        waitFor("GET /api/stream/playbackv2?camera=0&device=GPS001&time=1797465600&duytri=0");
        // The private player is read by reflection once the request has gone out.
        MediaPlayer player = playerOf(playback);
        TestSupport.idleUntil(player::isPlaying);
        // The playback URL is built from the serial, the camera index and the start time.
        assertEquals("rtsp://127.0.0.1:1935/playback/GPS001_0_1797465600", ((Media) player.getMedia()).getUri().toString());

        // Stop playback: confirm, the server is told for each camera, the resume button shows.
        v.findViewById(R.id.stopfull).performClick();
        // Confirming the stop dialog makes the app tell the server for each camera.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("GET /api/stream/stopplayback?device=GPS001&camera=0");
        assertEquals(View.VISIBLE, v.findViewById(R.id.imgopenstop).getVisibility());
    }

    /** On a phone's screen (the start command's), the timeline shows under its marker, and a drag moves the time. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playbackTimelineIsDrawnAndADragOnItMovesThePlayTime() {
        PlayBackFragment playback = playbackOfDataDay();
        View v = playback.getView();
        v.findViewById(R.id.btnreload).performClick();
        TestSupport.idleUntil(() -> text(v, R.id.tvdateline).equals("07:00 17-12-2026"));
        TestSupport.idleFor(100);
        View chart = v.findViewById(R.id.linechart);
        View area = v.findViewById(R.id.relativell3);
        // The chart has a height and fits in its area; the label sits on screen and the marker
        // reaches down into the chart.
        assertTrue(chart.getHeight() > 0 && chart.getBottom() <= area.getHeight());
        assertTrue(v.findViewById(R.id.tvdateline).getTop() >= 0 && v.findViewById(R.id.tvtriangle).getBottom() > chart.getTop());

        // The drag starts at x 600, moves 40 px left every 20 ms ten times, and lifts at x 200
        // after 240 ms: 400 px in all.
        long t = SystemClock.uptimeMillis();
        float y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 10; i++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 600 - 40 * i, y, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 200, y, 0));
        // The drag ends with an image request for the device and day; then the label is later than
        // the start, which a plain string compare shows since the suffix is the same and hours are
        // zero-padded.
        TestSupport.idleUntil(() -> received("GET /api/Image/GetImageTaiXe?companyId=1&url=GPS001/20261217/"));
        assertTrue(text(v, R.id.tvdateline).compareTo("07:00 17-12-2026") > 0);
    }

    @Test
    public void playbackIsRefusedWhileAnotherDeviceWatchesLiveAndOffersToSwitchOwnLiveView() throws Exception {
        // One other device watching camera index 0 live is enough to block playback.
        otherDeviceCalls("/api/stream/playStreamv2?device=GPS001&camera=0&endUserDevice=Tablet", OTHER_TOKEN);
        PlayBackFragment playback = playbackOfDataDay();
        View v = playback.getView();
        v.findViewById(R.id.btnreload).performClick();
        TestSupport.idleUntil(() -> text(v, R.id.tvshowthongbao).contains("Tablet"));
        assertTrue(text(v, R.id.tvshowthongbao).contains("thiết bị không thế phát trực tiếp và xem lại cùng lúc"));
        assertTrue(text(v, R.id.tvshowthongbao).endsWith("- Tablet; 127.0.0.1; TOKE__"));
        assertEquals("Thử lại", text(v, R.id.btnreload));
        // While refused, the app never asks for the day's list.
        assertTrue(!received("GET /api/stream/getListPlayback"));

        // Now only this device watches live: it is offered to switch, which stops its streams and loads the list.
        otherDeviceCalls("/api/stream/stopstream?device=GPS001&camera=0", OTHER_TOKEN);
        otherDeviceCalls("/api/stream/playStreamv2?device=GPS001&camera=1&endUserDevice=Phone", MyApp.token);
        v.findViewById(R.id.btnreload).performClick();
        TestSupport.idleUntil(() -> v.findViewById(R.id.btnchuyen).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.btnchuyen).performClick();
        // Switching stops the app's own live stream before the list is loaded.
        waitFor("GET /api/stream/stopstream?device=GPS001&camera=1");
        TestSupport.idleUntil(() -> text(v, R.id.tvdateline).equals("07:00 17-12-2026"));
        assertTrue(received("GET /api/stream/getListPlayback?device=GPS001&time=2026-12-17"));
    }

    @Test
    public void playbackOfARecordingAnotherDeviceIsWatchingNamesThatDevice() throws Exception {
        PlayBackFragment playback = playbackOfDataDay();
        View v = playback.getView();
        v.findViewById(R.id.btnreload).performClick();
        TestSupport.idleUntil(() -> text(v, R.id.tvdateline).equals("07:00 17-12-2026"));
        // Another device starts playing a recording at a later time than the loaded one, so the
        // app's request to play is refused and names that device.
        otherDeviceCalls("/api/stream/playbackv2?camera=0&device=GPS001&time=1797469200&duytri=0&endUserDevice=Tablet", OTHER_TOKEN);

        v.findViewById(R.id.btnreloadgetplayback).performClick();
        TestSupport.idleUntil(() -> text(v, R.id.tvthongbao).contains("Tablet"));
        assertTrue(text(v, R.id.tvthongbao).startsWith("Do giới hạn phần cứng và đường truyền nên tại 1 thời điểm không thể cùng lúc Xem lại"));
        assertTrue(text(v, R.id.tvthongbao).endsWith("[Tablet; 127.0.0.1; TOKE_]"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.llgetplayback).getVisibility());
        // The player stays idle while the refusal is shown.
        assertTrue(!playerOf(playback).isPlaying());
    }

    private static MediaPlayer playerOf(PlayBackFragment playback) {
        try {
            // mMediaPlayer is private, so it is read by reflection; any failure becomes an
            // AssertionError that fails the test.
            Field f = PlayBackFragment.class.getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            return (MediaPlayer) f.get(playback);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
