/*
 * Shows the selected company's vehicles on a Google map and keeps their markers moving while the
 * screen is visible. Once the map is ready, one REST call loads every vehicle status, puts one
 * marker per plate, centres the camera and collects the temperature-flagged vehicles for the alert
 * dialog. While the activity is resumed, the hub connection delivers single statuses. These are
 * posted to the main thread, where they move the marker and go to any listener the dialog
 * registered. mMarkers is keyed by plate, so the full load and the realtime path share the same
 * markers, and onStop closes the connection.
 */
package vn.garraren.app.adsungps.feature.bando;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.DeviceDetailActivity2;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.dialog.CanhBaoNhietDoDialogFragment;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachXeActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.CarMarker;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;

/**
 * Ban do: the live map of the selected company's vehicles. One marker per vehicle (title = plate),
 * moved by the realtime hub's updates. Tapping a marker's info window opens DeviceDetailActivity2
 * for that plate. Vehicles whose status flags the temperature (QuaNhietDo != 0) are listed in
 * CanhBaoNhietDoDialogFragment, which is fed the realtime updates while it is open.
 * Opened with "from_car_list" = true, the map centres on DanhSachXeActivity.mThongTinXeDuocChon.
 */
public class BanDoActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener, CanhBaoNhietDoDialogFragment.OnCanhBaoNhietDo {

    /**
     * Zoom level passed to newLatLngZoom when the camera is centred on the chosen vehicle.
     */
    private static final float ZOOM_XE = 14.0f;

    /**
     * Null until onMapReady; upDateDataRealtime checks it, so hub updates that come before the map
     * is ready are dropped.
     */
    private GoogleMap mMap;
    /**
     * Created with the activity on the main thread: socket callbacks are posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Read once in onCreate from the "from_car_list" extra; it decides which vehicle is centred
     * and whether its info window opens.
     */
    private boolean fromCarList = false;
    /**
     * Plate to marker; updateMarker looks a plate up here so it gets one marker that later
     * statuses move instead of re-adding.
     */
    private final HashMap<String, Marker> mMarkers = new HashMap<>();
    /**
     * Statuses of the last full load whose QuaNhietDo is not 0, by plate; rebuilt on each load and
     * handed to the alert dialog.
     */
    private final HashMap<String, DeviceStatus> mCanhBaoNhietDo = new HashMap<>();
    /**
     * Listeners added by the dialog; registerDataUpdateListener keeps each one at most once.
     */
    private final List<OnUpdateDataForCanhBaoDialog> mDataUpdateListeners = new ArrayList<>();
    /**
     * Non-null while the alert dialog is shown; showCanhBaoNhietDo uses it to avoid a second
     * dialog, and onCloseDialog clears it.
     */
    private CanhBaoNhietDoDialogFragment mCanhBaoDialog;
    /**
     * Set when the alert could not be shown because the fragment state was already saved; onResume
     * shows the alert then.
     */
    private boolean mCanhBaoPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_ban_do);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // FeatureActivity.companySelected must already be set; its name is the toolbar title and
        // its id is used by the load and the hub.
        getSupportActionBar().setTitle(FeatureActivity.companySelected.getName());

        fromCarList = getIntent().getBooleanExtra("from_car_list", false);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_ban_do);
        // The map cannot be used before onMapReady, so the status load starts from there and
        // markers always have a map.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnInfoWindowClickListener(this);
        getDeviceStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Live updates only while the map is visible, as on the detail screens.
        setUpSocket();
        // A dialog that had to wait because the state was saved is shown now that fragment
        // transactions can be committed again.
        if (mCanhBaoPending) {
            mCanhBaoPending = false;
            showCanhBaoNhietDo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the realtime updates started in onResume, so markers are not moved while the map
        // is hidden.
        closeSocket1(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads every vehicle status of the selected company and puts one marker per vehicle.
     */
    public void getDeviceStatus() {
        // Retrofit on Android delivers these callbacks on the main thread, so markers and toasts
        // are handled directly in them.
        API.getAPIMainService().getDeviceStatusByCompany(MyApp.token, FeatureActivity.companySelected.getId()).enqueue(new Callback<DeviceStatusResponse>() {
            @Override
            public void onResponse(Call<DeviceStatusResponse> call, Response<DeviceStatusResponse> response) {
                // A body status of 1 is the success case; any other answer gives the not-data
                // toast, unless the HTTP code is 401, which opens the session dialog.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    List<DeviceStatus> list = response.body().getDatas();
                    // An empty list leaves the current markers and the previous alert set as they
                    // are.
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(BanDoActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cleared before the loop, so a vehicle that is no longer flagged drops out of
                    // the alert set; markers are not cleared, so a vehicle missing from the new
                    // list keeps its old marker.
                    mCanhBaoNhietDo.clear();
                    for (DeviceStatus deviceStatus : list) {
                        updateMarker(deviceStatus);
                        // A vehicle is flagged even when updateMarker left it off the map because
                        // it has no location.
                        if (deviceStatus.getQuaNhietDo() != 0) {
                            mCanhBaoNhietDo.put(deviceStatus.getBs(), deviceStatus);
                        }
                    }
                    // The list is known to be non-empty here, which centreMap needs for
                    // list.get(0).
                    centreMap(list);
                    showCanhBaoNhietDo();
                } else if (response.code() == 401) {
                    showDialogSessionConnect(BanDoActivity.this);
                } else {
                    Toast.makeText(BanDoActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeviceStatusResponse> call, Throwable t) {
                Log.e("BanDo", "GetDeviceStatus: " + t);
                showDialogLostConnect();
            }
        });
    }

    /**
     * From the vehicle list the chosen vehicle is centred and its info window opened; otherwise
     * the first vehicle of the list.
     */
    private void centreMap(List<DeviceStatus> list) {
        // Example: opened from the car list with the chosen plate on the map, that plate is
        // centred; otherwise the first status is used, and if it has no marker the camera does not
        // move.
        DeviceStatus xeChon = list.get(0);
        DeviceStatus fromList = DanhSachXeActivity.mThongTinXeDuocChon;
        // The chosen vehicle counts only if it got a marker, that is, it came in this load with a
        // location.
        if (fromCarList && fromList != null && mMarkers.containsKey(fromList.getBs())) {
            xeChon = fromList;
        }
        Marker marker = mMarkers.get(xeChon.getBs());
        if (marker != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), ZOOM_XE));
            if (fromCarList) {
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Puts the vehicle's marker at its new place, or adds it when it is not on the map yet.
     * A status without a location is left off the map.
     */
    private void updateMarker(DeviceStatus deviceStatus) {
        // Plate and both coordinates are required; the plate is the map key and the marker title
        // that onInfoWindowClick passes on.
        if (deviceStatus.getBs() == null || deviceStatus.getLocation() == null
                || deviceStatus.getLocation().getLat() == null || deviceStatus.getLocation().getLng() == null) {
            return;
        }
        // CarMarker only carries position, title and snippet from the status to the marker calls
        // below.
        CarMarker carMarker = new CarMarker();
        carMarker.setmCarPos(new LatLng(deviceStatus.getLocation().getLat(), deviceStatus.getLocation().getLng()));
        carMarker.setmTitle(deviceStatus.getBs());
        carMarker.setmSnippet(getSnippet(deviceStatus));

        // The first status of a plate adds its marker; later ones move it and refresh the snippet,
        // and the title is never changed.
        Marker marker = mMarkers.get(carMarker.getTitle());
        if (marker == null) {
            marker = mMap.addMarker(new MarkerOptions()
                    .position(carMarker.getPosition())
                    .title(carMarker.getTitle())
                    .snippet(carMarker.getSnippet()));
            mMarkers.put(carMarker.getTitle(), marker);
        } else {
            marker.setPosition(carMarker.getPosition());
            marker.setSnippet(carMarker.getSnippet());
        }
    }

    /**
     * Builds "state - speed km/h - time": lost GSM wins over speed, a moving vehicle wins over
     * engine state, and a stopped one shows engine on or off. Example: not lost, speed 42.5 gives
     * "<moving> - 42.5 km/h - <time>"; %.1f follows the default locale, so the decimal mark can be
     * a comma.
     */
    private String getSnippet(DeviceStatus deviceStatus) {
        String trangThai;
        if (deviceStatus.getLostgsm()) {
            trangThai = getString(R.string.item_xe_mat_lien_lac);
        } else if (deviceStatus.getSpeed() > 0) {
            trangThai = getString(R.string.item_xe_xe_dang_chay);
        } else {
            trangThai = getString(R.string.infowindow_machine_off);
            if (deviceStatus.getTrangThaiMay()) {
                trangThai = getString(R.string.infowindow_machine_on);
            }
        }
        // A missing time leaves the last part empty; otherwise the T between date and time becomes
        // a space.
        String timeUpdate = deviceStatus.getTimeUpdate() == null ? "" : deviceStatus.getTimeUpdate().replace("T", " ");
        return String.format("%s - %.1f km/h - %s", trangThai, deviceStatus.getSpeed(), timeUpdate);
    }

    private void setUpSocket() {
        // Without a token no connection is opened, and the map shows only the loaded statuses.
        if (MyApp.token == null) return;
        setupSocket1(MyApp.token, FeatureActivity.companySelected.getId(), -1, new SignalRHubConnectionCallback() {
            @Override
            public void onSuccess(DeviceStatus deviceStatus) {
                // Posted to the main-thread handler, so markers and the dialog listeners are
                // changed only on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        upDateDataRealtime(deviceStatus);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // Only logged; the next onResume sets the connection up again.
                Log.e("BanDo", "Socket: " + e);
            }
        });
    }

    /**
     * A realtime status moves its marker and goes to every registered listener (the
     * temperature alert dialog).
     */
    private void upDateDataRealtime(DeviceStatus deviceStatus) {
        // Updates that come before onMapReady are dropped because updateMarker needs mMap.
        if (mMap == null || deviceStatus == null) {
            return;
        }
        // A realtime status moves the marker but does not change mCanhBaoNhietDo; only the
        // dialog's listener sees it.
        updateMarker(deviceStatus);
        // Iterates a copy, so a listener can unregister itself inside updateData without a
        // ConcurrentModificationException.
        for (OnUpdateDataForCanhBaoDialog listener : new ArrayList<>(mDataUpdateListeners)) {
            listener.updateData(deviceStatus);
        }
    }

    private void showCanhBaoNhietDo() {
        // At most one dialog at a time, and none when no vehicle is flagged or the activity is
        // finishing.
        if (mCanhBaoNhietDo.isEmpty() || mCanhBaoDialog != null || isFinishing()) {
            return;
        }
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // request waits in mCanhBaoPending for onResume.
        if (getSupportFragmentManager().isStateSaved()) {
            mCanhBaoPending = true;
            return;
        }
        // The same map object mCanhBaoNhietDo is passed, together with this activity as the close
        // callback.
        mCanhBaoDialog = new CanhBaoNhietDoDialogFragment(this, mCanhBaoNhietDo, this);
        mCanhBaoDialog.show(getSupportFragmentManager(), "canh_bao_nhiet_do");
    }

    @Override
    public void onCloseDialog() {
        // Clearing the field lets a later load show the dialog again.
        if (mCanhBaoDialog != null) {
            mCanhBaoDialog.dismiss();
            mCanhBaoDialog = null;
        }
    }

    public void registerDataUpdateListener(OnUpdateDataForCanhBaoDialog listener) {
        // Duplicates are ignored, so each update reaches a listener once.
        if (!mDataUpdateListeners.contains(listener)) {
            mDataUpdateListeners.add(listener);
        }
    }

    public void unregisterDataUpdateListener(OnUpdateDataForCanhBaoDialog listener) {
        mDataUpdateListeners.remove(listener);
    }

    /**
     * The info window of a vehicle opens its details.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent(BanDoActivity.this, DeviceDetailActivity2.class);
        // The plate, which is the marker title, is what the detail screen receives.
        intent.putExtra("bs_from_map", marker.getTitle());
        startActivity(intent);
    }
}
