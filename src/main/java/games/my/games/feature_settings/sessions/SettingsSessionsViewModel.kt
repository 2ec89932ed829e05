/*
 * Turns the repository's paged game sessions into display rows for a settings list. Each page is
 * mapped item by item: the raw start and end strings are parsed with dateFormat, then rendered as
 * a formatted start time and a whole-minute duration, and wrapped in a SessionsHistoryItem. The
 * resulting flow is cached in viewModelScope, so re-collection after a configuration change reuses
 * the loaded pages. Failures reported to errorHandler reach observers of liveData as
 * ViewState.Error.
 */
package games.my.games.feature_settings.sessions

import adapter.AdapterItem
import adapter.click.SessionsHistoryItem
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.flow.Flow
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.repositories.payments.dateFormat
import games.my.games.feature_settings.viewDateTimeFormat
import domain.GameSessionsRepository
import kotlinx.coroutines.flow.map
import androidx.paging.PagingData
import app.state.ViewState

class SettingsSessionsViewModel(
        private val sessionsRepository: GameSessionsRepository,
        private val resources: Resources
) : BaseViewModel<ViewState>() {

    /**
     * Replaces the current view state with an error state carrying the throwable.
     */
    override val errorHandler: (Throwable) -> Unit = { error ->
        liveData.setValue(ViewState.Error(error))
    }

    val mutableLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    suspend fun getSessionsPagedData(): Flow<PagingData<AdapterItem>> {
        return sessionsRepository.getGameSessionsPaged(10)
                .map { data ->
                    data.map<_, AdapterItem> { viewState ->
                        val startTime = try {
                            // A missing or unparsable value yields null instead of failing the
                            // page, and the row then shows "--".
                            dateFormat.value.parse(viewState.startTime ?: "")
                        } catch (provideException: Throwable) {
                            null
                        }
                        val finishTime = try {
                            dateFormat.value.parse(viewState.endTime ?: "")
                        } catch (provideException: Throwable) {
                            null
                        }

                        // The duration below truncates toward zero; for example, 10:00:00 to
                        // 10:45:30 is 2,730,000 ms, which gives 45 minutes.
                        val formattedStartTime = startTime?.let { viewDateTimeFormat.format(it) } ?: "--"
                        // Session length in whole minutes, "--" when either time could not be parsed
                        val duration = if (startTime == null || finishTime == null) "--"
                        else resources.getString(R.string.settings_sessions_minutes_format, (finishTime.time - startTime.time) / 1000 / 60)

                        // A missing name becomes an empty string, so the row always has text.
                        SessionsHistoryItem(
                                id = resources.getString(R.string.settings_sessions_id_format, viewState.id),
                                name = viewState.name ?: "",
                                startTime = formattedStartTime,
                                duration = duration
                        )
                    }
                }.cachedIn(viewModelScope)
    }

}
