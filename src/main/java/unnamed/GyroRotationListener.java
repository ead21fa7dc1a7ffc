/*
 * Converts gyroscope angular velocity into a delta-rotation quaternion for each sample, then into
 * a 4x4 rotation matrix. The constructor adds the default gyroscope to the inherited sensors list.
 * Each event integrates over the time since the previous event, stores x, y, z, w in the inherited
 * AdConfigFlags array and writes a fresh matrix into categoryBean while holding the inherited
 * lock. The first event only records its timestamp.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

public class GyroRotationListener extends MySensorEventListener {

    /**
     * Zero means no event has been seen yet, so the first event skips the integration step.
     */
    private long lastTimestamp;

    public GyroRotationListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context, TYPE.GYRO);
        new Quaternion();
        new Quaternion();
        //注册传感器监听
        sensors.add(sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // This timestep's delta rotation, computed from the gyro sample data.
        if (lastTimestamp != 0) {
            // 陀螺仪输出的是旋转角速度
            float[] gyroFloat = {event.values[0], event.values[1], event.values[2]};

            float NS2S = 1.0f / 1000000000.0f; // 将纳秒转化为秒
            float dT = (event.timestamp - lastTimestamp) * NS2S; // 计算时间差
            // 角速度大于0.1时归一化旋转轴
            float normValue = (float) Math.sqrt(gyroFloat[0] * gyroFloat[0] + gyroFloat[1] * gyroFloat[1] + gyroFloat[2] * gyroFloat[2]);
            // Below 0.1 rad/s the axis is left unnormalised, which avoids dividing by a zero norm.
            // For example, a norm of 2 rad/s over dT 0.02 s gives thetaOverTwo 0.02, so sin is
            // about 0.02 and cos is about 0.9998.
            if (normValue > 0.1) {

                gyroFloat[0] = gyroFloat[0] / normValue;
                gyroFloat[1] = gyroFloat[1] / normValue;
                gyroFloat[2] = gyroFloat[2] / normValue;
            }

            float thetaOverTwo = normValue * dT / 2.0f;
            float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
            float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
            // The vector is written as x, y, z, with the scalar cos term last, which is the order
            // getRotationMatrixFromVector reads.
            AdConfigFlags[0] = sinThetaOverTwo * gyroFloat[0];
            AdConfigFlags[1] = sinThetaOverTwo * gyroFloat[1];
            AdConfigFlags[2] = sinThetaOverTwo * gyroFloat[2];
            AdConfigFlags[3] = cosThetaOverTwo;

        }

        lastTimestamp = event.timestamp;

        // A new 16-element array is made for each event, so the conversion below fills a 4x4
        // matrix, and any older reference keeps the previous matrix.
        categoryBean = new float[16];

        synchronized (lock) {
            SensorManager.getRotationMatrixFromVector(categoryBean, AdConfigFlags);
        }
    }
}
