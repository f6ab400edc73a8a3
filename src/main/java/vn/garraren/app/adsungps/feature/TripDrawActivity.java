package vn.garraren.app.adsungps.feature;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.lotrinh.TheoDoiLoTrinhActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.model.DeviceTrip;

/**
 * Route of one vehicle on a map. Opened by TheoDoiLoTrinhActivity (btXem2) with the extra
 * "DeviceNumberSelected" = a Bundle {"BienSoXe": plate}; the points are the ones that screen loaded
 * last (TheoDoiLoTrinhActivity.mDeviceTripList, in time order) and the distance is its
 * tongQDuongDi. Draws a line through the points in order, a marker at the start and the end, and
 * one marker for each run of stopped points: "parked" when the engine was off during the run,
 * otherwise "stopped".
 */
public class TripDrawActivity extends BaseActivity implements OnMapReadyCallback {

    private String mBienSoXe;
    private List<DeviceTrip> mTripList;
    private TextView tvTripTime;
    private TextView tvTripDistance;

    /**
     * What is drawn on the map: the route line and the markers (the stops in order, then start and end).
     */
    public Polyline mRouteLine;
    public List<Marker> mMarkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_trip_draw);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle args = getIntent().getBundleExtra("DeviceNumberSelected");
        mBienSoXe = args != null ? args.getString("BienSoXe") : null;
        if (mBienSoXe != null) {
            getSupportActionBar().setTitle(mBienSoXe);
        }

        tvTripTime = (TextView) findViewById(R.id.tvTripTime);
        tvTripDistance = (TextView) findViewById(R.id.tvTripDistance);

        mTripList = new ArrayList<>();
        if (TheoDoiLoTrinhActivity.mDeviceTripList != null) {
            // Points without a position cannot be drawn.
            for (DeviceTrip trip : TheoDoiLoTrinhActivity.mDeviceTripList) {
                if (trip.getLocation() != null && trip.getLocation().getLat() != null && trip.getLocation().getLng() != null) {
                    mTripList.add(trip);
                }
            }
        }

        if (mTripList.size() == 0) {
            Toast mToast = Toast.makeText(this, getString(R.string.not_data), Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            return;
        }

        tvTripTime.setText(String.format("%s  →  %s", TheoDoiLoTrinhActivity.convertUpdateTime(mTripList.get(0).getTimeUpdate()),
                TheoDoiLoTrinhActivity.convertUpdateTime(mTripList.get(mTripList.size() - 1).getTimeUpdate())));
        // TotalDistance is in meters, so the difference is shown in km.
        tvTripDistance.setText(getString(R.string.searchroute_trip_distance, TheoDoiLoTrinhActivity.tongQDuongDi / 1000f));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_trip);
        mapFragment.getMapAsync(this);
    }

    private LatLng latLng(DeviceTrip trip) {
        return new LatLng(trip.getLocation().getLat(), trip.getLocation().getLng());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.clear();
        mMarkers.clear();

        PolylineOptions line = new PolylineOptions().width(8).color(Color.parseColor("#333399"));
        for (DeviceTrip trip : mTripList) {
            line.add(latLng(trip));
        }
        mRouteLine = googleMap.addPolyline(line);

        DeviceTrip first = mTripList.get(0);
        DeviceTrip last = mTripList.get(mTripList.size() - 1);
        // A run of consecutive points with speed 0 is one stop, at the run's first position (the
        // route screen already gave the points of a short stop the position before it).
        int i = 0;
        while (i < mTripList.size()) {
            if (mTripList.get(i).getSpeed() > 0) {
                i++;
                continue;
            }
            int start = i;
            boolean parked = false;
            while (i < mTripList.size() && mTripList.get(i).getSpeed() == 0) {
                parked |= !mTripList.get(i).getMachineStatus();
                i++;
            }
            DeviceTrip from = mTripList.get(start);
            DeviceTrip to = mTripList.get(i - 1);
            mMarkers.add(googleMap.addMarker(new MarkerOptions().position(latLng(from))
                    .title(getString(parked ? R.string.lo_trinh_xe_do : R.string.lo_trinh_xe_dung))
                    .snippet(TheoDoiLoTrinhActivity.convertUpdateTime(from.getTimeUpdate()) + " - " + TheoDoiLoTrinhActivity.convertUpdateTime(to.getTimeUpdate()))
                    .icon(BitmapDescriptorFactory.defaultMarker(parked ? BitmapDescriptorFactory.HUE_RED : BitmapDescriptorFactory.HUE_ORANGE))));
        }

        // The start and the end go on top of a stop at the same place.
        mMarkers.add(googleMap.addMarker(new MarkerOptions().position(latLng(first))
                .title(getString(R.string.searchroute_trip_start))
                .snippet(TheoDoiLoTrinhActivity.convertUpdateTime(first.getTimeUpdate()))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        mMarkers.add(googleMap.addMarker(new MarkerOptions().position(latLng(last))
                .title(getString(R.string.searchroute_trip_end))
                .snippet(TheoDoiLoTrinhActivity.convertUpdateTime(last.getTimeUpdate()))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));

        // Centre on the middle of the points' extent, zoomed so the point farthest from it fits.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (DeviceTrip trip : mTripList) {
            minLat = Math.min(minLat, trip.getLocation().getLat());
            maxLat = Math.max(maxLat, trip.getLocation().getLat());
            minLng = Math.min(minLng, trip.getLocation().getLng());
            maxLng = Math.max(maxLng, trip.getLocation().getLng());
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        float radius = TheoDoiLoTrinhActivity.distFrom((float) center.latitude, (float) center.longitude, (float) maxLat, (float) maxLng);
        // About 40000 km of ground fit the screen width at zoom 0; each zoom step halves it.
        float zoom = radius < 100 ? 16 : (float) Math.max(2, Math.min(16, Math.log(40000000.0 / (radius * 2.5)) / Math.log(2)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
