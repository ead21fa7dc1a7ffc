package com.dalritro.pipi.wallpaper.lock;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView;
import com.dalritro.pipi.wallpaper.lock.dialog.PwdForgetDialog;
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogHelper;

/**
 * The security question: the answer set in the set-up panel's dialog is asked back by the reset flow's dialog.
 * Waits in src/test/excludes.txt: TextLockManager keeps the question and the answer under two hidden keys, both "",
 * so the answer overwrites the question and the right answer is refused too.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLockSecurityQuestionTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Integer> results = new ArrayList<>();

    private void answer(BaseFullScreenPopupView dialog, String text) {
        DialogHelper.Builder builder = new DialogHelper.Builder(activity);
        builder.asCustom(dialog).show();
        AppRunner.idle();
        ((EditText) dialog.findViewById(R.id.answer)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
        AppRunner.idle();
    }

    @Test
    public void rightAnswerPassesAndWrongOneDoesNot() {
        answer(new PwdProtectDialog(activity, r -> { results.add(r); return kotlin.Unit.INSTANCE; }), "Rex");
        assertEquals(List.of(1), results);

        answer(new PwdForgetDialog(activity, r -> { results.add(r); return kotlin.Unit.INSTANCE; }), "Max");
        assertEquals(List.of(1), results);
        answer(new PwdForgetDialog(activity, r -> { results.add(r); return kotlin.Unit.INSTANCE; }), "Rex");
        assertEquals(List.of(1, 1), results);
    }
}
