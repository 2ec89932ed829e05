package bradero

import android.text.SpannableString

/** The over-limit dialog's texts: the title with the plan's name highlighted, and the message. */
class BraderoContent(val title: SpannableString, val message: String)
