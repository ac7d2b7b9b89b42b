/*
 * Keeps the works of social accounts inside the shared list saved under plat_list and exposes one
 * account's works as LiveData. Every call re-reads and parses the whole saved list, finds the
 * account by id and changes its works. It then writes the whole list back and sets the LiveData to
 * that account's works. One LiveData serves all accounts, so it shows whichever account was loaded
 * or changed last.
 */
package com.beldador.m_works.list.cache;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.beldador.data.bean.SocialAccountBean;
import com.beldador.data.bean.Works;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The works of one social account, kept inside the saved social account list ("plat_list", as
 * LocalUserInfoRepository keeps it). Every change re-reads that list, edits the account's works,
 * saves it back and publishes the account's works.
 */
public class LocalWorksStore {

    private static LocalWorksStore instance;

    /**
     * The one LiveData for every account; loadWorks and each change replace its value.
     */
    private MutableLiveData<List<Works>> works = new MutableLiveData<>();

    private LocalWorksStore() {
    }

    public static LocalWorksStore getInstance() {
        if (instance == null) {
            instance = new LocalWorksStore();
        }
        return instance;
    }

    public LiveData<List<Works>> loadWorks(int socialAccountId) {
        SocialAccountBean account = findAccount(readAccounts(), socialAccountId);
        // An unknown account and a missing works list both publish an empty list, not null.
        List<Works> list = account == null ? null : account.getWorksList();
        works.setValue(list == null ? new ArrayList<>() : list);
        return works;
    }

    public void addWork(Works work) {
        List<SocialAccountBean> accounts = readAccounts();
        SocialAccountBean account = findAccount(accounts, work.getSocialAccountId());
        // For an unknown account the call does nothing: nothing is saved or published.
        if (account == null) {
            return;
        }
        if (account.getWorksList() == null) {
            account.setWorksList(new ArrayList<>());
        }
        account.getWorksList().add(work);
        save(accounts, account);
    }

    public void updateWork(Works work) {
        List<SocialAccountBean> accounts = readAccounts();
        SocialAccountBean account = findAccount(accounts, work.getSocialAccountId());
        if (account == null || account.getWorksList() == null) {
            return;
        }
        List<Works> list = account.getWorksList();
        for (int i = 0; i < list.size(); i++) {
            // Every entry with this id is replaced. If none match, the list is still saved and
            // published unchanged.
            if (list.get(i).getId() == work.getId()) {
                list.set(i, work);
            }
        }
        save(accounts, account);
    }

    public void removeWork(int workId, int socialAccountId) {
        List<SocialAccountBean> accounts = readAccounts();
        SocialAccountBean account = findAccount(accounts, socialAccountId);
        if (account == null || account.getWorksList() == null) {
            return;
        }
        List<Works> list = account.getWorksList();
        // Walks backwards so a removal does not shift the entries still to be checked; every entry
        // with workId is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == workId) {
                list.remove(i);
            }
        }
        save(accounts, account);
    }

    private List<SocialAccountBean> readAccounts() {
        // Parses the saved JSON on every call; nothing is cached between calls.
        return GsonFormat.jsonToList(SPUtil.getInstance().getValue("plat_list"), SocialAccountBean.class);
    }

    private SocialAccountBean findAccount(List<SocialAccountBean> accounts, int socialAccountId) {
        if (accounts != null) {
            for (SocialAccountBean account : accounts) {
                // The first account with a matching id is used.
                if (account.getId() == socialAccountId) {
                    return account;
                }
            }
        }
        return null;
    }

    private void save(List<SocialAccountBean> accounts, SocialAccountBean account) {
        // The whole list is written back even when only one account changed.
        SPUtil.getInstance().setValue("plat_list", GsonFormat.GsonString(accounts));
        // Publishes the edited list object itself, not a copy.
        works.setValue(account.getWorksList());
    }

    public void init() {
        // Drops only the singleton; the saved list stays.
        instance = null;
    }
}
