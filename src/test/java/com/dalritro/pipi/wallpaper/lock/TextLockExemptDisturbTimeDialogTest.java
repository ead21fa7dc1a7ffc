/*
 * Shows TextLockExemptDisturbTimeDialog through DialogHelper.Builder.asCustom, with a callback
 * that records each value handed back. The test checks that the options layout has one child per
 * ExemptDisturbTime value and that the third child reads "5 minutes". Clicking it must record
 * FIVE_MINUTES exactly once.
 */
package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockExemptDisturbTimeDialog;
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockExemptDisturbTimeDialog.ExemptDisturbTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogHelper;

/** The exempt time of the settings screen: each choice is listed, and the tapped one is handed back. */
@RunWith(RobolectricTestRunner.class)
public class TextLockExemptDisturbTimeDialogTest {

    @Test
    public void tappedChoiceIsHandedBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ExemptDisturbTime> chosen = new ArrayList<>();
        TextLockExemptDisturbTimeDialog dialog = new TextLockExemptDisturbTimeDialog(activity, time -> {
            chosen.add(time);
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        new DialogHelper.Builder(activity).asCustom(dialog).show();
        // Idling runs the work that showing the dialog posted, before its option views are read.
        AppRunner.idle();

        LinearLayout options = dialog.findViewById(R.id.llExemptOptions);
        assertEquals(ExemptDisturbTime.values().length, options.getChildCount());
        // The child at index 2 is expected to be the five-minute choice; its label is checked
        // before it is clicked.
        TextView fiveMinutes = (TextView) options.getChildAt(2);
        assertEquals("5 minutes", fiveMinutes.getText().toString());
        fiveMinutes.performClick();
        AppRunner.idle();
        assertEquals(List.of(ExemptDisturbTime.FIVE_MINUTES), chosen);
    }
}
