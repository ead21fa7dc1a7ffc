package unnamed;

import android.graphics.RectF;

public class GeometryUtils {

  /**
   * Given a RectF, return its center point.
   *
   * @param r The RectF.
   * @return The float[x, y].
   */
  public static float[] centerPoint(RectF r) {
    return new float[]{r.centerX(), r.centerY()};
  }

  /**
   * Calculate the min bounding RectF from a flat array of x, y pairs.
   *
   * @param pts The list of points.
   * @return The min bounding RectF.
   */
  public static RectF boundingRect(float[] pts) {
    float minx = Float.POSITIVE_INFINITY,
        miny = Float.POSITIVE_INFINITY,
        maxx = Float.NEGATIVE_INFINITY,
        maxy = Float.NEGATIVE_INFINITY;
    float x, y;
    RectF r = new RectF(minx, miny, maxx, maxy);
    final int mod = 10;
    for (int i = 1; i < pts.length; i += 2) {
      x = ((float) Math.round(pts[i - 1] * mod)) / mod;
      y = ((float) Math.round(pts[i] * mod)) / mod;
      r.left = (x < r.left) ? x : r.left;
      r.top = (y < r.top) ? y : r.top;
      r.right = (x > r.right) ? x : r.right;
      r.bottom = (y > r.bottom) ? y : r.bottom;
    }
    r.sort();
    return r;
  }

  /**
   * Calculate side lengths.
   *
   * @param pts The points
   * @return The float[].
   */
  public static float[] sideLengths(float[] pts) {
    return new float[]{
        (float) Math.sqrt(Math.pow(pts[0] - pts[2], 2) + Math.pow(pts[1] - pts[3], 2)),
        (float) Math.sqrt(Math.pow(pts[2] - pts[4], 2) + Math.pow(pts[3] - pts[5], 2))};
  }

  /**
   * Given a RectF retrieve 4 corner points.
   *
   * @param r The RectF.
   * @return The float[] of 4 corners.
   */
  public static float[] cornerPoints(RectF r) {
    float minx = r.left, miny = r.top,
        maxy = r.bottom, maxx = r.right;
    return new float[]{minx, miny, maxx, miny, maxx, maxy, minx, maxy};
  }
}
