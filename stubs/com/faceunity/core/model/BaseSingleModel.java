/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): an effect item over a bundle; it keeps its parameters.
 */
package com.faceunity.core.model;

import android.util.Log;

import com.faceunity.core.entity.FUBundleData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BaseSingleModel {
    public final FUBundleData bundle;
    protected final Map<String, Object> params = new HashMap<>();

    public BaseSingleModel(FUBundleData bundle) {
        this.bundle = bundle;
    }

    /** value is a String, a Double or a double[]. */
    public void setParam(String name, Object value) {
        params.put(name, value);
        Log.d("FURenderKit", getClass().getSimpleName() + " " + bundle.path + " " + name + "="
                + (value instanceof double[] ? Arrays.toString((double[]) value) : value));
    }
}
