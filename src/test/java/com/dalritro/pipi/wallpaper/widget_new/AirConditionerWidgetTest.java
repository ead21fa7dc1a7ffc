/*
 * Presses the air-conditioner widget's keys through its manager and counts the states posted on
 * the default EventBus. setUp gives the utility library its context and clears the kept
 * preferences. It then registers the test object, so onState collects every state posted during
 * the test. tearDown unregisters it again. Each test starts from the default state, whose
 * temperature is 26, and reads the kept state back with loadState.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState;
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Taps on the air-conditioner widget: each one changes the kept state within its limits and posts it to the widget. */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerWidgetTest {
    /**
     * States received by onState, in the order they were posted.
     */
    public final List<AirConditionerWidgetState> posted = new ArrayList<>();
    /**
     * One instance shared by all tests, so each test relies on setUp clearing the preferences.
     */
    private final AirConditionerWidgetManager manager = AirConditionerWidgetManager.Companion.getInstance();

    /**
     * With EventBus's default posting thread mode, delivery runs on the posting thread, so posted
     * is filled before the key method returns.
     */
    @Subscribe
    public void onState(AirConditionerWidgetState state) {
        posted.add(state);
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Cleared before registering, so the test starts from the manager's default state.
        SPUtils.getInstance().clear();
        // register needs at least one @Subscribe method on the object; onState is that method.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the finished test object would keep receiving states posted in later
        // tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void temperatureStopsAtThirtyAndEachChangeIsPosted() {
        // From 26 the first four presses give 27, 28, 29 and 30; the last two change nothing and
        // post nothing, hence exactly 4 posts.
        for (int i = 0; i < 6; i++) manager.increaseTemperature();
        assertEquals(30, manager.loadState().getTemperature());
        assertEquals(4, posted.size());
        assertEquals(30, posted.get(3).getTemperature());
    }

    @Test
    public void aSwitchedOffConditionerIgnoresTheOtherKeys() {
        // Switching off is itself the one post; decrease, wind speed and mode after it neither
        // change the temperature nor post.
        manager.togglePower();
        assertFalse(manager.loadState().getState());
        manager.decreaseTemperature();
        manager.stepWindSpeed();
        manager.toggleMode();
        assertEquals(26, manager.loadState().getTemperature());
        assertEquals(1, posted.size());
    }

    @Test
    public void windSpeedGoesRound() {
        // From the default wind speed, the first step gives 1 and the second gives 2.
        manager.stepWindSpeed();
        assertEquals(1, manager.loadState().getWindSpeed());
        manager.stepWindSpeed();
        assertEquals(2, manager.loadState().getWindSpeed());
    }
}
