/*
 * Shows the device's camera picker and launches an external stream-viewer app with the cameras the
 * user ticked. A serial request sent 1 second after start, then every 5 seconds, decides the mode.
 * When the device answers with status 1, the four-slot list is shown and each ticked slot first
 * fetches its pipeline command from the device. Otherwise the two-slot list with fixed pipeline
 * strings is shown. The status text doubles as the mode flag: the click handlers compare it to
 * show. A separate 30-second request only logs. Both loops are cancelled in onDestroy.
 */
package vn.garraren.app.adsungps.feature.stream;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.ItemWifiDeviceClick;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.feature.stream.VLC.CameraCMD;
import vn.garraren.app.adsungps.network.model.CMD;
import vn.garraren.app.adsungps.network.model.WifiSerial;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.ApiWifiDeviceService;

public class WatchingCameraDeviceActivity extends BaseActivity {
    private Toolbar toolbar;
    private Button seeAll;
    private RecyclerView recyclerView,recyclerViewV;
    private List<String> cmds = new ArrayList<>();
    /**
     * Only read when building the description extras, so each description ends in the current
     * value, 0 unless changed elsewhere.
     */
    private int camera = 0;
    private ApiWifiDeviceService mApi;
    private TextView tvCheckConnect;
    private Button seeWeb;
    private LinearLayout llWeb;
    private TextView tvApp,tvXemTrenApp;
    private AppWifiApdater appWifiApdater,appWifiApdaterV;
    private LoadingDialog loadingDialog;
    /**
     * Four slots for the connected mode; the list index (0 to 3) is the number sent to
     * getCmdFromWifiDevice, and each description stays empty until the device returns a command
     * for that slot.
     */
    private List<CameraCMD> cameraCMDS = new ArrayList<>();
    /**
     * Two slots for the disconnected mode; their descriptions are already full pipeline strings,
     * so ticking one needs no network call.
     */
    private List<CameraCMD> cameraCMDSBoChuV = new ArrayList<>();

    /**
     * Each handler re-posts its own runnable, so the loops keep running until onDestroy clears
     * them.
     */
    Handler handler,handleMaintain;
    /**
     * Mode flag: when the status TextView shows exactly this text, the device is treated as not
     * connected; getSerialFromWifiDevice writes it on failure or on a status other than 1.
     */
    private String show = "Đang kết nối với Wifi thiết bị...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching_camera_device);
        // The loading dialog and API service must exist before any click or poll can reach
        // getCMDWifiDeviceService.
        loadingDialog = new LoadingDialog(this);
        mApi = API.getAPIWifiDeviceService();
        cmds.add("");
        cmds.add("");
        // addControl must run before addEvent and before the adapters are attached, because both
        // use the views it looks up.
        addControl();
        addEvent();


        // Clearing first keeps exactly four entries even if this list already held items.
        cameraCMDS.clear();
        cameraCMDS.add(new CameraCMD(1,"",false));
        cameraCMDS.add(new CameraCMD(2,"",false));
        cameraCMDS.add(new CameraCMD(3,"",false));
        cameraCMDS.add(new CameraCMD(4,"",false));

        cameraCMDSBoChuV.clear();
        cameraCMDSBoChuV.add(new CameraCMD(1,"tcpclientsrc host=192.168.45.1 port=5005 ! decodebin  ! autovideosink sync=true",false));
        cameraCMDSBoChuV.add(new CameraCMD(2,"tcpclientsrc host=192.168.45.1 port=5006 ! decodebin  ! autovideosink sync=true",false));

        // Connected-mode clicks are ignored while the status shows the disconnected text, so no
        // command request is sent to an unreachable device.
        appWifiApdater = new AppWifiApdater(this,cameraCMDS, new ItemWifiDeviceClick() {
            @Override
            public void onClick(CameraCMD s, int position,CheckBox checkBox) {
                if(!tvCheckConnect.getText().toString().equals(show)){
                    getCMDWifiDeviceService(position,checkBox);
                }
            }
        });
        recyclerView.setAdapter(appWifiApdater);

        appWifiApdaterV = new AppWifiApdater(this
                ,cameraCMDSBoChuV
                , new ItemWifiDeviceClick() {
            @Override
            public void onClick(CameraCMD s, int position,CheckBox checkBox) {
                // Local toggle only: the model flag and the visible box are flipped together, then
                // the list is redrawn so other rows match the model.
                if(s.isCheckCamera()){
                    cameraCMDSBoChuV.get(position).setCheckCamera(false);
                    checkBox.setChecked(false);
                } else {
                    cameraCMDSBoChuV.get(position).setCheckCamera(true);
                    checkBox.setChecked(true);
                }
                appWifiApdaterV.notifyDataSetChanged();
            }
        });
        recyclerViewV.setAdapter(appWifiApdaterV);

        // The first request goes out at once; the loop below repeats it 1 second later and then
        // every 5 seconds.
        getSerialFromWifiDevice();
        //Dem thoi gian duy tri ket noi
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getSerialFromWifiDevice();
                handler.postDelayed(this,5000);
            }
        };
        handler.postDelayed(runnable,1000);

        handleMaintain = new Handler();
        // Keep-alive loop: first run after 30 seconds, then every 30 seconds; its result only
        // affects the log.
        Runnable runnableMaintain = new Runnable() {
            @Override
            public void run() {
                getCMDWifiDeviceMaintain();
                handleMaintain.postDelayed(this,30000);
            }
        };
        handleMaintain.postDelayed(runnableMaintain,30000);
    }

    /**
     * Hits the same serial endpoint as getSerialFromWifiDevice but changes no UI. It logs a line
     * on status 1 and another on network failure.
     */
    private void getCMDWifiDeviceMaintain(){
        mApi.getSerialFromWifiDevice().enqueue(new Callback<WifiSerial>() {
            @Override
            public void onResponse(Call<WifiSerial> call, Response<WifiSerial> response) {
                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a body; a null body would throw
                    // here.
                    if(response.body().getStatus() == 1){
                        Log.d("WatchingCameraPro","Duy trì 30s App Wifi");
                    }

                }
            }

            @Override
            public void onFailure(Call<WifiSerial> call, Throwable t) {
                Log.d("WatchingCameraPro","Duy trì lỗi App Wifi");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops both self-posting loops; without this the runnables
        // would keep firing and touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handleMaintain.removeCallbacksAndMessages(null);
    }

    /**
     * Unticking is purely local and clears neither the description nor the server state. Ticking
     * shows the loading dialog and asks the device for the command of this slot. The box stays in
     * its clicked state until the callback sets it from the response.
     */
    private void getCMDWifiDeviceService(int position,CheckBox checkBox){
        if(cameraCMDS.get(position).isCheckCamera()){
            cameraCMDS.get(position).setCheckCamera(false);
            checkBox.setChecked(false);
        } else {
            loadingDialog.startLoadingAlertDialog();
            mApi.getCmdFromWifiDevice(position).enqueue(new Callback<CMD>() {
                @Override
                public void onResponse(Call<CMD> call, Response<CMD> response) {
                    if (response.isSuccessful()) {
                        if(response.body().getStatus() == 1){
                            // The fetched command is stored as the slot's description, which is
                            // what the launch button later sends as the pipeline.
                            cameraCMDS.get(position).setDescription(response.body().getCmd());
                            // The flag is only set when it is still false, so a slot ticked again
                            // while a request was in flight stays ticked.
                            if(!cameraCMDS.get(position).isCheckCamera()){
                                cameraCMDS.get(position).setCheckCamera(true);
                                checkBox.setChecked(true);
                            }
                        } else {
                            // Status other than 1 means the device has no such camera; the toast
                            // numbers it from 1, so position 2 reports camera 3.
                            checkBox.setChecked(false);
                            Toast.makeText(WatchingCameraDeviceActivity.this
                                    ,"Không có camera "+(position + 1),Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed on every response path, success or HTTP error,
                        // so it never stays on screen.
                        loadingDialog.dissmissDialog();
                    } else {
                        loadingDialog.dissmissDialog();
                    }
                    // Redraw so the rows reflect any flag or description change made above.
                    if (appWifiApdater != null) {
                        appWifiApdater.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<CMD> call, Throwable t) {
                    // A network failure usually means the phone is not on the device's network, so
                    // the user is told to switch; the box is unticked and the model flag stays
                    // false.
                    new AlertDialog.Builder(WatchingCameraDeviceActivity.this)
                            .setTitle("Thông báo")
                            .setMessage("Vui lòng sử dụng wifi thiết bị!")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    checkBox.setChecked(false);
                    loadingDialog.dissmissDialog();
                }
            });
        }


    }


    /**
     * Sets the screen mode from the serial response. Status 1 shows the serial in the status line
     * and the four-slot list. Any other status, or an HTTP error, hides the fallback list. A
     * network failure shows the disconnected text and the fallback list instead.
     */
    private void getSerialFromWifiDevice() {
        mApi.getSerialFromWifiDevice().enqueue(new Callback<WifiSerial>() {
            @Override
            public void onResponse(Call<WifiSerial> call, Response<WifiSerial> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        Log.d("WifiPro", "Gửi API 30s 1 lần");
                        // The serial is wrapped in bold tags and parsed as HTML, so the status
                        // line no longer equals show and clicks in the four-slot list are
                        // accepted.
                        tvCheckConnect.setText(Html.fromHtml("Đã kết nối với thiết bị <b>" + response.body().getSerial() + "</b>"));
                        llWeb.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        // Status other than 1 writes the disconnected text, which blocks command
                        // requests and makes the launch button read the fallback list.
                        tvCheckConnect.setText(Html.fromHtml("Đang kết nối với Wifi thiết bị..."));
                        llWeb.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                    tvXemTrenApp.setText("Xem trên App");
                    // Runs for every successful HTTP response, whatever the status, so the
                    // fallback list is only visible after a network failure.
                    recyclerViewV.setVisibility( View.GONE);
                }
            }

            @Override
            public void onFailure(Call<WifiSerial> call, Throwable t) {
                tvCheckConnect.setText(Html.fromHtml("Đang kết nối với Wifi thiết bị..."));
                llWeb.setVisibility(View.VISIBLE);
                // The label gains a TCP marker so the user can tell the fixed-pipeline list is in
                // use.
                tvXemTrenApp.setText("Xem trên App (TCP)");
                recyclerView.setVisibility(View.GONE);
                recyclerViewV.setVisibility( View.VISIBLE);
            }
        });
    }

    /**
     * Time of the last accepted launch-button press, on the elapsedRealtime clock, which is not
     * affected by changes to the wall clock.
     */
    long mLastClickTime = 0;
    private void addEvent() {



        seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a press at 5000 ms after one accepted at 4400 ms gives 600, below
                // 1000, so it is dropped and mLastClickTime keeps 4400.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Disconnected mode reads the fallback list, whose pipelines are fixed; connected
                // mode reads the four-slot list.
                if(tvCheckConnect.getText().toString().equals(show)){

                    final Intent intent = new Intent("pl.effisoft.rpicamviewer2.PREVIEW");
                    intent.putExtra("full_screen", true);

                    try {
                        List<CameraCMD> cameraCMDList = new ArrayList<>();
                        // Only ticked slots are sent; their order in the intent follows the list
                        // order, not the order of ticking.
                        for(int i = 0 ; i < cameraCMDSBoChuV.size();i++){
                            if(cameraCMDSBoChuV.get(i).isCheckCamera()){
                                cameraCMDList.add(cameraCMDSBoChuV.get(i));
                            }
                        }

                        for(int i = 0 ; i < cameraCMDList.size() ; i++){
                            Log.d("LoginVippro",cameraCMDList.get(i).isCheckCamera()+"/"+cameraCMDList.get(i).getDescription());
                        }

                        if (cameraCMDList.size() > 0) {
                            // Extras are indexed by selection order, so three ticked cameras
                            // produce keys name0 to name2, custom_pipeline0 to custom_pipeline2,
                            // and so on. Only custom_pipeline differs per camera; host, port, size
                            // and flags are the same fixed values for each.
                            for (int i = 0; i < cameraCMDList.size(); i++) {
                                intent.putExtra("name" + i, "My pipeline name for cam " + i);
                                intent.putExtra("host" + i, "192.168.0.1");
                                intent.putExtra("port" + i, 5000);
                                intent.putExtra("description" + i, "My pipeline description for cam " + camera);
                                // A new random UUID is made for each camera on each launch, so no
                                // two entries share an id.
                                intent.putExtra("uuid" + i, UUID.randomUUID().toString());
                                intent.putExtra("aspectRatio" + i, 1.6);
                                intent.putExtra("autoplay" + i, true);
                                intent.putExtra("advanced" + i, true);
                                intent.putExtra("custom_pipeline" + i, cameraCMDList.get(i).getDescription());
                                //extra features: resize view on portrait vs landscape orientation and/or audio
                                intent.putExtra("extraFeaturesEnabled" + i, false);
                                intent.putExtra("extraFeaturesSoundEnabled" + i, false);
                                intent.putExtra("extraResizeVideoEnabled" + i, false);
                                intent.putExtra("width" + i, 320);
                                intent.putExtra("height" + i, 200);
                                ArrayList<Intent> plugins = new ArrayList<Intent>();
                                // An empty plugin list is still put for each index.
                                intent.putExtra("plugins" + i, plugins);
                            }

                            // Restricting the intent to one package means it resolves only to that
                            // viewer; if it is missing, startActivityForResult throws
                            // ActivityNotFoundException, which the catch below turns into the
                            // install prompt.
                            intent.setPackage("pl.effisoft.rpicamviewer2");
                            startActivityForResult(intent, 0);
                        } else {
                            // Nothing ticked, so no intent is sent and the user is asked to pick a
                            // camera.
                            Toast.makeText(getApplicationContext(), "Vui lòng chọn camera...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        new AlertDialog.Builder(WatchingCameraDeviceActivity.this)
                                .setTitle("Thông báo")
                                .setMessage(Html.fromHtml("Bạn chưa cài đặt app <b>RaspberryPi Camera Viewer</b>. Vui lòng cài đặt ứng dụng trên để tiếp tục thao tác!"))
                                .setPositiveButton("Tải app", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                        try {
                                            // The store app's market URI is tried first; if no app
                                            // handles it, the web store page is opened instead.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.effisoft.rpicamviewer2")));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.effisoft.rpicamviewer2")));
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } else {
                    // Connected mode needs both the tick and a non-empty description, so a slot
                    // whose command request failed or is still pending is left out.
                    List<CameraCMD> cameraCMDList = new ArrayList<>();
                    for(int i = 0 ; i < cameraCMDS.size();i++){
                        if(cameraCMDS.get(i).isCheckCamera() && !cameraCMDS.get(i).getDescription().equals("")){
                            cameraCMDList.add(cameraCMDS.get(i));
                        }
                    }
                    if(cameraCMDList.size() > 0){
                        final Intent intent = new Intent("pl.effisoft.rpicamviewer2.PREVIEW");
                        intent.putExtra("full_screen", true);

                        // Same extras and install fallback as the disconnected branch, built from
                        // the filtered four-slot list.
                        try {
                            for (int i = 0; i < cameraCMDList.size(); i++) {
                                intent.putExtra("name" + i, "My pipeline name for cam " + i);
                                intent.putExtra("host" + i, "192.168.0.1");
                                intent.putExtra("port" + i, 5000);
                                intent.putExtra("description" + i, "My pipeline description for cam " + camera);
                                intent.putExtra("uuid" + i, UUID.randomUUID().toString());
                                intent.putExtra("aspectRatio" + i, 1.6);
                                intent.putExtra("autoplay" + i, true);
                                intent.putExtra("advanced" + i, true);
                                intent.putExtra("custom_pipeline" + i, cameraCMDList.get(i).getDescription());
                                //extra features: resize view on portrait vs landscape orientation and/or audio
                                intent.putExtra("extraFeaturesEnabled" + i, false);
                                intent.putExtra("extraFeaturesSoundEnabled" + i, false);
                                intent.putExtra("extraResizeVideoEnabled" + i, false);
                                intent.putExtra("width" + i, 320);
                                intent.putExtra("height" + i, 200);
                                ArrayList<Intent> plugins = new ArrayList<Intent>();
                                intent.putExtra("plugins" + i, plugins);
                            }

                            intent.setPackage("pl.effisoft.rpicamviewer2");
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            new AlertDialog.Builder(WatchingCameraDeviceActivity.this)
                                    .setTitle("Thông báo")
                                    .setMessage(Html.fromHtml("Bạn chưa cài đặt app <b>RaspberryPi Camera Viewer</b>. Vui lòng cài đặt ứng dụng trên để tiếp tục thao tác!"))
                                    .setPositiveButton("Tải app", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.effisoft.rpicamviewer2")));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.effisoft.rpicamviewer2")));
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    } else {
                        // Also shown when slots are ticked but none has a fetched command yet.
                        Toast.makeText(getApplicationContext(), "Vui lòng chọn camera...", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Opens the in-app web view screen; this needs no connection check.
        seeWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WatchingCameraDeviceActivity.this, WebViewSuportAppWifiActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * The viewer is started with request code 0, but its result is only passed up to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up views, sets up the toolbar with an up arrow and gives both lists vertical layouts
     * with dividers. It must run before any method that touches these fields.
     */
    private void addControl() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.streamhost_wifi_camera_title);

        seeAll = (Button) findViewById(R.id.seeAll);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerViewV = (RecyclerView)findViewById(R.id.recyclerViewV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManagerV = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecorationV = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerViewV.addItemDecoration(dividerItemDecorationV);
        recyclerViewV.setLayoutManager(layoutManagerV);

        // The four-slot list starts hidden and only appears once a serial response reports status
        // 1.
        recyclerView.setVisibility( View.GONE);

        tvCheckConnect = (TextView)findViewById(R.id.tvCheckConnect);

        seeWeb = (Button)findViewById(R.id.seeWeb);

        llWeb = (LinearLayout) findViewById(R.id.llWeb);

        tvApp = (TextView)findViewById(R.id.tvApp);
        // Opens the viewer's web store page; if starting the activity throws, a short error toast
        // is shown instead.
        tvApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pl.effisoft.rpicamviewer2")));
                } catch (Exception e){
                    Toast.makeText(WatchingCameraDeviceActivity.this,"Lỗi đường dẫn",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvXemTrenApp = (TextView)findViewById(R.id.tvXemTrenApp);

    }

    /**
     * The activity is finished after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Routing the toolbar's up arrow through back gives it the same behaviour as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    /**
     * One adapter class serves both lists. It keeps the list it is given, not a copy, so changes
     * made by the activity show after notifyDataSetChanged. Every tap goes to the supplied click
     * callback with the row's CheckBox.
     */
    public class AppWifiApdater extends RecyclerView.Adapter<AppWifiApdater.RecyclerViewHolder> {

private List<CameraCMD> cameraCMDS;
private ItemWifiDeviceClick wifiDeviceClick;
private Context context;

public AppWifiApdater(Context context, List<CameraCMD> cmds, ItemWifiDeviceClick wifiDeviceClick) {
        this.context = context;
        this.cameraCMDS = cmds;
        this.wifiDeviceClick = wifiDeviceClick;
        }

@NonNull
@Override
public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wifi, viewGroup, false);
        return new RecyclerViewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull RecyclerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The box is always set from the model flag here, so recycled rows never keep another
        // slot's tick state.
        CameraCMD cameraCMD = cameraCMDS.get(position);
        holder.tvCameraName.setText("Camera " + cameraCMD.getId());

        if(cameraCMD.isCheckCamera()){
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

            // A tap anywhere on the row calls the same callback as the box, passing the holder's
            // CheckBox so the callback can set the visible state itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        if (wifiDeviceClick != null) {
        wifiDeviceClick.onClick(cameraCMD,position,holder.checkBox);
        }
        }
        });

            // A CheckBox toggles itself before this listener runs; the callback then sets it
            // explicitly from the model, so the model decides the final state.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wifiDeviceClick != null) {
                        wifiDeviceClick.onClick(cameraCMDS.get(position),position,holder.checkBox);
                    }
                }
            });

        }

@Override
public int getItemCount() {
        // Returns the list size, which is 0 for an empty list, so an empty list shows no rows.
        if (cameraCMDS.size() > 0) {
        return cameraCMDS.size();
        } else {
        return 0;
        }
        }

/**
 * Holds the name label and tick box of one row, looked up once when the row view is inflated.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private TextView tvCameraName;
    private CheckBox checkBox;
    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        tvCameraName = (TextView) itemView.findViewById(R.id.tvCameraName);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

    }
}

}


}
