/*
 * Base class for modal dialogs whose body is a Compose composable. onCreateDialog puts the
 * subclass's renderContent, padded and themed, into an AlertDialog. It then styles the window by
 * dialogType: a centered card with horizontal insets, or a sheet pinned to the bottom.
 * onCreateView subscribes to the view model and forwards each state to bindState.
 */
package games.my.cloud.base

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.UiState
import colors.AppColors
import games.my.cloud.R
import games.my.cloud.base.ui.theme.CloudTheme
import kotlin.math.min
import utils.DeviceUtils

abstract class BaseComposeModalDialog<S : UiState> : DialogFragment() {

    enum class DialogType {
        BOTTOM,
        CENTER
    }

    /**
     * Subclasses override this to get the bottom layout; by default the dialog is centered.
     */
    open val dialogType: DialogType
        get() = DialogType.CENTER

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val view = ComposeView(context).apply {
            setContent {
                CloudTheme {
                    Surface(
                        modifier = Modifier
                            .background(AppColors.background)
                            .padding(horizontal = 24.dp, vertical = 24.dp),
                        color = AppColors.background,
                    ) {
                        renderContent()
                    }
                }
            }
        }

        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .create()
        // If the dialog has no window, no background, gravity or animation is applied.
        dialog.window?.run {
            val params = this.attributes
            if (dialogType == DialogType.CENTER) {
                // On tablets each side is inset by a quarter of the screen's shorter side. A
                // 1600×2560 px screen gives 400 px per side and leaves an 800 px wide dialog.
                // Phones use a fixed 32dp per side.
                val horizontalPaddings = if (resources.getBoolean(R.bool.isTablet)) {
                    val smallestWidth =
                        min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
                    (smallestWidth * 0.25).toInt()
                } else {
                    DeviceUtils.dpToPx(32)
                }
                // Only left and right are inset, so the background narrows the visible dialog
                // without changing its height.
                val insetDrawable = InsetDrawable(
                    ContextCompat.getDrawable(dialog.context, R.drawable.bg_modal_dialog_centered_no_inset),
                    horizontalPaddings,
                    0,
                    horizontalPaddings,
                    0
                )
                setBackgroundDrawable(insetDrawable)
                params.windowAnimations = R.style.ModalDialogCenter
            } else {
                setBackgroundDrawable(ContextCompat.getDrawable(dialog.context, R.drawable.bg_modal_dialog))
                params.gravity = Gravity.BOTTOM
                params.windowAnimations = R.style.ModalDialogBottom
            }
            // Assigning the modified params back is what makes the window apply the gravity and
            // animation changes.
            attributes = params
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The fragment itself is the lifecycle owner, so observation lasts until the fragment is
        // destroyed rather than its view.
        viewModel.liveData.observe(this) { state -> bindState(state) }
        return view
    }

    abstract fun bindState(state: S)

    @Composable
    abstract fun renderContent()

    abstract val viewModel: BaseViewModel<S>
}
