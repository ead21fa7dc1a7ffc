/*
 * Provides static helpers for 4x4 float matrices stored as 16 consecutive column-major entries
 * starting at a caller-given offset into any float array. rotateM is the public path for rotation:
 * it fills the first half of the shared scratch array with a rotation built by setRotateM,
 * multiplies the caller's matrix by it into the second half via multiplyMM, then copies the
 * product back. The scratch array is shared by all callers, so that sequence runs under a lock on
 * it. setIdentityM stands alone and needs no scratch space.
 */
package unnamed;

public class Matrix4 {
    /**
     * Euclidean length of the axis vector, used by setRotateM to decide whether the axis needs
     * normalizing.
     */
    private static float length(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * The caller's array must have at least offsetIdx + 16 entries, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void setIdentityM(float[] matrix, int offsetIdx) {
        for (int i = 0; i < 16; i++) {
            matrix[offsetIdx + i] = 0.0F;
        }
        // Stepping by 5 from 0 hits indices 0, 5, 10 and 15 (the next, 20, stops the loop), which
        // are the diagonal of a 4x4 matrix laid out in 16 slots.
        for (int i = 0; i < 16; i += 5) {
            matrix[offsetIdx + i] = 1.0F;
        }
    }

    /**
     * Scratch space: entries 0-15 hold the rotation and 16-31 hold the product, so that the
     * product is never written over an input while it is still being read.
     */
    private static float[] temp = new float[32];

    /**
     * Replaces the matrix at offsetIdx with matrix × R, where R rotates by rotate degrees about
     * the axis (x, y, z). The product goes to scratch first because multiplyMM would corrupt its
     * left operand if it wrote straight into it.
     */
    public static void rotateM(float[] matrix, int offsetIdx, float rotate, float x, float y, float z) {
        // The lock on the shared scratch array keeps concurrent callers from overwriting each
        // other's rotation or product between the three steps.
        synchronized (temp) {
            setRotateM(temp, 0, rotate, x, y, z);
            multiplyMM(temp, 16, matrix, offsetIdx, temp, 0);
            System.arraycopy(temp, 16, matrix, offsetIdx, 16);
        }
    }

    /**
     * Computes lft × rht in column-major order: entry col*4 + row is the sum over k of lft[k*4 +
     * row] * rht[col*4 + k], as in entry 0, which uses lft 0, 4, 8, 12 against rht 0, 1, 2, 3. The
     * result range must not overlap either input, since every entry reads from inputs after
     * earlier entries are written.
     */
    private static void multiplyMM(float[] result, int resultOffsetIdx, float[] lftMatrix, int lftOffsetIdx, float[] rhtMatrix, int rhtOffsetIdx) {
        result[resultOffsetIdx] = lftMatrix[lftOffsetIdx] * rhtMatrix[rhtOffsetIdx] + lftMatrix[lftOffsetIdx + 4] * rhtMatrix[rhtOffsetIdx + 1] + lftMatrix[lftOffsetIdx + 8] * rhtMatrix[rhtOffsetIdx + 2] + lftMatrix[lftOffsetIdx + 12] * rhtMatrix[rhtOffsetIdx + 3];
        result[resultOffsetIdx + 1] = lftMatrix[lftOffsetIdx + 1] * rhtMatrix[rhtOffsetIdx] + lftMatrix[lftOffsetIdx + 5] * rhtMatrix[rhtOffsetIdx + 1] + lftMatrix[lftOffsetIdx + 9] * rhtMatrix[rhtOffsetIdx + 2] + lftMatrix[lftOffsetIdx + 13] * rhtMatrix[rhtOffsetIdx + 3];
        result[resultOffsetIdx + 2] = lftMatrix[lftOffsetIdx + 2] * rhtMatrix[rhtOffsetIdx] + lftMatrix[lftOffsetIdx + 6] * rhtMatrix[rhtOffsetIdx + 1] + lftMatrix[lftOffsetIdx + 10] * rhtMatrix[rhtOffsetIdx + 2] + lftMatrix[lftOffsetIdx + 14] * rhtMatrix[rhtOffsetIdx + 3];
        result[resultOffsetIdx + 3] = lftMatrix[lftOffsetIdx + 3] * rhtMatrix[rhtOffsetIdx] + lftMatrix[lftOffsetIdx + 7] * rhtMatrix[rhtOffsetIdx + 1] + lftMatrix[lftOffsetIdx + 11] * rhtMatrix[rhtOffsetIdx + 2] + lftMatrix[lftOffsetIdx + 15] * rhtMatrix[rhtOffsetIdx + 3];
        result[resultOffsetIdx + 4] = lftMatrix[lftOffsetIdx] * rhtMatrix[rhtOffsetIdx + 4] + lftMatrix[lftOffsetIdx + 4] * rhtMatrix[rhtOffsetIdx + 5] + lftMatrix[lftOffsetIdx + 8] * rhtMatrix[rhtOffsetIdx + 6] + lftMatrix[lftOffsetIdx + 12] * rhtMatrix[rhtOffsetIdx + 7];
        result[resultOffsetIdx + 5] = lftMatrix[lftOffsetIdx + 1] * rhtMatrix[rhtOffsetIdx + 4] + lftMatrix[lftOffsetIdx + 5] * rhtMatrix[rhtOffsetIdx + 5] + lftMatrix[lftOffsetIdx + 9] * rhtMatrix[rhtOffsetIdx + 6] + lftMatrix[lftOffsetIdx + 13] * rhtMatrix[rhtOffsetIdx + 7];
        result[resultOffsetIdx + 6] = lftMatrix[lftOffsetIdx + 2] * rhtMatrix[rhtOffsetIdx + 4] + lftMatrix[lftOffsetIdx + 6] * rhtMatrix[rhtOffsetIdx + 5] + lftMatrix[lftOffsetIdx + 10] * rhtMatrix[rhtOffsetIdx + 6] + lftMatrix[lftOffsetIdx + 14] * rhtMatrix[rhtOffsetIdx + 7];
        result[resultOffsetIdx + 7] = lftMatrix[lftOffsetIdx + 3] * rhtMatrix[rhtOffsetIdx + 4] + lftMatrix[lftOffsetIdx + 7] * rhtMatrix[rhtOffsetIdx + 5] + lftMatrix[lftOffsetIdx + 11] * rhtMatrix[rhtOffsetIdx + 6] + lftMatrix[lftOffsetIdx + 15] * rhtMatrix[rhtOffsetIdx + 7];
        result[resultOffsetIdx + 8] = lftMatrix[lftOffsetIdx] * rhtMatrix[rhtOffsetIdx + 8] + lftMatrix[lftOffsetIdx + 4] * rhtMatrix[rhtOffsetIdx + 9] + lftMatrix[lftOffsetIdx + 8] * rhtMatrix[rhtOffsetIdx + 10] + lftMatrix[lftOffsetIdx + 12] * rhtMatrix[rhtOffsetIdx + 11];
        result[resultOffsetIdx + 9] = lftMatrix[lftOffsetIdx + 1] * rhtMatrix[rhtOffsetIdx + 8] + lftMatrix[lftOffsetIdx + 5] * rhtMatrix[rhtOffsetIdx + 9] + lftMatrix[lftOffsetIdx + 9] * rhtMatrix[rhtOffsetIdx + 10] + lftMatrix[lftOffsetIdx + 13] * rhtMatrix[rhtOffsetIdx + 11];
        result[resultOffsetIdx + 10] = lftMatrix[lftOffsetIdx + 2] * rhtMatrix[rhtOffsetIdx + 8] + lftMatrix[lftOffsetIdx + 6] * rhtMatrix[rhtOffsetIdx + 9] + lftMatrix[lftOffsetIdx + 10] * rhtMatrix[rhtOffsetIdx + 10] + lftMatrix[lftOffsetIdx + 14] * rhtMatrix[rhtOffsetIdx + 11];
        result[resultOffsetIdx + 11] = lftMatrix[lftOffsetIdx + 3] * rhtMatrix[rhtOffsetIdx + 8] + lftMatrix[lftOffsetIdx + 7] * rhtMatrix[rhtOffsetIdx + 9] + lftMatrix[lftOffsetIdx + 11] * rhtMatrix[rhtOffsetIdx + 10] + lftMatrix[lftOffsetIdx + 15] * rhtMatrix[rhtOffsetIdx + 11];
        result[resultOffsetIdx + 12] = lftMatrix[lftOffsetIdx] * rhtMatrix[rhtOffsetIdx + 12] + lftMatrix[lftOffsetIdx + 4] * rhtMatrix[rhtOffsetIdx + 13] + lftMatrix[lftOffsetIdx + 8] * rhtMatrix[rhtOffsetIdx + 14] + lftMatrix[lftOffsetIdx + 12] * rhtMatrix[rhtOffsetIdx + 15];
        result[resultOffsetIdx + 13] = lftMatrix[lftOffsetIdx + 1] * rhtMatrix[rhtOffsetIdx + 12] + lftMatrix[lftOffsetIdx + 5] * rhtMatrix[rhtOffsetIdx + 13] + lftMatrix[lftOffsetIdx + 9] * rhtMatrix[rhtOffsetIdx + 14] + lftMatrix[lftOffsetIdx + 13] * rhtMatrix[rhtOffsetIdx + 15];
        result[resultOffsetIdx + 14] = lftMatrix[lftOffsetIdx + 2] * rhtMatrix[rhtOffsetIdx + 12] + lftMatrix[lftOffsetIdx + 6] * rhtMatrix[rhtOffsetIdx + 13] + lftMatrix[lftOffsetIdx + 10] * rhtMatrix[rhtOffsetIdx + 14] + lftMatrix[lftOffsetIdx + 14] * rhtMatrix[rhtOffsetIdx + 15];
        result[resultOffsetIdx + 15] = lftMatrix[lftOffsetIdx + 3] * rhtMatrix[rhtOffsetIdx + 12] + lftMatrix[lftOffsetIdx + 7] * rhtMatrix[rhtOffsetIdx + 13] + lftMatrix[lftOffsetIdx + 11] * rhtMatrix[rhtOffsetIdx + 14] + lftMatrix[lftOffsetIdx + 15] * rhtMatrix[rhtOffsetIdx + 15];
    }

    /**
     * Writes a rotation of a degrees about (x, y, z) into 16 column-major slots. The bottom row
     * and translation column are set to 0 with a 1 in slot 15 first, so every branch only fills
     * the upper 3x3 block.
     */
    private static void setRotateM(float[] rotationMatrix, int rmOffset, float a, float x, float y, float z) {
        rotationMatrix[3 + rmOffset] = 0.0F;
        rotationMatrix[7 + rmOffset] = 0.0F;
        rotationMatrix[11 + rmOffset] = 0.0F;
        rotationMatrix[12 + rmOffset] = 0.0F;
        rotationMatrix[13 + rmOffset] = 0.0F;
        rotationMatrix[14 + rmOffset] = 0.0F;
        rotationMatrix[15 + rmOffset] = 1.0F;
        // 0.017453 is roughly pi/180 and converts degrees to radians; for 90 degrees, a becomes
        // about 1.5708, giving c near 0 and s near 1.
        a = (float) (a * 0.017453F);
        float s = (float) Math.sin(a);
        float c = (float) Math.cos(a);
        // The fast paths match only exact unit axes. For an X rotation of 90 degrees, slots 6 and
        // 9 become 1 and -1, so the Y basis column maps to (0, 0, 1).
        if (1.0F == x && 0.0F == y && 0.0F == z) {
            rotationMatrix[5 + rmOffset] = c;
            rotationMatrix[10 + rmOffset] = c;
            rotationMatrix[6 + rmOffset] = s;
            rotationMatrix[9 + rmOffset] = -s;
            rotationMatrix[1 + rmOffset] = 0.0F;
            rotationMatrix[2 + rmOffset] = 0.0F;
            rotationMatrix[4 + rmOffset] = 0.0F;
            rotationMatrix[8 + rmOffset] = 0.0F;
            rotationMatrix[0 + rmOffset] = 1.0F;
        } else if (Float.compare(0.0F, x) == 0 && 1.0F == y && 0.0F == z) {
            rotationMatrix[0 + rmOffset] = c;
            rotationMatrix[10 + rmOffset] = c;
            rotationMatrix[8 + rmOffset] = s;
            rotationMatrix[2 + rmOffset] = -s;
            rotationMatrix[1 + rmOffset] = 0.0F;
            rotationMatrix[4 + rmOffset] = 0.0F;
            rotationMatrix[6 + rmOffset] = 0.0F;
            rotationMatrix[9 + rmOffset] = 0.0F;
            rotationMatrix[5 + rmOffset] = 1.0F;
        } else if (Float.compare(0.0F, x) == 0 && 0.0F == y && 1.0F == z) {
            rotationMatrix[0 + rmOffset] = c;
            rotationMatrix[5 + rmOffset] = c;
            rotationMatrix[1 + rmOffset] = s;
            rotationMatrix[4 + rmOffset] = -s;
            rotationMatrix[2 + rmOffset] = 0.0F;
            rotationMatrix[6 + rmOffset] = 0.0F;
            rotationMatrix[8 + rmOffset] = 0.0F;
            rotationMatrix[9 + rmOffset] = 0.0F;
            rotationMatrix[10 + rmOffset] = 1.0F;
        } else {
            // A zero-length axis gives recipLen = Infinity, and 0 * Infinity makes the entries
            // NaN.
            float len = length(x, y, z);
            // Normalizing is skipped only when the length is exactly 1, so the general formula
            // below always gets a unit axis.
            if (1.0F != len) {
                float recipLen = 1.0F / len;
                x *= recipLen;
                y *= recipLen;
                z *= recipLen;
            }

            // These are the axis-angle rotation terms; for the axis (0, 0, 1) they reduce to the
            // same entries as the Z fast path, with c in slots 0 and 5, s in slot 1 and -s in slot
            // 4.
            float nc = 1.0F - c;
            float xy = x * y;
            float yz = y * z;
            float zx = z * x;
            float xs = x * s;
            float ys = y * s;
            float zs = z * s;
            rotationMatrix[rmOffset] = x * x * nc + c;
            rotationMatrix[4 + rmOffset] = xy * nc - zs;
            rotationMatrix[8 + rmOffset] = zx * nc + ys;
            rotationMatrix[1 + rmOffset] = xy * nc + zs;
            rotationMatrix[5 + rmOffset] = y * y * nc + c;
            rotationMatrix[9 + rmOffset] = yz * nc - xs;
            rotationMatrix[2 + rmOffset] = zx * nc - ys;
            rotationMatrix[6 + rmOffset] = yz * nc + xs;
            rotationMatrix[10 + rmOffset] = z * z * nc + c;
        }
    }
}
