// Stand-in for mobile-ffmpeg's FFmpeg (not served, its jar holds Android native code only): runs the same arguments with the host's ffmpeg.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final AtomicLong nextId = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+)(?:\\.(\\d+))?");

    public static int execute(String command) {
        return execute(parseArguments(command));
    }

    public static int execute(String[] arguments) {
        return run(nextId.incrementAndGet(), arguments);
    }

    public static long executeAsync(String command, ExecuteCallback callback) {
        return executeAsync(parseArguments(command), callback);
    }

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long id = nextId.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int rc = run(id, arguments);
            main.post(() -> callback.apply(id, rc));
        }, "ffmpeg-" + id).start();
        return id;
    }

    public static void cancel(long executionId) {
        cancelled.add(executionId);
        Process process = running.get(executionId);
        if (process != null) process.destroy();
    }

    /**
     * Runs the host's ffmpeg executable as a child process with -nostdin added, where
     * mobile-ffmpeg runs its bundled native FFmpeg; a failure to start gives return code 1, with
     * the exception text as output.
     */
    private static int run(long id, String[] arguments) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        for (String a : arguments) cmd.add(a);
        StringBuilder output = new StringBuilder();
        int rc;
        try {
            if (cancelled.contains(id)) return Config.RETURN_CODE_CANCEL;
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            running.put(id, process);
            if (cancelled.contains(id)) process.destroy();
            readOutput(process.getInputStream(), output);
            rc = process.waitFor();
        } catch (Exception e) {
            output.append(e).append('\n');
            rc = 1;
        } finally {
            running.remove(id);
        }
        if (cancelled.remove(id)) rc = Config.RETURN_CODE_CANCEL;
        Config.lastCommandOutput = output.toString();
        return rc;
    }

    // ffmpeg ends its progress lines with '\r' and its log lines with '\n'.
    private static void readOutput(InputStream in, StringBuilder output) throws java.io.IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) continue;
            String text = line.toString();
            line.setLength(0);
            output.append(text).append('\n');
            if (Config.redirection) Log.d(Config.TAG, text);
            Matcher m = TIME.matcher(text);
            if (text.startsWith("frame=") || text.startsWith("size=")) {
                if (m.find() && m.group(1).isEmpty()) {
                    String fraction = m.group(5) == null ? "0" : (m.group(5) + "00").substring(0, 3);
                    // Statistics come only from parsing progress lines: "time=00:01:02.5" gives
                    // ((0*60+1)*60+2)*1000+500 = 62500 ms, and negative times are skipped.
                    long ms = ((Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60
                            + Long.parseLong(m.group(4))) * 1000 + Long.parseLong(fraction);
                    Config.onStatistics(new Statistics((int) ms));
                }
            }
        }
    }

    // Splits a command line on spaces; single or double quotes group an argument and are dropped.
    static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else current.append(c);
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) args.add(current.toString());
                current.setLength(0);
                inArg = false;
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) args.add(current.toString());
        return args.toArray(new String[0]);
    }
}
