package savedstate

import androidx.lifecycle.t_2

/**
 * Implementers also fulfil t_2 and must expose a saved-state registry.
 */
public interface SavedStateOwner : t_2 {
  public val savedStateRegistry: SavedStateRegistry
}
