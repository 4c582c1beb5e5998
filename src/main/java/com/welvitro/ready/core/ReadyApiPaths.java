package com.welvitro.ready.core;

import java.nio.file.Path;
import java.nio.file.Paths;

public class ReadyApiPaths {
    /**
     * The system property that names the home folder, which holds the bundled tools such as protoc.
     */
    public static final String HOME_PROPERTY = "ready.home";

    /**
     * Without the property the working directory is the home folder.
     */
    public static Path readyApiHomeDir() {
        // Read on each call, so a property set later takes effect.
        return Paths.get(System.getProperty(HOME_PROPERTY, System.getProperty("user.dir")));
    }
}
