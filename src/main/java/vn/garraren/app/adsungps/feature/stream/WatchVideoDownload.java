package vn.garraren.app.adsungps.feature.stream;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.R;

/**
 * Plays a video the device uploaded to the server. Extras: "Url" the video, "Title" the camera and
 * time shown as the title, "tabVideoStorage" the video storage tab it was opened from, which is
 * selected again on return.
 */
public class WatchVideoDownload extends BaseActivity {

    private VideoView videoView;
    private int tabVideoStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.streamhost_activity_watch_video_download);
        String url = getIntent().getStringExtra("Url");
        String title = getIntent().getStringExtra("Title");
        tabVideoStorage = getIntent().getIntExtra("tabVideoStorage", 0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void finish() {
        VideoStorageFragment.tabVideoStorage = tabVideoStorage;
        super.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
