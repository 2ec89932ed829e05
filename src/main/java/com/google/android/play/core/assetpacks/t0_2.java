package com.google.android.play.core.assetpacks;

import java.util.ArrayList;

/**
 * A small holder of an int and a list. As the mediation section of an ad response
 * ({@code new t0_2(2)}), a is the refresh timeout in seconds and b the networks in priority order.
 */
public class t0_2 {
    public int a;
    public Object b = new ArrayList<>();

    public t0_2(int kind) {
        if (kind == 2) {
            a = 60;
        }
    }
}
