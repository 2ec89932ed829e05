/*
 * Shows the game library screen: a vertical list of game categories, a list of broadcasts and an
 * optional discount banner drawn with Compose. onViewCreated connects the adapters to the views,
 * observes the view model's LiveData, and reads intentFlow in a coroutine tied to the view's
 * lifetime. The first intent is matched once against startup-only states, and each later intent is
 * routed while the view lives. LibraryEvent values from the view model or from the nav buttons go
 * through handleEvents, which mostly navigates or reloads. onDestroyView detaches both adapters,
 * because the lazily built adapters live as long as the fragment, not the view.
 */
package games.my.cloud.feature_library

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.ironsource.mediationsdk.IronSource
import core.BaseFragment
import app.ui.NavigationController
import dagger.hilt.android.AndroidEntryPoint
import focus.seqEnumerate
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.base.ui.theme.CloudTheme
import games.my.cloud.feature_library.adapters.BroadcastAdapter
import games.my.cloud.feature_library.adapters.LibraryGameHorizontalTitledPagedAdapter
import games.my.cloud.feature_library.databinding.FragmentLibraryBinding
import games.my.cloud.repositories.feedback.RepoGameStopInfo
import intents.IntentState
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import library.LibraryEvent
import ma.openExternalLink
import logging.Logger2
import colors.AppColors
import utils.DeviceUtils
import widget.OverscrollEdgeEffectFactory

@AndroidEntryPoint
class LibraryFragment : BaseFragment<FragmentLibraryBinding, LibraryViewModel, LibraryEvent>() {

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Scoped to this fragment, so the same view model and its LiveData survive when the view is
     * destroyed and recreated on the back stack.
     */
    override val viewModel: LibraryViewModel by viewModels()

    private val categoryAdapter: LibraryGameHorizontalTitledPagedAdapter by lazy {
        // Card width so that spanCount cards fit between the screen margins
        val width =
            (Resources.getSystem().displayMetrics.widthPixels - (resources.getDimension(R.dimen.margin_view_screen) * 2 + resources.getDimension(R.dimen.margin_view_screen) / 2 * (DeviceUtils.spanCount - 1)).toInt()) / DeviceUtils.spanCount
        // Cards are spanCount wide with a full margin at each screen edge and half a margin
        // between cards. With a 1080 px screen, a 40 px margin and 3 per row, width is (1080 - (80
        // + 20 * 2)) / 3 = 320 px.
        LibraryGameHorizontalTitledPagedAdapter(
            gameContainerWidth = width,
            fragmentScope = lifecycleScope,
            onCategoryAllClickListener = {
                viewModel.onCategoryAllClicked(it)
            },
            onGameClicked = {
                viewModel.onGameClicked(it)
            },
            onErrorLoading = Logger2::error
        ) { _, rootView ->
            val viewLocations = IntArray(2)
            // Receives a card's root view and scrolls the list so that view's top sits 48 dp below
            // the list's top. If the view is at y = 900, the list at y = 200, and dpToPx(48)
            // returns 144, the list scrolls down by 900 - 200 - 144 = 556 px.
            val recyclerLocations = IntArray(2)
            rootView.getLocationOnScreen(viewLocations)
            binding.gamesList.getLocationOnScreen(recyclerLocations)
            binding.gamesList.smoothScrollBy(
                0,
                viewLocations[1] - recyclerLocations[1] - DeviceUtils.dpToPx(48)
            )
        }
    }

    /**
     * Removal clicks on a broadcast item are passed straight to the view model, which owns the
     * list contents.
     */
    private val broadcastAdapter: BroadcastAdapter by lazy {
        BroadcastAdapter {
            viewModel.onRemoveBroadcastClicked(it)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLibraryBinding
        get() = FragmentLibraryBinding::inflate

    /**
     * Order matters: each RecyclerView gets its layout manager and adapter before any observer can
     * call submitList on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner's content is set here, but only the Discount event in handleEvents makes the
        // view visible.
        binding.discountComposeView?.setContent { DiscountBanner() }

        binding.gamesList.layoutManager = LinearLayoutManager(requireContext())
        binding.gamesList.adapter = categoryAdapter
        binding.gamesList.edgeEffectFactory = OverscrollEdgeEffectFactory()

        binding.broadcastList.adapter = broadcastAdapter

        // Inside this block, unqualified calls such as loadScreen go to the view model, so
        // fragment members are reached through this@LibraryFragment.
        with(viewModel) {
            // Each observer is bound to viewLifecycleOwner, so it stops at onDestroyView and is
            // not registered twice when the view is rebuilt.
            categories.observe(viewLifecycleOwner) {
                categoryAdapter.submitList(it)
            }

            // The server load value is turned into a drawable resource for the quality icon, which
            // exists only in layouts that contain it.
            serverLoadData.observe(viewLifecycleOwner) {
                binding.quality?.setImageResource(it.serverLoadIconRes())
            }

            broadcastsData.observe(viewLifecycleOwner) {
                broadcastAdapter.submitList(it)
            }

            loadingData.observe(viewLifecycleOwner) {
                binding.pullToRefresh.isRefreshing = it
            }

            reviewShownData.observe(viewLifecycleOwner) {
            }

            // Cancelled with the view's lifecycle, so neither first() nor collect outlives the
            // view.
            viewLifecycleOwner.lifecycleScope.launch {
                // first() suspends until intentFlow has a value, and that single value is checked
                // against the startup-only intents.
                with(intentFlow.first()) {
                    when {
                        // Object states are compared with ==, and states that carry data are
                        // matched with is so their fields can be read.
                        this == IntentState.OpenTariffMove -> {
                            checkTariffMove()
                        }

                        this is IntentState.QrCode -> {
                            checkQRCodeTV(this.code)
                        }

                        this is IntentState.GameReady -> {
                            checkGameReadyToPlay(this.id)
                        }

                        this is IntentState.RemoteGamepad -> {
                            checkRemoteGamepadMode(
                                host = this.host,
                                port = this.port,
                                remoteGamepadMode = this.remoteGamepadMode
                            )
                        }
                    }
                }
                // Runs for the rest of the view's lifetime; any intent that matches no branch is
                // ignored.
                intentFlow
                    .collect {
                        when {
                            it == IntentState.TariffPicker -> {
                                navigation.navigate(
                                    destId = R.id.action_libraryFragment_to_tariffPickerFragment
                                )
                            }

                            it is IntentState.AuthTv -> {
                                authTv(it.code)
                            }

                            it is IntentState.GameClicked -> {
                                onGameClicked(it.id)
                            }

                            it is IntentState.GameClickedAlt -> {
                                onGameClicked(it.id)
                            }

                            it is IntentState.RemoteGamepad -> {
                                // The remote session is started before the external link is
                                // opened, with host, port and mode passed as query parameters of
                                // the playkey URI.
                                remoteGameSession.start()
                                requireContext().openExternalLink(
                                    "playkey:///?host=${it.host}&port=${it.port}&remote-gamepad-mode=${it.remoteGamepadMode}",
                                    false
                                )
                            }
                        }
                    }
            }

            // Loads only when no categories are held yet, so coming back to a retained view model
            // keeps its list; pull-to-refresh always reloads.
            if (categories.value == null) {
                loadScreen()
            }

            binding.pullToRefresh.setOnRefreshListener { loadScreen() }

            // These three run on every view creation, even when the categories are already loaded.
            loadQuality()
            loadBroadcasts()
            checkReview()

            binding.actionSearch?.setOnClickListener { this@LibraryFragment.navigation.navigate(destId = R.id.action_global_filterFragment) }
            binding.quality?.setOnClickListener(LibraryClickListener(this@LibraryFragment, 0))
            // Sends Reload through the same handleEvents path that view model events take,
            // skipping the view model.
            binding.navLibrary?.setOnClickListener {
                this@LibraryFragment.handleEvents(LibraryEvent.Reload)
            }
            binding.navSearch?.setOnClickListener {
                this@LibraryFragment.navigation.navigate(destId = R.id.action_global_filterFragment)
            }
            binding.navSettings?.setOnClickListener {
                this@LibraryFragment.navigation.navigate(destId = R.id.action_global_settingsFragment)
            }
            binding.login?.setOnClickListener(LibraryClickListener(this@LibraryFragment, 1))
        }

        // Acts only when a stopInfo argument exists and the view model says a review should be
        // shown; in any other case nothing happens.
        arguments
            ?.takeIf { arguments?.containsKey("stopInfo") == true && viewModel.shouldShowReview.value == true }
            ?.let {
                val stopInfo =
                    requireArguments().getParcelable<RepoGameStopInfo>("stopInfo")!!
                // Removed from the arguments so that recreating the view does not open the
                // evaluation screen again.
                arguments?.remove("stopInfo")
                navigation.navigate(
                    destId = R.id.action_libraryFragment_to_evaluateFragment,
                    args = bundleOf("stopInfo" to stopInfo)
                )
            }

        seqEnumerate(
            binding.navSettings,
            binding.navSearch,
            binding.navLibrary,
            binding.login
        )

        // D-pad focus starts on the library button, and down from any top button (or right from
        // login) goes to the view with id gameFirstCard.
        binding.navLibrary?.requestFocus()
        binding.navLibrary?.nextFocusDownId = R.id.gameFirstCard
        binding.navSettings?.nextFocusDownId = R.id.gameFirstCard
        binding.navSearch?.nextFocusDownId = R.id.gameFirstCard
        binding.login?.nextFocusDownId = R.id.gameFirstCard
        binding.login?.nextFocusRightId = R.id.gameFirstCard
    }

    /**
     * Setting each adapter to null makes its RecyclerView unregister from it, so the adapter,
     * which outlives the view, no longer holds on to the old list.
     */
    override fun onDestroyView() {
        binding.gamesList.adapter = null
        binding.broadcastList.adapter = null
        super.onDestroyView()
    }

    /**
     * Receives both view model events and events raised locally, such as Reload from the library
     * button.
     */
    override fun handleEvents(screenEvent: LibraryEvent) {
        when (screenEvent) {
            is LibraryEvent.ErrorEvent -> {
                // Stops the refresh spinner here directly, in addition to whatever loadingData
                // reports.
                binding.pullToRefresh.isRefreshing = false
                handleErrors(screenEvent.error, viewModel)
            }

            is LibraryEvent.CategorySelected ->
                navigation.navigate(
                    destId = R.id.action_libraryFragment_to_libraryCategoryFragment,
                    args = bundleOf(
                        "categoryType" to screenEvent.categoryType
                    )
                )

            // Reloads categories, server quality and broadcasts, but does not run checkReview
            // again.
            LibraryEvent.Reload -> {
                viewModel.loadScreen()
                viewModel.loadQuality()
                viewModel.loadBroadcasts()
            }

            is LibraryEvent.GameSelected -> navigation.navigate(
                destId = R.id.action_libraryFragment_to_gameCardFragment,
                args = bundleOf(
                    "gameId" to screenEvent.id
                )
            )

            LibraryEvent.RegisterDialog -> navigation.navigate(destId = R.id.navGlobalRegisterDialog)
            LibraryEvent.Auth -> navigation.navigate(destId = R.id.navGlobalAuthFragment)
            LibraryEvent.Logout -> navigation.navigate(destId = R.id.action_libraryFragment_to_logoutDialogFragment)
            // Two async steps: request ReviewInfo, then launch the flow with it. If the request
            // fails, nothing is launched and the review is not marked as shown.
            LibraryEvent.InAppReview -> {
                Logger2.debug("InAppReview flow has started")
                val reviewManager = ReviewManagerFactory.create(requireContext())
                val flow = reviewManager.requestReviewFlow()
                flow.addOnCompleteListener { request ->
                    if (request.isSuccessful && isAdded) {
                        val reviewInfo = request.result
                        val reviewFlow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo)
                        reviewFlow.addOnCompleteListener { _ ->
                            Logger2.debug("InAppReview flow has finished")
                            // Reported only after the launched flow completes, so the view model
                            // marks the review as shown only once it has been attempted.
                            viewModel.notifyReviewShown()
                        }
                    }
                }
            }

            // Starts the rewarded video ad unit with the host activity, which is nullable here.
            LibraryEvent.IronSource -> IronSource.init(
                activity,
                "IRONSOURCE_APP_KEY",
                IronSource.AD_UNIT.REWARDED_VIDEO
            )

            LibraryEvent.TariffPicker -> navigation.navigate(
                destId = R.id.action_libraryFragment_to_tariffPickerFragment
            )

            LibraryEvent.Back -> navigation.dismiss()
            // Sets the banner content again and then reveals the view that holds it.
            LibraryEvent.Discount -> {
                binding.discountComposeView?.setContent {
                    DiscountBanner()
                }
                binding.discountComposeView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A full-width 56 dp bar with a gradient background; a click anywhere on it opens the tariff
     * picker.
     */
    @Composable
    private fun DiscountBanner() {
        CloudTheme {
            // clickable comes before padding in the modifier chain, so the touch area covers the
            // padded edges too, and the Surface is transparent so the gradient shows through.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(brush = AppColors.discountGradient)
                    .height(56.dp)
                    .clickable {
                        navigation.navigate(destId = R.id.action_global_tariffPickerFragment)
                    }
                    .padding(
                        start = dimensionResource(id = R.dimen.margin_view_screen),
                        end = dimensionResource(id = R.dimen.margin_view_screen)
                    ),
                color = Color.Transparent
            ) {
                // Icon and text are each centred vertically inside the 56 dp bar.
                Row {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        painter = painterResource(
                            id = R.drawable.ic_flash
                        ),
                        contentDescription = null
                    )
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        text = stringResource(id = R.string.discount_banner_text),
                        color = colorResource(id = R.color.white),
                        fontFamily = FontFamily(Font(R.font.montserrat_500))
                    )
                }
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
