/*
 * Callback receiving a point's centre x, a y offset and a millisecond offset.
 */
package unnamed;

public interface MeasurementListener {
  void onMeasured(final int pointCenterX, final double yOffset, long offsetMs);
}
