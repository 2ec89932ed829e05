/*
 * Shows the signed-in user's profile as a list. When the view is created, the fragment attaches
 * the list adapter and back-button listener, asks ProfileViewModel to load data, and then observes
 * its profile and settings LiveData. The adapter's click callback puts the clicked string on the
 * clipboard as plain text and shows a short toast. Error events reaching render are handed to
 * handleErrors together with the view model.
 */
package games.my.games.feature_settings.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentProfileBinding
import app.listeners.ClickActionDispatcher
import hi.ProfileAdapter
import app.ui.BindingFragment
import qi.ProfileEvent
import app.ui.FragmentObserver2
import app.ui.NavigationController
import app.ui.UiStateObserver

class ProfileFragment : app.profile.ProfileFragmentBase<FragmentProfileBinding, ProfileEvent>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentProfileBinding = FragmentProfileBinding::inflate

    private val profileViewModel by viewModels<ProfileViewModel>()

    override fun getViewModel() = profileViewModel

    // Copies the user id to the clipboard when its row is clicked
    private val adapter by lazy {
        ProfileAdapter {
            // The system service is cast to a nullable type, so a missing clipboard gives null
            // instead of a cast failure.
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

            val clip = ClipData.newPlainText("userId", it)

            // With no clipboard, the copy is skipped but the toast below still shows.
            clipboard?.setPrimaryClip(clip)

            Toast.makeText(
                requireContext(),
                R.string.settings_profile_id_copied,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    lateinit var eventHelper: NavigationController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            settingList.adapter = adapter
            // navBack is nullable in the binding, so the listener is set only when the inflated
            // layout contains that view.
            navBack?.setOnClickListener(ClickActionDispatcher(this@ProfileFragment, 9))
        }
        // Calling loadData before registering the observers loses nothing, because LiveData hands
        // its latest value to an observer once that observer becomes active.
        profileViewModel.run {
            loadData()
            // Tied to viewLifecycleOwner, so the observers are removed when the view is destroyed
            // and registered again for a new view.
            profile.observe(
                viewLifecycleOwner,
                FragmentObserver2(this@ProfileFragment, 8)
            )
            settings.observe(
                viewLifecycleOwner,
                UiStateObserver(this@ProfileFragment, 12)
            )
        }
    }

    override fun render(event: ProfileEvent) {
        // Error is the only branch, so any other event reaching render does nothing here.
        when (event) {
            is ProfileEvent.Error -> handleErrors(event.throwable, profileViewModel)
        }
    }
}
