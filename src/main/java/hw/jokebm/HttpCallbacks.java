/*
 * Groups the two callback shapes HttpClient uses: a text one for GET and POST bodies, and an
 * abstract file one that also names where a download is written.
 */
package hw.jokebm;

import java.io.File;

/**
 * HttpClient 的回调
 */
public final class HttpCallbacks {

    public interface HttpCallback {
        void onSuccess(String body);

        /**
         * code is the HTTP status for a non-2xx answer, or ERROR_IO (-1) when the request itself
         * failed.
         */
        void onFailure(int code, String msg);
    }

    /**
     * The download is written to dir/fileName.
     */
    public abstract static class FileDownloadCallback {
        private final String dir;
        private final String fileName;

        public FileDownloadCallback(String dir, String fileName) {
            this.dir = dir;
            this.fileName = fileName;
        }

        public String getDir() {
            return dir;
        }

        public String getFileName() {
            return fileName;
        }

        public abstract void onSuccess(File file);

        public abstract void onFailure(int code, String msg);
    }
}
