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
import com.google.android.exoplayer2.PlaybackException
import androidx.core.os.bundleOf
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.adapters.LauncherAdapter
import games.my.cloud.feature_game_open.adapters.TagAdapter
import games.my.cloud.feature_game_open.databinding.FragmentGameCardBinding
import i9.m_2
import r8.w_2
import s7.c0_2
import s7.m0_2
import s7.u0_2
import screen.BaseHiltFragment
import app.state.ViewState
import tl.a0_2
import tl.f
import ui.FocusUtils
import utils.DeviceUtils
import java.util.Objects
import javax.inject.Inject

class GameCardFragment : BaseHiltFragment<GameCardViewModel, ViewState, FragmentGameCardBinding>() {

    companion object {
        const val UNSET = 0
    }

    @Inject
    lateinit var navigation: NavigationController

    private var player: u0_2? = null

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentGameCardBinding =
        FragmentGameCardBinding::inflate

    private var lastGameId: Int? = null
    /**
     * Read once on first use. Bundle.getInt yields 0 if "gameId" is missing.
     */
    private val gameId by lazy { requireArguments().getInt("gameId") }
    override val viewModel: GameCardViewModel by viewModels()

    override fun onScreenEvent(screenEvent: ViewState) {
        when (screenEvent) {
            ViewState.DoneState ->
                navigation.navigate(
                    R.id.action_gameCardFragment_to_tariffPickerFragment,
                    bundleOf("showCallToAction" to true)
                )

            is ViewState.NeedQueueState ->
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


            ViewState.IdleState -> {
                // Opens this card again with SHOULD_PLAY set, then the auth screen on top of it.
                // Once that card's launchers arrive, the flag triggers launchGame once.
                navigation.navigateTo(
                    R.id.action_libraryFragment_to_gameCardFragment,
                    bundleOf("gameId" to gameId, "SHOULD_PLAY" to true)
                )
                navigation.navigate(R.id.navGlobalAuthFragment)
            }

            is ViewState.OpenUrlState -> DeviceUtils.openLink(requireContext(), screenEvent.url)
            is ViewState.MailOnlyState ->

                navigation.navigate(

                    R.id.action_gameCardFragment_to_cyleRoFragment,

                    bundleOf("gameName" to screenEvent.gameName)

                )

            is ViewState.ErrorState -> handleErrors(screenEvent.throwable, viewModel)

            is ViewState.InitState -> viewModel.loadGameData(screenEvent.gameId)
            ViewState.StartState -> {
                navigation.navigate(
                    R.id.action_gameCardFragment_to_popUpFragment
                )
            }
            is ViewState.AskRewardState -> {
                navigation.navigate(
                    R.id.action_gameCardFragment_to_rewardAskFragment,
                    bundleOf("gameId" to screenEvent.launcherId)
                )
            }
            is ViewState.OpenCategoryState ->
                navigation.navigate(
                    R.id.action_gameCardFragment_to_filterFragment,
                    bundleOf("searchString" to screenEvent.searchString)
                )
        }
    }

    private inner class PlayerListener : m0_2.e_2 {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The preview images stay up until real playback starts, so the user does not see a
            // blank video frame.
            if (isPlaying) {
                binding.hidePreview(true)
            }
            if (isPlaying) {
                FocusUtils.hide(binding.bufferingBar)
            }
        }

        // Playback state 4 is "ended", 2 is "buffering"
        override fun onPlaybackStateChanged(playbackState: Int) {
            // When playback ends, the preview comes back, playback returns to position 0 and stays
            // paused, so the next play starts from the beginning.
            if (playbackState == 4) {
                binding.hidePreview(false)
                player?.a0(0)
                player?.l(false)
            }
            // The bar is shown only while buffering and while y() reports true. Every other state
            // hides it.
            FocusUtils.setVisible(
                binding.bufferingBar,
                playbackState == 2 && player?.y() == true
            )
        }

        override fun h() {
            FocusUtils.show(binding.videoClicker)
            FocusUtils.show(binding.videoPlay)
            FocusUtils.hide(binding.videoPause)
        }

        override fun onPlayerError(error: PlaybackException) {
            FocusUtils.hide(binding.videoClicker)
            FocusUtils.hide(binding.videoPlay)
            FocusUtils.hide(binding.videoPause)
        }
    }

    private val playerListener = PlayerListener()

    private val tagAdapter: TagAdapter by lazy { TagAdapter(viewModel::onCategoryClicked) }
    private val launcherAdapter: LauncherAdapter by lazy {
        LauncherAdapter(viewModel::onLauncherClicked)
    }

    override fun onDestroyView() {
        // The listener is removed before the player is released, so no callbacks reach a binding
        // that is being destroyed. The reference is then dropped with the view.
        player?.h(playerListener)
        binding.video.player?.release()
        player = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Pauses when the fragment stops so video does not keep playing in the background.
        if (player?.isPlaying() == true)
            player?.l(false)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadGameData(gameId)
        a0_2
            .Y(viewLifecycleOwner)
            .e {
                viewModel.game.b { info ->
                    info ?: return@b
                    val video = info.url

                    if (video.isNullOrEmpty().not()) {
                        // A media source is only attached when a player exists. If it does not,
                        // the URL is skipped for this emission.
                        if (player != null) {
                            val newHttpDataSourceFactory =
                                m_2(requireContext())
                            // 1048576 bytes is 1 MiB (1024 × 1024).
                            val DEFAULT_MAX_VIDEO_BUFFER_SIZE = 1048576
                            val mediaSourceFactory = y3.a_2(
                                y7.f()
                            )
                            val drmSessionManagerProvider = com.google.android.exoplayer2.drm.a_2()
                            val loadErrorHandlingPolicy = com.google.android.exoplayer2.upstream.a_2()

                            val mediaItem = c0_2.b(Uri.parse(video))
                            // Fails fast here if b is null, rather than inside the media source.
                            Objects.requireNonNull(mediaItem.b)
                            val mediaSource = w_2(
                                mediaItem,
                                newHttpDataSourceFactory,
                                mediaSourceFactory,
                                drmSessionManagerProvider.b(mediaItem),
                                loadErrorHandlingPolicy,
                                DEFAULT_MAX_VIDEO_BUFFER_SIZE,
                                null,
                            )

                            player?.apply {
                                k0(mediaSource)
                                d()
                                F(playerListener)
                            }
                        }
                    } else {
                        // With no video URL, the play controls are hidden and the video view is
                        // made invisible.
                        FocusUtils.hide(binding.videoPlay)
                        FocusUtils.hide(binding.videoClicker)
                        FocusUtils.makeInvisible(binding.video)
                    }

                    binding.gameTitle.text = info.title
                    binding.gameDescription.text =
                        Html.fromHtml(info.description, Html.FROM_HTML_MODE_LEGACY)
                    FocusUtils.setVisible(binding.gamepadAvailableIcon, info.hasGamepadSupport)
                    binding.gameParams.text =
                        getString(
                            R.string.game_card_params_format_single_line,
                            info.leadingParam,
                            info.middleParam,
                            info.trailingParam,
                        )
                    // The single-line format is tried first. If the text wraps, it is replaced
                    // with the multi-line format so the three params are not broken mid-line.
                    if (binding.gameParams.lineCount > 1) {
                        binding.gameParams.text =
                            getString(
                                R.string.game_card_params_format,
                                info.leadingParam,
                                info.middleParam,
                                info.trailingParam,
                            )
                    }
                    binding.preview.apply {
                        Glide.with(context).load(info.previewUrl).into(this)
                    }

                    // Under maintenance, both play and change-launcher are disabled, while the
                    // card itself still renders.
                    binding.gameMaintenance?.isVisible = info.isUnderMaintenance
                    binding.actionPlay.isEnabled = info.isUnderMaintenance.not()
                    binding.actionChangeLauncher.isEnabled = info.isUnderMaintenance.not()
                }
            }

        a0_2
            .Y(viewLifecycleOwner)
            .d {
                viewModel.launchers.b { launchers ->
                    if (launchers.isNotEmpty()) {
                        // SHOULD_PLAY is a one-shot flag. It is cleared before launchGame so that
                        // a later emission of a non-empty launcher list does not launch the game a
                        // second time.
                        if (arguments?.getBoolean("SHOULD_PLAY", false) == true) {
                            arguments?.putBoolean("SHOULD_PLAY", false)
                            viewModel.launchGame()
                        }
                    }
                }
            }

        f.f(a0_2.Y(viewLifecycleOwner)) {
            viewModel.changeLauncherAvailable.b {
                if (resources.getBoolean(R.bool.isTablet)) {
                    val windowWidthPx = resources.displayMetrics.widthPixels
                    val centerSpacer = resources.getDimension(R.dimen.margin_column_half)
                    val screenMargins = resources.getDimension(R.dimen.margin_view_screen) * 2
                    // Splits the width left after the centre spacer and both screen margins into
                    // two columns, then caps it at 316dp. For example, 1600px wide with a 16px
                    // spacer and 24px margins gives (1600 - 16 - 48) / 2 = 768px per button before
                    // the cap.
                    val dualWidth = (windowWidthPx - centerSpacer - screenMargins) / 2
                    val maxButtonWidth = minOf(DeviceUtils.dpToPx(316), dualWidth.toInt())
                    binding.actionPlay.updateLayoutParams<ConstraintLayout.LayoutParams> { width = maxButtonWidth }
                    binding.actionChangeLauncher.updateLayoutParams<ConstraintLayout.LayoutParams> { width = maxButtonWidth }
                }
                FocusUtils.setVisible(binding.actionChangeLauncher, it)
            }
        }

        val exoPlayer = u0_2.b_2(requireContext()).a()
        // The player is created paused. Playback starts only from the play controls or the
        // clicker.
        exoPlayer.l(false)
        exoPlayer.K(0)
        player = exoPlayer
        binding.video.player = player
        binding.videoClicker.setOnClickListener {
            if (player?.isPlaying == true) player?.l(false) else player?.l(true)
        }
        binding.actionPlay.setOnClickListener { viewModel.onPlayClicked(gameId) }
        binding.actionPlay.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the play button cancels a pending auto-play, so the game only launches
                // from a deliberate press after that.
                requireArguments().putBoolean("SHOULD_PLAY", false)
            }
        }
        binding.actionPlay.setOnKeyListener { _, keycode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BUTTON_A) {
                viewModel.onPlayClicked(gameId)
                true
            } else {
                false
            }
        }
        binding.navBack?.setOnClickListener { viewModel.back() }
        binding.actionChangeLauncher.setOnClickListener { viewModel.onChangeLauncherClicked() }
        binding.centerHrz?.let {
            binding.video.updateLayoutParams {
                // The height is half the full display height from system resources. It is applied
                // only on layouts that include centerHrz.
                height = Resources.getSystem().displayMetrics.heightPixels / 2
            }
        }
        binding.videoPause.setOnClickListener {
            if (player?.isPlaying == true) FocusUtils.hide(binding.bufferingBar)
            if (player?.isPlaying == false) FocusUtils.makeInvisible(binding.bufferingBar)
            FocusUtils.hide(binding.videoPause)
            FocusUtils.makeInvisible(binding.videoPlay)
            player?.l(false)
        }
        binding.videoPlay.setOnClickListener {
            if (player?.isPlaying == true) FocusUtils.hide(binding.bufferingBar)
            if (player?.isPlaying == false) FocusUtils.makeInvisible(binding.bufferingBar)
            player?.l(true)
        }
        navigation.observeResult(
            "PLAY_NOW",
            R.id.gameCardFragment,
            viewLifecycleOwner,
        ) { newGameId: Int ->
            if (lastGameId != newGameId) {
                lastGameId = newGameId
                viewModel.onPlayClicked(newGameId)
            }
        }
        navigation.getResultLiveData<Boolean?>("TARIFF_PICKER_SUCCESS")
            .observe(viewLifecycleOwner) {
                viewModel.launchGame()
            }
        binding.rvTags?.adapter = tagAdapter
        binding.rvLaunchers?.adapter = launcherAdapter
        FocusUtils.setupFocus(
            arrayOf(
                binding.actionPlay,
                binding.actionChangeLauncher,
                binding.videoPlay,
                binding.videoPause,
                binding.videoClicker,
            ),
        )
    }

    private fun FragmentGameCardBinding.hidePreview(hidden: Boolean) {
        FocusUtils.setVisible(bgPreviewLinear, !hidden)
        FocusUtils.setVisible(bgPreviewRadial, !hidden)
        FocusUtils.setVisible(preview, !hidden)
    }
}
