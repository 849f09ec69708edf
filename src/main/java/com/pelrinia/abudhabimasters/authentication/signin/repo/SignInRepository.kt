/*
 * Forwards the sign-in, social sign-in and social sign-up calls to ApiService as suspend functions
 * and returns its Response unchanged. Sign-in and social sign-in pass the language stored in
 * PrefManager under "selected_language" as the first argument. Social sign-up sends only its body.
 */
package com.pelrinia.abudhabimasters.authentication.signin.repo

import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SigninResponseModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.SocialSignUpResponseModel
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody

@Singleton
class SignInRepository @Inject constructor(private val apiService: ApiService) {
    /**
     * The stored language is read again on every call. A language change therefore reaches the
     * next request even though this Hilt singleton is never rebuilt.
     */
    suspend fun signIn(signInRequestModel: SignInRequestModel): Response<SigninResponseModel> =
        apiService.login(PrefManager.getString("selected_language"), signInRequestModel)


    /**
     * The multipart body arrives already built by the view model, so this method only adds the
     * language value.
     */
    suspend fun callSocialSignInApi(googleSignInRequestModel: RequestBody): Response<SocialSignInResponseModel> =
        apiService.callSocialSignInApi(
            PrefManager.getString(
                "selected_language"
            ), googleSignInRequestModel
        )


    /**
     * Unlike the other two calls, no language is read here, so the request carries only the
     * prebuilt form body.
     */
    suspend fun callSocialSignUp(requestBodyMap: RequestBody): Response<SocialSignUpResponseModel> =
        apiService.callSocialSignUp(
            requestBodyMap
        )
}
