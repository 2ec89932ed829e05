/*
 * Drives a registration consent screen: loadDocuments fetches the registration terms into
 * documents, and acceptRules registers the user, marks the rules accepted, posts Dismissed and
 * replays any pending intent. Both run through launchCatching and record the current action in
 * item, so errorHandler posts an Error state, clears busy and sets processing when a step fails
 * mid-action.
 */
package games.my.cloud.feature_register

import app.lordezo.LordeZoViewItem
import app.ui.ErrorDialogBase
import games.my.cloud.base.BaseViewModel
import intents.IntentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import newsletter.consent.NewsletterConsentState
import user.UserRepository
import java.lang.ref.WeakReference

class RegisterViewModel(
    private val userRepository: UserRepository,
    private val intentRepository: IntentRepository,
) : BaseViewModel<NewsletterConsentState>() {

    /**
     * Held weakly so the view model does not keep the dialog alive.
     */
    var listenerRef: WeakReference<ErrorDialogBase>? = null

    /**
     * item is set at the start of each action and cleared at its end, so a non-null item means the
     * failure happened inside acceptRules or loadDocuments.
     */
    override val errorHandler: (Throwable) -> Unit = { throwable: Throwable ->
        liveData.postValue(NewsletterConsentState.Error(throwable))
        busyState.value = false
        if (item != null) {
            processingState.tryEmit(true)
        }
    }

    private val rulesAccepted = MutableStateFlow(false)
    private val documentsState = MutableStateFlow<List<LordeZoViewItem>>(listOf())
    val documents: StateFlow<List<LordeZoViewItem>> = documentsState

    /**
     * Starts true, so the screen reads as busy until a load or accept completes or fails.
     */
    private val busyState = MutableStateFlow(true)
    val busy: StateFlow<Boolean> = busyState

    private val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState

    fun dismissView() {
        // hideLoading is called only while the rules are still unaccepted; after acceptRules
        // succeeds, dismissing does nothing.
        when (rulesAccepted.value) {
            false -> listenerRef?.get()?.hideLoading()
            else -> Unit
        }
    }

    fun acceptRules(withNewsLetters: Boolean) {
        launchCatching {
            item = NewsletterConsentState.Accept(withNewsLetters)
            busyState.emit(true)
            userRepository.registerUser(withNewsLetters)
            rulesAccepted.emit(true)
            liveData.postValue(NewsletterConsentState.Dismissed)
            busyState.emit(false)
            processingState.emit(false)
            item = null
            // A pending intent is handled only after registration succeeds, since a failure in
            // registerUser skips these lines.
            if (intentRepository.pendingIntent != null) {
                intentRepository.handleIntent(intentRepository.pendingIntent!!)
            }
        }
    }

    fun loadDocuments() {
        launchCatching {
            item = NewsletterConsentState.Declined
            busyState.emit(true)
            val terms = userRepository.getRegTerms().map {
                // A comma is appended to each title, so "Terms" becomes "Terms,".
                LordeZoViewItem(it.title + ",", it.url)
            }
            documentsState.emit(terms)
            busyState.emit(false)
            processingState.emit(false)
            item = null
        }
    }
}
