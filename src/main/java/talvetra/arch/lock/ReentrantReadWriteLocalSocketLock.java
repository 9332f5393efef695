/*
 * Builds a cross-process read/write lock from two reentrant socket-name locks. Writers bind
 * name_WRITE. Readers bind name_READ or, when that is taken, name_READ#1 or name_READ#2, so at
 * most three readers hold at once across processes. Each side learns whether the other is held by
 * binding the other's names and closing them at once. A reader is refused while another thread or
 * process holds the write name. A writer is refused while any read name is bound or its own thread
 * holds a read, unless it already holds the write lock. Both inner locks use this outer object as
 * their monitor.
 */
package talvetra.arch.lock;

import android.net.LocalServerSocket;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class ReentrantReadWriteLocalSocketLock implements ReadWriteLock {
    protected static final String TAG = "ReadWriteSocketLock";

    private final String mReadLockName;
    private final String mWriteLockName;
    private final ReadLock readLock;
    private final WriteLock writeLock;

    /**
     * Read slots are the primary name plus backups #1 and #2; a fourth concurrent reader finds all
     * three taken and fails.
     */
    private static final int MAX_CONCURRENT_READ_COUNT = 3;

    public ReentrantReadWriteLocalSocketLock(final String name) {
        // The suffixes keep read and write names distinct, so each side can be probed on its own.
        mReadLockName = name + "_READ";
        mWriteLockName = name + "_WRITE";
        readLock = new ReadLock(this);
        writeLock = new WriteLock(this);
    }

    @Override
    public Lock readLock() {
        return readLock;
    }

    @Override
    public Lock writeLock() {
        return writeLock;
    }

    /**
     * The read side's thread-local count and socket are its own, separate from the write side's,
     * since each inner lock has its own thread-locals.
     */
    public static class ReadLock extends ReentrantLocalSocketLock {
        private ReentrantReadWriteLocalSocketLock readWriteLock;

        private ReadLock(ReentrantReadWriteLocalSocketLock readWriteLock) {
            super(readWriteLock.mReadLockName, readWriteLock);
            this.readWriteLock = readWriteLock;
        }

        /**
         * The write check comes first. A thread that holds the write lock may still read: the
         * probe alone would report the write name as taken by that thread's own binding, so that
         * thread is exempted.
         */
        @Override
        public boolean tryLock() {
            synchronized (syncObj) {
                // Write优先
                if (!readWriteLock.writeLock.isWriteLockedByCurrentThread()
                        && readWriteLock.writeLock.isWriteLocked()) {
                    if (DEBUG) {
                        Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock failed, write already Locked by other");
                    }
                    return false;
                }
                
                // 当前线程已经加锁的次数
                AtomicInteger lockCounterObj = mLockCounterLocal.get();
                // 当前线程加锁的ServerSocket
                LocalServerSocket localServerSocket = mServerSocketLocal.get();
                if (lockCounterObj == null) {
                    lockCounterObj = new AtomicInteger(0);
                    mLockCounterLocal.set(lockCounterObj);
                }

                // 如果是第1次调用lockCounter==0，则返回0;
                // 如果是第2次调用lockCounter==1，则返回1;
                // 以此类推。
                int countInRealtime = lockCounterObj.getAndIncrement();  // 返回值为增加前的值
                // A thread that already has a hold and a socket is reading reentrantly and
                // succeeds at once; example: a count of 1 becomes 2 and the call returns true
                // without binding.
                if (countInRealtime > 0) {
                    if (DEBUG) {
                        Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock " + "{" + Thread.currentThread().getId() + "}"
                                + " lockCounter increase to " + lockCounterObj.get());
                    }
                    if (localServerSocket != null) {
                        return true;
                    }
                }

                if (DEBUG) {
                    Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock " + "{" + Thread.currentThread().getId() + "}"
                            + " lockCounter increase to " + lockCounterObj.get());
                }

                // 当前线程还没加锁
                localServerSocket = mServerSocketLocal.get();
                if (localServerSocket != null) {
                    return true;
                }
                try {
                    localServerSocket = new LocalServerSocket(name);
                    mServerSocketLocal.set(localServerSocket);
                    if (DEBUG) {
                        Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock " + "LocalServerSocket create success");
                    }
                    return true;
                } catch (IOException igored) {
                    if (DEBUG) {
                        igored.printStackTrace();
                    }
                    if (localServerSocket == null) {
                        // Fall back to the backup socket names, one per extra concurrent reader
                        for (int i = 1; i < MAX_CONCURRENT_READ_COUNT; i++) {
                            try {
                                localServerSocket = new LocalServerSocket(name + "#" + i);
                                mServerSocketLocal.set(localServerSocket);
                                if (DEBUG) {
                                    Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock " + "LocalServerSocket create bak#" + i + " success");
                                }
                                return true;
                            } catch (IOException ignored) {
                                // try the next backup name
                            }
                        }
                        // All three names are taken, so the reader fails, and the count goes back
                        // from 1 to 0 as in the base lock.
                        lockCounterObj.compareAndSet(1, 0);
                        if (DEBUG) {
                            Log.d(TAG, "*===devlog=== " + "ReadLock " + "tryLock "
                                    + "LocalServerSocket create failed, MAX_CONCURRENT_READ_COUNT(" + MAX_CONCURRENT_READ_COUNT + ") overflow");
                        }
                    }
                    return false;
                }
            }
        }

        @Override
        public void unlock() {
            if (DEBUG) {
                Log.d(TAG, "*===devlog=== " + "ReadLock " + "unlock");
            }
            // The base unlock closes whichever socket this thread bound, primary or backup,
            // freeing that slot on the last release.
            super.unlock();
        }

        /**
         * Answers from this thread's read count alone, without touching any socket.
         */
        protected boolean isReadLockedByCurrentThread() {
            synchronized (syncObj) {
                AtomicInteger lockCounterObj = mLockCounterLocal.get();
                if (lockCounterObj == null || lockCounterObj.get() <= 0) {
                    return false;
                }
                return true;
            }
        }

        /**
         * True when any of the three read names is bound, by this process or another, so it cannot
         * tell whose binding it sees. The primary name is checked first, then #1 and #2.
         */
        protected boolean isReadLocked() {
            synchronized (syncObj) {
                if (!isLocalServerSocketUsed(name)) {
                    for (int i = 1; i < MAX_CONCURRENT_READ_COUNT; i++) {
                        if (isLocalServerSocketUsed(name + "#" + i)) {
                            if (DEBUG) {
                                Log.d(TAG, "*===devlog=== " + "ReadLock " + "isReadLocked query LocalServerSocket bak#" + i + " success");
                            }
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        }

        /**
         * Probes a name by binding it. Success means the name was free, and finally closes the
         * socket so the probe does not keep it. Any IOException, not only a taken name, counts as
         * used.
         */
        boolean isLocalServerSocketUsed(String name) {
            LocalServerSocket localServerSocket = null;
            try {
                // Socket name已经使用则localServerSocket创建失败
                localServerSocket = new LocalServerSocket(name);
                return false;
            } catch (IOException ignored) {
                if (DEBUG) {
                    ignored.printStackTrace();
                }
                return true;
            } finally {
                if (localServerSocket != null) {
                    try {
                        localServerSocket.close();
                    } catch (Exception ignored) {
                        if (DEBUG) {
                            ignored.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static class WriteLock extends ReentrantLocalSocketLock {
        private ReentrantReadWriteLocalSocketLock readWriteLock;

        private WriteLock(ReentrantReadWriteLocalSocketLock readWriteLock) {
            super(readWriteLock.mWriteLockName, readWriteLock);
            this.readWriteLock = readWriteLock;
        }

        /**
         * && binds tighter than ||. A thread already holding the write lock goes straight to the
         * reentrant base path; any other thread must hold no read, and no read name may be bound
         * anywhere. So a thread holding a read lock cannot take the write lock.
         */
        @Override
        public boolean tryLock() {
            synchronized (syncObj) {
                // Write优先
                if (isWriteLockedByCurrentThread() || !readWriteLock.readLock.isReadLockedByCurrentThread()
                        && !readWriteLock.readLock.isReadLocked()) {
                    boolean success = super.tryLock();
                    if (DEBUG) {
                        if (success) {
                            Log.d(TAG, "*===devlog=== " + "WriteLock " + "tryLock success");
                        } else {
                            Log.d(TAG, "*===devlog=== " + "WriteLock " + "tryLock failed");
                        }
                    }
                    return success;
                }
                if (DEBUG) {
                    Log.d(TAG, "*===devlog=== " + "WriteLock " + "tryLock failed, read already Locked");
                }
                return false;
            }
        }

        @Override
        public void unlock() {
            if (DEBUG) {
                Log.d(TAG, "*===devlog=== " + "WriteLock " + "unlock");
            }
            super.unlock();
        }

        /**
         * Counts only this thread's write holds.
         */
        protected boolean isWriteLockedByCurrentThread() {
            synchronized (syncObj) {
                AtomicInteger lockCounterObj = mLockCounterLocal.get();
                if (lockCounterObj == null || lockCounterObj.get() <= 0) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Also reports true when this very thread holds the write name, since a second socket
         * cannot bind a name that is already bound.
         */
        protected boolean isWriteLocked() {
            synchronized (syncObj) {
                LocalServerSocket localServerSocket = null;
                try {
                    // Socket name已经使用则localServerSocket创建失败
                    localServerSocket = new LocalServerSocket(name);
                    return false;
                } catch (IOException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return true;
                } finally {
                    if (localServerSocket != null) {
                        try {
                            localServerSocket.close();
                        } catch (IOException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
