// Stand-in for mobile-ffmpeg's Config (not served): return codes, statistics callback and log redirection of the FFmpeg stand-in.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    static final String TAG = "mobile-ffmpeg";

    static volatile StatisticsCallback statisticsCallback;
    static volatile Statistics lastStatistics = new Statistics(0);
    static volatile boolean redirection = true;
    static volatile String lastCommandOutput = "";

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = new Statistics(0);
    }

    /**
     * Only sets the flag that makes the FFmpeg stub copy each output line to Log.d;
     * mobile-ffmpeg's version redirects native log output.
     */
    public static void enableRedirection() {
        redirection = true;
    }

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, TAG, lastCommandOutput);
    }

    static void onStatistics(Statistics statistics) {
        lastStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) callback.apply(statistics);
    }
}
