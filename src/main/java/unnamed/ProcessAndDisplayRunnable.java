/*
 * Runs the configured post-processor on an already loaded bitmap on whatever thread executes it,
 * then wraps the result in a DisplayBitmapTask and passes it, with the displayer, handler and
 * engine, to a static helper on LoadAndDisplayImageTask.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class ProcessAndDisplayRunnable implements Runnable {
    private static final String postProcessMessage = "PostProcess image before displaying [%s]";
    private final Bitmap bitmap;
    private final Handler handler;
    private final ImageEngine engine;
    private final LoadingInfo loadingInfo;

    public ProcessAndDisplayRunnable(ImageEngine imageEngine, Bitmap bitmap, LoadingInfo loadingInfo, Handler handler) {
        this.engine = imageEngine;
        this.bitmap = bitmap;
        this.loadingInfo = loadingInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        Logger3.log(postProcessMessage, loadingInfo.uri);
        // getPostProcessor() is used without a null check, so this runnable should only be created
        // when a post-processor is configured.
        Bitmap processed = this.loadingInfo.configuration.getPostProcessor().process(this.bitmap);
        // The source is always reported as MEMORY_CACHE, whatever the loading path was.
        LoadAndDisplayImageTask.转转玩畅(new DisplayBitmapTask(processed, loadingInfo, engine, LoadedFrom.MEMORY_CACHE), loadingInfo.configuration.getDisplayer(), handler, engine);
    }
}
