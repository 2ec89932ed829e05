/*
 * Compose wrappers that fix the app's colors on a Material checkbox and switch while leaving state
 * to the caller, who passes checked and receives changes.
 */
package games.my.cloud.base.ui.theme

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import colors.AppColors

@Composable
fun CheckBoxCloud(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)?
) {
    // A null onCheckedChange makes Material draw the checkbox without click handling, as a
    // display-only indicator.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = AppColors.checkbox,
            checkmarkColor = AppColors.checkmark,
            uncheckedColor = AppColors.checkbox
        )
    )
}

@Composable
fun SwitchCloud(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)
) {
    // The lambda only forwards the new value; checked defaults to false, so leaving it out keeps
    // the switch off unless the caller recomposes with true.
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = { checked -> onCheckedChange(checked) },
        colors = SwitchDefaults.colors(
            checkedThumbColor = AppColors.switchCheckedThumb,
            checkedTrackColor = AppColors.switchCheckedTrack,
            uncheckedThumbColor = AppColors.switchUncheckedThumb,
            uncheckedTrackColor = AppColors.switchUncheckedTrack
        )
    )
}
