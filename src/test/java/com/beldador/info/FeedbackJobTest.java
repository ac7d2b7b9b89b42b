/*
 * Drives the feedback screen reached from the about screen and checks what reaches the backend.
 * Before each test the about route is opened, its activity is taken from Host.openNext, and its
 * opinion row is clicked. The next started activity becomes the feedback screen, so every test
 * starts with both screens open. The tests assert on toasts and on the feedback list the backend
 * recorded; no login step runs here.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.backend.InfoAccountRoutes;
import com.beldador.info.settings.OpinionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    private Activity about;
    private OpinionActivity screen;

    @Before
    public void openFeedbackFromAbout() {
        ARouter.getInstance().build("/userInfo/aboutApp").navigation();
        about = Host.openNext();
        about.findViewById(R.id.item_opinion).performClick();
        screen = Host.openNext();
    }

    @Test
    public void aboutShowsTheVersionFromTheManifest() {
        // The shown version text must equal the manifest's version name.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void feedbackTextReachesTheServerAndTheScreenCloses() {
        ((EditText) screen.findViewById(R.id.edit_opinion)).setText("希望增加夜间模式");
        // The send button is the title bar's right button, which is defined in the widget module
        // and so comes from that module's R class.
        screen.findViewById(com.beldador.widget.R.id.tv_right_btn).performClick();
        Host.idleUntil(screen::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间模式", InfoAccountRoutes.feedback(backend).get(0));
    }

    @Test
    public void emptyFeedbackIsRefusedWithoutARequest() {
        screen.findViewById(com.beldador.widget.R.id.tv_right_btn).performClick();
        assertEquals("意见不能为空!", ShadowToast.getTextOfLatestToast());
        // An empty text must send no request at all, not just no feedback request.
        assertNull(backend.lastRequest);
        assertTrue(InfoAccountRoutes.feedback(backend).isEmpty());
    }
}
