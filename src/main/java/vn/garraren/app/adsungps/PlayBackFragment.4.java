package vn.garraren.app.adsungps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;
import vn.garraren.app.adsungps.dialog.BottomSheet;
import vn.garraren.app.adsungps.network.model.CameraUsing;
import vn.garraren.app.adsungps.network.model.DeviceTranferResponse;
import vn.garraren.app.adsungps.network.model.ServicePack;
import vn.garraren.app.adsungps.network.retrofit2.API;

@SuppressLint("ValidFragment")
public class PlayBackFragment extends Fragment {
    private TextView tvGoiCuoc;

    private static String tenGoiCuoc = "";
    private static String moTa = "";
    private static String dungLuong = "";
    private static String thoiGianDaXem = "";
    private static String thoiGianConLai = "";
    private BottomSheet bottomSheet;

    private String convertIntegerToDate(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        // This is a fixed offset, independent of the device's time zone. The other formatters use
        // the same offset.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        // The pattern puts the time first, so element 0 of the split is the "HH:mm:ss" time of
        // day, not the date. Multiplying by 1000L widens to long before the multiply, so large
        // second counts don't overflow int. A null argument throws on unboxing.
        return formatter.format(new Date(integer * 1000L)).split(" ")[0];
    }

    public String convertInttoDate1(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        String time = formatter.format(new Date(integer * 1000L));

        String gio = time.split(" ")[0];
        int hh = Integer.valueOf(gio.split(":")[0]);
        int mm = Integer.valueOf(gio.split(":")[1]);
        int ss = Integer.valueOf(gio.split(":")[2]);

        // round up to the next whole minute
        if (ss > 0) {
            mm = mm + 1;
            if (mm == 60) {
                hh = hh + 1;
                mm = 0;
            }
        }

        // Hour and minute are zero-padded back to two digits, and the date part is taken unchanged
        // from the formatted string.
        time = (hh < 10 ? "0" + hh : String.valueOf(hh)) + ":" + (mm < 10 ? "0" + mm : String.valueOf(mm)) + ":00 " + time.split(" ")[1];

        return time;
    }

    public String convertInttoDate2(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return formatter.format(new Date(integer * 1000L));
    }

    private void hideKeybaord(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    public String convertInttoDate(Integer integer) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return formatter.format(new Date(integer * 1000L));
    }


    // seconds to minutes, rounded half up; negative values give 0
    private int convertMinute(int minute) {
        int a = 0;
        if (minute < 0) {
            a = 0;
        } else {
            a = (int) minute / 60;
            if (minute % 60 >= 30) {
                a = a + 1;
            }
        }
        return a;
    }

    /**
     * The results go into static fields, so they are shared by every instance of this fragment.
     * Unlike searchDevice1, this method never opens the bottom sheet.
     */
    public void searchDevice(final String device) {
        // These are cleared before the request, so a response without a pack, an unsuccessful
        // response or a failure leaves them empty rather than holding a previous device's values.
        tenGoiCuoc = "";
        moTa = "";
        dungLuong = "";
        thoiGianDaXem = "";
        thoiGianConLai = "";

        API.getAPIMainService().searchDevice(MyApp.token, device)
                .enqueue(new Callback<DeviceTranferResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTranferResponse> call, Response<DeviceTranferResponse> response) {
                        // On success the body and its device transfer are used without a null
                        // check.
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
                                dungLuong = convertMinute(servicePack.getData()) + " phút";
                                if (cameraUsing != null) {
                                    // Used time is the difference of the two rounded values, not a
                                    // rounding of the raw difference. For example, data 3600 and
                                    // remain 1790 give 60 - 30 = 30.
                                    thoiGianDaXem = (convertMinute(servicePack.getData()) - convertMinute(cameraUsing.getRemain()) + " phút");
                                    thoiGianConLai = (convertMinute(cameraUsing.getRemain()) + " phút");
                                } else {
                                    thoiGianDaXem = "";
                                    thoiGianConLai = "";
                                }

                                Log.d("TabStreamSuper", device);
                                Log.d("TabStreamSuper", thoiGianConLai);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceTranferResponse> call, Throwable t) {
                        Log.d("GoiCuoc", device + " fail: " + t.getMessage());
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    }
                });
    }

    /**
     * This does the same as searchDevice, but with the localized minute unit, and it then opens
     * the bottom sheet.
     */
    public void searchDevice1(final String device) {
        tenGoiCuoc = "";
        moTa = "";
        dungLuong = "";
        thoiGianDaXem = "";
        thoiGianConLai = "";

        API.getAPIMainService().searchDevice(MyApp.token, device)
                .enqueue(new Callback<DeviceTranferResponse>() {
                    @Override
                    public void onResponse(Call<DeviceTranferResponse> call, Response<DeviceTranferResponse> response) {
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
                                // getString needs the fragment to be attached when the response
                                // arrives.
                                dungLuong = convertMinute(servicePack.getData()) + " " + getString(R.string.minute);
                                if (cameraUsing != null) {
                                    thoiGianDaXem = (convertMinute(servicePack.getData()) - convertMinute(cameraUsing.getRemain()) + " " + getString(R.string.minute));
                                    thoiGianConLai = (convertMinute(cameraUsing.getRemain()) + " " + getString(R.string.minute));
                                } else {
                                    thoiGianDaXem = "";
                                    thoiGianConLai = "";
                                }

                                Log.d("TabStreamSuper", device);
                                Log.d("TabStreamSuper", thoiGianConLai);
                            }

                            // This runs on every successful response, including one with no pack,
                            // in which case the sheet shows empty fields. A failed call does not
                            // show it.
                            setUpGoiCuoc();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceTranferResponse> call, Throwable t) {
                        Log.d("GoiCuoc", device + " fail: " + t.getMessage());
                        tvGoiCuoc.setEnabled(false);
                        tvGoiCuoc.setText("");
                    }
                });
    }

    /**
     * A new sheet is built from the current static values each time this is called.
     */
    public void setUpGoiCuoc() {
        bottomSheet = new BottomSheet(tenGoiCuoc, moTa, dungLuong, thoiGianDaXem, thoiGianConLai, new CloseBottomSheetListener() {
            @Override
            public void onClick(View v) {
                // The close handler only dismisses while the sheet is still being shown as a
                // dialog.
                if (bottomSheet != null && bottomSheet.getShowsDialog()) {
                    bottomSheet.dismiss();
                }
            }
        });
        bottomSheet.show(getFragmentManager(), "TAG");
    }
}
