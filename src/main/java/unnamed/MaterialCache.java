/*
 * Records which ad material was used in which session for this process, in a concurrent in-memory
 * map mirrored into a Room database. Each add call puts the record in the map at once and
 * schedules the database write on TaskExecutor, so lookups never wait for disk. loadTodayInfos
 * refills the map from rows stored for the current day of the year. purgeExpired drops map entries
 * from other days and then passes the day to the DAO. The database is built once, lazily, in the
 * singleton constructor.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.room.Room;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;
import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfoDatabase;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MaterialCache {
    private final MaterialInfoDatabase database;
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand a partly built
     * instance to another thread.
     */
    private static volatile MaterialCache instance;

    /**
     * Keyed by MaterialInfo.getUniqueId(); this map, not the database, is what containsSession
     * consults.
     */
    private final Map<String, MaterialInfo> infoMap = new ConcurrentHashMap<>();

    private MaterialCache() {
        Context context = AppCore.getApplication();
        String processName = PackageHelper.getProcessName(context);
        // Falls back to the package name when the process name cannot be read, so the database
        // name is never built from null.
        if (processName == null) processName = context.getPackageName();
        // The database file name is derived from the process name
        processName = processName.replaceAll(StringCipher.decrypt(""), StringCipher.decrypt(""));
        processName = processName.replaceAll(StringCipher.decrypt(""), StringCipher.decrypt(""));
        String dbName = StringCipher.decrypt("") + processName + StringCipher.decrypt("");
        database = Room.databaseBuilder(context, MaterialInfoDatabase.class, dbName)
                .build();
    }

    public static MaterialCache getInstance() {
        if (instance == null) {
            synchronized (MaterialCache.class) {
                if (instance == null) {
                    instance = new MaterialCache();
                }
            }
        }
        return instance;
    }

    private static MaterialInfoDatabase getDatabase() {
        return getInstance().database;
    }

    @Deprecated
    public static MaterialDao getDao() {
        return getDatabase().getDao();
    }

    @WorkerThread
    private void writeInfo(MaterialInfo info) {
        // Failures are only printed, so a failed write leaves the record in the map but not in the
        // database, and the caller is not told.
        try {
            getDao().insertInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the in-memory map is checked, so rows written earlier count only after loadTodayInfos
     * has copied them in. The key is built with adId before sessionId.
     */
    public boolean containsSession(String sessionId, String adId) {
        String uniqueId = MaterialInfo.getSessionId(adId, sessionId);
        return infoMap.containsKey(uniqueId);
    }

    public void addInfo(String sessionId, String adId, String materialId) {
        MaterialInfo info = MaterialInfo.createInstance(sessionId, materialId, adId);
        infoMap.put(info.getUniqueId(), info);
        // The map entry is visible to containsSession before this write runs on the executor.
        TaskExecutor.execute(() -> removeInfo(info));
    }

    public void addInfoForDay(String sessionId, String adId, String materialId, int day) {
        MaterialInfo info = MaterialInfo.createInstance(sessionId, materialId, adId);
        // The day is set before both the put and the scheduled write, so the map entry and the
        // stored row carry the same day.
        info.insertDayInYear = day;
        infoMap.put(info.getUniqueId(), info);
        TaskExecutor.execute(() -> updateInfo(info));
    }

    public void addInfoWithTime(String sessionId, String adId, String materialId, long time) {
        MaterialInfo info = MaterialInfo.createInstance(sessionId, materialId, adId, time);
        infoMap.put(info.getUniqueId(), info);
        TaskExecutor.execute(() -> insertInfo(info));
    }

    @WorkerThread
    public List<MaterialInfo> queryInfosByDay(int day) {
        try {
            // Any exception yields null rather than an empty list, and loadTodayInfos checks for
            // that.
            return getDatabase().getDao().findByInsertDay(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @WorkerThread
    public void loadTodayInfos() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeStore.getCurrentTime());
        // Day of year in the default time zone, 1 to 366. For example, a time on 1 February gives
        // 32.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        List<MaterialInfo> infos = MaterialCache.getInstance().queryInfosByDay(day);
        if (infos != null) {
            for(MaterialInfo info : infos) {
                infoMap.put(info.getUniqueId(), info);
            }
        }
    }

    @WorkerThread
    public int purgeExpired() {
        long currentMillis = TimeStore.getCurrentTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        for (Iterator<Map.Entry<String, MaterialInfo>> iterator = infoMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, MaterialInfo> next = iterator.next();
            MaterialInfo value = next.getValue();
            // Only the day of year is compared, so an entry stored on the same calendar day a year
            // earlier has the same number and is kept.
            if (value.insertDayInYear != currentDay) {
                iterator.remove();
            }
        }
        int num = 0;
        try {
            // Returns the DAO's count, or 0 when the call throws.
            num = getDao().deleteById(currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Each of the three helpers below delegates to writeInfo unchanged, so every add method ends
     * in the same DAO insertInfo call.
     */
    private void removeInfo(MaterialInfo info) {
        writeInfo(info);
    }

    private void insertInfo(MaterialInfo info) {
        writeInfo(info);
    }

    private void updateInfo(MaterialInfo info) {
        writeInfo(info);
    }
}
