// Stand-in for org.videolan.libvlc.MediaPlayer (LibVLC for Android): a player that decodes and draws nothing.
// It keeps the media location it is given, and play(), pause(), stop() and release() move it through its
// states. Each change is reported to the EventListener on the main thread, as
//   play():  Opening, Buffering (100 %), Playing
//   pause(): Paused              stop(): Stopped
//   (EncounteredError never comes: nothing is opened that could fail.)
//   record(dir) / record(null): RecordChanged, with the path of the file made in dir when recording ends
//            (empty: nothing is decoded, so nothing is written into it).
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EncounteredError = 0x10a;
        public static final int RecordChanged = 0x118;

        public final int type;
        private final float buffering;
        private final boolean recording;
        private final String recordPath;

        Event(int type) {
            this(type, 0f, false, null);
        }

        Event(int type, float buffering, boolean recording, String recordPath) {
            this.type = type;
            this.buffering = buffering;
            this.recording = recording;
            this.recordPath = recordPath;
        }

        /** For Buffering: percent buffered, 0..100. */
        public float getBuffering() {
            return buffering;
        }

        /** For RecordChanged: whether recording is now on. */
        public boolean getRecording() {
            return recording;
        }

        /** For RecordChanged: the recorded file once recording stopped, "" if none. */
        public String getRecordPath() {
            return recordPath;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    // numbered as LibVLC's media states
    private static final int IDLE = 0;
    private static final int OPENING = 1;
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final VLCVout vout = new VLCVout();
    private volatile EventListener listener;
    private Media media;
    private int state = IDLE;
    private boolean released;
    private String recordDir;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /** There is no audio output to switch. */
    public boolean setAudioDigitalOutputEnabled(boolean enabled) {
        return true;
    }

    public synchronized void setMedia(Media newMedia) {
        if (released) {
            return;
        }
        if (state == PLAYING || state == PAUSED || state == OPENING) {
            stop();
        }
        media = newMedia;
        state = IDLE;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public synchronized void play() {
        if (released || media == null || state == PLAYING) {
            return;
        }
        if (state == PAUSED) {
            toState(PLAYING);
            post(new Event(Event.Playing));
            return;
        }
        toState(OPENING);
        post(new Event(Event.Opening));
        post(new Event(Event.Buffering, 100f, false, null));
        toState(PLAYING);
        post(new Event(Event.Playing));
    }

    public synchronized void pause() {
        if (released || state != PLAYING) {
            return;
        }
        toState(PAUSED);
        post(new Event(Event.Paused));
    }

    public synchronized void stop() {
        if (released || state == IDLE || state == STOPPED) {
            return;
        }
        endRecording();
        toState(STOPPED);
        post(new Event(Event.Stopped));
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    /** Live streams cannot be sought in; files and HTTP media can. */
    public synchronized boolean isSeekable() {
        if (media == null || state == IDLE || state == STOPPED) {
            return false;
        }
        String scheme = media.getUri().getScheme();
        return scheme == null || !(scheme.startsWith("rtsp") || scheme.startsWith("rtmp")
                || scheme.equals("udp") || scheme.equals("rtp"));
    }

    /** Starts recording into the directory, or ends it with null. Needs a playing media to start. */
    public synchronized boolean record(String directory) {
        if (released) {
            return false;
        }
        if (directory == null) {
            return endRecording();
        }
        if (recordDir != null || (state != PLAYING && state != PAUSED)) {
            return false;
        }
        recordDir = directory;
        post(new Event(Event.RecordChanged, 0f, true, ""));
        return true;
    }

    private boolean endRecording() {
        if (recordDir == null) {
            return false;
        }
        String dir = recordDir;
        recordDir = null;
        String path = "";
        try {
            File folder = new File(dir);
            if (folder.isDirectory() || folder.mkdirs()) {
                String name = "vlc-record-" + new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'", Locale.US)
                        .format(new Date()) + ".ts";
                File file = new File(folder, name);
                if (file.exists() || file.createNewFile()) {
                    path = file.getAbsolutePath();
                }
            }
        } catch (IOException | SecurityException e) {
            path = "";
        }
        post(new Event(Event.RecordChanged, 0f, false, path));
        return true;
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        stop();
        released = true;
        media = null;
        vout.detachViews();
    }

    private void toState(int newState) {
        state = newState;
        if (media != null) {
            media.changeState(newState);
        }
    }

    private void post(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                EventListener l = listener;
                if (l != null) {
                    l.onEvent(event);
                }
            }
        });
    }

    /** Keeps the surface it is given; nothing is drawn into it, whatever its size. */
    private static final class VLCVout implements IVLCVout {
        private SurfaceTexture surfaceTexture;

        @Override
        public synchronized void setVideoSurface(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public synchronized void attachViews() {
            if (surfaceTexture == null) {
                throw new IllegalStateException("no surface set");
            }
        }

        @Override
        public void detachViews() {
        }
    }
}
