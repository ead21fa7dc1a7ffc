package unnamed;

/**
 * DefaultView is a Vector4f initialized to (0, 0, 0, 1).
 */
public class DefaultView extends Vector4f {

    // Constructor to initialize default values
    public DefaultView() {
        new Vector4f();
        new Matrix4Holder();
        // Initialize default values
        initDefaults();
    }

    // Encapsulated method to initialize default values
    private void initDefaults() {
        setX(0f);
        setY(0f);
        setZ(0f);
        setW(1f);
    }

    // Overridden toString method to provide a string representation of the view
    @Override
    public String toString() {
        return StringCipher.decrypt("") + getX() + StringCipher.decrypt("")
                + getY() + StringCipher.decrypt("") + getZ() + StringCipher.decrypt("")
                + getW() + StringCipher.decrypt("");
    }
}
