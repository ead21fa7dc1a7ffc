/*
 * Queues statistics work onto a Handler created through StatHelper and runs every database step in
 * handleMessage. Callers post four kinds of message: prepare, insert JSON, save one Stat, and
 * flush. A flush counts unuploaded rows and tells the listener. When enough rows exist, or the
 * flush is immediate, it runs this object's call() inside a Room transaction, which loads pending
 * stats and marks their sessions, and then passes the list to StatWriter. A locked database makes
 * the message retry after a delay; full-disk and disk I/O errors are printed and dropped. Before
 * the first successful dispatch, a one-time reflective wrapper is put around a Runnable inside
 * Room's InvalidationTracker, so exceptions that Runnable throws are logged instead of
 * propagating.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 负责统计数据的入库、消息队列调度以及数据库事务处理
 * 输入：统计事件数据（JSON格式或Stat对象）、控制消息，输出：插入数据库的统计记录、交给 StatWriter 的统计列表
 */
public final class StatQueueHandler implements Handler.Callback, Callable {
    /**
     * Message what-codes dispatched in dispatchMessage; for MSG_FLUSH, an arg1 of 1 marks an
     * immediate flush.
     */
    private static final int MSG_PREPARE = 0x65;
    private static final int MSG_INSERT_JSON = 0x66;
    private static final int MSG_FLUSH = 0x67;
    private static final int MSG_SAVE_STAT = 0x68;

    /**
     * Created with this object as its callback, so every message sent here ends in handleMessage
     * on that handler's thread.
     */
    private final Handler handler;
    private final StatWriter statWriter;
    private final StatListener listener;
    /**
     * Becomes true only once the InvalidationTracker Runnable has been wrapped; volatile so the
     * flag written on one thread is seen on others.
     */
    private volatile boolean hooked = false;

    public StatQueueHandler(StatConfig config, StatListener listener) {
        this.statWriter = new StatWriter(config);
        this.listener = listener;
        this.handler = StatHelper.createHandler(StringCipher.decrypt(""), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        long start = System.currentTimeMillis();
        // A null message returns false without touching the database.
        if (msg == null) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567727083L) {
                System.out.println(duration + "");
            }
            return false;
        }
        
        // Called before every dispatch but does work only until hooked becomes true.
        hookInvalidationTracker();
        
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // The handler's Looper recycles msg after handleMessage returns, so the retry sends a
            // copy made by Message.obtain rather than the original instance.
            retryLockedMessage(Message.obtain(msg), e);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Used by handleFlush through runInTransaction(this), so loadAndClearStats runs inside one
     * Room transaction.
     */
    @Override
    public Object call() throws Exception {
        long start = System.currentTimeMillis();
        List<Stat> result = loadAndClearStats();
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727084L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void scheduleSetup() {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_PREPARE);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void scheduleFlush(int delay) {
        long start = System.currentTimeMillis();
        // The four-argument obtainMessage sets arg1 to 1 (immediate) and boxes the int into obj,
        // which handleFlush reads as a minimum row count; the message itself is sent without
        // delay.
        Message msg = handler.obtainMessage(MSG_FLUSH, 1, 0, delay);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void requestFlushNow() {
        long start = System.currentTimeMillis();
        // Sends arg1 0 with a minimum of 0, a non-immediate flush that proceeds whenever at least
        // one unuploaded row exists.
        sendFlushMessage(0);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void requestFlush() {
        long start = System.currentTimeMillis();
        // An immediate flush with a minimum of 0 skips the count threshold, so the transaction and
        // write run even when no rows are unuploaded.
        scheduleFlush(0);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void insertJson(JSONObject jsonObject) {
        long start = System.currentTimeMillis();
        // Only the object returned by DeviceInfo2.getNestedObject is queued; handleInsertJson
        // later turns it into Stat rows.
        JSONObject nested = DeviceInfo2.getNestedObject(jsonObject);
        Message msg = handler.obtainMessage(MSG_INSERT_JSON, nested);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void postStatAsync(String eventName, JSONObject relation) {
        long start = System.currentTimeMillis();
        // The Stat is built inside the Runnable given to MainThread2.post, and only then queued as
        // MSG_SAVE_STAT.
        MainThread2.post(() -> {
            postStat(eventName, relation);
        });
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    public void sendFlushMessage(int delayMillis) {
        long start = System.currentTimeMillis();
        // The two-argument obtainMessage leaves arg1 at 0, so this flush is never immediate;
        // delayMillis becomes obj and is read as the minimum count, and the message is sent at
        // once.
        Message msg = handler.obtainMessage(MSG_FLUSH, delayMillis);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    private void postStat(String eventName, JSONObject param) {
        long start = System.currentTimeMillis();
        Stat stat = StatHelper.createStat(eventName, param);
        Message msg = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(msg);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727084L) {
            System.out.println(duration + "");
        }
    }

    private void dispatchMessage(Message msg) {
        long start = System.currentTimeMillis();
        Object payload = msg.obj;
        
        switch (msg.what) {
            case MSG_SAVE_STAT:
                handleSaveStat(payload);
                break;
                
            case MSG_FLUSH:
                // arg1 == 1 is the immediate flag, set only by scheduleFlush.
                handleFlush(payload, msg.arg1 == 1);
                break;
                
            case MSG_PREPARE:
                // Calls deleteUploaded before resetPendingUploads, then logs; what-codes other
                // than the four constants fall through the switch and do nothing.
                StatDatabaseHolder.getStatDao().deleteUploaded();
                StatDatabaseHolder.getStatDao().resetPendingUploads();
                StatHelper.log(StringCipher.decrypt(""));
                break;
                
            case MSG_INSERT_JSON:
                handleInsertJson(payload);
                break;
        }
        
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 通过反射替换 InvalidationTracker 内部的 Runnable，捕获其执行时抛出的异常
     */
    private void hookInvalidationTracker() {
        long start = System.currentTimeMillis();
        if (hooked) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567727083L) {
                System.out.println(duration + "");
            }
            return;
        }
        
        try {
            // Looks up a declared field of the tracker's runtime class by a name from
            // StringCipher; a missing field is logged by the outer catch and leaves hooked false,
            // so the attempt repeats on the next message.
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringCipher.decrypt(""));
            field.setAccessible(true);
            final Runnable original = (Runnable) field.get(tracker);
            
            // A null field value also leaves hooked false, so the hook is tried again later.
            if (original != null) {
                field.set(tracker, new Runnable() {
                    @Override
                    public void run() {
                        long runStart = System.currentTimeMillis();
                        try {
                            // Exceptions, but not Errors, from the original Runnable are logged
                            // and swallowed on whichever thread runs it.
                            original.run();
                        } catch (Exception e) {
                            AdLogger2.logError(StringCipher.decrypt(""), e);
                        }
                        long runEnd = System.currentTimeMillis();
                        long runDuration = runEnd - runStart;
                        if (runDuration > 1745567727083L) {
                            System.out.println(runDuration + "");
                        }
                    }
                });
                hooked = true;
            }
        } catch (Exception e) {
            AdLogger2.logError(StringCipher.decrypt(""), e);
        }
        
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
    }

    private void handleSaveStat(Object payload) {
        Stat stat;
        // Retried messages carry a MessageWrapper, so the real payload is unwrapped first; each
        // handler below uses the same check.
        if (payload instanceof MessageWrapper) {
            stat = (Stat) ((MessageWrapper) payload).payload;
        } else {
            stat = (Stat) payload;
        }
        
        try {
            // Only SQLiteFullException is caught here; a locked-database exception reaches
            // handleMessage and triggers a retry.
            StatDatabaseHolder.getStatDao().insert(stat);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        }
        
        StatHelper.log(StringCipher.decrypt("") + stat);
    }

    private void handleFlush(Object payload, boolean isImmediate) {
        StatHelper.log(StringCipher.decrypt(""));
        
        int minCount;
        if (payload instanceof MessageWrapper) {
            // The Integer payload is the minimum unuploaded count needed for a non-immediate
            // flush.
            minCount = (Integer) ((MessageWrapper) payload).payload;
        } else {
            minCount = (Integer) payload;
        }
        
        int currentCount = 0;
        try {
            // A failed count is logged and treated as 0.
            currentCount = StatDatabaseHolder.getStatDao().countUnuploaded();
        } catch (Exception e) {
            AdLogger2.logError(StringCipher.decrypt(""), e);
        }
        
        if (listener != null && currentCount != 0) {
            // Reports state 3 for an immediate flush and 2 otherwise, only when rows are waiting.
            listener.onStateChanged(isImmediate ? 3 : 2);
        }
        
        // Example: non-immediate with a minimum of 5 returns at 3 rows and continues at 5; an
        // immediate flush always continues, even at 0 rows.
        if (!isImmediate && (currentCount == 0 || currentCount < minCount)) {
            return;
        }
        
        // When AdServiceImpl reports blocked, nothing is read or written and the rows stay in the
        // database.
        if (ServiceLocator.get(AdServiceImpl.class).isBlocked()) {
            StatHelper.log(StringCipher.decrypt(""));
        } else {
            try {
                // runInTransaction(this) calls call() and so loadAndClearStats, making the reset,
                // read and session marking commit together before the list goes to StatWriter.
                List<Stat> allStats = (List<Stat>) StatDatabaseHolder.getDatabase().runInTransaction(this);
                statWriter.write(allStats);
                StatHelper.log(StringCipher.decrypt("") + allStats);
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleInsertJson(Object payload) {
        JSONObject data;
        if (payload instanceof MessageWrapper) {
            data = (JSONObject) ((MessageWrapper) payload).payload;
        } else {
            data = (JSONObject) payload;
        }
        
        List<Stat> statList = StatHelper.toStatList(data);
        if (statList != null && !statList.isEmpty()) {
            StatDatabaseHolder.getStatDao().insertAll(statList);
            StatHelper.log(StringCipher.decrypt("") + statList);
        }
    }

    /**
     * 数据库被锁时延迟重发消息：首次包装后 3 秒重发，已包装的消息先结束仍未结束的事务再 5 秒后重发
     */
    private void retryLockedMessage(Message msg, SQLiteDatabaseLockedException e) {
        long start = System.currentTimeMillis();
        Object payload = msg.obj;
        
        if (payload instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) payload;
            // retryCount is set only to 1 in this file and never raised, so every further lock on
            // a wrapped message takes this branch.
            if (wrapper.retryCount == 1) {
                // Ends a transaction still open on this thread, so the retried message does not
                // run inside it.
                if (StatDatabaseHolder.getDatabase().inTransaction()) {
                    StatDatabaseHolder.getDatabase().endTransaction();
                }
                AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt(""));
                // 0x1388 is 5000 ms; since retryCount stays 1, each later lock on the same message
                // waits another 5 seconds.
                handler.sendMessageDelayed(msg, 0x1388);
            } else {
                long end = System.currentTimeMillis();
                long duration = end - start;
                if (duration > 1745567727084L) {
                    System.out.println(duration + "");
                }
                // A wrapper whose count is not 1 rethrows the lock exception out of handleMessage.
                throw e;
            }
        } else {
            // On the first lock the payload is wrapped with retryCount 1 and the copied message is
            // sent again after 0xbb8, which is 3000 ms.
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.retryCount = 1;
            wrapper.payload = payload;
            msg.obj = wrapper;
            AdLogger2.logDebug(StringCipher.decrypt(""), StringCipher.decrypt(""));
            handler.sendMessageDelayed(msg, 0xbb8);
        }
        
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727084L) {
            System.out.println(duration + "");
        }
    }

    public List<Stat> loadAndClearStats() throws Exception {
        long start = System.currentTimeMillis();
        // Runs resetPendingUploads before reading, within the caller's transaction when reached
        // through call().
        StatDatabaseHolder.getStatDao().resetPendingUploads();
        
        List<Stat> allStats;
        try {
            allStats = StatDatabaseHolder.getStatDao().getPendingStats();
        } catch (Exception e) {
            allStats = new ArrayList<>();
            AdLogger2.logError(StringCipher.decrypt(""), e);
        }
        
        List<String> sessionIds = new ArrayList<>();
        if (allStats.isEmpty()) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            if (duration > 1745567727083L) {
                System.out.println(duration + "");
            }
            return allStats;
        }
        
        // Collects every stat's sessionId, duplicates included, so that all of those sessions are
        // marked in one DAO call.
        for (Stat stat : allStats) {
            sessionIds.add(stat.sessionId);
        }
        
        StatDatabaseHolder.getStatDao().markUploadingBySession(sessionIds);
        
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1745567727083L) {
            System.out.println(duration + "");
        }
        return allStats;
    }

    /**
     * Carries the original payload across locked-database retries; with its private constructor,
     * only code inside StatQueueHandler can create one.
     */
    public static class MessageWrapper {
        public int retryCount;
        public Object payload;

        private MessageWrapper() {}
    }
}
