/*
 * Downloads a URL over OkHttp into the file that AdStrategyManager assigns to a retention key, and
 * stops two downloads of the same key from running at once. download and prefetch both add the key
 * to pendingUrls before calling downloadToFile. Each removes the key in its completion callback
 * before forwarding any result. download serves an already cached file straight away, while
 * prefetch replaces the cached copy and is throttled per key by RETRY_INTERVAL_MS.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloader {

    /**
     * 5 × 60 × 1000 = 300,000 ms, the least gap between two prefetch attempts for one key.
     */
    public final static int RETRY_INTERVAL_MS = 5 * 60 * 1000;

    private final AdStrategyManager fileCache;
    /**
     * Holds the retention keys with a download in flight; it is synchronized because both the
     * calling thread and OkHttp's callback thread change it.
     */
    private final Set<String> pendingUrls;
    /**
     * Start time of the last prefetch for each key. Only prefetch reads or writes it, so download
     * is never throttled.
     */
    private final Map<String, Long> lastAttemptTimes;

    public FileDownloader(AdStrategyManager fileCache) {
        this.fileCache = fileCache;
        this.pendingUrls = Collections.synchronizedSet(new HashSet<>());
        this.lastAttemptTimes = new HashMap<>();
    }
    /**
     * Enqueues the request and returns at once. A non-null callback is later given the destination
     * path or an error message on OkHttp's callback thread.
     */
    private void downloadToFile(String retentionKey, String requestUrl, ResultCallback3<String> callback) {
        long t1 = java.lang.System.currentTimeMillis();
        OkHttpClient client = ApiClient.getClient();

        Request request = new Request.Builder().url(requestUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long t1 = java.lang.System.currentTimeMillis();
                {
                    // Failures before any response, such as a connection error, pass the
                    // exception's message through unchanged.
                    if (callback != null)
                        callback.onFail(e.getMessage());
                }
                {
                    long t2 = java.lang.System.currentTimeMillis();
                    long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long t1 = java.lang.System.currentTimeMillis();
                File destination = fileCache.getStrategyFile(retentionKey);

                AdLogger2.log(StringCipher.decrypt(""), Thread.currentThread().getName() + StringCipher.decrypt("") + destination.getAbsolutePath());

                boolean completed = false;
                String errorMessage = null; 

                BufferedSink sink = null;
                try {
                    // A non-2xx status closes the response and becomes an IOException, so it takes
                    // the same path as a write failure; a 404 ends as errorMessage "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    sink = Okio.buffer(Okio.sink(destination));
                    sink.writeAll(response.body().source());
                    sink.close();
                    // completed is set only after the whole body is written and the sink closed,
                    // so success is reported only for a fully written file.
                    completed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                } finally {
                    if (sink != null)
                        sink.close();
                }

                {
                    // Errors that come after a response reach the callback as a fixed prefix
                    // followed by errorMessage.
                    if (callback != null) {
                        if (completed)
                            callback.onSuccess(destination.getAbsolutePath());
                        else
                            callback.onFail(StringCipher.decrypt("") + errorMessage);
                    }
                }
                {
                    long t2 = java.lang.System.currentTimeMillis();
                    long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                }
            }
        });
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
        }
    }

    public void download(String retentionKey, String requestUrl, final ResultCallback3<String> callback) {
        long t1 = java.lang.System.currentTimeMillis();
        // A cached file skips the download and calls back synchronously. callback is used without
        // a null check on this path, so it must be non-null.
        File existing = fileCache.getCachedFile(retentionKey);
        if (existing != null) {
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + retentionKey + StringCipher.decrypt(""));
            callback.onSuccess(existing.getAbsolutePath());
        } else if (pendingUrls.contains(retentionKey)) {
            // A repeat request for a key already in flight only logs and returns; its callback is
            // never invoked for this call.
            AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + retentionKey + StringCipher.decrypt(""));
            {
                long t2 = java.lang.System.currentTimeMillis();
                long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
            }
            return;
        } else {
            // The key is marked before the request is enqueued, so a repeat call that arrives
            // before the response sees it as pending.
            pendingUrls.add(retentionKey);
            downloadToFile(retentionKey, requestUrl, new ResultCallback3<String>() {
                @Override
                public void onSuccess(String path) {
                    long t1 = java.lang.System.currentTimeMillis();
                    handleSuccess(path);
                    {
                        long t2 = java.lang.System.currentTimeMillis();
                        long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    long t1 = java.lang.System.currentTimeMillis();
                    {
                        // The key is removed before the caller is notified, so the caller can
                        // request the same key again from inside its callback.
                        pendingUrls.remove(retentionKey);
                        if (callback != null) callback.onFail(errMsg);
                    }
                    {
                        long t2 = java.lang.System.currentTimeMillis();
                        long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                    }
                }

                private void handleSuccess(String path) {
                    long t1 = java.lang.System.currentTimeMillis();
                    {
                        pendingUrls.remove(retentionKey);
                        if (callback != null) callback.onSuccess(path);
                    }
                    {
                        long t2 = java.lang.System.currentTimeMillis();
                        long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                    }
                }
            });
        }
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
        }
    }

    public void prefetch(String retentionKey, String requestUrl) {
        long t1 = java.lang.System.currentTimeMillis();
        // A key that is already downloading is skipped without touching its last-attempt time.
        if (pendingUrls.contains(retentionKey)) {
            {
                long t2 = java.lang.System.currentTimeMillis();
                long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
            }
            return;
        }

        Long lastAttempt = lastAttemptTimes.get(retentionKey);
        if (lastAttempt == null) {
            // A missing entry counts as time 0, so the first prefetch of a key always passes the
            // interval check.
            lastAttempt = 0L;
        }
        
        // Example: with the last attempt at 1,000,000 ms, a call at 1,200,000 sees 200,000 <
        // 300,000 and returns, while a call at 1,300,000 sees 300,000 and proceeds.
        if (System.currentTimeMillis() - lastAttempt < RETRY_INTERVAL_MS) {
            {
                long t2 = java.lang.System.currentTimeMillis();
                long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
            }
            return;
        }

        // The attempt is stamped before the download, so a failed prefetch also waits the full
        // interval before it can retry.
        lastAttemptTimes.put(retentionKey, System.currentTimeMillis());
        
        pendingUrls.add(retentionKey);
        // Any existing cached copy is handed to deleteFile before the new download, so prefetch
        // refreshes the file rather than reusing it.
        File existing = fileCache.getCachedFile(retentionKey);
        if (existing != null) {
            fileCache.deleteFile(existing);
        }
        
        // Prefetch reports no result; its callback only clears the pending mark, so later download
        // or prefetch calls for the key can go ahead.
        downloadToFile(retentionKey, requestUrl, new ResultCallback3<String>() {
            @Override
            public void onSuccess(String path) {
                long t1 = java.lang.System.currentTimeMillis();
                handleSuccess(path);
                {
                    long t2 = java.lang.System.currentTimeMillis();
                    long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String errMsg) {
                    long t1 = java.lang.System.currentTimeMillis();
                    pendingUrls.remove(retentionKey);
                    {
                        long t2 = java.lang.System.currentTimeMillis();
                        long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                    }
            }

            private void handleSuccess(String path) {
                    long t1 = java.lang.System.currentTimeMillis();
                    pendingUrls.remove(retentionKey);
                    {
                        long t2 = java.lang.System.currentTimeMillis();
                        long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
                    }
            }
        });
        {
            long t2 = java.lang.System.currentTimeMillis();
            long cost = t2 - t1; if (cost > 1745567732115L) java.lang.System.out.println(cost + "");
        }
    }
}
