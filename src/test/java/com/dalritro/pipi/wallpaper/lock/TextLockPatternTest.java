/*
 * Checks PatternHelper through the LockViewState values it passes to a callback, collected in call
 * order into one list. Setup needs two matching drawings with a refused mismatch between them, and
 * a new helper then refuses a wrong drawing and accepts the saved one.
 */
package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;

import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pattern behind the lock view: set by drawing it twice alike, then a wrong drawing is refused and the saved one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class TextLockPatternTest {

    @Test
    public void setPatternUnlocksAndWrongOneDoesNot() {
        List<LockViewState> states = new ArrayList<>();
        PatternHelper setUp = new PatternHelper();
        setUp.checkDrawLine(List.of(0, 4, 8), s -> { states.add(s); return kotlin.Unit.INSTANCE; });
        setUp.checkDrawLine(List.of(0, 4, 6), s -> { states.add(s); return kotlin.Unit.INSTANCE; });
        setUp.checkDrawLine(List.of(0, 4, 8), s -> { states.add(s); return kotlin.Unit.INSTANCE; });
        // One state per call, in order: the mismatched second drawing is refused without undoing
        // the first, so the third call still counts as the second drawing.
        assertEquals(List.of(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.ERROR_DRAW_LINE_FOR_SECOND,
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states);

        states.clear();
        // A new instance, not setUp, so the match must come from state both helpers share.
        PatternHelper unlock = new PatternHelper();
        unlock.checkUnlock(List.of(0, 3, 6), s -> { states.add(s); return kotlin.Unit.INSTANCE; });
        unlock.checkUnlock(List.of(0, 4, 8), s -> { states.add(s); return kotlin.Unit.INSTANCE; });
        assertEquals(List.of(LockViewState.ERROR_UNLOCK, LockViewState.UNLOCK_SUCCESS), states);
    }
}
