/*
 * Tests the route log screen and the map of a loaded route under Robolectric against a stub server
 * whose trip data setUp adjusts first. setUp gives one trip point a speed at or above the red
 * threshold and appends an engine-off point shortly after the last point, set slightly apart from
 * it. The tests then check the resulting rows, states, colours, merged position and distance. The
 * helpers open the hub, click the route feature, build the route screen from the intent the hub
 * started, and wait for the vehicle list. load then picks one day, types a plate, presses load and
 * waits for the list to fill before any cell is read.
 */
package vn.garraren.app.adsungps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.TripDrawActivity;
import vn.garraren.app.adsungps.feature.lotrinh.TheoDoiLoTrinhActivity;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.stubserver.StubServer;

/** The route log and the route on a map. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    private StubServer server;

    /**
     * The shipped data with GPS001's trip of 2026-12-17 extended for the route rules: 08:10 at 86 km/h,
     * and a stop at 09:05 with the engine off, 5 min after the 09:00 stop and reported a bit away from it.
     */
    @Before
    public void setUp() throws Exception {
        JsonObject data = TestSupport.shippedData();
        JsonObject last = null;
        // Walks GPS001's trip points to find the one to speed up and the one to copy; the list is
        // changed in place before the server starts.
        for (JsonElement e : data.getAsJsonArray("Trips")) {
            JsonObject t = e.getAsJsonObject();
            if ("GPS001".equals(t.get("Serial").getAsString()) && t.get("TimeUpdate").getAsString().equals("2026-12-17T08:10:00")) {
                t.addProperty("Speed", 86);
            }
            if ("GPS001".equals(t.get("Serial").getAsString()) && t.get("TimeUpdate").getAsString().equals("2026-12-17T09:00:00")) {
                last = t;
            }
        }
        // deepCopy is needed because the nested Location object is edited below; a shallow copy
        // would move the original point as well.
        JsonObject parked = last.deepCopy();
        parked.addProperty("TimeUpdate", "2026-12-17T09:05:00");
        parked.addProperty("MachineStatus", false);
        // The copy keeps the serial and other fields but gets a slightly different position, to
        // test that an engine-off stop reuses the earlier point's place.
        parked.getAsJsonObject("Location").addProperty("Lat", 10.7800);
        parked.getAsJsonObject("Location").addProperty("Lng", 106.7050);
        data.getAsJsonArray("Trips").add(parked);
        server = TestSupport.startServer(data);

        // Logs in before statics are cleared, so every hub built in a test has a token and has to
        // reload its company and group lists.
        TestSupport.login("admin", "123456");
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

    private FeatureActivity hub() {
        FeatureActivity hub = Robolectric.buildActivity(FeatureActivity.class, new Intent()).setup().get();
        // Waits for both the company list and the selected company, which the route screen reads
        // when it starts.
        TestSupport.idleUntil(() -> FeatureActivity.companySelected != null && FeatureActivity.mListCompany != null);
        return hub;
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Skips intents for other screens, such as the expired list, until one for the requested
        // class turns up.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // Fails when the activity never started the requested screen.
        assertNotNull(intent);
        return intent;
    }

    /** The route screen opened from the hub, with its vehicle list in. */
    private TheoDoiLoTrinhActivity routeScreen() {
        FeatureActivity hub = hub();
        GridView grid = hub.findViewById(R.id.gvFeatures);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (TheoDoiLoTrinhActivity.class.getName().equals(((AppFeature) grid.getAdapter().getItem(i)).getClassFeature())) {
                // The loop has no break, so it clicks every cell for this class if more than one
                // exists.
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        TheoDoiLoTrinhActivity screen = Robolectric.buildActivity(TheoDoiLoTrinhActivity.class,
                next(hub, TheoDoiLoTrinhActivity.class)).setup().get();
        AutoCompleteTextView car = screen.findViewById(R.id.atvCarSelect2);
        // The vehicle list loads by request, and typing a plate before it arrives would match
        // nothing.
        TestSupport.idleUntil(() -> car.getAdapter() != null && car.getAdapter().getCount() > 0);
        return screen;
    }

    private static void pickDate(Activity screen, int view, int year, int month, int day) {
        screen.findViewById(view).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so callers pass 11 for the twelfth month.
        dialog.updateDate(year, month, day);
        // Calls the positive handler directly instead of clicking a button on the dialog.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private int count(String prefix) {
        return TestSupport.count(server, prefix);
    }

    /** Loads GPS001 on 2026-12-17 (00:00 to 23:59) and returns the list once filled. */
    private ListView load(TheoDoiLoTrinhActivity screen) {
        // The same day for begin and end keeps the range within the 24-hour limit.
        pickDate(screen, R.id.tvBeginDate2, 2026, 11, 17);
        pickDate(screen, R.id.tvEndDate2, 2026, 11, 17);
        ((AutoCompleteTextView) screen.findViewById(R.id.atvCarSelect2)).setText("51B-123.45");
        screen.findViewById(R.id.btTaiDuLieu).performClick();
        ListView list = screen.findViewById(R.id.lvTrip);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeContainer);
        // An adapter alone is not enough, because the refresh indicator must also have stopped
        // before the rows are final.
        TestSupport.idleUntil(() -> list.getAdapter() != null && !swipe.isRefreshing());
        return list;
    }

    private static TextView cell(ListAdapter adapter, ListView list, int row, int id) {
        // Builds a fresh row view for each check, so its values come only from that row's data.
        return adapter.getView(row, null, list).findViewById(id);
    }

    // ---- route log ----

    @Test
    public void routeLogListsThePointsInOrderWithTheirState() {
        TheoDoiLoTrinhActivity screen = routeScreen();
        ListView list = load(screen);
        // One load sends exactly one trip request for company 1 and the serial behind the typed
        // plate.
        assertEquals(1, count("GET /api/Device/GetDeviceTripBySerial?companyId=1&serial=GPS001"));
        ListAdapter rows = list.getAdapter();
        // Fourteen rows: the stub's points for that day plus the engine-off point added in setUp.
        assertEquals(14, rows.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lloXemHanhTrinh).getVisibility());

        assertEquals("07:00:00 17-12-2026", cell(rows, list, 0, R.id.tvTimeUpdate).getText().toString());
        assertEquals("09:05:00 17-12-2026", cell(rows, list, 13, R.id.tvTimeUpdate).getText().toString());
        // Stopped with the engine on, moving, parked with the engine off.
        assertEquals(screen.getString(R.string.lo_trinh_xe_dung), cell(rows, list, 0, R.id.tvCarStatus).getText().toString());
        assertEquals(screen.getString(R.string.lo_trinh_xe_chay), cell(rows, list, 1, R.id.tvCarStatus).getText().toString());
        assertEquals(screen.getString(R.string.lo_trinh_xe_do), cell(rows, list, 13, R.id.tvCarStatus).getText().toString());
        // 80 km/h and over is red.
        assertEquals("86 km/h", cell(rows, list, 7, R.id.tvTocDo).getText().toString());
        // Row 7 is the point given 86 km/h in setUp, drawn red; row 1 keeps the normal colour.
        assertEquals(Color.parseColor("#DC2C06"), cell(rows, list, 7, R.id.tvTocDo).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), cell(rows, list, 1, R.id.tvTocDo).getCurrentTextColor());
        // The engine-off stop 5 min after the previous point keeps that point's position; the distance is the odometer's.
        assertEquals(10.7769, TheoDoiLoTrinhActivity.mDeviceTripList.get(13).getLocation().getLat(), 1e-9);
        // The total distance comes from the odometer rather than the point positions, so moving
        // the added point leaves it unchanged.
        assertEquals(20400f, TheoDoiLoTrinhActivity.tongQDuongDi, 0.01f);
    }

    @Test
    public void rangeOver24HoursOrBackwardsOrWithoutVehicleIsRefused() {
        TheoDoiLoTrinhActivity screen = routeScreen();
        ((AutoCompleteTextView) screen.findViewById(R.id.atvCarSelect2)).setText("51B-123.45");

        // Two days apart exceeds 24 hours and gets the 24-hour message instead of a request.
        pickDate(screen, R.id.tvBeginDate2, 2026, 11, 15);
        pickDate(screen, R.id.tvEndDate2, 2026, 11, 17);
        screen.findViewById(R.id.btTaiDuLieu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.only_view_hanh_trinh_24_gio), shadowOf(dialog).getMessage().toString());

        pickDate(screen, R.id.tvBeginDate2, 2026, 11, 17);
        // An end before the begin asks the user to pick the times again.
        pickDate(screen, R.id.tvEndDate2, 2026, 11, 16);
        screen.findViewById(R.id.btTaiDuLieu).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.chon_lai_moc_thoi_gian), shadowOf(dialog).getMessage().toString());

        // No day after today can be picked.
        screen.findViewById(R.id.tvEndDate2).performClick();
        // The end-date picker's maximum is no later than now, so a future day cannot be picked.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());

        ((AutoCompleteTextView) screen.findViewById(R.id.atvCarSelect2)).setText("");
        screen.findViewById(R.id.btTaiDuLieu).performClick();
        assertEquals(screen.getString(R.string.vui_long_chon_xe), ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(100);
        // None of the refused attempts above reached the server.
        assertEquals(0, count("GET /api/Device/GetDeviceTripBySerial"));
    }

    @Test
    public void openedFromTheTripReportItLoadsByItselfWithItsTimes() {
        FeatureActivity hub = hub();
        Intent intent = new Intent(hub, TheoDoiLoTrinhActivity.class);
        intent.putExtra("from_baocao_cuoc_xe", true);
        intent.putExtra("from_baocao_cuoc_xe_serial", "GPS001");
        intent.putExtra("from_baocao_cuoc_xe_bs", "51B-123.45");
        intent.putExtra("from_baocao_cuoc_xe_begin", "2026-12-17T08:00:00");
        intent.putExtra("from_baocao_cuoc_xe_end", "2026-12-17T09:00:00");
        // With the extras set, the screen loads by itself on start, using the serial, plate and
        // times it was given.
        TheoDoiLoTrinhActivity screen = Robolectric.buildActivity(TheoDoiLoTrinhActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lvTrip);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // The one-hour window from the extras gives 7 of the day's points.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("08:00", ((TextView) screen.findViewById(R.id.tvBeginTime2)).getText().toString());

        // The time pickers open on the trip's times.
        screen.findViewById(R.id.tvBeginTime2).performClick();
        TimePickerDialog begin = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The begin picker opens at 08:00 and the end picker at hour 9, both taken from the
        // extras.
        assertEquals(8, shadowOf(begin).getHourOfDay());
        assertEquals(0, shadowOf(begin).getMinute());
        screen.findViewById(R.id.tvEndTime2).performClick();
        assertEquals(9, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
    }

    // ---- route on a map ----

    @Test
    public void mapDrawsTheLineAndTheStopsOfTheLoadedRoute() {
        TheoDoiLoTrinhActivity screen = routeScreen();
        load(screen);
        screen.findViewById(R.id.btXem2).performClick();
        Intent intent = next(screen, TripDrawActivity.class);
        // The plate reaches the map screen in a bundle under DeviceNumberSelected.
        assertEquals("51B-123.45", intent.getBundleExtra("DeviceNumberSelected").getString("BienSoXe"));

        TripDrawActivity map = Robolectric.buildActivity(TripDrawActivity.class, intent).setup().get();
        // The line is drawn after an async step, so the test waits for it to exist.
        TestSupport.idleUntil(() -> map.mRouteLine != null);
        List<LatLng> line = map.mRouteLine.getPoints();
        // One line vertex for each row of the loaded route, in row order.
        assertEquals(14, line.size());
        assertEquals(10.8506, line.get(0).latitude, 1e-9);
        assertEquals(10.84446, line.get(1).latitude, 1e-9);
        // The last vertex uses the merged engine-off position, not the one set in setUp.
        assertEquals(10.7769, line.get(13).latitude, 1e-9);

        List<String> titles = new ArrayList<>();
        for (Marker m : map.mMarkers) {
            titles.add(m.getTitle());
        }
        // The stop at 07:00 with the engine on, the 09:00-09:05 stop with the engine off at 09:00's place, start, end.
        assertEquals(java.util.Arrays.asList(map.getString(R.string.lo_trinh_xe_dung), map.getString(R.string.lo_trinh_xe_do),
                map.getString(R.string.searchroute_trip_start), map.getString(R.string.searchroute_trip_end)), titles);
        // The engine-off marker sits at the 09:00 point's longitude, not at 106.7050 set on the
        // added point.
        assertEquals(106.7009, map.mMarkers.get(1).getPosition().longitude, 1e-9);
        // The route screen's total of 20400 shows on the map as 20.4, which is 20400 divided by
        // 1000.
        assertEquals(map.getString(R.string.searchroute_trip_distance, 20.4f),
                ((TextView) map.findViewById(R.id.tvTripDistance)).getText().toString());
        // The map's action-bar title is the plate passed in the bundle.
        assertEquals("51B-123.45", map.getSupportActionBar().getTitle().toString());
    }
}
