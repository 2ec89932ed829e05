package com.google.android.play.core.assetpacks;

import java.io.File;

/** The game center's storage: a folder of its own in the app's files folder. */
public class u0_2 {
    public final File dir;

    public u0_2(File dir) {
        this.dir = dir;
    }

    /** The folder, made when missing. */
    public File b() {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
