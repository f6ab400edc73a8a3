/*
 * Shows a grid of the videos already loaded for the chosen camera and day, drawing on
 * mDisplayVideo and other statics shared with VideoStorageFragment. On view creation it sorts that
 * shared list by begin time, ascending or descending per the shared filter flag. It then copies
 * the loaded entries into displayVideos and binds them to a GridView through LoadedAdapter. A
 * handler polls the upload status every 10 s; when a watched upload ends at 100 percent, it
 * fetches the day's video logs, marks matching entries loaded by begin time, and rebuilds the
 * grid. Two bottom sheets, opened from the host's icons, change the column count and the sort
 * order, and tapping a loaded tile opens WatchVideoDownload with its URL.
 */
package vn.garraren.app.adsungps.feature.stream;

import static vn.garraren.app.adsungps.MyApp.token;
import static vn.garraren.app.adsungps.feature.stream.TabStreamActivity.videoStorage;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.cameraClick;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.choseDate;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.filter;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.handler;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.mDisplayVideo;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.percent;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radDaTai;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radDangTai;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.radGroup;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.tabVideoStorage;
import static vn.garraren.app.adsungps.feature.stream.VideoStorageFragment.updateFlag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.stream.VLC.DisplayVideo;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.network.model.Upload;
import vn.garraren.app.adsungps.network.model.UploadResponse;
import vn.garraren.app.adsungps.network.model.VideoLog;
import vn.garraren.app.adsungps.network.model.VideoLogResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient2;

public class LoadedFragment extends Fragment {

    private GridView gvLoaded;
    private TextView tvNotifyLoaded;
    private LoadedAdapter loadedAdapter;
    /**
     * Holds the entries of mDisplayVideo whose isLoaded is true, in that list's order. Each
     * LoadedAdapter is built on this same list, so refilling it in handleVideoLoaded changes what
     * an existing adapter shows once it is notified.
     */
    private List<DisplayVideo> displayVideos = new ArrayList<>();
    private ImageView imgFilter, imgMatrix;
    /**
     * Column count last applied to the grid, 1, 2 or 3; it stays 0 until handleVideoLoaded or a
     * matrix choice sets it.
     */
    private int matrix = 0;
    /**
     * This fragment's own reference to its handler, so its callbacks can still be cleared after
     * the shared static handler points at another fragment's handler.
     */
    private Handler pollHandler;
    /**
     * Replaced by the list from each video-log response rather than refilled; clear() empties the
     * previous list object first.
     */
    private List<VideoLog> mVideoLogs = new ArrayList<>();

    /**
     * The two icons sit outside this fragment's layout. addEvent attaches their listeners, and the
     * sort code tints imgFilter to show the current order.
     */
    public LoadedFragment(ImageView imgFilter, ImageView imgMatrix) {
        this.imgFilter = imgFilter;
        this.imgMatrix = imgMatrix;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every callback on this fragment's handler, and so stops the 10 s poll. The next
        // tab may already have put its own handler in the shared static.
        pollHandler.removeCallbacksAndMessages(null);
    }

    public static LoadedFragment getInstance(ImageView imgFilter, ImageView imgMatrix) {
        return new LoadedFragment(imgFilter, imgMatrix);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loaded, container, false);
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        // The handler is also put in the static shared with VideoStorageFragment. It must exist
        // before the runnable below is posted to it.
        handler = pollHandler = new Handler();

        // addControl must run before setUpVideoLoaded and handleVideoLoaded, which use gvLoaded
        // and tvNotifyLoaded; addEvent only attaches click listeners.
        addControl(view);
        addEvent();

        // Polls upload status every 10 000 ms. The runnable reposts itself, and the chain stops
        // only when onDestroy or the next onCreateView clears this fragment's handler.
        final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The serial is read again on each tick, so a serial change in videoStorage takes
                // effect on the next poll.
                checkVideoUpload(videoStorage.getSerial());
                pollHandler.postDelayed(this, 10000);
            }
        };
        // The first poll comes 10 s after the view is created, not at once.
        handler.postDelayed(refreshRunnable, 10000);

        // Shows whatever mDisplayVideo already holds. The log request below does not redraw the
        // grid.
        setUpVideoLoaded();
        // The query window spans the whole chosen day, from yyyy-MM-ddT00:00:00 to
        // yyyy-MM-ddT23:59:59. getListVideoLogFirst only stores the logs and logs their count; it
        // does not mark entries loaded.
        getListVideoLogFirst(videoStorage.getSerial(), cameraClick,
                convertDate(choseDate) + "T" + "00:00:00", convertDate(choseDate) + "T" + "23:59:59");
        return view;
    }

    private void addEvent() {
        imgMatrix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any fling before the sheet opens, so the grid is not scrolling while its
                // adapter is replaced.
                forceStopRecyclerViewScroll(gvLoaded);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
                bottomSheetDialog.setContentView(R.layout.view_matrix);
                ImageView matrix3 = bottomSheetDialog.findViewById(R.id.matrix3);
                ImageView matrix2 = bottomSheetDialog.findViewById(R.id.matrix2);
                ImageView matrix1 = bottomSheetDialog.findViewById(R.id.matrix1);
                matrix3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice sets the column count and builds a new adapter over the same
                        // displayVideos. Nothing happens while loadedAdapter is null, which is the
                        // case when setUpVideoLoaded found the shared list empty and no log
                        // response has rebuilt the grid yet.
                        if (loadedAdapter != null) {
                            matrix = 3;
                            gvLoaded.setNumColumns(3);
                            bottomSheetDialog.dismiss();
                            loadedAdapter = new LoadedAdapter(getContext(), displayVideos);
                            gvLoaded.setAdapter(loadedAdapter);
                        }
                    }
                });
                matrix2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadedAdapter != null) {
                            matrix = 2;
                            gvLoaded.setNumColumns(2);
                            bottomSheetDialog.dismiss();
                            loadedAdapter = new LoadedAdapter(getContext(), displayVideos);
                            gvLoaded.setAdapter(loadedAdapter);
                        }
                    }
                });

                matrix1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadedAdapter != null) {
                            matrix = 1;
                            gvLoaded.setNumColumns(1);
                            bottomSheetDialog.dismiss();
                            loadedAdapter = new LoadedAdapter(getContext(), displayVideos);
                            gvLoaded.setAdapter(loadedAdapter);
                        }
                    }
                });
                bottomSheetDialog.show();
            }
        });

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomSheetDialog sheetDialog = new BottomSheetDialog(Objects.requireNonNull(getContext()));
                sheetDialog.setContentView(R.layout.sort_item);
                RelativeLayout relativeAZ = sheetDialog.findViewById(R.id.relativeAZ);
                RelativeLayout relativeZA = sheetDialog.findViewById(R.id.relativeZA);
                // Ascending order. filter = false is what setUpVideoLoaded reads to apply this
                // order again the next time a view is created.
                relativeAZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                            @Override
                            public int compare(DisplayVideo o1, DisplayVideo o2) {
                                // A smaller begin comes first: begins of 100 and 200 give 100 −
                                // 200 = −100, so the 100 entry sorts ahead.
                                return o1.getIntervalChart().getBegin().intValue() - o2.getIntervalChart().getBegin().intValue();
                            }
                        });
                        filter = false;
                        imgFilter.setColorFilter(getContext().getResources().getColor(R.color.green_dark));
                        // Refills displayVideos in the new order and resets the column count from
                        // the list size, replacing any column choice made in the matrix sheet.
                        handleVideoLoaded();
                        if (loadedAdapter != null) {
                            loadedAdapter.notifyDataSetChanged();
                        }
                        sheetDialog.dismiss();
                    }
                });
                // Descending order, newest begin first. filter = true keeps this order for the
                // next view creation, and the icon turns blue.
                relativeZA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                            @Override
                            public int compare(DisplayVideo o1, DisplayVideo o2) {
                                return o2.getIntervalChart().getBegin().intValue() - o1.getIntervalChart().getBegin().intValue();
                            }
                        });
                        filter = true;
                        imgFilter.setColorFilter(Color.BLUE);
                        handleVideoLoaded();
                        if (loadedAdapter != null) {
                            loadedAdapter.notifyDataSetChanged();
                        }
                        sheetDialog.dismiss();
                    }
                });
                sheetDialog.show();
            }
        });
    }

    // Sends a cancel event so any ongoing scroll or fling stops.
    public static void forceStopRecyclerViewScroll(GridView view) {
        // The cancel event is built at the current uptime, with zero coordinates and no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
    }

    private void setUpVideoLoaded() {
        // Sorting and building an adapter happen only when the shared list has entries. Otherwise
        // only the empty-list message shows, and loadedAdapter stays as it was.
        if (mDisplayVideo.size() > 0) {
            if (!filter) {
                Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                    @Override
                    public int compare(DisplayVideo o1, DisplayVideo o2) {
                        return o1.getIntervalChart().getBegin().intValue() - o2.getIntervalChart().getBegin().intValue();
                    }
                });
                imgFilter.setColorFilter(getContext().getResources().getColor(R.color.green_dark));
            } else {
                Collections.sort(mDisplayVideo, new Comparator<DisplayVideo>() {
                    @Override
                    public int compare(DisplayVideo o1, DisplayVideo o2) {
                        return o2.getIntervalChart().getBegin().intValue() - o1.getIntervalChart().getBegin().intValue();
                    }
                });
                imgFilter.setColorFilter(Color.BLUE);
            }

            handleVideoLoaded();

            // The adapter keeps a reference to displayVideos, which handleVideoLoaded has just
            // filled.
            loadedAdapter = new LoadedAdapter(getContext(), displayVideos);
            gvLoaded.setAdapter(loadedAdapter);
        } else {
            tvNotifyLoaded.setVisibility(View.VISIBLE);
            tvNotifyLoaded.setText("Không có video đã tải trong ngày hoặc camera đã chọn.");
        }
    }

    /**
     * Rebuilds displayVideos from scratch, so calling it again never duplicates entries.
     */
    private void handleVideoLoaded() {
        displayVideos.clear();
        for (int i = 0; i < mDisplayVideo.size(); i++) {
            if (mDisplayVideo.get(i).isLoaded()) {
                displayVideos.add(mDisplayVideo.get(i));
            }
        }
        // One video gives 1 column, two give 2, and three or more give 3. With none, the column
        // count is left as it was and the message is shown instead.
        if (displayVideos.size() == 1) {
            matrix = 1;
            gvLoaded.setNumColumns(1);
        } else if (displayVideos.size() == 2) {
            matrix = 2;
            gvLoaded.setNumColumns(2);
        } else if (displayVideos.size() >= 3) {
            matrix = 3;
            gvLoaded.setNumColumns(3);
        }
        if (displayVideos.size() > 0) {
            tvNotifyLoaded.setVisibility(View.GONE);
        } else {
            tvNotifyLoaded.setVisibility(View.VISIBLE);
            tvNotifyLoaded.setText("Không có video đã tải trong ngày hoặc camera đã chọn.");
        }
    }

    /**
     * Works as a small state machine on shared statics. While the server reports an upload in
     * progress, updateFlag records that one was seen and percent tracks its progress. Once no
     * upload is in progress, a result snackbar appears only if updateFlag was set, so idle polls
     * show nothing, and the flag is cleared after one report. A final percent of 100 gives the
     * success snackbar and a log reload 2 s later; any other value gives the failure snackbar.
     */
    private void checkVideoUpload(String serial) {
        ApiClient2.getPlayback().checkVideoUpload(token, serial).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(@NonNull Call<UploadResponse> call, @NonNull Response<UploadResponse> response) {
                // The isAdded check drops responses that arrive after the fragment is detached,
                // since getContext and the shared views may no longer be usable then.
                if (response.isSuccessful() && isAdded()) {
                    Upload upload = response.body().getUpload();
                    if (upload != null) {
                        if (upload.isUploadingFile()) {
                            updateFlag = true;
                            percent = upload.getPercent();
                        } else {
                            percent = upload.getPercent();
                            if (updateFlag) {
                                if (percent == 100) {
                                    Snackbar snackbar = Snackbar.make(radGroup, "Video tải lên thành công!", Snackbar.LENGTH_SHORT)
                                            .setAction("Action", null);
                                    snackbar.setBackgroundTint(Objects.requireNonNull(getContext()).getResources().getColor(R.color.green_dark));
                                    snackbar.show();
                                    // Posting on pollHandler means that clearing the handler in
                                    // onDestroy also cancels a reload still waiting out its 2000
                                    // ms.
                                    pollHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getListVideoLog(videoStorage.getSerial(), cameraClick,
                                                    convertDate(choseDate) + "T" + "00:00:00", convertDate(choseDate) + "T" + "23:59:59");
                                        }
                                    }, 2000);
                                } else {
                                    Snackbar snackbar = Snackbar.make(radGroup, "Video tải lên thất bại!", Snackbar.LENGTH_SHORT)
                                            .setAction("Action", null);
                                    snackbar.setBackgroundTint(Objects.requireNonNull(getContext()).getResources().getColor(R.color.red_color));
                                    snackbar.show();
                                }
                                updateFlag = false;
                            }
                            // The label is reset on every poll that finds no upload in progress,
                            // whether or not a result was reported.
                            radDangTai.setText("Đang tải");
                        }
                    }
                }
            }

            // Failed requests are ignored; the next poll tries again 10 s later.
            @Override
            public void onFailure(@NonNull Call<UploadResponse> call, @NonNull Throwable t) {
            }
        });
    }

    // Turns "dd-MM-yyyy" into "yyyy-MM-dd".
    private String convertDate(String date) {
        // Splitting on "-" gives {dd, MM, yyyy}. Input with fewer than two dashes throws
        // ArrayIndexOutOfBoundsException.
        String day = date.split("-")[0];
        String month = date.split("-")[1];
        String year = date.split("-")[2];
        return (year + "-" + month + "-" + day);
    }

    /**
     * Unlike getListVideoLogFirst, this applies the logs to mDisplayVideo and rebuilds the grid.
     * It runs only after a completed upload.
     */
    private void getListVideoLog(String serial, int camera, String start, String end) {
        ApiClient2.getPlayback().getVideoLog(token, serial, camera, start, end).enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoLogResponse> call, @NonNull Response<VideoLogResponse> response) {
                if (response.isSuccessful() && isAdded()) {
                    if (response.body().getVideoLogList() != null) {
                        mVideoLogs.clear();
                        // Assigns the response list to the field; the parameter of
                        // setUpDisplayVideo has the same name and receives this list.
                        mVideoLogs = response.body().getVideoLogList();
                        setUpDisplayVideo(mVideoLogs);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoLogResponse> call, @NonNull Throwable t) {

            }
        });
    }

    private void getListVideoLogFirst(String serial, int camera, String start, String end) {
        ApiClient2.getPlayback().getVideoLog(token, serial, camera, start, end).enqueue(new Callback<VideoLogResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideoLogResponse> call, @NonNull Response<VideoLogResponse> response) {
                if (response.isSuccessful() && isAdded()) {
                    if (response.body().getVideoLogList() != null) {
                        mVideoLogs.clear();
                        mVideoLogs = response.body().getVideoLogList();
                        Log.d("PlayBackPro", "VideoLog: " + mVideoLogs.size());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoLogResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Each log time of the form yyyy-MM-ddTHH:mm:ss is rearranged to HH:mm:ss yyyy-MM-dd to fit
     * the pattern of convertDateTimeToInt, then compared with each entry's begin seconds. Only the
     * first entry with an equal begin is marked loaded and not loading and given the log's URL.
     * Logs with no match are skipped. radDaTai shows the count of all logs, matched or not, and
     * the grid is rebuilt even when the list is empty.
     */
    private void setUpDisplayVideo(List<VideoLog> mVideoLogs) {
        if (mVideoLogs.size() > 0) {
            for (int i = 0; i < mVideoLogs.size(); i++) {
                // The text after "T" comes first and the date second, for example "HH:mm:ss" + " "
                // + "yyyy-MM-dd".
                String time = mVideoLogs.get(i).getTime().split("T")[1] + " " + mVideoLogs.get(i).getTime().split("T")[0];
                for (int j = 0; j < mDisplayVideo.size(); j++) {
                    if (convertDateTimeToInt(time) == mDisplayVideo.get(j).getIntervalChart().getBegin().intValue()) {
                        mDisplayVideo.get(j).setLoaded(true);
                        mDisplayVideo.get(j).setLoading(false);
                        mDisplayVideo.get(j).setUrlVideo(mVideoLogs.get(i).getUrl());
                        break;
                    }
                }
            }
            radDaTai.setText("Đã có (" + mVideoLogs.size() + ")");
        }
        handleVideoLoaded();
        loadedAdapter = new LoadedAdapter(getContext(), displayVideos);
        gvLoaded.setAdapter(loadedAdapter);
    }

    public int convertDateTimeToInt(String date) {
        // kk reads hours as 1–24. No time zone is set, so parsing uses the device default, whereas
        // convertIntegerToDateFull formats in GMT+7.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss yyyy-MM-dd");
        long unixTime = 0;
        try {
            Date date1 = simpleDateFormat.parse(date);
            // Milliseconds are divided by 1000 to get epoch seconds, the unit of getBegin.
            unixTime = date1.getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure unixTime stays 0, so the log matches only an entry whose begin is 0.
        // The cast to int keeps the low 32 bits of the long.
        return (int) unixTime;
    }

    private void addControl(View view) {
        gvLoaded = view.findViewById(R.id.gvLoaded);
        tvNotifyLoaded = view.findViewById(R.id.tvNotifyLoaded);
    }

    /**
     * number is in epoch seconds and is multiplied by 1000L to give milliseconds. Output is
     * "HH:mm:ss dd-MM-yyyy" in GMT+7; callers take split(" ")[0], which is the time part.
     */
    public String convertIntegerToDateFull(long number) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        Date date = new Date(number * 1000L);
        return formatter.format(date);
    }

    /**
     * Binds each DisplayVideo to one tile. The list passed in is the fragment's displayVideos, so
     * a refill of that list shows after notifyDataSetChanged.
     */
    public class LoadedAdapter extends BaseAdapter {

        /**
         * Caches the tile's views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            ImageView image, imagePlay, imageError;
            RelativeLayout relative;
            TextView tvCameraName, tvDateTime;
        }

        private Context context;
        private LayoutInflater layoutInflater;
        private List<DisplayVideo> videoLogs;

        public LoadedAdapter(Context context, List<DisplayVideo> videoLogs) {
            this.context = context;
            this.videoLogs = videoLogs;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videoLogs.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            LoadedAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_loaded_stream, null);
                viewHolder = new LoadedAdapter.ViewHolder();
                viewHolder.image = convertView.findViewById(R.id.image);
                viewHolder.tvCameraName = convertView.findViewById(R.id.tvCameraName);
                viewHolder.tvDateTime = convertView.findViewById(R.id.tvDateTime);
                viewHolder.imagePlay = convertView.findViewById(R.id.imagePlay);
                viewHolder.relative = convertView.findViewById(R.id.relative);
                viewHolder.imageError = convertView.findViewById(R.id.imageError);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LoadedAdapter.ViewHolder) convertView.getTag();
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            final DisplayVideo displayVideo = videoLogs.get(position);

            // The label uses the shared 0-based cameraClick plus one, so index 0 shows "CAM 1".
            // Every tile shows the same camera, since the list is fetched for one camera.
            viewHolder.tvCameraName.setText("CAM " + (cameraClick + 1));
            // Shows only the time of day of the begin, such as "08:15:00".
            viewHolder.tvDateTime.setText(convertIntegerToDateFull(displayVideo.getIntervalChart().getBegin().intValue()).split(" ")[0]);

            // An empty thumbnail URL shows the error image instead. Otherwise Glide loads the URL
            // wrapped by getUrl, and both visibilities are set each time because rows are
            // recycled.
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

            // The listener is bound again on every getView, so a recycled row opens the video at
            // its current position. Only entries marked loaded start the player.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (displayVideo.isLoaded()) {
                        Intent intent = new Intent(context, WatchVideoDownload.class);
                        intent.putExtra("Url", displayVideo.getUrlVideo());
                        intent.putExtra("tabVideoStorage", tabVideoStorage);
                        // With cameraClick 0 and a begin at 08:15:00 GMT+7, the title is "CAM 1 -
                        // 08:15:00".
                        intent.putExtra("Title", "CAM " + (cameraClick + 1) + " - " + convertIntegerToDateFull(displayVideo.getIntervalChart().getBegin().intValue()).split(" ")[0]);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    private String getUrl(String url) {
        // Fills "%s?companyId=%s&url=%s&api_key=%s" with the image endpoint, the selected
        // company's id, the thumbnail URL as given, and the token.
        return String.format("%s?companyId=%s&url=%s&api_key=%s", Url.GetImageTaiXe(getContext()), vn.garraren.app.adsungps.feature.FeatureActivity.companySelected.getId(), url, token);
    }
}
