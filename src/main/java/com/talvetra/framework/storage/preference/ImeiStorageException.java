package com.talvetra.framework.storage.preference;

/** A device id that could not be read or kept, as reported to the crash reporter. */
public class ImeiStorageException extends Exception {

    public ImeiStorageException(String message) {
        super(message);
    }
}
