// Stand-in for mobile-ffmpeg's Statistics (not served): the encoded time (ms) read from ffmpeg's progress line.
package com.arthenica.mobileffmpeg;

/**
 * Holds only time; mobile-ffmpeg's Statistics also has frame, size, bitrate and speed.
 */
public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
