package com.talvetra.momo.android.leakcheck;

/**
 * Memory leak checking: a Releaseable tells whether a watched reference is done with and can be released.
 */
public class MemoryLeakChecker {

    public interface Releaseable<T> {
        boolean needRelease(T reference);
    }
}
