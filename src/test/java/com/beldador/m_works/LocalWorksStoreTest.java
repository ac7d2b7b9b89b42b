/*
 * Checks LocalWorksStore against the social account list kept in preferences under plat_list: each
 * test writes a list with saved, calls the store, then reads the list back with account to see
 * which works each account holds. The store is a singleton, so @After calls init to reset it. ids
 * prints work ids in order for compact comparison.
 */
package com.beldador.m_works;

import static org.junit.Assert.assertEquals;

import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.Works;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.m_works.list.cache.LocalWorksStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The works manager's list lives in the saved social account list, as the profile saved it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWorksStoreTest {

    /**
     * Every test shares this instance, which is why release resets it.
     */
    private final LocalWorksStore store = LocalWorksStore.getInstance();

    @After
    public void release() {
        store.init();
    }

    @Test
    public void addingToAnAccountWithoutWorksKeepsEveryWork() {
        saved("[{id:7},{id:8,worksList:[{id:1,socialAccountId:8}]}]");
        // Account 7 is saved with no worksList at all, yet loading its works must give an empty
        // list.
        assertEquals(0, store.loadWorks(7).getValue().size());

        store.addWork(work(2, 7, "a"));
        // Works are appended in call order, so 2 then 3 is expected, and account 8's work 1 is
        // left alone.
        store.addWork(work(3, 7, "b"));

        assertEquals("[2, 3]", ids(store.loadWorks(7).getValue()));
        assertEquals("[2, 3]", ids(account(0).getWorksList()));
        assertEquals("[1]", ids(account(1).getWorksList()));
    }

    @Test
    public void updateReplacesOnlyTheWorkWithItsId() {
        saved("[{id:7,worksList:[{id:1,socialAccountId:7,linkUrl:'a'},{id:2,socialAccountId:7,linkUrl:'b'}]}]");

        // Work 2 is matched by id within account 7; its link changes from b to c while order and
        // work 1 stay put.
        store.updateWork(work(2, 7, "c"));

        List<Works> works = account(0).getWorksList();
        assertEquals("a", works.get(0).getLinkUrl());
        assertEquals("c", works.get(1).getLinkUrl());
        assertEquals("[1, 2]", ids(store.loadWorks(7).getValue()));
    }

    @Test
    public void removeTakesOutOnlyThatWorkOfThatAccount() {
        // Work id 2 appears in both accounts; removeWork(2, 7) must take it only from account 7.
        saved("[{id:7,worksList:[{id:1,socialAccountId:7},{id:2,socialAccountId:7}]},{id:8,worksList:[{id:2,socialAccountId:8}]}]");

        store.removeWork(2, 7);

        assertEquals("[1]", ids(account(0).getWorksList()));
        assertEquals("[2]", ids(account(1).getWorksList()));
    }

    private static void saved(String accounts) {
        // The test JSON, with unquoted keys and single quotes, is parsed into beans and serialised
        // again, so the stored text has the form GsonFormat writes.
        SPUtil.getInstance().setValue("plat_list", GsonFormat.GsonString(GsonFormat.jsonToList(accounts, SocialAccountBean.class)));
    }

    private static SocialAccountBean account(int index) {
        // Reads the stored list fresh each call, so it sees what the store last wrote.
        return GsonFormat.jsonToList(SPUtil.getInstance().getValue("plat_list"), SocialAccountBean.class).get(index);
    }

    private static Works work(int id, int accountId, String link) {
        return GsonFormat.GsonToBean("{id:" + id + ",socialAccountId:" + accountId + ",linkUrl:'" + link + "'}", Works.class);
    }

    private static String ids(List<Works> works) {
        StringBuilder ids = new StringBuilder("[");
        for (Works work : works) {
            // A separator goes in only once something follows the opening bracket: ids 2 and 3
            // give [2, 3], and an empty list gives [].
            ids.append(ids.length() > 1 ? ", " : "").append(work.getId());
        }
        return ids.append("]").toString();
    }
}
