/*
 * Shows the chosen day's recorded video intervals for the selected camera as a grid of thumbnails,
 * lets the user ask the device to upload an interval to the server, and then tracks that upload.
 * The list, the sort flag, the upload flag and progress, the chosen date, the camera and the tab
 * labels are static fields of VideoStorageFragment shared with the sibling tabs. This fragment
 * therefore sorts and marks items in that shared list in place and then refreshes its adapter.
 * onCreateView wires the host's column and filter icons, starts a 10-second poll of the upload
 * status and builds the adapter. After a confirmed tap on an interval that is neither uploaded nor
 * uploading, the upload request is sent and updateFlag is set. The poll then marks the item as
 * loading, and when the upload ends it either reloads the server's video log after 2 seconds, so
 * that items are marked as uploaded with their URLs, or resets the item.
 */
package vn.garraren.app.adsungps.feature.stream;

import static vn.garraren.app.adsungps.feature.stream.TabStreamActivity.videoStorage;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.cameraClick;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.choseDate;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.filter;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.mDisplayVideo;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.percent;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radDaTai;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radDangTai;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radGroup;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.tabVideoStorage;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.timeFrom;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.timeTo;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.updateFlag;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.dialog.ChoseTimeDialog;
import vn.garraren.app.adsungps.dialog.CustomDialogInterface;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.DisplayVideo;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.Upload;
import vn.garraren.app.adsungps.network.model.UploadFileResponse;
import vn.garraren.app.adsungps.network.model.UploadResponse;
import vn.garraren.app.adsungps.network.model.VideoLog;
import vn.garraren.app.adsungps.network.model.VideoLogResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;

/**
 * Keeps no display list of its own: both adapters are built over the shared mDisplayVideo list, so
 * every visible change comes from sorting or flagging that list and then calling
 * notifyDataSetChanged.
 */
public class ObtaindFragment extends Fragment {
    /**Adapter*/
    private DownloadAdapter downloadAdapter;

    /** Element UI*/
    private ImageView imgMatrix, imgFilter;

    /**
     * Grid of intervals whose column count is set from the matrix bottom sheet.
     */
    private GridView gvOntaind;

    /**
     * Notice that setUpVideoFirst makes visible only when the shared list is empty.
     */
    private TextView tvNotifyObtaind;

    /**
     * Holds the latest time picker; each tap on the from or to field replaces it.
     */
    TimePickerDialog picker;
    /**Objects*/
    private List<DisplayVideo> displayVideos = new ArrayList<>();
    /**
     * Last list received from the video-log request; each response replaces the reference rather
     * than refilling the list.
     */
    public static List<VideoLog> mVideoLogs = new ArrayList<>();

    /**
     * Column count picked in the matrix sheet, 1, 2 or 3; it stays 0 until a choice is made, and
     * setNumColumns is not called before that.
     */
    private int matrix = 0;
    /**
     * Handler that runs the polling Runnable; the same object is also put into
     * VideoStorageFragment.handler.
     */
    private Handler pollHandler;
    /**
     * First visible grid position seen at the previous onScroll call, used to tell whether the
     * first visible item changed.
     */
    int myLastVisiblePos = 0;

    /**
     * Passes the host's icons straight to the constructor.
     */
    public static ObtaindFragment getInstance(ImageView imgMatrix, ImageView imgFilter) {
        return new ObtaindFragment(imgMatrix, imgFilter);
    }

    /**
     * The icons belong to the host screen; this fragment only sets their click listeners and
     * colour tints.
     */
    public ObtaindFragment(ImageView imgMatrix, ImageView imgFilter) {
        this.imgMatrix = imgMatrix;
        this.imgFilter = imgFilter;
    }

    /**
     * addControl must run first because addEvent, setUpVideoFirst and the poll callbacks all use
     * gvOntaind and tvNotifyObtaind found there. The old callbacks are cleared before a new
     * handler is made, so a second onCreateView on the same instance does not leave two polls
     * running.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_obtaind, container, false);
        addControl(view);
        addEvent();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        // The handler is kept here for onDestroy and in the static field so that a vehicle change
        // can cancel the poll of whichever tab is shown.
        VideoStorageFragment.handler = pollHandler = new Handler();
        final int delay = 10000; // 10000 milliseconds == 10 seconds
        // This Runnable reposts itself after every run, so the upload status is polled every 10
        // seconds until onDestroy or the next onCreateView clears this fragment's handler. A failed
        // request does not stop the polling.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The serial is read again on every run, so a change of videoStorage takes effect
                // at the next poll.
                checkVideoUpload(TabStreamActivity.videoStorage.getSerial());
                pollHandler.postDelayed(this, delay);
            }
        };
        // The first check runs 200 ms after the view is built instead of after a full 10-second
        // period.
        VideoStorageFragment.handler.postDelayed(r, 200);
        // Runs synchronously before the first poll fires, so downloadAdapter is non-null when a
        // poll response calls notifyDataSetChanged.
        setUpVideoFirst();
        return view;
    }

    /**
     * Applies the stored sort direction to the shared list. When filter is false the list is
     * sorted ascending by interval begin and the icon is tinted green; when it is true the list is
     * sorted descending and the icon is tinted blue. It then shows or hides the empty notice and
     * binds a new adapter.
     */
    private void setUpVideoFirst() {
        if (!VideoStorageFragment.filter) {
            Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                @Override
                public int compare(DisplayVideo o1, DisplayVideo o2) {
                    // Begin values are compared by subtraction; for begins of 3600 and 1800 the
                    // result is positive, so the 1800 item comes first.
                    return o1.getIntervalChart().getBegin() - o2.getIntervalChart().getBegin();
                }
            });
            imgFilter.setColorFilter(getContext().getResources().getColor(R.color.green_dark));
        } else {
            // filetr DESC
            Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                @Override
                public int compare(DisplayVideo o1, DisplayVideo o2) {
                    return o2.getIntervalChart().getBegin() - o1.getIntervalChart().getBegin();
                }
            });
            imgFilter.setColorFilter(Color.BLUE);
        }
        if (mDisplayVideo.size() > 0) {
            tvNotifyObtaind.setVisibility(View.GONE);
        } else {
            tvNotifyObtaind.setVisibility(View.VISIBLE);
            tvNotifyObtaind.setText("Không có video trong ngày hoặc camera đã chọn. \nVui lòng chọn lại!");
        }
        // The adapter keeps a reference to mDisplayVideo, so later in-place sorts appear after
        // notifyDataSetChanged without rebuilding it.
        downloadAdapter = new DownloadAdapter(getContext(), mDisplayVideo);
        gvOntaind.setAdapter(downloadAdapter);
    }

    /**
     * Attaches the listeners for the column-count sheet and the sort and time-range sheet to the
     * host's icons.
     */
    private void addEvent() {
        imgMatrix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a cancel touch event so that any running fling stops before the sheet
                // opens.
                forceStopRecyclerViewScroll(gvOntaind);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                bottomSheetDialog.setContentView(R.layout.view_matrix);
                ImageView matrix3 = (ImageView) bottomSheetDialog.findViewById(R.id.matrix3);
                ImageView matrix2 = (ImageView) bottomSheetDialog.findViewById(R.id.matrix2);
                ImageView matrix1 = (ImageView) bottomSheetDialog.findViewById(R.id.matrix1);
                matrix3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each choice sets the column count, closes the sheet and attaches a fresh
                        // adapter over the same list, so the grid lays out every item again at the
                        // new count. The null check skips the choice if no adapter has been built
                        // yet.
                        if (downloadAdapter != null) {
                            matrix = 3;
                            gvOntaind.setNumColumns(matrix);
                            bottomSheetDialog.dismiss();
                            downloadAdapter = new DownloadAdapter(getContext(), mDisplayVideo);
                            gvOntaind.setAdapter(downloadAdapter);
                        }
                    }
                });
                // Same steps as the three-column choice, with two columns.
                matrix2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downloadAdapter != null) {
                            matrix = 2;
                            gvOntaind.setNumColumns(matrix);
                            bottomSheetDialog.dismiss();
                            downloadAdapter = new DownloadAdapter(getContext(), mDisplayVideo);
                            gvOntaind.setAdapter(downloadAdapter);
                        }
                    }
                });
                // Same steps again, with a single column.
                matrix1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (downloadAdapter != null) {
                            matrix = 1;
                            gvOntaind.setNumColumns(matrix);
                            bottomSheetDialog.dismiss();
                            downloadAdapter = new DownloadAdapter(getContext(), mDisplayVideo);
                            gvOntaind.setAdapter(downloadAdapter);
                        }
                    }
                });
                bottomSheetDialog.show();
            }
        });
        /**Filter*/
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sort sheet, which shows the current shared time range in its two
                // labels.
                final BottomSheetDialog bottom = new BottomSheetDialog(Objects.requireNonNull(getContext()));
                bottom.setContentView(R.layout.sort_item);
                final TextView tvFromDisplay = (TextView) bottom.findViewById(R.id.tvFromDisplay);
                tvFromDisplay.setText(timeFrom);
                final TextView tvToDisplay = (TextView) bottom.findViewById(R.id.tvToDisplay);
                tvToDisplay.setText(timeTo);
                /** Từ nhỏ tới lớn*/
                ((RelativeLayout) bottom.findViewById(R.id.relativeAZ)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sorts the shared list in place and stores filter = false, so
                        // setUpVideoFirst keeps the ascending order the next time the view is
                        // built.
                        Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                            @Override
                            public int compare(DisplayVideo o1, DisplayVideo o2) {
                                return o1.getIntervalChart().getBegin() - o2.getIntervalChart().getBegin();
                            }
                        });
                        filter = false;
                        imgFilter.setColorFilter(getContext().getResources().getColor(R.color.green_dark));
                        downloadAdapter.notifyDataSetChanged();
                        bottom.dismiss();
                    }
                });
                /** Từ lớn đến nhỏ*/
                ((RelativeLayout) bottom.findViewById(R.id.relativeZA)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirror of the ascending case: the list is sorted descending, filter is
                        // stored as true and the icon is tinted blue.
                        Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                            @Override
                            public int compare(DisplayVideo o1, DisplayVideo o2) {
                                return o2.getIntervalChart().getBegin() - o1.getIntervalChart().getBegin();
                            }
                        });
                        filter = true;
                        imgFilter.setColorFilter(Color.BLUE);
                        downloadAdapter.notifyDataSetChanged();
                        bottom.dismiss();
                    }
                });
                ((LinearLayout) bottom.findViewById(R.id.llShowDateTime)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the time-range dialog, preset with the shared timeFrom and timeTo.
                        final ChoseTimeDialog choseTimeDialog = new ChoseTimeDialog(getActivity(), true);
                        choseTimeDialog.startLoadingAlertDialog();
                        choseTimeDialog.setTextFrom(timeFrom);
                        choseTimeDialog.setTextTo(timeTo);
                        choseTimeDialog.setNegativeButton("Đóng", new CustomDialogInterface() {
                            @Override
                            public void onClick(View v) {
                                choseTimeDialog.dissmissDialog();
                            }
                        });
                        choseTimeDialog.setOnClickChosenTimeFrom(new CustomDialogInterface() {
                            @Override
                            public void onClick(View v) {
                                // The picker opens at the current clock time, not at the stored
                                // timeFrom.
                                final Calendar cldr = Calendar.getInstance();
                                int hour = cldr.get(Calendar.HOUR_OF_DAY);
                                int minutes = cldr.get(Calendar.MINUTE);
                                picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                        // The hour is not padded but the minute is, so 9 and 5
                                        // give "9:05" and 14 and 30 give "14:30".
                                        String timeFromNew = sHour + ":" + (sMinute < 10 ? "0" + sMinute : String.valueOf(sMinute));
                                        // Writes the shared timeFrom as soon as a time is picked,
                                        // so the new value stays even if the dialog is then closed
                                        // with the negative button.
                                        timeFrom = timeFromNew;
                                        choseTimeDialog.setTextFrom(timeFrom);
                                    }
                                }, hour, minutes, true);//Yes 24 hour time
                                picker.show();
                            }
                        });
                        choseTimeDialog.setOnClickChosenTimeTo(new CustomDialogInterface() {
                            @Override
                            public void onClick(View v) {
                                final Calendar cldr = Calendar.getInstance();
                                int hour = cldr.get(Calendar.HOUR_OF_DAY);
                                int minutes = cldr.get(Calendar.MINUTE);
                                picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                        String timeToNew = sHour + ":" + (sMinute < 10 ? "0" + sMinute : String.valueOf(sMinute));
                                        // Like the from field, the shared timeTo changes as soon
                                        // as a time is picked, whether or not Apply is pressed.
                                        timeTo = timeToNew;
                                        choseTimeDialog.setTextTo(timeToNew);
                                    }
                                }, hour, minutes, true);
                                picker.show();
                            }
                        });
                        choseTimeDialog.setPositiveButton("Áp dụng", new CustomDialogInterface() {
                            @Override
                            public void onClick(View v) {
                                // Apply copies the shared range into the sort sheet's labels and
                                // logs both ends as epoch seconds on choseDate. It then closes
                                // both the dialog and the sheet.
                                tvFromDisplay.setText(timeFrom);
                                tvToDisplay.setText(timeTo);
                                Log.d("PlayBackPro", convertDateTimeToIntMinute(timeFrom + " " + choseDate) + "/" + convertDateTimeToIntMinute(timeTo + " " + choseDate));
                                choseTimeDialog.dissmissDialog();
                                bottom.dismiss();
                            }
                        });
                    }
                });
                bottom.show();
            }
        });
    }

    /**
     * Parses a string such as "9:05 DD-MM-YYYY" built from a time and choseDate in the device's
     * default time zone. It returns seconds since the epoch rather than minutes, and returns 0
     * when the text does not match the pattern.
     */
    public int convertDateTimeToIntMinute(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("kk:mm dd-MM-yyyy");
        long date = 0;
        try {
            date = format.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // The milliseconds are divided by 1000 to give seconds, and the result is narrowed to int
        // to match the int begin values it is compared with.
        return (int) (date / 1000);
    }

    /**
     * Builds a synthetic ACTION_CANCEL event at the current uptime with coordinates 0,0 and no
     * meta state, and dispatches it to the grid to stop its scroll.
     */
    public static void forceStopRecyclerViewScroll(GridView gridview) {
        gridview.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0
        ));
    }

    /**
     * Reorders a "DD-MM-YYYY" date into "YYYY-MM-DD" by splitting on dashes; the input must
     * contain at least three dash-separated parts.
     */
    private String convertDate(String strDay) {
        String day = strDay.split("-")[0];
        String month = strDay.split("-")[1];
        String year = strDay.split("-")[2];
        return year + "-" + month + "-" + day;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes every pending callback on this fragment's handler, including the polling
        // Runnable. The next tab may already have put its own handler in the static field.
        pollHandler.removeCallbacksAndMessages(null);
        Log.d("PlayBackPro", "onDestroy");
    }

    /**
     * Finds the grid and the empty notice, and installs a scroll listener on the grid.
     */
    private void addControl(View view) {
        gvOntaind = view.findViewById(R.id.gvOntaind);
        gvOntaind.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Only logs when the first visible position moves up or down, then stores it for
                // the next call; scrolling triggers no other action.
                int currentFirstVisPos = absListView.getFirstVisiblePosition();
                if (currentFirstVisPos > myLastVisiblePos) {
                    Log.d("PlayBackPro", "" + currentFirstVisPos);
                }
                if (currentFirstVisPos < myLastVisiblePos) {
                    Log.d("PlayBackPro", "" + currentFirstVisPos);
                }
                myLastVisiblePos = currentFirstVisPos;
            }
        });
        tvNotifyObtaind = (TextView) view.findViewById(R.id.tvNotifyObtaind);
    }

    /**
     * Builds the thumbnail request URL from the image endpoint, the selected company's id, the
     * given path and the session token; the path is inserted as it is.
     */
    private String getUrl(String url) {
        String imgUri = String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(getContext()), FeatureActivity.companySelected.getId(), url, MyApp.token);
        return imgUri;
    }

    /**Kiểm tra status video gần  nhất*/
    private void checkVideoUpload(String serialNumber) {
        // Called by the polling Runnable. The response drives the upload state shared through
        // updateFlag, percent and the loading and loaded flags of each item.
        Log.d("PlayBackPro", "Chạy 10s 1 lần");
        ApiClient2.getPlayback().checkVideoUpload(MyApp.token, serialNumber).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // Failed responses and responses that arrive after the fragment is detached are
                // ignored, since the code below needs getContext and the shared views. A status
                // other than 1 is ignored as well.
                if (response.isSuccessful() && isAdded()) {
                    if (response.body().getStatus() == 1) {
                        Upload upload = response.body().getUpload();
                        if (upload != null) {
                            if (upload.isUploadingFile()) {
                                Log.d("PlayBackPro", "Đang load " + upload.getTime());
                                // updateFlag is set even when this screen did not request the
                                // upload, so taps on other items are refused while the device
                                // reports an upload in progress.
                                updateFlag = true;
                                for (int i = 0; i < mDisplayVideo.size(); i++) {
                                    // The item is found by comparing its begin seconds with
                                    // upload.getTime(); the tab label then shows one upload in
                                    // progress.
                                    if (mDisplayVideo.get(i).getIntervalChart().getBegin() == upload.getTime()) {
                                        mDisplayVideo.get(i).setLoading(true);
                                        mDisplayVideo.get(i).setLoaded(false);
                                        radDangTai.setText("Đang tải (1)");
                                    }
                                }
                                // percent is shared, and getView shows this same value on every
                                // item that is in the loading state.
                                percent = upload.getPercent();
                                downloadAdapter.notifyDataSetChanged();
                            } else {
                                // The device is no longer uploading. This outcome is handled only
                                // while updateFlag is set, and the flag is cleared afterwards, so
                                // each upload is reported once.
                                percent = upload.getPercent();
                                if (updateFlag) {
                                    // A final percent of 100 counts as success; any other value
                                    // counts as failure.
                                    if (percent == 100) {
                                        Snackbar snackbar = Snackbar.make(radGroup, "Video tải lên thành công!", Snackbar.LENGTH_SHORT)
                                                .setAction("Action", null);
                                        snackbar.setBackgroundTint(getContext().getResources().getColor(R.color.green_dark));
                                        snackbar.show();
                                        // Two seconds later the video log for the chosen camera is
                                        // fetched over the whole chosen day, from
                                        // "YYYY-MM-DDT00:00:00" to "YYYY-MM-DDT23:59:59", and
                                        // setUpDisplayVideo marks the uploaded items.
                                        Handler handler1 = new Handler();
                                        handler1.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getListVideoLog(videoStorage.getSerial(), cameraClick, convertDate(choseDate) + "T00:00:00", convertDate(choseDate) + "T23:59:59");
                                            }
                                        }, 2000);
                                    } else {
                                        Snackbar snackbar = Snackbar.make(radGroup, "Video tải lên thất bại!", Snackbar.LENGTH_SHORT)
                                                .setAction("Action", null);
                                        snackbar.setBackgroundTint(getContext().getResources().getColor(R.color.red_color));
                                        snackbar.show();
                                        Log.d("PlayBackPro", "Tải video thất bại " + percent + "/" + upload.isUploadingFile());
                                        // Returns the item to the not-uploaded state, so it shows
                                        // the upload icon again and can be tapped once more.
                                        setVideoError(upload.getTime());
                                    }
                                    // Restores the tab label without a count and frees the screen
                                    // for the next upload.
                                    radDangTai.setText("Đang tải");
                                    updateFlag = false;
                                }
                            }
                        }
                        // A status-1 response with no upload object while updateFlag is still set
                        // is reported as a failure and clears the flag.
                        if (updateFlag) {
                            if (upload == null) {
                                Snackbar snackbar = Snackbar.make(radGroup, "Video tải lên thất bại!", Snackbar.LENGTH_SHORT)
                                        .setAction("Action", null);
                                snackbar.setBackgroundTint(getContext().getResources().getColor(R.color.red_color));
                                snackbar.show();
                                updateFlag = false;
                            }
                        }
                    }
                }
            }

            // Network errors are ignored; the next poll, 10 seconds later, simply tries again.
            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Clears both flags on the first item whose begin equals timeBegin, which puts it in the third
     * display state with the upload icon, and then redraws the grid.
     */
    private void setVideoError(int timeBegin) {
        for (int i = 0; i < mDisplayVideo.size(); i++) {
            if (timeBegin == mDisplayVideo.get(i).getIntervalChart().getBegin()) {
                mDisplayVideo.get(i).setLoaded(false);
                mDisplayVideo.get(i).setLoading(false);
                break;
            }
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Formats epoch seconds in the fixed GMT+7 zone whatever the device zone is. For example, 0
     * gives "07:00:00" followed by the epoch date. Callers keep the text before the space, which
     * is the time of day.
     */
    public String convertIntegerToDateFull(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        String tm = formatter.format(timestamp * 1000);
        return tm;
    }

    /**Ds video log server đã tải lên*/
    private void getListVideoLog(String imei, int channel, String fromTime, String toTime) {
        // The request covers one device serial and one channel between two "yyyy-MM-ddTHH:mm:ss"
        // bounds.
        ApiClient2.getPlayback().getVideoLog(MyApp.token, imei, channel, fromTime, toTime).enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(Call<VideoLogResponse> call, Response<VideoLogResponse> response) {
                if (response.isSuccessful() && isAdded()) {
                    mVideoLogs.clear();
                    // The server list replaces the stored reference and is merged into the display
                    // list at once.
                    mVideoLogs = response.body().getVideoLogList();
                    setUpDisplayVideo(mVideoLogs);
                }
            }

            @Override
            public void onFailure(Call<VideoLogResponse> call, Throwable t) {

            }
        });
    }

    /**Upload file lên server*/
    private void uploadFileToServerRequest(String imei, int channeId, int time, int length) {
        // Asks the server to pull length units of video for one channel, starting at time (an
        // interval begin), from the device. Status 1 shows a progress notice; any other status
        // shows the server's description in red.
        ApiClient2.getPlayback().uploadFileToServerRequest(MyApp.token, imei, channeId, time, length).enqueue(new Callback<UploadFileResponse>() {
            @Override
            public void onResponse(Call<UploadFileResponse> call, Response<UploadFileResponse> response) {
                if (response.isSuccessful() && isAdded()) {
                    if (response.body().getStatus() == 1) {
                        Snackbar snackbar = Snackbar.make(radGroup, "Đang tải video lên", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null);
                        snackbar.setBackgroundTint(Objects.requireNonNull(getContext()).getResources().getColor(R.color.option_color_dark));
                        snackbar.show();
                        Upload upload = response.body().getUpload();
                        if (upload != null) {
                            Log.d("PlayBackPro", "Bấm vào upload file " + upload.isUploadingFile() + "-" + upload.getPercent());
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(radGroup, response.body().getDescription(), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null);
                        snackbar.setBackgroundTint(Objects.requireNonNull(getContext()).getResources().getColor(R.color.red_color));
                        snackbar.show();
                    }
                    // Logs the status, the description and the requested length for each
                    // successful response while the fragment is attached.
                    Log.d("PlayBackPro", response.body().getStatus() + "/" + response.body().getDescription() + "/" + length);
                }
            }

            @Override
            public void onFailure(Call<UploadFileResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Merges the server's video logs into the shared display list. A log time such as
     * "YYYY-MM-DDTHH:mm:ss" becomes "HH:mm:ss YYYY-MM-DD", is converted to epoch seconds and
     * compared with each item's begin. The first matching item is marked uploaded and given the
     * log's video URL.
     */
    private void setUpDisplayVideo(List<VideoLog> videoLogs) {
        if (videoLogs.size() > 0) {
            for (int i = 0; i < videoLogs.size(); i++) {
                String timeVideo = videoLogs.get(i).getTime().split("T")[1] + " " + videoLogs.get(i).getTime().split("T")[0];
                for (int j = 0; j < mDisplayVideo.size(); j++) {
                    if (convertDateTimeToInt(timeVideo) == mDisplayVideo.get(j).getIntervalChart().getBegin()) {
                        mDisplayVideo.get(j).setLoaded(true);
                        mDisplayVideo.get(j).setLoading(false);
                        mDisplayVideo.get(j).setUrlVideo(videoLogs.get(i).getUrl());
                        break;
                    }
                }
            }
            // The count is the number of logs returned, whether or not each one matched an item;
            // with an empty list the label is left unchanged.
            radDaTai.setText("Đã có (" + videoLogs.size() + ")");
        }
        // Creates the adapter if none exists yet; otherwise the grid is only refreshed.
        if (downloadAdapter == null) {
            downloadAdapter = new DownloadAdapter(getContext(), mDisplayVideo);
            gvOntaind.setAdapter(downloadAdapter);
        } else {
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses "HH:mm:ss yyyy-MM-dd" in the device's default zone into epoch seconds narrowed to
     * int, and returns 0 when the text does not match.
     */
    public int convertDateTimeToInt(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("kk:mm:ss yyyy-MM-dd");
        long date = 0;
        try {
            date = format.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) (date / 1000);
    }

    /**
     * Grid adapter for the interval tiles. Items are read only through videoIntervals inside
     * getView, and each tile's click is handled by a listener set on its own row view.
     */
    public class DownloadAdapter extends BaseAdapter {
        private Context context;
        private List<DisplayVideo> videoIntervals;
        private LayoutInflater layoutInflater;

        /**
         * Keeps the given list reference, so getCount and getView always reflect the current size
         * and flags of the shared list.
         */
        public DownloadAdapter(Context context, List<DisplayVideo> videoIntervals) {
            this.context = context;
            this.videoIntervals = videoIntervals;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return videoIntervals.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_download_stream, null);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) view.findViewById(R.id.image);
                viewHolder.tvCameraName = (TextView) view.findViewById(R.id.tvCameraName);
                viewHolder.tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
                viewHolder.imageError = (ImageView) view.findViewById(R.id.imageError);
                viewHolder.relative = (RelativeLayout) view.findViewById(R.id.relative);
                viewHolder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                viewHolder.icStatus = (ImageView) view.findViewById(R.id.icStatus);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // cameraClick is zero-based, so 0 is shown as "CAM 1".
            viewHolder.tvCameraName.setText("CAM " + (cameraClick + 1));
            final DisplayVideo displayVideo = videoIntervals.get(i);
            // Shows only the time-of-day part of the interval's begin, in GMT+7.
            viewHolder.tvDateTime.setText(convertIntegerToDateFull(displayVideo.getIntervalChart().getBegin()).split(" ")[0]);

            // Items with a non-empty image path get a thumbnail loaded through getUrl; otherwise
            // the error image is shown. Both views have their visibility set on every bind because
            // rows are recycled.
            if (!displayVideo.getURL().equals("")) {
                Glide.with(context)
                        .load(getUrl(displayVideo.getURL()))
                        .fitCenter()
                        .into(viewHolder.image);
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.imageError.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.imageError.setVisibility(View.VISIBLE);
            }
            // There are three display states. Uploaded and not loading shows the uploaded text
            // with a play icon; loading and not uploaded shows the shared percent with the icon
            // hidden; any other combination shows only the upload icon.
            if (displayVideo.isLoaded() && !displayVideo.isLoading()) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText("Đã tải lên");
                viewHolder.icStatus.setVisibility(View.VISIBLE);
                viewHolder.icStatus.setImageResource(R.drawable.ic_baseline_play_arrow);
            } else if (!displayVideo.isLoaded() && displayVideo.isLoading()) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText("(" + percent + "%) Đang tải...");
                viewHolder.icStatus.setVisibility(View.GONE);
            } else {
                viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.icStatus.setImageResource(R.drawable.ic_baseline_cloud_upload_24);
                viewHolder.icStatus.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so it always refers to the item currently
            // shown in this row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An uploaded item opens the player with its video URL, the current tab index
                    // and a title such as "CAM 1 - 08:00:00".
                    if (displayVideo.isLoaded()) {
                        Intent intent = new Intent(context, WatchVideoDownload.class);
                        intent.putExtra("Url", displayVideo.getUrlVideo());
                        intent.putExtra("tabVideoStorage", tabVideoStorage);
                        String title = "CAM " + (cameraClick + 1) + " - " + convertIntegerToDateFull(displayVideo.getIntervalChart().getBegin()).split(" ")[0];
                        intent.putExtra("Title", title);
                        startActivity(intent);
                    } else {
                        // Items that are loading fall through with no action; only items neither
                        // uploaded nor loading can start an upload.
                        if (!displayVideo.isLoaded() && !displayVideo.isLoading()) {
                            // Only one upload at a time is allowed: while updateFlag is set, from
                            // a tap or from a poll, the user only gets a wait message.
                            if (updateFlag) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle(getString(R.string.title_thongbao));
                                builder.setMessage("Đang tải lên video khác. Vui lòng đợi thành công.");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle(getString(R.string.title_thongbao));
                                builder.setMessage(Html.fromHtml("Bạn có muốn tải video từ thiết bị lên máy chủ? <br/><font color='gray'>Lưu ý: Thời gian tải lên máy chủ phụ thuộc vào tốc độ của sim.</font>"));
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The flag is set before the request is sent, so a second
                                        // tap is blocked at once. The request starts at the item's
                                        // begin with a length of 60.
                                        updateFlag = true;
                                        uploadFileToServerRequest(videoStorage.getSerial(), cameraClick, displayVideo.getIntervalChart().getBegin(), 60);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.close_dialog), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Caches the row's child views so that a recycled row does not look them up again.
         */
        class ViewHolder {
            ImageView image, imageError, icStatus;
            TextView tvCameraName, tvDateTime, tvStatus;
            RelativeLayout relative;
        }
    }
}
