// Stand-in for com.evtador.internal.DownloadRequest, the request class of the app's renamed downloader
// (com.evtador, a PRDownloader-like library that no registry serves). Holds what EvtaDor.b(url, dir, name)
// was given; Listener is the callback set the app implements (simpleDownloader, DownloaderOneListener).
package com.evtador.internal;

public final class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Called on the main thread: a progress in percent with the bytes so far and in all (b complete, c error). */
    public interface Listener {
        void a(int progress, long downloadedBytes, long totalBytes);

        void b();

        void c(String error);

        void onPause();

        void onStart();
    }
}
