/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): an effect bundle file; loading it fails when the file is missing.
 */
package com.faceunity.core.entity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FUBundleData {
    public final String path;

    public FUBundleData(String path) {
        this.path = path;
    }

    /** The bundle's bytes, as the kit loads them. */
    public byte[] load() {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot load " + path, e);
        }
    }
}
