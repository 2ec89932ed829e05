package savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * Implementers are also lifecycle owners and must expose a saved-state registry.
 */
public interface SavedStateOwner : LifecycleOwner {
  public val savedStateRegistry: SavedStateRegistry
}
