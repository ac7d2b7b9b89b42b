/*
 * Covers the brand list for a logged-in user: adding, deleting and reopening against the backend,
 * the dialog's own checks on empty fields, and removal by id from the stored list. The add helper
 * reuses a dialog that is still open, so a refused entry and the next attempt share one dialog.
 * Reopening after close shows what was stored, not what the closed screen held.
 */
package com.beldador.info;

import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.data.sp.SPUtil;
import com.beldador.info.brand.BrandListActivity;
import com.beldador.info.brand.local.LocalBrandRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrandJobTest extends LoggedInTest {

    @Test
    public void emptyListThenTwoAddedAndOneDeleted() {
        // The controller is kept so the screen can be closed before it is opened again.
        ActivityController<BrandListActivity> controller = Screens.open("/userInfo/brandList", false);
        BrandListActivity screen = controller.get();
        View empty = screen.findViewById(R.id.emptyView);
        Host.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        add(screen, "Acne", "899");
        Host.idleUntil(() -> text(content(screen), "Acne") != null);
        add(screen, "Cos", "499.5");
        Host.idleUntil(() -> text(content(screen), "Cos") != null);
        assertEquals(View.GONE, empty.getVisibility());
        // A price with a fraction is shown as typed.
        assertNotNull(text(content(screen), "499.5"));

        // The name's text view sits two levels below the row that holds the delete cover.
        View acneRow = (View) text(content(screen), "Acne").getParent().getParent();
        acneRow.findViewById(R.id.item_social_info_cover).performClick();
        Screens.confirm(screen);
        Host.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.close(controller);

        // A fresh screen reloads the list, so Acne's absence shows that the delete persisted.
        BrandListActivity again = Screens.<BrandListActivity>open("/userInfo/brandList", false).get();
        Host.idleUntil(() -> text(content(again), "Cos") != null);
        assertNull(text(content(again), "Acne"));
    }

    @Test
    public void brandWithoutNameOrPriceIsRefusedByTheDialog() {
        BrandListActivity screen = Screens.<BrandListActivity>open("/userInfo/brandList", false).get();
        Host.idleUntil(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // The backend's request count before the two refused adds; it must not change.
        int before = com.beldador.StandInApplication.backend.requests;
        add(screen, "", "100");
        assertEquals("请输入品牌名称", ShadowToast.getTextOfLatestToast());
        add(screen, "Acne", "");
        assertEquals("请输入品牌均价", ShadowToast.getTextOfLatestToast());
        // Neither refused entry reached the backend.
        assertEquals(before, com.beldador.StandInApplication.backend.requests);
    }

    @Test
    public void removalPassesOverAStoredBrandWithoutId() {
        // The first stored brand has no id, so removal must pass over it without failing.
        SPUtil.getInstance().setValue("brand_list", "[{\"name\":\"Acne\",\"price\":899},{\"id\":7,\"name\":\"Cos\",\"price\":499}]");
        LocalBrandRepository.getInstance().removeBrand(7);
        // Only id 7 goes, and the rest is written back with price as a decimal, so 899 becomes
        // 899.0.
        assertEquals("[{\"name\":\"Acne\",\"price\":899.0}]", SPUtil.getInstance().getValue("brand_list"));
    }

    /** Opens the add dialog (or the one left open), fills it in and binds. */
    private static void add(FragmentActivity screen, String name, String price) {
        // A refused entry leaves the dialog open, so add is tapped only when no dialog tagged
        // "brand" is showing.
        if (screen.getSupportFragmentManager().findFragmentByTag("brand") == null) tap(content(screen), "添加品牌");
        View dialog = Screens.dialog(screen, "brand");
        ((EditText) dialog.findViewById(R.id.dialog_plat_info_brand_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_plat_info_price)).setText(price);
        dialog.findViewById(R.id.dialog_plat_info_bind).performClick();
        // Lets the bind's request and any toast finish before the caller checks.
        Screens.idle();
    }
}
