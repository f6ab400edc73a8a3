package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.ybq.android.spinkit.SpinKitView;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.MediaPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.StopPlayBackResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;
import vn.garraren.app.adsungps.util.CacheMemory;

@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    /**
     * handlerlistplayback and handlerMaintain use the no-argument Handler, bound to the looper of
     * the thread that loads the class. The other three are pinned to the main looper. All five are
     * static and shared by every instance.
     */
    private static Handler handlerlistplayback = new Handler();
    private static Handler handlePlaybackvideo = new Handler(Looper.getMainLooper());
    private static Handler handlecallscrollvideo = new Handler(Looper.getMainLooper());
    private static Handler handleError = new Handler(Looper.getMainLooper());

    private TextureView textureview;
    private MediaPlayer mMediaPlayer = null;
    private boolean isReloadPlayBack = true;
    /**
     * These static fields are shared by every fragment instance and persist across them.
     */
    private static ArrayList<Entry> l = new ArrayList<>();
    private EditText editText;
    private static List<Camera> listCamera = new ArrayList<>();
    private static String serialSelected = "";
    /**
     * This is true when no recording is running and false while one is, as the check in the
     * vehicle row click shows.
     */
    public static boolean  isRecord = true;
    private static Handler handlerMaintain = new Handler();
    androidx.appcompat.app.AlertDialog alert;
    private boolean alertClick = true;
    private boolean alertClickShowTime = true;
    private boolean clickOpenStop = true;
    private TextView tvshowthongbao;
    private SpinKitView skloading, spinkit;
    private ImageView imgerror;
    private Button btnreload;
    private TextView tvlinechartName;
    private LinearLayout ll1;
    private Handler handlercountdown = new Handler();
    private int countdown = 10;// Initial countdown value

    private void dialogCountDownNotReload() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getContext());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_countdown_dialog, null);

        final TextView tvcontent = view.findViewById(R.id.tvcontent);

        // The first text always shows 10 rather than the countdown field, so it matches the
        // runnable only when countdown is still at its initial value.
        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + 10 + "</font></b> giây để thiết bị hoàn tất cập nhật!"));

        alert.setView(view);
        alert.setTitle("Thành công");
        alert.setCancelable(false);

        androidx.appcompat.app.AlertDialog dialog = alert.create();

        // The dialog is shown only when clickOpenStop is false, and the countdown is scheduled
        // only if it is actually showing. When clickOpenStop is true, nothing appears and no
        // runnable is posted.
        if(clickOpenStop != true){
            dialog.show();
        }


        if(dialog.isShowing()){
            Runnable countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick decrements countdown and reposts itself one second later. Starting
                    // from 10, the text reaches 0 after 10 seconds, and the dialog closes on the
                    // 11th tick.
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText(Html.fromHtml("Vui lòng đợi ít nhất <b><font color='red'>" + countdown + "</font></b> giây để thiết bị hoàn tất cập nhật!"));
                        handlercountdown.postDelayed(this, 1000); // Update countdown every 1 second

                    } else {

                        // countdown finished: reset it and close the dialog
                        countdown = 10;
                        // Resetting countdown to 10 here is the only reset. The field lives on the
                        // fragment, so a dialog closed any other way leaves the next one starting
                        // from the leftover value.
                        handlercountdown.removeCallbacks(this);
                        dialog.dismiss();
                        clickOpenStop = true;
                    }
                }
            };
            handlercountdown.postDelayed(countdownRunnable, 1000); // Start the countdown runnable
        }
    }

    public void stopPlayBack(String serials, int stream, int tdStreamType) {
        Call<StopPlayBackResponse> call = ApiClient2.getPlayback().StopPlayBack(MyApp.token,serials,stream);
        call.enqueue(new Callback<StopPlayBackResponse>() {
            @Override
            public void onResponse(Call<StopPlayBackResponse> call, Response<StopPlayBackResponse> response) {
                if(response.isSuccessful()){
                    // Status 1 and status 2 are both treated as stopped. Any other status, a
                    // non-success response and onFailure all leave the playback state untouched.
                    if(response.body().getStatus() == 1|| response.body().getStatus() == 2){
                            // Pending work on the playback, maintain and error handlers is dropped
                            // before isReloadPlayBack is cleared. Those handlers are static, so
                            // this also cancels work posted by any other instance.
                            handlePlaybackvideo.removeCallbacksAndMessages(null);
                            handlerMaintain.removeCallbacksAndMessages(null);
                            handleError.removeCallbacksAndMessages(null);
                            isReloadPlayBack = false;
                            // The countdown dialog and hiding the texture view happen only when
                            // the stopped stream matches tdStreamType.
                            if(stream == tdStreamType){
                                dialogCountDownNotReload();
                                // Ẩn giao diện
                                textureview.setVisibility(View.GONE);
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
     * Requires API 26 for java.time. The input must match dd-MM-yyyy exactly, or LocalDate.parse
     * throws DateTimeParseException. The result is the following day in the same format, rolling
     * over month and year ends.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String before(String a) {
        // Xác định định dạng ngày tháng
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        // Tạo đối tượng LocalDate
        LocalDate ngay = LocalDate.parse(a, dtf);

        // Đọc ngày tháng hiện tại của hệ thống
        LocalDateTime now = LocalDateTime.now();

        //Cộng thêm 1 ngày
        LocalDate dayBefore = ngay.plusDays(1);

        return  dayBefore.format(dtf).toString();
    }

    /**
     * Each item must hold two halves separated by a comma, and each half must contain a space.
     * Otherwise the split indexes in getView throw ArrayIndexOutOfBoundsException.
     */
    public class KhoangThoiGianAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<String> list;
        private List<String> listfull;

        /**
         * The adapter keeps the caller's list and filters it in place. listfull is a copy taken
         * here, so items added to the caller's list later never appear after filtering.
         */
        public KhoangThoiGianAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
            listfull = new ArrayList<>(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Requires API 26 because getView calls before(). A new row is inflated on every call and
         * convertView is ignored.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_playback_khoangthoigian, viewGroup, false);

            TextView tvkhoangcach = view.findViewById(R.id.tvkhoangcach);
            TextView tvtungay = view.findViewById(R.id.tvfrom);
            TextView tvdenngay = view.findViewById(R.id.tvto);

            int a = (i + 1);

            tvkhoangcach.setText("K " + a + ":");

            tvtungay.setText(list.get(i).split(",")[0]);
            tvdenngay.setText(list.get(i).split(",")[1]);

            //khoảng thời gian
            TextView tvstt = view.findViewById(R.id.tvstt);
            TextView tvbatdau = view.findViewById(R.id.tvbatdau);
            TextView tvketthuc = view.findViewById(R.id.tvketthuc);
            TextView tvsophut = view.findViewById(R.id.tvsophut);
            LinearLayout llthongkethoigian = view.findViewById(R.id.llthongkethoigian);

            tvstt.setText((i + 1) + "");

            String keystart = "";
            String keyend = "";
            String getBatdau = "";
            String getKetthuc = "";

            // keystart and keyend are the first and second tokens of the part before the comma.
            // getBatdau and getKetthuc are the first and second tokens of the part after it.
            keystart = list.get(i).split(",")[0].split(" ")[0];
            keyend = list.get(i).split(",")[0].split(" ")[1];

            getBatdau = list.get(i).split(",")[1].split(" ")[0];
            getKetthuc = list.get(i).split(",")[1].split(" ")[1];


            tvbatdau.setText(keystart);
            // When the second tokens of both halves match, only the end's first token is shown.
            // Otherwise the end column adds, in parentheses, the day after the start's second
            // token, which must therefore be in dd-MM-yyyy form.
            if (keyend.equals(getKetthuc)) {
                tvketthuc.setText(getBatdau);
            } else {
                tvketthuc.setText(getBatdau + "\n" + "(" + before(keyend) + ")");
            }

            int key = convertDatetimeToInt1(list.get(i).split(",")[0]);
            int time = convertDatetimeToInt1(list.get(i).split(",")[1]);

            // The duration is the end value minus the start value, each from
            // convertDatetimeToInt1, and the difference is cast to long.
            tvsophut.setText(timeConversion1((long) time - key));

            Log.d("PlayBackProVip", (time + "/" + key + "/" + convertInttoDate(time) + "/" + convertInttoDate(key)));

            return view;
        }

        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<String> filteredList = new ArrayList<>();
                // A null or empty query restores every item. Otherwise the trimmed, lower-cased
                // query is matched as a substring of the whole lower-cased item string.
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(listfull);
                } else {
                    String filterPatern = charSequence.toString().toLowerCase().trim();

                    for (String item : listfull) {
                        if (item.toLowerCase().contains(filterPatern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clearing and refilling list also changes the list the caller passed in, because
                // it is the same object.
                list.clear();
                list.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }

    /**
     * Each camera must have at least one entry in getCameras(), since the row reads index 0 for
     * the count. Filtering clears and refills the caller's cameras list in place, and listfull is
     * a snapshot taken here.
     */
    public class StreamSpinnerAdapterVlc extends BaseAdapter implements Filterable {
        private ArrayList<TextView> listTextView = new ArrayList<>();
        private Context context;
        private List<Camera> cameras;
        private List<Camera> listfull;
        private List<DeviceStatus> listStatus;

        public StreamSpinnerAdapterVlc(Context context, List<Camera> cameras, List<DeviceStatus> listStatus) {
            this.context = context;
            this.cameras = cameras;
            this.listStatus = listStatus;
            listfull = new ArrayList<>(cameras);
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_spinner_device_vlc_2, viewGroup, false);
            ImageView imgcustomdevice = view.findViewById(R.id.iconcustomdevice);
            TextView txtdv = view.findViewById(R.id.txtdv);
            TextView txttrangthai = view.findViewById(R.id.txttrangthai);
            TextView tvCameraNumber = view.findViewById(R.id.tvCameraNumber);
            TextView tvUpdateTime = view.findViewById(R.id.tvUpdateTime);


            txtdv.setText(cameras.get(position).getBs());
            tvCameraNumber.setText("(" + cameras.get(position).getCameras().get(0).getMaxcount() + ")");

            // If several statuses share the plate, the last match wins. With no match, the icon,
            // status text and update time keep the layout's defaults. Precedence is lost GSM, then
            // no GPS, then engine off, then speed above zero, then stopped.
            for (DeviceStatus deviceStatus : listStatus) {
                if (cameras.get(position).getBs().equals(deviceStatus.getBs())) {

                    tvUpdateTime.setText(TabStreamActivity.convertUpdateTime(deviceStatus.getTimeUpdate()));

                    if (deviceStatus.getLostgsm()) {
                        imgcustomdevice.setImageResource(R.drawable.tripbreak_car);
                        txttrangthai.setText(getString(R.string.filter_mat_lien_lac));
                    } else if (!deviceStatus.getStatusGps()) {
                        imgcustomdevice.setImageResource(R.drawable.triplostgps_car);
                        txttrangthai.setText(getString(R.string.filter_xe_mat_gps));
                    } else if (!deviceStatus.getTrangThaiMay()) {
                        imgcustomdevice.setImageResource(R.drawable.triplock_car);
                        txttrangthai.setText(getString(R.string.filter_xe_tat_may));
                    } else if (deviceStatus.getSpeed() > 0.0f) {
                        imgcustomdevice.setImageResource(R.drawable.triprun_car);
                        txttrangthai.setText(getString(R.string.filter_xe_chay));
                    } else {
                        imgcustomdevice.setImageResource(R.drawable.tripstop_car);
                        txttrangthai.setText(getString(R.string.filter_xe_dung_do));
                    }
                }
            }

            txtdv.setTextColor(Color.BLACK);
            // The row whose plate equals the cached "carthree" value is drawn red and every other
            // row black.
            if (CacheMemory.getInstance().getCacheMemoryCar("carthree") != null) {
                if (cameras.get(position).getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("carthree"))) {
                    txtdv.setTextColor(Color.RED);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isRecord false means a recording is in progress, and switching vehicles is
                    // refused until it stops.
                    if(!isRecord){
                        new AlertDialog.Builder(getContext())
                                .setTitle("Record/Ghi hình")
                                .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi đổi xe")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertClick = true;
                                        alert.dismiss();
                                    }
                                }).show();

                    }
                    else {

                        editText.setText("");

                        hideKeybaord(editText);
                        spinkit.setVisibility(View.GONE);
                        // Callbacks queued for the previous vehicle are cancelled before the new
                        // one is selected, so they cannot act on the new selection.
                        handlerlistplayback.removeCallbacksAndMessages(null);
                        handlePlaybackvideo.removeCallbacksAndMessages(null);
                        handlerMaintain.removeCallbacksAndMessages(null);
                        handlecallscrollvideo.removeCallbacksAndMessages(null);
                        tvlinechartName.setText("");
                        // The cache must be updated before line 396 reads it for the message.
                        CacheMemory.getInstance().addCacheMemoryCar("carthree", cameras.get(position).getBs());
                        txtdv.setTextColor(Color.RED);
                        //lay serial gan
                        for (Camera camera : listCamera) {
                            if (camera.getBs().equals(cameras.get(position).getBs())) {
                                serialSelected = camera.getSerial();
                            }
                        }

                        // isReloadPlayBack is cleared only when the player was actually playing.
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                            isReloadPlayBack = false;
                        }

                        imgerror.setVisibility(View.GONE);
                        btnreload.setVisibility(View.GONE);
                        skloading.setVisibility(View.VISIBLE);

                        tvshowthongbao.setText(Html.fromHtml("Đã chọn xe <b>"+CacheMemory.getInstance().getCacheMemoryCar("carthree")+"</b>"));
                        ll1.setVisibility(View.INVISIBLE);

                        setSpinerCamera(cameras.get(position).getBs());

                        alertClick = true;
                        alertClickShowTime = true;
                        alert.dismiss();
                    }

                }
            });
            return view;
        }

        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Camera> filteredList = new ArrayList<>();
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(listfull);
                } else {
                    String filterPatern = charSequence.toString().toLowerCase().trim();

                    for (Camera item : listfull) {
                        if (item.getBs().toLowerCase().contains(filterPatern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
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

    // Axis values run 0..48, two units per hour; odd points in range show a tick mark
    public class MyXAxisValueFormater implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float v, AxisBase axisBase) {
            axisBase.setTextSize(12);
            int a;
            // v is truncated before the range check. For example, 13.7 becomes 13 and shows "|",
            // 48.5 becomes 48 and shows "24h", and -0.5 becomes 0 and shows "0h". Only values that
            // truncate to odd numbers or fall outside 0..48 skip the hour labels.
            a = (int) v;
            if (a == 0) {
                return "0h";
            } else if (a == 2) {
                return "1h";
            } else if (a == 4) {
                return "2h";
            } else if (a == 6) {
                return "3h";
            } else if (a == 8) {
                return "4h";
            } else if (a == 10) {
                return "5h";
            } else if (a == 12) {
                return "6h";
            } else if (a == 14) {
                return "7h";
            } else if (a == 16) {
                return "8h";
            } else if (a == 18) {
                return "9h";
            } else if (a == 20) {
                return "10h";
            } else if (a == 22) {
                return "11h";
            } else if (a == 24) {
                return "12h";
            } else if (a == 26) {
                return "13h";
            } else if (a == 28) {
                return "14h";
            } else if (a == 30) {
                return "15h";
            } else if (a == 32) {
                return "16h";
            } else if (a == 34) {
                return "17h";
            } else if (a == 36) {
                return "18h";
            } else if (a == 38) {
                return "19h";
            } else if (a == 40) {
                return "20h";
            } else if (a == 42) {
                return "21h";
            } else if (a == 44) {
                return "22h";
            } else if (a == 46) {
                return "23h";
            } else if (a == 48) {
                return "24h";
            } else if (v < 0 || v > 48) {
                return "";
            }
            return "|";
        }
    }

}
