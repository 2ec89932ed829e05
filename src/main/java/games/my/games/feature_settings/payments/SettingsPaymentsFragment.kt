/*
 * Shows the payment settings screen as one list: header items from the view model's screenItems
 * LiveData, followed by payment history rows from its paged flow. Tapping a history row opens
 * payment details, and a header action opens the payment picker; on tablets this goes through the
 * fragment manager, otherwise through the navigation controller. A load-state listener on the
 * paged adapter waits until refresh is done and append has reached the end. It then sets isLoading
 * to whether the history is empty and adds or removes the history title item, and isLoading
 * toggles the empty-state views.
 */
package games.my.games.feature_settings.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.click.PaymentHistoryHeaderItem
import adapters.SettingsPaymentsAdapter
import adapters.SettingsPaymentsPagedAdapter
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.ConcatAdapter
import app.init.BasePaymentsFragment
import app.init.LoadState
import app.ui.NavigationController
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.games.feature_settings.databinding.FragmentPaymentsHistoryBinding
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment

class SettingsPaymentsFragment :
  BasePaymentsFragment<FragmentPaymentsHistoryBinding, LoadState>() {

  override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentsHistoryBinding =
    FragmentPaymentsHistoryBinding::inflate

  private val paymentsViewModel by viewModels<SettingsPaymentsViewModel>()

  override fun getViewModel() = paymentsViewModel

  /**
   * lateinit, so it must be assigned before any tap or back press reaches it, or access throws.
   */
  lateinit var navigation: NavigationController

  /**
   * The lazy paged adapter outlives each view, so the previous view's listener is kept here to be
   * removed on recreation.
   */
  private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

  private val pagedAdapter by lazy {
    // Both branches pass the tapped id under KEY_PAYMENT_ID.
    SettingsPaymentsPagedAdapter { id ->
      if (resources.getBoolean(R.bool.isTablet)) {
        parentFragmentManager.commit {
          replace(
            R.id.settingSection,
            SettingsPaymentsDetailsFragment::class.java,
            bundleOf("KEY_PAYMENT_ID" to id)
          )
          // Lets back return from details to this list on tablets.
          addToBackStack("SettingsPaymentsDetailsFragment")
        }
      } else {
        navigation.navigateTo(
          R.id.action_settingsPaymentsFragment_to_settingsPaymentsDetailsFragment,
          bundleOf("KEY_PAYMENT_ID" to id)
        )
      }
    }
  }

  private val headerAdapter by lazy {
    SettingsPaymentsAdapter(
      onAddCardClicked = {
        showPaymentPicker()
      },
      onMethodsClicked = {
        showPaymentPicker()
      }
    )
  }

  private val concatAdapter by lazy {
    // Header items come first, then history rows, in one RecyclerView.
    ConcatAdapter(
      headerAdapter,
      pagedAdapter
    )
  }

  override fun render(screenEvent: LoadState) {
    // Idle starts a fresh load of screen data, and Error passes the throwable to handleErrors.
    when (val state = screenEvent as LoadState) {
      LoadState.LoadIdleState -> paymentsViewModel.loadScreenData()
      is LoadState.Error -> handleErrors(state.throwable, paymentsViewModel)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding!!.sessionsList.adapter = concatAdapter

    binding!!.navBack?.setOnClickListener { navigation.dismiss() }

    paymentsViewModel.loadScreenData()

    paymentsViewModel.screenItems.observe(viewLifecycleOwner) {
      headerAdapter.submitList(it)
    }

    // subscribe on paged data (flow)
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
      paymentsViewModel.getPaymentHistoryPagedData().collect {
        pagedAdapter.submitData(it)
      }
    }

    // Without this, each view recreation would add one more listener to the retained adapter.
    loadStateListener?.let { pagedAdapter.removeLoadStateListener(it) }
    val listener: (CombinedLoadStates) -> Unit = { loadState ->
      if (loadState.source.refresh is androidx.paging.LoadState.NotLoading &&
        loadState.append.endOfPaginationReached
      ) {
        // True only when loading finished with zero rows; the value goes into mutableIsLoading,
        // which here drives the empty state.
        val isEmpty = pagedAdapter.itemCount == 0
        paymentsViewModel.mutableIsLoading.value = isEmpty

        val header = PaymentHistoryHeaderItem(
          paymentsViewModel.resources.getString(R.string.settings_payments_history_title)
        )
        // Null when screenItems has no value yet; the match depends on equality with a header
        // holding the same title.
        val index = paymentsViewModel.screenItems.value?.indexOf(header)
        // Empty history with the title at index 2 removes it; non-empty history with index -1
        // appends it; a null index changes nothing.
        when {
          isEmpty -> {
            if (index != null && index >= 0) {
              paymentsViewModel.mutableScreenItems.value = paymentsViewModel.mutableScreenItems.value
                ?.toMutableList()
                ?.also { it.removeAt(index) }
            }
          }
          index == -1 -> {
            paymentsViewModel.mutableScreenItems.value = paymentsViewModel.mutableScreenItems.value
              ?.toMutableList()
              ?.also { it.add(header) }
          }
        }
      }
    }
    loadStateListener = listener
    pagedAdapter.addLoadStateListener(listener)

    paymentsViewModel.isLoading.observe(viewLifecycleOwner) { isEmpty ->
      binding?.emptyImage?.isVisible = isEmpty
      binding?.emptyTitle?.isVisible = isEmpty
    }
  }

  private fun showPaymentPicker() {
    if (resources.getBoolean(R.bool.isTablet)) {
      PaymentPickerFragment().show(
        parentFragmentManager, "PaymentPickerFragment"
      )
    } else {
      navigation.navigateTo(R.id.action_settingsPaymentsFragment_to_paymentPickerFragment)
    }
  }

  override fun onDestroyView() {
    // The RecyclerView releases the adapter chain, which stays with the fragment for the next
    // view.
    binding?.sessionsList?.adapter = null
    super.onDestroyView()
  }

  companion object {
    const val INITIAL_VALUE = 0
  }
}
