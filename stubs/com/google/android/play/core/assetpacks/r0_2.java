// Stand-in for: an internal class of Play Core's asset packs, not in the served Play libraries.
package com.google.android.play.core.assetpacks;

public class r0_2 {
}
