/*
 * Shows the user's place in a game's queue and opens the game once the queue allows it. When the
 * view is created, it cancels any background queue work, checks the user, and asks the view model
 * to watch the queue. It also plays a one-shot animation and observes both view-model LiveData and
 * WorkManager info for the unique work "QUEUE_GAME_WORK_NAME". render turns each LaunchState into
 * an action: Refreshing hands tracking to a chain of two workers, and Started opens the game URL
 * and marks the arguments so that onResume closes the screen. navigation is lateinit and is read
 * in listeners, observers and onResume, so it must be set before these run.
 */
package games.my.cloud.feature_game_open.queue

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_game_open.databinding.FragmentQueueBinding
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.games.QueueStatus
import logging.Logger2
import ma.openExternalLink
import ru.pelraro.mrgservice.MRGSMyTracker
import tf.BaseBindingFragment
import launch.LaunchState
import app.ui.NavigationController

class GameQueueFragment : BaseBindingFragment<FragmentQueueBinding, LaunchState>() {

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentQueueBinding = FragmentQueueBinding::inflate

    val queueViewModel: GameQueueViewModel by viewModels()
    override fun getViewModel() = queueViewModel

    /**
     * requireArguments throws if the fragment has no arguments, and Bundle.getInt gives 0 when the
     * "gameId" key is missing.
     */
    private val gameId by lazy { requireArguments().getInt("gameId") }

    lateinit var navigation: NavigationController

    override fun render(event: LaunchState) {
        when (event) {
            is LaunchState.Error -> handleErrors(event.error, queueViewModel)
            is LaunchState.Started -> {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("Game_Session", bundleOf("item_id" to gameId.toString()))
                MRGSMyTracker.getInstance()
                    .trackEvent("Game_Session", mapOf("game_id" to gameId.toString()))

                // Set before the external link opens, so that onResume closes this screen when the
                // user comes back from the game.
                arguments?.putBoolean("backOnResume", true)
                requireContext().openExternalLink(event.url, true)
            }
            LaunchState.Starting -> {
                // A Starting state asks the view model to start the game again with the same
                // gameId.
                Logger2.log("start game init by repeat event")
                queueViewModel.startGame(gameId)
            }
            LaunchState.Queueing -> queueViewModel.startObserveQueue(gameId)
            // Refreshing moves queue tracking from the view model to the background workers.
            LaunchState.Refreshing -> startWorkManager(gameId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.navBack.setOnClickListener { navigation.dismiss() }

        // Cancelling the chain also marks GameReadyWorker CANCELLED, so the observer registered
        // below fires and onWorkInfoUpdated closes the screen only if the prefs say the user
        // cancelled.
        WorkManager.getInstance(requireContext().applicationContext).cancelUniqueWork("QUEUE_GAME_WORK_NAME")

        queueViewModel.checkUser()
        queueViewModel.startObserveQueue(gameId)

        Glide.with(requireContext())
            .load(R.drawable.anim_hole_init)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // With a loop count of 1 the GIF plays once, and HoleAnimTarget gets the
                    // animation callbacks; returning false lets Glide set the drawable into the
                    // view itself.
                    if (resource is GifDrawable) {
                        val animatable = resource as GifDrawable
                        animatable.setLoopCount(1)
                        animatable.registerAnimationCallback(HoleAnimTarget(this@GameQueueFragment))
                    }
                    return false
                }
            })
            .into(binding!!.hole)

        queueViewModel.queuePosition.observe(viewLifecycleOwner) { queue -> binding!!.placeValue.text = queue.toString() }

        // A false check sends the user to the auth screen, carrying the gameId along.
        queueViewModel.userChecked.observe(viewLifecycleOwner) { if (!it) navigation.navigate(R.id.navGlobalAuthFragment, bundleOf("gameId" to gameId)) }

        // ALLOWED from the view model's own queue watch starts the game, wrapped in
        // launchCatching.
        queueViewModel.queueState.observe(viewLifecycleOwner) { if ((it as Any) == QueueStatus.ALLOWED) queueViewModel.launchCatching { queueViewModel.startGame(gameId) } }

        WorkManager.getInstance(requireContext().applicationContext)
            .getWorkInfosForUniqueWorkLiveData("QUEUE_GAME_WORK_NAME")
            .observe(viewLifecycleOwner) { workInfos -> onWorkInfoUpdated(workInfos) }
    }

    /** The queue worker's progress: the place shown, the start once allowed, and closing when cancelled. */
    fun onWorkInfoUpdated(workInfos: List<WorkInfo>?) {
                if (workInfos.isNullOrEmpty()) return

                // WorkRequest.Builder tags each request with its worker class name, which is how
                // the two workers' infos are told apart.
                val workInfo = workInfos.firstOrNull {
                    it.tags.contains(GameQueueWorker::class.qualifiedName)
                }
                // -1 marks missing progress, such as before the worker first polls; it never overwrites
                // the shown position.
                val queue = workInfo?.progress?.getInt("Queue", -1)
                val queueStatus = workInfo?.progress?.getString("QueueState")
                if (queue != null && queue != -1) {
                    binding!!.placeValue.text = queue.toString()
                }

                // The chain is cancelled first so GameReadyWorker does not run. That cancel feeds
                // back here as a CANCELLED ready worker, and the prefs flag then decides whether
                // the screen closes.
                if (queueStatus != null && queueStatus.equals(QueueStatus.ALLOWED.name)) {
                    WorkManager.getInstance(requireContext().applicationContext).cancelUniqueWork("QUEUE_GAME_WORK_NAME")
                    val manager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(2)
                    Logger2.log("start game init by workManager")
                    queueViewModel.startGameMaybe(gameId)
                }

                // A place cancelled on the server is not taken again: the screen closes.
                if (queueStatus != null && queueStatus.equals(QueueStatus.CANCELLED.name)) {
                    navigation.dismiss()
                }

                val workInfoReady = workInfos.firstOrNull {
                    it.tags.contains(GameReadyWorker::class.qualifiedName)
                }
                // Leave the screen only when the user cancelled the queue himself
                if (workInfoReady?.state == WorkInfo.State.CANCELLED) {
                    // The flag is read from the repository's prefs, so the screen stays open when
                    // the cancel came from this code, as in the ALLOWED branch above.
                    val isCancelled = (queueViewModel.gamesRepository as GamesRepositoryImpl).prefs.isCancelledByUser()
                    if (isCancelled) {
                        navigation.dismiss()
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        // The false default keeps the screen open until render has handled a Started state.
        if (arguments?.getBoolean("backOnResume", false) == true) {
            navigation.dismiss()
        }
    }

    /**
     * Queues GameQueueWorker with the gameId, then GameReadyWorker, both needing a connected
     * network. REPLACE cancels any chain already running under the same name. The ready worker
     * runs only after the queue worker succeeds, and it is failed or cancelled along with it.
     */
    private fun startWorkManager(gameId: Int) {
        Logger2.log("start workManager to track queue")
        val inputData = Data.Builder().put("gameId", gameId).build()
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workManager = WorkManager.getInstance(requireContext().applicationContext)
        val workRequest = OneTimeWorkRequest.Builder(GameQueueWorker::class.java)
            .setInputData(inputData)
            .setConstraints(constraints)
            .build()

        val workGameReadyRequest = OneTimeWorkRequest.Builder(GameReadyWorker::class.java)
            .setConstraints(constraints)
            .build()

        workManager
            .beginUniqueWork("QUEUE_GAME_WORK_NAME", ExistingWorkPolicy.REPLACE, workRequest)
            .then(workGameReadyRequest)
            .enqueue()
    }

    companion object {
        const val DEFAULT_GAME_ID = 0
    }
}
