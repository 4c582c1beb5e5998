/*
 * Gives access to one shared error logger, plus a shortcut that logs a throwable under its
 * message.
 */
package com.welvitro.ready.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's error log.
 */
public class Logging {
    private static final Logger ERROR_LOG = LoggerFactory.getLogger("com.welvitro.ready.errorlog");

    public static Logger getErrorLog() {
        return ERROR_LOG;
    }

    public static void logError(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" instead of passing null.
        ERROR_LOG.error(String.valueOf(throwable.getMessage()), throwable);
    }
}
