/*
 * Runs the BaoCao report activities under Robolectric against a local StubServer: each test picks
 * a vehicle and dates through the screen's own widgets, presses btXem, then checks the rows the
 * list adapter builds and the request lines the server logged. setUp starts the server, logs in
 * and clears the hub's static selection, so each screen loads its companies and vehicles itself.
 * The helpers chain together: open builds a screen and waits for its vehicle adapter, query runs
 * setCar, setDates (through real DatePickerDialogs) and the button click, then waits for rows, and
 * sent looks a request up by prefix. The range checks expect an alert and no report request on the
 * server.
 */
package vn.garraren.app.adsungps.feature.baocao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.TestSupport;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.lotrinh.TheoDoiLoTrinhActivity;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.stubserver.StubServer;

/**
 * The five report screens against the replacement server. Data (stubs/server/data.json):
 * GPS001 = 51B-123.45 (company 1, fuel sensor), GPS003 = 51D-111.22 (temperature logs).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {

    /**
     * Started fresh for each test and stopped in tearDown; tests read its log of received requests
     * through sent and requests().
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login("admin", "123456");
        // The hub's shared selection starts empty, as before the hub has loaded anything.
        FeatureActivity.mListCompany = null;
        // These fields are static, so a selection left by an earlier test (the hub test waits for
        // companySelected to be set) would otherwise carry into the next one.
        FeatureActivity.companySelected = null;
        FeatureActivity.CompanyPosition = 0;
        FeatureActivity.mListGroup = null;
        FeatureActivity.carGroupSelected = null;
        FeatureActivity.GroupPosition = 0;
        FeatureActivity.mListDevice = null;
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void generalReportFromTheHubShowsDayRowsAndTotals() {
        FeatureActivity hub = Robolectric.buildActivity(FeatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeatureActivity.class)).setup().get();
        // Waits until the hub's own load sets companySelected, so the report screen below opens on
        // a filled shared selection rather than the empty one setUp left.
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null);
        GridView grid = hub.findViewById(R.id.gvFeatures);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Finds the grid cell whose AppFeature carries this class name and clicks a freshly
            // built view of it; the loop does not break, so a duplicate entry would be clicked
            // twice.
            if (BaoCaoTongHopActivity.class.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        Intent next;
        // Robolectric queues started intents without launching them, and each
        // getNextStartedActivity call takes one off the queue; the loop skips other intents until
        // the report's and leaves null if none was started.
        do {
            next = shadowOf(hub).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(BaoCaoTongHopActivity.class.getName()));
        assertNotNull(next);
        // Launched by hand with the captured intent, since Robolectric does not start the activity
        // itself.
        Activity a = Robolectric.buildActivity(BaoCaoTongHopActivity.class, next).setup().get();
        AutoCompleteTextView car = a.findViewById(R.id.atvCarSelect);
        // setCar reads the offered plates from this adapter, so it must be filled before query
        // runs.
        TestSupport.idleUntil(() -> car.getAdapter() != null && car.getAdapter().getCount() > 0);

        // Days 15 to 17 of December: row 0 is the first day and row 3, the last of the 4, holds
        // the totals.
        ListView lv = query(a, "51B-123.45", 15, 17);
        assertEquals(4, rowCount(lv));
        assertEquals("   2026-12-15", text(lv, 0, R.id.tvDateTime));
        assertEquals("55.2 km", text(lv, 0, R.id.tvDistance));
        assertEquals(a.getString(R.string.tong), text(lv, 3, R.id.tvDateTime));
        assertEquals("85.8 km", text(lv, 3, R.id.tvDistance));
        assertEquals("05:55:00", text(lv, 3, R.id.tvRunTimeSpan));
        assertEquals("05:55:00", text(lv, 3, R.id.tvWorkingTime));
        // The serial travels as a JSON array.
        String generalRequest = sent("POST /api/Qc31Report/GeneralCompanyReportBySerial?companyId=1&beginTime=2026-12-15T00:00");
        // The logged line ends with a space and the request body, so the body must be exactly a
        // one-element array holding the serial.
        assertTrue(generalRequest, generalRequest.endsWith(" [\"GPS001\"]"));
    }

    @Test
    public void stopReportListsThePausesOfTheRange() {
        Activity a = open(BaoCaoDungDoActivity.class);
        // Loaded by the screen itself: the company spinner is built once the companies arrive.
        assertEquals(3, ((Spinner) a.findViewById(R.id.spChonCongTy)).getAdapter().getCount());
        // Begin and end on the same day, the 17th.
        ListView lv = query(a, "51B-123.45", 17, 17);
        assertEquals(2, rowCount(lv));
        assertEquals("00:15:00", text(lv, 0, R.id.tvPauseTime));
        assertEquals("2026-12-17\n07:40:00", text(lv, 0, R.id.tvPauseBeginTime));
        assertEquals(" Nguyễn Văn An", text(lv, 0, R.id.tvPauseDriver));
        assertEquals("Công xã Paris, Bến Nghé, Quận 1, TP. Hồ Chí Minh", text(lv, 1, R.id.tvPauseAddress));
        // Called only for its check: sent throws if no logged request starts with this text.
        sent("GET /api/Qc31Report/GetDevicePauseBySerial?companyId=1&serial=GPS001&beginTime=2026-12-17T00:00");
    }

    @Test
    public void tripReportRowButtonOpensTheRouteScreen() {
        Activity a = open(BaoCaoCuocXeActivity.class);
        ListView lv = query(a, "51B-123.45", 17, 17);
        assertEquals(2, rowCount(lv));
        assertEquals("6.80 km", text(lv, 0, R.id.tvDistanceGps));
        assertEquals("Điện Biên Phủ, Bình Thạnh, TP. Hồ Chí Minh", text(lv, 0, R.id.tvEndAddress));

        // Row 1 is the second trip; the extras checked below (begin 07:55, end 09:00) come from
        // that row, not from the query's whole range.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btDrawTripCuocXe).performClick();
        // Only the intent is checked; the route screen is never launched.
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(TheoDoiLoTrinhActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getBooleanExtra("from_baocao_cuoc_xe", false));
        assertEquals("GPS001", route.getStringExtra("from_baocao_cuoc_xe_serial"));
        assertEquals("51B-123.45", route.getStringExtra("from_baocao_cuoc_xe_bs"));
        assertEquals("2026-12-17T07:55:00", route.getStringExtra("from_baocao_cuoc_xe_begin"));
        assertEquals("2026-12-17T09:00:00", route.getStringExtra("from_baocao_cuoc_xe_end"));
    }

    @Test
    public void fuelListShowsDaysWithTheirFuelEvents() {
        Activity a = open(BaoCaoNhienLieuActivity.class);
        ListView lv = query(a, "51B-123.45", 16, 17);
        assertEquals(2, rowCount(lv));
        String lit = a.getString(R.string.str_unit_lit);
        View day16 = lv.getAdapter().getView(0, null, lv);
        assertEquals("2026-12-16", ((TextView) day16.findViewById(R.id.tvDateTime)).getText().toString());
        // lloNoEvent shown marks a day without fuel events, the opposite of day 17 below.
        assertEquals(View.VISIBLE, day16.findViewById(R.id.lloNoEvent).getVisibility());
        View day17 = lv.getAdapter().getView(1, null, lv);
        // remaining = 56.4 at start - 7.2 used + 20 refuelled
        assertEquals("69 " + lit, ((TextView) day17.findViewById(R.id.tvFuelRest)).getText().toString());
        assertEquals("20 km", ((TextView) day17.findViewById(R.id.tvKmGps)).getText().toString());
        assertEquals(View.VISIBLE, day17.findViewById(R.id.lloListEventTitle).getVisibility());
        ListView events = day17.findViewById(R.id.lvFuelEvent);
        assertEquals(2, events.getAdapter().getCount());
        // Event row 0 is the refuel, shown with a plus sign.
        View refuel = events.getAdapter().getView(0, null, events);
        assertEquals("+20", ((TextView) refuel.findViewById(R.id.tvFuelEventValue)).getText().toString());
        // The prefix stops at the hour of the begin time, so only the date and hour are fixed
        // here.
        String fuelRequest = sent("POST /api/LogManager/TongHopNlBySerialList?companyId=1&beginTime=2026-12-16T00");
        assertTrue(fuelRequest, fuelRequest.endsWith(" [\"GPS001\"]"));
    }

    @Test
    public void fuelChartsDrawByDistanceAndRedrawByTimeOnTabSwitch() {
        Activity a = open(BaoCaoNhienLieuActivity.class);
        // Chart mode is switched on before the query, so the query runs in that mode; the range
        // test relies on the same order for the 24-hour rule.
        a.findViewById(R.id.imbt_chart).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_chart_nhienlieu).getVisibility());
        // query still waits for lv_general_report to fill, so the list is loaded in chart mode
        // too.
        query(a, "51B-123.45", 17, 17);
        String lit = a.getString(R.string.str_unit_lit);
        TextView used = a.findViewById(R.id.tv_tieu_thu);
        // query only waits for list rows, so the summary text is waited for separately.
        TestSupport.idleUntil(() -> used.getText().length() > 0);
        // start 56.4 -> 56, end 64.8 -> 65, +20 refuelled at 07:30: 56 - 65 + 20
        assertEquals("56 " + lit, ((TextView) a.findViewById(R.id.tv_dau_ngay)).getText().toString());
        assertEquals("11 " + lit, used.getText().toString());
        assertEquals("65 " + lit, ((TextView) a.findViewById(R.id.tv_con_lai)).getText().toString());

        LineChart byKm = a.findViewById(R.id.linechart);
        // getEntryCount sums all data sets of the chart.
        assertEquals(13, byKm.getData().getEntryCount());
        // x in km with decimals (1700 m -> 1.7)
        assertEquals(1.7f, byKm.getData().getDataSetByIndex(0).getEntryForIndex(1).getX(), 0.001f);
        LineChart byTime = a.findViewById(R.id.linechart2);
        // The time chart has no data until its tab is shown; the tab switch below draws it.
        assertTrue(byTime.getData() == null);

        View byKmTab = a.findViewById(R.id.tab1), byTimeTab = a.findViewById(R.id.tab2);
        assertEquals(View.VISIBLE, byKmTab.getVisibility());
        assertEquals(View.GONE, byTimeTab.getVisibility());

        // tap the second tab's indicator
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        assertEquals(View.GONE, byKmTab.getVisibility());
        assertEquals(View.VISIBLE, byTimeTab.getVisibility());
        // 26 entries across the two data sets, counted together by getEntryCount.
        assertEquals(2, byTime.getData().getDataSetCount());
        assertEquals(26, byTime.getData().getEntryCount());
    }

    @Test
    public void temperatureListAndChart() {
        Activity a = open(BaoCaoNhietDoActivity.class);
        // This screen's list is lv_report, which query picks by instanceof.
        ListView lv = query(a, "51D-111.22", 16, 17);
        assertEquals(2, rowCount(lv));
        assertEquals("51D-111.22", text(lv, 1, R.id.tvBs));
        assertEquals("Nhiệt độ quá cao (12℃)", text(lv, 1, R.id.tvNote));
        assertEquals("2026-12-17 10:30:00", text(lv, 1, R.id.tvTimeBegin));

        // Switches the screen to its chart view, which hides the list.
        a.findViewById(R.id.navigation_lich_su_bt).performClick();
        assertEquals(View.GONE, lv.getVisibility());
        LineChart chart = a.findViewById(R.id.linechart_nhietdo);
        // Pressing btXem again in chart view loads the chart; the list rows alone do not fill it.
        a.findViewById(R.id.btXem).performClick();
        TestSupport.idleUntil(() -> chart.getData() != null);
        assertTrue(chart.getData().getEntryCount() > 0);
        // first point 10:00, Temperature 40 tenths of a degree
        assertEquals(4.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        sent("GET /api/Device/GetDeviceTripBySerial?companyId=1&serial=GPS003");
    }

    @Test
    public void temperatureReportWithoutTheVehicleListAsksForAVehicle() {
        // With the server stopped before the screen starts, its vehicle list never loads.
        server.stop();
        Activity a = Robolectric.buildActivity(BaoCaoNhietDoActivity.class, new Intent()).setup().get();
        ((AutoCompleteTextView) a.findViewById(R.id.atvCarSelect)).setText("51D-111.22");
        a.findViewById(R.id.btXem).performClick();
        // The typed plate is not among the loaded vehicles, so the screen asks for a vehicle
        // instead of querying.
        assertEquals(a.getString(R.string.vui_long_chon_xe), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- range checks and empty result

    @Test
    public void rangeChecksRejectWithoutAskingTheServer() {
        Activity general = open(BaoCaoTongHopActivity.class);
        setCar(general, "51B-123.45");
        setDates(general, 10, 15, 11, 17); // 32 days
        assertRejected(general, R.string.only_view_31_ngay);

        Activity stop = open(BaoCaoDungDoActivity.class);
        setCar(stop, "51B-123.45");
        setDates(stop, 11, 14, 11, 17); // 72 hours
        assertRejected(stop, R.string.only_view_bao_cao_48_gio);

        Activity trip = open(BaoCaoCuocXeActivity.class);
        setCar(trip, "51B-123.45");
        setDates(trip, 11, 17, 11, 16); // end before begin
        assertRejected(trip, R.string.chon_lai_moc_thoi_gian);

        Activity fuel = open(BaoCaoNhienLieuActivity.class);
        // Chart mode on first: the 24-hour limit checked below only applies there, and two days
        // would pass in list mode.
        fuel.findViewById(R.id.imbt_chart).performClick();
        setCar(fuel, "51B-123.45");
        setDates(fuel, 11, 16, 11, 17); // two days in chart mode
        assertRejected(fuel, R.string.only_bao_cao_24_gio);

        // No logged request names a report, fuel or session endpoint ("Report" also covers the
        // Qc31Report paths), so all four rejections happened before any request was sent.
        for (String r : server.requests()) {
            assertFalse(r, r.contains("Report") || r.contains("NhienLieu") || r.contains("SessionLog"));
        }
    }

    @Test
    public void emptyResultClearsTheListAndSaysSo() {
        Activity a = open(BaoCaoCuocXeActivity.class);
        ListView lv = query(a, "51B-123.45", 17, 17);
        assertEquals(2, rowCount(lv));
        // December 10 gives no rows, unlike the 17th.
        setDates(a, 11, 10, 11, 10);
        a.findViewById(R.id.btXem).performClick();
        // Waiting for a count of 0 proves the two earlier rows were cleared, not left on screen.
        TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 0);
        assertEquals(a.getString(R.string.not_data), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts a report screen as the hub does (a plain intent) and waits for its vehicle list. */
    private static <T extends Activity> T open(Class<T> cls) {
        // A plain explicit intent with no extras, the way the hub starts a screen; setup() runs
        // create, start and resume.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        AutoCompleteTextView car = a.findViewById(R.id.atvCarSelect);
        TestSupport.idleUntil(() -> car.getAdapter() != null && car.getAdapter().getCount() > 0);
        return a;
    }

    /** Picks the vehicle and the days of December 2026, presses Xem and waits for the list. */
    private static ListView query(Activity a, String plate, int beginDay, int endDay) {
        setCar(a, plate);
        // Month 11 is December, since DatePicker months count from 0.
        setDates(a, 11, beginDay, 11, endDay);
        a.findViewById(R.id.btXem).performClick();
        ListView lv = a.findViewById(a instanceof BaoCaoNhietDoActivity ? R.id.lv_report : R.id.lv_general_report);
        // Returns only once there is at least one row, so an empty result would never get past
        // this wait; emptyResultClearsTheListAndSaysSo waits for zero rows on its own.
        TestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private static void setCar(Activity a, String plate) {
        AutoCompleteTextView car = a.findViewById(R.id.atvCarSelect);
        // The offered plates are collected so that a failed check prints them all.
        List<String> offered = new ArrayList<>();
        ListAdapter adapter = car.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add(String.valueOf(adapter.getItem(i)));
        }
        assertTrue(offered.toString(), offered.contains(plate));
        car.setText(plate);
    }

    private static void setDates(Activity a, int beginMonth, int beginDay, int endMonth, int endDay) {
        pickDate(a, R.id.tvBeginDate, beginMonth, beginDay);
        pickDate(a, R.id.tvEndDate, endMonth, endDay);
    }

    private static void pickDate(Activity a, int field, int month, int day) {
        a.findViewById(field).performClick();
        // The click on the date field is expected to show a DatePickerDialog; getLatestDialog
        // gives back the most recently shown one.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year is fixed at 2026 for every date the tests pick.
        picker.updateDate(2026, month, day);
        // Pressing the positive button delivers the chosen date to the screen's date listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(20);
    }

    private static void assertRejected(Activity a, int message) {
        a.findViewById(R.id.btXem).performClick();
        // The alert must be showing now, raised by the click; it is dismissed afterwards so that
        // it does not stay open while the next screen is checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    private static int rowCount(ListView lv) {
        return lv.getAdapter().getCount();
    }

    private static String text(ListView lv, int row, int id) {
        // Builds a new row view for each call, with no view to reuse, so it reads the values as
        // they are bound.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** The first request the server received that starts with the given text. */
    private String sent(String prefix) {
        for (String r : server.requests()) {
            if (r.startsWith(prefix)) {
                return r;
            }
        }
        // Lists every logged request, so a wrong prefix can be spotted in the failure message.
        throw new AssertionError("not sent: " + prefix + " in " + server.requests());
    }
}
