package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalritro.pipi.wallpaper.textlock.R;
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory;
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState;
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The set-up panel's lock view: a tapped cell takes the typed character, and the pattern is set by drawing it twice alike. */
@RunWith(RobolectricTestRunner.class)
public class TextLockerViewTest {
    private Activity activity;
    private TextLockerView locker;
    private final List<LockViewState> states = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        locker = new TextLockerView(activity);
        activity.setContentView(locker, new ViewGroup.LayoutParams(300, 300));
        locker.layout(0, 0, 300, 300);
        locker.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        locker.setLockViewStateChangeListener(state -> {
            states.add(state);
            return kotlin.Unit.INSTANCE;
        });
    }

    private void touch(int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 * 3 + 1) * 300f / 8, y = (cells[i] / 3 * 3 + 1) * 300f / 8;
            locker.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) locker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tappedCellTakesTheTypedCharacter() {
        touch(4);
        assertEquals(Arrays.asList(LockViewState.CLICK_TEXT_CELL), states);
        ((EditText) activity.findViewById(R.id.edtLockDialog)).setText("Moon");
        activity.findViewById(R.id.tvLockDialog).performClick();
        assertEquals(LockViewState.CELL_TEXT_CHANGE, states.get(1));
        assertEquals("M", CellFactory.INSTANCE.getTextList().get(4));
    }

    @Test
    public void patternIsSetByDrawingItTwiceAlike() {
        locker.setViewMode(LockViewMode.DRAW_LINE);
        touch(0, 4, 8);
        touch(0, 4, 6);
        touch(0, 4, 8);
        assertEquals(Arrays.asList(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND,
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states);
        assertEquals(Arrays.asList(0, 4, 8), PatternHelper.Companion.savedPattern());
        assertEquals(LockViewMode.INPUT_TEXT, locker.getCurMode());
    }
}
