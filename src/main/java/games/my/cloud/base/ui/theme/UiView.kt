/*
 * Material checkbox preset with app colors; the unchecked box and the checkmark both use
 * AppColors.onPrimary.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import colors.AppColors

@Composable
fun CloudCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller owns the checked state; this composable only reports taps through
    // onCheckedChange.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = AppColors.checkboxChecked,
            checkmarkColor = AppColors.onPrimary,
            uncheckedColor = AppColors.onPrimary
        )
    )
}
