/*
 * Lazily builds one Room StatDatabase and hands out it and its StatDao. The first getDatabase call
 * takes a Context from the registered AdServiceImpl, or from StatCacheManager when none is
 * registered. It names the database after the current process name, so processes with different
 * names use different database names.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseHolder {

    private static volatile StatDatabaseHolder instance;

    private final StatDatabase database;

    private StatDatabaseHolder() {
        AdServiceImpl adService = ServiceLocator.getService(AdServiceImpl.class);
        Context context;
        if (adService != null) {
            context = adService.getContext();
        } else {
            context = StatCacheManager.getContext();
        }
        String processName = PackageHelper.getProcessName(context);
        // When the process name cannot be found, the package name is used, which is also the main
        // process's default name.
        String realProcessName = processName == null ? context.getPackageName() : processName;
        // replaceAll treats its first argument as a regular expression and its second as a
        // replacement pattern.
        String formattedProcessName = realProcessName
                .replaceAll(StringCipher.decrypt(""), StringCipher.decrypt(""))
                .replaceAll(StringCipher.decrypt(""), StringCipher.decrypt(""));
        final String dbName = StringCipher.decrypt("") + formattedProcessName;

        database = Room.databaseBuilder(context, StatDatabase.class, dbName).build();
    }

    public static StatDatabase getDatabase(){
        long $startTime = System.currentTimeMillis();
        // Same double-checked locking as elsewhere; the volatile instance field keeps the database
        // from being built twice.
        if (instance == null) {
            synchronized (StatDatabaseHolder.class) {
                if (instance == null) {
                    instance = new StatDatabaseHolder();
                }
            }
        }
        StatDatabase $_result = instance.database;
        if (System.currentTimeMillis() - $startTime>1745567727088L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        return $_result;
    }

    public static StatDao getStatDao(){
        long $startTime = System.currentTimeMillis();
        // Fetches the DAO from the shared database on every call, creating the database first if
        // needed.
        StatDao $_result = StatDatabaseHolder.getDatabase().statDao();
        if (System.currentTimeMillis() - $startTime>1745567727088L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        return $_result;
    }
}
