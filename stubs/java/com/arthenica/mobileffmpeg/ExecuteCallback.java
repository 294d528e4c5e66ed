// Stand-in for mobile-ffmpeg's ExecuteCallback (not served): the result of an asynchronous run.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
