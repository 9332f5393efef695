/*
 * Defines a checked exception type that carries only a message string.
 */
package com.talvetra.momo.sdk.exception;

public class MomoAuthException extends Exception {
    public MomoAuthException(String message) {
        super(message);
    }
}
