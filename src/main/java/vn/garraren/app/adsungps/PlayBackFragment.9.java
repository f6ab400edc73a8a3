package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.ybq.android.spinkit.SpinKitView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraLog;
import vn.garraren.app.adsungps.network.model.CameraLogResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.util.CacheMemory;

/**
 * Playback screen for one camera. The log lists, the selected camera and the reload handler are
 * static, so every instance of this fragment shares them.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    private TextureView textureview;
    private static String TAG = "getPlayBack";
    private static StreamSpinnerAdapterVlc streamSpinnerAdapter;
    SearchView SearchET;
    /**
     * Holds only the log entries whose camera location matches the selected camera. It is cleared
     * on every response, including failed ones.
     */
    private static List<CameraLog> mArrayImage = new ArrayList<>();
    private LineChart linechart;
    private View viewline;
    private TextView tvdateline;
    private TextView tvthongbao,tvtriangle;
    private SpinKitView spinkit,spinkitfading;
    private static Handler handleError = new Handler(Looper.getMainLooper());
    /**
     * Zero-based index of the selected camera, with -1 meaning none. Log entries are matched
     * against this value plus one.
     */
    private static int cameraSelected = -1;
    private static String serialSelected = "";
    private static ArrayList<String> cackhoangkhongcohinh = new ArrayList<>();
    private LinearLayout ll3;
    ArrayList<String> listBienso = new ArrayList<>();
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;
    private boolean isReloadPlayBack = true;
    private boolean clickOpenStop = true;
    private Handler handlercountdown = new Handler();
    private int countdown = 10;

    AlertDialog.Builder builder;
    AlertDialog alert;

    private void setUpSpinnerDialog(ArrayList<Camera> cameras, ArrayList<DeviceStatus> deviceStatuses) {

        if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
            String carthree = CacheMemory.getInstance().getCacheMemoryCar("carthree");
            if (cameras.size() > 5) {
                for (int i = 0; i < cameras.size(); i++) {
                    if (cameras.get(i).getBs().equals(carthree)) {
                        // Moves the camera matching the cached "carthree" plate to index 5 when it
                        // sits further down the list. It only runs when there are more than five
                        // cameras. If several cameras match, the last one swapped in stays at
                        // index 5.
                        if (i > 5) {
                            Collections.swap(cameras, 5, i);
                        }
                    }
                }
            }
        }

            if (getActivity() != null) {
                LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                View v = layoutInflater.inflate(R.layout.custom_dialog_groupcar, null, false);

                builder = new AlertDialog.Builder(getContext());
                builder.setView(v);
                builder.setNegativeButton(getString(R.string.close_dialog), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (SearchET != null) {
                            SearchET.clearFocus();
                            SearchET.onActionViewCollapsed();
                        }
                    }
                });
                // The dialog can only be closed with the negative button, so that button is the
                // one place the search view is collapsed again.
                builder.setCancelable(false);
                SearchET = v.findViewById(R.id.SearchET);
                ListView Contacts_list_view = v.findViewById(R.id.Contacts_list_view);
                if (SearchET != null) {
                    // Passing false clears the text without submitting it, so the next opening
                    // starts from an empty, collapsed search.
                    SearchET.setQuery("", false);
                    SearchET.clearFocus();
                    SearchET.onActionViewCollapsed();
                }
                streamSpinnerAdapter = new StreamSpinnerAdapterVlc(getContext(), cameras, deviceStatuses);
                Contacts_list_view.setAdapter(streamSpinnerAdapter);

                SearchET.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                            listBienso.clear();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Filters the list on every keystroke. Returning false leaves the default
                        // SearchView handling in place.
                        streamSpinnerAdapter.getFilter().filter(newText);
                        return false;
                    }
                });
                alert = builder.create();
                alert.show();

            }

        }

    /*chuẩn bị hình cho Chart*/
    private ArrayList<Entry> dataValue(float a, float b) {
        // Four points make a block from y=2 to y=3.5 spanning x=a to x=b. With a=8 and b=10 this
        // gives (8,2), (8,3.5), (10,3.5) and (10,2), which the STEPPED mode draws with vertical
        // edges at 8 and 10.
        ArrayList<Entry> dataVal = new ArrayList<Entry>();
        dataVal.add(new Entry(a, 2f));
        dataVal.add(new Entry(a, 3.5f));
        dataVal.add(new Entry(b, 3.5f));
        dataVal.add(new Entry(b, 2f));
        return dataVal;
    }

    /*vẽ hình lên Chart*/
    private void setUpLineChart(float time, ArrayList<Entry> dataVal) {
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();

        LineDataSet lineDataSet = new LineDataSet(dataVal, "");
        lineDataSet.setMode(LineDataSet.Mode.STEPPED);
        lineDataSet.setFillColor(Color.RED);
        lineDataSet.setDrawFilled(true);//màu fill bên trong hình
        lineDataSet.setFillAlpha(255);
        /*vẽ đường viền dưới hình*/
        lineDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill stops at y=2, the block's bottom edge, rather than at the axis minimum
                // of 1. Only the rectangle itself is painted.
                return 2f;
            }
        });

        lineDataSet.setDrawValues(false);//giá trị (start- end của mỗi đoạn)
        lineDataSet.setLineWidth(0.5f);//chiều rộng
        lineDataSet.setDrawCircles(false);//vòng tròn trong mỗi entry
        // The outline is transparent, so only the red fill shows.
        lineDataSet.setColor(Color.TRANSPARENT);// màu viền
        iLineDataSets.add(lineDataSet);

        LineData lineData = new LineData(iLineDataSets);
        linechart.setData(lineData);
        linechart.invalidate();
        linechart.setScaleYEnabled(false);
        linechart.setScaleEnabled(false);
        linechart.setHighlightPerTapEnabled(false);
        linechart.setHighlightPerDragEnabled(false);
        Description description = linechart.getDescription();
        description.setText("");//mô tả bên dưới hình
        linechart.setHorizontalScrollBarEnabled(true);
        linechart.setScrollContainer(true);

        linechart.setHardwareAccelerationEnabled(false);

        linechart.getAxisRight().setLabelCount(2);
        // Both Y axes run from 1 to 4, which keeps the block from 2 to 3.5 in the vertical middle
        // with a margin above and below.
        linechart.getAxisRight().setAxisMinimum(1f);
        linechart.getAxisRight().setAxisMaximum(4f);
        linechart.getAxisRight().setDrawGridLines(false);
        linechart.getAxisRight().setDrawAxisLine(false);
        linechart.getAxisRight().setDrawLabels(false);

        linechart.getAxisLeft().setLabelCount(2);
        linechart.getAxisLeft().setAxisMinimum(1f);
        linechart.getAxisLeft().setAxisMaximum(4f);
        linechart.getAxisLeft().setDrawGridLines(false);
        linechart.getAxisLeft().setDrawAxisLine(false);
        linechart.getAxisLeft().setDrawLabels(false);

        linechart.getXAxis().setValueFormatter(new MyXAxisValueFormater());
        linechart.getXAxis().setDrawGridLines(false);
        linechart.getXAxis().setDrawAxisLine(false);
        // The X range is widened by 1.25 past the limit lines at 0 and 48, so neither line is
        // drawn on the chart edge.
        linechart.getXAxis().setAxisMaximum(49.25f);
        linechart.getXAxis().setAxisMinimum(-1.25f);
        linechart.getXAxis().setGranularityEnabled(true);
        linechart.getXAxis().setGranularity(1f);

        linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        linechart.getLegend().setEnabled(false);
        linechart.setExtraTopOffset(5);
        // Forces at least 20x horizontal zoom, so only part of the 0 to 48 range is visible at
        // once and the rest is reached by scrolling.
        linechart.setScaleMinima(20f, 0);
        linechart.getXAxis().setLabelCount(12);

        // Scrolls the zoomed view so the given time value sits in the centre.
        linechart.centerViewTo(time, 0, YAxis.AxisDependency.RIGHT);

        LimitLine minLimit = new LimitLine(0f, "");
        minLimit.setLineColor(Color.BLUE);
        minLimit.setLineWidth(1f);
        minLimit.disableDashedLine();

        LimitLine maxLimit = new LimitLine(48f, "");//48
        maxLimit.setLineColor(Color.BLUE);
        maxLimit.setLineWidth(1f);

        linechart.getXAxis().addLimitLine(minLimit);
        linechart.getXAxis().addLimitLine(maxLimit);

        RelativeLayout.LayoutParams laylinechart = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
        // Before ll3 has been laid out its height is 0. Sized here, the chart and marker line
        // would get height 0 and the triangle margin would be -10.
        laylinechart.height = ll3.getHeight()/2;
        linechart.setLayoutParams(laylinechart);

        RelativeLayout.LayoutParams layviewtimeline = (RelativeLayout.LayoutParams) viewline.getLayoutParams();
        layviewtimeline.height = ll3.getHeight()/2;
        viewline.setLayoutParams(layviewtimeline);

        RelativeLayout.LayoutParams laytvtriangle = (RelativeLayout.LayoutParams) tvtriangle.getLayoutParams();
        laytvtriangle.setMargins(0,0,0,(ll3.getHeight()/2)-10);

        tvtriangle.setLayoutParams(laytvtriangle);

    }

    /*vẽ video lên TextureView*/
    private void setUpMedia() {

        // step 1: declare the arraylist of parameters
        final ArrayList<String> options = new ArrayList<>();
        // Late frames are neither dropped nor skipped, so every frame gets rendered even when
        // playback falls behind.
        options.add("--no-drop-late-frames");
        options.add("--no-skip-frames");
        options.add("-vvv"); // verbosity
        options.add("--codec=avcodec");
        // Forces RTSP to run over TCP instead of UDP.
        options.add("--rtsp-tcp");


        textureview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, final int width, final int height) {//AVAILABLE
                // Layout sizing is repeated here because the surface only becomes available after
                // layout, when ll3 has a real height.
                RelativeLayout.LayoutParams laylinechart = (RelativeLayout.LayoutParams) linechart.getLayoutParams();
                laylinechart.height = ll3.getHeight()/2;
                linechart.setLayoutParams(laylinechart);

                RelativeLayout.LayoutParams layviewtimeline = (RelativeLayout.LayoutParams) viewline.getLayoutParams();
                layviewtimeline.height = ll3.getHeight()/2;
                viewline.setLayoutParams(layviewtimeline);

                RelativeLayout.LayoutParams laytvtriangle = (RelativeLayout.LayoutParams) tvtriangle.getLayoutParams();
                laytvtriangle.setMargins(0,0,0,(ll3.getHeight()/2)-10);

                tvtriangle.setLayoutParams(laytvtriangle);

                // Controls stay disabled from player creation until the Playing event enables them
                // again.
                controllDisable();
                WindowManager systemService = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                systemService.getDefaultDisplay().getMetrics(metrics);
                final int screenWidth = metrics.widthPixels;
                final int screenHeight = metrics.heightPixels;

                // step 2: call the LibVLC engine with the arraylist as the parameter
                mLibVLC = new LibVLC(getContext(), options);
                mMediaPlayer = new MediaPlayer(mLibVLC);
                // step 3: disable the digital audio output
                mMediaPlayer.setAudioDigitalOutputEnabled(false);
                // The surface and window size have to be set before attachViews, or VLC has no
                // output to attach to.
                mMediaPlayer.getVLCVout().setVideoSurface(st);

                // step 4: set the size of the surface view
                mMediaPlayer.getVLCVout().setWindowSize(width, height);

                // step 5: take the surface view as the output
                mMediaPlayer.getVLCVout().attachViews();

                mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
                    @Override
                    public void onEvent(MediaPlayer.Event event) {
                        switch (event.type) {
                            case MediaPlayer.Event.Playing:

                                controllEnable();
                                spinkit.setVisibility(View.GONE);
                                tvthongbao.setVisibility(View.GONE);
                                Log.i(TAG, "Event Playing");
                                break;

                            case MediaPlayer.Event.Buffering:
                                Log.i(TAG, "Event Buffering=" + event.getBuffering());
                                // Any buffering below 100 shows the small fading spinner. Reaching
                                // 100 hides every loading indicator.
                                if (event.getBuffering() < 100) {
                                    spinkitfading.setVisibility(View.VISIBLE);
                                } else {
                                    spinkitfading.setVisibility(View.GONE);
                                    tvthongbao.setVisibility(View.GONE);
                                    spinkit.setVisibility(View.GONE);
                                }
                                break;

                            case MediaPlayer.Event.Paused:

                                Log.i(TAG, "Event Pause");
                                break;
                            case MediaPlayer.Event.EncounteredError:
                                Log.i(TAG, "Event Error");
                                break;
                            case MediaPlayer.Event.RecordChanged:
                                Log.i(TAG, event.getRecordPath() + "/" + event.getRecording());
                                // Only the end of a recording raises a toast. An empty record path
                                // at that point means nothing was saved.
                                if (!event.getRecording()) {
                                    if (!event.getRecordPath().equals("")) {
                                        Toast.makeText(getContext(), "Đã lưu ở thư mục DCIM/Camera ", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "Lỗi trong quá trình ghi hình không lưu được video", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            case MediaPlayer.Event.Stopped:
                                // reload the playback link for the selected camera after an unexpected stop
                                Runnable reloadPlayBack = new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "Lấy lại link khi lỗi " + cameraSelected + "/" + serialSelected + "/"
                                                + convertDatetimeToInt(tvdateline.getText().toString()));
                                        getPlayBack(cameraSelected, serialSelected,
                                                convertDatetimeToInt(tvdateline.getText().toString()), 0);
                                    }
                                };
                                // When reload is allowed, the same camera and serial are requested
                                // again after 3 seconds. The time is read from the date label when
                                // the runnable fires, not when it is posted.
                                if (isReloadPlayBack) {
                                    Log.d(TAG, "Cho phép Stop");
                                    spinkitfading.setVisibility(View.GONE);
                                    spinkit.setVisibility(View.VISIBLE);
                                    handleError.postDelayed(reloadPlayBack, 3000);
                                } else {
                                    Log.d(TAG, "Không cho phép stop");
                                    textureview.setVisibility(View.GONE);
                                    // Clears every pending runnable on the shared handleError,
                                    // including reloads queued by earlier stops.
                                    handleError.removeCallbacksAndMessages(null);
                                }
                                break;
                            case MediaPlayer.Event.Opening:
                                Log.i(TAG, "Event Opening");
                                break;

                            default:
                                break;
                        }
                    }

                });

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {//CHANGE
                // Keeps the VLC window in step with the texture size. It relies on mMediaPlayer
                // having been created in onSurfaceTextureAvailable.
                mMediaPlayer.getVLCVout().setWindowSize(width, height);

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {//DESTROY
                Log.d(TAG, "destroy texture ");
                // Returning true lets the TextureView release the SurfaceTexture itself. Nothing
                // may render into it after this call.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {

            }

        });

    }

    /**
     * Compares only the yyyy-MM-dd part and returns a negative, zero or positive value. Text after
     * the date is ignored by parse. An unparsable input also returns 0, which looks the same as
     * equal dates.
     */
    public int compareToDate(String dd1, String dd2){
        int a ;
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormat.parse(dd1);
            Date date2 = myFormat.parse(dd2);
             a = date1.compareTo(date2);
        } catch (ParseException e) {
            a = 0;
            e.printStackTrace();
        }
        return a;
    }

    private void getCameraLogBySerialV2(int camera, String serialNumber, String timeSelect, String timeSelectNext) {
        ApiClient.getCameraByGroupId().getCameraLogBySerialV2(MyApp.token, camera, serialNumber, timeSelect, timeSelectNext).enqueue(new Callback<CameraLogResponse>() {
            @Override
            public void onResponse(Call<CameraLogResponse> call, Response<CameraLogResponse> response) {
                // Both lists are emptied before the success check, so an unsuccessful response
                // leaves them empty. A network failure in onFailure leaves the previous contents
                // in place.
                mArrayImage.clear();
                cackhoangkhongcohinh.clear();
                if (response.isSuccessful()){
                    CameraLogResponse cameraLogResponse = response.body();
                    if (cameraLogResponse.getCameraLogList().size() > 0) {
                        for (int i = 0; i < cameraLogResponse.getCameraLogList().size(); i++) {
                            // Camera locations in the log are one-based while cameraSelected is
                            // zero-based.
                            if (cameraLogResponse.getCameraLogList().get(i).getCameraLocation() == cameraSelected+1) {
                                mArrayImage.add(cameraLogResponse.getCameraLogList().get(i));
                            }
                        }

                        for (int i = 0; i < mArrayImage.size(); i++) {
                            if (i<(mArrayImage.size())-1) {
                                // Takes the time after "T" and joins hour and minute. For
                                // "T08:30:00" this gives "0830".
                                String c = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                                c = c.split(":")[0] + c.split(":")[1];
                                int ch = Integer.valueOf(c.substring(0,1)) * 60;
                                int ph = Integer.valueOf(c.substring(1, 3));
                                int sumc = ch + ph;

                                String d = mArrayImage.get(i).getTimeUpdate().split("T")[1];
                                d = d.split(":")[0] + d.split(":")[1];
                                int dh = Integer.valueOf(d.substring(0,1));
                                int ph1 = Integer.valueOf(d.substring(1, 3));
                                int sumd = dh*60 + ph1;

                                int kq = sumc- sumd;
                                // A pair of times is recorded only when the difference exceeds 6.
                                if(kq>6){
                                    cackhoangkhongcohinh.add(c);
                                    cackhoangkhongcohinh.add(d);
                                }
                            }

                        }

                        for (int i = 0; i < cackhoangkhongcohinh.size(); i++) {
                            Log.d("VanDeVeHinh", cackhoangkhongcohinh.get(i));
                        }
                    }
                }else {
                    Toast.makeText(getContext(), "Không lấy được hình ảnh", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CameraLogResponse> call, Throwable t) {
                Log.d(TAG, "Api hình ảnh: " + t.getMessage());
            }
        });
    }

  private void dialogReloadListPlayBack(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.custom_countdown_dialog,null);
        TextView tvcontent = v.findViewById(R.id.tvcontent);
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>"+10+"</font></b> giây để thiết bị hoàn tất cập nhật!"));
        builder.setView(v);
        builder.setTitle("Thành công");
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        // The dialog is shown only while clickOpenStop is false. The countdown below starts only
        // if it is actually showing.
        if (!clickOpenStop){
            alertDialog.show();
        }

        if (alertDialog.isShowing()){
            handlercountdown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ticks once a second. The label goes 10, 9, and so on down to 0, and the
                    // dialog closes on the following tick, about 11 seconds after opening.
                    if (countdown>0){
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>"+countdown+"</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this,1000);
                    } else {
                        // Resets the shared countdown to 10 and sets clickOpenStop back to true,
                        // so the next call can show the dialog again.
                        countdown = 10;
                        handlercountdown.removeCallbacks(this);//dừng lại kênh hẹn giờ
                        alertDialog.dismiss();
                        clickOpenStop = true;
                    }

                }
            }, (1000));
        }

    }
}
