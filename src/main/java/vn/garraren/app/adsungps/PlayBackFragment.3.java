package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.ybq.android.spinkit.SpinKitView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import vn.garraren.app.adsungps.network.model.Interval;
import vn.garraren.app.adsungps.network.model.VideoInterval;
import vn.garraren.app.adsungps.util.CustomSpinerSearchable;

/**
 * Shows the recorded video intervals of one day for the selected camera as a timeline chart with a
 * seek bar.
 */
@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    private ImageView imgopenstop, imgerror,imgclosefullscreen,imgsnapshotshow,imgstop, img_pause,  record, snapshot,  fullscreenfull,recordfull,snapshotfull, fullscreen,imgshowtime;
    private LineChart linechart;
    private Spinner spinner;
    private CustomSpinerSearchable spcamera;
    private LinearLayout llrecord, lldisplay, llgetplayback, llcontrol, llgroupok, llcontrolview,llcontrolviewfull,llerror,ll1, ll2, ll3, ll0, ll0_bs;

    private RelativeLayout relative,showprogress,relativell3;
    private TextView tvtriangle,tvGoiCuoc, tvdisplaybienso,tvkhoangthoigian, total,current, tvdateline,tvshowthongbao, tvthongbao, tvtongthoigian, tvlinechartName;
    TextView tvdate;
    private TextureView textureview;
    private SeekBar seekBar;
    private Button btnxemthoigiancovideo, btnreloadgetplayback, btndetail, btnreload,btnchuyen;
    private SpinKitView skloading,spinkit,spinkitfading;
    private View viewline;
    private boolean isVisible = true;
    private static String TAG = "getPlayBack";
    /**
     * Static and bound to the main looper, so posted runnables run on the UI thread and are shared
     * by every instance.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static float center = 0;
    private static float thoigiancuoicung = 0;
    private static float thoigianbatdau = 0;
    private static int cameraSelected = -1;
    /**
     * These lists are static, so all instances share them. setUpTimeLine clears them before
     * rebuilding.
     */
    private static ArrayList<Entry> l = new ArrayList<>();
    private static ArrayList<Interval> mListInterval = new ArrayList<>();
    private static ArrayList<String> danhsachkhongxemvideo = new ArrayList<>();
    private static ArrayList<String> danhsachxemvideo = new ArrayList<>();
    private static ArrayList<String> danhsachxemvideo1 = new ArrayList<>();
    private static ArrayList<String> hienthidanhsachxemvideo = new ArrayList<>();



    /**
     * Parses "kk:mm:ss dd-MM-yyyy" in the device's default time zone, where kk is hour 1–24.
     * Returns epoch seconds cast to int, and 0 when parsing fails.
     */
    public int convertDatetimeToInt1(String date){


        SimpleDateFormat dateFormat= new SimpleDateFormat("kk:mm:ss dd-MM-yyyy");
        long millisec=0;
        try {
            Date mDate=dateFormat.parse(date);
            millisec=mDate.getTime();
            millisec=millisec/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int)millisec;

    }
    /**
     * Turns fractional hours into "HH:mm", rounding the minute up when the leftover seconds exceed
     * 30. For 9.999: 59 min and 56 s round to "10:00". For 1.755: 45 min and 18 s give "01:45".
     */
    public String convertfloattotime(float x) {


        int gio = (int) x;
        float temp = (x - gio);
        int phut = (int) (temp * 60);
        float temp2 = (temp * 60 - phut);
        int giay = (int) (temp2 * 60);
        if (giay > 30) {
            phut = phut + 1;
            if (phut == 60) {
                gio = gio + 1;
                phut = 0;

            }
        }


        // Negative hours are printed without zero padding.
        if (gio >= 0) {
            String time = String.format("%02d:%02d", gio, phut);
            return time;
        } else {
            String time = gio + ":" + phut;
            return time;
        }
    }

    public float convertvalueX(String date1)  {


        int gio;
        int phut = 0;
        int giay = 0;
        try {
            gio = Integer.valueOf(date1.split(":")[0]);
            phut = Integer.valueOf(date1.split(":")[1]);
            giay = Integer.valueOf(date1.split(":")[2]);
        } catch (Exception e) {

            return 0;

        }

        // Returns the time of day in half-hour units, so "13:30:00" gives (13 + 0.5) * 2 = 27.0.
        // Input with fewer than three colon-separated integers gives 0, the same as midnight.
        return (float) (gio + phut / 60.0 + giay / 3600.0) * 2;
    }

    /**
     * Hides the progress overlay 5 s after the call. Every call queues another runnable on the
     * shared handler, and earlier ones are not cancelled.
     */
    private void HideLayout() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                showprogress.setVisibility(View.GONE);

                isVisible = false;
            }
        };
        handler.postDelayed(runnable, 5000);
    }


    /**
     * Splits seconds into hours, minutes and seconds, so 3725 gives 1, 2 and 5. The hour part is
     * dropped when it is zero, and the minutes too when both are zero.
     */
    public String timeConversion(long timeInSeconds) {
        int hours = (int) timeInSeconds;
        int minutes, seconds, finalTimerInSeconds;
        hours = hours / 3600;
        minutes = ((int) timeInSeconds / 60) % 60;
        finalTimerInSeconds = (int) timeInSeconds % 60;
        seconds = finalTimerInSeconds / 1;

        if (hours > 0) {

            return String.format("%02d " + getString(R.string.hour) + " %02d " + getString(R.string.minute) + " %02d " + getString(R.string.second), hours, minutes, seconds);
        } else {
            if (hours == 0 && minutes == 0) {
                return String.format("%02d " + getString(R.string.second), seconds);

            } else {
                return String.format("%02d " + getString(R.string.minute) + " %02d " + getString(R.string.second), minutes, seconds);

            }
        }
    }

    /**
     * Same split as timeConversion but as "HH:mm:ss". Minus signs are stripped, so -65 gives
     * "00:1:5".
     */
    public String timeConversion1(long timeInSeconds) {
        int hours = (int) timeInSeconds;
        int minutes, seconds, finalTimerInSeconds;
        hours = hours / 3600;
        minutes = ((int) timeInSeconds / 60) % 60;
        finalTimerInSeconds = (int) timeInSeconds % 60;
        seconds = finalTimerInSeconds / 1;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds).replace("-", "");
        } else {
            if (hours == 0 && minutes == 0) {
                return String.format("00:00:%02d", seconds).replace("-", "");

            } else {
                return String.format("00:%02d:%02d", minutes, seconds).replace("-", "");

            }
        }
    }

    /**
     * The current date as dd-MM-yyyy in GMT+7, whatever the device zone.
     */
    private String getDate() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return dateFormat.format(new Date());

    }

    /**
     * Reorders dd-MM-yyyy into yyyy-MM-dd. Input with fewer than two dashes throws
     * ArrayIndexOutOfBoundsException.
     */
    private String convertDate(String date) {

        String day = date.split("-")[0];
        String month = date.split("-")[1];
        String year = date.split("-")[2];

        return year + "-" + month + "-" + day;
    }

    private String getDateTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        Date date = new Date();
        return formatter.format(date);


    }

    private void addControl(View v) {

        imgopenstop = v.findViewById(R.id.imgopenstop);
        imgerror = v.findViewById(R.id.imgerror);
        tvshowthongbao = v.findViewById(R.id.tvshowthongbao);
        skloading = v.findViewById(R.id.skloading);
        lldisplay = v.findViewById(R.id.lldisplay);
        btndetail = v.findViewById(R.id.btndetail);
        btnreloadgetplayback = v.findViewById(R.id.btnreloadgetplayback);
        llgetplayback = v.findViewById(R.id.llgetplayback);
        imgclosefullscreen = v.findViewById(R.id.imgclosefullscreen);
        llcontrolviewfull = v.findViewById(R.id.llcontrolviewfull);
        snapshotfull = v.findViewById(R.id.snapshotfull);
        recordfull = v.findViewById(R.id.recordfull);
        fullscreenfull = v.findViewById(R.id.fullscreenfull);
        llcontrolview = v.findViewById(R.id.llcontrolview);
        tvlinechartName = v.findViewById(R.id.tvlinechartName);
        linechart = v.findViewById(R.id.linechart);
        tvdate = v.findViewById(R.id.tvdate);
        tvdate.setPadding(0, 0, 0, 3);
        spcamera = v.findViewById(R.id.spcamera);
        seekBar = v.findViewById(R.id.seekbar);
        relative = v.findViewById(R.id.relative);
        showprogress = v.findViewById(R.id.showprogress);
        total = v.findViewById(R.id.total);
        current = v.findViewById(R.id.current);
        img_pause = v.findViewById(R.id.img_pause);
        imgstop = v.findViewById(R.id.stopfull);
        tvdateline = v.findViewById(R.id.tvdateline);
        tvtriangle = v.findViewById(R.id.tvtriangle);
        relativell3 = v.findViewById(R.id.relativell3);
        spinner = v.findViewById(R.id.spcamera1);
        spinkit = v.findViewById(R.id.spinkit);
        tvthongbao = v.findViewById(R.id.tvthongbao);
        // llcontrol and llcontrolview are bound to the same view.
        llcontrol = v.findViewById(R.id.llcontrolview);
        viewline = v.findViewById(R.id.viewline);
        llgroupok = v.findViewById(R.id.llgroupok);
        textureview = v.findViewById(R.id.textureview);
        snapshot = v.findViewById(R.id.snapshot);
        imgsnapshotshow = v.findViewById(R.id.imgsnapshotshow);
        fullscreen = v.findViewById(R.id.fullscreen);
        record = v.findViewById(R.id.record);
        llrecord = v.findViewById(R.id.llrecord);
        btnreload = v.findViewById(R.id.btnreload);
        btnchuyen = v.findViewById(R.id.btnchuyen);
        btnxemthoigiancovideo = v.findViewById(R.id.btnxemthoigiancovideo);
        imgshowtime = v.findViewById(R.id.imgshowtime);
        tvdisplaybienso = v.findViewById(R.id.tvdisplaybienso);
        tvtongthoigian = v.findViewById(R.id.tvtongthoigian);
        tvkhoangthoigian = v.findViewById(R.id.tvkhoangthoigian);
        spinkitfading = v.findViewById(R.id.spinkitfading);
        ll1 = v.findViewById(R.id.ll1);
        ll2 = v.findViewById(R.id.ll2);
        ll3 = v.findViewById(R.id.ll3);
        ll0 = v.findViewById(R.id.ll0);
        ll0_bs = v.findViewById(R.id.ll0_bs);
        llerror = v.findViewById(R.id.llerror);
        tvGoiCuoc = v.findViewById(R.id.tvGoiCuoc);
    }

    /**
     * Rebuilds the timeline for cameraSelected from listVideoInterval. sxe appears only in the
     * error messages.
     */
    private void setUpTimeLine(List<VideoInterval> listVideoInterval, String sxe) {


        danhsachxemvideo.clear();
        danhsachkhongxemvideo.clear();
        danhsachxemvideo1.clear();
        hienthidanhsachxemvideo.clear();
        mListInterval.clear();
        l.clear();
        boolean check = false;

        int sumVideo = 0;
        for (int i = 0; i < listVideoInterval.size(); i++) {
            if (listVideoInterval.get(i).getInterval() != null) {
                Log.d("CameraSelected", cameraSelected + "");
                if (listVideoInterval.get(i).getCamera() == cameraSelected) {
                    // The cast throws ClassCastException if getInterval returns a List that is not
                    // an ArrayList.
                    mListInterval = (ArrayList<Interval>) listVideoInterval.get(i).getInterval();

                    if (listVideoInterval.get(i).getInterval().size() > 0) {


                        // The first interval's begin and the last interval's end are taken as the
                        // day's span, so the list is read as ordered by time.
                        int data1 = listVideoInterval.get(i).getInterval().get(0).getBegin();
                        int data2 = listVideoInterval.get(i).getInterval().get(listVideoInterval.get(i).getInterval().size() - 1).getEnd();
                        String datebatdau = convertInttoDate1(data1);
                        String dateketthuc = convertInttoDate2(data2);
                        String ketthuc = dateketthuc.split(" ")[0];
                        String batdau = datebatdau.split(" ")[0];


                        // thoigianbatdau and thoigiancuoicung are in hours, while center stays in
                        // doubled units. A begin of "06:30:00" gives thoigianbatdau 6.5 and center
                        // 13.0.
                        thoigianbatdau = (convertvalueX(batdau) / 2);
                        thoigiancuoicung = (convertvalueX(ketthuc) / 2);
                        center = convertvalueX(batdau);

                        tvdateline.setText(datebatdau.split(" ")[0].split(":")[0] + ":" + datebatdau.split(" ")[0].split(":")[1] + " " + tvdate.getText().toString());
                        for (int j = 0; j < listVideoInterval.get(i).getInterval().size(); j++) {

                            int begin = listVideoInterval.get(i).getInterval().get(j).getBegin();
                            int end = listVideoInterval.get(i).getInterval().get(j).getEnd();

                            // The interval length is in seconds. sumVideo grows per interval, so
                            // the label ends up showing the day's total.
                            int video = end - begin;

                            sumVideo = sumVideo + video;

                            tvtongthoigian.setText("" + this.timeConversion(sumVideo));
                            String timebegin = "";
                            String timeend = "";
                            if (j == 0) {
                                timebegin = convertInttoDate1(begin).split(" ")[0];
                                timeend = convertInttoDate2(end).split(" ")[0];
                            } else {
                                timebegin = convertInttoDate2(begin).split(" ")[0];
                                timeend = convertInttoDate2(end).split(" ")[0];
                            }
                            // After splitting on a space, index 0 is used as the time "HH:mm:ss"
                            // and index 1 as the date passed to compareToDate.
                            String beginyear = convertInttoDate2(begin).split(" ")[1];
                            String endyear = convertInttoDate2(end).split(" ")[1];
                            String beginkhongxemvideo = convertInttoDate2(begin).split(" ")[0];
                            String endkhongxemvideo = convertInttoDate2(end).split(" ")[0];
                            String beginhienthiDS = convertInttoDate2(begin);
                            String endhienthiDS = convertInttoDate2(end);

                            // interval ends on the next day: clamp to midnight
                            if (compareToDate(endyear, beginyear) < 0) {
                                thoigiancuoicung = 24;
                                timeend = "24:00:00";
                                endkhongxemvideo = "24:00:00";
                            }
                            // For later intervals, an end that reads earlier than its begin is
                            // taken as running past midnight and is drawn up to 24:00:00. The
                            // first interval is only clamped by the date check above.
                            if (j != 0) {
                                if (convertvalueX(timeend) < convertvalueX(timebegin)) {
                                    timeend = "24:00:00";
                                }
                            }

                            danhsachxemvideo.add(beginkhongxemvideo);
                            danhsachxemvideo.add(endkhongxemvideo);
                            danhsachxemvideo1.add(beginhienthiDS);
                            danhsachxemvideo1.add(endhienthiDS);

                            // Blank both strings when an end equals the next begin, so touching
                            // intervals merge into one span. For example, [08:00:00, 09:00:00,
                            // 09:00:00, 10:00:00] becomes [08:00:00, "", "", 10:00:00].
                            for (int m = 0; m < danhsachxemvideo.size(); m++) {
                                if (m != danhsachxemvideo.size() - 1) {

                                    if (danhsachxemvideo.get(m).equals(danhsachxemvideo.get(m + 1))) {
                                        danhsachxemvideo.set(m, "");
                                        danhsachxemvideo.set(m + 1, "");
                                    }
                                }
                            }
                            // After each add the blanks sit just before the last element. Removing
                            // index m and then size-2 drops both, so [08:00:00, "", "", 10:00:00]
                            // becomes [08:00:00, 10:00:00].
                            for (int m = 0; m < danhsachxemvideo.size(); m++) {
                                if (danhsachxemvideo.get(m).equals("")) {
                                    danhsachxemvideo.remove(m);
                                    danhsachxemvideo.remove(danhsachxemvideo.size() - 2);
                                }
                            }
                            // The same merge on the full date-time strings, so touching intervals
                            // only merge when their dates also match.
                            for (int m = 0; m < danhsachxemvideo1.size(); m++) {
                                if (m != danhsachxemvideo1.size() - 1) {
                                    if (danhsachxemvideo1.get(m).equals(danhsachxemvideo1.get(m + 1))) {
                                        danhsachxemvideo1.set(m, "");
                                        danhsachxemvideo1.set(m + 1, "");
                                    }
                                }
                            }
                            for (int m = 0; m < danhsachxemvideo1.size(); m++) {
                                if (danhsachxemvideo1.get(m).equals("")) {
                                    danhsachxemvideo1.remove(m);
                                    danhsachxemvideo1.remove(danhsachxemvideo1.size() - 2);
                                }
                            }
                            // Chart entries for this interval in doubled units, appended after
                            // those of earlier intervals.
                            l.addAll(dataValue(convertvalueX(timebegin), convertvalueX(timeend)));
                        }

                        // Build the gap list as alternating gap-start and gap-end boundaries,
                        // opened at midnight. Videos 08:00–10:00 give [00:00:00, 08:00:00,
                        // 10:00:00, 24:00:00], which are gaps 00–08 and 10–24.
                        danhsachkhongxemvideo.add("00:00:00");
                        for (int m = 0; m < danhsachxemvideo.size(); m++) {
                            // A video starting at midnight adds a second "00:00:00". This makes a
                            // zero-length first gap, so the pairing stays aligned: [00:00:00,
                            // 00:00:00, 10:00:00, 24:00:00].
                            if (danhsachxemvideo.get(m).equals("00:00:00")) {
                                danhsachkhongxemvideo.add("00:00:00");
                            }
                            // A boundary already in the list is skipped, wherever it first
                            // appeared.
                            if (danhsachkhongxemvideo.indexOf(danhsachxemvideo.get(m)) <= -1) {
                                danhsachkhongxemvideo.add(danhsachxemvideo.get(m));
                            }


                        }

                        if (danhsachkhongxemvideo.indexOf("24:00:00") <= -1) {

                            danhsachkhongxemvideo.add("24:00:00");
                        }
                        String iii="";
                        // Stepping by two pairs each begin with its end. The bound check skips an
                        // unpaired last element, and identical pairs are listed once.
                        for (int m = 0; m < danhsachxemvideo1.size(); m = m + 2) {
                            if (m < danhsachxemvideo1.size() - 1) {
                                if (hienthidanhsachxemvideo.indexOf(danhsachxemvideo1.get(m) + "," + danhsachxemvideo1.get(m + 1)) <= -1) {

                                    hienthidanhsachxemvideo.add(danhsachxemvideo1.get(m) + "," + danhsachxemvideo1.get(m + 1));

                                    iii= iii + "Từ " + danhsachxemvideo1.get(m) + " đến " + danhsachxemvideo1.get(m + 1) + ", ";
                                }
                            }
                        }



                        // The size check keeps index 1 and size-2 valid. If the second-last
                        // boundary is earlier than the first one after midnight, it is overwritten
                        // with the last element, which collapses the final gap.
                        if (danhsachkhongxemvideo.size() >= 2) {
                            String vitri_cuoi = danhsachkhongxemvideo.get(danhsachkhongxemvideo.size() - 2);
                            String vitri_dau = danhsachkhongxemvideo.get(1);
                            if (convertvalueX(vitri_cuoi) < convertvalueX(vitri_dau)) {
                                Log.d("VanDeVeHinh", "Đã bé");
                                danhsachkhongxemvideo.set(danhsachkhongxemvideo.size() - 2, danhsachkhongxemvideo.get(danhsachkhongxemvideo.size() - 1));
                            }

                        }

                        tvkhoangthoigian.setText("Xem chi tiết...");
                        tvthongbao.setVisibility(View.VISIBLE);
                        tvthongbao.setText("Vui lòng trượt thanh bên dưới để chọn thời gian cần xem.");
                        llgetplayback.setVisibility(View.GONE);
                        setUpLineChart(center, l);
                        Log.d(TAG, "");
                    } else {
                        // getString throws when the fragment is not attached, so the view updates
                        // are guarded by this check.
                        if (getActivity() != null) {


                            ll0.setVisibility(View.GONE);
                            ll2.setVisibility(View.GONE);
                            ll3.setVisibility(View.GONE);
                            llcontrolviewfull.setVisibility(View.GONE);
                            llerror.setVisibility(View.VISIBLE);
                            btnreload.setVisibility(View.VISIBLE);
                            btnreload.setText(getString(R.string.reload));
                            skloading.setVisibility(View.GONE);

                        }
                        tvshowthongbao.setText("Xe "+sxe+ "- Cam " + (cameraSelected + 1) + " không có dữ liệu trong ngày đã chọn!");
                    }
                    // Set for any entry matching the camera, even one with no intervals. The block
                    // below then reports only when no entry matched. That block also overwrites
                    // the vehicle-wide message set for entries with null intervals.
                    check = true;
                }
            } else {
                ll0.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                llcontrolviewfull.setVisibility(View.GONE);
                llerror.setVisibility(View.VISIBLE);

                skloading.setVisibility(View.GONE);
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText(getString(R.string.reload));

                tvshowthongbao.setText("Xe "+sxe+" không có dữ liệu!");
            }


        }
        if (!check) {
            if (getActivity() != null) {

                ll0.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                ll3.setVisibility(View.GONE);
                llcontrolviewfull.setVisibility(View.GONE);
                llerror.setVisibility(View.VISIBLE);
                btnreload.setVisibility(View.VISIBLE);
                btnreload.setText(getString(R.string.reload));
                skloading.setVisibility(View.GONE);

            }
            tvshowthongbao.setText("Xe "+sxe+ "- Cam " + (cameraSelected + 1) + " không có dữ liệu trong ngày đã chọn!");
        }
    }

}
