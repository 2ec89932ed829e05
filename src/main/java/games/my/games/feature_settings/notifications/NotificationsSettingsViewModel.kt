/*
 * Holds two notification switches, newsletter consent and review enablement, as state flows that
 * the constructor seeds from the settings repository. A newsletter change is first sent to the
 * cloud API with the logged-in user's access token. Only after that call returns are the flow and
 * the stored preference updated. A review change is stored locally only. Errors thrown in either
 * launched block go to errorHandler, which posts an Error event to liveData.
 */
package games.my.games.feature_settings.notifications

import app.auth.di.AuthRepository
import games.my.cloud.base.BaseViewModel
import api.CloudApi
import games.my.cloud.remotedata.dto.SetNewsletterConsentRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import notifications.NotificationsScreenEvent
import settings.SettingsRepository

class NotificationsSettingsViewModel(
    private val notificationsSettingsPreferences: SettingsRepository,
    private val authRepository: AuthRepository,
    private val cloudApi: CloudApi
) : BaseViewModel<NotificationsScreenEvent>() {

    /**
     * The initial true value is replaced in init, so once construction finishes, observers read
     * the stored value.
     */
    private val _newsletterConsentFlow = MutableStateFlow(true)
    val newsletterConsentFlow: StateFlow<Boolean> = _newsletterConsentFlow.asStateFlow()

    private val _reviewEnabledFlow = MutableStateFlow(true)
    val reviewEnabledFlow: StateFlow<Boolean> = _reviewEnabledFlow.asStateFlow()

    override val errorHandler: (Throwable) -> Unit = { e ->
        liveData.setValue(NotificationsScreenEvent.Error(e))
    }

    init {
        _newsletterConsentFlow.value = notificationsSettingsPreferences.newsletterConsent()
        _reviewEnabledFlow.value = notificationsSettingsPreferences.reviewEnabled()
    }

    fun setNewsletterConsent(consent: Boolean) {
        launchCatching {
            val token = authRepository.getAccessTokenForLoggedIn()
            cloudApi.setNewsletterConsent(token, SetNewsletterConsentRequest(consent))
            // This runs only after the remote call returns, so if the call throws, both the flow
            // and the stored preference keep their old value.
            _newsletterConsentFlow.value = consent
            notificationsSettingsPreferences.saveNewsletterConsent(consent)
        }
    }

    fun setReviewEnabled(enabled: Boolean) {
        launchCatching {
            _reviewEnabledFlow.value = enabled
            notificationsSettingsPreferences.saveReviewEnabled(enabled)
        }
    }
}
