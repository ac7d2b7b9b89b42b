/*
 * Fixes the rules for when the overview marks the stature and brand rows as still to be completed.
 * Each test edits one sub-screen, then calls overviewTip, which opens a fresh overview, reads a
 * row's tip and closes it, so the tip always reflects the data saved so far. Stature values are
 * picked through StatureJobTest.pick and saved with saveAndClose. The brand test adds one brand
 * and deletes it again on the brand list.
 */
package com.beldador.info;

import static com.beldador.info.DomainInfoJobTest.tip;
import static com.beldador.info.Screens.content;
import static com.beldador.info.Screens.tap;
import static com.beldador.info.Screens.text;
import static com.beldador.info.StatureJobTest.pick;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.beldador.Host;
import com.beldador.info.brand.BrandListActivity;
import com.beldador.info.domain.DomainInfoActivity;
import com.beldador.info.stature.StatureInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DomainInfoRulesTest extends LoggedInTest {

    @Test
    public void statureIsCompleteOnlyWithHairAndEveryMeasure() {
        ActivityController<StatureInfoActivity> stature = Screens.open("/userInfo/statureInfo", false);
        // Every measurement row gets the item at index 10 and the hair row stays empty, which
        // alone must keep the "待完善" tip.
        for (String row : new String[]{"身高", "体重", "胸围", "腰围", "臀围", "鞋码", "裤码"}) {
            pick(stature.get(), row, 10);
        }
        saveAndClose(stature);
        assertEquals("待完善", overviewTip(R.id.stature_item));

        stature = Screens.open("/userInfo/statureInfo", false);
        // Reopening the screen and picking only the hair style must keep the earlier measurements,
        // because the tip clears only when all of them are present.
        pick(stature.get(), "发型", 0);
        saveAndClose(stature);
        assertEquals("", overviewTip(R.id.stature_item));
    }

    @Test
    public void brandTipFollowsWhetherAnyBrandIsLeft() {
        ActivityController<BrandListActivity> brands = Screens.open("/userInfo/brandList", false);
        BrandListActivity screen = brands.get();
        // Waiting for the empty view confirms the list starts with no brands, so the tip checks
        // below depend only on the brand added here.
        Host.idleUntil(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        tap(content(screen), "添加品牌");
        View dialog = Screens.dialog(screen, "brand");
        ((EditText) dialog.findViewById(R.id.dialog_plat_info_brand_name)).setText("Acne");
        ((EditText) dialog.findViewById(R.id.dialog_plat_info_price)).setText("899");
        dialog.findViewById(R.id.dialog_plat_info_bind).performClick();
        Host.idleUntil(() -> text(content(screen), "Acne") != null);
        assertEquals("", overviewTip(R.id.brand_item));

        ((View) text(content(screen), "Acne").getParent().getParent()).findViewById(R.id.item_social_info_cover).performClick();
        // The delete was started by clicking the cover view of the brand's row, found two parents
        // above its name text; Screens.confirm answers the dialog that click opens.
        Screens.confirm(screen);
        // The "删除成功" toast marks the end of the deletion, so the overview read after it must see
        // no brand left.
        Host.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待完善", overviewTip(R.id.brand_item));
    }

    /**
     * Waits for the screen to finish after the save before closing its controller, so the overview
     * read next sees the saved stature.
     */
    private static void saveAndClose(ActivityController<StatureInfoActivity> controller) {
        tap(content(controller.get()), "保存");
        Host.idleUntil(controller.get()::isFinishing);
        Screens.close(controller);
    }

    /** Opens the overview, reads the row's tip and closes it again. */
    private static String overviewTip(int rowId) {
        ActivityController<DomainInfoActivity> overview = Screens.open("/userInfo/domainInfo", false);
        String tip = tip(overview.get(), rowId);
        Screens.close(overview);
        return tip;
    }
}
