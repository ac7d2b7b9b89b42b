/*
 * Tests the chat file download from start to finish under Robolectric. A file message is stored
 * and sent through `backend`, and the chat screen opens by ARouter route. Tapping the file row
 * opens DownloadFileActivity; the download is then checked on disk and opened through an
 * ACTION_VIEW intent. The other tests open the download screen directly with a hand-built
 * PictureInfo and a chat item id, which together fix the target path under
 * CommonApplication.getFileDir(). Each test logs in through a fresh `Chats` in @Before and closes
 * every screen in @After, so no screen carries over between tests.
 */
package com.beldador.message;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.common.CommonApplication;
import com.beldador.data.bean.PictureInfo;
import com.beldador.http.HttpConfig;
import com.beldador.message.chat.ChatRecordActivity;
import com.beldador.message.download.DownloadFileActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    /**
     * Holds 25 bytes behind a PDF header, which matches the "25 B" fileSize sent with the
     * attachment; the wait after the download tap compares the written file's length against it.
     */
    private static final byte[] REPORT = "%PDF-1.4 quarterly report".getBytes(StandardCharsets.UTF_8);

    private final Chats chats = new Chats();
    private String me;
    private JsonObject bob;

    @Before
    public void loggedIn() {
        me = chats.login("13800000001");
        bob = chats.otherUser("13800000003", "Bob");
        // Granted before any screen opens, because every test here writes or reads files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        chats.destroyAll();
    }

    @Test
    public void aFileBobSentIsDownloadedFromTheChatAndOpensAsPdf() throws IOException {
        JsonObject attachment = new JsonObject();
        // The attachment carries only the key that store returns, so the bytes reach the device
        // only through the download.
        attachment.addProperty("key", backend.messages.store("application/pdf", REPORT));
        attachment.addProperty("fileName", "report.pdf");
        attachment.addProperty("fileSize", "25 B");
        // The returned message id names the folder the download lands in, as the path checked
        // after the tap shows.
        long id = backend.messages.send(bob, me, 3, null, attachment).get("id").getAsLong();

        ARouter.getInstance().build("/message/chat")
                .withString("intent_by_user_id", bob.get("id").getAsString())
                .withString("intent_by_user_name", "Bob").navigation();
        ChatRecordActivity chat = chats.openNext();
        // Advances the main looper's clock by 300 ms so that work posted with a delay while the
        // chat screen starts has run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = chat.findViewById(R.id.activity_chat_list);
        // Only one message was sent, so a single item means the history has loaded.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        Chats.rows(list).get(0).findViewById(R.id.item_chat_file_content).performClick();
        DownloadFileActivity screen = chats.openNext();

        // The title drops the extension from "report.pdf", while the size is shown exactly as it
        // was sent.
        assertEquals("report", text(screen, R.id.activity_download_file_title));
        assertEquals("25 B", text(screen, R.id.activity_download_file_size));
        screen.findViewById(R.id.activity_download_file_btn).performClick();

        // The target path is the file dir, then the message id as a folder, then the file name; an
        // id of 12 gives <fileDir>12/report.pdf.
        File file = new File(CommonApplication.getFileDir() + id + "/report.pdf");
        // Waits for the open button and for all 25 bytes on disk together, so the byte comparison
        // never reads a partial file.
        Host.idleUntil(() -> screen.findViewById(R.id.activity_download_open_btn).getVisibility() == View.VISIBLE
                && file.length() == REPORT.length);
        assertArrayEquals(REPORT, Files.readAllBytes(file.toPath()));
        screen.findViewById(R.id.activity_download_open_btn).performClick();
        // Opening the finished file starts a view intent whose type follows the name's extension,
        // as the .txt test also shows.
        Intent open = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void aTextFileOpensAsPlainText() throws IOException {
        // The file is placed where an empty chat item id points (the file dir plus the name), so
        // the open button can be used without any download.
        File file = new File(CommonApplication.getFileDir() + "notes.txt");
        Files.write(file.toPath(), "notes".getBytes(StandardCharsets.UTF_8));

        DownloadFileActivity screen = openDownload(file("notes.txt", "http://127.0.0.1/none"), "");
        screen.findViewById(R.id.activity_download_open_btn).performClick();

        assertEquals("text/plain", Host.nextStarted().getType());
    }

    @Test
    public void aFailedDownloadOffersARetryAndLeavesNothingAtTheFilesPath() {
        // Points at the backend's files/ route with a key that nothing was stored under, so the
        // request fails.
        String missing = System.getProperty(HttpConfig.BACKEND_PROPERTY) + "files/missing";
        DownloadFileActivity screen = openDownload(file("lost.zip", missing), "7");
        screen.findViewById(R.id.activity_download_file_btn).performClick();

        // The download button's label changes to the retry text once the failure is handled.
        Host.idleUntil(() -> "重新下载".equals(((TextView) screen.findViewById(R.id.activity_download_file_btn)
                .findViewById(com.beldador.widget.R.id.tv_commit)).getText().toString()));
        // A failed download leaves no partial file, yet the folder for chat item 7 has still been
        // created.
        assertFalse(new File(CommonApplication.getFileDir() + "7/lost.zip").exists());
        assertTrue(new File(CommonApplication.getFileDir() + "7").isDirectory());
    }

    @Test
    public void aNameThatLeavesTheFileDirIsRefused() {
        // The name climbs two levels out of the file dir; the screen must answer with the
        // not-found toast and finish.
        DownloadFileActivity screen = openDownload(file("../../shared_prefs/x.xml", "http://127.0.0.1/none"), "");

        assertEquals("当前文件不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * Opens the download screen by route with the file and the chat item id as extras, and returns
     * the activity that Chats opens next.
     */
    private DownloadFileActivity openDownload(PictureInfo file, String chatItemId) {
        ARouter.getInstance().build("/message/download")
                .withParcelable("intent_file_content", file)
                .withString("intent_chat_item_id", chatItemId).navigation();
        return chats.openNext();
    }

    /**
     * The size is fixed at "1 KB"; only the name and the URL vary between tests.
     */
    private static PictureInfo file(String name, String url) {
        PictureInfo file = new PictureInfo();
        file.setFileName(name);
        file.setUrl(url);
        file.setFileSize("1 KB");
        return file;
    }

    private static String text(DownloadFileActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
