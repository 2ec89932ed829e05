package com.google.android.play.core.assetpacks;

import java.io.File;

/** The game center's storage: a folder of its own in the app's files folder. */
public class GCStorage {
    public final File dir;

    public GCStorage(File dir) {
        this.dir = dir;
    }

    /** The folder, made when missing. */
    public File getOrCreateDir() {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
