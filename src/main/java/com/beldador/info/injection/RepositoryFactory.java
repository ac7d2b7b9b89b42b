/*
 * Static factory methods that build each feature's repository by handing source objects, each
 * fetched through its own getInstance, to the repository type's getInstance; the domain info
 * repository takes only a cache. The argument order is not uniform. Brand and plat take the remote
 * source first, while stature, occupation, skill, character, personal and logout take the local
 * source first, so each call must match its repository's getInstance parameter order. None of
 * these methods keeps state of its own; any sharing of objects comes from the getInstance calls
 * they make.
 */
package com.beldador.info.injection;

import com.beldador.info.brand.data.BrandRepositoryImpl;
import com.beldador.info.brand.local.LocalBrandRepository;
import com.beldador.info.brand.remote.RemoteBrandRepository;
import com.beldador.info.character.label.CharacterLabelRepository;
import com.beldador.info.character.label.local.LocalLabelSource;
import com.beldador.info.character.label.remote.RemoteLabelSource;
import com.beldador.info.domain.repository.DomainInfoRepositoryProxy;
import com.beldador.info.domain.repository.local.DomainInfoCache;
import com.beldador.info.occupation.label.LabelRepositoryImpl;
import com.beldador.info.occupation.label.local.LocalLabelRepository;
import com.beldador.info.occupation.label.remote.RemoteLabelRepository;
import com.beldador.info.personal.profile.CompositeProfileRepository;
import com.beldador.info.personal.profile.local.LocalProfileRepository;
import com.beldador.info.personal.profile.remote.RemoteProfileRepository;
import com.beldador.info.plat.list.mvp.PlatRepositoryImpl;
import com.beldador.info.plat.list.mvp.local.LocalPlatRepository;
import com.beldador.info.plat.list.mvp.remote.RemotePlatRepository;
import com.beldador.info.settings.logout.LogoutRepository;
import com.beldador.info.settings.logout.local.LocalLogoutSource;
import com.beldador.info.settings.logout.remote.RemoteLogoutSource;
import com.beldador.info.skill.repository.SkillRepository;
import com.beldador.info.skill.repository.local.LocalSkillStore;
import com.beldador.info.skill.repository.remote.HttpSkillDataSource;
import com.beldador.info.stature.repository.StatureRepositoryImpl;
import com.beldador.info.stature.local.LocalStatureSource;
import com.beldador.info.stature.remote.RemoteStatureSource;

/**
 * 数据仓库工厂类
 */
public class RepositoryFactory {

    // 标签
    public static DomainInfoRepositoryProxy createDomainInfoRepository() {
        // The proxy is built around the cache from DomainInfoCache.getInstance().
        return DomainInfoRepositoryProxy.getInstance(DomainInfoCache.getInstance());
    }

    // 品牌
    public static BrandRepositoryImpl createBrandRepository() {
        // BrandRepositoryImpl.getInstance ignores these sources once its singleton exists, so they
        // matter only for the first call after start or after init resets it.
        RemoteBrandRepository remoteBrandRepository = RemoteBrandRepository.getInstance();
        LocalBrandRepository localBrandRepository = LocalBrandRepository.getInstance();
        // Remote first, local second, in the order BrandRepositoryImpl.getInstance declares them.
        return BrandRepositoryImpl.getInstance(remoteBrandRepository, localBrandRepository);
    }


    // 体征
    public static StatureRepositoryImpl createStatureRepository() {
        LocalStatureSource localStatureSource = LocalStatureSource.getInstance();
        RemoteStatureSource remoteStatureSource = RemoteStatureSource.getInstance();
        // Local source first, then remote: the reverse of the brand order above.
        return StatureRepositoryImpl.getInstance(localStatureSource, remoteStatureSource);
    }
    // 职业
    public static LabelRepositoryImpl createOccupationRepository() {
        LocalLabelRepository localLabelRepository = LocalLabelRepository.getInstance();
        RemoteLabelRepository remoteLabelRepository = RemoteLabelRepository.getInstance();
        // Local first, then remote.
        return LabelRepositoryImpl.getInstance(localLabelRepository, remoteLabelRepository);
    }
    // 技能
    public static SkillRepository createSkillRepository() {
        LocalSkillStore localSkillStore = LocalSkillStore.getInstance();
        HttpSkillDataSource httpSkillDataSource = HttpSkillDataSource.getInstance();
        // Local store first, then the HTTP source.
        return SkillRepository.getInstance(localSkillStore, httpSkillDataSource);
    }
    // 人物标签
    public static CharacterLabelRepository createCharacterRepository() {
        // The second argument is the remote source, RemoteLabelSource.
        return CharacterLabelRepository.getInstance(LocalLabelSource.getInstance(), RemoteLabelSource.getInstance());
    }

    /**
     * Builds CompositeProfileRepository from the local profile source first and the remote one
     * second.
     */
    public static CompositeProfileRepository createPersonalRepository() {
        return CompositeProfileRepository.getInstance(LocalProfileRepository.getInstance(), RemoteProfileRepository.getInstance());
    }

    public static PlatRepositoryImpl createPlatRepository() {
        // This returns PlatRepositoryImpl, with the remote source first.
        return PlatRepositoryImpl.getInstance(RemotePlatRepository.getInstance(), LocalPlatRepository.getInstance());
    }

    public static LogoutRepository createSettingsRepository() {
        // This returns LogoutRepository, with the local source first.
        return LogoutRepository.getInstance(LocalLogoutSource.getInstance(), RemoteLogoutSource.getInstance());
    }
}
