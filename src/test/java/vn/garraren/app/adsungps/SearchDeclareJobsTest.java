/*
 * Robolectric tests that drive the vehicle search and vehicle declare screens against a local stub
 * server, opening each screen through the hub's feature grid as a user would. setUp starts the
 * server, logs in and resets FeatureActivity's static company and group state, so the hub must
 * load it again; tearDown stops the server. The helpers run the main looper until a condition
 * holds, count the requests the server logged, and read server data over plain HTTP. The tests
 * then check what a search showed or what a declaration changed on the server. Expected values
 * come from the stub server's seeded companies, serials and users.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.taomoixe.HelpActivity;
import vn.garraren.app.adsungps.feature.taomoixe.TaoMoiXeActivity;
import vn.garraren.app.adsungps.feature.timkiemxe.TimKiemXeActivity;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.stubserver.StubServer;

/** Search devices and declare a vehicle, opened from the hub as the app does. */
@RunWith(RobolectricTestRunner.class)
public class SearchDeclareJobsTest {
    /**
     * Set in setUp and stopped in tearDown; count and settle read its request log.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login("admin", "123456");
        // These statics outlive any activity, so without the reset a test would inherit the
        // previous test's company, lists and positions; openFromHub waits for companySelected and
        // mListCompany to become non-null, which only proves a fresh load if they start null.
        FeatureActivity.companySelected = null;
        FeatureActivity.mListCompany = null;
        FeatureActivity.mListGroup = null;
        FeatureActivity.CompanyPosition = 0;
        FeatureActivity.GroupPosition = 0;
        FeatureActivity.listRolend10 = new ArrayList<>();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private <T extends Activity> T openFromHub(Class<T> screen) throws Exception {
        // setup() takes the hub through create, start and resume, so it starts loading companies;
        // idleUntil then runs the looper until both statics are filled.
        FeatureActivity hub = Robolectric.buildActivity(FeatureActivity.class, new Intent()).setup().get();
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null && FeatureActivity.mListCompany != null);
        GridView grid = hub.findViewById(R.id.gvFeatures);
        // Clicks the cell of every grid item whose feature class name equals the asked screen's
        // class name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (screen.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        // The hub may have opened the expired-fee list first.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // Skips other started activities, such as the expired-fee list, until the intent for the
        // asked screen; assertNotNull fails the test when none matches.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(hub).getNextStartedActivity();
        }
        assertNotNull(intent);
        // The screen is built from the hub's own intent, so any extras the hub put there reach it.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private int count(String prefix) {
        return TestSupport.count(server, prefix);
    }

    private String get(String path) throws Exception {
        // Reads server state outside the app, with the token the login left in MyApp.token; the
        // adsungps.server property holds the server's base address.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("adsungps.server") + path).openConnection();
        c.setRequestProperty("token", MyApp.token);
        // The "\\A" delimiter makes the whole body one token; an empty body yields "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matching by leading text lets callers pass the id before " - name" or a bare serial;
            // the first match wins, so "1" would also pick an item starting "10" if it came first.
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(item)) {
                return i;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Searches with the given type (spinner position) and text; returns the result cards, laid out. */
    private static RecyclerView search(TimKiemXeActivity screen, int type, String text) {
        ((Spinner) screen.findViewById(R.id.sp_search_type)).setSelection(type);
        // Gives the spinner's selection listener time to run before the text is set.
        TestSupport.idleFor(100);
        ((EditText) screen.findViewById(R.id.auto_search)).setText(text);
        screen.findViewById(R.id.bt_search).performClick();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container_search);
        // The swipe layout stays refreshing while the search runs, so its stop marks the result as
        // in.
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        RecyclerView list = screen.findViewById(R.id.recycler_view_car_list_searched);
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView create and bind its
        // visible cards, so getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The declare screen once the sender company is chosen and every list is in. */
    private TaoMoiXeActivity declareScreen(String senderCompany) throws Exception {
        TaoMoiXeActivity screen = openFromHub(TaoMoiXeActivity.class);
        // The device model list is the screen's first load; settle then waits out the rest.
        TestSupport.idleUntil(() -> count("GET /api/DeviceModel/GetAll") > 0);
        settle();
        Spinner sender = screen.findViewById(R.id.sp_congty_chuyen_device);
        sender.setSelection(indexOf(sender, senderCompany));
        // Picking the sender company loads its start-state devices into the serial spinner; the
        // wait is for that request.
        TestSupport.idleUntil(() -> count("GET /api/Device/GetDeviceStateStart?companyId=" + senderCompany) > 0);
        settle();
        return screen;
    }

    private static void fill(Activity screen, String plate, String number, String phone) {
        ((EditText) screen.findViewById(R.id.et_bs_taoxe)).setText(plate);
        ((EditText) screen.findViewById(R.id.et_sohieuxe_taoxe)).setText(number);
        ((EditText) screen.findViewById(R.id.et_sodt_chuxe_taoxe)).setText(phone);
    }

    /** Waits until no request has come in for 300 ms. */
    private void settle() {
        // Compares the request count before and after a 300 ms idle: 5 then 7 loops again, 7 then
        // 7 returns. It returns only after a whole quiet window.
        int n;
        do {
            n = server.requests().size();
            TestSupport.idleFor(300);
        } while (n != server.requests().size());
    }

    private static boolean resultShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the result dialog has tv_message, so a newer dialog without it, such as a loading
        // overlay, does not count as a result.
        return dialog != null && dialog.findViewById(R.id.tv_message) != null;
    }

    private static String resultMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    // ---- search devices ----

    @Test
    public void searchByPlateAndBySerial() throws Exception {
        TimKiemXeActivity screen = openFromHub(TimKiemXeActivity.class);

        // Type 0 is the plate search; "51b" finding "51B-123.45" shows it ignores case. Type 1
        // below searches by serial.
        RecyclerView list = search(screen, 0, "51b");
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("51B-123.45", text(card, R.id.tv_bienso));
        assertEquals("GPS001", text(card, R.id.tv_serial));
        assertEquals("1 - Công ty Vận tải Sao Mai", text(card, R.id.tv_ma_congty));
        // One search sends exactly one lambda search request.
        assertEquals(1, count("GET /api/Tool/SearchDeviceLambda"));

        list = search(screen, 1, "gps007");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("30A-777.88", text(list.getChildAt(0), R.id.tv_bienso));
        assertEquals("2 - Công ty Taxi Hòa Bình", text(list.getChildAt(0), R.id.tv_ma_congty));

        list = search(screen, 1, "NO-SUCH-SERIAL");
        // An unknown serial gives an empty list, not an error.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ---- declare a vehicle ----

    @Test
    public void declareWithNewAccountCreatesItAndMovesTheDevice() throws Exception {
        TaoMoiXeActivity screen = declareScreen("3");
        Spinner serials = screen.findViewById(R.id.ss_serial_taoxe);
        serials.setSelection(indexOf(serials, "GPS009"));
        fill(screen, "51g-246.80", "X11", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        // Waits for both the device move request and the result dialog.
        TestSupport.idleUntil(() -> count("POST /api/Device/ChangeCompanyDeviceStateStart") > 0 && resultShown());

        assertEquals("Khai báo thiết bị thành công!", resultMessage());
        // The credentials dialog shows the new account, which can log in.
        Dialog credentials = null;
        // Several dialogs are shown; the credentials one is told apart by its tv_usr view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_usr) != null) {
                credentials = d;
            }
        }
        assertNotNull(credentials);
        // The expected name ends with the vehicle number X11 given in fill.
        assertEquals("Xe1X11", text(credentials.findViewById(R.id.tv_usr).getRootView(), R.id.tv_usr));
        String pwd = text(credentials.findViewById(R.id.tv_pwd).getRootView(), R.id.tv_pwd);
        // The generated password has 10 characters; the login at the end proves the account works
        // with it.
        assertEquals(10, pwd.length());
        assertEquals(1, count("POST /Administration/CreateUser"));
        // The new-account path creates a user and updates none.
        assertEquals(0, count("PUT /Administration/UpdateUser"));
        String devices = get("/api/Device/GetByCompanyId?idCompany=1");
        // The plate typed as "51g-246.80" is stored upper-cased, and the device now belongs to
        // company 1.
        assertTrue(devices, devices.contains("\"Serial\":\"GPS009\"") && devices.contains("51G-246.80"));
        // The device has left the sender company's start-state list.
        assertFalse(get("/api/Device/GetDeviceStateStart?companyId=3").contains("GPS009"));
        TestSupport.login("Xe1X11", pwd);
    }

    @Test
    public void declareIntoAnExistingAccountAddsTheDevice() throws Exception {
        TaoMoiXeActivity screen = declareScreen("3");
        Spinner serials = screen.findViewById(R.id.ss_serial_taoxe);
        serials.setSelection(indexOf(serials, "GPS010"));
        fill(screen, "51H-135.79", "X12", "0387654321");
        // The add-to-account choice reveals the account picker.
        screen.findViewById(R.id.rdi_themxevaotaikhoan).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_chon_taikhoan).getVisibility());

        // The placeholder is no account: nothing is sent for it.
        screen.findViewById(R.id.btXacNhan).performClick();
        // The duplicate plate check runs once before the missing account is reported.
        TestSupport.idleUntil(() -> count("GET /api/device/CheckDoublicateIdBs") == 1 && resultShown());
        assertEquals("Vui lòng chọn tài khoản.", resultMessage());
        assertEquals(0, count("PUT /Administration/UpdateUser"));

        Spinner accounts = screen.findViewById(R.id.sp_chon_taikhoan);
        accounts.setSelection(indexOf(accounts, "user1"));
        // Lets the account spinner's listener run before confirming.
        TestSupport.idleFor(100);
        screen.findViewById(R.id.btXacNhan).performClick();
        // Waits for the success text itself, because the earlier "choose account" dialog stays the
        // latest until the new one appears.
        TestSupport.idleUntil(() -> count("POST /api/Device/ChangeCompanyDeviceStateStart") > 0 && resultShown()
                && resultMessage().equals("Khai báo thiết bị thành công!"));

        assertEquals(0, count("POST /Administration/CreateUser"));
        String users = get("/Administration/GetAllUser");
        // UpdateUser replaced user1's device list with the old serials plus the new one: GPS001,
        // GPS002, GPS010.
        assertTrue(users, users.contains("\"Username\":\"user1\"") && users.contains("[\"GPS001\",\"GPS002\",\"GPS010\"]"));
        // The query is the URL-encoded lambda m.Serial="GPS010"; the stored plate must match what
        // was typed.
        assertTrue(get("/api/Tool/SearchDeviceLambda?lambdaFunction=m.Serial%3D%22GPS010%22").contains("51H-135.79"));
    }

    @Test
    public void declareScreenOpenedBeforeAnyCompanyIsChosenLoadsItsLists() {
        // Opened without the hub, so companySelected is still null from setUp; the screen must
        // still load its device models.
        Robolectric.buildActivity(TaoMoiXeActivity.class, new Intent()).setup();
        TestSupport.idleUntil(() -> count("GET /api/DeviceModel/GetAll") > 0);
    }

    @Test
    public void inputChecksRejectBadPlateNumberAndPhone() throws Exception {
        TaoMoiXeActivity screen = declareScreen("3");
        EditText plate = screen.findViewById(R.id.et_bs_taoxe);
        EditText number = screen.findViewById(R.id.et_sohieuxe_taoxe);
        EditText phone = screen.findViewById(R.id.et_sodt_chuxe_taoxe);

        fill(screen, "", "X13", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        // An empty plate is flagged on its field.
        assertNotNull(plate.getError());

        fill(screen, "51K-000.01", "X 13", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        // A space in the vehicle number is rejected with this exact error text.
        assertEquals("Không được chứa khoảng trắng và ký tự đặc biệt", number.getError().toString());

        // "0212345678" is rejected, while "0912345678" passes elsewhere.
        fill(screen, "51K-000.01", "X13", "0212345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        assertEquals("Số điện thoại không hợp lệ", phone.getError().toString());

        // Sender and receiver must differ.
        Spinner sender = screen.findViewById(R.id.sp_congty_chuyen_device);
        // Company 1, which the other tests show receiving devices, becomes the sender too.
        sender.setSelection(indexOf(sender, "1"));
        TestSupport.idleFor(50);
        fill(screen, "51K-000.01", "X13", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        assertEquals("Công ty nhận thiết bị không thể trùng công ty chuyển ", ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(100);
        // The check stops before any search request; the idle gives a stray request time to
        // arrive.
        assertEquals(0, count("GET /api/Tool/SearchDeviceLambda"));
    }

    @Test
    public void plateCheckTellsAUsedPlateFromALostServer() throws Exception {
        TaoMoiXeActivity screen = declareScreen("3");
        fill(screen, "51b-123.45", "X14", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        // The used plate, typed in lower case, is caught by the lambda search before
        // CheckDoublicateIdBs is asked.
        TestSupport.idleUntil(() -> "Biển số này đã tồn tại.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("GET /api/device/CheckDoublicateIdBs"));

        // With the server down, the next plate check fails, and the screen must report a lost
        // connection, not a used plate.
        server.stop();
        fill(screen, "51K-000.02", "X14", "0912345678");
        screen.findViewById(R.id.btXacNhan).performClick();
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Không thể kết kối với server"));
    }

    @Test
    public void helpOpensFromTheMenu() throws Exception {
        TaoMoiXeActivity screen = openFromHub(TaoMoiXeActivity.class);
        // The action_about menu item starts HelpActivity.
        shadowOf(screen).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // The help screen inflates its WebView.
        assertNotNull(help.findViewById(R.id.wv_content));
    }
}
