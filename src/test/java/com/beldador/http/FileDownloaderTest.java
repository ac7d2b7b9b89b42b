/*
 * Downloads bodies that the backend stores and serves under files/ into the app's files directory,
 * recording every listener callback in calls as one string. The first test expects exactly one
 * progress report, 100, between start and complete. The second checks that an empty body still
 * yields a file, and that its length is 0.
 */
package com.beldador.http;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;

import com.beldador.Host;
import com.beldador.http.download.DownloadListener;
import com.beldador.http.download.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * Progress is appended as a number and a space, so "start 100 complete" means exactly one
     * onProgress(100) call.
     */
    private final StringBuilder calls = new StringBuilder();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart() {
            calls.append("start ");
        }

        @Override
        public void onProgress(int progress) {
            calls.append(progress).append(' ');
        }

        @Override
        public void onError(String msg) {
            calls.append("error");
        }

        @Override
        public void onComplete() {
            calls.append("complete");
        }
    };

    @Test
    public void aFileIsWrittenWithItsProgress() {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
        new FileDownloader(listener).download(url(backend.messages.store("text/plain", "0123456789".getBytes(StandardCharsets.UTF_8))), target.getPath());

        // Also waits on the file length, so the assertion does not run before all 10 bytes are on
        // disk.
        Host.idleUntil(() -> calls.toString().endsWith("complete") && target.length() == 10);
        assertEquals("start 100 complete", calls.toString());
    }

    @Test
    public void anEmptyFileIsWrittenEmpty() {
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.txt");
        new FileDownloader(listener).download(url(backend.messages.store("text/plain", new byte[0])), empty.getPath());
        Host.idleUntil(() -> calls.toString().endsWith("complete"));
        // complete alone does not prove the file exists, so that is waited on separately.
        Host.idleUntil(empty::exists);
        assertEquals(0, empty.length());
    }

    private static String url(String key) {
        // The key returned by store names the body; the base URL comes from the system property
        // and is joined without a separator.
        return System.getProperty(HttpConfig.BACKEND_PROPERTY) + "files/" + key;
    }
}
