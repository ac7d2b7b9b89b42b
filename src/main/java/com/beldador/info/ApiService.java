/*
 * Declares the profile-info calls as Retrofit methods. Each returns an RxJava Observable that
 * sends nothing until subscribed and wraps its payload in BaseResponseDTO<T>. Label calls feed the
 * character-label sources, such as RemoteLabelSource, which subscribe through ApiClient. The
 * remaining calls cover profile details, brands, platforms, regions, logout and suggestions.
 */
package com.beldador.info;

import com.beldador.data.base.BaseRequestDTO;
import com.beldador.data.base.BaseResponseDTO;
import com.beldador.data.bean.BrandBean;
import com.beldador.data.bean.JobLabel;
import com.beldador.data.bean.PersonalTagLabel;
import com.beldador.data.bean.SkillLabel;
import com.beldador.data.bean.UserInfo;
import com.beldador.data.request.AddCustomPlatRequestDTO;
import com.beldador.data.request.AddStatureInfoRequestDTO;
import com.beldador.data.request.AddSuggestRequestDTO;
import com.beldador.data.request.BindAccountRequestDTO;
import com.beldador.data.request.BindBrandRequestDTO;
import com.beldador.data.request.CompleteInfoRequestDTO;
import com.beldador.data.request.CreateLabelRequestDTO;
import com.beldador.data.request.DeleteBrandRequestDTO;
import com.beldador.data.request.DeleteCustomPlatRequestDTO;
import com.beldador.data.request.DeleteLabelRequestDTO;
import com.beldador.data.request.OutLoginRequestDTO;
import com.beldador.data.request.SetCharacterLabelRequestDTO;
import com.beldador.data.request.UpdateInfoRequestDTO;
import com.beldador.data.response.CharacterListResponseDTO;
import com.beldador.data.response.RequestRegionResponseDTO;
import com.beldador.data.response.SocialInfoResponseDTO;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the user-info screens. Each call POSTs its DTO as the body.
 */
public interface ApiService {

    // profile set-up (labels, stature, brands)

    @POST("blogger-app/info/getJobLabels")
    Observable<BaseResponseDTO<List<JobLabel>>> getJobLabels(@Body BaseRequestDTO requestDTO);

    /**
     * Declared with the plain BaseRequestDTO as body, so it sends no parameters of its own.
     */
    @POST("blogger-app/info/getSkillLabels")
    Observable<BaseResponseDTO<List<SkillLabel>>> getSkillLabels(@Body BaseRequestDTO requestDTO);

    /**
     * Answers with figure, personal and style lists in one CharacterListResponseDTO;
     * RemoteLabelSource.fetchAllLabels splits them for its callback.
     */
    @POST("blogger-app/info/getCharacterLabels")
    Observable<BaseResponseDTO<CharacterListResponseDTO>> getCharacterLabels(@Body BaseRequestDTO requestDTO);

    /**
     * Saves the chosen character labels. The Object payload is not read; RemoteLabelSource reports
     * only success or the error message.
     */
    @POST("blogger-app/info/setCharacterLabels")
    Observable<BaseResponseDTO<Object>> setCharacterLabels(@Body SetCharacterLabelRequestDTO requestDTO);

    /**
     * One endpoint, answered with the new label; three methods, one per label type the callers read
     * (category 13 job, 99 skill, 15 personal tag).
     */
    @POST("blogger-app/info/createLabel")
    Observable<BaseResponseDTO<JobLabel>> createLabel(@Body CreateLabelRequestDTO requestDTO);

    /**
     * Parsing as SkillLabel fits only when the request's category asks for a skill label; nothing
     * here checks that they agree.
     */
    @POST("blogger-app/info/createLabel")
    Observable<BaseResponseDTO<SkillLabel>> createSkillLabel(@Body CreateLabelRequestDTO requestDTO);

    /**
     * Used by RemoteLabelSource.createPersonalLabel.
     */
    @POST("blogger-app/info/createLabel")
    Observable<BaseResponseDTO<PersonalTagLabel>> createPersonalTag(@Body CreateLabelRequestDTO requestDTO);

    /**
     * Identifies the label by its string id together with its category.
     */
    @POST("blogger-app/info/deleteLabel")
    Observable<BaseResponseDTO<Object>> deleteLabel(@Body DeleteLabelRequestDTO requestDTO);

    /**
     * Answers with the resulting UserInfo rather than an empty payload.
     */
    @POST("blogger-app/info/completeInfo")
    Observable<BaseResponseDTO<UserInfo>> completeInfo(@Body CompleteInfoRequestDTO requestDTO);

    @POST("blogger-app/info/addStatureInfo")
    Observable<BaseResponseDTO<Object>> addStatureInfo(@Body AddStatureInfoRequestDTO requestDTO);

    /**
     * One call returns brands, social accounts and custom platforms together; see
     * SocialInfoResponseDTO.
     */
    @POST("blogger-app/info/getSocialInfo")
    Observable<BaseResponseDTO<SocialInfoResponseDTO>> getSocialInfo(@Body BaseRequestDTO requestDTO);

    /**
     * Answers with the newly bound BrandBean.
     */
    @POST("blogger-app/info/bindBrand")
    Observable<BaseResponseDTO<BrandBean>> bindBrand(@Body BindBrandRequestDTO requestDTO);

    /**
     * Removes a brand by its int id.
     */
    @POST("blogger-app/info/deleteBrand")
    Observable<BaseResponseDTO<Object>> deleteBrand(@Body DeleteBrandRequestDTO requestDTO);


    // settings, personal detail, platforms



    @POST("blogger-app/info/bindAccount")
    Observable<BaseResponseDTO<Object>> bindAccount(@Body BindAccountRequestDTO requestDTO);

    /**
     * Adds a custom platform; the answer carries no data that is read.
     */
    @POST("blogger-app/info/addCustomPlat")
    Observable<BaseResponseDTO<Object>> addCustomPlat(@Body AddCustomPlatRequestDTO requestDTO);

    /**
     * Removes a custom platform by its int id.
     */
    @POST("blogger-app/info/deleteCustomPlat")
    Observable<BaseResponseDTO<Object>> deleteCustomPlat(@Body DeleteCustomPlatRequestDTO requestDTO);

    @POST("blogger-app/info/getUserInfo")
    Observable<BaseResponseDTO<UserInfo>> getUserInfo(@Body BaseRequestDTO requestDTO);

    /**
     * Answers with the UserInfo as it stands after the update.
     */
    @POST("blogger-app/info/updateUserInfo")
    Observable<BaseResponseDTO<UserInfo>> updateUserInfo(@Body UpdateInfoRequestDTO requestDTO);

    /**
     * Region data, starting at the province list of RequestRegionResponseDTO.
     */
    @POST("blogger-app/info/getRegions")
    Observable<BaseResponseDTO<RequestRegionResponseDTO>> getRegions(@Body BaseRequestDTO requestDTO);

    /**
     * Sends the push token along with the logout request.
     */
    @POST("blogger-app/info/outLogin")
    Observable<BaseResponseDTO<Object>> outLogin(@Body OutLoginRequestDTO requestDTO);

    @POST("blogger-app/info/addSuggest")
    Observable<BaseResponseDTO<Object>> addSuggest(@Body AddSuggestRequestDTO requestDTO);
}
