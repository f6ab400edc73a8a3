package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStatusByCompanyId;
import vn.garraren.app.adsungps.network.AsyncTask.GetDeviceStatusByCompanyIdCallback;
import vn.garraren.app.adsungps.network.model.DetailStream;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.model.PlayBackDataStatus6;
import vn.garraren.app.adsungps.network.model.UserRequestStreamList;
import vn.garraren.app.adsungps.network.model.UserWatchingPlayBack;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;

@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment  {
    private static String TAG = "getPlayBack";

    private LineChart linechart;
    private LinearLayout ll1, ll2, ll3, llerror;
    private TextView tvthongbao,tvshowthongbao;
    private Button btnreload,btnchuyen,btnxemthoigiancovideo;
    TextView tvdate;
    private ImageView imgthumbnail;
    private TextView tvdateline;
    private TextView tvtimelinetooltip;
    LinearLayout lltooltip;
    SimpleTooltip tooltip;

    ArrayList<Integer>  namcam =new ArrayList<>();
    /**
     * Static, so the selection is shared by every instance of this fragment and outlives any
     * single one.
     */
    private static int cameraSelected = -1;
    private static String serialSelected = "";
    private ArrayList<DeviceStatus> deviceStatuses = new ArrayList<>();
    LoadingDialog loadingstatus;

    /**
     * Runs when the user asks to play back. Status 0 starts playback at once. Status 1 lists other
     * tokens streaming any camera in namcam, or offers to stop the live stream when no other token
     * is found. Failures and other statuses change nothing on screen.
     */
    private void checkCameraWorkCamera(final String device) {
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        // The time label is parsed as "kk:mm dd-MM-yyyy" into epoch seconds. A
                        // label that fails to parse sends 0 as the start time.
                        getPlayBack(cameraSelected, serialSelected, convertDatetimeToInt(tvdateline.getText().toString()), 0);
                    } else if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        // distinct list of other viewers of the selected cameras
                        ArrayList<String> danhsachcu = new ArrayList<>();
                        if (data.size() >= 0) {
                            for (int i = 0; i < data.size(); i++) {
                                for (int i2 = 0; i2 < namcam.size(); i2++) {
                                    if (data.get(i).getCamera() == namcam.get(i2)) {
                                        for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                            if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                                UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                                // Each entry is the device, then the IP without its
                                                // first 7 characters, then the first 4 token
                                                // characters and "__". The IP must have at least 7
                                                // characters and the token at least 4, or substring
                                                // throws.
                                                String chuoi = userRequestStreamList.getEndUserDevice() + "; " + userRequestStreamList.getIp().substring(7, userRequestStreamList.getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 4) + "__";
                                                // indexOf is -1 only for a new entry. So a viewer
                                                // found on several selected cameras is listed once.
                                                if (danhsachcu.indexOf(chuoi) <= -1) {
                                                    danhsachcu.add(chuoi);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            String mess = "";
                            for (int q = 0; q < danhsachcu.size(); q++) {
                                Log.d("getPlayBack", danhsachcu.get(q));
                                mess += "<br/>- " + danhsachcu.get(q);
                            }

                            // An empty message means every stream entry for the selected cameras
                            // belongs to this token. Only then is the switch to playback offered.
                            if (!mess.equals("")) {
                                String result = "Xe <b>" + CacheMemory.getInstance().getCacheMemoryCar("carthree") + "</b>. Do giới hạn phần cứng thiết bị và đường truyền, thiết bị không thế phát trực tiếp và xem lại cùng lúc. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. Danh sách thiết bị đang xem: <br/> " + mess;
                                tvthongbao.setText(Html.fromHtml(result));
                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                        .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                for (int i = 0; i < namcam.size(); i++) {
                                                    // One stop request is sent for each selected camera,
                                                    // and each gets the same dialog.
                                                    stopPlayStream(device, namcam.get(i), dialog);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {

            }
        });
    }


    /**
     * Decides what the playback screen shows for the device. Playback already held by another
     * token blocks it. Live streams from other tokens also block it. Live streams held only by
     * this token show a switch button instead.
     */
    private void checkCameraWork(final String device) {
        setUpGUILoad();
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 0) {
                        ll1.setVisibility(View.VISIBLE);
                        // Status 0 shows the playback list for the date in tvdate and the cached
                        // "carthree" vehicle.
                        getListPlayBack(serialSelected,convertDate(tvdate.getText().toString()),CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                    } else if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        UserWatchingPlayBack userWatchingPlayBack = response.body().getUserWatchingPlayBack();
                        if ( userWatchingPlayBack!=null) {
                            // Playback held by this same token does not block it, so the list
                            // loads as for status 0.
                            if (userWatchingPlayBack.getToken().equals(MyApp.token)) {
                                ll1.setVisibility(View.VISIBLE);
                                getListPlayBack(serialSelected,convertDate(tvdate.getText().toString()),CacheMemory.getInstance().getCacheMemoryCar("carthree"));
                            }else {
                                // Only one playback viewer can exist at a time, so a single entry
                                // is shown rather than a list.
                                String chuoi = "- "+userWatchingPlayBack.getEndUserDevice()+"; "+userWatchingPlayBack.getIp().substring(7, userWatchingPlayBack.getIp().toString().length())+" ;" +userWatchingPlayBack.getToken().substring(0, 4);
                                String resultchange = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>. Do giới hạn phần cứng thiết bị và đường truyền, tại 1 thời điểm không thể cùng lúc <b>Xem lại</b> trên 2 thiết bị. Danh sách thiết bị đang xem: <br/> "+ chuoi ;
                                tvshowthongbao.setText(Html.fromHtml(resultchange));
                                btnreload.setVisibility(View.VISIBLE);
                                btnreload.setText("Thử lại");
                            }
                        }else {
                            // No playback holder, so the live-stream viewers decide whether
                            // playback may start.
                            Log.d("LoiNayKhoQua","là null");

                            // distinct list of other viewers of the selected cameras
                            ArrayList<String> danhsachcu = new ArrayList<>();

                            if (data != null){
                            if (data.size() >= 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    for (int i2 = 0;i2 < namcam.size(); i2++){
                                        if(data.get(i).getCamera() == namcam.get(i2)){
                                            for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                                if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                                    UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                                    // Same entry format and uniqueness check as in
                                                    // checkCameraWorkCamera.
                                                    String chuoi =userRequestStreamList.getEndUserDevice()+ "; " + userRequestStreamList.getIp().substring(7, userRequestStreamList.getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 4)+"__";
                                                    if(danhsachcu.indexOf(chuoi)<=-1){
                                                        danhsachcu.add(chuoi);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                String mess = "";
                                for (int q =0; q < danhsachcu.size();q++){
                                    Log.d("getPlayBack",danhsachcu.get(q));
                                    mess +="<br/>- "+danhsachcu.get(q);
                                }

                                if (!mess.equals("")) {
                                    String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>. Do giới hạn phần cứng thiết bị và đường truyền, thiết bị không thế phát trực tiếp và xem lại cùng lúc. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. Danh sách thiết bị đang xem: <br/> " +mess;
                                    tvshowthongbao.setText(Html.fromHtml(result));
                                    btnreload.setVisibility(View.VISIBLE);
                                    btnreload.setText("Thử lại");
                                } else {
                                    // Only this token's live streams remain. The switch button
                                    // replaces retry and the video-time button.
                                    btnchuyen.setVisibility(View.VISIBLE);
                                    btnreload.setVisibility(View.GONE);
                                    btnxemthoigiancovideo.setVisibility(View.GONE);
                                    String tuchoi = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>.Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?";
                                    tvshowthongbao.setText(Html.fromHtml(tuchoi));
                                }

                            }
                        }


                        }
                    } else {
                        // Any status other than 0 or 1 is treated as a load failure with a retry
                        // button.
                        Log.d("LoiNayKhoQua","truong họp khac");
                        String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b> gặp sự cố khi tải dữ liệu. Vui lòng thử lại!";
                        tvshowthongbao.setText(Html.fromHtml(result));
                        btnreload.setVisibility(View.VISIBLE);
                        btnreload.setText("Thử lại");
                    }
                } else if (response.code() == 401){
                    ((BaseActivity)getActivity()).showDialogSessionConnect(getContext());
                }                    }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {
                // A network failure shows the same retry message as an unknown status.
                String result = "Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b> gặp sự cố khi tải dữ liệu. Vui lòng thử lại!";
                tvshowthongbao.setText(Html.fromHtml(result));
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText("Thử lại");
            }
        });
    }


    /**
     * Checks a single camera, cameraPlayback, before switching to playback. Unlike the viewer
     * lists above, entries here are not deduplicated. They show 8 token characters followed by
     * asterisks.
     */
    private void getDetailDeviceStreamingByDevice(final String device, final int cameraPlayback) {
        ApiClient2.getPlayback().getDetailDeviceStreamingByDevice(MyApp.token, device).enqueue(new Callback<DetailStream>() {
            @Override
            public void onResponse(Call<DetailStream> call, Response<DetailStream> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        List<PlayBackDataStatus6> data = response.body().getData();
                        String mess = "";
                        // A status-1 response with no entries goes straight to the switch prompt
                        // in the else branch.
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getCamera() == cameraPlayback) {
                                    for (int j = 0; j < data.get(i).getUserRequestStreamListList().size(); j++) {
                                        if (!data.get(i).getUserRequestStreamListList().get(j).getToken().equals(MyApp.token)) {
                                            UserRequestStreamList userRequestStreamList = data.get(i).getUserRequestStreamListList().get(j);
                                            mess += " <br/>- " + userRequestStreamList.getEndUserDevice() + "; " + userRequestStreamList.getIp().substring(7, data.get(i).getUserRequestStreamListList().get(j).getIp().toString().length()) + "; " + userRequestStreamList.getToken().substring(0, 8) + "*****\n";
                                        }
                                    }
                                }
                            }

                            // Any other token on this camera blocks the switch. The dialog's only
                            // button just closes it.
                            if (!mess.equals("")) {
                                AlertDialog alertDialog;
                                alertDialog = new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo").setMessage(Html.fromHtml("Xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+".</b> <br/> Phát hiện thiết bị khác đang xem ở chế độ <b><i>xem trực tiếp</i></b>. Không thể chuyển sang chế độ <b><i>xem lại</i></b>. Nếu thiết bị đó của bạn vui lòng bấm tắt trước khi xem. <br/><br/>Danh sách thiết bị đang xem: <br/><br/> " + mess))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .show();
                            } else {
                                new AlertDialog.Builder(getContext())
                                        .setTitle("Thông báo")
                                        .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                        .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Confirming sends a stop request for every camera
                                                // in namcam, not only cameraPlayback.
                                                for (int i = 0; i < namcam.size(); i++) {
                                                    stopPlayStream(device, namcam.get(i), dialog);
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle("Thông báo")
                                    .setMessage(Html.fromHtml("Thiết bị đang ở chế độ <i><b>Xem trực tiếp</b></i>. Bạn có muốn chuyển sang chế độ <i><b>Xem lại</b></i>?"))
                                    .setPositiveButton("Chuyển", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            for (int i = 0; i < namcam.size(); i++) {
                                                stopPlayStream(device, namcam.get(i), dialog);
                                            }

                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailStream> call, Throwable t) {

            }
        });
    }

    /**
     * A failure whose message equals "timeout" retries with the same id and no retry limit. The
     * loading dialog is dismissed first and reopened by the retry.
     */
    public void getDeviceStatus(final int id) {
        loadingstatus.startLoadingAlertDialog();
        new GetDeviceStatusByCompanyId(getContext(), new GetDeviceStatusByCompanyIdCallback() {
            @Override
            public void onSuccess(DeviceStatusResponse response) {
                deviceStatuses.clear();
                // The field now points at the response's own list. The clear above only empties
                // the previous list.
                deviceStatuses = (ArrayList<DeviceStatus>) response.getDatas();
                loadingstatus.dissmissDialog();

            }

            @Override
            public void onFailure(Exception e) {
                loadingstatus.dissmissDialog();
                Log.e(TAG, e.getMessage());
                if(e.getMessage().equals("timeout")){
                    getDeviceStatus(id);
                }else{
                    // Any other failure leaves the error layout hidden and shows ll2 and ll3.
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    llerror.setVisibility(View.GONE);
                }

            }
        }).execute(id);
    }

    /**
     * Returns epoch seconds in the device's default time zone. kk is the 1-24 hour field. In UTC,
     * "01:00 01-01-1970" gives 3600.
     */
    public int convertDatetimeToInt(String date_string){
        String dateInString = date_string;
        SimpleDateFormat formatter = new SimpleDateFormat("kk:mm dd-MM-yyyy");
        Date date = null;
        long epoch = 0;
        try {
            date = formatter.parse(dateInString);
            epoch = date.getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, which cannot be told apart from the epoch start itself.
            return 0;
        }
        // The int cast keeps only the low 32 bits once seconds exceed Integer.MAX_VALUE.
        return (int)epoch;
    }

    /**
     * Builds and shows a modal tooltip above the chart. thumb controls whether the thumbnail is
     * visible. The views are looked up after build() and before show(), and the fields are
     * replaced on every call.
     */
    private void setUpTooltip(boolean thumb){
        tooltip = new SimpleTooltip.Builder(getContext()).anchorView(linechart)
                .modal(true)
                .showArrow(false)
                .gravity(Gravity.TOP)
                .contentView(R.layout.tooltip_custom).build();
        imgthumbnail = tooltip.findViewById(R.id.imgthumbnail);
        if(thumb){
            imgthumbnail.setVisibility(View.VISIBLE);
        }else{
            imgthumbnail.setVisibility(View.GONE);
        }
        tvtimelinetooltip = tooltip.findViewById(R.id.tvtimelinetooltip);
        tvtimelinetooltip.setVisibility(View.VISIBLE);
        lltooltip = tooltip.findViewById(R.id.lltooltip);
        tooltip.show();
    }
}
