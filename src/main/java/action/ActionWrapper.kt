/*
 * Forwards each call of its interface method to the wrapped action.
 */
package action

import i0.n_2
import r0.d_2

class ActionWrapper(private val action: d_2.a_2) : n_2 {

  override fun b() {
    action.a()
  }
}
