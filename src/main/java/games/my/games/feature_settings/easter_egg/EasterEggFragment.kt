package games.my.games.feature_settings.easter_egg

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import games.my.cloud.R

/**
 * The screen behind the settings' copyright line. The code names it and nothing more, so it shows
 * the app's name alone.
 */
class EasterEggFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    TextView(inflater.context).apply {
      gravity = Gravity.CENTER
      textSize = 22f
      setText(R.string.app_name)
    }
}
