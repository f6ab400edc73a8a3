/*
 * Shows the full live status of one vehicle chosen on the list screen. On create it binds the
 * views, reads the chosen record from DanhSachXeActivity's static field and fills every field once
 * through setData. While the screen is visible, the socket opened in onResume delivers
 * DeviceStatus updates. Each update is posted to the main-thread Handler and passed to
 * upDateDataRealtime, but only when its plate matches the one sent in the launching intent. onStop
 * closes the socket, and clears the shared selection only when the activity is finishing.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.SignalRHubConnection;
import vn.garraren.app.adsungps.network.getAddressFromLatLng;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;

public class DeviceDetailActivity extends BaseActivity {

    /**
     * Every TextView is looked up once in initGUI, and setData and upDateDataRealtime then write
     * formatted text into them, so initGUI must run before either of them.
     */
    private TextView tvNgayTao, tvSLQuaTGLT, tvSLQuaTGTN, tvSLDungDo, tvSLMoCua, tvSLQuaVT, tvKmCuoc, tvTGLaiXeLT, tvTGLaiXeTN;
    private TextView tvTitleBSX, tvBienSo, tvThoiDiemDung, tvThoiGianDung, tvTaixe, tvDriverPhone, tvPhone, tvKhachHangPhone;
    private TextView tvLostGSM, tvSerial, tvLoaiXe, tvGPS, tvGSM, tvNhienlieu, tvVantoc, tvACC, tvCua, tvMayLanh, tvDienap;
    private TextView tvTheNho, tvKmNgay, tvVitri, tvTGCapNhat, tvTGsudungTB;
    /**
     * Row containers for the stop time and stop duration; both methods set them VISIBLE only when
     * the speed is below 1 and GONE otherwise.
     */
    private View viewThoiGianDung, viewThoiDiemDung;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity (the main
     * thread), so socket callbacks post through it to update views on the UI thread.
     */
    Handler handler = new Handler();

    // UIView
    private Context mContext;
    /**
     * Plate sent by the list screen under the "bs_from_car_list" extra; incoming socket records
     * are compared against it with equals, so it must be non-null before the first update arrives.
     */
    String mXeDuocChon = "";
    /**
     * The default instance is replaced in onCreate by the list screen's shared selection, which
     * may be null; setData then leaves every field empty.
     */
    DeviceStatus mSelectedCarInfo = new DeviceStatus();
    public static ScrollView lloCarInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set language cho ứng dụng
        LanguageUtils.loadLocale();
        // The locale is loaded before the layout is inflated and before any getString call in
        // setData.
        setContentView(R.layout.activity_device_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Mở nút back trên menu
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;

        //Load giao diện
        initGUI();

        // The selected vehicle is not sent in the Intent but read from a static field of the list
        // screen, so that field must be set before this activity starts.
        mSelectedCarInfo = DanhSachXeActivity.mThongTinXeDuocChon;
        mXeDuocChon = getIntent().getStringExtra("bs_from_car_list");
        // First fill of the screen from the cached record; live socket updates later overwrite
        // most of the same fields.
        this.setData(mSelectedCarInfo);

        // Call signalR api.
        SignalRHubConnection hubConnection = new SignalRHubConnection(mContext);
    }

    /**
     * Call socket to realtime data.
     * */
    private void setUpSocket(){
        // setupSocket1 and closeSocket1 are inherited from BaseActivity. The group argument is -1
        // when no group is selected or the selected group's id is 0, and the group id otherwise.
        this.setupSocket1(MyApp.token,
                FeatureActivity.companySelected.getId(),
                FeatureActivity.carGroupSelected != null && FeatureActivity.carGroupSelected.getId() != 0
                        ? FeatureActivity.carGroupSelected.getId()
                        : -1,
                new SignalRHubConnectionCallback() {
                    @Override
                    public void onSuccess(DeviceStatus data) {
                        // The callback may arrive off the UI thread, so the view work is posted to
                        // the main-thread Handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Socket", "Socket is connection!");
                                // The socket can deliver records for other vehicles of the
                                // company; only the one whose plate equals the plate from the
                                // intent updates this screen.
                                if (mXeDuocChon.equals(data.getBs())) {
                                    upDateDataRealtime(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new subscription is opened each time the screen comes to the foreground, and onStop
        // closes it.
        setUpSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing here, paired with setUpSocket in onResume, stops updates while the screen is not
        // visible.
        closeSocket1(false);
        // This clears the selection shared with the list screen once the screen is finishing; a
        // recreation (rotation) keeps it, so the new instance's setData fills the fields again.
        if (isFinishing()) {
            DanhSachXeActivity.mThongTinXeDuocChon = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes this activity instead of navigating to a parent; onStop then sees
                // isFinishing() true and clears the shared selection.
                finish();
                return true;
            // The about item is consumed without any action.
            case R.id.action_about:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Load data lần đầu cho giao diện
     * @param myDevice - thông tin device để đổ dữ liệu lên.
     * */
    private void setData(DeviceStatus myDevice)
    {
        // With a null record, for example after the list screen cleared its selection, nothing is
        // written and the layout keeps its default texts.
        if (myDevice != null) {
            // MyApp.isBienSo chooses the identifier: the plate with the plate label, or the
            // numeric device id with the other label. An empty or null plate shows as an empty
            // string.
            if(MyApp.isBienSo) {
                if (myDevice.getBs() != null && !myDevice.getBs().equals("")) {
                    String mSoHieuXeTxt = String.format(myDevice.getBs() + "");
                    tvBienSo.setText(mSoHieuXeTxt);
                } else {
                    tvBienSo.setText("");
                }
                tvTitleBSX.setText(getString(R.string.device_detail_label_bs));
            } else {
                String mSoHieuXeTxt = String.format(myDevice.getId() + "");
                tvBienSo.setText(mSoHieuXeTxt);
                tvTitleBSX.setText(getString(R.string.device_detail_label_so_tai));
            }

            // Tình trạng mất kết nối xe.
            String checkMatLienLac = String.format((myDevice.getLostgsm() ? getString(R.string.infowindow_label_xe_mat_lien_lac) : ""));
            tvLostGSM.setText(checkMatLienLac);

            // Họ tên tài xế
            String tenTaiXe = String.format(myDevice.getNameDriver()+"");
            // A null name turns into the text "null" through the concatenation, so only an empty
            // name is replaced by the not-logged-in text.
            if (tenTaiXe.equals("")){
                tenTaiXe = getString(R.string.str_not_log_in);
            }
            tvTaixe.setText(tenTaiXe);

            // Số tài xế
            String soLaiXe = String.format(myDevice.getDriverPhoneNumber()+"");
            // Concatenating a null number gives the string "null", so that case is checked by text
            // and shown as the str_null resource. An empty number shows str_unknow.
            if (soLaiXe == null || soLaiXe.equals("null")) {
                soLaiXe = getString(R.string.str_null);
            }
            if (soLaiXe.equals("")){
                soLaiXe = getString(R.string.str_unknow);
            }

            tvDriverPhone.setText(" " + soLaiXe);
            // Tapping opens the dialer with the number prefilled (ACTION_DIAL, no call is placed),
            // and only when the raw number is non-null and non-empty. The fallback texts are never
            // dialled.
            tvDriverPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDevice.getDriverPhoneNumber() != null && !myDevice.getDriverPhoneNumber().equals("")){
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+myDevice.getDriverPhoneNumber()));
                        startActivity(callIntent);
                    }
                }
            });

            // SĐT
            String Sdt = String.format(myDevice.getPhone()+"");
            if (Sdt == null || Sdt.equals("null")) {
                Sdt = getString(R.string.str_null);
            }
            if (Sdt.equals("")){
                Sdt = getString(R.string.str_unknow);
            }

            tvPhone.setText(Sdt);

            // SĐT Chủ xe
            String sdtKhachHang = String.format(myDevice.getSdtChuXe()+"");
            // Unlike the driver number, the owner number has no fallback text, so a null value
            // shows as " null". The tap handler still dials only a real number.
            tvKhachHangPhone.setText(" " + sdtKhachHang);
            tvKhachHangPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(myDevice.getSdtChuXe() != null && !myDevice.getSdtChuXe().equals("")){
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+myDevice.getSdtChuXe()));
                        startActivity(callIntent);
                    }
                }
            });

            // Serial thiết bị
            String serial = String.format(myDevice.getSerial()+"");
            tvSerial.setText(serial);

            // Loại thiết bị
            String loaiThietBiText = String.format(myDevice.getModeltype()+"");
            tvLoaiXe.setText(loaiThietBiText);

            // Trạng thái GPS
            String checkGPS = String.format((myDevice.getStatusGps() ? getString(R.string.infowindow_gps_good) : getString(R.string.infowindow_gps_fail))+"");
            tvGPS.setText( checkGPS);

            // Mức sóng GSM - %
            String mSong = String.format(myDevice.getMucSong()+"");
            tvGSM.setText(mSong);

            // Nhiên liệu - lít
            String checkMucXang = String.format("%.1f %s", myDevice.getMucXang(), getString(R.string.str_unit_lit));
            tvNhienlieu.setText( checkMucXang);

            // Tốc độ - km/h
            String tocDoTxt = String.format(myDevice.getSpeed() + " km/h");
            tvVantoc.setText(tocDoTxt);

            // Trạng thái máy / ACC
            String checkTrangThaiMay = String.format((myDevice.getTrangThaiMay() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off))+"");
            tvACC.setText( checkTrangThaiMay);

            // Trạng thái cửa xe
            String checkCuaXeTxt = String.format((myDevice.getCuaXe()?
                    getString(R.string.infowindow_door_close):
                    getString(R.string.infowindow_door_open))+"");
            tvCua.setText(checkCuaXeTxt);

            // Trạng thái máy lạnh
            String checkTrangThaiMayLanh = String.format((myDevice.getTrangThaiMayLanh() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off))+"");
            tvMayLanh.setText(checkTrangThaiMayLanh);

            // Điện áp pin - volt
            String checkDienAp = String.format(myDevice.getDienAp()+"");
            tvDienap.setText( checkDienAp);

            // Dữ liệu thẻ nhớ
            String checkTheNho = String.format((myDevice.getPlusmemory() ? getString(R.string.detail_car_memory_good) : getString(R.string.detail_car_memory_error))+"");
            tvTheNho.setText(checkTheNho);

            // Số lần dừng đỗ - lần
            String checkDungDo = String.format(myDevice.getPausecount()+"");
            tvSLDungDo.setText(checkDungDo);

            // Số lần mở cửa - lần
            String checkMoCua = String.format(myDevice.getOpendoorcount()+"");
            tvSLMoCua.setText(checkMoCua);

            // Số lần vượt tốc độ - lần
            String checkVuotTocDo = String.format(myDevice.getOverspeedcount()+"");
            tvSLQuaVT.setText(checkVuotTocDo);

            // Quâng đường hiện tại (tính từ khi đổ tải)(km)
            String quangDuong = String.format("%.1f km", (float) ((int) myDevice.getKmCuoc()/1000f)) ;
            tvKmCuoc.setText(quangDuong);

            // Thời gian lái xe liên tục (phút) - phút
            String checkTGLaiXeLT = String.format(myDevice.getTglxlt() <= 60 ?
                    myDevice.getTglxlt() + " " + getString(R.string.str_unit_min) :
                    myDevice.getTglxlt() / 60 + " h : " + (myDevice.getTglxlt() % 60) + " " + getString(R.string.str_unit_min)+"");
            tvTGLaiXeLT.setText(checkTGLaiXeLT);

            // Số lần quá thời gian lái xe liên tục - lần
            String checkQuaTGLT = String.format(myDevice.getQtglt()+"");
            tvSLQuaTGLT.setText(checkQuaTGLT);

            // Thời gian lái xe trong ngày - phút
            String checkTGLaiXeTN = String.format(myDevice.getTglxtn() <= 60 ?
                    myDevice.getTglxtn() + " " + getString(R.string.str_unit_min) :
                    myDevice.getTglxtn() / 60 + " h : " + (myDevice.getTglxtn() % 60) + " " + getString(R.string.str_unit_min)+"");
            tvTGLaiXeTN.setText( checkTGLaiXeTN);

            // Số lần quá thời gian lái xe trong ngày - lần
            String checkQuaTGTN = String.format(myDevice.getQtgtn()+"");
            tvSLQuaTGTN.setText( checkQuaTGTN);

            // Ngày tạo - Ngày/tháng/năm
            String ngayTao = String.format(myDevice.getCreateTime().split("T")[0]+"");
            tvNgayTao.setText( FeatureActivity.convertToNgayThangNam(ngayTao));

            // Thời gian cập nhật - Ngày tháng năm + Giờ
            String ngayCapNhat = String.format(myDevice.getTimeUpdate() + "");
            String ngay  = ngayCapNhat.split("T")[0];
            String gio   = ngayCapNhat.split("T")[1];
            tvTGCapNhat.setText( String.format("%s %s",FeatureActivity.convertToNgayThangNam(ngay),gio ));

            // Thời gian sử dụng trung bình - dd-MM-yyyy
            String checkTGSuDungTB = String.format(myDevice.getEndTime().split("T")[0]+"");
            SimpleDateFormat endTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat endTimeFormatNew = new SimpleDateFormat("dd-MM-yyyy");
            try {
                checkTGSuDungTB = endTimeFormatNew.format(endTimeFormat.parse(checkTGSuDungTB));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvTGsudungTB.setText( checkTGSuDungTB);

            // Tổng quâng đường trong ngày (km)
            String quangDuongNgay = String.format("%.1f km", (float) (myDevice.getKmNgay() / 1000f));
            tvKmNgay.setText(quangDuongNgay);

            // Vị trí
            Log.i("setCarInfoContent", " getAddress start!");
            // Holder for the address; nothing in this method assigns it afterwards, so it stays
            // the literal "".
            final String[] diaChi = { "" };
            LatLng a = new LatLng(myDevice.getLocation().getLat().floatValue(), myDevice.getLocation().getLng().floatValue());
            try {
                // getAddressFromLatLng runs with a callback that writes the resolved address into
                // tvVitri whenever it is delivered. Errors thrown while starting it are only
                // logged.
                getAddressFromLatLng getDiaChi = new getAddressFromLatLng(this, new getAddressFromLatLng.AddressCallback() {
                    @Override
                    public void onAddress(String address) {
                        tvVitri.setText(address);
                    }
                });
                getDiaChi.execute(a);
            } catch (Exception e) {
                Log.i("setCarInfoContent: ", "fail!!!!!!!!!!!!!!!!!!!!!!");
            }
            // diaChi[0] is still the same "" literal, so the reference comparison picks the
            // "lat;lng" text, which shows until the address callback replaces it.
            String checkViTriTxt = String.format(diaChi[0] != "" ? diaChi[0] : myDevice.getLocation().getLat() + ";" + myDevice.getLocation().getLng());
            tvVitri.setText(checkViTriTxt);

            // Thời điểm dừng (tốc độ < 1)
            if (myDevice.getSpeed() < (float) 1) {
                viewThoiGianDung.setVisibility(View.VISIBLE);
                viewThoiDiemDung.setVisibility(View.VISIBLE);
                // The "null" default has no "T", so a missing pause time gives ngayT "null" and an
                // empty time part rather than an exception.
                String timePausexx = "null";
                if (myDevice.getTimePause() != null) {
                    timePausexx = myDevice.getTimePause();
                }
                String ngayT = timePausexx.split("T")[0];
                String gioT = timePausexx.contains("T") ? timePausexx.split("T")[1] : "";

                tvThoiDiemDung.setText(String.format("%s %s", FeatureActivity.convertToNgayThangNam(ngayT), gioT));

                // Thời gian dừng
                String PauseValue = myDevice.getPauseValue();
                Log.e("upDateListCar", "getPauseValue = " + PauseValue);
                String timePause = "null";
                if (PauseValue != null) {
                    try {
                        double dPauseValue = Double.parseDouble(PauseValue);
                        Log.e("upDateListCar", "dPauseValue = " + dPauseValue);
                        // At least one day (1440 minutes) gives days, hours and minutes: 1500
                        // becomes 1 day, then 60 % 60 gives 0, so "1 day 1 h 0 min". 90 becomes "1
                        // h 30 min" and 45 becomes "45 min". %.0f rounds the remaining minutes, so
                        // 90.6 shows 31.
                        if (dPauseValue >= 24 * 60) {
                            timePause = String.format("%.0f %s %.0f h %.0f %s",
                                    Math.floor(dPauseValue / (24 * 60)), getString(R.string.str_unit_day),
                                    Math.floor((dPauseValue % (24 * 60)) / 60), (dPauseValue % (24 * 60)) % 60,
                                    getString(R.string.str_unit_min));
                        } else {
                            if (dPauseValue >= 60) {
                                timePause = String.format("%.0f h %.0f %s", Math.floor(dPauseValue / 60), dPauseValue % 60, getString(R.string.str_unit_min));
                            } else {
                                timePause = String.format("%.0f %s", dPauseValue, getString(R.string.str_unit_min));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Log.e("upDateListCar", "TimePause = " + timePause);
                tvThoiGianDung.setText(timePause);

            } else {
                viewThoiDiemDung.setVisibility(View.GONE);
                viewThoiGianDung.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cập nhật dữ liệu realtime từ socket
     * */
    private void upDateDataRealtime(DeviceStatus myDevice){

        // Unlike setData, there is no null or empty check on the plate here, so a null plate shows
        // as "null".
        if(MyApp.isBienSo) {
            String mSoHieuXeTxt = String.format(myDevice.getBs() + "");
            tvBienSo.setText(mSoHieuXeTxt);
            tvTitleBSX.setText(getString(R.string.device_detail_label_bs));
        } else {
            String mSoHieuXeTxt = String.format(myDevice.getId() + "");
            tvBienSo.setText(mSoHieuXeTxt);
            tvTitleBSX.setText(getString(R.string.device_detail_label_so_tai));
        }

        // Tình trạng mất kết nối xe.
        String checkMatLienLac = String.format((myDevice.getLostgsm() ? getString(R.string.infowindow_label_xe_mat_lien_lac) : ""));
        tvLostGSM.setText( checkMatLienLac);

        // Họ tên tài xế
        String tenTaiXe = String.format(myDevice.getNameDriver()+"");
        // The empty-name fallback here uses a different string resource than setData does.
        if (tenTaiXe.equals("")){
            tenTaiXe = getString(R.string.device_detail_value_taixe);
        }
        tvTaixe.setText(tenTaiXe);

        // SĐT
        String Sdt = String.format(myDevice.getPhone()+"");
        if (Sdt == null || Sdt.equals("null")) {
            Sdt = String.format(getString(R.string.str_null));
        }
        if (Sdt.equals("")){
            Sdt = String.format(getString(R.string.str_unknow));
        }

        tvPhone.setText(Sdt);

        // Serial thiết bị
        String serial = String.format(myDevice.getSerial()+"");
        tvSerial.setText(serial);

        // LOẠI XE
        String loaiThietBiText = String.format(myDevice.getModeltype()+"");
        tvLoaiXe.setText(loaiThietBiText);

        // Trạng thái GPS
        String checkGPS = String.format((myDevice.getStatusGps() ? getString(R.string.infowindow_gps_good) : getString(R.string.infowindow_gps_fail))+"");
        tvGPS.setText( checkGPS);

        // Mức sóng GSM - %
        String mSong = String.format(myDevice.getMucSong()+"");
        tvGSM.setText(mSong);

        // Nhiên liệu - lít
        String checkMucXang = String.format("%.1f %s", myDevice.getMucXang(), getString(R.string.str_unit_lit));
        tvNhienlieu.setText( checkMucXang);

        // Tốc độ - km/h
        String tocDoTxt = String.format(myDevice.getSpeed() + " km/h");
        tvVantoc.setText(tocDoTxt);

        // Trạng thái máy / ACC
        String checkTrangThaiMay = String.format((myDevice.getTrangThaiMay() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off))+"");
        tvACC.setText( checkTrangThaiMay);

        // Trạng thái cửa xe
        String checkCuaXeTxt = String.format((myDevice.getCuaXe()?
                getString(R.string.infowindow_door_close):
                getString(R.string.infowindow_door_open))+"");
        tvCua.setText(checkCuaXeTxt);

        // Trạng thái máy lạnh
        String checkTrangThaiMayLanh = String.format((myDevice.getTrangThaiMayLanh() ? getString(R.string.infowindow_machine_on) : getString(R.string.infowindow_machine_off))+"");
        tvMayLanh.setText( checkTrangThaiMayLanh);

        // Điện áp pin - volt
        String checkDienAp = String.format(myDevice.getDienAp()+"");
        tvDienap.setText( checkDienAp);

        // Số lần dừng đỗ - lần
        String checkDungDo = String.format(myDevice.getPausecount()+"");
        tvSLDungDo.setText(checkDungDo);

        // Số lần mở cửa - lần
        String checkMoCua = String.format(myDevice.getOpendoorcount()+"");
        tvSLMoCua.setText(checkMoCua);

        // Số lần vượt tốc độ - lần
        String checkVuotTocDo = String.format(myDevice.getOverspeedcount()+"");
        tvSLQuaVT.setText( checkVuotTocDo);

        // Quâng đường hiện tại (tính từ khi đổ tải)(km)
        String quangDuong = String.format("%.1f km", (float) ((int) myDevice.getKmCuoc()/1000f)) ;
        tvKmCuoc.setText(quangDuong);

        // Thời gian lái xe liên tục (phút)
        String checkTGLaiXeLT = String.format(myDevice.getTglxlt() <= 60 ?
                myDevice.getTglxlt() + " " + getString(R.string.str_unit_min) :
                myDevice.getTglxlt() / 60 + " h : " + (myDevice.getTglxlt() % 60) + " " + getString(R.string.str_unit_min)+"");
        tvTGLaiXeLT.setText(checkTGLaiXeLT);

        // Số lần quá thời gian lái xe liên tục - lần
        String checkQuaTGLT = String.format(myDevice.getQtglt()+"");
        tvSLQuaTGLT.setText(checkQuaTGLT);

        // Thời gian lái xe trong ngày - phút
        String checkTGLaiXeTN = String.format(myDevice.getTglxtn() <= 60 ?
                myDevice.getTglxtn() + " " + getString(R.string.str_unit_min) :
                myDevice.getTglxtn() / 60 + " h : " + (myDevice.getTglxtn() % 60) + " " + getString(R.string.str_unit_min)+"");
        tvTGLaiXeTN.setText( checkTGLaiXeTN);

        // Số lần quá thời gian lái xe trong ngày - lần
        String checkQuaTGTN = String.format(myDevice.getQtgtn()+"");
        tvSLQuaTGTN.setText( checkQuaTGTN);

        // Thời gian cập nhật - Ngày tháng năm + Giờ
        String ngayCapNhat = String.format(myDevice.getTimeUpdate() + "");
        String ngay  = ngayCapNhat.split("T")[0];
        String gio   = ngayCapNhat.split("T")[1];
        tvTGCapNhat.setText( String.format("%s %s",FeatureActivity.convertToNgayThangNam(ngay),gio ));

        // Thời gian sử dụng trung bình - dd-MM-yyyy
        String checkTGSuDungTB = String.format(myDevice.getEndTime().split("T")[0]+"");
        SimpleDateFormat endTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat endTimeFormatNew = new SimpleDateFormat("dd-MM-yyyy");
        try {
            checkTGSuDungTB = endTimeFormatNew.format(endTimeFormat.parse(checkTGSuDungTB));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvTGsudungTB.setText( checkTGSuDungTB);

        // Tổng quâng đường trong ngày (km)
        String quangDuongNgay = String.format("%.1f km", (float) (myDevice.getKmNgay() / 1000f));
        tvKmNgay.setText(quangDuongNgay);

        // Vị trí
        Log.i("setCarInfoContent", " getAddress start!");
        // As in setData, each live update starts a new address lookup. The "lat;lng" text shows
        // until that lookup's callback overwrites it.
        final String[] diaChi = { "" };
        LatLng a = new LatLng(myDevice.getLocation().getLat().floatValue(), myDevice.getLocation().getLng().floatValue());
        try {
            getAddressFromLatLng getDiaChi = new getAddressFromLatLng(this, new getAddressFromLatLng.AddressCallback() {
                @Override
                public void onAddress(String address) {
                    tvVitri.setText(address);
                }
            });
            getDiaChi.execute(a);
        } catch (Exception e) {
            Log.i("setCarInfoContent: ", "fail!!!!!!!!!!!!!!!!!!!!!!");
        }
        String checkViTriTxt = String.format(diaChi[0] != "" ? diaChi[0] : myDevice.getLocation().getLat() + ";" + myDevice.getLocation().getLng());
        tvVitri.setText(checkViTriTxt);

        /**
         * Thời điểm dừng (tốc độ < 1)
         * Thời gian dừng
         * */
        if (myDevice.getSpeed() < (float) 1 ) {
            viewThoiGianDung.setVisibility(View.VISIBLE);
            viewThoiDiemDung.setVisibility(View.VISIBLE);
            String timePausexx = "null";
            if (myDevice.getTimePause() != null) {
                timePausexx = myDevice.getTimePause();
            }
            String ngayT = timePausexx.split("T")[0];
            String gioT = timePausexx.contains("T") ? timePausexx.split("T")[1] : "";

            tvThoiDiemDung.setText(String.format("%s %s",FeatureActivity.convertToNgayThangNam(ngayT),gioT ));

            // Thời gian dừng
            String PauseValue = myDevice.getPauseValue();
            Log.e("upDateListCar","getPauseValue = "+PauseValue );
            String timePause = "null";
            if(PauseValue != null) {
                try {
                    double dPauseValue = Double.parseDouble(PauseValue);
                    Log.e("upDateListCar","dPauseValue = "+dPauseValue );
                    if (dPauseValue >= 24*60) {
                        timePause = String.format("%.0f %s %.0f h %.0f %s",
                                Math.floor(dPauseValue/(24*60)), getString(R.string.str_unit_day),
                                Math.floor((dPauseValue%(24*60))/60),(dPauseValue%(24*60))%60,
                                getString(R.string.str_unit_min));
                    } else {
                        if (dPauseValue >= 60) {
                            timePause = String.format("%.0f h %.0f %s",Math.floor(dPauseValue/60),dPauseValue%60,getString(R.string.str_unit_min));
                        } else
                            timePause = String.format("%.0f %s",dPauseValue,getString(R.string.str_unit_min));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Log.e("upDateListCar","TimePause = "+timePause );

            tvThoiGianDung.setText(timePause);

        } else {
            viewThoiDiemDung.setVisibility(View.GONE);
            viewThoiGianDung.setVisibility(View.GONE);
        }
    }

    /**
     * Khởi tạo các view cho activity.
     * */
    private void initGUI() {
        // Binds every view field and must run after setContentView, so findViewById searches the
        // inflated activity_device_detail layout.
        tvKmNgay = findViewById(R.id.tvKmNgay);
        tvKhachHangPhone = findViewById(R.id.tvKhachHangPhone);
        tvTGsudungTB = findViewById(R.id.tvTGsudungTB);
        tvThoiGianDung = findViewById(R.id.tvThoiGianDung);
        tvPhone = findViewById(R.id.tvPhone);
        tvBienSo = findViewById(R.id.tvBSX);
        tvLostGSM = findViewById(R.id.tvLostGSM);
        tvTaixe = findViewById(R.id.tvTaixe);
        tvSerial = findViewById(R.id.tvSerial);
        tvLoaiXe = findViewById(R.id.tvLoaiXe);
        tvGPS = findViewById(R.id.tvGPS);
        tvGSM = findViewById(R.id.tvGSM);
        tvNhienlieu = findViewById(R.id.tvNhienlieu);
        tvVantoc = findViewById(R.id.tvVantoc);
        tvACC = findViewById(R.id.tvACC);
        tvCua = findViewById(R.id.tvCua);
        tvMayLanh = findViewById(R.id.tvMayLanh);
        tvDienap = findViewById(R.id.tvDienap);
        tvTheNho = findViewById(R.id.tvTheNho);
        tvSLDungDo = findViewById(R.id.tvSLDungDo);
        tvSLMoCua = findViewById(R.id.tvSLMoCua);
        tvSLQuaVT = findViewById(R.id.tvSLQuaVT);
        tvKmCuoc = findViewById(R.id.tvKmCuoc);
        tvTGLaiXeLT = findViewById(R.id.tvTGLaiXeLT);
        tvSLQuaTGLT = findViewById(R.id.tvSLQuaTGLT);
        tvTGLaiXeTN = findViewById(R.id.tvTGLaiXeTN);
        tvSLQuaTGTN = findViewById(R.id.tvSLQuaTGTN);
        tvTGCapNhat = findViewById(R.id.tvTGCapNhat);
        tvVitri = findViewById(R.id.tvVitri);
        tvDriverPhone = findViewById(R.id.tvDriverPhone);
        tvThoiDiemDung = findViewById(R.id.tvThoiDiemDung);
        tvKhachHangPhone = findViewById(R.id.tvKhachHangPhone);
        tvNgayTao = findViewById(R.id.tvNgayTao);
        tvTitleBSX = findViewById(R.id.tvTitleBSX);
        // These two containers are the parents whose visibility the speed check switches, not the
        // text views inside them.
        viewThoiDiemDung = findViewById(R.id.llo_ThoiDiemDung);
        viewThoiGianDung = findViewById(R.id.llo_ThoiGianDung);
    }
}
