package intents

/** A deep-link intent as it reaches the screens. */
sealed class IntentState
