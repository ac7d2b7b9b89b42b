/*
 * Runs the character screen against the backend. It waits for the tag lists to load, selects one
 * tag in each of the personal, figure and style lists, creates a new personal tag and saves. A
 * second opening reads the selections back from what was saved. A third opening, after the
 * server's saved list loses its second entry, checks that tapping that tag selects it rather than
 * deleting it. The selected helper reads all three lists through their adapters.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.data.bean.FigureLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.StyleLabel;
import com.beldador.info.character.CharacterActivity;
import com.beldador.widget.recyclerview.CommonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterJobTest extends LoggedInTest {

    @Test
    public void tagsLoadToggleCreateAndSave() {
        ActivityController<CharacterActivity> controller = Screens.open("/userInfo/characterInfo", false);
        CharacterActivity screen = controller.get();
        // Both the create entry and a preset tag must show before any tap, so every list has
        // loaded.
        Host.idleUntil(() -> text(content(screen), "+ 创建") != null && text(content(screen), "复古") != null);
        tap(content(screen), "甜美");
        // Together with the taps above and below, this selects one tag in each of the three lists.
        tap(content(screen), "高挑");
        tap(content(screen), "日系");
        tap(content(screen), "+ 创建");
        ((EditText) Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_input)).setText("爱笑");
        Screens.dialog(screen, "CREATE_LABEL").findViewById(R.id.dialog_btn_sure).performClick();
        // The created tag appears in the personal list once the dialog's confirm has run.
        Host.idleUntil(() -> text(content(screen), "爱笑") != null);

        tap(content(screen), "保存");
        // Saving finishes the screen, and the check waits for that before closing it.
        Host.idleUntil(screen::isFinishing);
        Screens.close(controller);

        CharacterActivity again = Screens.<CharacterActivity>open("/userInfo/characterInfo", false).get();
        Host.idleUntil(() -> text(content(again), "爱笑") != null && text(content(again), "复古") != null);
        // The created tag is saved as selected, listed after the tag picked by hand.
        assertEquals("[甜美, 爱笑]", selected(again, R.id.custom_label_list).toString());
        assertEquals("[高挑]", selected(again, R.id.figure_label_list).toString());
        assertEquals("[日系]", selected(again, R.id.style_label_list).toString());

        // The user's own tag, sent back unselected, is selected by a tap (not deleted).
        Screens.serverUser().getAsJsonArray("personalTagList").remove(1);
        CharacterActivity third = Screens.<CharacterActivity>open("/userInfo/characterInfo", false).get();
        Host.idleUntil(() -> text(content(third), "爱笑") != null);
        tap(content(third), "爱笑");
        // One tap selects it again, leaving both personal tags listed.
        assertEquals("[甜美, 爱笑]", selected(third, R.id.custom_label_list).toString());
    }

    private static List<String> selected(CharacterActivity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Items are checked by type, since each list's adapter holds its own label class, and the
        // names keep adapter order.
        for (Object item : ((CommonAdapter<?, ?>) list.getAdapter()).getItems()) {
            if (item instanceof PersonalTagLabel && ((PersonalTagLabel) item).isSelected()) names.add(((PersonalTagLabel) item).getName());
            if (item instanceof FigureLabel && ((FigureLabel) item).isSelected()) names.add(((FigureLabel) item).getName());
            if (item instanceof StyleLabel && ((StyleLabel) item).isSelected()) names.add(((StyleLabel) item).getName());
        }
        return names;
    }
}
