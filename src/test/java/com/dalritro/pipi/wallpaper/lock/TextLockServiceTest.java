package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper;
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** The lock window over a locked app: a wrong pattern keeps it and says so, the saved pattern removes it. */
@RunWith(RobolectricTestRunner.class)
public class TextLockServiceTest {
    private TextLockService.TextLockBinder binder;

    @Before
    public void setUp() {
        PatternHelper.Companion.savePattern(Arrays.asList(0, 1, 2, 5));
        TextLockService service = Robolectric.buildService(TextLockService.class).create().get();
        binder = (TextLockService.TextLockBinder) service.onBind(new Intent());
    }

    private static List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Lays out and draws the window once, as a frame would, then moves the finger through the cells. */
    private static void draw(View window, int... cells) {
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        TextLockerView locker = window.findViewById(R.id.textLockView);
        locker.layout(0, 0, 300, 300);
        locker.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 * 3 + 1) * 300f / 8, y = (cells[i] / 3 * 3 + 1) * 300f / 8;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            locker.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) locker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void wrongPatternKeepsTheLockAndRightPatternLetsThrough() {
        binder.showLock();
        assertTrue(binder.isShowing());
        assertEquals(1, windows().size());
        View window = windows().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) window.getLayoutParams()).type);

        draw(window, 0, 3, 6);
        assertTrue(binder.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_lock_wrong_pattern),
                ((TextView) window.findViewById(R.id.tvLockHint)).getText().toString());

        draw(window, 0, 1, 2, 5);
        assertFalse(binder.isShowing());
        assertTrue(windows().isEmpty());
    }
}
