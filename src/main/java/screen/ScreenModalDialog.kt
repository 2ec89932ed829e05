package screen

import games.my.cloud.base.BaseComposeModalDialog
import libraryquality.ViewState

/** Base of the last-session quality dialog: a compose modal dialog bound to its view states. */
abstract class ScreenModalDialog : BaseComposeModalDialog<ViewState>()
