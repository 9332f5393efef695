/*
 * Keeps a SharedPreferences-style key/value map in memory, backed by an XML file in the app's
 * shared_prefs directory, and keeps it in step with instances in other processes of the same uid
 * that use the same file. Instances are cached by name. Each one loads the file on a background
 * thread, and every read first waits on a condition until that load has signalled. An editor
 * collects puts and removes; commit applies them to the live map and rewrites the whole file while
 * holding both the in-process lock and a read/write lock keyed by the broadcast action name. After
 * a successful write it broadcasts that action, and receivers in other instances mark their data
 * as changed and reload. A ".bak" copy made before each write is restored on load if that write
 * did not finish.
 */
package talvetra.arch.perference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import talvetra.arch.lock.ReentrantReadWriteLocalSocketLock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParserException;

public class MultiProcessSharedPreferencesImpl implements SharedPreferences {
    /**
     * Turns on verbose logging, including the caller stack printed on every commit.
     */
    public static boolean DEBUG = false;
    private static final String TAG = "MultiProcessSP";
    /**
     * Process-wide cache keyed by preference name. The two synchronized static methods guard it
     * through the class monitor, so a name maps to one instance until it is released.
     */
    private static final Map<String, MultiProcessSharedPreferencesImpl> spCacheMap = new HashMap<String, MultiProcessSharedPreferencesImpl>();

    /**
     * True once a load has put its map into mContentMap; readers block on mCondition while it is
     * false.
     */
    private volatile boolean mLoaded = false;
    /**
     * The receiver's reload thread sets this before reloading. While it is set, loadFromDisk skips
     * its early return and readers wait up to 10 ms for the fresh map.
     */
    private volatile boolean mFileChanged = false;
    /**
     * Live map shared by readers and commit. Commit changes this same object before writing it,
     * and a load replaces the reference instead of merging.
     */
    private Map<String, Object> mContentMap = new HashMap<String, Object>();
    /**
     * Guards in-process state. It must be reentrant because the public getters lock it and then
     * call getValue and awaitLoadedLocked, which lock it again.
     */
    private final Lock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    /**
     * Path of the copy made before a write. If it exists at load time, the main file is treated as
     * unfinished and replaced by it.
     */
    private final String mBackupFilePath;
    private final String mFilePath;

    private ArrayList<OnSharedPreferenceChangeListener> listeners;
    /**
     * Read and write halves of the lock built from mActionName. The write half covers backup
     * restore and the file rewrite; the read half covers parsing.
     */
    private final Lock mProcessReadLock;
    private final Lock mProcessWriteLock;
    private BroadcastReceiver mReceiver;
    /**
     * Example: package "com.example" and file "settings.xml" give
     * "com.example_MO_PERFERENCE_settings.xml", used both as the broadcast action and as the lock
     * key.
     */
    private final String mActionName;
    private final Context mContext;


    /**
     * Package-private, so instances come from getSharedPreferences and each name gets one cached
     * object.
     */
    MultiProcessSharedPreferencesImpl(Context context, File targetFile) {
        // The application context outlives any single caller, which matters because the receiver
        // stays registered until release or finalization.
        mContext = context.getApplicationContext();
        this.mFilePath = targetFile.getPath();
        this.mBackupFilePath = mFilePath + ".bak";
        this.listeners = new ArrayList<OnSharedPreferenceChangeListener>();
        mReceiver = new DataChangeReceiver(this);
        mActionName = context.getPackageName() + "_MO_PERFERENCE_" + targetFile.getName();
        ReadWriteLock processRWLock = new ReentrantReadWriteLocalSocketLock(mActionName);
        mProcessReadLock = processRWLock.readLock();
        mProcessWriteLock = processRWLock.writeLock();
        // The receiver is registered before the load starts, so a change broadcast during the
        // first load still triggers a reload.
        mContext.registerReceiver(mReceiver, new IntentFilter(mActionName));
        // Returns at once: the load runs on its own thread, and getters block until it finishes.
        startLoadFromDisk();
    }

    /**
     * Returns the cached instance for the name, or builds one; the same name gives the same object
     * until releaseSharedPreferences drops it.
     */
    public static synchronized MultiProcessSharedPreferencesImpl getSharedPreferences(Context context, String name) {
        MultiProcessSharedPreferencesImpl impl = spCacheMap.get(name);
        if (impl == null) {
            // The parent of the cache directory is the app's data directory, so name "settings"
            // maps to shared_prefs/settings.xml beside the cache folder.
            File prefFile = new File(context.getCacheDir().getParentFile(), "shared_prefs");
            if (!prefFile.exists()) {
                prefFile.mkdirs();
            }
            prefFile = new File(prefFile, name + ".xml");
            impl = new MultiProcessSharedPreferencesImpl(context, prefFile);
            // The cache is filled only on a miss, so two calls with one name share the instance,
            // its listeners and its receiver.
            spCacheMap.put(name, impl);
        }
        return impl;
    }

    /**
     * 需要保证名字唯一性，否则会出现getSharedPreferences里面不可预测的情况。
     *
     * @param name sp的名字
     */
    public static synchronized void releaseSharedPreferences(String name) {
        // The receiver is unregistered first so the dropped instance stops reloading. A later
        // getSharedPreferences with this name creates and loads a fresh instance.
        MultiProcessSharedPreferencesImpl impl = spCacheMap.get(name);
        if (impl != null) {
            impl.release();
            spCacheMap.remove(name);
        }
    }

    /**
     * Clears mLoaded under the lock so readers block until the new thread's load signals.
     */
    private void startLoadFromDisk() {
        mLock.lock();
        try {
            mLoaded = false;
        } finally {
            mLock.unlock();
        }
        new Thread("MultiProcessSharedPreferencesImpl-load") {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.d(TAG, "===mpsp=== load from disk");
                }
                loadFromDisk();
            }
        }.start();
    }

    /**
     * 读取文件到内存。注意并发文件读写。
     * 首先检查.bak的备份文件，同时别忘了做文件锁的切换。
     */
    private void loadFromDisk() {
        // Works in three phases: restore the backup under mLock and the process write lock, parse
        // under the process read lock alone, then publish the map under mLock.
        File file;
        mLock.lock();
        try {
            // Skips the work when the map is current. A reload request sets mFileChanged first, so
            // the receiver's call goes through.
            if (mLoaded && !mFileChanged) {
                return;
            }

            //只有loadFromDisk的时候，才需要从bak文件恢复。
            mProcessWriteLock.lock();
            try {
                File backupFile = new File(mBackupFilePath);
                file = new File(mFilePath);

                // A leftover backup means a writer moved the good file aside and did not finish.
                // The possibly partial main file is deleted and the backup takes its place;
                // failures here are only logged, and the read then uses whatever file exists.
                if (backupFile.exists()) {
                    try {
                        boolean deleteResult = file.delete();
                        if (DEBUG) {
                            Log.d(TAG, "===mpsp=== delete file result : " + deleteResult);
                        }
                        boolean bakResult = backupFile.renameTo(file);
                        if (DEBUG) {
                            Log.d(TAG, "===mpsp=== rename bak file result : " + bakResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // 先拿到读锁再释放写锁
                mProcessReadLock.lock();
                // Taking the read lock before dropping the write lock leaves no gap in which a
                // writer could replace the just-restored file before it is parsed.
                mProcessWriteLock.unlock();
            }
        } finally {
            // mLock is released before the file I/O, so in-process callers are not blocked on disk
            // while the parse runs.
            mLock.unlock();
        }

        Map map = null;
        try {
            // A missing or unreadable file leaves map null, which becomes an empty map below
            // instead of an error.
            if (file.canRead()) {

                BufferedInputStream str = null;
                try {
                    // Uses a 16 * 1024 = 16384-byte read buffer; XmlUtils parses the whole stream
                    // into a new map.
                    str = new BufferedInputStream(new FileInputStream(file), 16 * 1024);
                    map = XmlUtils.readMapXml(str);
                } catch (Exception e) {
                    Log.w(TAG, "Cannot read " + file.getAbsolutePath(), e);
                } finally {
                    if (str != null) {
                        try {
                            str.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Released whatever the parse outcome, pairing with the read lock taken in the earlier
            // finally block.
            mProcessReadLock.unlock();
        }

        mLock.lock();
        try {
            // Both flags change together under mLock, so a waiter woken by signalAll sees a
            // consistent state.
            mLoaded = true;
            mFileChanged = false;
            if (map != null) {
                // The parsed map becomes the live map as a whole. After a failed parse the map is
                // empty, so every key reads as its default.
                mContentMap = map;
            } else {
                mContentMap = new HashMap<String, Object>();
            }

            // Wakes getters parked in awaitLoadedLocked, both in the unbounded wait and in the 10
            // ms one.
            mCondition.signalAll();
        } finally {
            mLock.unlock();
        }
    }


    /**
     * Called with mLock held. Await releases every hold of the reentrant lock while parked and
     * restores them on waking, which lets the loader take mLock. When a reload is pending, it
     * waits at most 10 ms and then returns to read whatever map is present, possibly the old one.
     */
    private void awaitLoadedLocked() {
        if (!mLoaded) {
            mLock.lock();
            try {

                mCondition.awaitUninterruptibly();
            } finally {
                mLock.unlock();
            }
        }
        // tryLock and await with a timeout can throw InterruptedException, which is only logged
        // here; the caller goes on with the current map.
        if (mFileChanged) {
            try {
                if (mLock.tryLock(10, TimeUnit.MILLISECONDS)) {
                    if (DEBUG) {
                        Log.d(TAG, "===mpsp=== file changed, wait for reload file");
                    }
                    try {
                        mCondition.await(10, TimeUnit.MILLISECONDS);
                    } finally {
                        mLock.unlock();
                    }
                }
            } catch (InterruptedException e) {
                if (DEBUG) {
                    Log.w(TAG, e);
                }
            }
        }
    }

    @Override
    public Map<String, ?> getAll() {
        mLock.lock();
        try {
            awaitLoadedLocked();
            // Returns a shallow copy: callers may change the returned map without touching the
            // live one, but a stored set inside is the same object.
            return new HashMap<String, Object>(mContentMap);
        } finally {
            mLock.unlock();
        }
    }


    @Override
    public String getString(String key, String defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            // The stored value must be a String or null; any other type fails the cast with
            // ClassCastException.
            return (String) getValue(key, defValue);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * A missing key and a key mapped to null both give defValue.
     */
    private Object getValue(String key, Object defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            if (mContentMap == null) {
                return defValue;
            }

            Object v = mContentMap.get(key);
            return v != null ? v : defValue;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public int getInt(final String key, final int defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            // The boxed default goes through getValue and back. A stored value of another type,
            // such as a Long under this key, throws ClassCastException at the cast.
            return (Integer) getValue(key, defValue);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            return (Long) getValue(key, defValue);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            return (Float) getValue(key, defValue);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            return (Boolean) getValue(key, defValue);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            // Returns the stored set object itself, not a copy.
            Set<String> v = (Set<String>) getValue(key, defValues);
            return v != null ? v : defValues;
        } finally {
            mLock.unlock();
        }
    }


    @Override
    public boolean contains(String key) {
        mLock.lock();
        try {
            awaitLoadedLocked();
            return mContentMap.containsKey(key);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mLock.lock();
        try {
            // Duplicate registrations are ignored, so each listener gets at most one callback per
            // reported key per commit.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mLock.lock();
        try {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Only waits for the load. The editor takes no snapshot and works on the live map at commit
     * time.
     */
    @Override
    public Editor edit() {
        mLock.lock();
        try {
            awaitLoadedLocked();
        } finally {
            mLock.unlock();
        }
        // Each call gives an independent editor whose pending edits are private to it.
        return new MemoryEditorImpl();
    }


    /**
     * Pending edits live in editsThatNeedCommit for new values and editsThatNeedRemove for keys to
     * drop. Commit applies removals (or a clear) first, then puts. Example: putInt("a",1) then
     * remove("a") leaves both pending, so commit removes "a" and then stores 1.
     */
    private class MemoryEditorImpl implements Editor {
        Map<String, Object> editsThatNeedCommit;
        Set<String> editsThatNeedRemove;
        private boolean shouldClearOnCommit;

        public MemoryEditorImpl() {
            shouldClearOnCommit = false;
            editsThatNeedCommit = new HashMap<String, Object>();
            editsThatNeedRemove = new HashSet<String>();
        }

        @Override
        public Editor putString(String key, String value) {
            mLock.lock();
            try {
                // A null string is treated as a removal; an earlier pending put for the same key
                // stays and still applies at commit.
                if (value == null) {
                    editsThatNeedRemove.add(key);
                } else {
                    editsThatNeedCommit.put(key, value);
                    // A put cancels an earlier pending remove of the same key, so remove then put
                    // leaves only the put.
                    editsThatNeedRemove.remove(key);
                }
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            mLock.lock();
            try {
                editsThatNeedCommit.put(key, value);
                editsThatNeedRemove.remove(key);
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            mLock.lock();
            try {
                editsThatNeedCommit.put(key, value);
                editsThatNeedRemove.remove(key);
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            mLock.lock();
            try {
                editsThatNeedCommit.put(key, value);
                editsThatNeedRemove.remove(key);
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            mLock.lock();
            try {
                editsThatNeedCommit.put(key, value);
                editsThatNeedRemove.remove(key);
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor putStringSet(final String key, final Set<String> stringSet) {
            mLock.lock();
            try {
                if (stringSet == null) {
                    editsThatNeedRemove.add(key);
                } else {
                    editsThatNeedCommit.put(key, stringSet);
                    editsThatNeedRemove.remove(key);
                }
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor remove(String key) {
            mLock.lock();
            try {
                editsThatNeedRemove.add(key);
            } finally {
                mLock.unlock();
            }
            return this;
        }

        @Override
        public Editor clear() {
            mLock.lock();
            try {
                // Only a flag: puts in this editor, made before or after clear, survive and are
                // applied after the map is emptied.
                shouldClearOnCommit = true;
            } finally {
                mLock.unlock();
            }
            return this;
        }

        /**
         * 写入成功后广播通知其他进程重新读取
         *
         * @return 写入是否成功
         */
        @Override
        public boolean commit() {
            if (DEBUG) {
                Log.v(TAG, "===mpsp=== invoke commit : \n" + getInvokeStack());
            }

            // changed decides whether the file is written; keysToNotify decides which keys
            // listeners hear about.
            boolean changed = false;
            List<String> keysToNotify = new ArrayList<String>();
            List<OnSharedPreferenceChangeListener> listenersToNotify;

            Map<String, Object> mapToWriteToDisk = null;
            mLock.lock();
            try {
                awaitLoadedLocked();
                // No copy is made: the edits below change the live map directly, so readers in
                // this process see them once mLock is released.
                mapToWriteToDisk = mContentMap;
                // Listeners are copied now, so the callbacks, made after the locks are dropped,
                // use a stable list.
                listenersToNotify = new ArrayList<OnSharedPreferenceChangeListener>(listeners);
            } finally {
                mLock.unlock();
            }

            boolean writeResult = false;

            // Held across the edit and the write, so other processes neither write nor load the
            // file halfway through, and readers in this process see no half-done edit.
            mLock.lock();
            // Takes the locks in the same order as loadFromDisk, mLock then the process write
            // lock, so the two paths never wait on each other in opposite order.
            mProcessWriteLock.lock();
            try {
                // A clear drops pending removals, since the map is empty anyway. Cleared keys are
                // not added to keysToNotify, so listeners hear only about keys put in the same
                // commit.
                if (shouldClearOnCommit) {
                    mapToWriteToDisk.clear();
                    shouldClearOnCommit = false;
                    editsThatNeedRemove.clear();
                    changed = true;
                } else {

                    Iterator<String> iter = editsThatNeedRemove.iterator();

                    while (iter.hasNext()) {
                        String removeKey = iter.next();
                        mapToWriteToDisk.remove(removeKey);
                        // A removed key is reported even if it was not in the map.
                        keysToNotify.add(removeKey);
                        changed = true;
                    }

                    editsThatNeedRemove.clear();
                }

                Set<String> keys = editsThatNeedCommit.keySet();
                for (String key : keys) {
                    Object newValue = editsThatNeedCommit.get(key);
                    // newValue is never null here, because null puts become removals. Example: an
                    // old value 5 and a new value 5 leave the map and keysToNotify alone, yet
                    // changed still becomes true, so the file is rewritten.
                    if (!newValue.equals(mapToWriteToDisk.get(key))) {
                        //如果所提交的值和原来的值不一样，则存入通知的keyList中
                        mapToWriteToDisk.put(key, newValue);
                        keysToNotify.add(key);
                    }
                    changed = true;
                }
                editsThatNeedCommit.clear();

                // An editor with nothing pending skips the write, returns false and sends no
                // broadcast.
                if (changed) {
                    writeResult = writeToDisk(mapToWriteToDisk);
                }
            } finally {
                mProcessWriteLock.unlock();
                mLock.unlock();
            }
            // Callbacks run on the committing thread with no lock held, one per listener per key,
            // whether or not the write succeeded.
            for (final OnSharedPreferenceChangeListener listener : listenersToNotify) {
                for (final String key : keysToNotify) {
                    listener.onSharedPreferenceChanged(MultiProcessSharedPreferencesImpl.this, key);
                }
            }
            if(writeResult) {
                // Only a successful write is broadcast; on failure other instances keep their
                // loaded data.
                broadcastDataChanged();
            }

            return writeResult;
        }

        /**
         * The explicit package limits delivery to this app. The uid and this instance's hash code
         * let receivers skip broadcasts from another uid and from the sending instance itself.
         */
        private void broadcastDataChanged() {
            Intent intent = new Intent(mActionName);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("uid", android.os.Process.myUid());
            intent.putExtra("from", MultiProcessSharedPreferencesImpl.this.hashCode());
            mContext.sendBroadcast(intent);
        }

        @Override
        public void apply() {
            // Runs the full commit synchronously on the caller's thread, disk write included, and
            // drops the result.
            commit();
        }


        /**
         * 此方法已无锁保护，
         * 如需严格的AB同步（也许在跨进程还不如直接用文件进程锁来处理），则调用方可加锁
         *
         * @param map
         * @return 写入是否成功
         */
        private boolean writeToDisk(final Map<String, Object> map) {
            // Called by commit with both locks held. It moves the current file aside as the
            // backup, writes and syncs the new file, then deletes the backup; a failure leaves the
            // backup for loadFromDisk to restore.
            boolean fileExists;
            File file = new File(mFilePath);
            File backupFile = new File(mBackupFilePath);
            fileExists = file.exists();
            boolean backupFileExists = backupFile.exists();
            // 首先尝试重命名旧文件到备份文件，并尝试落文件，成功后删除备份文件
            // 如果没有可以使用的文件，则创建新文件
            if (fileExists) {
                if (!backupFileExists) {
                    boolean fileToBak = file.renameTo(backupFile);
                    if (!fileToBak) {
                        // 无路可走了，只能报错了。
                        Log.e(TAG, "Couldn't rename file " + file
                                + " to backup file " + backupFile);
                        // Writing over the file without a backup would risk the only good copy, so
                        // the commit fails while the in-memory map keeps its edits.
                        return false;
                    } else if (DEBUG) {
                        Log.d(TAG, "===mpsp=== rename bak file result : " + true);
                    }
                } else {
                    //备份文件已存在，直接删除旧文件。
                    boolean deleteResult = file.delete();
                    if (DEBUG) {
                        Log.d(TAG, "===mpsp=== delete file result : " + deleteResult);
                    }
                }
            }


            try (FileOutputStream str = createFileOutputStream(file)) {
                // Null means the file could not be created even after making its directory; the
                // backup stays in place.
                if (str == null) {
                    return false;
                }
                XmlUtils.writeMapXml(map, str);
                // Flushes the data to storage through the file descriptor before the backup is
                // deleted.
                sync(str);
                str.close();
                // From here on, the new file is the only copy.
                backupFile.delete();
                return true;
            } catch (XmlPullParserException e) {
                Log.w(TAG, "writeToDisk: Got exception:", e);
            } catch (IOException e) {
                Log.w(TAG, "writeToDisk: Got exception:", e);
            }
            //如果文件没有成功的写入完毕，则删除。
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e(TAG, "Couldn't clean up partially-written file " + file);
                } else if (DEBUG) {
                    Log.d(TAG, "===mpsp=== delete file result : " + true);
                }
            }

            return false;
        }


        /**
         * Returns null instead of throwing. It treats a missing parent directory as the cause of
         * FileNotFoundException, creates one directory level with mkdir and tries once more.
         */
        private FileOutputStream createFileOutputStream(File file) {
            FileOutputStream str = null;
            try {
                str = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                File parent = file.getParentFile();
                if (!parent.mkdir()) {
                    Log.e(TAG, "Couldn't create directory for SharedPreferences file " + file);
                    return null;
                }
                try {
                    str = new FileOutputStream(file);
                } catch (FileNotFoundException e2) {
                    Log.e(TAG, "Couldn't create SharedPreferences file " + file, e2);
                }
            }
            return str;
        }

        /**
         * Syncs the file descriptor; returns true on success or for a null stream, false if the
         * sync throws.
         */
        private boolean sync(FileOutputStream stream) {
            try {
                if (stream != null) {
                    stream.getFD().sync();
                }
                return true;
            } catch (IOException e) {
            }
            return false;
        }

    }

    /**
     * Holds the instance weakly so the registered receiver does not keep it reachable, which lets
     * finalize run and unregister.
     */
    private static class DataChangeReceiver extends BroadcastReceiver {
        private WeakReference<MultiProcessSharedPreferencesImpl> preferencesRef;

        public DataChangeReceiver(MultiProcessSharedPreferencesImpl sharedPreferences) {
            preferencesRef = new WeakReference<MultiProcessSharedPreferencesImpl>(sharedPreferences);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final MultiProcessSharedPreferencesImpl sharedPreferences = preferencesRef.get();
            if (sharedPreferences != null) {
                if (sharedPreferences.hashCode() == intent.getIntExtra("from", -1)) {
                    // 如果当前从intent中解析的hashcode等于当前进程的实例的hashcode，则表示此事件由当前进程触发。
                    //不需要执行reload操作。
                    return;
                }
                // Broadcasts from another uid are ignored, as are broadcasts with no uid extra,
                // since those default to -1.
                if (android.os.Process.myUid() != intent.getIntExtra("uid", -1)) {
                    return;
                }
                // Reloads on a separate thread because loadFromDisk takes the process locks and
                // reads the file.
                new Thread("MultiProcessSharedPreferencesImpl-reload") {
                    @Override
                    public void run() {
                        sharedPreferences.mLock.lock();
                        try {
                            // Set before loading so loadFromDisk skips its early return, and
                            // readers meanwhile wait up to 10 ms for the new map.
                            sharedPreferences.mFileChanged = true;
                        } finally {
                            sharedPreferences.mLock.unlock();
                        }
                        if (DEBUG) {
                            Log.d(TAG, "===mpsp=== reload from disk");
                        }
                        sharedPreferences.loadFromDisk();
                    }
                }.start();
            }
        }
    }


    /**
     * Unregisters at most once; nulling mReceiver also stops finalize from unregistering again.
     */
    private void release() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Fallback for instances dropped without release: unregisters the receiver and ignores errors,
     * such as the receiver no longer being registered.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        super.finalize();
    }

    /**
     * Used only by the debug log in commit. Frames are skipped up to and including the frames of
     * this class or its inner classes, since the name prefix also matches "$MemoryEditorImpl".
     * Each later frame outside this class is appended on its own line.
     */
    private String getInvokeStack() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        boolean isBelow = false;
        StringBuilder buffer = new StringBuilder();
        String spName = MultiProcessSharedPreferencesImpl.class.getName();
        for (int i = 0; i < stackTrace.length; i++) {
            String className = stackTrace[i].getClassName();
            // 跳过本类的栈帧，只输出调用方的栈信息
            if (className.startsWith(spName)) {
                isBelow = true;
                continue;
            }
            if (isBelow) {
                buffer.append(stackTrace[i].toString()).append("\n");
                continue;
            }
        }

        return buffer.toString();
    }

}
