/*
 * Streams a chosen vehicle's cameras with LibVLC, with controls to snapshot, record, go fullscreen
 * and stop. A vehicle is picked from a dialog backed by StreamSpinnerAdapterVlc. showCamera turns
 * the cached Camera entry into Cam items in ds, and setDanhSachGridView spreads them over one or
 * two GridViews backed by StreamGridAdapterVlc, whose cells each start a VLCView. Tapping a cell
 * copies its player and views into that adapter's "outside" fields, which the toolbar handlers
 * then act on. State is shared through static fields, the three stream handlers and CacheMemory
 * keys: "car", "cameras" plus company id, "StopReload"/"ClickCancelPlayBack" plus camera index,
 * and "width"/"height". addControl must run before addEvent, and setUpFullScreen must run before
 * restoreScreen.
 */
package vn.garraren.app.adsungps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;
import vn.garraren.app.adsungps.dialog.BottomSheet;
import vn.garraren.app.adsungps.dialog.CountDownDialog;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.Cam;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.VLCView;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraCluster;
import vn.garraren.app.adsungps.network.model.CameraResponse;
import vn.garraren.app.adsungps.network.model.CameraUsing;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.DetailStream;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceTranferResponse;
import vn.garraren.app.adsungps.network.model.GeocodeResponse;
import vn.garraren.app.adsungps.network.model.PlayBackDataStatus6;
import vn.garraren.app.adsungps.network.model.ServicePack;
import vn.garraren.app.adsungps.network.model.StopPlayBackResponse;
import vn.garraren.app.adsungps.network.model.StopStreamResponse;
import vn.garraren.app.adsungps.network.model.StreamResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.network.retrofit.ApiClient1;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.ApiMainService;
import vn.garraren.app.adsungps.util.CacheMemory;

/**
 * Much of the state lives in static fields, so listCamera, dangghihinh, itemVideo, tvdiachi, the
 * stream handlers and the spinner adapter are shared by every instance that getInstance creates.
 * The two inner adapters are non-static inner classes and read and write these fields and the
 * fragment's views directly rather than through callbacks.
 */
public class FragmentLibVlc extends Fragment {
    private ListView lv;
    private static String TAG = "LogStream";
    private EditText editText;
    /**
     * Either replaced by the cached list for the selected company or rebuilt by
     * getCameraByGroupId. It is static, so the picker dialogs show whatever list was last loaded
     * by any instance.
     */
    private static List<Camera> listCamera = new ArrayList<>();
    /**
     * These three handlers are passed into VLCView.playVLCViewV2 for every cell, so the stream
     * views post their work on them. The stop paths cancel every pending message with
     * removeCallbacksAndMessages(null) to halt that work.
     */
    public static Handler handlermaintain = new Handler();
    private static Handler handlerfragment = new Handler();
    private static Handler handlerror = new Handler();
    private static int selectedGroupCar = 0;
    /**
     * Static, and reassigned by each addControl call. getToaDo writes the geocoded address into it
     * from each cell that getView creates.
     */
    private static TextView tvdiachi;
    private Button btnchonxe;
    /**
     * Static so the adapters can swap both icons between record and recordselect. That keeps the
     * small and fullscreen toolbars showing the recording state of the selected cell.
     */
    public static ImageView imgrecord, imgfullscreenrecord;
    private LoadingDialog loadingcammera;
    private static String deviceName = "";
    private static StreamSpinnerAdapterVlc streamSpinnerAdapter;
    /**
     * llControlOutside holds the last nonzero measured height of the control bar. dangghihinh
     * counts recordings started by recordFeature and is decremented on stop, never below 0. It is
     * reset to 0 by onCreateView, onStop and a vehicle change, and while it is above 0 the stop
     * button and the vehicle picker refuse to act.
     */
    public static int llControlOutside = 0, dangghihinh = 0;
    private TextView tvthongbaolarge;
    private RelativeLayout relativeDisplay;
    private RelativeLayout showprogressfullscreen;
    /**
     * Set once from gridView1's height, the first time that height is nonzero. Each cell uses all
     * of it when there is one camera and half of it otherwise.
     */
    private static int chieuCaoHienTai = 0;
    /**
     * Camera index plus one of the last tapped cell, so 0 means nothing has been selected yet. For
     * example, tapping the cell for camera index 2 sets it to 3.
     */
    public static int itemVideo = 0;
    /**
     * Filled by searchDevice from the service pack response and handed to BottomSheet by
     * setUpGoiCuoc. They are static, so the sheet shows the values from the latest lookup.
     */
    private static String tenGoiCuoc = "", moTa = "", dungLuong = "", thoiGianDaXem = "", thoiGianConLai = "";
    private LinearLayout ll_control_outside, llcontrolfullscreen;
    private TextView tvGoiCuoc;
    private static Handler handlerProgress = new Handler();
    private BottomSheet bottomSheet;
    private ImageView imgfullscreen;
    private ImageView imgstop;
    private ImageView imgsnapshot;
    private ImageView imgfullscreenplay;
    private ApiMainService mainService;
    private ImageView imgvolume;
    private ImageView imgmic;
    /**
     * Cam entries for the vehicle on screen, rebuilt by showCamera. Its size chooses between the
     * one-grid and two-grid layouts, and ds.get(0).getDevice() supplies the device key for the
     * package lookup and the stop request.
     */
    ArrayList<Cam> ds = new ArrayList<>();
    private SearchView SearchET;
    private ImageView imgerror, imgsnapshotshow;
    private GridView gridView, gridView1, gridView2;
    private ArrayList<String> listCompanyName = new ArrayList<>();
    private ArrayAdapter spinnerAdapterCompany;
    /**
     * With fewer than three cameras only streamGridAdapterVlc holds items. With three or more, it
     * holds camera indexes 0 and 2 and streamGridAdapterVlc1 holds 1 and 3.
     */
    private StreamGridAdapterVlc streamGridAdapterVlc, streamGridAdapterVlc1;
    private List<DeviceStatus> deviceStatuses = new ArrayList<>();
    private ImageView imgportrait;
    private ImageView imgclosefullscreen, imgcar;
    private LinearLayout llchonxe;
    private AppBarLayout bar;
    AlertDialog.Builder builder;
    AlertDialog alert;
    LoadingDialog loaddevicestatus;
    String fileName = "";
    private ArrayList<String> arr = new ArrayList<>();
    private ImageView imgTabcar;
    /**
     * Hides the snapshot preview after a delay. onStop clears it so the hide does not run after
     * the fragment stops.
     */
    private Handler displayShowSnapshot = new Handler();
    private CountDownDialog countDownDialog;
    /**
     * True means the next record tap starts recording. recordFeature flips it, and tapping a cell
     * resets it from whether that cell's record indicator is showing.
     */
    public boolean isRecord = true;
    boolean isGridviewdestroy = true;
    private ImageView imgfullscreensnapshot;
    boolean t = true;
    private ArrayList<CarGroup> carGroups = new ArrayList<>();
    private BottomNavigationView tabLayout;
    /**
     * When true, onStop removes each camera's ClickCancelPlayBack key. setUpFullScreen sets it to
     * false, and onActivityResult sets it back to true when a positive camera count is returned.
     */
    private boolean isDestroyMaintain = true;
    private boolean isReconnectSocketContinue = false;
    private String CAMERA_KEY = "cameras";
    /**
     * Keeps the vehicle picker from opening twice. It goes false when the dialog is shown and back
     * to true when the close icon, a vehicle choice or the recording warning dismisses it.
     */
    private boolean alertClick = true;
    /**
     * False while the stop confirmation or its countdown is in progress. dialogCountDownNotReload
     * shows its dialog only while this is false, and its countdown sets it back to true when it
     * ends.
     */
    private boolean clickOpenStop = true;
    /**
     * False while a cell is fullscreen. Cell taps then skip resetting the cell highlights and hide
     * the cell's play icon.
     */
    private boolean viewChange = true;
    /**
     * Selects the layout the portrait button applies next: true switches the fullscreen cell to
     * portrait, false back to landscape. setUpFullScreen, restoreScreen and onStop reset it to
     * true.
     */
    private boolean portraitFullscreen = true;
    private boolean check6 = false;
    private Handler handlerShow = new Handler();
    /**
     * Runs the once-per-second ticks of both countdown dialogs.
     */
    private Handler handlercountdown = new Handler();
    /**
     * Shared by both countdown dialogs. It drops by one per tick from 10 to 0 and is set back to
     * 10 when a dialog closes.
     */
    private int countdown = 10;
    int soluongcameradullscreen = 0;

    /**
     * Takes the host's bottom navigation and car tab icon. addEvent attaches the vehicle picker to
     * imgTabcar, and closeViewFull and openViewFull hide and show tabLayout.
     */
    public FragmentLibVlc(BottomNavigationView tabLayout, ImageView imgTabcar) {
        this.tabLayout = tabLayout;
        this.imgTabcar = imgTabcar;
    }

    /**
     * Returns a new fragment on each call; the static fields stay shared across these instances.
     */
    public static FragmentLibVlc getInstance(BottomNavigationView tabLayout, ImageView imgTabcar) {
        return new FragmentLibVlc(tabLayout, imgTabcar);
    }

    /**
     * These getters return static fields, so the objects they hand out belong to whichever
     * instance last assigned them.
     */
    public Handler getHandlerfragment() {
        return handlerfragment;
    }

    public StreamSpinnerAdapterVlc getStreamSpinnerAdapterVlc() {
        return streamSpinnerAdapter;
    }

    public TextView getTvdiachi() {
        return tvdiachi;
    }

    /**
     * Inflates the layout, creates the loading dialogs and reads the device name from the
     * application. It binds views through addControl before addEvent, since the listeners use
     * those fields. It then either fetches the company's cameras or shows a message based on the
     * cached list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lib_vlc, container, false);
        countDownDialog = new CountDownDialog(getActivity());
        loadingcammera = new LoadingDialog(getActivity());
        MyApp app = (MyApp) getActivity().getApplication();
        deviceName = app.deviceName;
        mainService = API.getAPIMainService();
        addControl(v);
        addEvent();

        // Nothing is loaded when the company list is absent. Otherwise the cache key is CAMERA_KEY
        // plus the selected company id, so company id 7 reads the key "cameras7".
        if (FeatureActivity.mListCompany != null) {
            // On a cache miss the list is fetched with subId -1, and getCameraByGroupId sets the
            // message when the response arrives.
            if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) == null) {
                getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                dangghihinh = 0;
            } else {
                listCamera = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                // An empty cached list shows the error image and the "no device found" text and
                // hides the choose button. A non-empty list asks the user to pick a vehicle.
                if (listCamera.size() == 0) {
                    imgerror.setVisibility(View.VISIBLE);
                    tvthongbaolarge.setText("Không tìm thấy thiết bị!");
                    btnchonxe.setVisibility(View.GONE);
                } else {
                    imgerror.setVisibility(View.GONE);
                    tvthongbaolarge.setText("Vui lòng chọn xe cần xem");
                    btnchonxe.setVisibility(View.VISIBLE);
                }
                dangghihinh = 0;
            }
        }
        loaddevicestatus = new LoadingDialog(getActivity());
        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens for the
        // search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return v;
    }

    /**
     * Rebuilds the grid when a vehicle is cached under "car" and is in the company's cached list,
     * unless some cell already shows the stopped marker. onStop drops the cells under the same
     * conditions, so returning to the fragment restarts the streams.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("LogStream", "onResume");
        boolean check = false;
        if (CacheMemory.getInstance().getCacheMemoryCar("car") != null) {
            Log.d("TabStreamSuper", "Tồn tại " + CacheMemory.getInstance().getCacheMemoryCar("car"));
            for (Camera camera : CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId())) {
                if (camera.getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("car"))) {
                    check = true;
                }
            }
            if (check) {
                boolean check2 = false;
                if (streamGridAdapterVlc != null) {
                    // The imgopenstop markers in imageViews become visible after a stop request
                    // succeeds. A visible one keeps a stopped stream from restarting, but only
                    // streamGridAdapterVlc's cells are checked.
                    for (int i = 0; i < streamGridAdapterVlc.imageViews.size(); i++) {
                        if (streamGridAdapterVlc.imageViews.get(i).getVisibility() == View.VISIBLE) {
                            check2 = true;
                        }
                    }
                }
                if (!check2) {
                    Log.d(TAG, "onResume reload lại camera ");
                    // showCamera builds new adapters, so no cell is selected yet; controllDisable
                    // greys out the toolbar until one is tapped.
                    showCamera(CacheMemory.getInstance().getCacheMemoryCar("car"));
                    controllDisable();
                    relativeDisplay.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "onResume không reload lại camera ");
                }
            } else {
                relativeDisplay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reverse-geocodes a position into the given TextView. A successful reply writes the address
     * label followed by the address, but only while attached, since getString needs a context. A
     * failed call writes the "finding address" placeholder.
     */
    private void getToaDo(double lat, double lng, TextView txtdiachi) {
        API.getAPIGeoService().getAddressByCoodinate(lat, lng).enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeocodeResponse> call, @NonNull Response<GeocodeResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("SocketProData", "Thay đổi tọa độ: " + response.body().getAddress());
                    // An unsuccessful HTTP response leaves the text unchanged.
                    if (getActivity() != null) {
                        txtdiachi.setText(getString(R.string.str_fuel_report_label_address) + ": " + response.body().getAddress());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeocodeResponse> call, @NonNull Throwable t) {
                txtdiachi.setText("Đang tìm địa chỉ...");
            }
        });
    }


    /**
     * Shows the loading dialog and fetches the company's cameras. It keeps entries whose service
     * pack is null or whose pack getData is nonzero, caches them and updates the message. For
     * example, three cameras with pack data 0, 120 and no pack keep the last two.
     */
    private void getCameraByGroupId(int companyId, int subId) {
        loadingcammera.startLoadingAlertDialog();
        ApiClient.getCameraByGroupId().getCameraByGroupId(MyApp.token, companyId, subId)
                .enqueue(new Callback<CameraResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CameraResponse> call, @NonNull Response<CameraResponse> response) {
                        // The list is emptied before the status is checked, so an unsuccessful
                        // response leaves listCamera empty.
                        listCamera = new ArrayList<>();
                        if (response.isSuccessful()) {
                            tvthongbaolarge.setText("Vui lòng chọn xe cần xem");
                            imgerror.setVisibility(View.GONE);
                            btnchonxe.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                if (response.body().getData().get(i).getServicePack() != null) {
                                    if (response.body().getData().get(i).getServicePack().getData() != 0) {
                                        listCamera.add(response.body().getData().get(i));
                                    }
                                } else {
                                    listCamera.add(response.body().getData().get(i));
                                }
                            }
                            // The cast holds because listCamera was just created as an ArrayList.
                            // Later cache reads for this company return this filtered list.
                            CacheMemory.getInstance().addCacheMemoryCamera(CAMERA_KEY + companyId, (ArrayList<Camera>) listCamera);
                            // When nothing survives the filter, ds is cleared and an empty adapter
                            // is set on gridView; gridView1 and gridView2 are not touched.
                            if (listCamera.size() == 0) {
                                tvthongbaolarge.setText("Không tìm thấy thiết bị!");
                                imgerror.setVisibility(View.VISIBLE);
                                btnchonxe.setVisibility(View.GONE);
                                ds.clear();
                                streamGridAdapterVlc = new StreamGridAdapterVlc(getContext(), ds);
                                gridView.setAdapter(streamGridAdapterVlc);
                                streamGridAdapterVlc.notifyDataSetChanged();
                            }
                        } else if (response.code() == 401) {
                            CacheMemory.getInstance().removeCacheMemoryCar("car");
                            ((BaseActivity) getActivity()).showDialogSessionConnect(getContext());
                        }
                        // Runs for both the successful and unsuccessful response paths, so the
                        // loading dialog closes either way.
                        loadingcammera.dissmissDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<CameraResponse> call, @NonNull Throwable t) {
                        Toast.makeText(getContext(), "Lỗi không có dữ liệu", Toast.LENGTH_SHORT).show();
                        loadingcammera.dissmissDialog();
                        // UnknownHostException means the host name could not be resolved, which
                        // this code answers with the activity's lost-connection dialog.
                        if (t instanceof UnknownHostException) {
                            ((BaseActivity) getActivity()).showDialogLostConnect();
                        }
                    }
                });
    }

    /**
     * Builds the grid from Cam items. It first asks the server about the first camera through
     * checkStatus6, captures the grid height once and sorts by camera index. It then fills
     * gridView1 alone or splits the items over both grids.
     */
    public void setDanhSachGridView(ArrayList<Cam> cams) {
        // checkStatus6 starts from the first item's camera index and walks upward on its own.
        if (cams.size() > 0) {
            Log.d("GoiCuoc", cams.get(0).getDevice() + " status 6");
            checkStatus6(cams.get(0).getDevice(), cams.get(0).getCamera(), deviceName);
        }

        // gridView1 reports 0 before layout, so the height is taken only once it has been
        // measured. Cells created before that get a height of 0.
        if (gridView1.getHeight() > 0 && chieuCaoHienTai == 0) {
            chieuCaoHienTai = gridView1.getHeight();
        }
        // Sorts ascending by camera index. Subtraction cannot overflow here because the indexes
        // come from small counts minus one.
        Collections.sort(cams, new Comparator<Cam>() {
            @Override
            public int compare(Cam o1, Cam o2) {
                return o1.getCamera() - o2.getCamera();
            }
        });
        // One or two items go into gridView1 and gridView2 is hidden. Three or more are split
        // across both grids. An empty list matches neither branch, so the grids keep their
        // previous adapters.
        if (cams.size() != 2 && cams.size() != 1) {
            if (cams.size() >= 3) {
                gridView1.setVisibility(View.VISIBLE);
                gridView2.setVisibility(View.VISIBLE);

                ArrayList<Cam> cam1 = new ArrayList<>();
                ArrayList<Cam> cam2 = new ArrayList<>();
                for (Cam cam : cams) {
                    // Indexes outside 0 to 3 are left out of both grids. For example, items 0, 1
                    // and 2 give cam1 {0, 2} and cam2 {1}.
                    if (cam.getCamera() == 0 || cam.getCamera() == 2) {
                        cam1.add(cam);
                    } else if (cam.getCamera() == 1 || cam.getCamera() == 3) {
                        cam2.add(cam);
                    }
                }

                streamGridAdapterVlc = new StreamGridAdapterVlc(getContext(), cam1);
                gridView1.setAdapter(streamGridAdapterVlc);
                streamGridAdapterVlc1 = new StreamGridAdapterVlc(getContext(), cam2);
                gridView2.setAdapter(streamGridAdapterVlc1);
            }
        } else {
            Log.d(TAG, cams.size() + "abc");
            streamGridAdapterVlc = new StreamGridAdapterVlc(getContext(), cams);
            gridView1.setAdapter(streamGridAdapterVlc);
            // A null list is allowed because getCount returns 0 for it, so gridView2 shows no
            // cells.
            streamGridAdapterVlc1 = new StreamGridAdapterVlc(getContext(), null);
            gridView2.setAdapter(streamGridAdapterVlc1);
            gridView2.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every cell by putting one empty adapter on both grids. This happens only when a
     * first adapter already exists, and that adapter is replaced, so later taps find no selected
     * player.
     */
    private void reloadStop() {
        if (streamGridAdapterVlc != null) {
            streamGridAdapterVlc = new StreamGridAdapterVlc(getContext(), null);
            if (gridView1 != null) {
                gridView1.setAdapter(streamGridAdapterVlc);
            }
            if (gridView2 != null) {
                gridView2.setAdapter(streamGridAdapterVlc);
            }
        }
    }

    /**
     * Toggles recording on the given adapter's selected player. It acts only when a cell has been
     * selected, its player is playing and no StopReload key exists for that camera. It updates the
     * icons, the per-camera record state in CacheMemory and the dangghihinh counter, which is
     * mirrored under the "dangghihinh" key.
     */
    private void recordFeature(StreamGridAdapterVlc streamGridAdapterVlc) {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        if (streamGridAdapterVlc != null) {
            if (streamGridAdapterVlc.md != null) {
                if (streamGridAdapterVlc.md.isPlaying()) {
                    // A StopReload key for the camera is written when its stream stop is
                    // requested, so a stream being stopped is treated as not ready.
                    if (CacheMemory.getInstance().getCacheMemoryVitri("StopReload" + streamGridAdapterVlc.cameraNumber) == null) {
                        if (isRecord == true) {
                            // LibVLC's MediaPlayer.record takes the output directory to start
                            // recording; passing null, as in the other branch, stops it.
                            streamGridAdapterVlc.md.record(path);
                            streamGridAdapterVlc.llrecordoutside.setVisibility(View.VISIBLE);
                            imgrecord.setImageResource(R.drawable.recordselect);
                            imgfullscreenrecord.setImageResource(R.drawable.recordselect);
                            Log.d(TAG, "Đang ghi hình trước " + dangghihinh);
                            CacheMemory.getInstance().addStateRecord(streamGridAdapterVlc.cameraNumber + "", false);
                            // The count goes up by one per started recording. For example,
                            // recording cameras 1 and 3 in turn leaves it at 2, and the stop
                            // button refuses until both are turned off.
                            dangghihinh++;
                            CacheMemory.getInstance().addCameMeroryVitri("dangghihinh", dangghihinh);
                            Log.d(TAG, "Đang ghi hình " + dangghihinh);
                            isRecord = false;
                        } else {
                            streamGridAdapterVlc.md.record(null);
                            streamGridAdapterVlc.llrecordoutside.setVisibility(View.GONE);
                            imgrecord.setImageResource(R.drawable.record);
                            imgfullscreenrecord.setImageResource(R.drawable.record);
                            CacheMemory.getInstance().addStateRecord(streamGridAdapterVlc.cameraNumber + "", true);
                            // Kept from going below zero when a stop arrives without a matching
                            // start.
                            if (dangghihinh > 0) {
                                dangghihinh--;
                            }
                            CacheMemory.getInstance().addCameMeroryVitri("dangghihinh", dangghihinh);
                            isRecord = true;
                        }
                    } else {
                        Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Mời chọn video để ghi hình", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "Mời chọn video để ghi hình", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the selected cell's current frame as a JPEG in DCIM/Camera and shows it in
     * imgsnapshotshow for 1.5 seconds. It requires a selection (itemVideo above 0) and no
     * StopReload key for the selected camera.
     */
    private void snapShot() {
        if (itemVideo > 0) {
            if (streamGridAdapterVlc != null) {
                // The StopReload check goes through selectedAdapter, which applies the same
                // routing as the frame source chosen below.
                if (CacheMemory.getInstance().getCacheMemoryVitri("StopReload" + selectedAdapter().cameraNumber) == null) {
                    TextureView ttvsnapshot = null;
                    String biensoxe = "";
                    if (ds.size() >= 3) {
                        if (itemVideo == 1 || itemVideo == 3) {
                            ttvsnapshot = streamGridAdapterVlc.ttvouside;
                            biensoxe = streamGridAdapterVlc.carNumber;
                        } else if (itemVideo == 2 || itemVideo == 4) {
                            ttvsnapshot = streamGridAdapterVlc1.ttvouside;
                            biensoxe = streamGridAdapterVlc1.carNumber;
                        }
                    } else {
                        ttvsnapshot = streamGridAdapterVlc.ttvouside;
                        biensoxe = streamGridAdapterVlc.carNumber;
                    }
                    String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";

                    File fl = new File(path);
                    if (!fl.exists()) {
                        fl.mkdirs();
                    }
                    String time = "";
                    // The timestamp is added only on API 26 and later, where LocalDateTime exists.
                    // Dashes, colons and dots become underscores, so "12:05:30.123" becomes
                    // "12_05_30_123".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        LocalDateTime now = LocalDateTime.now();
                        String timeString = now.toString();
                        time = timeString.replace("-", "_").replace(":", "_").replace(".", "_");
                    }
                    // For example, itemVideo 2, a getBs value "X1" and time "T" give
                    // "Cam2_X1_T.jpg".
                    fileName = "Cam" + itemVideo + "_" + biensoxe + "_" + time + ".jpg";
                    File des = new File(path, fileName);
                    // TextureView.getBitmap copies the frame currently displayed by the cell's
                    // texture.
                    Bitmap bitmap = ttvsnapshot.getBitmap();
                    imgsnapshotshow.setImageBitmap(bitmap);
                    imgsnapshotshow.setVisibility(View.VISIBLE);

                    Runnable hide = new Runnable() {
                        @Override
                        public void run() {
                            imgsnapshotshow.setVisibility(View.GONE);
                        }
                    };
                    // The preview hide is posted on displayShowSnapshot, which onStop clears.
                    displayShowSnapshot.postDelayed(hide, 1500);


                    try {
                        OutputStream outputStream = new FileOutputStream(des);
                        // Written at JPEG quality 90. Any IOException shows the "could not save"
                        // toast instead of the success toast.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        Toast.makeText(getContext(), "Đã lưu ở thư mục: DCIM/Camera", Toast.LENGTH_SHORT).show();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Không lưu được hình ảnh", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getContext(), "Vui lòng chọn Camera muốn thao tác", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns streamGridAdapterVlc1 only when ds has three or more items and itemVideo is 2 or 4.
     * For example, with two cameras and itemVideo 2 it returns streamGridAdapterVlc, which holds
     * both cells.
     */
    private StreamGridAdapterVlc selectedAdapter() {
        if (ds.size() >= 3 && (itemVideo == 2 || itemVideo == 4)) {
            return streamGridAdapterVlc1;
        }
        return streamGridAdapterVlc;
    }

    /**
     * Wires every toolbar, fullscreen and picker listener. It reads the fields bound by
     * addControl, so it must run after it.
     */
    private void addEvent() {
        // set sự kiện cho tvGoiCuoc

        tvGoiCuoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service pack sheet for the device of the first Cam in ds.
                searchDevice(ds.get(0).getDevice());
            }
        });
        // Tapping the fullscreen overlay toggles the fullscreen controls. Showing them posts a
        // hide after 5 seconds on handlerShow.
        showprogressfullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showprogressfullscreen.getVisibility() == View.VISIBLE) {
                    if (llcontrolfullscreen.getVisibility() == View.VISIBLE) {
                        llcontrolfullscreen.setVisibility(View.GONE);
                    } else {
                        llcontrolfullscreen.setVisibility(View.VISIBLE);
                        // A new hide runnable is posted on each show, and earlier ones stay queued
                        // unless the pause branch clears handlerShow.
                        Runnable hide = new Runnable() {
                            @Override
                            public void run() {
                                llcontrolfullscreen.setVisibility(View.GONE);
                            }
                        };
                        handlerShow.postDelayed(hide, 5000);
                    }
                }
            }
        });
        // Plays or pauses the selected adapter's player while fullscreen.
        imgfullscreenplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAdapter().md != null) {
                    if (selectedAdapter().md.isPlaying()) {
                        selectedAdapter().md.pause();
                        imgfullscreenplay.setImageResource(R.drawable.ic_play_no_frame);
                        // Pausing clears the queued hide, so the controls stay on screen while the
                        // video is paused.
                        handlerShow.removeCallbacksAndMessages(null);
                        llcontrolfullscreen.setVisibility(View.VISIBLE);
                    } else {
                        selectedAdapter().md.play();
                        imgfullscreenplay.setImageResource(R.drawable.ic_pause_no_frame);
                    }
                }
            }
        });
        // sự kiện cho icon bảng tên xe
        imgTabcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fullscreen, non-cancelable dialog listing the company's cached cameras
                // with a search field. If the cache is empty, listCamera keeps its previous value
                // and only the notice text changes.
                if (alertClick) {
                    ImageView closeCustomdialog;
                    final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_car_v1, null, false);
                    lv = dialogView.findViewById(R.id.lvOption);
                    editText = dialogView.findViewById(R.id.edtSearch);
                    closeCustomdialog = dialogView.findViewById(R.id.imgCloseDialog);
                    TextView tvThongbao = dialogView.findViewById(R.id.tvthongbao);
                    // The notice shows when the company has no cached list or the list is empty.
                    if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) != null) {
                        listCamera = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                        if (listCamera.size() > 0) {
                            tvThongbao.setVisibility(View.GONE);
                        } else {
                            tvThongbao.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvThongbao.setVisibility(View.VISIBLE);
                    }
                    // The adapter takes the shared device status list from TabStreamActivity for
                    // the status icons and copies listCamera, so filtering does not change it.
                    streamSpinnerAdapter = new StreamSpinnerAdapterVlc(getContext(), listCamera, TabStreamActivity.mDeviceStatus);
                    lv.setAdapter(streamSpinnerAdapter);
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                    builder.setView(dialogView);
                    // Back does not close the dialog. Only the close icon, choosing a vehicle or
                    // dismissing the recording warning close it, and each of those sets alertClick
                    // back to true.
                    builder.setCancelable(false);
                    alert = builder.create();
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    alert.getWindow().setStatusBarColor(Color.BLACK);
                    alert.show();
                    alertClick = false;
                    closeCustomdialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the text runs the filter with an empty string, which
                            // restores the full list.
                            editText.setText("");
                            editText.clearFocus();
                            hideKeybaord(editText);
                            if (alert.isShowing() && alert != null) {
                                alert.dismiss();
                                alertClick = true;
                            }
                        }
                    });

                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Each keystroke starts an asynchronous Filter pass, and its result
                            // replaces the adapter's items.
                            streamSpinnerAdapter.getFilter().filter(charSequence);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                }
            }
        });
        // The small toolbar's snapshot button; the fullscreen one calls the same method.
        imgsnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapShot();
            }
        });
        imgfullscreenrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected camera only a toast is shown.
                if (itemVideo > 0) {
                    // With three or more cameras, odd itemVideo values (cameras 0 and 2) live in
                    // streamGridAdapterVlc and even ones (cameras 1 and 3) in
                    // streamGridAdapterVlc1. Otherwise every camera is in streamGridAdapterVlc.
                    // The same routing is repeated for record, snapshot, fullscreen and
                    // close-fullscreen.
                    if (ds.size() >= 3) {
                        if (itemVideo == 1 || itemVideo == 3) {
                            recordFeature(streamGridAdapterVlc);
                        } else if (itemVideo == 2 || itemVideo == 4) {
                            recordFeature(streamGridAdapterVlc1);
                        }
                    } else {
                        recordFeature(streamGridAdapterVlc);
                    }
                } else {
                    Toast.makeText(getContext(), "Vui lòng chọn Camera muốn thao tác", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the fullscreen record button, so either button toggles the same
                // recording.
                if (itemVideo > 0) {
                    if (ds.size() >= 3) {
                        if (itemVideo == 1 || itemVideo == 3) {
                            recordFeature(streamGridAdapterVlc);
                        } else if (itemVideo == 2 || itemVideo == 4) {
                            recordFeature(streamGridAdapterVlc1);
                        }
                    } else {
                        recordFeature(streamGridAdapterVlc);
                    }
                } else {
                    Toast.makeText(getContext(), "Vui lòng chọn Camera muốn thao tác", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // set sự kiện đóng video full màn hình
        imgclosefullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows again the grid that setUpFullScreen hid for the other adapter, then
                // restores the selected cell with restoreScreen.
                if (ds.size() >= 3) {
                    if (itemVideo == 1 || itemVideo == 3) {
                        gridView2.setVisibility(View.VISIBLE);
                        restoreScreen(streamGridAdapterVlc);
                    } else if (itemVideo == 2 || itemVideo == 4) {
                        gridView1.setVisibility(View.VISIBLE);
                        restoreScreen(streamGridAdapterVlc1);
                    }
                } else {
                    restoreScreen(streamGridAdapterVlc);
                }

            }
        });


        //set sự kiện bật fullscreen
        imgfullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters fullscreen for the adapter holding the selected camera; without a
                // selection only a toast is shown.
                if (itemVideo > 0) {
                    if (ds.size() >= 3) {
                        if (itemVideo == 1 || itemVideo == 3) {
                            setUpFullScreen(streamGridAdapterVlc);
                        } else if (itemVideo == 2 || itemVideo == 4) {
                            setUpFullScreen(streamGridAdapterVlc1);
                        }
                    } else {
                        setUpFullScreen(streamGridAdapterVlc);
                    }
                } else {
                    Toast.makeText(getContext(), "Vui lòng chọn Camera muốn thao tác", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // set sự kiện cho button chọn xe khi không có xe hiển thị
        btnchonxe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same picker dialog as the car tab icon; this close handler does not
                // clear the search text before dismissing.
                if (alertClick) {
                    ImageView closeCustomdialog;
                    final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_car_v1, null, false);
                    lv = dialogView.findViewById(R.id.lvOption);
                    editText = dialogView.findViewById(R.id.edtSearch);
                    closeCustomdialog = dialogView.findViewById(R.id.imgCloseDialog);
                    TextView tvThongbao = dialogView.findViewById(R.id.tvthongbao);
                    if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) != null) {
                        listCamera = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                        if (listCamera.size() > 0) {
                            tvThongbao.setVisibility(View.GONE);
                        } else {
                            tvThongbao.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvThongbao.setVisibility(View.VISIBLE);
                    }
                    streamSpinnerAdapter = new StreamSpinnerAdapterVlc(getContext(), listCamera, TabStreamActivity.mDeviceStatus);
                    lv.setAdapter(streamSpinnerAdapter);
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    alert = builder.create();
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    alert.getWindow().setStatusBarColor(Color.BLACK);
                    alert.show();
                    alertClick = false;
                    closeCustomdialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editText.clearFocus();
                            hideKeybaord(editText);
                            if (alert.isShowing() && alert != null) {
                                alert.dismiss();
                                alertClick = true;
                            }
                        }
                    });

                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            streamSpinnerAdapter.getFilter().filter(charSequence);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                }
            }
        });

        //set sự kiện cho imgstop
        imgstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any recording is counted, a warning replaces the stop. Otherwise the
                // server is asked which cameras are streaming, and
                // getDetailDeviceStreamingByDevice decides whether to offer the stop.
                if (dangghihinh > 0) {
                    new android.app.AlertDialog.Builder(getContext())
                            .setTitle("Record/Ghi hình")
                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi ngắt xem trực tiếp")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else {
                    if (ds.size() > 0) {
                        getDetailDeviceStreamingByDevice(ds.get(0).getDevice());
                    }
                }
            }
        });
    }

    //thiết lập fullscreen
    private void setUpFullScreen(StreamGridAdapterVlc streamGridAdapterVlc) {
        // Hides the other grid and the sibling cells, then sizes the selected cell to the screen
        // with swapped dimensions. It sets immersive flags and forces landscape. The cell's
        // current size is saved first so restoreScreen can put it back. viewChange and
        // isDestroyMaintain are set false, which changes cell tap handling and onStop cleanup.
        if (streamGridAdapterVlc.md.isPlaying()) {
            if (ds.size() >= 3) {
                if (itemVideo == 1 || itemVideo == 3) {
                    gridView2.setVisibility(View.GONE);
                } else {
                    gridView1.setVisibility(View.GONE);
                }
            }
            portraitFullscreen = true;
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            // widthPixels is used as the height and heightPixels as the width. Portrait metrics of
            // 1080 by 2340 therefore size the cell 2340 wide and 1080 high for the landscape
            // orientation requested below.
            int height = displayMetrics.widthPixels;
            int width = displayMetrics.heightPixels;
            isGridviewdestroy = false;
            if (streamGridAdapterVlc != null) {
                if (streamGridAdapterVlc.md != null) {
                    Log.d(TAG, "Seek: " + streamGridAdapterVlc.md.isSeekable());
                    // Proceeds only when the cell's connection message is hidden, which getView
                    // shows while connecting.
                    if (streamGridAdapterVlc.txtmatketnoioutside.getVisibility() == View.GONE) {
                        if (CacheMemory.getInstance().getCacheMemoryVitri("StopReload" + streamGridAdapterVlc.cameraNumber) == null) {
                            // Saved before any resize; restoreScreen reads these two values back.
                            CacheMemory.getInstance().addCameMeroryVitri("width", streamGridAdapterVlc.layoutborderoutside.getWidth());
                            CacheMemory.getInstance().addCameMeroryVitri("height", streamGridAdapterVlc.layoutborderoutside.getHeight());
                            closeViewFull(streamGridAdapterVlc);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) streamGridAdapterVlc.layoutborderoutside.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = width;
                            streamGridAdapterVlc.layoutborderoutside.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) streamGridAdapterVlc.ttvouside.getLayoutParams();
                            layoutParams1.height = height;
                            layoutParams1.width = width;
                            streamGridAdapterVlc.ttvouside.setLayoutParams(layoutParams1);

                            // Hides every other cell of this adapter so the selected one fills the
                            // grid; the other adapter's grid was hidden above.
                            for (int i = 0; i < streamGridAdapterVlc.relativeLayouts.size(); i++) {
                                if (streamGridAdapterVlc.relativeLayouts.get(i) != streamGridAdapterVlc.layoutborderoutside) {
                                    streamGridAdapterVlc.relativeLayouts.get(i).setVisibility(View.GONE);
                                }

                            }
                            // The sticky immersive flags hide the status and navigation bars and
                            // let them reappear briefly on a swipe.
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                            );
                            // Both grids are disabled and viewChange goes false, which keeps cell
                            // taps from resetting the highlights while fullscreen.
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            gridView1.setEnabled(false);
                            gridView2.setEnabled(false);
                            viewChange = false;
                            isDestroyMaintain = false;

                        } else {
                            Toast.makeText(getContext(), "Video chưa sắn sàng", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Video chưa sẵn sàng", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(getContext(), "Video chưa sắn sàng", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getContext(), "Video chưa sắn sàng", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not fullscreen was entered, rebinding the portrait and fullscreen
        // snapshot buttons to this adapter.
        addEventFullScreen(streamGridAdapterVlc);
    }

    /**
     * Binds the fullscreen portrait toggle to the given adapter's selected cell. Each call
     * replaces the previous listener, so the toggle follows the adapter last passed to
     * setUpFullScreen.
     */
    private void addEventFullScreen(StreamGridAdapterVlc streamGridAdapterVlc) {

        imgportrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.widthPixels;
                int width = displayMetrics.heightPixels;
                // For portrait, the border takes widthPixels as its width and widthPixels minus
                // the status bar as its height. The texture's height is twice the saved cell
                // height plus the toolbar and control bar heights; a saved 300 with heights 150
                // and 120 gives 870.
                if (portraitFullscreen) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) streamGridAdapterVlc.layoutborderoutside.getLayoutParams();
                    layoutParams.height = height-getStatusBarHeight();
                    layoutParams.width = height;
                    streamGridAdapterVlc.layoutborderoutside.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) streamGridAdapterVlc.ttvouside.getLayoutParams();
                    // Reads the "height" value that setUpFullScreen stored, so this toggle depends
                    // on fullscreen having been entered first.
                    layoutParams1.height = CacheMemory.getInstance().getCacheMemoryVitri("height") * 2
                            + TabStreamActivity.toolbar.getHeight()
                            + ll_control_outside.getHeight();
                    layoutParams1.width = height;
                    streamGridAdapterVlc.ttvouside.setLayoutParams(layoutParams1);
                    portraitFullscreen = false;
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    // Returns to the landscape size using the same swapped dimensions as
                    // setUpFullScreen.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) streamGridAdapterVlc.layoutborderoutside.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    streamGridAdapterVlc.layoutborderoutside.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) streamGridAdapterVlc.ttvouside.getLayoutParams();
                    layoutParams1.height = height;
                    layoutParams1.width = width;
                    streamGridAdapterVlc.ttvouside.setLayoutParams(layoutParams1);
                    portraitFullscreen = true;
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }


            }
        });
        imgfullscreensnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapShot();
            }
        });
    }

    //ẩn bàn phím
    private void hideKeybaord(View v) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    //ẩn control
    private void closeViewFull(StreamGridAdapterVlc streamGridAdapterVlc) {
        // Switches the chrome to fullscreen: it hides the bottom navigation, toolbar, control bar
        // and the cell title, and shows the close button and the fullscreen overlay. It also sets
        // the fullscreen play icon from the player state. A detached fragment is skipped.
        if (getActivity() != null) {
            tabLayout.setVisibility(View.GONE);
            TabStreamActivity.toolbar.setVisibility(View.GONE);
            streamGridAdapterVlc.layoutborderoutside.setBackgroundColor(Color.BLACK);
            ll_control_outside.setVisibility(View.GONE);
            streamGridAdapterVlc.titleoutside.setVisibility(View.GONE);
            imgclosefullscreen.setVisibility(View.VISIBLE);
            showprogressfullscreen.setVisibility(View.VISIBLE);
            if (showprogressfullscreen.getVisibility() == View.VISIBLE) {
                streamGridAdapterVlc.imgplayoutside.setVisibility(View.GONE);
            }
            if (streamGridAdapterVlc.md != null) {
                if (streamGridAdapterVlc.md.isPlaying()) {
                    imgfullscreenplay.setImageResource(R.drawable.ic_pause_no_frame);
                } else {
                    imgfullscreenplay.setImageResource(R.drawable.ic_play_no_frame);
                }
            }
        }
    }

    /**
     * Reverses closeViewFull's visibility changes. The play icon is not reset here.
     */
    private void openViewFull(StreamGridAdapterVlc streamGridAdapterVlc) {
        if (getActivity() != null) {
            tabLayout.setVisibility(View.VISIBLE);
            TabStreamActivity.toolbar.setVisibility(View.VISIBLE);
            // The click drawable keeps the restored cell highlighted as the selection.
            streamGridAdapterVlc.layoutborderoutside.setBackgroundResource(R.drawable.custom_background_grid_click);
            ll_control_outside.setVisibility(View.VISIBLE);
            streamGridAdapterVlc.titleoutside.setVisibility(View.VISIBLE);
            imgclosefullscreen.setVisibility(View.GONE);
            showprogressfullscreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Puts the UI back to portrait with all bars visible and clears the fullscreen flags and
     * recording count. It records FragmentPosition 2 in CacheMemory, then drops the grid cells
     * through reloadStop under the conditions onResume uses to rebuild them.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop" + isGridviewdestroy);
        // Skipped after entering fullscreen, since setUpFullScreen sets isDestroyMaintain to
        // false.
        if (isDestroyMaintain) {
            for (int j = 0; j < ds.size(); j++) {
                if (CacheMemory.getInstance().getCacheMemoryVitri("ClickCancelPlayBack" + ds.get(j).getCamera()) != null) {
                    CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack" + ds.get(j).getCamera());
                }
            }
        }

        Log.d(TAG, "hủy handlerfragment onstop");
        displayShowSnapshot.removeCallbacksAndMessages(null);

        // Stores the value 2 under "FragmentPosition" for code that reads that key.
        CacheMemory.getInstance().addCameMeroryVitri("FragmentPosition", 2);

        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE
        );
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tabLayout.setVisibility(View.VISIBLE);
        TabStreamActivity.toolbar.setVisibility(View.VISIBLE);
        showprogressfullscreen.setVisibility(View.GONE);
        imgclosefullscreen.setVisibility(View.GONE);
        ll_control_outside.setVisibility(View.VISIBLE);
        viewChange = true;
        portraitFullscreen = true;
        // Resetting the counter lets stop and vehicle changes proceed after the fragment returns.
        dangghihinh = 0;

        boolean check = false;
        if (CacheMemory.getInstance().getCacheMemoryCar("car") != null) {
            Log.d("TabStreamSuper", "Tồn tại " + CacheMemory.getInstance().getCacheMemoryCar("car"));
            for (Camera camera : CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId())) {
                if (camera.getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("car"))) {
                    check = true;
                }
            }
            if (check) {
                boolean check2 = false;
                if (streamGridAdapterVlc != null) {
                    for (int i = 0; i < streamGridAdapterVlc.imageViews.size(); i++) {
                        if (streamGridAdapterVlc.imageViews.get(i).getVisibility() == View.VISIBLE) {
                            check2 = true;
                        }
                    }
                }
                if (!check2) {
                    // Drops the cells; onResume rebuilds them with showCamera when the same checks
                    // pass.
                    reloadStop();
                    Log.d(TAG, "onStop reload lại camera ");
                } else {
                    Log.d(TAG, "onStop không reload lại camera ");
                }
            } else {
                relativeDisplay.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Undoes setUpFullScreen for the given adapter. It restores the chrome through openViewFull,
     * returns the cell to the saved width and height and shows its sibling cells. It then clears
     * the immersive flags and forces portrait.
     */
    private void restoreScreen(StreamGridAdapterVlc streamGridAdapterVlc) {
        openViewFull(streamGridAdapterVlc);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) streamGridAdapterVlc.layoutborderoutside.getLayoutParams();
        // Uses the sizes setUpFullScreen cached under "width" and "height".
        layoutParams.height = CacheMemory.getInstance().getCacheMemoryVitri("height");
        layoutParams.width = CacheMemory.getInstance().getCacheMemoryVitri("width");
        streamGridAdapterVlc.layoutborderoutside.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) streamGridAdapterVlc.ttvouside.getLayoutParams();
        layoutParams1.height = CacheMemory.getInstance().getCacheMemoryVitri("height");
        layoutParams1.width = CacheMemory.getInstance().getCacheMemoryVitri("width");
        streamGridAdapterVlc.ttvouside.setLayoutParams(layoutParams1);
        for (int i = 0; i < streamGridAdapterVlc.relativeLayouts.size(); i++) {
            if (streamGridAdapterVlc.relativeLayouts.get(i) != streamGridAdapterVlc.layoutborderoutside) {
                streamGridAdapterVlc.relativeLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE
        );
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Enables gridView; gridView1 and gridView2 stay as they were left.
        gridView.setEnabled(true);
        viewChange = true;
        portraitFullscreen = true;
    }


    /**
     * Disables the volume, mic, snapshot, record and fullscreen buttons and swaps in the disabled
     * icons. It runs at bind time and whenever a vehicle is loaded, until a cell is tapped.
     */
    public void controllDisable() {
        imgvolume.setEnabled(false);
        imgmic.setEnabled(false);
        imgsnapshot.setEnabled(false);
        imgsnapshot.setImageResource(R.drawable.photo_camera__enable);
        imgrecord.setEnabled(false);
        imgrecord.setImageResource(R.drawable.record_enable);
        imgfullscreen.setEnabled(false);
        imgfullscreen.setImageResource(R.drawable.fullscreen_enable);
    }

    /**
     * Re-enables only snapshot, record and fullscreen; volume and mic stay as controllDisable left
     * them.
     */
    public void controllEnable() {
        imgsnapshot.setEnabled(true);
        imgsnapshot.setImageResource(R.drawable.photo_camera_white);
        imgrecord.setEnabled(true);
        imgrecord.setImageResource(R.drawable.record);
        imgfullscreen.setEnabled(true);
        imgfullscreen.setImageResource(R.drawable.fullscreen);
    }

    /**
     * Binds every view into its field and starts with the controls disabled.
     */
    public void addControl(View view) {
        relativeDisplay = (RelativeLayout) view.findViewById(R.id.relativeDisplay);
        llchonxe = (LinearLayout) view.findViewById(R.id.llchonxe);
        tvthongbaolarge = (TextView) view.findViewById(R.id.tvthongbaolarge);
        imgerror = (ImageView) view.findViewById(R.id.imgerror);
        gridView = (GridView) view.findViewById(R.id.gridview);
        gridView1 = (GridView) view.findViewById(R.id.gridView1);
        // Both camera grids begin disabled; cell clicks are handled by listeners on each cell
        // view.
        gridView1.setEnabled(false);
        gridView2 = (GridView) view.findViewById(R.id.gridView2);
        gridView2.setEnabled(false);
        imgsnapshot = (ImageView) view.findViewById(R.id.snapshot);
        imgsnapshotshow = (ImageView) view.findViewById(R.id.imgsnapshotshow);
        imgrecord = (ImageView) view.findViewById(R.id.record);
        imgfullscreen = (ImageView) view.findViewById(R.id.fullscreen);
        imgcar = (ImageView) view.findViewById(R.id.imgcar);
        imgvolume = (ImageView) view.findViewById(R.id.volume);
        imgmic = (ImageView) view.findViewById(R.id.mic);
        imgstop = view.findViewById(R.id.stop);
        ll_control_outside = view.findViewById(R.id.ll_control_outside);
        bar = view.findViewById(R.id.bar);
        tvdiachi = view.findViewById(R.id.tvdiachi);
        btnchonxe = view.findViewById(R.id.btnchonxe);
        tvGoiCuoc = view.findViewById(R.id.tvGoiCuoc);
        imgclosefullscreen = view.findViewById(R.id.imgclosefullscreen);
        showprogressfullscreen = view.findViewById(R.id.showprogressfullscreen);
        imgportrait = view.findViewById(R.id.portrait);
        imgfullscreensnapshot = view.findViewById(R.id.fullscreensnapshot);
        imgfullscreenplay = view.findViewById(R.id.fullscreenplay);
        imgfullscreenrecord = view.findViewById(R.id.fullscreenrecord);
        llcontrolfullscreen = view.findViewById(R.id.llcontrolfullscreen);

        // Leaves the toolbar disabled until a cell tap calls controllEnable.
        controllDisable();
    }

    /**
     * Clears ds and the maintain handler, then looks up the camera whose getBs matches bs in the
     * company cache. A match is cached under "car", the package label is set from its service
     * pack, and Cam items are built from its first cluster. setDanhSachGridView then builds the
     * grid.
     */
    public void showCamera(String bs) {
        ds.clear();
        // Cancels pending maintain work from the previous streams before new cells attach.
        handlermaintain.removeCallbacksAndMessages(null);
        if (CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId()) != null) {
            ArrayList<Camera> cameras = new ArrayList<>();
            cameras = CacheMemory.getInstance().getCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
            for (Camera camera : cameras) {
                if (camera.getBs().equals(bs)) {
                    // A match becomes the current vehicle, which onResume, onStop and the picker's
                    // red highlight read.
                    CacheMemory.getInstance().addCacheMemoryCar("car", camera.getBs());
                    ArrayList<CameraCluster> cameraClusters = new ArrayList<>();
                    cameraClusters = camera.getCameras();
                    CameraUsing cameraUsing = camera.getCameraUsing();
                    ServicePack servicePack = camera.getServicePack();
                    if (servicePack == null) {
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    } else {
                        tvGoiCuoc.setEnabled(true);
                        tvGoiCuoc.setText(servicePack.getName());
                    }
                    // Only the first cluster is used, and its value and error lists hold 1-based
                    // camera numbers that become 0-based indexes.
                    String device = cameraClusters.get(0).getKey();
                    List<Integer> value = cameraClusters.get(0).getValue();
                    List<Integer> listError = cameraClusters.get(0).getError();
                    int maxcount = cameraClusters.get(0).getMaxcount();
                    Log.d("LogStream", "Khai báo: " + maxcount + "/" + value.size() + "/" + listError.size());
                    // With maxcount 4 and value [1, 2, 3, 4], four Cams with indexes 0 to 3 and an
                    // empty flag are added. With maxcount 4, value [1, 3] and error [2, 4], Cams 0
                    // and 2 get "" and Cams 1 and 3 get "1". A maxcount below value.size adds
                    // nothing.
                    if (maxcount == value.size()) {
                        for (int i = 0; i < value.size(); i++) {
                            ds.add(new Cam("", value.get(i) - 1, device, CacheMemory.getInstance().getCacheMemoryCar("car")));
                        }
                    } else if (maxcount > value.size()) {
                        if (value.size() == 0) {
                            for (int i = 0; i < maxcount; i++) {
                                ds.add(new Cam("1", listError.get(i) - 1, device, CacheMemory.getInstance().getCacheMemoryCar("car")));
                            }
                        } else if (value.size() > 0) {
                            for (int i = 0; i < value.size(); i++) {
                                ds.add(new Cam("", value.get(i) - 1, device, CacheMemory.getInstance().getCacheMemoryCar("car")));
                            }
                            // The shortfall is filled from the front of the error list; maxcount 3
                            // with one value takes the first two error entries.
                            int d = maxcount - value.size();
                            for (int i = 0; i < d; i++) {
                                ds.add(new Cam("1", listError.get(i) - 1, device, CacheMemory.getInstance().getCacheMemoryCar("car")));
                            }
                        }
                    }
                }
            }
        }
        // Runs even when no camera matched, and an empty ds leaves the existing grids unchanged.
        setDanhSachGridView(ds);
    }

    /**
     * Opens the service pack sheet with the static strings last filled by searchDevice; its close
     * listener dismisses it.
     */
    public void setUpGoiCuoc() {
        bottomSheet = new BottomSheet(tenGoiCuoc, moTa, dungLuong, thoiGianDaXem, thoiGianConLai, new CloseBottomSheetListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheet != null && bottomSheet.getShowsDialog()) {
                    bottomSheet.dismiss();
                }
            }
        });
        bottomSheet.show(getFragmentManager(), "TAG");
    }

    /**
     * Clears the package strings, then fetches the device's service pack and usage. On success it
     * sets the label and fills the strings, then opens the sheet even when there is no pack, in
     * which case the strings are empty. A failed call disables the label.
     */
    public void searchDevice(String device) {
        tenGoiCuoc = "";
        moTa = "";
        dungLuong = "";
        thoiGianDaXem = "";
        thoiGianConLai = "";
        mainService.searchDevice(MyApp.token, device).enqueue(new Callback<DeviceTranferResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeviceTranferResponse> call, @NonNull Response<DeviceTranferResponse> response) {
                if (response.isSuccessful()) {
                    ServicePack servicePack = response.body().getDeviceTranfer().getServicePack();
                    CameraUsing cameraUsing = response.body().getDeviceTranfer().getCameraUsing();

                    if (servicePack == null) {
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    } else {
                        tvGoiCuoc.setEnabled(true);
                        tvGoiCuoc.setText(servicePack.getName());
                        tenGoiCuoc = servicePack.getName();
                        moTa = servicePack.getNote();
                        // convertMinute turns the pack's getData value into a rounded quotient by
                        // 60 for the total. For example, 150 gives 3, since 150 / 60 is 2 with
                        // remainder 30.
                        dungLuong = convertMinute(servicePack.getData()) + " " + getString(R.string.minute);
                        if (cameraUsing != null) {
                            // The watched figure is the total minus the remaining figure, each
                            // rounded first. For example, data 150 and remain 45 give 3 - 1 = 2.
                            thoiGianDaXem = (convertMinute(servicePack.getData()) - convertMinute(cameraUsing.getRemain())) + " " + getString(R.string.minute);
                            thoiGianConLai = convertMinute(cameraUsing.getRemain()) + " " + getString(R.string.minute);
                        } else {
                            thoiGianDaXem = "";
                            thoiGianConLai = "";
                        }
                    }
                    // Runs for every successful response, after the strings are filled.
                    setUpGoiCuoc();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeviceTranferResponse> call, @NonNull Throwable t) {
                Log.d("GoiCuoc", device + " fail: " + t.getMessage());
                tvGoiCuoc.setEnabled(false);
                tvGoiCuoc.setText("");
            }
        });
    }

    /**
     * Returns 0 for negatives, otherwise value / 60 rounded half up on the remainder. For example,
     * 89 gives 1 (remainder 29) and 90 gives 2 (remainder 30).
     */
    private int convertMinute(int value) {
        if (value < 0) {
            return 0;
        }
        int h = value / 60;
        int m = value % 60;
        // A remainder of 30 or more rounds up.
        if (m >= 30) {
            return h + 1;
        } else {
            return h;
        }
    }


    /**
     * Reads the platform's status_bar_height dimension by name and returns 0 when the identifier
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Asks the server to stop one camera's stream. When the status is 1 or 2, it clears all three
     * stream handlers so the views stop posting work.
     */
    public void stopStream(String device, int cam) {
        ApiClient2.getPlayback().StopStream(MyApp.token, device, cam).enqueue(new Callback<StopStreamResponse>() {
            @Override
            public void onResponse(@NonNull Call<StopStreamResponse> call, @NonNull Response<StopStreamResponse> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, response.body().getStatus() + "");
                    // Any other status, or a failed call, leaves the handlers running.
                    if (response.body().getStatus() == 1 || response.body().getStatus() == 2) {
                        handlerfragment.removeCallbacksAndMessages(null);
                        handlerror.removeCallbacksAndMessages(null);
                        handlermaintain.removeCallbacksAndMessages(null);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<StopStreamResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Asks the server to stop playback for one camera. On status 1 it removes that camera's
     * ClickCancelPlayBack key, and if the camera is the selected one it opens the countdown that
     * reloads the streams afterward.
     */
    public void stopPlayBack(String devicekey, int cameraplayback, int cameraselection) {
        ApiClient2.getPlayback().StopPlayBack(MyApp.token, devicekey, cameraplayback).enqueue(new Callback<StopPlayBackResponse>() {
            @Override
            public void onResponse(Call<StopPlayBackResponse> call, Response<StopPlayBackResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack" + cameraplayback);
                        // checkStatus6 passes the same selected index for every camera, so only
                        // one successful call opens the dialog.
                        if (cameraplayback == cameraselection) {
                            dialogCountDown();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StopPlayBackResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Stops one camera and, on status 1 or 2, marks it with a StopReload key and clears the stream
     * handlers. It opens the non-reloading countdown when cam equals i, hides the first adapter's
     * textures and shows the stopped marker on cells whose reload button is hidden.
     */
    private void stopStream(String device, int cam, int i) {
        ApiClient2.getPlayback().StopStream(MyApp.token, device, cam).enqueue(new Callback<StopStreamResponse>() {
            @Override
            public void onResponse(@NonNull Call<StopStreamResponse> call, @NonNull Response<StopStreamResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1 || response.body().getStatus() == 2) {
                        // The StopReload key makes recordFeature, snapShot and setUpFullScreen
                        // treat this camera as not ready.
                        CacheMemory.getInstance().addCameMeroryVitri("StopReload" + cam, 0);
                        handlerfragment.removeCallbacksAndMessages(null);
                        handlerror.removeCallbacksAndMessages(null);
                        handlermaintain.removeCallbacksAndMessages(null);
                        // checkCameraWork passes the same camera for every call, so at most one
                        // call opens the countdown.
                        if (cam == i)
                            dialogCountDownNotReload();
                        for (int j = 0; j < streamGridAdapterVlc.textureViews.size(); j++) {
                            streamGridAdapterVlc.textureViews.get(j).setVisibility(View.GONE);
                        }
                        // hiển thị thông báo đóng stream
                        for (int j = 0; j < streamGridAdapterVlc.imageViews.size(); j++) {
                            // imageViews and buttons were appended together in getView, so index j
                            // refers to the same cell in both lists.
                            if (streamGridAdapterVlc.buttons.get(j).getVisibility() == View.GONE) {
                                streamGridAdapterVlc.imageViews.get(j).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StopStreamResponse> call, @NonNull Throwable t) {
            }
        });
    }


    // kiểm tra camera khác còn hoạt động không trước khi tắt camera muốn ngắt
    private void checkCameraWork(String device, int camera, String deviceName) {
        // Asks the play-stream endpoint about one camera. Status 1 brings up a confirm dialog that
        // stops every camera in ds. Any other status shows a toast and retries with camera + 1
        // when ds holds a Cam with that index, so cameras 0, 1 and 2 are tried in turn until one
        // returns 1.
        ApiClient1.getPlayStream().getPlayStreamv2(MyApp.token, device, camera, deviceName).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(@NonNull Call<StreamResponse> call, @NonNull Response<StreamResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        new android.app.AlertDialog.Builder(getContext())
                                .setTitle("Thông báo")
                                .setMessage(Html.fromHtml("Bạn có muốn tắt xem trực tiếp xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("car") + "</b>"))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (int i = 0; i < ds.size(); i++) {
                                            stopStream(ds.get(i).getDevice(), ds.get(i).getCamera(), camera);
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .show();
                    } else {
                        // The toast numbers cameras from 1, so index 0 is reported as camera 1.
                        Toast.makeText(getContext(), "Hãy đảm bảo 1 trong các camera hoạt động trước khi tắt. Phát hiện camera " + (camera + 1) + " không hoạt động! ", Toast.LENGTH_SHORT).show();
                        for (int j = 0; j < ds.size(); j++) {
                            if (camera + 1 == ds.get(j).getCamera()) {
                                checkCameraWork(device, camera + 1, deviceName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StreamResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Walks camera indexes upward from the given one until the server returns 6, 3 or 4. On 6,
     * with a stream token equal to MyApp.token and the fragment attached, a dialog offers to
     * switch from replay to live viewing by stopping playback on each camera.
     */
    private void checkStatus6(String device, int camera, String deviceName) {
        ApiClient1.getPlayStream().getPlayStreamv2(MyApp.token, device, camera, deviceName).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(Call<StreamResponse> call, Response<StreamResponse> response) {
                if (response.isSuccessful()) {
                    // Status 6 with another user's token shows nothing and does not continue to
                    // the next camera.
                    if (response.body().getStatus() == 6) {
                        if (getActivity() != null) {
                            if (response.body().getStreamData().getToken().equals(MyApp.token)) {
                                new android.app.AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <b><i>Xem lại</i></b>. Bạn có muốn chuyển sang chế độ <b><i>Xem trực tiếp</i></b>?"))
                                        .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                for (int i = 0; i < ds.size(); i++) {
                                                    // Each Cam's camera is stopped, and the found camera
                                                    // is passed as the selection so only its success
                                                    // shows the reloading countdown.
                                                    stopPlayBack(device, ds.get(i).getCamera(), camera);
                                                }
                                                // Removes the key without a camera suffix, separate
                                                // from the per-camera keys removed in stopPlayBack.
                                                CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack");
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .show();
                            }
                        }

                    } else if (response.body().getStatus() != 3 && response.body().getStatus() != 4) {
                        // The next index is tried only while camera + 1 is below ds.size(). For
                        // example, three Cams starting at 0 check indexes 0, 1 and 2 at most.
                        if (camera + 1 < ds.size()) {
                            checkStatus6(device, camera + 1, deviceName);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StreamResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches which cameras of the device are streaming. On status 1 with a non-empty list that
     * has a request whose token equals MyApp.token, it offers to stop them. Any other result shows
     * the toast asking for a working camera, except for statuses other than 0 and 1, which show
     * nothing.
     */
    private void getDetailDeviceStreamingByDevice(String device) {
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> list = response.body().getData();
                        if (list != null) {
                            if (list.size() > 0) {
                                // The offer appears if any listed camera has a request from this
                                // session token.
                                boolean check = false;
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < list.get(i).getUserRequestStreamListList().size(); j++) {
                                        if (list.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                            check = true;
                                        }
                                    }
                                }
                                if (!check) {
                                    Toast.makeText(getContext(), "Đảm bảo camera hoạt động trước khi tắt stream", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Blocks a second confirmation. After "yes" the flag stays
                                    // false until the countdown ends, and that false value is also
                                    // what lets dialogCountDownNotReload show.
                                    if (clickOpenStop) {
                                        clickOpenStop = false;
                                        new android.app.AlertDialog.Builder(getContext())
                                                .setTitle("Thông báo")
                                                .setMessage("Bạn có muốn tắt xem trực tiếp xe " + CacheMemory.getInstance().getCacheMemoryCar("car") + " không?")
                                                .setCancelable(false)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            // The StopReload key is written before each request,
                                                            // so the camera is treated as stopping even if the
                                                            // request fails.
                                                            CacheMemory.getInstance().addCameMeroryVitri("StopReload" + list.get(i).getCamera(), 0);
                                                            stopStream(device, list.get(i).getCamera());
                                                        }
                                                        dialogCountDownNotReload();
                                                        // hiển thị thông báo đóng stream
                                                        if (list.size() >= 3) {
                                                            hideItemStopStream(streamGridAdapterVlc);
                                                            hideItemStopStream(streamGridAdapterVlc1);
                                                        } else {
                                                            hideItemStopStream(streamGridAdapterVlc);
                                                        }
                                                        Log.d(TAG, list.size() + "");
                                                    }
                                                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                clickOpenStop = true;
                                            }
                                        })
                                                .show();
                                    }
                                }
                            } else {
                                Toast.makeText(getContext(), "Đảm bảo camera hoạt động trước khi tắt stream", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Đảm bảo camera hoạt động trước khi tắt stream", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getStatus() == 0) {
                        Toast.makeText(getContext(), "Đảm bảo camera hoạt động trước khi tắt stream", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {

            }
        });
    }

    /**
     * Puts the stopped marker on each cell of the adapter whose reload button is hidden, and hides
     * that cell's texture and error layout. It then clears all three stream handlers.
     */
    private void hideItemStopStream(StreamGridAdapterVlc streamGridAdapterVlc) {
        for (int j = 0; j < streamGridAdapterVlc.imageViews.size(); j++) {
            // The parallel lists were filled together in getView, so index j refers to the same
            // cell in each.
            if (streamGridAdapterVlc.buttons.get(j).getVisibility() == View.GONE) {
                streamGridAdapterVlc.imageViews.get(j).setVisibility(View.VISIBLE);
                streamGridAdapterVlc.textureViews.get(j).setVisibility(View.GONE);
                streamGridAdapterVlc.linearLayouts.get(j).setVisibility(View.GONE);
            }
        }
        // Cleared even when no cell changed, which stops pending stream work for every cell.
        handlerfragment.removeCallbacksAndMessages(null);
        handlerror.removeCallbacksAndMessages(null);
        handlermaintain.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a 10-second countdown without reloading the streams. It shows only while clickOpenStop
     * is false; when it is true, show is skipped, isShowing stays false and no countdown starts.
     * When the count reaches 0, clickOpenStop goes back to true.
     */
    private void dialogCountDownNotReload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View customLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_countdown_dialog, null);
        TextView tvcontent = customLayout.findViewById(R.id.tvcontent);
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + "10" + "</font></b>" + " giây để thiết bị hoàn tất cập nhật!"));
        builder.setView(customLayout);
        builder.setTitle("Thành công");
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // The stop confirmation sets clickOpenStop to false beforehand, so this dialog appears
        // after that confirmation is accepted.
        if (!clickOpenStop) {
            alertDialog.show();
        }

        // The countdown starts only if the dialog is actually showing.
        if (alertDialog.isShowing()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable reposts itself each second. Starting from 10 it runs eleven
                    // times, and on the last run, at 0, it resets the counter, dismisses the
                    // dialog and stops reposting.
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b>" + " giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000);
                    } else {
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        alertDialog.dismiss();
                        clickOpenStop = true;
                    }
                }
            };
            handlercountdown.postDelayed(runnable, 1000);
        }
    }

    /**
     * Always shows the same 10-second countdown. When it ends, it rebuilds the grid for the cached
     * vehicle through showCamera, so the cameras reconnect after the switch away from playback.
     */
    public void dialogCountDown() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final View customLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_countdown_dialog, null);
        TextView tvcontent = customLayout.findViewById(R.id.tvcontent);
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + "10" + "</font></b>" + " giây để thiết bị hoàn tất cập nhật!"));
        builder.setView(customLayout);
        builder.setTitle("Thành công");
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        if (alertDialog.isShowing()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b>" + " giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000);
                    } else {
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);
                        alertDialog.dismiss();
                        // Reloads from the cached "car" value and the company cache, not from the
                        // server.
                        showCamera(CacheMemory.getInstance().getCacheMemoryCar("car"));
                    }
                }
            };
            handlercountdown.postDelayed(runnable, 1000);
        }
    }

    // kích thước màn hình khi query từ android
    public double screensize() {
        // Estimates the screen diagonal in inches as the hypotenuse of widthPixels / xdpi and
        // heightPixels / ydpi, plus 0.4. For example, 1080 and 2340 pixels at 420 dpi give about
        // 2.571 and 5.571 inches, a diagonal near 6.136, and a result near 6.536.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        double x = (double) width / (double) displayMetrics.xdpi;
        double y = (double) height / (double) displayMetrics.ydpi;
        // The 0.4 is added to the computed diagonal as it stands.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)) + 0.4;
    }


    /**
     * Grid adapter for one set of Cam items. Each cell created in getView starts a VLCView stream
     * and appends its views to parallel lists in creation order. The "outside" fields hold the
     * views and player of the cell last tapped in this adapter, which the fragment's toolbar and
     * fullscreen code read.
     */
    public class StreamGridAdapterVlc extends BaseAdapter {
        private Context context;
        private List<Cam> camList;
        Handler handlerProgressView = new Handler();
        ArrayList<View> views = new ArrayList<View>();
        /**
         * These lists grow once per cell creation, and index j refers to the same cell in each.
         * stopStream and hideItemStopStream rely on that pairing.
         */
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
        ArrayList<MediaPlayer> mediaPlayers = new ArrayList<>();
        ArrayList<TextureView> textureViews = new ArrayList<>();
        ArrayList<Button> buttons = new ArrayList<>();
        ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
        boolean isRecordVlc = false;
        ArrayList<VLCView> allvitri = new ArrayList<>();
        ArrayList<RelativeLayout> allshowprogress = new ArrayList<>();
        ArrayList<ImageView> allimgplay = new ArrayList<>();

        public LinearLayout getLlrecordoutside() {
            return llrecordoutside;
        }

        LinearLayout llrecordoutside;
        /**
         * Player of the selected cell, null until a cell in this adapter is tapped. recordFeature,
         * setUpFullScreen and the fullscreen play button use it.
         */
        private MediaPlayer md;
        String url, carNumber, device;
        /**
         * 0-based index of the selected camera, used in the StopReload and record-state keys.
         */
        int cameraNumber;
        RelativeLayout layoutborderoutside, showprogressoutside;
        ImageView imgplayoutside;
        View viewoutside;
        TextView titleoutside;
        TextureView ttvouside;
        Button btnreloadoutside;
        TextView txtmatketnoioutside;

        public TextureView getTtvouside() {
            return ttvouside;
        }

        /**
         * camList may be null, as for the empty adapters; only getCount guards against that.
         */
        public StreamGridAdapterVlc(Context context, List<Cam> camList) {
            this.context = context;
            this.camList = camList;
        }

        public ArrayList<Cam> getItems() {
            return (ArrayList<Cam>) camList;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int getCount() {
            // A null list yields no cells.
            return camList == null ? 0 : camList.size();
        }

        @Override
        public Object getItem(int i) {
            return camList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Builds and starts a cell only when convertView is null. A recycled view is returned
         * unchanged, so streams start only when a cell is first created.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Everything below, including the stream start and the list appends, happens once per
            // newly inflated cell.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.custom_gridview_stream_vlc, null);
                TextureView ttv = (TextureView) convertView.findViewById(R.id.ttv);
                LinearLayout lo = (LinearLayout) convertView.findViewById(R.id.lo);
                LinearLayout llrecord = (LinearLayout) convertView.findViewById(R.id.llrecord);

                LinearLayout llerrorinside = (LinearLayout) convertView.findViewById(R.id.llerrorinside);

                SpinKitView spinKitView = convertView.findViewById(R.id.spinkit);
                RelativeLayout showprogress = convertView.findViewById(R.id.showprogress);
                RelativeLayout layoutborder = convertView.findViewById(R.id.layoutboder);
                ImageView imgplay = convertView.findViewById(R.id.imgplay);
                TextView title = convertView.findViewById(R.id.title);
                TextView txtmatketnoi = convertView.findViewById(R.id.txtmatketnoi);
                Button btnreloadstream = convertView.findViewById(R.id.btnreloadstream);
                ImageView imgopenstop = convertView.findViewById(R.id.imgopenstop);
                Log.d("testcainay", "Sau khi vào adapter: " + camList.get(i).getCamera());


                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.widthPixels;
                int width = displayMetrics.heightPixels;
                // Caches the control bar height when it has been measured, so a later 0 reading
                // keeps the last known value.
                if (ll_control_outside.getHeight() > 0) {
                    llControlOutside = ll_control_outside.getHeight();
                }
                int tabLanyout = llControlOutside;
                int tabLayoutHeight = tabLayout.getHeight();
                int toolbar = TabStreamActivity.toolbar.getHeight();
                int viewHeight = getStatusBarHeight();
                Log.d("TabStreamSuper", "Chiều cao hiện tại: " + width + "/" + ll_control_outside.getHeight() + "/" + tabLayout.getHeight() + "/" + TabStreamActivity.toolbar.getHeight() + "/" + getStatusBarHeight());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutborder.getLayoutParams();
                // One camera fills chieuCaoHienTai, and more than one gets half of it; a captured
                // 800 gives cells 400 high.
                if (camList.size() == 1) {
                    layoutParams.height = chieuCaoHienTai;
                } else {
                    layoutParams.height = chieuCaoHienTai / 2;
                }
                Log.d(TAG, chieuCaoHienTai + "Trong đây");
                layoutborder.setLayoutParams(layoutParams);
                // The label is the getBs value followed by the 1-based camera number, so index 0
                // shows " - C1".
                title.setText(camList.get(i).getBs() + " - C" + (camList.get(i).getCamera() + 1));
                VLCView vlcView = new VLCView(context, null, null);
                allvitri.add(vlcView);
                allimgplay.add(imgplay);
                allshowprogress.add(showprogress);
                spinKitView.setVisibility(View.GONE);
                txtmatketnoi.setVisibility(View.VISIBLE);
                txtmatketnoi.setText("Đang kết nối thiết bị. Vui lòng đợi trong giây lát...");
                // The stream gets this cell's views and the fragment's shared handlers, which the
                // stop paths clear to halt its work.
                vlcView.playVLCViewV2(llerrorinside, llrecord, (ArrayList<Cam>) camList, imgopenstop, ttv, spinKitView, showprogress, txtmatketnoi, handlerfragment, handlermaintain, handlerror, camList.get(i).getDevice(), camList.get(i).getCamera(), deviceName, btnreloadstream);
                // Requests the address of the device status whose getBs matches the first Cam.
                // This runs for each new cell, so the geocode is requested once per cell.
                for (DeviceStatus deviceStatus : TabStreamActivity.mDeviceStatus) {
                    if (deviceStatus.getBs().equals(camList.get(0).getBs())) {
                        getToaDo(deviceStatus.getLocation().getLat().floatValue(), deviceStatus.getLocation().getLng().floatValue(), tvdiachi);
                    }
                }
                // Appends exactly once, when j equals i, so the lists follow the order in which
                // cells were first created.
                for (int j = 0; j < camList.size(); j++) {
                    if (j == i) {
                        relativeLayouts.add(layoutborder);
                        mediaPlayers.add(vlcView.getMediaPlayer());
                        textureViews.add(ttv);
                        imageViews.add(imgopenstop);
                        buttons.add(btnreloadstream);
                        views.add(convertView);
                        linearLayouts.add(llerrorinside);
                    }
                }
                View finalConvertView = convertView;
                LinearLayout finalLlrecord = llrecord;
                TextView finalTxtmatketnoi = txtmatketnoi;
                TextView finalTitle = title;
                // Hides the cell's progress overlay; it is posted on the static handlerProgress
                // with a 5-second delay.
                Runnable hideShowProgressOutside = new Runnable() {
                    @Override
                    public void run() {
                        showprogress.setVisibility(View.GONE);
                    }
                };
                // A cell tap selects the cell. It sets itemVideo, moves the highlight unless
                // fullscreen, enables the toolbar and toggles the progress overlay. It then copies
                // the cell's player and views into the outside fields and syncs the record icons
                // and isRecord from the cell's record indicator.
                finalConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, camera index 3 gives itemVideo 4, which routes to
                        // streamGridAdapterVlc1 when the grid is split.
                        itemVideo = camList.get(i).getCamera() + 1;
                        if (viewChange) {
                            if (streamGridAdapterVlc != null) {
                                for (RelativeLayout relativeLayout : streamGridAdapterVlc.relativeLayouts) {
                                    relativeLayout.setBackgroundResource(R.drawable.custom_background_grid);
                                }
                            }
                            if (streamGridAdapterVlc1 != null) {
                                for (RelativeLayout relativeLayout : streamGridAdapterVlc1.relativeLayouts) {
                                    relativeLayout.setBackgroundResource(R.drawable.custom_background_grid);
                                }
                            }
                            layoutborder.setBackgroundResource(R.drawable.custom_background_grid_click);
                        }


                        controllEnable();
                        if (vlcView.getMediaPlayer() != null) {
                            if (vlcView.getMediaPlayer().isPlaying()) {
                                imgplay.setImageResource(R.drawable.ic_baseline_pause_24);
                            } else {
                                imgplay.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                            // The overlay is toggled only when getStatusVlc returns 1, the reload
                            // button is hidden and getBuffer is at least 100. A paused player
                            // keeps the overlay visible and cancels its pending hide.
                            if (vlcView.getStatusVlc() == 1) {
                                if (btnreloadstream.getVisibility() == View.GONE) {
                                    if (vlcView.getBuffer() >= 100) {
                                        if (showprogress.getVisibility() == View.GONE) {
                                            showprogress.setVisibility(View.VISIBLE);
                                            handlerProgress.postDelayed(hideShowProgressOutside, 5000);
                                        } else {
                                            showprogress.setVisibility(View.GONE);
                                            handlerProgress.removeCallbacks(hideShowProgressOutside);
                                        }
                                    }
                                    if (vlcView.getMediaPlayer() != null) {
                                        if (!vlcView.getMediaPlayer().isPlaying()) {
                                            showprogress.setVisibility(View.VISIBLE);
                                            handlerProgress.removeCallbacks(hideShowProgressOutside);
                                        }
                                    }

                                }
                            }

                            url = vlcView.getUrl();
                        }

                        // These fields are what recordFeature, snapShot and the fullscreen methods
                        // read.
                        ttvouside = ttv;
                        llrecordoutside = finalLlrecord;
                        carNumber = camList.get(i).getBs();
                        cameraNumber = camList.get(i).getCamera();
                        device = camList.get(i).getDevice();
                        md = vlcView.getMediaPlayer();
                        btnreloadoutside = btnreloadstream;
                        txtmatketnoioutside = finalTxtmatketnoi;
                        isRecordVlc = vlcView.isRecordVlcFunc();
                        showprogressoutside = showprogress;
                        layoutborderoutside = layoutborder;
                        viewoutside = view;
                        titleoutside = finalTitle;
                        imgplayoutside = imgplay;
                        // A visible record indicator means this cell is recording, so the icons
                        // and isRecord switch to the stop state and the position is cached under
                        // "vitrirecord".
                        if (llrecordoutside.getVisibility() == View.GONE) {
                            imgrecord.setImageResource(R.drawable.record);
                            imgfullscreenrecord.setImageResource(R.drawable.record);
                            isRecord = true;
                        } else {
                            imgrecord.setImageResource(R.drawable.recordselect);
                            imgfullscreenrecord.setImageResource(R.drawable.recordselect);
                            isRecord = false;
                            CacheMemory.getInstance().addCameMeroryVitri("vitrirecord", i);

                        }
                        // The play icon is hidden while the stopped marker shows or while
                        // fullscreen.
                        if (imgopenstop.getVisibility() == View.VISIBLE || !viewChange) {
                            imgplay.setVisibility(View.GONE);
                        } else {
                            imgplay.setVisibility(View.VISIBLE);
                        }

                    }
                });


                // Toggles play and pause for this cell and highlights it. It copies the player,
                // texture and record views into the outside fields, but leaves itemVideo, isRecord
                // and the border, title and play icon fields as the last cell tap set them.
                imgplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controllEnable();
                        if (streamGridAdapterVlc != null) {
                            for (RelativeLayout relativeLayout : streamGridAdapterVlc.relativeLayouts) {
                                relativeLayout.setBackgroundResource(R.drawable.custom_background_grid);
                            }
                        }
                        if (streamGridAdapterVlc1 != null) {
                            for (RelativeLayout relativeLayout : streamGridAdapterVlc1.relativeLayouts) {
                                relativeLayout.setBackgroundResource(R.drawable.custom_background_grid);
                            }
                        }
                        layoutborder.setBackgroundResource(R.drawable.custom_background_grid_click);
                        // Pausing keeps the overlay up by cancelling its hide; playing posts the
                        // 5-second hide.
                        if (vlcView.getMediaPlayer().isPlaying()) {
                            vlcView.getMediaPlayer().pause();
                            imgplay.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                            showprogress.setVisibility(View.VISIBLE);
                            handlerProgress.removeCallbacks(hideShowProgressOutside);
                        } else {
                            vlcView.getMediaPlayer().play();
                            imgplay.setImageResource(R.drawable.ic_baseline_pause_24);
                            handlerProgress.postDelayed(hideShowProgressOutside, 5000);
                        }
                        // Makes this cell the snapshot and record source for its adapter.
                        ttvouside = ttv;
                        url = vlcView.getUrl();
                        llrecordoutside = finalLlrecord;
                        carNumber = camList.get(i).getBs();
                        cameraNumber = camList.get(i).getCamera();
                        device = camList.get(i).getDevice();
                        md = vlcView.getMediaPlayer();
                        btnreloadoutside = btnreloadstream;
                        txtmatketnoioutside = finalTxtmatketnoi;
                        isRecordVlc = vlcView.isRecordVlcFunc();
                        showprogressoutside = showprogress;
                        if (llrecordoutside.getVisibility() == View.GONE) {
                            imgrecord.setImageResource(R.drawable.record);
                            imgfullscreenrecord.setImageResource(R.drawable.record);
                        } else {
                            imgrecord.setImageResource(R.drawable.recordselect);
                            imgfullscreenrecord.setImageResource(R.drawable.recordselect);
                        }
                    }
                });

            }
            return convertView;
        }

    }

    /**
     * List adapter for the vehicle picker. It keeps a full copy and a filtered copy of the
     * cameras, shows each one's status from the device status list and highlights the current
     * vehicle in red.
     */
    public class StreamSpinnerAdapterVlc extends BaseAdapter implements Filterable {

        private Context context;
        private List<Camera> cameras;
        private List<Camera> listfull;
        private List<DeviceStatus> listStatus;
        private ArrayList<TextView> listTextView = new ArrayList<>();

        public StreamSpinnerAdapterVlc(Context context, List<Camera> cameras, List<DeviceStatus> listStatus) {
            this.context = context;
            // Both lists are copies, so filtering clears and refills cameras without touching
            // listfull or the caller's list.
            this.cameras = new ArrayList<Camera>(cameras);
            this.listStatus = listStatus;
            listfull = new ArrayList<Camera>(cameras);

        }

        @Override
        public int getCount() {
            return cameras.size();
        }

        @Override
        public Object getItem(int i) {
            return cameras.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh row on each call and sets its text, count and status icon.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_spinner_device_vlc_2, parent, false);
            ImageView iconcustomdevice = convertView.findViewById(R.id.iconcustomdevice);
            TextView txtdv = convertView.findViewById(R.id.txtdv);
            TextView txttrangthai = convertView.findViewById(R.id.txttrangthai);
            TextView tvupdatetime = convertView.findViewById(R.id.tvUpdateTime);
            TextView tvCameraNumber = convertView.findViewById(R.id.tvCameraNumber);

            txtdv.setText(cameras.get(position).getBs());
            // Shows the first cluster's maxcount in parentheses, for example "(4)".
            tvCameraNumber.setText("(" + cameras.get(position).getCameras().get(0).getMaxcount() + ")");
            for (DeviceStatus deviceStatus : listStatus) {
                if (cameras.get(position).getBs().equals(deviceStatus.getBs())) {
                    tvupdatetime.setText(TabStreamActivity.convertUpdateTime(deviceStatus.getTimeUpdate()));
                    // The first matching case wins: lost GSM, then lost GPS, then engine off, then
                    // speed above 0 for running, otherwise stopped.
                    if (deviceStatus.getLostgsm()) {
                        iconcustomdevice.setImageResource(R.drawable.tripbreak_car);
                        txttrangthai.setText(getString(R.string.filter_mat_lien_lac));
                    } else if (!deviceStatus.getStatusGps()) {
                        iconcustomdevice.setImageResource(R.drawable.triplostgps_car);
                        txttrangthai.setText(getString(R.string.filter_xe_mat_gps));
                    } else if (!deviceStatus.getTrangThaiMay()) {
                        iconcustomdevice.setImageResource(R.drawable.triplock_car);
                        txttrangthai.setText(getString(R.string.filter_xe_tat_may));
                    } else {
                        if (deviceStatus.getSpeed() > 0) {
                            iconcustomdevice.setImageResource(R.drawable.triprun_car);
                            txttrangthai.setText(getString(R.string.filter_xe_chay));
                        } else {
                            iconcustomdevice.setImageResource(R.drawable.tripstop_car);
                            txttrangthai.setText(getString(R.string.filter_xe_dung_do));
                        }
                    }

                }
            }

            txtdv.setTextColor(Color.BLACK);
            // The vehicle cached under "car" is drawn in red; every other row is reset to black.
            if (CacheMemory.getInstance().getCacheMemoryCar("car") != null) {
                if (cameras.get(position).getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("car"))) {
                    txtdv.setTextColor(Color.RED);
                }
            }
            // Choosing a vehicle is refused while a recording is counted. Otherwise it resets the
            // search, shows the display and disables the toolbar. It refreshes the camera list
            // from the server, caches the new vehicle, clears the old cameras' ClickCancelPlayBack
            // keys and builds the grid from the cache.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dangghihinh <= 0) {
                        editText.setText("");
                        hideKeybaord(editText);
                        relativeDisplay.setVisibility(View.VISIBLE);
                        controllDisable();
                        handlerfragment.removeCallbacksAndMessages(null);
                        // The server refresh is asynchronous, so showCamera below still reads the
                        // cached list as it was before this request.
                        getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                        CacheMemory.getInstance().addCacheMemoryCar("car", cameras.get(position).getBs());
                        txtdv.setTextColor(Color.RED);
                        Log.d(TAG, "Bien so: " + cameras.get(position).getBs());
                        // ds still holds the previous vehicle's Cams here, since showCamera has
                        // not run yet.
                        for (int j = 0; j < ds.size(); j++) {
                            if (CacheMemory.getInstance().getCacheMemoryVitri("ClickCancelPlayBack" + ds.get(j).getCamera()) != null) {
                                CacheMemory.getInstance().removeCacheMemoryVitri("ClickCancelPlayBack" + ds.get(j).getCamera());
                            }
                        }
                        // Builds the new grid; setDanhSachGridView also starts the status walk for
                        // the first camera.
                        showCamera(cameras.get(position).getBs());
                        alert.dismiss();
                        alertClick = true;
                        notifyDataSetChanged();

                        dangghihinh = 0;
                    } else {
                        // Closing the warning also dismisses the picker and resets alertClick, so
                        // the picker can be opened again.
                        new android.app.AlertDialog.Builder(getContext())
                                .setTitle("Record/Ghi hình")
                                .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi đổi xe")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertClick = true;
                                        alert.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            });
            return convertView;
        }

        /**
         * Matches getBs values that contain the typed text, ignoring case and surrounding spaces.
         * For example, "ab" matches "XAB1", while empty or null input restores the full list.
         */
        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Camera> filterList = new ArrayList<>();
                // Filtering always reads listfull, so each keystroke filters from the complete
                // list.
                if (charSequence == null || charSequence.length() == 0) {
                    filterList.addAll(listfull);
                } else {
                    String filterPattern = charSequence.toString().toLowerCase().trim();

                    for (Camera temp : listfull) {
                        if (temp.getBs().toLowerCase().contains(filterPattern)) {
                            filterList.add(temp);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filterList;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown items in place and redraws the list.
                cameras.clear();
                cameras.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }

    /**
     * For request code 100 with RESULT_OK, it stores the returned file name and camera count. A
     * positive count turns the ClickCancelPlayBack cleanup in onStop back on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            boolean isrecordfullscreen = data.getBooleanExtra("isrecordfullscreen", true);
            fileName = data.getStringExtra("filename");
            soluongcameradullscreen = data.getIntExtra("soluongcamerafullscreen", 0);
            // A count of 0 leaves isDestroyMaintain as it was.
            if (soluongcameradullscreen > 0) {
                isDestroyMaintain = true;
            }
        }
    }
}
