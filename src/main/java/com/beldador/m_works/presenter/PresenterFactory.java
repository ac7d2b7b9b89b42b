/*
 * Static helpers that build each repository by passing the singleton local and remote sources into
 * the repository's own getInstance.
 */
package com.beldador.m_works.presenter;

import com.beldador.m_works.info.user.profile.UserInfoRepositoryImpl;
import com.beldador.m_works.info.user.profile.local.LocalUserInfoRepository;
import com.beldador.m_works.info.user.profile.remote.RemoteUserInfoRepository;
import com.beldador.m_works.list.cache.LocalWorksStore;
import com.beldador.m_works.list.remote.RemoteWorksStore;
import com.beldador.m_works.list.repository.WorksRepositoryImpl;

/**
 * Builds the repositories of the profile and works screens over their local and remote sources.
 */
public class PresenterFactory {

    public static UserInfoRepositoryImpl createUserInfoRepository() {
        return UserInfoRepositoryImpl.getInstance(LocalUserInfoRepository.getInstance(), RemoteUserInfoRepository.getInstance());
    }

    public static WorksRepositoryImpl createWorksRepository() {
        // WorksRepositoryImpl takes the remote store first and the local cache second, the reverse
        // of the user-info order above.
        return WorksRepositoryImpl.getInstance(RemoteWorksStore.getInstance(), LocalWorksStore.getInstance());
    }
}
