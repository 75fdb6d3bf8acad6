// Stand-in for the Google Cast SDK's MediaSeekOptions: a seek target and the state to resume in.
package com.google.android.gms.cast;

public class MediaSeekOptions {
    public static final int RESUME_STATE_UNCHANGED = 0;
    public static final int RESUME_STATE_PLAY = 1;
    public static final int RESUME_STATE_PAUSE = 2;
    private long position;
    private int resumeState;

    public long getPosition() { return position; }
    public int getResumeState() { return resumeState; }

    public static class Builder {
        private final MediaSeekOptions o = new MediaSeekOptions();

        public Builder setPosition(long v) { o.position = v; return this; }
        public Builder setResumeState(int v) { o.resumeState = v; return this; }
        public MediaSeekOptions build() { return o; }
    }
}
