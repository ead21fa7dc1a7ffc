/*
 * Calls AppCore.showAd on a newly built activity, takes the most recent dialog from ShadowDialog
 * as an AlertDialog, and clicks its positive or negative button. A recording DialogCallback
 * appends "ready" or "state N" to a list, so both the order and the number of callbacks can be
 * asserted. FeatureConfig.isPrivacyAgreed shows whether the answer was stored.
 */
package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCore;
import unnamed.DialogCallback;
import unnamed.FeatureConfig;

/** The launch's privacy gate (AppCore.showAd): asks once, remembers an agreement, reports a refusal. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    private final DialogCallback callback = new DialogCallback() {
        @Override public void onReady() { answers.add("ready"); }
        @Override public void onStateChanged(int state) { answers.add("state " + state); }
    };

    @Before
    public void freshApplication() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private AlertDialog ask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppCore.showAd(activity, callback);
        // The cast expects the gate's dialog to be an AlertDialog; an empty result gives null, not
        // an exception.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingIsRememberedAndNotAskedAgain() {
        assertFalse(FeatureConfig.isPrivacyAgreed());
        ask().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any callback that the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready"), answers);
        assertTrue(FeatureConfig.isPrivacyAgreed());

        // Resetting clears the recorded dialog. A null afterwards shows that the second call
        // showed nothing, and the second "ready" shows it went straight to the callback.
        ShadowDialog.reset();
        AppCore.showAd(Robolectric.buildActivity(Activity.class).setup().get(), callback);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(List.of("ready", "ready"), answers);
    }

    @Test
    public void refusingReportsStateTwoAndAgreesToNothing() {
        // A refusal must report state 2 once and leave the stored agreement false.
        ask().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("state 2"), answers);
        assertFalse(FeatureConfig.isPrivacyAgreed());
    }
}
