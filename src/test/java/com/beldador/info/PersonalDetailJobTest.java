/*
 * Exercises the personal detail screen end to end: saving a full profile and reading it back, plus
 * the region picker's handling of an empty province and of recreation. Each test logs in a user by
 * phone and opens the screen through its route. It then waits with ProfileScreen.loaded before
 * ProfileScreen fills fields as a user would. After each test the personal repository's init is
 * called, so the next test starts from init's state.
 */
package com.beldador.info;

import static com.beldador.StandInApplication.backend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldador.Host;
import com.beldador.info.injection.RepositoryFactory;
import com.beldador.info.personal.PersonalDetailActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailJobTest {

    @After
    public void releaseRepository() {
        RepositoryFactory.createPersonalRepository().init();
    }

    @Test
    public void savedProfileIsShownAgainWhenTheScreenReopens() throws IOException {
        SignedInUser.login("13800138002");
        PersonalDetailActivity screen = open();
        ProfileScreen.type(screen, R.id.item_nickname, "小林");
        ProfileScreen.type(screen, R.id.item_weixin, "lin_wx");
        screen.findViewById(R.id.activity_edit_data_sex_f).performClick();
        // Months are zero-based as in DatePickerDialog, so (1995, 4, 20) must read back as
        // "1995年5月20日".
        ProfileScreen.birthday(screen, 1995, 4, 20);
        // Wheel indexes 1 and 1 pick province and city; the reopened screen must show "深圳" for
        // this pair.
        ProfileScreen.region(screen, R.id.item_region, 1, 1);
        ProfileScreen.pickPicture(screen, R.id.item_header);
        screen.findViewById(R.id.save_btn).performClick();
        Host.idleUntil(screen::isFinishing);

        PersonalDetailActivity again = open();
        Host.idleUntil(() -> "小林".equals(ProfileScreen.input(again, R.id.item_nickname)));
        assertEquals("lin_wx", ProfileScreen.input(again, R.id.item_weixin));
        assertEquals("1995年5月20日", ProfileScreen.value(again, R.id.item_birth));
        assertEquals("深圳", ProfileScreen.value(again, R.id.item_region));
        assertEquals("女", ((TextView) again.findViewById(R.id.activity_edit_data_sex)).getText().toString());
        // The head key stored in the backend's user record is fetched over HTTP to prove the
        // picture was uploaded, and the image must then load into the header view.
        String head = backend.userByPhone("13800138002").getAsJsonObject("head").get("key").getAsString();
        assertEquals(200, ProfileScreen.fetchUploaded(head));
        Host.idleUntil(() -> ((ImageView) again.findViewById(R.id.iv_header)).getDrawable() != null);
    }

    @Test
    public void regionPickerOpensOnAProvinceWithoutCitiesAndHoldsOneWheelPairAfterRotation() {
        SignedInUser.login("13800138003");
        // Answers the regions call with a first province whose childs list is empty and a second
        // province with one city, so the picker must open on a province without cities.
        backend.route("blogger-app/info/getRegions", call -> new JsonParser().parse("{list:[{id:'810000',name:'香港',childs:[]},"
                + "{id:'440000',name:'广东',childs:[{id:'440300',name:'深圳'}]}]}"));
        ARouter.getInstance().build("/userInfo/personalDetail").navigation();
        // The screen is built with Robolectric.buildActivity from the started intent, so the test
        // holds the controller that it needs for recreate.
        ActivityController<PersonalDetailActivity> screen = Robolectric.buildActivity(PersonalDetailActivity.class, Host.nextStarted()).setup();
        ProfileScreen.loaded();
        // Indexes 1 and 0 pick the second province's only city, so the value must read "深圳".
        ProfileScreen.region(screen.get(), R.id.item_region, 1, 0);
        assertEquals("深圳", ProfileScreen.value(screen.get(), R.id.item_region));

        screen.get().findViewById(R.id.item_region).performClick();
        // The main looper is idled after the click and after recreation, so the dialog is attached
        // before the activity is rebuilt and restored after it.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("region");
        // The restored region dialog must hold exactly one child fragment, the wheel pair, and not
        // a second copy added on top of the restored one.
        assertEquals(1, dialog.getChildFragmentManager().getFragments().size());
    }

    /**
     * Opens the screen through its route, takes the started activity and returns only after its
     * load has ended.
     */
    private static PersonalDetailActivity open() {
        ARouter.getInstance().build("/userInfo/personalDetail").navigation();
        PersonalDetailActivity screen = Host.openNext();
        ProfileScreen.loaded();
        return screen;
    }
}
