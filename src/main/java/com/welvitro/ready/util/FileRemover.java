package com.welvitro.ready.util;

import java.io.File;

public class FileRemover {
    /**
     * Removes the file now; one that cannot be removed yet is removed when the program exits.
     */
    public static void addFileToDelete(File file) {
        // A null or already missing file is left alone.
        if (file != null && file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
}
