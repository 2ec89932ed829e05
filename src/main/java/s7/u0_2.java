package s7;

/** The splash screen's state holder, which the screen only drops with its view. */
public final class u0_2 {
}
