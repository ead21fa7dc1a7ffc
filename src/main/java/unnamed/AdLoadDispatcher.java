/*
 * Drives a waterfall of ad loaders for one controller: it picks a window of slot levels to
 * request, schedules each chosen loader on a main-thread handler, and decides when a ready loader
 * ends the round. startLoad lets only one background runRequest pass run at a time through the
 * loading flag, and calls that arrive during a pass set needsRetry so one more pass is posted when
 * it ends. Each load result goes through enqueue, which posts a message that either re-enters
 * startLoad or, once finished is set, calls flushPending. isValidLoader scans loaderItems in list
 * order, and the first ready loader it accepts sets finished and releases unrequested loaders from
 * the controller's chain. updateAdList must supply loaderItems before any pass, because the range
 * scans iterate it without a null check.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadDispatcher implements AdListener2 {

    /**
     * Ordered slot list set by updateAdList. In each entry, retryCount acts as the slot's level in
     * range checks, loaded marks that the slot has been scheduled, and loader holds the ad loader.
     * Order matters: ties in isBetterLoader go to the later entry, and the last entry's retryCount
     * caps a computed range.
     */
    public List<AdSlotState> loaderItems;
    /**
     * Set when startLoad is called while a pass is already running. After its pass, runRequest
     * clears it with compareAndSet and, unless the round is finished, posts one MSG_CALLBACK so
     * the missed request is served by a fresh pass.
     */
    public final AtomicBoolean needsRetry = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so every message it handles (delayed loads, result messages and
     * restart requests) runs on the main thread, whichever thread posted it.
     */
    public final Handler handler;
    private final AbstractAdController controller;
    /**
     * True while a runRequest pass is queued or running. It is set only by the compareAndSet in
     * startLoad and cleared on every exit path of runRequest, including a thrown error.
     */
    private final AtomicBoolean loading;
    /**
     * Becomes true when isValidLoader accepts a ready loader or when onAdClosed runs. After that,
     * runRequest exits early, isValidLoader returns true at once, and result messages go to
     * flushPending instead of restarting a pass.
     */
    private final AtomicBoolean finished;

    /**
     * 已处理的 loader id
     */
    public final Set<String> handledLoaderIds;

    private final AdAdapterSelector loaderFactory;
    private String sceneId;
    private String logTag;
    private String logPrefix;
    private String errorTag;

    /**
     * NONE (-1) stands for no rule and no ready position. findReadyPosition also returns it when
     * no slot qualifies.
     */
    private static final int NONE = -1;
    private static final int PRIORITY_LOW = 2;
    /**
     * MSG_CALLBACK restarts a pass via startLoad, MSG_DELAYED_LOADER carries an AdLoader to doLoad
     * after the timeout, and MODE_FORCED doubles as the message code of the result message that
     * enqueue posts.
     */
    private static final int MSG_CALLBACK = 3;
    private static final int MSG_DELAYED_LOADER = 4;
    /**
     * Flags placed in arg1 of a result message. MODE_FORCED marks a bidding result, and that
     * result's arg2 priority then becomes the rule passed to startLoad.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCED = 2;

    public AdLoadDispatcher(AbstractAdController controller) {

        this.controller = controller;
        loading = new AtomicBoolean(false);
        finished = new AtomicBoolean(false);
        handledLoaderIds = new HashSet<>();

        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {

                long startTime = System.currentTimeMillis();

                switch (msg.what) {
                    // Restart request: obj is an optional source id and arg1 the rule. It is
                    // skipped once the controller reports destroyed, so no pass starts after
                    // teardown.
                    case MSG_CALLBACK: {
                        String sourceId = null;
                        int action = msg.arg1;
                        if (msg.obj != null) sourceId = (String) msg.obj;
                        if (!controller.destroyed) startLoad(sourceId, action);
                        break;
                    }
                    // Result message from enqueue, whose what value equals MODE_FORCED. For a
                    // bidding result the loader priority in arg2 is forwarded as the rule,
                    // otherwise NONE. Example: a bidding loader with priority 5 leads to
                    // startLoad(id, 5), and a normal one to startLoad(id, -1).
                    case MODE_FORCED: {

                        boolean isForced = msg.arg1 == MODE_FORCED;
                        int rule = isForced ? msg.arg2 : NONE;
                        String sourceId = (String) msg.obj;

                        // Once a winner has been chosen no new pass starts; flushPending lets the
                        // controller release a pending request instead.
                        if (finished.get()) {

                            StringBuilder builder = new StringBuilder();
                            builder.append(StringCipher.decrypt(""));
                            builder.append(sourceId);
                            builder.append(StringCipher.decrypt(""));
                            builder.append(StringCipher.decrypt(isForced ? "" : ""));
                            AdLogger2.info(logTag, logPrefix + builder + StringCipher.decrypt(""));

                            flushPending();

                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1745567732249L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }

                        // Re-posted as its own message, so startLoad runs in a later main-thread
                        // turn rather than inside this one.
                        Message message = obtainMessage(MSG_CALLBACK, rule, 0, sourceId);
                        message.sendToTarget();

                        break;
                    }
                    // Fired by scheduleLoad after controller.timeout milliseconds, unless
                    // cancelScheduled removed it first.
                    case MSG_DELAYED_LOADER: {
                        doLoad((AdLoader) msg.obj);
                        break;
                    }
                }

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        loaderFactory = new AdAdapterSelector();
    }

    /**
     * Runs on the main thread when a scheduled loader's delay expires. It starts the load, then
     * records the loader through enqueue with isBidding false, which does nothing when the
     * loader's key was already handled. It then re-runs isValidLoader, so a loader that is already
     * ready can end the round, and finally hands the loader to controller.useCachedLoader.
     */
    private void doLoad(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        AdLogger2.warn(logTag,
                logPrefix + StringCipher.decrypt("") + loader.getAdId() + StringCipher.decrypt(""));

        //加载广告
        loader.load();
        //记录加载结果
        enqueue(loader, false);
        //检查是否已有可用广告
        isValidLoader(loader);
        AdLogger2.debug(logTag, logPrefix + StringCipher.decrypt(""));
        controller.useCachedLoader(loader);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Background pass started by startLoad: computes the level window with computeLoadRange and
     * schedules every eligible slot in it through startRange. Every exit resets loading so that
     * the next startLoad can begin another pass. A throwable also resets it before being rethrown
     * to the executor.
     */
    private void runRequest(final String sourceId, final int rule) {

        long startTime = System.currentTimeMillis();

        try {

            if (finished.get()) {

                if (AdLogger2.isDebugEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringCipher.decrypt(""));
                    builder.append(sourceId);
                    builder.append(StringCipher.decrypt(""));
                    builder.append(StringCipher.decrypt(rule > 0 ? "" : ""));
                    AdLogger2.info(logTag, logPrefix + builder + StringCipher.decrypt(""));
                }

                loading.compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            // A null range means no slot is left to request within the limit, so the pass ends
            // without scheduling anything.
            int[] mLoadRange = computeLoadRange();
            if (mLoadRange == null) {
                loading.compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            startRange(mLoadRange[0], mLoadRange[1]);
            AdLogger2.info(logTag, logPrefix + StringCipher.decrypt("") + sourceId + StringCipher.decrypt(""));

        } catch (Throwable e) {

            loading.compareAndSet(true, false);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            throw e;
        }

        loading.compareAndSet(true, false);

        //接受新的广告请求
        if (needsRetry.compareAndSet(true, false)) {

            // A request that arrived while this pass ran is replayed through the handler, unless a
            // winner was found in the meantime. Posting NONE with a null source id keeps startLoad
            // from writing its debug line.
            if (finished.get()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            AdLogger2.info(logTag, logPrefix + StringCipher.decrypt(""));

            Message message = handler.obtainMessage(MSG_CALLBACK, NONE, 0, null);
            message.sendToTarget();
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Membership is checked on getLoaderKey, which is built from the loader's bidding flag and its
     * valid, ready, fallback and requested state, not from its ad id.
     */
    public boolean containsLoader(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        boolean contains = handledLoaderIds.contains(loader.getLoaderKey());

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return contains;
    }

    /**
     * Records each loader key only once: a repeated key returns before the adapter is notified or
     * a message is posted. For a new key, the key is added first, the chosen adapter gets
     * notifyLoadResult, and a result message goes to the main handler, which then either starts
     * another pass or flushes pending work.
     */
    public void enqueue(AdLoader loader, boolean isBidding) {

        long startTime = System.currentTimeMillis();

        if (containsLoader(loader)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        handledLoaderIds.add(loader.getLoaderKey());

        AdChannel adapter = getAdapter(loader);
        adapter.notifyLoadResult(loader, isBidding);

        //通知主线程处理该 loader 的结果
        Message message = handler.obtainMessage(MODE_FORCED, isBidding ? MODE_FORCED : MODE_NORMAL, loader.priority, loader.getAdId());
        message.sendToTarget();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Walks loaderItems in order and returns the first slot not yet scheduled, or the first
     * scheduled slot whose loader is no longer valid, so a failed loader counts as needing a
     * request. With a positive limit, the walk stops at the first slot beyond that level that
     * passed both tests. Returns null when nothing qualifies. Example: limit 2 and slots at levels
     * 1 and 3, both loaded and valid: the walk breaks at level 3 and returns null.
     */
    public AdSlotState findNextLoader(int mPriorityLimit) {

        long startTime = System.currentTimeMillis();

        for (AdSlotState slot : loaderItems) {

            //尚未处理的广告
            if (!slot.loaded.get()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
                return slot;
            }

            //广告禁用
            if (!slot.loader.isValid()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1745567732249L) {
                    System.out.println(elapsed + "");
                }
                return slot;
            }

            if (mPriorityLimit > 0 && slot.retryCount > mPriorityLimit) {
                AdLogger2.info(logTag, logPrefix + StringCipher.decrypt(""));
                break;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Returns the level (retryCount) of the first valid, ready, non-bidding slot in list order, or
     * NONE. Bidding loaders are skipped, so a ready bidding loader never narrows the range.
     */
    private int findReadyPosition() {

        long startTime = System.currentTimeMillis();

        for (AdSlotState slotItem : loaderItems) {

            AdLoader loader = slotItem.loader;
            if (!loader.isValid() || !loader.isReady()) continue;
            if (loader.isBiddingEnabled()) continue;

            AdLogger2.debug(logTag,
                    logPrefix +
                            StringCipher.decrypt("")
                            + slotItem.loader.getAdType()
                            + StringCipher.decrypt("")
                            + slotItem.retryCount
                            + StringCipher.decrypt(""));

            int position = slotItem.retryCount;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            return position;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
        return NONE;
    }

    /**
     * Returns the [min, max] levels for startRange, or null when findNextLoader finds nothing. If
     * a ready position above 0 exists, the window runs from the next slot's level up to that
     * position. Otherwise it spans extraRange levels past the next slot (3 when no config is
     * cached), capped at the last slot's level. A ready position of 0 takes this second branch, as
     * NONE does.
     */
    @WorkerThread
    public int[] computeLoadRange() {

        long startTime = System.currentTimeMillis();

        int[] range = new int[2];

        int mPriorityLimit = findReadyPosition();
        AdSlotState mLoaderItem = findNextLoader(mPriorityLimit);

        if (mLoaderItem == null) {

            if (AdLogger2.isDebugEnabled()) {

                // When no ready position exists, the debug message uses the last slot's level
                // instead, so this read needs a non-empty list.
                int count = mPriorityLimit;
                if (mPriorityLimit == NONE) {
                    count = loaderItems.get(loaderItems.size() - 1).retryCount;
                }
                AdLogger2.warn(logTag,
                        logPrefix + (mPriorityLimit > 0 ? StringCipher.decrypt("") + count + StringCipher.decrypt("")
                                : StringCipher.decrypt(""))
                                + StringCipher.decrypt(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        //已有可用广告时，只请求到该广告所在的优先级为止
        if (mPriorityLimit > 0) {
            // No extra levels are added in this case. Example: with the ready slot at level 3 and
            // the next pending slot at level 1, the window is [1, 3].
            range[0] = mLoaderItem.retryCount;
            range[1] = mPriorityLimit;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            return range;
        }

        int minPriority = mLoaderItem.retryCount;
        AdConfig2 config = PositionConfigCache.loadShowLimitConfig();
        int extraRange = config != null ? config.extraRange : 3;
        int maxPriority = minPriority + extraRange;
        // Example: next slot at level 2, extraRange 3, last slot at level 4 gives max = min(4, 5)
        // = 4, so the range is [2, 4].
        int readyRange = loaderItems.get(loaderItems.size() - 1).retryCount;
        maxPriority = Math.min(readyRange, maxPriority);

        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.debug(logTag,
                    logPrefix + StringCipher.decrypt("") + mLoaderItem.loader.getAdId()
                            + StringCipher.decrypt("") + mLoaderItem.loader.getAdType()
                            + StringCipher.decrypt("") + minPriority
                            + StringCipher.decrypt("") + extraRange
                            + StringCipher.decrypt("") + minPriority
                            + StringCipher.decrypt("") + maxPriority + StringCipher.decrypt(""));
        }

        range[0] = minPriority;
        range[1] = maxPriority;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return range;
    }

    /**
     * Delegates the choice of channel to the AdAdapterSelector built in the constructor. Both
     * enqueue and startRange route through here.
     */
    public AdChannel getAdapter(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        AdChannel adapter = loaderFactory.selectAdapter(loader);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return adapter;
    }

    /**
     * Schedules every slot whose level lies in the inclusive window [min, max]. Slots already
     * marked loaded are skipped, and so are those whose channel adapter reports isAdLoadable
     * false. If max falls below min, nothing is scheduled.
     */
    public void startRange(int min, int max) {

        long startTime = System.currentTimeMillis();

        for (AdSlotState mLoaderItem : loaderItems) {

            final int priority = mLoaderItem.retryCount;

            //优先级之外，跳过
            if (priority < min || priority > max) continue;

            //已经请求过，跳过
            if (mLoaderItem.loaded.get()) {

                if (AdLogger2.isDebugEnabled()) {
                    String loaderKey = getLoaderKey(mLoaderItem.loader);
                    AdLogger2.debug(errorTag,
                            logPrefix + StringCipher.decrypt("") +
                                    mLoaderItem.loader.getAdId() +
                                    StringCipher.decrypt("") +
                                    mLoaderItem.retryCount + StringCipher.decrypt("") +
                                    loaderKey + StringCipher.decrypt(""));
                }

                continue;
            }

            AdChannel adapter = getAdapter(mLoaderItem.loader);
            boolean submitted = adapter.isAdLoadable(mLoaderItem.loader);

            if (!submitted) {
                AdLogger2.debug(logTag,
                        logPrefix + StringCipher.decrypt("") +
                                mLoaderItem.loader.getAdId() + StringCipher.decrypt("") +
                                mLoaderItem.retryCount + StringCipher.decrypt("") + adapter.getChannelName() + StringCipher.decrypt(""));
                continue;
            }

            // The slot is counted and marked before its delayed load is posted. The loaded flag is
            // what stops a later pass, and findNextLoader, from treating this slot as unrequested.
            controller.getSlot().incrementCounter(controller.adUnitId);
            //标记请求过
            mLoaderItem.loaded.set(true);

            //延时操作
            scheduleLoad(mLoaderItem.loader);

            AdLogger2.info(logTag,
                    logPrefix + StringCipher.decrypt("") + mLoaderItem.loader.getAdId() + StringCipher.decrypt("") +
                            mLoaderItem.retryCount + StringCipher.decrypt("") + adapter.getChannelName() + StringCipher.decrypt(""));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Higher loader priority wins. On equal priority, both loaders are located by identity in
     * loaderItems with 1-based positions, and the later one wins. Example: newLoader at position 3
     * and oldLoader at position 1 gives true. A loader missing from the list keeps position 0, so
     * it never beats one that is present, and two missing loaders compare false.
     */
    @Override
    public boolean isBetterLoader(AdLoader newLoader, AdLoader oldLoader) {

        long startTime = System.currentTimeMillis();

        if (newLoader.priority == oldLoader.priority) {

            int newPriority = 0;
            int oldPriority = 0;

            int position = 0;
            for (AdSlotState mLoaderItem : loaderItems) {

                position++;

                AdLoader loader = mLoaderItem.loader;

                if (loader == newLoader) {
                    newPriority = position;
                } else if (loader == oldLoader) {
                    oldPriority = position;
                }

                if (newPriority > 0 && oldPriority > 0) {
                    break;
                }
            }

            boolean better = newPriority > oldPriority;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }

            return better;
        }

        boolean better = newLoader.priority > oldLoader.priority;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return better;
    }

    /**
     * Decides whether the round has a winner. A null or empty list, or a round already finished,
     * returns true at once. Otherwise slots are scanned in order. The first scheduled, valid and
     * ready slot wins. A slot still loading (scheduled and valid but not ready) is passed over. A
     * slot that is not yet scheduled or no longer valid limits the rest of the scan to its own
     * level.
     */
    @Override
    public boolean isValidLoader(AdLoader newLoader) {

        long startTime = System.currentTimeMillis();

        // The argument is used only for logging; a null loader is accepted and logged with an
        // empty id.
        final String sourceId = newLoader != null ? newLoader.getAdId() : "";

        if (isDebugLogging()) {
            AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + sourceId + StringCipher.decrypt(""));
        }

        //队列为空或已结束
        if (loaderItems == null || loaderItems.size() == 0 || finished.get()) {

            if (isDebugLogging()) {
                AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + sourceId + StringCipher.decrypt(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732249L) {
                System.out.println(elapsed + "");
            }
            return true;
        }

        int oldPriority = 0;
        boolean checkPriority = false;
        AdSlotState bidItem = null;

        for (AdSlotState loadItem : loaderItems) {

            final int currentPriority = loadItem.retryCount;

            //之前有未成功的广告时，只继续检查同一优先级
            if (checkPriority) {

                if (isDebugLogging()) {
                    AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + oldPriority + StringCipher.decrypt(""));
                }

                // Example: levels [1, 1, 2] with the first slot unscheduled. The second slot at
                // level 1 is still checked and wins if it is ready, but the level-2 slot ends the
                // scan with no winner.
                if (oldPriority != currentPriority) {

                    if (isDebugLogging()) {
                        AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + oldPriority + StringCipher.decrypt(""));
                    }

                    break;
                }
            }

            if (loadItem.loaded.get()) {

                AdLoader itemLoader = loadItem.loader;

                if (itemLoader.isValid()) {

                    if (itemLoader.isReady()) {

                        if (isDebugLogging()) {
                            String loaderKey = getLoaderKey(loadItem.loader);
                            AdLogger2.debug(errorTag,
                                    logPrefix + StringCipher.decrypt("") +
                                            loadItem.loader.getAdId() + StringCipher.decrypt("") + currentPriority +
                                            StringCipher.decrypt("") + loaderKey + StringCipher.decrypt(""));
                        }

                        bidItem = loadItem;
                        break;
                    }

                    if (isDebugLogging()) {
                        String loaderKey = getLoaderKey(loadItem.loader);
                        AdLogger2.debug(errorTag,
                                logPrefix + StringCipher.decrypt("") +
                                        loadItem.loader.getAdId() + StringCipher.decrypt("") + currentPriority +
                                        StringCipher.decrypt("") + loaderKey);
                    }

                    oldPriority = currentPriority;
                    continue;
                }

                if (isDebugLogging()) {
                    AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + loadItem.loader.getAdId() + StringCipher.decrypt("") + currentPriority + StringCipher.decrypt(""));
                }
            } else if (isDebugLogging()) {
                AdLogger2.debug(errorTag, logPrefix + StringCipher.decrypt("") + loadItem.loader.getAdId() + StringCipher.decrypt("") + currentPriority + StringCipher.decrypt(""));
            }

            oldPriority = currentPriority;
            checkPriority = true;
        }

        if (bidItem != null) {

            AdLoader winLoader = bidItem.loader;
            // Once finished is set, results arriving later stop early instead of starting new
            // passes.
            finished.set(true);

            AdLogger2.debug(logTag,
                    logPrefix + sceneId + StringCipher.decrypt("") + winLoader.getAdId() + StringCipher.decrypt("") +
                            winLoader.priority + StringCipher.decrypt("") + winLoader.getAdType() + StringCipher.decrypt(""));

            // Walks the controller's loader chain from headLoader through getNext and hands each
            // loader that was never requested to insertAndRelease. next is read before that call,
            // so the walk does not depend on the current node's links afterwards.
            AdLoader header = controller.headLoader;
            while (header != null) {

                AdLoader next = header.getNext();
                if (!header.isRequested()) {

                    controller.insertAndRelease(header, true);

                    if (isDebugLogging()) {
                        AdLogger2.debug(errorTag,
                                logPrefix + StringCipher.decrypt("") +
                                        header.getAdId() + StringCipher.decrypt("") +
                                        header.priority + StringCipher.decrypt(""));
                    }
                }

                header = next;
            }
        }

        boolean valid = bidItem != null;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return valid;
    }

    /**
     * Joins two suffixes: one from the bidding flag, and one from five state branches (valid and
     * ready, valid with fallback, valid otherwise, invalid and unrequested, invalid and
     * requested). enqueue and containsLoader use the result as the dedup key.
     */
    @Override
    public String getLoaderKey(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        String suffix1 = loader.isBiddingEnabled() ? StringCipher.decrypt("") : "";
        String suffix2 = "";

        if (loader.isValid()) {

            if (loader.isReady()) {
                suffix2 = StringCipher.decrypt("");
            } else {
                if (loader.isFallback()) suffix2 = StringCipher.decrypt("");
                else suffix2 = StringCipher.decrypt("");
            }
        } else {

            if (!loader.isRequested()) suffix2 = StringCipher.decrypt("");
            else suffix2 = StringCipher.decrypt("");
        }

        String result = suffix1 + suffix2;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Entry point for a pass. The compareAndSet lets only one runRequest be queued on TaskExecutor
     * at a time. A call that loses the race sets needsRetry instead, so a burst of calls during
     * one pass collapses into a single follow-up pass. A null or empty sourceId suppresses the
     * debug line.
     */
    public void startLoad(String sourceId, int rule) {

        long startTime = System.currentTimeMillis();

        if (loading.compareAndSet(false, true)) {
            if (AdLogger2.isDebugEnabled() && !TextUtils.isEmpty(sourceId)) {
                String suffix = rule > 0 ? StringCipher.decrypt("") + rule + StringCipher.decrypt("") : StringCipher.decrypt("");
                AdLogger2.info(logTag, logPrefix + StringCipher.decrypt("") + sourceId + StringCipher.decrypt("") + suffix);
            }
            TaskExecutor.execute(() -> runRequest(sourceId, rule));
        } else {
            if (AdLogger2.isDebugEnabled() && !TextUtils.isEmpty(sourceId)) {
                String suffix = rule > 0 ? StringCipher.decrypt("") + rule + StringCipher.decrypt("") : StringCipher.decrypt("");
                AdLogger2.info(logTag, logPrefix + StringCipher.decrypt("") + sourceId + StringCipher.decrypt("") + suffix);
            }
            needsRetry.set(true);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports the finished flag, so it also becomes true after onAdClosed, not only when a winner
     * was picked.
     */
    @Override
    public boolean isLoaded() {

        long startTime = System.currentTimeMillis();

        boolean loaded = finished.get();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }

        return loaded;
    }

    /**
     * Posts the loader as a MSG_DELAYED_LOADER message delayed by controller.timeout milliseconds.
     * The loader object is the token that cancelScheduled later matches.
     */
    private void scheduleLoad(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        Handler handler = getHandler();
        Message obtain = handler.obtainMessage(MSG_DELAYED_LOADER, loader);
        handler.sendMessageDelayed(obtain, controller.timeout);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Handles a loader's outcome: any still-queued delayed message for that loader is removed
     * first, then isValidLoader checks whether this result decides the round.
     */
    @Override
    public void reportAdResult(AdLoader result, boolean ready) {

        long startTime = System.currentTimeMillis();
        cancelScheduled(result);

        isValidLoader(result);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reached when a result arrives after the round has finished. If the controller has another
     * request pending, it is released through onRelease.
     */
    public void flushPending() {

        long startTime = System.currentTimeMillis();

        if (controller.isPendingOther()) {
            AdLogger2.debug(logTag, logPrefix + StringCipher.decrypt(""));
            controller.onRelease();
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Closing ends the round: later passes and result messages stop early, just as they do after a
     * winner is chosen.
     */
    @Override
    public void onAdClosed() {

        long startTime = System.currentTimeMillis();
        finished.set(true);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes one error-level log line and changes no dispatcher state.
     */
    @Override
    public void showAdLoader(AdLoader adLoader, int price) {

        long startTime = System.currentTimeMillis();
        boolean isFallback = adLoader.isValid();
        AdLogger2.error(logTag, logPrefix + StringCipher.decrypt(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * External route into enqueue. The isBidding flag decides whether the loader's priority is
     * forwarded as the rule of the next pass.
     */
    @Override
    public void handleLoaderResult(AdLoader loader, boolean isBidding) {

        long startTime = System.currentTimeMillis();
        enqueue(loader, isBidding);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores sceneId, which only the winner log line in isValidLoader reads.
     */
    @Override
    public void logMessage(String sceneId) {

        long startTime = System.currentTimeMillis();
        this.sceneId = sceneId;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The first parameter becomes logTag and the second becomes logPrefix, which every log line
     * puts before its message. errorTag is used for the detailed per-slot debug lines.
     */
    @Override
    public void trackEvent(String prefix, String tag, String errorTag) {

        long startTime = System.currentTimeMillis();
        logPrefix = tag;
        this.errorTag = errorTag;
        logTag = prefix;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Replaces the slot list by reference. Later scans see the new list, and destroy sets it back
     * to null.
     */
    @Override
    public void updateAdList(List<AdSlotState> list) {

        long startTime = System.currentTimeMillis();
        loaderItems = list;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Resets for a new attempt. Forgetting the handled keys lets the same loaders be enqueued
     * again, and clearing the handler drops every queued restart, result and delayed-load message.
     * loaderItems and the finished flag are left unchanged.
     */
    @Override
    public void reportLoadFailure() {

        long startTime = System.currentTimeMillis();
        handledLoaderIds.clear();

        handler.removeCallbacksAndMessages(null);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Asks for a fresh pass with no source id and no rule. It goes through the same single-pass
     * guard as any other startLoad call.
     */
    @Override
    public void clearAds() {

        long startTime = System.currentTimeMillis();

        startLoad(null, NONE);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Drops all queued messages and handled keys and detaches the slot list. After this,
     * isValidLoader returns true through its null check.
     */
    @Override
    public void destroy() {

        long startTime = System.currentTimeMillis();

        if (handler != null) handler.removeCallbacksAndMessages(null);

        handledLoaderIds.clear();
        loaderItems = null;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removes any queued MSG_DELAYED_LOADER messages whose obj is this loader, matching the token
     * that scheduleLoad used.
     */
    private void cancelScheduled(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        getHandler().removeMessages(MSG_DELAYED_LOADER, loader);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads the AdLogger2 debug switch on every call; callers check it before building their
     * detailed log strings.
     */
    private boolean isDebugLogging() {
        long startTime = System.currentTimeMillis();
        boolean debugEnabled = AdLogger2.isDebugEnabled();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
        return debugEnabled;
    }

    /**
     * Returns the main-looper handler created in the constructor.
     */
    private Handler getHandler() {
        long startTime = System.currentTimeMillis();
        Handler handler = this.handler;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732249L) {
            System.out.println(elapsed + "");
        }
        return handler;
    }
}
