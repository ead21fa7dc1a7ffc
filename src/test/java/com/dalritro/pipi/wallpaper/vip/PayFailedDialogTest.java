/*
 * Shows PayFailedDialog on a bare AppCompatActivity under native graphics and taps one of its two
 * views. Its callback appends each reported choice to choices. The retain view must report 1 and
 * the close view 0, each exactly once, and either tap must hide the dialog.
 */
package com.dalritro.pipi.wallpaper.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The dialog of an unpaid order: "pay again" answers 1, closing answers 0, and either way it goes away. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayFailedDialogTest {
    /**
     * JUnit builds a new instance for each test, so the list starts empty and holds only that
     * test's choices.
     */
    private final List<Integer> choices = new ArrayList<>();

    private PayFailedDialog show() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VipProductBean product = new VipProductBean(0);
        product.setShowGoodsName("month");
        // choices::add is the callback, so each choice the dialog reports is appended in order.
        PayFailedDialog dialog = new PayFailedDialog(activity, choices::add, product, new EventHelper());
        dialog.show();
        AppRunner.idle();
        // show() fails the test at once if the dialog did not come up, before any tap.
        assertTrue(dialog.isShow());
        return dialog;
    }

    @Test
    public void payAgainAsksForAnotherTry() throws Exception {
        PayFailedDialog dialog = show();
        new AppRunner().save((Activity) dialog.getContext());
        dialog.findViewById(R.id.tvRetain).performClick();
        // List.of(1): exactly one answer, the retry choice, with no extra close answer.
        assertEquals(List.of(1), choices);
        assertFalse(dialog.isShow());
    }

    @Test
    public void closingGivesUp() {
        PayFailedDialog dialog = show();
        dialog.findViewById(R.id.imgClose).performClick();
        assertEquals(List.of(0), choices);
        assertFalse(dialog.isShow());
    }
}
