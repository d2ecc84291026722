/*
 * Downloads one file over HttpURLConnection on its own thread and writes it to filePath, creating
 * missing parent folders. Progress goes out as empty handler messages. Readers get the numbers
 * from the volatile downloadedSize and totalSize, which the loop updates before each message. A
 * normal run sends 1, then 2 each time the whole percentage changes, then 3. An IOException at any
 * step sends 4 instead.
 */
package update;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to filePath on its own thread and reports to the handler: what 1 started,
 * 2 progress (see getDownloadedSize/getTotalSize), 3 done, 4 failed.
 */
public class ApkDownloader extends Thread {

    private final String url;
    private final Handler handler;
    private final String filePath;
    /**
     * volatile so the handler's thread reads current values while this thread writes them; only
     * this thread writes them.
     */
    private volatile long downloadedSize;
    private volatile long totalSize;

    public ApkDownloader(String url, Handler handler, int threadCount, String filePath) {
        this.url = url;
        this.handler = handler;
        this.filePath = filePath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15000 ms, so a stalled connect or read ends in an IOException and
            // message 4.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A reply other than 200 throws before message 1, so a rejected download sends only 4.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length. Percent then stays 0, so
            // message 2 goes out only once.
            totalSize = connection.getContentLength();
            handler.sendEmptyMessage(1);
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                long lastPercent = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloadedSize += read;
                    // For example, with a total of 1,000,000 bytes, 8,192 read gives 0% and 16,384
                    // gives 1%, so message 2 is sent at that point. Checking against lastPercent
                    // limits progress messages to about 101.
                    long percent = totalSize > 0 ? downloadedSize * 100 / totalSize : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.sendEmptyMessage(2);
                    }
                }
            }
            // Sent only after the try-with-resources block has closed both streams, so the file is
            // fully written when 3 arrives.
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            handler.sendEmptyMessage(4);
        } finally {
            // Runs on success and failure alike, so the connection is released in every case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
