// Stand-in for com.evtador.EvtaDor, the app's renamed downloader (a PRDownloader-like library that no registry
// serves), with the members the app calls: b(url, dir, name).a() builds a request, a(request, listener) starts
// it and returns its id, cancel(id) stops it. It downloads with the JDK (HttpURLConnection) on its own thread
// into <dir>/<name>.tmp, renames that to <dir>/<name> when complete, and reports start, progress, completion
// and errors to the listener on the main thread. A cancelled download deletes its temp file and reports nothing.
package com.evtador;

import android.os.Handler;
import android.os.Looper;

import com.evtador.internal.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class EvtaDor {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, AtomicBoolean> cancelled = new ConcurrentHashMap<>();

    /** The request builder: a() builds the request. */
    public static final class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest a() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public Builder b(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    /** Starts the download; returns its id. */
    public int a(DownloadRequest request, DownloadRequest.Listener listener) {
        int id = lastId.incrementAndGet();
        AtomicBoolean stop = new AtomicBoolean();
        cancelled.put(id, stop);
        Thread thread = new Thread(() -> run(request, listener, stop, id), "evtador-" + id);
        thread.setDaemon(true);
        main.post(() -> {
            if (!stop.get()) listener.onStart();
            thread.start();
        });
        return id;
    }

    public void cancel(int id) {
        AtomicBoolean stop = cancelled.get(id);
        if (stop != null) stop.set(true);
    }

    private void run(DownloadRequest request, DownloadRequest.Listener listener, AtomicBoolean stop, int id) {
        File dir = new File(request.dirPath);
        File temp = new File(dir, request.fileName + ".tmp");
        File target = new File(dir, request.fileName);
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new java.io.IOException("HTTP " + status);
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stop.get()) break;
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long bytes = done;
                        main.post(() -> { if (!stop.get()) listener.a(percent, bytes, total); });
                    }
                }
            }
            if (stop.get()) {
                temp.delete();
                return;
            }
            if (!temp.renameTo(target)) throw new java.io.IOException("rename " + temp);
            main.post(() -> { if (!stop.get()) listener.b(); });
        } catch (Exception e) {
            temp.delete();
            main.post(() -> { if (!stop.get()) listener.c(String.valueOf(e)); });
        } finally {
            cancelled.remove(id);
        }
    }
}
