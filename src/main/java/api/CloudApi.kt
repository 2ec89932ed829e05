/*
 * Declares the backend calls for Retrofit to implement. Most are suspend functions, which return
 * the parsed body or throw when the request fails or the status is not successful; those declared
 * without a result discard the body. The last three instead return a Call, which does nothing
 * until the caller executes or enqueues it and then reads the Response. A nullable query argument
 * that is null is left out of the URL. Each Authorization argument is sent exactly as passed, so
 * it has to hold the full header value.
 */
package api

import games.my.cloud.remotedata.dto.AccessTokenRequest
import games.my.cloud.remotedata.dto.AccessTokenResponse
import games.my.cloud.remotedata.dto.AuthTVApiRequest
import games.my.cloud.remotedata.dto.AuthTVInitRequest
import games.my.cloud.remotedata.dto.AuthTVInitResponse
import games.my.cloud.remotedata.dto.AuthTVVerifyRequest
import games.my.cloud.remotedata.dto.AuthTVVerifyResponse
import games.my.cloud.remotedata.dto.BroadcastResponse
import games.my.cloud.remotedata.dto.BuyTariffRequest
import games.my.cloud.remotedata.dto.CardActiveRequest
import games.my.cloud.remotedata.dto.CardResponse
import games.my.cloud.remotedata.dto.CodesRequest
import games.my.cloud.remotedata.dto.FeedbackSendRequest
import games.my.cloud.remotedata.dto.FeedbackTagsResponse
import games.my.cloud.remotedata.dto.GameResponse
import games.my.cloud.remotedata.dto.GameSessionResponse
import games.my.cloud.remotedata.dto.LaunchQueueResponse
import games.my.cloud.remotedata.dto.PagedResponse
import games.my.cloud.remotedata.dto.PaymentResponse
import games.my.cloud.remotedata.dto.ServerLoadResponse
import games.my.cloud.remotedata.dto.SetDeviceIdRequest
import games.my.cloud.remotedata.dto.SetNewsletterConsentRequest
import games.my.cloud.remotedata.dto.StartLauncherResponse
import games.my.cloud.remotedata.dto.StopSessionInfoRequest
import games.my.cloud.remotedata.dto.StopSessionInfoResponse
import games.my.cloud.remotedata.dto.TariffBuyResponse
import games.my.cloud.remotedata.dto.TariffCancelFeedbackRequest
import games.my.cloud.remotedata.dto.TariffCancelStartResponse
import games.my.cloud.remotedata.dto.TariffPlanResponse
import games.my.cloud.remotedata.dto.TermsGetResponse
import games.my.cloud.remotedata.dto.UserProfileResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's backend, as its callers use it. Each path is the method's name; the access token
 * travels in the Authorization header.
 */
interface CloudApi {
    /**
     * This call and the next two carry no Authorization header.
     */
    @POST("authTVInit")
    suspend fun authTVInit(@Body body: AuthTVInitRequest): AuthTVInitResponse

    @POST("authTVVerify")
    suspend fun authTVVerify(@Body body: AuthTVVerifyRequest): AuthTVVerifyResponse

    @POST("getAccessToken")
    suspend fun getAccessToken(@Body body: AccessTokenRequest): AccessTokenResponse

    @POST("checkTV")
    suspend fun checkTV(@Header("Authorization") authToken: String, @Body body: AuthTVApiRequest)

    @POST("setDeviceId")
    suspend fun setDeviceId(@Header("Authorization") authToken: String, @Body body: SetDeviceIdRequest)

    @GET("getUserProfile")
    suspend fun getUserProfile(@Header("Authorization") authToken: String): UserProfileResponse

    @POST("register")
    suspend fun register(@Header("Authorization") authToken: String): UserProfileResponse

    @POST("sendUserSession")
    suspend fun sendUserSession(@Header("Authorization") authToken: String)

    @GET("getServerLoad")
    suspend fun getServerLoad(@Header("Authorization") authToken: String): ServerLoadResponse

    @GET("getTerms")
    suspend fun getTerms(): TermsGetResponse

    @POST("setNewsletterConsent")
    suspend fun setNewsletterConsent(@Header("Authorization") authToken: String, @Body body: SetNewsletterConsentRequest)

    /**
     * Every filter defaults to null and is then left out of the query. genres becomes one genres
     * parameter per element, so listOf("a", "b") sends genres=a&genres=b, and an empty list adds
     * none.
     */
    @GET("getGames")
    suspend fun getGames(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String? = null,
        @Query("query") query: String? = null,
        @Query("free") free: Boolean? = null,
        @Query("genres") genres: List<String>? = null,
        @Query("launchers") launchers: String? = null,
        @Query("gamepadOnly") gamepadOnly: Boolean? = null
    ): PagedResponse<GameResponse>

    /**
     * Unlike getRecent, this paged call sends no Authorization header.
     */
    @GET("getRecommended")
    suspend fun getRecommended(@Query("page") page: Int, @Query("size") size: Int): PagedResponse<GameResponse>

    /**
     * This call is paged like getGames but puts the header last; the order of the parameters does
     * not change the request.
     */
    @GET("getRecent")
    suspend fun getRecent(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Header("Authorization") authToken: String
    ): PagedResponse<GameResponse>

    /**
     * The game id is sent as a String here, while startLauncher takes it as an Int.
     */
    @GET("getGame")
    suspend fun getGame(@Header("Authorization") authToken: String, @Query("id") id: String): GameResponse

    /**
     * startLauncher, launchQueue and cancelQueue are POSTs without a body; their arguments go in
     * the query string and the header.
     */
    @POST("startLauncher")
    suspend fun startLauncher(@Header("Authorization") authToken: String, @Query("gameId") gameId: Int): StartLauncherResponse

    @POST("launchQueue")
    suspend fun launchQueue(@Header("Authorization") authToken: String, @Query("launcherId") launcherId: Int): LaunchQueueResponse

    /**
     * checkQueue reads back a LaunchQueueResponse, the same type that launchQueue returns.
     */
    @GET("checkQueue")
    suspend fun checkQueue(@Header("Authorization") authToken: String): LaunchQueueResponse

    @POST("cancelQueue")
    suspend fun cancelQueue(@Header("Authorization") authToken: String)

    @GET("getGameSessions")
    suspend fun getGameSessions(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Header("Authorization") authToken: String
    ): PagedResponse<GameSessionResponse>

    /**
     * This call and the feedback and broadcast calls below name the user by a userId query
     * parameter and send no Authorization header.
     */
    @POST("sendStopInfo")
    suspend fun sendStopInfo(
        @Query("userId") userId: String,
        @Query("sessionId") sessionId: Long,
        @Body body: StopSessionInfoRequest
    ): StopSessionInfoResponse

    @GET("getFeedbackTags")
    suspend fun getFeedbackTags(@Query("userId") userId: String): List<FeedbackTagsResponse>

    @POST("sendFeedback")
    suspend fun sendFeedback(@Query("userId") userId: String, @Body body: FeedbackSendRequest)

    @GET("getPagedBroadcasts")
    suspend fun getPagedBroadcasts(@Query("userId") userId: String): PagedResponse<BroadcastResponse>

    @GET("getTariffPlans")
    suspend fun getTariffPlans(@Header("Authorization") authToken: String): List<TariffPlanResponse>

    /**
     * originalId goes in the query string, and the rest of the purchase goes in the body.
     */
    @POST("buyTariff")
    suspend fun buyTariff(
        @Header("Authorization") authToken: String,
        @Query("originalId") originalId: String,
        @Body body: BuyTariffRequest
    ): TariffBuyResponse

    @POST("upgradeTariff")
    suspend fun upgradeTariff(@Header("Authorization") authToken: String, @Query("slug") slug: String): TariffBuyResponse

    @GET("getPaymentUrl")
    suspend fun getPaymentUrl(@Header("Authorization") authToken: String, @Query("orderId") orderId: String): TariffBuyResponse

    @POST("sendTariffCancelFeedback")
    suspend fun sendTariffCancelFeedback(@Header("Authorization") authToken: String, @Body body: TariffCancelFeedbackRequest)

    /**
     * amount is sent as an integer query parameter, and the reply is read as a
     * TariffCancelStartResponse.
     */
    @POST("startProcessMoney")
    suspend fun startProcessMoney(@Header("Authorization") authToken: String, @Query("amount") amount: Int): TariffCancelStartResponse

    @GET("getPayments")
    suspend fun getPayments(
        @Header("Authorization") authToken: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): PagedResponse<PaymentResponse>

    @GET("payment")
    suspend fun payment(@Header("Authorization") authToken: String, @Query("paymentId") paymentId: Int): PaymentResponse

    @GET("cards")
    suspend fun cards(@Header("Authorization") authToken: String): List<CardResponse>

    /**
     * deleteCard and setCardActive name the card by a String cardId query parameter; setCardActive
     * also sends a CardActiveRequest body.
     */
    @POST("deleteCard")
    suspend fun deleteCard(@Header("Authorization") authToken: String, @Query("cardId") cardId: String)

    @POST("setCardActive")
    suspend fun setCardActive(
        @Header("Authorization") authToken: String,
        @Query("cardId") cardId: String,
        @Body body: CardActiveRequest
    )

    /**
     * The body is declared as Any, so the caller gets whatever the converter makes of it and has
     * to inspect it.
     */
    @POST("checkPromoCode")
    fun checkPromoCode(@Header("Authorization") authToken: String, @Body body: CodesRequest): Call<Any>

    /**
     * With Call<Unit>, only the response status and headers matter, because Retrofit discards the
     * body.
     */
    @GET("checkGeo")
    fun checkGeo(): Call<Unit>

    /**
     * A ResponseBody result is the raw, unconverted stream, which the caller has to read or close
     * to release the connection.
     */
    @GET("checkEvent")
    fun checkEvent(@Header("Authorization") authToken: String, @Query("eventId") eventId: String): Call<ResponseBody>
}
