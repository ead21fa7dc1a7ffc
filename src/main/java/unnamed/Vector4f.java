package unnamed;

/**
 * A 4-component float vector.
 */
public class Vector4f {
  
  public final float [] values = new float [] { 0, 0, 0, 0 };
  
  /**
   * All-zero default constructor.
   */
  public Vector4f() {
    values[0] = 0;
    values[1] = 0;
    values[2] = 0;
    values[3] = 0;
  }

  /**
   * String representation of a Vector4f.
   */
  @Override
  public String toString() {
    return (StringDecoder.decrypt("aQg=") + values[0] + StringDecoder.decrypt("EWsJ") + values[1] + StringDecoder.decrypt("EWgJ") +
            values[2] + StringDecoder.decrypt("EWUJ") + values[3]);
  }

  /**
   * Specialised X-component accessor.
   * @return x component.
   */
  public float getX() {
    return values[0];
  }
  
  /**
   * Specialised Y-component accessor.
   * @return y component.
   */
  public float getY() {
    return values[1];
  }
  
  /**
   * Specialised Z-component accessor
   * @return z component.
   */
  public float getZ() {
    return values[2];
  }
  
  /**
   * Specialised W-component accessor.
   * @return w component.
   */
  public float getW() {
    return values[3];
  }
  
  /**
   * Specialised X-component mutator.
   * @param x new x component.
   */
  public void setX(float x) {
    values[0] = x;
  }
  
  /**
   * Specialised Y-component mutator.
   * @param y new y component.
   */
  public void setY(float y) {
    values[1] = y;
  }
  
  /**
   * Specialised Z-component mutator.
   * @param z new z component.
   */
  public void setZ(float z) {
    values[2] = z;
  }
  
  /**
   * Specialised W-component mutator.
   * @param w new w component.
   */
  public void setW(float w) {
    values[3] = w;
  }
  
}
