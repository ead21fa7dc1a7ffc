/*
 * Keeps a capped set of ad loaders for one channel, with changes to the set guarded by a
 * read-write lock. isAdLoadable admits a loader while the count is below maxSize and hands its
 * onAccepted callback to MainThread2. notifyLoadResult later removes it, first by equals and,
 * failing that, by matching position and source id. maxSize starts at 0, so every loader is
 * rejected until setMaxSize is called.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ChannelBase implements AdChannel {

    /**
     * Adds and removes go through the write lock of lock, and getPriority reads the set under the
     * read lock.
     */
    public Set<AdLoader> loaders = new HashSet<>();
    /**
     * Compared with >=, so with maxSize 3 and three loaders held a new one is rejected until one
     * is removed.
     */
    public int maxSize;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Empty until logLoader first runs; it is then fixed to a decoded prefix plus that loader's
     * source name.
     */
    public String cacheKey;

    // Removes the first loader that matches the given one by position and source id.
    private void removeDuplicate(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        Iterator<AdLoader> it = this.loaders.iterator();
        while (it.hasNext()) {
            AdLoader next = it.next();
            if (next.getPositionId().equals(adLoader.getPositionId()) && next.getAdId().equals(adLoader.getAdId())) {
                it.remove();
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732273L)
            System.out.println(elapsed + "");
    }

    @Override
    public boolean isAdLoadable(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        int loaderCount = getLoaderCount();
        if (loaderCount >= this.maxSize) {
            logLoader(adLoader, StringDecoder.decrypt("") + getChannelName() + StringDecoder.decrypt("") + loaderCount + StringDecoder.decrypt("") + this.maxSize + StringDecoder.decrypt("") + adLoader.getAdId() + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732273L)
                System.out.println(elapsed + "");
            return false;
        }
        // onAccepted is queued on MainThread2 before the loader is in the set.
        MainThread2.execute(adLoader::onAccepted);
        this.lock.writeLock().lock();
        // The write lock is released on both paths: in the catch before rethrowing, and after the
        // try on success.
        try {
            this.loaders.add(adLoader);
        } catch (Throwable e) {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732273L)
                System.out.println(elapsed + "");
            throw e;
        }
        this.lock.writeLock().unlock();
        logLoader(adLoader, StringDecoder.decrypt("") + getChannelName() + StringDecoder.decrypt("") + loaderCount + StringDecoder.decrypt("") + this.maxSize + StringDecoder.decrypt("") + adLoader.getAdId() + StringDecoder.decrypt(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732273L)
            System.out.println(elapsed + "");
        return true;
    }

    public void logLoader(AdLoader adLoader, String message) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(this.cacheKey)) {
            this.cacheKey = StringDecoder.decrypt("") + adLoader.getSourceName();
        }
        AdLogger2.log(this.cacheKey, message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732273L)
            System.out.println(elapsed + "");
    }

    @Override
    public void setMaxSize(int maxSize) {
        long startTime = System.currentTimeMillis();
        this.maxSize = maxSize;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732273L)
            System.out.println(elapsed + "");
    }

    @Override
    public int getPriority() {
        long startTime = System.currentTimeMillis();
        this.lock.readLock().lock();
        try {
            return this.loaders.size();
        } finally {
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732273L)
                System.out.println(elapsed + "");
        }
    }

    @Override
    public void notifyLoadResult(AdLoader adLoader, boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        this.lock.writeLock().lock();
        try {
            if (!this.loaders.remove(adLoader)) {
                removeDuplicate(adLoader);
            }
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1745567732273L)
                System.out.println(elapsed + "");
        }
    }

    /**
     * Size of the loader set, read without taking the lock.
     */
    public int getLoaderCount() {
        long startTime = System.currentTimeMillis();
        int size = this.loaders.size();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1745567732273L)
            System.out.println(elapsed + "");
        return size;
    }
}
