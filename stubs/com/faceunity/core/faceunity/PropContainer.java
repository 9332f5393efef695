/*
 * Stand-in for the FaceUnity effects SDK (com.faceunity.core, a native GL renderer that does not run
 * here): the props being drawn.
 */
package com.faceunity.core.faceunity;

import android.util.Log;

import com.faceunity.core.model.prop.Prop;

import java.util.ArrayList;
import java.util.List;

public class PropContainer {
    private final List<Prop> props = new ArrayList<>();

    /** Loads the prop's bundle; a missing file throws. */
    public void addProp(Prop prop) {
        prop.bundle.load();
        props.add(prop);
        Log.d("FURenderKit", "prop added " + prop.bundle.path);
    }

    public void removeProp(Prop prop) {
        if (props.remove(prop)) {
            Log.d("FURenderKit", "prop removed " + prop.bundle.path);
        }
    }
}
