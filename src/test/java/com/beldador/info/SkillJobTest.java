/*
 * Drives the skill-label screen in sign-up mode through Screens: picks two preset labels, creates
 * a third through the create dialog, and checks that next stores all three on the server user with
 * a finishType and starts the platform-binding screen, again in sign-up mode. selected reads which
 * labels the list's adapter marks as selected.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.data.bean.SkillLabel;
import com.beldador.info.skill.SkillLabelActivity;
import com.beldador.info.skill.SkillLabelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkillJobTest extends LoggedInTest {

    @Test
    public void signUpPicksTwoCreatesOneAndGoesOnToPlatforms() {
        // true adds the is_register extra, which opens the screen in sign-up mode.
        SkillLabelActivity screen = Screens.<SkillLabelActivity>open("/userInfo/skillInfo", true).get();
        // The create item appears only once the labels have loaded, so the test waits for it
        // before tapping any label.
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        tap(content(screen), "穿搭");
        tap(content(screen), "摄影");
        tap(content(screen), "+ 创建");
        ((EditText) Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_input)).setText("探店");
        // The dialog is looked up again for its sure button; confirming sends the name typed
        // above, and the new label shows once the screen has handled it.
        Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> text(content(screen), "探店") != null);

        tap(content(screen), "下一步");
        Host.idleUntil(() -> Screens.serverUser().has("finishType"));
        assertEquals(2, Screens.serverUser().get("finishType").getAsInt());
        // Three labels are saved: the two picked presets plus the one created.
        assertEquals(3, Screens.serverUser().getAsJsonArray("skillList").size());
        // A one-element array lets the lambda keep the intent it fetched, since lambdas capture
        // only effectively final locals; nextStarted is called on each poll until it gives an
        // intent.
        Intent[] next = {null};
        Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null);
        assertEquals("com.beldador.info.plat.list.BindPlatActivity", next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("is_register", false));
        // The skill screen stays open behind the next one.
        assertFalse(screen.isFinishing());
    }

    /**
     * Reads selection from the adapter's items rather than from views, so rows scrolled off screen
     * count too.
     */
    static List<String> selected(SkillLabelActivity screen) {
        RecyclerView list = screen.findViewById(R.id.skill_list);
        List<String> names = new ArrayList<>();
        for (SkillLabel label : ((SkillLabelAdapter) list.getAdapter()).getItems()) {
            if (label.isSelected()) names.add(label.getName());
        }
        return names;
    }
}
