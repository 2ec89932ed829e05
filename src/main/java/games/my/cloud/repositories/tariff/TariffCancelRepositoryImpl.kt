/*
 * Handles tariff cancellation. cancelTariff opens the Play Store subscription page for the user's
 * current plan, sendFeedback posts a cancellation reason using the logged-in token, and
 * startProcessMoney starts a money process through the cloud API and returns its message. The
 * methods keep no state of their own, so they can be called in any order.
 */
package games.my.cloud.repositories.tariff

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.auth.di.AuthRepository
import api.CloudApi
import tariff.TariffCancelRepository
import user.UserRepository
import games.my.cloud.remotedata.dto.TariffCancelFeedbackRequest
import games.my.cloud.repositories.user.UserRepositoryImpl
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TariffCancelRepositoryImpl(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val cloudApi: CloudApi,
    private val context: Context
) : TariffCancelRepository {

    override suspend fun cancelTariff() {
        withContext(Dispatchers.IO) {
            // This cast requires userRepository to be a UserRepositoryImpl, because
            // getCurrentTariffData is reached only through the concrete type.
            val userInfo = (userRepository as UserRepositoryImpl).getCurrentTariffData()
            // A plan slug of "abc" gives "games.my.cloud.abc", the plan's store product.
            val sku = "games.my.cloud.${userInfo.planId}"
            // Opens the Play Store subscription management page for the current tariff
            try {
                val uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=games.my.cloud")
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // The context need not be an Activity, and starting an activity from a
                    // non-Activity context requires this flag.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If no app can handle the intent, the error is only logged and cancelTariff
                // returns normally.
                Logger2.error(e)
            }
        }
    }

    override suspend fun sendFeedback(cause: Int, message: String, email: String) {
        val token = authRepository.getAccessTokenForLoggedIn()
        cloudApi.sendTariffCancelFeedback(token, TariffCancelFeedbackRequest(cause, email, message))
    }

    override suspend fun startProcessMoney(): String = withContext(Dispatchers.IO) {
        val token = authRepository.getAccessTokenForLoggedIn()
        val data = cloudApi.startProcessMoney(token, 0)

        // A null message yields an empty string rather than null.
        data.message ?: ""
    }
}
