/*
 * Stand-in for the host's android.net.LocalServerSocket under Robolectric, which cannot bind one:
 * a Robolectric shadow that binds socket names within this process (a second bind of a held name
 * fails as on a device) and frees the name on close. Registered in robolectric.properties.
 */
package host;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    private static final Set<String> bound = new HashSet<>();

    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        synchronized (bound) {
            if (!bound.add(name)) {
                throw new IOException("Address already in use: " + name);
            }
        }
        this.name = name;
    }

    @Implementation
    protected void close() throws IOException {
        synchronized (bound) {
            if (name != null) {
                bound.remove(name);
                name = null;
            }
        }
    }

    @Resetter
    public static void reset() {
        synchronized (bound) {
            bound.clear();
        }
    }
}
