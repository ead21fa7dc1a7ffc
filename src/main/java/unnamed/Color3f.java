/*
 * Holds a mutable colour with three float components and offers shared constants for common
 * colours.
 */
package unnamed;

public class Color3f {
	/**
	 * The shared constants have public, non-final fields, so a caller that writes to them changes
	 * the colour for every user; copy into a new instance before changing one.
	 */
	public static final Color3f WHITE = new Color3f(1, 1, 1);
	public static final Color3f BLACK = new Color3f(0, 0, 0);
	public static final Color3f BLUE = new Color3f(0, 0, 1);
	public static final Color3f GREEN = new Color3f(0, 1, 0);
	public static final Color3f RED = new Color3f(1, 0, 0);

	/**
	 * Components hold red, green and blue in that order; the constructors and set map r, g and b
	 * onto x, y and z.
	 */
	public float x;
	public float y;
	public float z;

	/**
	 * 构造一个零值颜色.
	 */
	public Color3f() {
		x = y = z = 0f;
	}

	/**
	 * 通过指定 rgb 值构造一个颜色.
	 */
	public Color3f(float r, float g, float b) {
		x = r;
		y = g;
		z = b;
	}

	/**
	 * 将该Color设置为输入.
	 */
	public void set(float r, float g, float b) {
		x = r;
		y = g;
		z = b;
	}

	/**
	 * 将该Color设置为输入Color.
	 */
	public void copyFrom(final Color3f color) {
		// A null argument throws NullPointerException.
		x = color.x;
		y = color.y;
		z = color.z;
	}
}
