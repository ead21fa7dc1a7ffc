/*
 * Feeds step-counter readings to StepService through Robolectric's sensor shadow and reads today's
 * steps from StepCounterRepo. setUp clears the kept preferences and registers a step-counter
 * sensor before any service starts. The day's first reading becomes the base, and later readings
 * count from it. A reading below the previous one is counted as a sensor that started again from
 * 0.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.widget_new.step.StepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import unnamed.StepCounterRepo;

/** Today's steps for the status widgets: the step service feeds the sensor's count since boot into the repo. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterRepoTest {
    /**
     * The shadowed sensor manager shared by setUp and count.
     */
    private SensorManager sensors;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Clears the kept preferences, so no reading from an earlier test carries over.
        SPUtils.getInstance().clear();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before any service starts, so getDefaultSensor finds a step counter both for the
        // service and for count.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        ((ShadowSensorManager) Shadow.extract(sensors)).addSensor(counter);
    }

    /**
     * Sends one event carrying the sensor's running total since boot to every listener registered
     * with the shadow, the service among them once it is set up.
     */
    private void count(StepService service, float total) {
        ShadowSensorManager shadow = Shadow.extract(sensors);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[] {total})
                .build());
    }

    @Test
    public void theDaysFirstReadingIsItsBase() {
        StepService service = Robolectric.setupService(StepService.class);
        // Confirms setupService registered the service as a sensor listener, which every count
        // call depends on.
        assertEquals(true, ((ShadowSensorManager) Shadow.extract(sensors)).hasListener(service));
        count(service, 5000);
        // 5000 is the day's first total, so it becomes the base and today's steps are 0.
        assertEquals(0, StepCounterRepo.getTodaySteps());
        count(service, 5320);
        // 5320 - 5000 = 320.
        assertEquals(320, StepCounterRepo.getTodaySteps());
    }

    @Test
    public void aRestartKeepsTheStepsCounted() {
        StepService service = Robolectric.setupService(StepService.class);
        count(service, 5000);
        count(service, 5300);
        count(service, 40); // the phone restarted: the sensor counts from 0 again
        // 5300 - 5000 = 300 before the restart, plus 40 counted after it, gives 340.
        assertEquals(340, StepCounterRepo.getTodaySteps());
    }
}
