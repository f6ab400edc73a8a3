// Stand-in for org.videolan.libvlc.interfaces.IMedia (LibVLC for Android): a media and its events.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia {
    class Event {
        public static final int MetaChanged = 0;
        public static final int SubItemAdded = 1;
        public static final int DurationChanged = 2;
        public static final int ParsedChanged = 3;
        public static final int StateChanged = 5;
        public static final int SubItemTreeAdded = 6;

        public final int type;
        private final long arg1;

        public Event(int type, long arg1) {
            this.type = type;
            this.arg1 = arg1;
        }

        /** For ParsedChanged: one of IMedia.ParsedStatus. */
        public int getParsedStatus() {
            return (int) arg1;
        }

        /** For StateChanged: one of IMedia.State. */
        public int getState() {
            return (int) arg1;
        }
    }

    interface EventListener {
        void onEvent(Event event);
    }

    class State {
        public static final int NothingSpecial = 0;
        public static final int Opening = 1;
        public static final int Playing = 3;
        public static final int Paused = 4;
        public static final int Stopped = 5;
        public static final int Ended = 6;
        public static final int Error = 7;
    }

    class ParsedStatus {
        public static final int Skipped = 1;
        public static final int Failed = 2;
        public static final int Timeout = 3;
        public static final int Done = 4;
    }

    Uri getUri();

    void setEventListener(EventListener listener);

    void addOption(String option);

    void setHWDecoderEnabled(boolean enabled, boolean force);

    void release();
}
