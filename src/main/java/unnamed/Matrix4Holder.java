/*
 * Holds a public 16-float array set up by Matrix4.setIdentityM at offset 0.
 */
package unnamed;

public class Matrix4Holder {

    public float[] values;

    public Matrix4Holder() {
        values = new float[16];
        Matrix4.setIdentityM(values, 0);
    }

}
