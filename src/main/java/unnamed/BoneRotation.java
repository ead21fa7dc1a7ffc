/*
 * Converts each incoming angle from radians to degrees and limits it to 38 in either direction
 * before storing it.
 */
package unnamed;

/**
 * Stores a 3-axis rotation in degrees, clamped to [-38, 38].
 */
public class BoneRotation {
	private float angleX = 0;
	private float angleY = 0;
	private float angleZ = 0;
	
	/**
	 * Example: 0.5 rad becomes about 28.6 and is kept, while 1 rad becomes about 57.3 and is
	 * clamped to 38; zero returns at once.
	 */
	private float trimAngle(float radianAngle) {
		if (radianAngle == 0) {
			return radianAngle;
		}
		float degreeAngle = (float)Math.toDegrees(radianAngle);
		return Math.max(-38, Math.min(38, degreeAngle));
	}
	
	private float trimAngleHalf(float radianAngle) {
		if (radianAngle == 0) {
			return radianAngle;
		}
		// Divides the degrees by 6 before clamping, so 1 rad becomes about 9.55 and only inputs
		// beyond about 3.98 rad reach the limit.
		float degreeAngle = (float)Math.toDegrees(radianAngle) / 6;
		return Math.max(-38, Math.min(38, degreeAngle));
	}

	public float getAngleY() {
		return (float)angleY;
	}

	/**
	 * Each axis is converted on its own, so the order of the three assignments has no effect.
	 */
	public void setAngles(float angleX, float angleY, float angleZ) {
		this.angleY = trimAngle(angleY);
		this.angleZ = trimAngle(angleZ);
		this.angleX = trimAngle(angleX);
	}
	
	public void setScaledAngles(float angleX, float angleY, float angleZ) {
		this.angleY = trimAngleHalf(angleY);
		this.angleZ = trimAngleHalf(angleZ);
		this.angleX = trimAngleHalf(angleX);
	}
	
	public float getAngleZ() {
		return (float)angleZ;
	}
	
	public float getAngleX() {
		return (float)angleX;
	}
	
	@Override
	public String toString() {
		// The three values are placed between decrypted labels, and a closing brace is appended.
		return StringCipher.decrypt("") + angleX + StringCipher.decrypt("") + angleY + StringCipher.decrypt("") + angleZ + "}";
	}
}
