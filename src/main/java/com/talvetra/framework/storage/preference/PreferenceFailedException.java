package com.talvetra.framework.storage.preference;

/** A preference read or write that failed, as reported to the crash reporter. */
public class PreferenceFailedException extends Exception {

    public PreferenceFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
