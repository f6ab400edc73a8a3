// Stand-in for org.videolan.libvlc.interfaces.IMedia (LibVLC for Android): the events of a media.
package org.videolan.libvlc.interfaces;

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

        /** For ParsedChanged: the parse status. */
        public int getParsedStatus() {
            return (int) arg1;
        }
    }

    interface EventListener {
        void onEvent(Event event);
    }
}
