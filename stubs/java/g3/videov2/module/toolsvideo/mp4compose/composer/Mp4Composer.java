// Stand-in for the Mp4Composer copy of the maker's toolsvideo module (not in the first commit): trims in -> out with the host's ffmpeg through the mobile-ffmpeg stand-in.
package g3.videov2.module.toolsvideo.mp4compose.composer;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.util.Locale;

public class Mp4Composer {
    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private long trimStartMs;
    private long trimEndMs = -1;
    private Listener listener;
    private long executionId = -1;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        String[] args = trimEndMs > trimStartMs
                ? new String[]{"-y", "-ss", seconds(trimStartMs), "-i", srcPath, "-t", seconds(trimEndMs - trimStartMs), destPath}
                : new String[]{"-y", "-ss", seconds(trimStartMs), "-i", srcPath, destPath};
        executionId = FFmpeg.executeAsync(args, (id, rc) -> {
            if (listener == null) return;
            if (rc == Config.RETURN_CODE_SUCCESS) {
                // Progress is reported only once, as 1.0 at the end, where the Mp4Composer library
                // reports it repeatedly while it encodes.
                listener.onProgress(1.0);
                listener.onCompleted();
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                listener.onCanceled();
            } else {
                listener.onFailed(new Exception("ffmpeg returned " + rc));
            }
        });
        return this;
    }

    public void cancel() {
        if (executionId >= 0) FFmpeg.cancel(executionId);
    }

    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
