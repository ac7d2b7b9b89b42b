/*
 * Covers the occupation screen in registration mode and the refusal of an empty label name. The
 * sign-up test selects two listed labels and creates a third. Next must then start the skill
 * screen with the registration flag while the occupation screen stays open. Reopening outside
 * registration must show the save button with all three labels selected. selected reads the
 * adapter's items, so it reports selection state even for rows that are not laid out.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.beldador.Host;
import com.beldador.data.bean.JobLabel;
import com.beldador.info.occupation.OccupationAdapter;
import com.beldador.info.occupation.OccupationActivity;
import com.beldador.info.skill.SkillLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OccupationJobTest extends LoggedInTest {

    @Test
    public void signUpPicksTwoCreatesOneAndGoesOnToSkills() {
        // The true flag opens the screen in registration mode, where the bottom button reads "下一步"
        // instead of "保存".
        ActivityController<OccupationActivity> controller = Screens.open("/userInfo/occupation", true);
        OccupationActivity screen = controller.get();
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        tap(content(screen), "模特");
        tap(content(screen), "学生");
        tap(content(screen), "+ 创建");
        ((EditText) Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_input)).setText("博主");
        Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_btn_sure).performClick();
        Host.idleUntil(() -> text(content(screen), "博主") != null);

        tap(content(screen), "下一步");
        // A one-element array lets the lambda hold on to the started intent, because a lambda
        // cannot assign to a local variable.
        Intent[] next = {null};
        Host.idleUntil(() -> (next[0] = Host.nextStarted()) != null);
        assertEquals(SkillLabelActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("is_register", false));
        // In registration the screen moves on without finishing, whereas saving finishes it.
        assertFalse(screen.isFinishing());

        Screens.close(controller);
        OccupationActivity again = Screens.<OccupationActivity>open("/userInfo/occupation", false).get();
        Host.idleUntil(() -> text(content(again), "+ 创建") != null);
        assertEquals("保存", text(content(again), "保存").getText().toString());
        // A label made with the create dialog comes out selected, listed after the two picked ones
        // in adapter order.
        assertEquals("[模特, 学生, 博主]", selected(again).toString());
    }

    @Test
    public void emptyLabelNameIsRefusedByTheDialog() {
        OccupationActivity screen = Screens.<OccupationActivity>open("/userInfo/occupation", false).get();
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null);
        // The request count taken before the tap must stay the same, which shows the dialog
        // refuses the empty name without calling the backend.
        int before = backend.requests;
        tap(content(screen), "+ 创建");
        Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_btn_sure).performClick();
        assertEquals("标签名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests);
    }

    /**
     * Returns the names of the selected labels in adapter order, for example [模特, 学生] after
     * tapping those two, or an empty list when none is selected.
     */
    static List<String> selected(OccupationActivity screen) {
        RecyclerView list = screen.findViewById(R.id.occupation_list);
        List<String> names = new ArrayList<>();
        for (JobLabel label : ((OccupationAdapter) list.getAdapter()).getItems()) {
            if (label.isSelected()) names.add(label.getName());
        }
        return names;
    }
}
