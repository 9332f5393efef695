/*
 * Makes the socket-name lock reentrant per thread. Each thread keeps its own hold count and its
 * own bound socket in thread-locals, binds the name on its first hold and closes it when the count
 * returns to 0. The bind is system-wide, so threads of one process and other processes all contend
 * for the same name. tryLock and unlock run under syncObj, which subclasses can share through the
 * protected constructor; the other acquiring methods loop over tryLock with short sleeps.
 */
package talvetra.arch.lock;

import android.net.LocalServerSocket;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class ReentrantLocalSocketLock implements Lock {
    protected static final String TAG = "SocketLock";
    /**
     * Static, so it switches logging and stack-trace printing for every instance and subclass at
     * once.
     */
    public static boolean DEBUG = false;

    protected final String name;
    /**
     * Monitor for tryLock and unlock; a subclass can pass a shared object so several locks run
     * their checks one at a time.
     */
    protected final Object syncObj;
    // lockCounter + lockServer = 当前线程锁
    protected ThreadLocal<AtomicInteger> mLockCounterLocal = new ThreadLocal<AtomicInteger>();
    protected ThreadLocal<LocalServerSocket> mServerSocketLocal = new ThreadLocal<LocalServerSocket>();


    public ReentrantLocalSocketLock(final String name) {
        this.name = name;
        this.syncObj = new Object();
    }

    /**
     * Lets a subclass supply the monitor, such as an outer object shared by paired locks.
     */
    protected ReentrantLocalSocketLock(final String name, Object syncObj) {
        this.name = name;
        this.syncObj = syncObj;
    }

    /**
     * The hold count goes up first. If it was already above 0, this thread holds the lock and the
     * call succeeds without touching the socket. Example: the first call takes 0 to 1 and binds
     * the name; a second call takes 1 to 2 and returns true.
     */
    @Override
    public boolean tryLock() {
        synchronized (syncObj) {
            // 当前线程已经加锁的次数
            AtomicInteger lockCounterObj = mLockCounterLocal.get();
            if (lockCounterObj == null) {
                lockCounterObj = new AtomicInteger(0);
                mLockCounterLocal.set(lockCounterObj);
            }

            // 如果是第1次调用lockCounter==0，则返回0;
            // 如果是第2次调用lockCounter==1，则返回1;
            // 以此类推。
            int countInRealtime = lockCounterObj.getAndIncrement();  // 返回值为增加前的值
            if (countInRealtime > 0) {
                if (DEBUG) {
                    Log.d(TAG, "*===devlog=== " + "tryLock " + "{" + Thread.currentThread().getId() + "}"
                            + " lockCounter increase to " + lockCounterObj.get());
                }
                return true;
            }

            if (DEBUG) {
                Log.d(TAG, "*===devlog=== " + "tryLock " + "{" + Thread.currentThread().getId() + "}"
                        + " lockCounter increase to " + lockCounterObj.get());
            }

            // 当前线程还没加锁
            LocalServerSocket localServerSocket = mServerSocketLocal.get();
            if (localServerSocket != null) {
                return false;
            }
            try {
                localServerSocket = new LocalServerSocket(name);
                mServerSocketLocal.set(localServerSocket);
                if (DEBUG) {
                    Log.d(TAG, "*===devlog=== " + "tryLock " + "LocalServerSocket create success");
                }
                return true;
            } catch (IOException igored) {
                // Binding fails when another thread or process holds the name; putting the count
                // back from 1 to 0 keeps the failed attempt from counting as a hold.
                lockCounterObj.compareAndSet(1, 0);
                if (DEBUG) {
                    Log.d(TAG, "*===devlog=== " + "tryLock " + "LocalServerSocket create failed"
                            + ", " + "{" + Thread.currentThread().getId() + "}"
                            + " lockCounter reset to " + lockCounterObj.get());
                }
                if (DEBUG) {
                    igored.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Polls tryLock every 10 ms until System.nanoTime passes the deadline; the interrupt check at
     * the top of each round throws InterruptedException and clears the status.
     */
    @Override
    public boolean tryLock(long time, TimeUnit unit)
            throws InterruptedException {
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
                Thread.sleep(10);
            }
        }
    }

    /**
     * After a failed attempt it runs a short empty loop of 21 steps, then sleeps 5 ms before
     * retrying. Interrupts during the sleep are swallowed, and the loop goes on.
     */
    @Override
    public void lock() {
        while (true) {
            try {
                if (!tryLock()) {
                    final int spinCount = 20;
                    int spin = 0;
                    while (spin <= spinCount) {
                        spin++;
                    }
                    Thread.sleep(5, 0);
                } else {
                    return;
                }
            } catch (InterruptedException igored) {
                if (DEBUG) {
                    igored.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing for a thread with no hold. Otherwise the count drops by one, and only the last
     * release (count 1 to 0) closes the socket and frees the name. Example: after two holds, the
     * first unlock leaves 1 with the socket still bound, and the second closes it.
     */
    @Override
    public void unlock() {
        synchronized (syncObj) {
            AtomicInteger lockCounterObj = mLockCounterLocal.get();
            if (lockCounterObj == null || lockCounterObj.get() == 0) {
                return;
            }

            // 如果是第1次调用countInRealtime==1，则返回1;
            // 如果是第2次调用countInRealtime==2，则返回2;
            // 以此类推。
            int countInRealtime = lockCounterObj.getAndDecrement();  // 返回值为减少前的值
            if (countInRealtime == 1) {
                LocalServerSocket localServerSocket = mServerSocketLocal.get();
                if (localServerSocket != null) {
                    try {
                        localServerSocket.close();
                        if (DEBUG) {
                            Log.d(TAG, "*===devlog=== " + "unlock " + "LocalServerSocket close success");
                        }
                    } catch (IOException ignored) {
                        if (DEBUG) {
                            ignored.printStackTrace();
                        }
                    }
                    // Clearing the thread-local means the next first hold binds a new socket.
                    mServerSocketLocal.remove();
                }
            }

            if (DEBUG) {
                Log.d(TAG, "*===devlog=== " + "unlock " + "{" + Thread.currentThread().getId() + "}"
                        + " lockCounter decrease to " + lockCounterObj.get());
            }
        }
    }

    /**
     * Same loop as the timed variant, without a deadline.
     */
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
