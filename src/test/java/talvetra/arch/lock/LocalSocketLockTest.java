/*
 * Tests three locks named by a string. Two LocalSocketLock objects with the same name exclude each
 * other, and locking one that is already held throws IllegalStateException. The reentrant lock
 * counts holds per thread, and the read-write lock lets readers share while a writer excludes
 * them. inOtherThread runs a call on a new thread and waits for its result, because the checks
 * depend on which thread holds the lock. Each test uses its own name, lock_a to lock_d, as some
 * locks stay held when a test ends.
 */
package talvetra.arch.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

@RunWith(RobolectricTestRunner.class)
public class LocalSocketLockTest {

    private static boolean inOtherThread(Callable<Boolean> call) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(call);
        new Thread(task).start();
        // get blocks until the thread ends and rethrows the call's exception wrapped in
        // ExecutionException.
        return task.get();
    }

    @Test
    public void socketLockExcludesASecondHolderAndIsNotReentrant() throws Exception {
        LocalSocketLock first = new LocalSocketLock("lock_a");
        LocalSocketLock second = new LocalSocketLock("lock_a");
        assertTrue(first.tryLock());
        // The timed attempt must give up within 50 ms, because the first object holds the same
        // name.
        assertFalse(second.tryLock(50, TimeUnit.MILLISECONDS));
        try {
            first.tryLock();
            fail("a held LocalSocketLock is not reentrant");
        } catch (IllegalStateException expected) {
        }
        first.unlock();
        assertTrue(second.tryLock());
        second.unlock();
    }

    @Test
    public void reentrantLockIsHeldPerThreadUntilTheLastUnlock() throws Exception {
        ReentrantLocalSocketLock lock = new ReentrantLocalSocketLock("lock_b");
        assertTrue(lock.tryLock());
        assertTrue(lock.tryLock());
        // While this thread holds two counts another thread cannot lock, and after one unlock it
        // still cannot. Only the second unlock frees the lock.
        assertFalse(inOtherThread(lock::tryLock));
        lock.unlock();
        assertFalse(inOtherThread(lock::tryLock));
        lock.unlock();
        assertTrue(inOtherThread(() -> {
            boolean got = lock.tryLock();
            lock.unlock();
            return got;
        }));
    }

    @Test
    public void readersShareAndTheWriterExcludesThem() throws Exception {
        ReentrantReadWriteLocalSocketLock rw = new ReentrantReadWriteLocalSocketLock("lock_c");
        Lock read = rw.readLock();
        Lock write = rw.writeLock();
        assertTrue(read.tryLock());
        assertTrue(inOtherThread(read::tryLock)); // a second reader (its lock stays held)
        assertFalse(inOtherThread(write::tryLock));
        read.unlock();
        // The reader on the other thread never unlocked, so the write lock stays unavailable even
        // to this thread.
        assertFalse(write.tryLock()); // the other reader still holds

        ReentrantReadWriteLocalSocketLock rw2 = new ReentrantReadWriteLocalSocketLock("lock_d");
        assertTrue(rw2.writeLock().tryLock());
        assertTrue(rw2.writeLock().tryLock());
        // The write lock is held twice here; another thread cannot take the read lock, but the
        // writing thread itself can.
        assertFalse(inOtherThread(rw2.readLock()::tryLock));
        assertTrue(rw2.readLock().tryLock()); // the writer may read
    }
}
