/*
 * Base class for modal dialogs built from a ViewBinding layout. onCreateDialog inflates the
 * binding, makes its root the AlertDialog's view and styles the window as centered or
 * bottom-anchored. onCreateView subscribes to the view model and forwards each state to bindState.
 * onDestroy drops the binding.
 */
package games.my.cloud.base

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.ui.UiState
import games.my.cloud.R
import utils.DeviceUtils

abstract class BaseModalDialog<T : ViewBinding, S : UiState> : DialogFragment() {

  private var _binding: T? = null
  /**
   * Null before onCreateDialog runs and after onDestroy, so callers must handle null.
   */
  val binding: T? get() = _binding

  /**
   * Called with attach set to false: the parent only supplies layout parameters and the view stays
   * detached until the dialog sets it.
   */
  abstract val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> T

  open val dialogType: DialogType
    get() = if (DeviceUtils.deviceType() == 2) DialogType.BOTTOM else DialogType.CENTER

  enum class DialogType {
    BOTTOM,
    CENTER
  }


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The cast throws if the activity's content view is not a ViewGroup.
    val content = requireActivity().findViewById<View>(android.R.id.content)
    val inflater = bindingInflater(LayoutInflater.from(activity), content as ViewGroup, false)
    _binding = inflater

    val dialog = AlertDialog.Builder(activity)
      .setView(_binding!!.root)
      .create()
    // With no window, the dialog is returned unstyled.
    dialog.window?.run {
      val params = this.attributes
      if (dialogType == DialogType.CENTER) {
        setBackgroundDrawable(ContextCompat.getDrawable(dialog.context, R.drawable.bg_modal_dialog_centered))
        params.windowAnimations = R.style.ModalDialogCenter
      } else {
        setBackgroundDrawable(ContextCompat.getDrawable(dialog.context, R.drawable.bg_modal_dialog))
        params.gravity = Gravity.BOTTOM
        params.windowAnimations = R.style.ModalDialogBottom
      }
      attributes = params
    }
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    viewModel.liveData.observe(this) { state -> bindState(state) }
    return view
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the reference stops the dialog from keeping views alive after it is destroyed.
    _binding = null
  }

  abstract fun bindState(state: S)

  abstract val viewModel: BaseViewModel<S>
}
