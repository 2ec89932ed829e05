/*
 * Shows one game's card screen, reading the game from the "gameId" argument. GameCardViewModel
 * loads the data, and the fragment fills the title, description, tags, params and launcher list
 * from its flows. An optional preview video plays in an ExoPlayer, which is created in
 * onViewCreated, fed a progressive source when the game has a video URL, driven by PlayerListener
 * and the play/pause controls, paused in onStop and released in onDestroyView. User actions go to
 * the view model, which answers with ViewState events that render maps to navigation actions. The
 * "SHOULD_PLAY" argument and the PLAY_NOW and TARIFF_PICKER_SUCCESS results start play again when
 * control comes back from other destinations.
 */
package games.my.cloud.feature_game_open.game_card

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.adapters.LauncherAdapter
import games.my.cloud.feature_game_open.adapters.TagAdapter
import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding
import app.state.GameCardHiltFragment
import ma.openExternalLink
import app.state.ViewState
import app.games.model.Tag
import views.hide
import views.makeInvisible
import views.setVisible
import views.setupFocus
import views.show
import utils.DeviceUtils
import java.util.Objects
import javax.inject.Inject

class GameCardFragment : GameCardHiltFragment<FragmentGameCardBinding, ViewState>() {

    companion object {
        const val UNSET = 0
    }

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Holds the same instance that is assigned to binding.video.player; the game collector only
     * builds a media source while this is non-null, and onDestroyView sets it back to null.
     */
    @JvmField
    var player: SimpleExoPlayer? = null

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentGameCardBinding =
        FragmentGameCardBinding::inflate

    /**
     * Remembers the last id taken from a PLAY_NOW result, so a repeated delivery of the same id
     * does not start play twice.
     */
    @JvmField
    var lastGameId: Int? = null
    /**
     * Read on first use; requireArguments throws when the fragment has no arguments, and
     * Bundle.getInt gives 0 when the key is absent.
     */
    private val gameId by lazy { requireArguments().getInt("gameId") }
    private val cardViewModel: GameCardViewModel by viewModels()
    override fun getViewModel() = cardViewModel

    /**
     * Maps each ViewState emitted by the view model to one action, almost always a navigation call
     * that passes along gameId, launcherId, gameName or searchString as needed.
     */
    override fun render(screenEvent: ViewState) {
        when (screenEvent) {
            ViewState.DoneState ->
                navigation.navigate(
                    R.id.action_gameCardFragment_to_tariffPickerFragment,
                    bundleOf("showCallToAction" to true)
                )

            is ViewState.NeedQueue ->
                navigation.navigate(
                    R.id.action_global_gameQueueFragment,
                    bundleOf("gameId" to screenEvent.launcherId)
                )

            ViewState.ReadyState ->
                navigation.navigate(
                    R.id.action_gameCardFragment_to_gameLaunchersFragmentLocal,
                    bundleOf("gameId" to gameId)
                )

            ViewState.LoadingState ->
                navigation.navigate(R.id.action_gameCardFragment_to_braderoFragment)


            // Registers gameCardFragment again with SHOULD_PLAY set and then opens auth, so that
            // the launchers collector can start play once on return.
            ViewState.IdleState -> {
                navigation.navigateTo(
                    R.id.gameCardFragment,
                    bundleOf("gameId" to gameId, "SHOULD_PLAY" to true)
                )
                navigation.navigate(R.id.navGlobalAuthFragment)
            }

            is ViewState.OpenUrl -> screenEvent.url?.let { requireContext().openExternalLink(it, false) }
            is ViewState.MailOnly ->

                navigation.navigate(

                    R.id.action_gameCardFragment_to_cyleRoFragment,

                    bundleOf("gameName" to screenEvent.gameName)

                )

            is ViewState.Error -> handleErrors(screenEvent.throwable, cardViewModel)

            is ViewState.Init -> cardViewModel.loadGameData(screenEvent.gameId)
            ViewState.StartState -> {
                navigation.navigate(
                    R.id.action_gameCardFragment_to_popUpFragment
                )
            }
            is ViewState.AskReward -> {
                navigation.navigate(
                    R.id.action_gameCardFragment_to_rewardAskFragment,
                    bundleOf("gameId" to screenEvent.launcherId)
                )
            }
            is ViewState.OpenCategory ->
                navigation.navigate(
                    R.id.action_gameCardFragment_to_filterFragment,
                    bundleOf("searchString" to screenEvent.searchString)
                )
        }
    }

    /**
     * Keeps the preview image, buffering bar and video controls in step with the player; every
     * callback dereferences binding!!, which is why onDestroyView detaches it before the view is
     * gone.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                binding!!.hidePreview(true)
            }
            if (isPlaying) {
                binding!!.bufferingBar.hide()
            }
        }

        // Playback state 4 is "ended", 2 is "buffering"
        override fun onPlaybackStateChanged(playbackState: Int) {
            // On end of playback the preview shows again, the video rewinds to the start and stays
            // paused, so the next tap plays from the beginning.
            if (playbackState == 4) {
                binding!!.hidePreview(false)
                player?.seekTo(0)
                player?.setPlayWhenReady(false)
            }
            // The bar shows only while buffering with play requested; a paused player that is
            // buffering shows no spinner.
            binding!!.bufferingBar.setVisible(
                playbackState == 2 && player?.playWhenReady == true
            )
        }

        /**
         * Controls appear only once a frame has rendered, so a video that never loads keeps them
         * hidden.
         */
        override fun onRenderedFirstFrame() {
            binding!!.videoClicker.show()
            binding!!.videoPlay.show()
            binding!!.videoPause.hide()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            binding!!.videoClicker.hide()
            binding!!.videoPlay.hide()
            binding!!.videoPause.hide()
        }
    }

    private val playerListener = PlayerListener()

    /**
     * Both adapters are lazy, so cardViewModel is resolved on first use rather than at
     * construction.
     */
    private val tagAdapter: TagAdapter by lazy { TagAdapter(cardViewModel::onCategoryClicked) }
    private val launcherAdapter: LauncherAdapter by lazy {
        LauncherAdapter(cardViewModel::onLauncherClicked)
    }

    /**
     * The listener is removed before release because its callbacks use binding!!; setting player
     * to null afterwards makes any later game emission skip media setup.
     */
    override fun onDestroyView() {
        player?.removeListener(playerListener)
        binding!!.video.player?.release()
        player = null
        super.onDestroyView()
    }

    /**
     * Only pauses; the player keeps its source and position so playback can continue after the
     * fragment starts again.
     */
    override fun onStop() {
        if (player?.isPlaying() == true)
            player?.setPlayWhenReady(false)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts on every view creation, including after returning from another
        // destination.
        cardViewModel.loadGameData(gameId)
        // This block runs only once the view is STARTED, which is after player has been assigned
        // further down in this method, so the non-null check passes on first entry.
        viewLifecycleOwner.lifecycleScope
            .launchWhenStarted {
                cardViewModel.game.collect { info ->
                    info ?: return@collect
                    val video = info.videoUrl

                    // Without a video URL, the play controls and the video view are hidden and no
                    // source is built.
                    if (video.isNullOrEmpty().not()) {
                        if (player != null) {
                            val newHttpDataSourceFactory =
                                DefaultDataSourceFactory(requireContext())
                            // Passed as the continue-loading check interval: 1048576 bytes, which
                            // is 1 MiB, load between checks of whether to keep loading.
                            val DEFAULT_MAX_VIDEO_BUFFER_SIZE = 1048576
                            val mediaSourceFactory = DefaultExtractorsFactory()
                            val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
                            val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

                            val mediaItem = MediaItem.fromUri(Uri.parse(video))
                            // Fails fast here if the playback properties are null, rather than
                            // inside the media source.
                            Objects.requireNonNull(mediaItem.playbackProperties)
                            val mediaSource = ProgressiveMediaSource.Factory(newHttpDataSourceFactory, mediaSourceFactory)
                                .setDrmSessionManagerProvider(drmSessionManagerProvider)
                                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                                .setContinueLoadingCheckIntervalBytes(DEFAULT_MAX_VIDEO_BUFFER_SIZE)
                                .createMediaSource(mediaItem)

                            // The listener is added again on each emission with a video; playback
                            // still starts only when play is requested, because playWhenReady
                            // starts false.
                            player?.apply {
                                setMediaSource(mediaSource)
                                prepare()
                                addListener(playerListener)
                            }
                        }
                    } else {
                        binding!!.videoPlay.hide()
                        binding!!.videoClicker.hide()
                        binding!!.video.makeInvisible()
                    }

                    // Genre is a comma-separated string; "Action, RPG" becomes Tag("Action") and
                    // Tag("RPG") after trimming.
                    tagAdapter.submitList(info.genre.split(",").map { Tag(it.trim()) })
                    binding!!.gameTitle.text = info.name
                    binding!!.gameDescription.text =
                        Html.fromHtml(info.description, Html.FROM_HTML_MODE_LEGACY)
                    binding!!.gamepadAvailableIcon.setVisible(info.isSupportGamePad)
                    binding!!.gameParams.text =
                        getString(
                            R.string.game_card_params_format_single_line,
                            info.genre,
                            info.ageLimit,
                            info.publishers,
                        )
                    // The single-line format is tried first; if the text already wraps to more
                    // than one line, it is replaced by the multi-line format.
                    if (binding!!.gameParams.lineCount > 1) {
                        binding!!.gameParams.text =
                            getString(
                                R.string.game_card_params_format,
                                info.genre,
                                info.ageLimit,
                                info.publishers,
                            )
                    }
                    binding!!.preview.apply {
                        Glide.with(context).load(info.imageUrl).into(this)
                    }

                    // Maintenance shows the notice and disables both play and launcher change;
                    // gameMaintenance is nullable, so layouts without it skip the notice but still
                    // disable the buttons.
                    binding!!.gameMaintenance?.isVisible = info.isOnMaintenance
                    binding!!.actionPlay.isEnabled = info.isOnMaintenance.not()
                    binding!!.actionChangeLauncher.isEnabled = info.isOnMaintenance.not()
                }
            }

        // Auto-play waits for a non-empty launcher list; the flag is cleared before onPlayClicked
        // so that later emissions do not start play again.
        viewLifecycleOwner.lifecycleScope
            .launchWhenCreated {
                cardViewModel.launchers.collect { launchers ->
                    launcherAdapter.submitList(launchers)
                    if (launchers.isNotEmpty()) {
                        if (arguments?.getBoolean("SHOULD_PLAY", false) == true) {
                            arguments?.putBoolean("SHOULD_PLAY", false)
                            cardViewModel.onPlayClicked()
                        }
                    }
                }
            }

        // On tablets both buttons get the width of one column, capped at 316 dp. Example: 1920 px
        // wide, 32 px spacer, 48 px margins gives (1920 - 32 - 96) / 2 = 896; if dpToPx(316) gives
        // 632, the width is 632.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            cardViewModel.ableToChangeLauncher.collect {
                if (resources.getBoolean(R.bool.isTablet)) {
                    val windowWidthPx = resources.displayMetrics.widthPixels
                    val centerSpacer = resources.getDimension(R.dimen.margin_column_half)
                    val screenMargins = resources.getDimension(R.dimen.margin_view_screen) * 2
                    val dualWidth = (windowWidthPx - centerSpacer - screenMargins) / 2
                    val maxButtonWidth = minOf(DeviceUtils.dpToPx(316), dualWidth.toInt())
                    binding!!.actionPlay.updateLayoutParams<ConstraintLayout.LayoutParams> { width = maxButtonWidth }
                    binding!!.actionChangeLauncher.updateLayoutParams<ConstraintLayout.LayoutParams> { width = maxButtonWidth }
                }
                binding!!.actionChangeLauncher.setVisible(it)
            }
        }

        // Built paused with no repeat; PlayerListener rewinds on end instead of looping.
        val exoPlayer = SimpleExoPlayer.Builder(requireContext()).build()
        exoPlayer.setPlayWhenReady(false)
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF)
        player = exoPlayer
        binding!!.video.player = player
        // Tapping the video toggles between playing and paused.
        binding!!.videoClicker.setOnClickListener {
            if (player?.isPlaying == true) player?.setPlayWhenReady(false) else player?.setPlayWhenReady(true)
        }
        binding!!.actionPlay.setOnClickListener { cardViewModel.onPlayClicked() }
        binding!!.actionPlay.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focus on the play button clears a pending auto-play, so only an explicit press
                // or click starts play.
                requireArguments().putBoolean("SHOULD_PLAY", false)
            }
        }
        // A gamepad A press on the play button starts play and consumes the event; other keys fall
        // through to default handling.
        binding!!.actionPlay.setOnKeyListener { _, keycode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BUTTON_A) {
                cardViewModel.onPlayClicked()
                true
            } else {
                false
            }
        }
        binding!!.navBack?.setOnClickListener(GameCardClickListener(this, 0))
        binding!!.actionChangeLauncher.setOnClickListener(GameCardClickListener(this, 1))
        // When centerHrz exists in the inflated layout, the video takes half of the system display
        // height, for example 540 px on a 1080 px screen.
        binding!!.centerHrz?.let {
            binding!!.video.updateLayoutParams {
                height = Resources.getSystem().displayMetrics.heightPixels / 2
            }
        }
        // Both buttons hide the buffering bar by one of two helpers depending on isPlaying; pause
        // also hides itself and the play button, while play only requests playback.
        binding!!.videoPause.setOnClickListener {
            if (player?.isPlaying == true) binding!!.bufferingBar.hide()
            if (player?.isPlaying == false) binding!!.bufferingBar.makeInvisible()
            binding!!.videoPause.hide()
            binding!!.videoPlay.makeInvisible()
            player?.setPlayWhenReady(false)
        }
        binding!!.videoPlay.setOnClickListener {
            if (player?.isPlaying == true) binding!!.bufferingBar.hide()
            if (player?.isPlaying == false) binding!!.bufferingBar.makeInvisible()
            player?.setPlayWhenReady(true)
        }
        // A result equal to lastGameId is ignored; results 5, 5, 7 lead to onPlayClicked(5) and
        // then onPlayClicked(7).
        navigation.observeResult(
            "PLAY_NOW",
            R.id.gameCardFragment,
            viewLifecycleOwner,
        ) { newGameId: Int ->
            if (lastGameId != newGameId) {
                lastGameId = newGameId
                cardViewModel.onPlayClicked(newGameId)
            }
        }
        // Any value from the tariff picker result, including null, retries play for the current
        // game.
        navigation.getResultLiveData<Boolean?>("TARIFF_PICKER_SUCCESS")
            .observe(viewLifecycleOwner) {
                cardViewModel.onPlayClicked()
            }
        binding!!.rvTags?.adapter = tagAdapter
        binding!!.rvLaunchers?.adapter = launcherAdapter
        setupFocus(
            arrayOf(
                binding!!.actionPlay,
                binding!!.actionChangeLauncher,
                binding!!.videoPlay,
                binding!!.videoPause,
                binding!!.videoClicker,
            ),
        )
    }

    /**
     * Hides or shows the preview image together with both of its background layers.
     */
    private fun FragmentGameCardBinding.hidePreview(hidden: Boolean) {
        bgPreviewLinear.setVisible(!hidden)
        bgPreviewRadial.setVisible(!hidden)
        preview.setVisible(!hidden)
    }
}
