/*
 * Shows, in a grid, the intervals of the chosen day whose video is being uploaded from the device,
 * together with the upload percent. A runnable on pollHandler calls checkVideoUpload every 10 s.
 * Each answer updates the shared VideoStorageFragment state (percent, updateFlag, tab labels) and
 * the loading flags in the shared mDisplayVideo list, and the grid is then rebuilt from that list.
 * When an upload that was seen running ends, a snackbar gives the result; on success, the day's
 * video logs are fetched 2 s later to mark matching intervals as loaded with their URL. The filter
 * and matrix icons come from the host and are wired here to set the sort order and the column
 * count.
 */
package vn.garraren.app.adsungps.feature.stream;

import static vn.garraren.app.adsungps.feature.stream.TabStreamActivity.videoStorage;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.cameraClick;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.choseDate;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.mDisplayVideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.stream.VLC.DisplayVideo;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.Upload;
import vn.garraren.app.adsungps.network.model.UploadResponse;
import vn.garraren.app.adsungps.network.model.VideoLog;
import vn.garraren.app.adsungps.network.model.VideoLogResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;

/**
 * "Đang tải" tab of the video storage: the intervals of the chosen day whose upload from the
 * device is running, with its percent. Like the two other tabs it polls checkVideoUpload every
 * 10 s (its handler is also put in VideoStorageFragment.handler); when the upload ends it tells the result and,
 * on success, fetches the day's video logs so the interval shows as loaded.
 */
public class LoadingFragment extends Fragment {

    private GridView gvLoading;
    private TextView tvNotifyLoading;
    /**
     * Views owned by the host screen; this fragment sets their click listeners and tints the
     * filter icon.
     */
    private ImageView imgFilter, imgMatrix;
    private LoadingAdapter loadingAdapter;
    /**
     * The loading subset of mDisplayVideo; the adapter holds this same list, so it is cleared and
     * refilled but never replaced.
     */
    private List<DisplayVideo> displayVideos = new ArrayList<>();
    /**
     * Runs the poll loop; the same handler is also stored in VideoStorageFragment.handler.
     */
    private Handler pollHandler;

    public LoadingFragment(ImageView imgFilter, ImageView imgMatrix) {
        this.imgFilter = imgFilter;
        this.imgMatrix = imgMatrix;
    }

    public static LoadingFragment getInstance(ImageView imgFilter, ImageView imgMatrix) {
        return new LoadingFragment(imgFilter, imgMatrix);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.streamhost_fragment_loading, container, false);
        gvLoading = view.findViewById(R.id.gvLoading);
        tvNotifyLoading = view.findViewById(R.id.tvNotifyLoading);
        addEvent();
        // A new view needs a new adapter, so setUpVideoLoading creates one bound to this view's
        // gvLoading.
        loadingAdapter = null;
        // Stops the loop of an earlier view before a new one starts, so only one poll runs for
        // this fragment.
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        VideoStorageFragment.handler = pollHandler = new Handler();
        // First check after 200 ms, then every 10 s because run posts itself again;
        // removeCallbacksAndMessages(null) ends the loop.
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // videoStorage is static on TabStreamActivity and must be set before this tab is
                // shown.
                checkVideoUpload(videoStorage.getSerial());
                pollHandler.postDelayed(this, 10000);
            }
        };
        VideoStorageFragment.handler.postDelayed(refreshRunnable, 200);
        // Fills the grid at once from the current flags instead of waiting for the first poll.
        setUpVideoLoading();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the poll loop, so no more checks are started for a destroyed fragment.
        pollHandler.removeCallbacksAndMessages(null);
    }

    private void addEvent() {
        imgMatrix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                bottomSheetDialog.setContentView(R.layout.view_matrix);
                // Sheet entry i sets i + 1 columns: matrix1 gives 1, matrix2 gives 2, matrix3
                // gives 3.
                int[] ids = {R.id.matrix1, R.id.matrix2, R.id.matrix3};
                for (int i = 0; i < ids.length; i++) {
                    final int columns = i + 1;
                    bottomSheetDialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gvLoading.setNumColumns(columns);
                            bottomSheetDialog.dismiss();
                        }
                    });
                }
                bottomSheetDialog.show();
            }
        });
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog sheetDialog = new BottomSheetDialog(getContext());
                sheetDialog.setContentView(R.layout.sort_item);
                sheetDialog.findViewById(R.id.relativeAZ).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filter is a static field on VideoStorageFragment: false sorts the
                        // earliest begin first, true the latest first.
                        VideoStorageFragment.filter = false;
                        setUpVideoLoading();
                        sheetDialog.dismiss();
                    }
                });
                sheetDialog.findViewById(R.id.relativeZA).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoStorageFragment.filter = true;
                        setUpVideoLoading();
                        sheetDialog.dismiss();
                    }
                });
                sheetDialog.show();
            }
        });
    }

    /**
     * Rebuilds the grid from the entries of mDisplayVideo that are uploading, sorted by begin as
     * VideoStorageFragment.filter says (false ascending, true descending).
     */
    private void setUpVideoLoading() {
        // Sorts mDisplayVideo in place, so every holder of that list sees the new order.
        Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
            @Override
            public int compare(DisplayVideo o1, DisplayVideo o2) {
                // Example: begins 3600 and 7200 give -3600, so 3600 comes first; with filter true
                // the sign flips and 7200 comes first.
                int compare = o1.getIntervalChart().getBegin() - o2.getIntervalChart().getBegin();
                return VideoStorageFragment.filter ? -compare : compare;
            }
        });
        // Blue marks descending order, dark green ascending.
        if (VideoStorageFragment.filter) {
            imgFilter.setColorFilter(Color.BLUE);
        } else {
            imgFilter.setColorFilter(getResources().getColor(R.color.green_dark));
        }
        displayVideos.clear();
        for (DisplayVideo displayVideo : mDisplayVideo) {
            if (displayVideo.isLoading()) {
                displayVideos.add(displayVideo);
            }
        }
        // The empty-state text shows only when no interval is loading.
        if (displayVideos.size() > 0) {
            tvNotifyLoading.setVisibility(View.GONE);
        } else {
            tvNotifyLoading.setVisibility(View.VISIBLE);
            tvNotifyLoading.setText(getString(R.string.streamhost_no_video_loading));
        }
        // onCreateView resets the adapter, so the first call after it creates one; later calls
        // only notify the existing one.
        if (loadingAdapter == null) {
            loadingAdapter = new LoadingAdapter(getContext(), displayVideos);
            gvLoading.setAdapter(loadingAdapter);
        } else {
            loadingAdapter.notifyDataSetChanged();
        }
    }

    private void checkVideoUpload(String serial) {
        ApiClient2.getPlayback().checkVideoUpload(MyApp.token, serial).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(@NonNull Call<UploadResponse> call, @NonNull Response<UploadResponse> response) {
                // A failed HTTP answer, a status other than 1 or a detached fragment ends here
                // without changes, while the loop keeps running; isAdded guards the getResources
                // and getString calls below.
                if (!response.isSuccessful() || response.body().getStatus() != 1 || !isAdded()) {
                    return;
                }
                Upload upload = response.body().getUpload();
                if (upload != null) {
                    // One percent is stored and shown on every tile of the grid.
                    VideoStorageFragment.percent = upload.getPercent();
                    for (DisplayVideo displayVideo : mDisplayVideo) {
                        // An interval is matched only when its begin equals upload.getTime()
                        // exactly; its loading flag then follows isUploadingFile.
                        if (displayVideo.getIntervalChart().getBegin() == upload.getTime()) {
                            displayVideo.setLoading(upload.isUploadingFile());
                        }
                    }
                    // updateFlag records that an upload was seen running. Example: poll 1 is
                    // uploading, so the flag is set and the label shows "(1)"; poll 2 is not
                    // uploading with percent 100, so success is shown, logs are fetched and the
                    // flag is cleared; poll 3 shows nothing.
                    if (upload.isUploadingFile()) {
                        VideoStorageFragment.updateFlag = true;
                        VideoStorageFragment.radDangTai.setText("Đang tải (1)");
                    } else if (VideoStorageFragment.updateFlag) {
                        // Only a final percent of 100 counts as success; any other value at the
                        // end is reported as a failure.
                        if (upload.getPercent() == 100) {
                            showSnackbar("Video tải lên thành công!", R.color.green_dark);
                            // The logs are fetched 2 s later for the whole chosen day, from
                            // yyyy-MM-ddT00:00:00 to yyyy-MM-ddT23:59:59.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getListVideoLog(videoStorage.getSerial(), cameraClick,
                                            convertDate(choseDate) + "T00:00:00", convertDate(choseDate) + "T23:59:59");
                                }
                            }, 2000);
                        } else {
                            showSnackbar("Video tải lên thất bại!", R.color.red_color);
                        }
                        VideoStorageFragment.radDangTai.setText("Đang tải");
                        VideoStorageFragment.updateFlag = false;
                    }
                } else if (VideoStorageFragment.updateFlag) {
                    showSnackbar("Video tải lên thất bại!", R.color.red_color);
                    VideoStorageFragment.radDangTai.setText("Đang tải");
                    VideoStorageFragment.updateFlag = false;
                }
                // Rebuilt on every accepted poll, so the percent and the flags are redrawn.
                setUpVideoLoading();
            }

            @Override
            public void onFailure(@NonNull Call<UploadResponse> call, @NonNull Throwable t) {
            }
        });
    }

    private void showSnackbar(String text, int color) {
        // Anchored on the host's radio group, which must exist while this tab is shown.
        Snackbar snackbar = Snackbar.make(VideoStorageFragment.radGroup, text, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(getResources().getColor(color));
        snackbar.show();
    }

    /**
     * Marks the intervals whose begin equals a log's time as loaded, with that log's video URL.
     */
    private void getListVideoLog(String serial, int camera, String start, String end) {
        ApiClient2.getPlayback().getVideoLog(MyApp.token, serial, camera, start, end).enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoLogResponse> call, @NonNull Response<VideoLogResponse> response) {
                if (response.isSuccessful() && response.body().getVideoLogList() != null) {
                    List<VideoLog> videoLogs = response.body().getVideoLogList();
                    for (VideoLog videoLog : videoLogs) {
                        // A log time "D T" with a T separator is turned into "T D", the "HH:mm:ss
                        // yyyy-MM-dd" order that convertDateTimeToInt parses.
                        String time = videoLog.getTime().split("T")[1] + " " + videoLog.getTime().split("T")[0];
                        for (DisplayVideo displayVideo : mDisplayVideo) {
                            // Each log marks at most the first interval with the same begin; a
                            // time that fails to parse gives 0 and matches only an interval that
                            // begins at 0.
                            if (convertDateTimeToInt(time) == displayVideo.getIntervalChart().getBegin()) {
                                displayVideo.setLoaded(true);
                                displayVideo.setLoading(false);
                                displayVideo.setUrlVideo(videoLog.getUrl());
                                break;
                            }
                        }
                    }
                    // The tab label counts the logs returned, not the intervals matched.
                    if (videoLogs.size() > 0) {
                        VideoStorageFragment.radDaTai.setText("Đã có (" + videoLogs.size() + ")");
                    }
                    // The shared flags are updated even when the fragment has left; the grid is
                    // rebuilt only while it is attached.
                    if (isAdded()) {
                        setUpVideoLoading();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoLogResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * "dd-MM-yyyy" to "yyyy-MM-dd".
     */
    private String convertDate(String date) {
        // Expects exactly three dash-separated parts and reverses their order, so "a-b-c" becomes
        // "c-b-a".
        String[] parts = date.split("-");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    /**
     * Parses "HH:mm:ss yyyy-MM-dd" in the device's zone to epoch seconds, 0 when it does not parse.
     */
    private int convertDateTimeToInt(String date) {
        try {
            // Parses in the device's default time zone; dividing the milliseconds by 1000 gives
            // the seconds that interval begins are compared with.
            return (int) (new SimpleDateFormat("kk:mm:ss yyyy-MM-dd").parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Epoch seconds as "HH:mm:ss dd-MM-yyyy" in GMT+7.
     */
    private String convertIntegerToDateFull(long seconds) {
        // Uses a fixed GMT+7 zone, so the shown date does not depend on the device's zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return formatter.format(seconds * 1000L);
    }

    /**
     * Grid tiles for the loading intervals; it reads the list passed to its constructor, which
     * setUpVideoLoading refills.
     */
    public class LoadingAdapter extends BaseAdapter {
        private Context context;
        private List<DisplayVideo> videos;

        public LoadingAdapter(Context context, List<DisplayVideo> videos) {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views are reused, and every field is set below, so nothing from an earlier
            // tile stays.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_download_stream, parent, false);
            }
            DisplayVideo displayVideo = videos.get(position);
            ImageView image = view.findViewById(R.id.image);
            ImageView imageError = view.findViewById(R.id.imageError);
            ((TextView) view.findViewById(R.id.tvCameraName)).setText("CAM " + (cameraClick + 1));
            ((TextView) view.findViewById(R.id.tvDateTime)).setText(convertIntegerToDateFull(displayVideo.getIntervalChart().getBegin()).split(" ")[0]);
            TextView tvStatus = view.findViewById(R.id.tvStatus);
            // Every tile here is a loading tile, so the status text is always shown with the one
            // shared percent.
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("(" + VideoStorageFragment.percent + "%) Đang tải...");
            view.findViewById(R.id.icStatus).setVisibility(View.GONE);
            // The thumbnail is requested from the driver-image endpoint with the company id, the
            // tile's URL and the token as query values; without a URL the error image is shown
            // instead.
            if (displayVideo.getURL() != null && !displayVideo.getURL().equals("")) {
                String url = String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(context),
                        FeatureActivity.companySelected.getId(), displayVideo.getURL(), MyApp.token);
                Glide.with(context).load(url).fitCenter().into(image);
                image.setVisibility(View.VISIBLE);
                imageError.setVisibility(View.INVISIBLE);
            } else {
                image.setVisibility(View.INVISIBLE);
                imageError.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
