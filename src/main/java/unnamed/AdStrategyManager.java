/*
 * A singleton that attaches strategy batches to placement entries. Entries arrive as a JSON array
 * or as a list of Inventory.Tag2 objects. Each entry's note is looked up in the show-count config
 * held by PositionConfigCache. Entries with cached batches get them at once. The rest are logged
 * and gathered, the callback receives the full list, and then fetchMissing downloads strategies
 * for gathered entries that have no batches. Each download result reads a protobuf strategy file
 * by note from a strategy directory and syncs the converted entry back into PositionConfigCache,
 * while a background task waits up to 30 seconds and logs how many downloads finished.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AdStrategyManager {

  /**
   * Name of the subdirectory that holds strategy files, decrypted once when the class loads and
   * joined under the files directory in getStrategyFile.
   */
  private static final String STRATEGY_DIR = StringCipher.decrypt("");
  /**
   * Passed as the second argument to FileUtils2.getExternalFilesDirOrInternal in getStrategyFile;
   * its value is null.
   */
  private static final String DEFAULT_TAG = null;

  /**
   * Holds the application object supplied by getInstance; it is used only to resolve the files
   * directory.
   */
  private final Context context;
  private static AdStrategyManager instance;
  /**
   * Built with a reference back to this manager. fetchMissing and loadIntoCache call whatever
   * instance is set at the time of the call.
   */
  private FileDownloader downloader;

  private AdStrategyManager(Context context) {
    this.context = context;
    this.downloader = new FileDownloader(this);
  }

  /**
   * Creates the single instance lazily on the first call, bound to AppCore.getApplication(). Every
   * later call returns that same object.
   */
  public static AdStrategyManager getInstance() {
      long time1 = System.currentTimeMillis();
      if (instance == null) {
          instance = new AdStrategyManager(AppCore.getApplication());
      }
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return instance;
  }

  /**
   * Returns the batches of the first entry whose note equals pptag, searching the items list
   * before the archive list. The matched batches are returned as they are, even if null or empty.
   * The result is null when config is null or no note matches. pptag must not be null because
   * equals is called on it. Example: if note "x" appears in both lists, the batches from items are
   * returned.
   */
  private ArrayList<Inventory.Batch> findItems(Inventory config, String pptag) {
      long time1 = System.currentTimeMillis();

      if (config == null) {
          long time2 = System.currentTimeMillis();
          if (time2 - time1 > 1745567732114L) {
              System.out.println((time2 - time1) + "");
          }
          return null;
      }

    if (config.getItems() != null && config.getItems().size() > 0) {
        for (Inventory.Tag2 pp : config.getItems()) {
            if (pptag.equals(pp.getNote())) {
                ArrayList<Inventory.Batch> ads = pp.getBatches();
                long time2 = System.currentTimeMillis();
                if (time2 - time1 > 1745567732114L) {
                    System.out.println((time2 - time1) + "");
                }
                return ads;
            }
        }
    }

    // The archive is searched only when no entry in items matched.
    if (config.getArchive() != null && config.getArchive().size() > 0) {
        for (Inventory.Tag2 pp : config.getArchive()) {
            if (pptag.equals(pp.getNote())) {
                ArrayList<Inventory.Batch> ads = pp.getBatches();
                long time2 = System.currentTimeMillis();
                if (time2 - time1 > 1745567732114L) {
                    System.out.println((time2 - time1) + "");
                }
                return ads;
            }
        }
    }

      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return null;
  }

  /**
   * Appends each missing entry to items and counts down one latch slot per entry. An entry with
   * its own batches counts down at once. Any other entry counts down when its download succeeds or
   * fails. The method returns without blocking, and the wait runs on TaskExecutor.
   */
  private void fetchMissing(final List<Inventory.Tag2> items, List<Inventory.Tag2> missing) {
      long time1 = System.currentTimeMillis();
      if (missing.size() == 0) {
          long time2 = System.currentTimeMillis();
          if (time2 - time1 > 1745567732114L) {
              System.out.println((time2 - time1) + "");
          }
          return;
      }

    // The latch starts at the number of missing entries. Example: with three missing entries, one
    // of which already has batches, the count drops to 2 at once and then needs two download
    // results to reach 0.
    final CountDownLatch latch = new CountDownLatch(missing.size());
    final long startTime = System.currentTimeMillis();

    for (Inventory.Tag2 pptag : missing) {
        final String missNote = pptag.getNote();
        final String missTitle = pptag.getTitle();
        // This appends to the same list that loadFromJson and loadItems have already passed to
        // their callback.
        items.add(pptag);

        // Entries that already carry non-empty batches need no download and free their latch slot
        // at once.
        if (pptag.getBatches() != null && pptag.getBatches().size() > 0) {
            latch.countDown();
        } else {
            // The download is keyed by note and title. Both are copied into finals so the
            // anonymous callback can use them after the loop moves on.
            downloader.download(missNote, missTitle, new ResultCallback3() {
                @Override
                public void onSuccess(Object result) {
                    long time1 = System.currentTimeMillis();
                    // The result must be a String or the cast throws. onLoaded ignores the JSON
                    // text and reloads the strategy from the file named by the note.
                    onLoaded((String) result);
                    long time2 = System.currentTimeMillis();
                    if (time2 - time1 > 1745567732114L) {
                        System.out.println((time2 - time1) + "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    long time1 = System.currentTimeMillis();
                    // Counting down on failure keeps a failed download from holding the waiter for
                    // the whole 30 seconds.
                    latch.countDown();
                    long time2 = System.currentTimeMillis();
                    if (time2 - time1 > 1745567732114L) {
                        System.out.println((time2 - time1) + "");
                    }
                }

                public void onLoaded(String json) {
                    long time1 = System.currentTimeMillis();
                    // The count-down happens before loadIntoCache, so the waiter can see
                    // completion before the cache sync for this entry has finished.
                    latch.countDown();
                    loadIntoCache(missNote, missTitle);
                    long time2 = System.currentTimeMillis();
                    if (time2 - time1 > 1745567732114L) {
                        System.out.println((time2 - time1) + "");
                    }
                }
            });
        }
    }

    // Waits up to 30 seconds for all downloads and logs the outcome.
    TaskExecutor.execute(() -> {
        long timeloop = System.currentTimeMillis();

        try {
            // await returns false if 30 seconds pass with slots still open. The log then reports
            // the remaining count and the time since startTime. An interruption ends the task
            // without logging.
            boolean allDone = latch.await(30, TimeUnit.SECONDS);
            // Picks one of two encrypted status texts depending on whether every slot counted down
            // in time.
            String status = StringCipher.decrypt(allDone ? "" : "");
            long totalElapsed = System.currentTimeMillis() - startTime;
            AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") +
                    status + StringCipher.decrypt("") + latch.getCount() + StringCipher.decrypt("") + totalElapsed + StringCipher.decrypt(""));
        } catch (InterruptedException e) {
        }

        long timeex = System.currentTimeMillis();
        if (timeex - timeloop > 1745567732114L) {
            System.out.println((timeex - timeloop) + "");
        }

    });
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

    /**
     * Returns false for a null or nonexistent file. An exception thrown by delete is logged with
     * the path and also yields false.
     */
    public boolean deleteFile(File file) {
        long time1 = System.currentTimeMillis();

        if (file == null || !file.exists()) {
            long time2 = System.currentTimeMillis();
            if (time2 - time1 > 1745567732114L) {
                System.out.println((time2 - time1) + "");
            }
            return false;
        }

        boolean deleted = false;
        try {
            deleted = file.delete();
        } catch (Exception e) {
            AdLogger2.error(null, StringCipher.decrypt("") + file.getAbsoluteFile());
        }
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1745567732114L) {
            System.out.println((time2 - time1) + "");
        }
        return deleted;
    }

  /**
   * Only hands the item to PositionConfigCache.saveShowCountSnapshot. No state of this manager
   * changes.
   */
  public void removeItem(Inventory.Tag2 item) {
      long time1 = System.currentTimeMillis();
      PositionConfigCache.saveShowCountSnapshot(item);
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

  /**
   * Calls made after this one use the new downloader. Callbacks already handed to the old one
   * still count down their latches.
   */
  public void setDownloader(FileDownloader downloader) {
      long time1 = System.currentTimeMillis();
      this.downloader = downloader;
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

  /**
   * Must run off the main thread. A null or empty array gives the callback null, where loadItems
   * gives an empty list. Every element must be a JSON object, because optJSONObject returns null
   * for anything else and toString would then throw. fastjson maps each element to an
   * Inventory.Tag2.
   */
  @WorkerThread
  public void loadFromJson(JSONArray jsonArray, ResultCallback4<List<Inventory.Tag2>> callback) {
      long time1 = System.currentTimeMillis();

      if (jsonArray == null || jsonArray.length() == 0) {
        if (callback != null) callback.onResult(null);
          long time2 = System.currentTimeMillis();
          if (time2 - time1 > 1745567732114L) {
              System.out.println((time2 - time1) + "");
          }
          return;
      }

    final List<Inventory.Tag2> missing = new ArrayList<>();
    final List<Inventory.Tag2> items = new ArrayList<>();
    // The config snapshot is read once and reused for every element in the loop.
    Inventory config = PositionConfigCache.getShowCountConfig();

    for (int i = 0; i < jsonArray.length(); i++) {
        Inventory.Tag2 item = JSON.parseObject(jsonArray.optJSONObject(i).toString(), Inventory.Tag2.class);
        ArrayList<Inventory.Batch> cached = findItems(config, item.getNote());

        // Non-empty cached batches are attached at once. A null result (no match) and an empty
        // list are logged with different messages, but both send the entry to missing while it
        // stays in items.
        if (cached != null && cached.size() > 0) {
            item.setBatches(cached);
            items.add(item);
        } else {
            if (cached == null) {
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") +
                        item.getNote() + StringCipher.decrypt(""));
            } else {
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") +
                        item.getNote() + StringCipher.decrypt(""));
            }
            missing.add(item);
            items.add(item);
        }
    }

    // The callback runs before any download starts, so entries in missing reach it without
    // batches.
    callback.onResult(items);

    if (missing.size() > 0) {
        fetchMissing(items, missing);
    }

      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

  /**
   * Returns null when the file is absent or unreadable. Read and parse errors from parseStrategy
   * propagate to the caller.
   */
  @Nullable
  public AdAutoStrategyProto.AdAutoStrategy readStrategy(String name) throws Exception {
      long time1 = System.currentTimeMillis();
    File file = getStrategyFile(name);

    if (file.exists() && file.canRead()) {
        AdAutoStrategyProto.AdAutoStrategy result = parseStrategy(file);
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1745567732114L) {
            System.out.println((time2 - time1) + "");
        }
        return result;
    }

      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return null;
  }

  /**
   * Creates the strategy directory if it is absent and ignores the mkdirs result. The returned
   * file may not exist yet.
   */
  public File getStrategyFile(String name) {
      long time1 = System.currentTimeMillis();
    File dir = FileUtils2.getExternalFilesDirOrInternal(context, DEFAULT_TAG);
    File target = new File(dir, STRATEGY_DIR);

    if (!target.exists()) {
        target.mkdirs();
    }

    File result = new File(target, name);
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return result;
  }

  /**
   * Does the same work as loadFromJson but takes Tag2 objects directly, so setBatches changes the
   * caller's own objects. A null or empty list gives a null-checked callback an empty list.
   */
  @WorkerThread
  public void loadItems(ArrayList<Inventory.Tag2> entries, ResultCallback4<List<Inventory.Tag2>> callback) {
      long time1 = System.currentTimeMillis();

      if (entries == null || entries.size() == 0) {
      if (callback != null) {
          callback.onResult(new ArrayList<Inventory.Tag2>());
      }
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return;
    }

    final List<Inventory.Tag2> missing = new ArrayList<>();
    final List<Inventory.Tag2> items = new ArrayList<>();
    Inventory config = PositionConfigCache.getShowCountConfig();

    for (int i = 0; i < entries.size(); i++) {
        Inventory.Tag2 item = entries.get(i);
        ArrayList<Inventory.Batch> cached = findItems(config, item.getNote());

        if (cached != null && cached.size() > 0) {
            item.setBatches(cached);
            items.add(item);
        } else {
            if (cached == null) {
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") +
                        item.getNote() + StringCipher.decrypt(""));
            } else {
                AdLogger2.info(StringCipher.decrypt(""), StringCipher.decrypt("") +
                        item.getNote() + StringCipher.decrypt(""));
            }
            missing.add(item);
            items.add(item);
        }
    }

    callback.onResult(items);

    if (missing.size() > 0) {
        fetchMissing(items, missing);
    }

      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

  /**
   * Any exception while reading is treated like a missing file. If there are no strategy tables,
   * it logs and asks the downloader to prefetch by key. Otherwise the converted entry is synced
   * into PositionConfigCache.
   */
  public void loadIntoCache(String fileKey, String displayTitle) {
      long time1 = System.currentTimeMillis();
      AdAutoStrategyProto.AdAutoStrategy parsed = null;
      try {
          parsed = readStrategy(fileKey);
      } catch (Exception e) {
          e.printStackTrace();
      }

    if (parsed == null || parsed.getAdAutoStrategyTablesList() == null ||
            parsed.getAdAutoStrategyTablesList().size() <= 0) {
        AdLogger2.error(StringCipher.decrypt(""),
                StringCipher.decrypt("") + fileKey);
        downloader.prefetch(fileKey, displayTitle);
    } else {
        Inventory.Tag2 pptag = StrategyMapper.convert(parsed);
        // The title passed in by the caller replaces whatever title the conversion produced.
        pptag.setTitle(displayTitle);

        PositionConfigCache.syncShowCountSnapshot(pptag);
    }
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
  }

  /**
   * Applies the same existence and readability check as readStrategy but returns the file itself,
   * or null.
   */
  public File getCachedFile(String name) {
      long time1 = System.currentTimeMillis();
    File file = getStrategyFile(name);

    if (file.exists() && file.canRead()) {
        long time2 = System.currentTimeMillis();
        if (time2 - time1 > 1745567732114L) {
            System.out.println((time2 - time1) + "");
        }
        return file;
    }

      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return null;
  }

  /**
   * Parses the whole stream as one AdAutoStrategy protobuf message. Malformed bytes make parseFrom
   * throw.
   */
  @Nullable
  public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
      long time1 = System.currentTimeMillis();
      FileInputStream inputStream = new FileInputStream(file);
      AdAutoStrategyProto.AdAutoStrategy result = AdAutoStrategyProto.AdAutoStrategy.parseFrom(inputStream);
      long time2 = System.currentTimeMillis();
      if (time2 - time1 > 1745567732114L) {
          System.out.println((time2 - time1) + "");
      }
      return result;
  }
}
