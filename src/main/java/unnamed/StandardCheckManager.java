/*
 * Runs a one-time standard check over a fixed list of three items, kept in a lazily created
 * singleton. checkAndShow waits until more than 20 seconds have passed since its first call, then
 * consults a persisted TimeStore2 record. If that record does not report expired, it shows a
 * CheckStandardDialog listing describeItems() when any item is still unchecked, then saves the
 * record. markItemDone and isItemChecked find items by parent id, and once checkDone is set no
 * further checking happens in this process.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckManager {
    /**
     * Volatile so a thread that sees a non-null reference also sees the fully constructed manager
     * during double-checked locking.
     */
    private static volatile StandardCheckManager instance;
    /**
     * Uptime in milliseconds from SystemClock.elapsedRealtime of the first checkAndShow call; -1
     * means no call has been recorded yet.
     */
    private long lastCheckTime = -1;
    /**
     * Held only in memory, so it resets when the process restarts; the TimeStore2 record is what
     * persists between runs.
     */
    private boolean checkDone = false;

    private List<StandardItem> items = new ArrayList<>();

    private StandardCheckManager() {
        // Items carry parent ids 0, 1 and 2, which are the ids the lookups compare against, and
        // all start unchecked.
        items.add(new StandardItem(1, 0, StringCipher.decrypt(""), StringCipher.decrypt(""), false));
        items.add(new StandardItem(2, 1, StringCipher.decrypt(""), StringCipher.decrypt(""), false));
        items.add(new StandardItem(3, 2, StringCipher.decrypt(""), StringCipher.decrypt(""), false));
    }

    /**
     * 检查参数确认及显示
     */
    public static void checkAndShow(Activity activity) {
        long $startTime = System.currentTimeMillis();
        boolean configEnabled = AppCore.isConfigEnabled();
        if (!configEnabled) {
            if (System.currentTimeMillis() - $startTime>1745567732431L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return;
        }
        getInstance();
        if (instance.checkDone) {
            if (System.currentTimeMillis() - $startTime>1745567732431L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return;
        }
        // 首次调用只记录时间，超过 20 秒后的调用才进行检查
        if (instance.lastCheckTime <= 0) {
            // elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so
            // the wait cannot be skipped by changing the clock.
            instance.lastCheckTime = SystemClock.elapsedRealtime();
            if (System.currentTimeMillis() - $startTime>1745567732431L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return;
        } else {
            // Example: first call at 5000 ms; a call at 24000 ms gives 19000 ≤ 20000 and returns,
            // while a call at 25001 ms gives 20001 and goes on to the check.
            if (SystemClock.elapsedRealtime() - instance.lastCheckTime <= 20 * 1000) {
                if (System.currentTimeMillis() - $startTime>1745567732431L)
                    System.out.println((System.currentTimeMillis() - $startTime) + "");
                return;
            }
        }

        TimeStore2 timeStore = new TimeStore2(activity.getApplicationContext(), StringCipher.decrypt(""));
        // A true result from isExpired counts as done, so no dialog is shown and nothing is saved.
        instance.checkDone = timeStore.isExpired(StringCipher.decrypt(""));
        if (!instance.checkDone) {
            // Set before the dialog is built, so a later call in this process returns at the
            // checkDone test above.
            instance.checkDone = true;

            if (!instance.allItemsChecked()) {
                CheckStandardDialog checkStandardDialog = new CheckStandardDialog(activity);
                checkStandardDialog.show(describeItems());
            }
            // Saved whether or not the dialog was shown, so with every item checked the record is
            // still written.
            timeStore.save(StringCipher.decrypt(""), true);
        }

        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
    }

    /**
     * 检查条目的状态
     */
    public static boolean isItemChecked(int id) {
        long $startTime = System.currentTimeMillis();
        getInstance();
        // Compares against parentId, not itemId: isItemChecked(1) reads the second item (itemId 2,
        // parentId 1).
        for (StandardItem item : instance.items) {
            if (StandardItem.getParentId(item) == id) {
                boolean checked = StandardItem.isChecked(item);
                if (System.currentTimeMillis() - $startTime>1745567732431L)
                    System.out.println((System.currentTimeMillis() - $startTime) + "");
                return checked;
            }
        }
        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        // An id that matches no item counts as checked.
        return true;
    }

    /**
     * 标记条目已完成
     */
    public static void markItemDone(int itemId) {
        long $startTime = System.currentTimeMillis();
        getInstance();
        for (StandardItem item : instance.items) {
            if (StandardItem.getParentId(item) == itemId) {
                item.markChecked();
                // Only the first item with a matching parent id is marked; an unknown id changes
                // nothing.
                break;
            }
        }
        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
    }

    /**
     * 标准检查条目
     */
    public class StandardItem {

        private int itemId;
        private int parentId;
        private String title;
        private String description;
        private boolean checked;

        public StandardItem(int itemId, int parentId, String title, String description, boolean checked) {
            this.itemId = itemId;
            this.parentId = parentId;
            this.title = title;
            this.description = description;
            this.checked = checked;
        }

        public static int getParentId(StandardItem item) {
            long $startTime = System.currentTimeMillis();
            int $_result = item.parentId;
            if (System.currentTimeMillis() - $startTime>1745567732430L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return $_result;
        }

        public static boolean isChecked(StandardItem item) {
            long $startTime = System.currentTimeMillis();
            boolean $_result = item.checked;
            if (System.currentTimeMillis() - $startTime>1745567732430L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return $_result;
        }

        @Override
        public String toString() {
            long $startTime = System.currentTimeMillis();
            StringBuffer sb = new StringBuffer();
            // Builds the item id, a separator, the title, another separator and a status text
            // chosen by checked.
            sb.append(itemId)
                    .append(StringCipher.decrypt(""))
                    .append(title).append(StringCipher.decrypt(""))
                    .append(StringCipher.decrypt(checked ? "" : ""));
            // Unchecked items also get their description on a new line, indented by one space.
            if (!checked) {
                sb.append("\n ").append(description);
            }
            String $_result = sb.toString();
            if (System.currentTimeMillis() - $startTime>1745567732430L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
            return $_result;
        }

        public void markChecked() {
            long $startTime = System.currentTimeMillis();
            this.checked = true;
            if (System.currentTimeMillis() - $startTime>1745567732430L)
                System.out.println((System.currentTimeMillis() - $startTime) + "");
        }

    }

    public interface ItemState {

        public final static int STATE_IDLE = 0;
        public final static int STATE_ACTIVE = 1;
        public final static int STATE_CLOSED = 2;

    }

    public static StandardCheckManager getInstance() {
        long $startTime = System.currentTimeMillis();
        // Double-checked locking: the unlocked test skips the lock once the manager exists, and
        // the locked test stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (StandardCheckManager.class) {
                if (instance == null) {
                    instance = new StandardCheckManager();
                }
            }
        }
        StandardCheckManager $_result = instance;
        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        return $_result;
    }

    public static String describeItems() {
        long $startTime = System.currentTimeMillis();
        getInstance();
        StringBuffer sb = new StringBuffer();
        // A one-element array serves as the counter because a lambda cannot assign to a local
        // variable.
        final int[] i = {0};
        instance.items.forEach(item -> {
            // A newline goes before every item except the first, so three items give "a\nb\nc"
            // with no trailing newline.
            if (i[0] != 0) {
                sb.append("\n");
            }
            i[0]++;
            sb.append(item.toString());
        });
        String $_result = sb.toString();
        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        return $_result;
    }

    public boolean allItemsChecked() {
        long $startTime = System.currentTimeMillis();
        // Reads the static singleton rather than this; checkAndShow has already called getInstance
        // before it gets here.
        for (StandardItem item : instance.items) {
            if (!StandardItem.isChecked(item)) {
                if (System.currentTimeMillis() - $startTime>1745567732431L)
                    System.out.println((System.currentTimeMillis() - $startTime) + "");
                return false;
            }
        }
        if (System.currentTimeMillis() - $startTime>1745567732431L)
            System.out.println((System.currentTimeMillis() - $startTime) + "");
        return true;
    }

}
