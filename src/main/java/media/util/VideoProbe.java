/*
 * Reads a video file's width, height and duration by preparing a MediaPlayer synchronously and
 * then querying it, and returns them as a VideoInfo value. If prepare fails, the result is a
 * VideoInfo with all fields null instead of an exception. A data source that cannot be set still
 * throws IOException.
 */
package media.util;

import android.media.MediaPlayer;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class VideoProbe {
    public static final VideoProbe INSTANCE = new VideoProbe();

    public final VideoInfo probeVideo(String absolutePath) throws IOException {
        Intrinsics.checkNotNullParameter(absolutePath, "path");
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(absolutePath);
        // The listener returns true, which tells MediaPlayer that the error has been handled.
        player.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));

        try {
            // prepare blocks until the source is parsed, and any Throwable it raises is caught,
            // not just IOException.
            player.prepare();
        } catch (Throwable e) {
            // The player is released here because the caller never receives it.
            player.release();
            return new VideoInfo(null, null, null);
        }

        player.getVideoHeight();

        Integer width = player.getVideoWidth();
        // Width, height and duration are read only after prepare has succeeded; duration is in
        // milliseconds.
        VideoInfo videoInfo = new VideoInfo(width, player.getVideoHeight(), player.getDuration());
        player.stop();
        player.release();
        return videoInfo;
    }

    public static final boolean onPlayerError(MediaPlayer mediaPlayer, int i, int i2) {
        return true;
    }

    /**
     * Holds one probe result. All three fields are null after a failed prepare, and equality
     * compares the three fields null-safely.
     */
    public static final class VideoInfo {
        public Integer width;
        public Integer height;
        public Integer duration;

        public VideoInfo(Integer width, Integer height, Integer duration) {
            this.width = width;
            this.height = height;
            this.duration = duration;
        }

        public final Integer getDuration() {
            return this.duration;
        }

        public final Integer getHeight() {
            return this.height;
        }

        public final Integer getWidth() {
            return this.width;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VideoInfo that)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.width, that.width)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.height, that.height)) {
                return false;
            }
            return Intrinsics.areEqual(this.duration, that.duration);
        }

        @Override
        public int hashCode() {
            // Combines the three hashes with multiplier 31, with a null counting as 0; for width
            // 2, height 3 and duration null the result is (2*31+3)*31+0 = 2015.
            int result = this.width == null ? 0 : this.width.hashCode();
            int hashCodeHeight = this.height == null ? 0 : this.height.hashCode();
            result = result * 31 + hashCodeHeight;
            int hashCodeDuration = this.duration != null ? this.duration.hashCode() : 0;
            return result * 31 + hashCodeDuration;
        }

        @Override
        public String toString() {
            return "VideoInfo(width=" + this.width + ", height=" + this.height + ", duration=" + this.duration + ")";
        }

    }

}
