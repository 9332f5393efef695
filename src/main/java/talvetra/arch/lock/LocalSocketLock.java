/*
 * Acts as a lock by binding a local server socket under a fixed name. The bind succeeds only while
 * no other socket holds that name, and closing the socket frees the name, so the exclusion holds
 * across processes on the device. Every acquiring method goes through tryLock, and the waiting
 * ones retry it every 10 ms. unlock closes the socket, and conditions are not supported.
 */
package talvetra.arch.lock;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class LocalSocketLock implements Lock {
    private volatile LocalServerSocket mServer;
    private final String mName;

    public LocalSocketLock(final String name) {
        mName = name;
    }

    @Override
    public final synchronized boolean tryLock() {
        if (mServer != null) {
            throw new IllegalStateException("tryLock but has locked");
        }

        try {
            mServer = new LocalServerSocket(mName);
            return true;
        } catch (IOException igored) {
            igored.printStackTrace();
            return false;
        }
    }

    @Override
    public final synchronized boolean tryLock(long time, TimeUnit unit)
            throws InterruptedException {
        // The deadline is checked before each attempt, so the last attempt can start up to one 10
        // ms sleep before it passes.
        long nanosTimeout = unit.toNanos(time);
        final long deadline = System.nanoTime() + nanosTimeout;
        while (true) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (System.nanoTime() > deadline) {
                return false;
            }
            if (tryLock()) {
                return true;
            } else {
                Thread.sleep(10, 0);
            }
        }
    }

    @Override
    public final synchronized void lock() {
        while (true) {
            try {
                if (!tryLock()) {
                    Thread.sleep(10, 0);
                } else {
                    return;
                }
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public final synchronized void unlock() {
        // Does nothing when this instance holds no binding.
        if (mServer != null) {
            try {
                mServer.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
            mServer = null;
        }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        while (true) {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            if (tryLock()) {
                return;
            } else {
                Thread.sleep(10, 0);
            }
        }
    }

    @Override
    public Condition newCondition() {
        throw new UnsupportedOperationException();
    }
}
