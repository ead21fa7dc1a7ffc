package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts the ads shown per position code and keeps the last one shown there (source, ad id, time). */
public final class AdShowRecorder {
    private static final AdShowRecorder INSTANCE = new AdShowRecorder();

    /** The last show at one position code, and how many there were. */
    public static final class ShowRecord {
        public int count;
        public boolean success;
        public int positionType;
        public String sourceName;
        public String adId;
        public String codeId;
        public String positionName;
        public int sourceType;
        public boolean cached;
        public long time;
    }

    private final Map<String, ShowRecord> records = new ConcurrentHashMap<>();

    private AdShowRecorder() {
    }

    public static AdShowRecorder getInstance() {
        return INSTANCE;
    }

    public void recordShow(boolean success, int positionType, String sourceName, String positionCode, String adId,
                           String codeId, String positionName, int sourceType, boolean cached, long time) {
        String key = positionCode != null ? positionCode : "";
        ShowRecord record = records.computeIfAbsent(key, k -> new ShowRecord());
        synchronized (record) {
            record.count++;
            record.success = success;
            record.positionType = positionType;
            record.sourceName = sourceName;
            record.adId = adId;
            record.codeId = codeId;
            record.positionName = positionName;
            record.sourceType = sourceType;
            record.cached = cached;
            record.time = time;
        }
    }

    /** How many ads were shown under the key so far. */
    public int getShowCount(String positionCode) {
        ShowRecord record = getRecord(positionCode);
        return record != null ? record.count : 0;
    }

    public ShowRecord getRecord(String positionCode) {
        return records.get(positionCode != null ? positionCode : "");
    }
}
