package com.dalritro.pipi.wallpaper.shadows;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds to the app's own services from any context (the application, an activity, a service), as a device does:
 * the service is created on its first bind, and its binder handed to every connection to it, where Robolectric
 * otherwise calls back onServiceConnected with no binder. A bind asked for off the main thread (FileDownloader binds
 * its download service from its launcher thread) is made on the main looper, where a device answers it too; a bind
 * asked for by an earlier test's app that comes too late is dropped. The download service, made for a process of its own, takes over the
 * library's one message flow, which here in one process its client reads: the flow goes back to the client's gate, as
 * in the library's own one-process mode, so that downloads report back. Registered in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceBinds extends ShadowContextImpl {
    /** The app's services that are up, by component, for the app of the running test (a new app starts none). */
    private static final Map<ComponentName, IBinder> BOUND = new HashMap<>();
    private static Application boundFor;
    private static List<Runnable> waiting;

    @Implementation
    @Override
    @SuppressWarnings("unchecked")
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Application app = RuntimeEnvironment.getApplication();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (RuntimeEnvironment.getApplication() == app) bindService(service, conn, flags);
            });
            return true;
        }
        ComponentName component = service.getComponent();
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            if (boundFor != app) BOUND.clear();
            boundFor = app;
            IBinder binder = BOUND.get(component);
            if (binder == null) {
                if (waiting != null) { // a service's onCreate runs the main looper: this bind waits until it is up
                    waiting.add(() -> bindService(service, conn, flags));
                    return true;
                }
                List<Runnable> later = waiting = new ArrayList<>();
                try {
                    Class<Service> type = (Class<Service>) Class.forName(component.getClassName());
                    Service bound = Robolectric.buildService(type, service).create().get();
                    if (bound instanceof FileDownloadService) MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
                    binder = bound.onBind(service);
                    BOUND.put(component, binder);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                } finally {
                    waiting = null;
                }
                new Handler(Looper.getMainLooper()).post(() -> later.forEach(Runnable::run));
            }
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, component, binder);
        }
        return super.bindService(service, conn, flags);
    }
}
