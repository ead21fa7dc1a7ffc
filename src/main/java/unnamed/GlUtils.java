/*
 * Static OpenGL ES 2.0 helpers for three jobs: building 4x4 float[16] matrices in the column-major
 * layout android.opengl.Matrix uses, compiling and linking shader programs from strings or asset
 * files, and computing projection-times-camera matrices that place a texture on a surface of a
 * different aspect ratio. The GL calls need a current GL context on the calling thread. Compile
 * and link failures return 0, the id GL reserves for no object, and are reported through logError,
 * which prints only while debugEnabled is true. The three compute methods write into the caller's
 * 16-element array and leave it untouched when any size is zero or negative.
 */
package unnamed;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.InputStream;

public class GlUtils {
      public static final String LOG_TAG = StringDecoder.decode("");
      private GlUtils() {}
    
      /**
       * Returns a new array on each call, so callers may rotate or flip it in place without
       * affecting other users.
       */
      public static float[] createIdentityMatrix() {
            return new float[]{
                1.0f, 0,    0,    0,
                0,    1.0f, 0,    0,
                0,    0,    1.0f, 0,
                0,    0,    0,    1.0f
            };
        }

        /**
         * Post-multiplies the given matrix in place by a rotation of degrees about the z axis and
         * returns the same array for chaining.
         */
        public static float[] rotateMatrix(float[] matrix, float degrees) {
            Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
            return matrix;
        }

        /**
         * Mirrors by scaling the chosen axes by -1 in place, and returns the matrix unchanged when
         * both flags are false; flipping both axes equals a 180-degree rotation about z.
         */
        public static float[] flipMatrix(float[] matrix, boolean flipX, boolean flipY) {
            if (flipX || flipY) {
                Matrix.scaleM(matrix, 0, flipX ? -1f : 1f, flipY ? -1f : 1f, 1f);
            }
            return matrix;
        }

        /**
         * Prints only when debugEnabled is true and flag is nonzero; every caller in this class
         * passes 1.
         */
        public static void logError(int flag, Object msg) {
            if (debugEnabled && flag != 0) Log.e(LOG_TAG, StringDecoder.decode("") + flag + StringDecoder.decode("") + msg);
        }

        /**
         * Reads both shader texts from the app's assets before linking them; readAssetText returns
         * null for a file it cannot read.
         */
        public static int createProgramFromAssets(Resources r, String vertexShader, String fragmentShader) {
            return createProgram(readAssetText(r, vertexShader), readAssetText(r, fragmentShader));
        }

        /**
         * Compiles the vertex shader and then the fragment shader, returning 0 as soon as either
         * fails, and then links both into one program. A failed link logs the program info log,
         * deletes the program and also yields 0, so any nonzero result is a linked program id.
         */
        public static int createProgram(String vertexSource, String fragmentSource) {
            int vShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            if (vShader == 0) {
                return 0;
            }

            int fShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if (fShader == 0) {
                return 0;
            }

            int program = GLES20.glCreateProgram();
            if (program != 0) {
                GLES20.glAttachShader(program, vShader);
                GLES20.glAttachShader(program, fShader);
                GLES20.glLinkProgram(program);
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    logError(1, StringDecoder.decode("") + GLES20.glGetProgramInfoLog(program));
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
            return program;
    }

        /**
         * Returns a compiled shader id, or 0 when glCreateShader fails or GL_COMPILE_STATUS
         * reports failure; on a compile failure the shader type and info log are logged before the
         * shader is deleted.
         */
        public static int compileShader(int shaderType, String source) {
            int shader = GLES20.glCreateShader(shaderType);
            if (shader != 0) {
                GLES20.glShaderSource(shader, source);
                GLES20.glCompileShader(shader);
                int[] compiled = new int[1];
                GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
                if (compiled[0] == 0) {
                    logError(1, StringDecoder.decode("") + shaderType);
                    logError(1, StringDecoder.decode("") + GLES20.glGetShaderInfoLog(shader));
                    GLES20.glDeleteShader(shader);
                    shader = 0;
                }
            }
            return shader;
        }

        /**
         * 无边框填充
         *
         * @param fitMatrix    变换矩阵
         * @param surfaceWidth surface宽
         * @param surfaceHeight surface高
         * @param textureWidth 图片宽
         * @param textureHeight 图片高
         */
        public static void computeCropMatrix(float[] fitMatrix, int surfaceWidth, int surfaceHeight,
                                             int textureWidth, int textureHeight) {
            // The ortho view range narrows on the axis where the surface is relatively longer.
            // Example: a 2000x1000 surface (ratio 2) with a 1000x1000 texture (ratio 1) takes the
            // first branch, giving x in ±0.5 and y in ±1, so x=±0.5 reaches the surface's side
            // edges. Equal ratios take the else branch with ±1 on both axes.
            if (surfaceHeight > 0 && surfaceWidth > 0 && textureWidth > 0 && textureHeight > 0) {
                float ratioTexture = (float) textureWidth / textureHeight;
                float ratioSurface = (float) surfaceWidth / surfaceHeight;

                float[] projectMatrix = new float[16];
                float[] cameraMatrix = new float[16];

                if (ratioSurface > ratioTexture) {
                    Matrix.orthoM(projectMatrix, 0,
                            -ratioTexture / ratioSurface, ratioTexture / ratioSurface,
                            -1.0f, 1.0f,
                            1f, 3f);
                } else {
                    Matrix.orthoM(projectMatrix, 0,
                            -1.0f, 1.0f,
                            -ratioSurface / ratioTexture, ratioSurface / ratioTexture,
                            1f, 3f);
                }
                // The camera sits at z=1 looking at the origin with y up; the product of
                // projection and camera is what lands in fitMatrix.
                Matrix.setLookAtM(cameraMatrix, 0,
                        0.0f, 0.0f, 1.0f,
                        0.0f, 0f, 0.0f,
                        0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(fitMatrix, 0, projectMatrix, 0, cameraMatrix, 0);
            }
        }

        /**
         * 完全填充
         *
         * @param fitMatrix    变换矩阵
         * @param surfaceWidth surface宽
         * @param surfaceHeight surface高
         * @param textureWidth 图片宽
         * @param textureHeight  图片高
         */
        public static void computeFitMatrix(float[] fitMatrix, int surfaceWidth, int surfaceHeight,
                                            int textureWidth, int textureHeight) {
            // Widens the range on the other axis instead of narrowing one. With the same 2000x1000
            // surface and square texture, y spans ±2 while x stays ±1, so y=±1 reaches only
            // halfway from the centre to the top and bottom edges.
            if (surfaceHeight > 0 && surfaceWidth > 0 && textureWidth > 0 && textureHeight > 0) {
                float ratioTexture = (float) textureWidth / textureHeight;
                float ratioSurface = (float) surfaceWidth / surfaceHeight;

                float[] projectMatrix = new float[16];
                float[] cameraMatrix = new float[16];

                if (ratioSurface > ratioTexture) {
                    Matrix.orthoM(projectMatrix, 0,
                            -1.0f, 1.0f,
                            -ratioSurface / ratioTexture, ratioSurface / ratioTexture,
                            1f, 3f);
                } else {
                    Matrix.orthoM(projectMatrix, 0,
                            -ratioTexture / ratioSurface, ratioTexture / ratioSurface,
                            -1.0f, 1.0f,
                            1f, 3f);
                }
                Matrix.setLookAtM(cameraMatrix, 0,
                        0.0f, 0.0f, 1.0f,
                        0.0f, 0f, 0.0f,
                        0.0f, 1.0f, 0.0f);

                Matrix.multiplyMM(fitMatrix, 0, projectMatrix, 0, cameraMatrix, 0);
            }
        }

        /**
         * Values accepted as scaleType by computeScaleMatrix; any other value matches no case
         * below.
         */
        public static final int MODE_ORIGINAL = 0;
        public static final int MODE_FIT_WIDTH = 1;
        public static final int MODE_FILL = 2;
        public static final int MODE_ALIGN_START = 3;
        public static final int MODE_ALIGN_END = 4;

        /**
         * 全屏缩放
         *
         * @param scaleMatrix    变换矩阵
         * @param scaleType      类型
         * @param surfaceWidth   surface宽
         * @param surfaceHeight  surface高
         * @param textureWidth   图片宽
         * @param textureHeight  图片高
         */
        public static void computeScaleMatrix(float[] scaleMatrix, int scaleType, int surfaceWidth,
                                            int surfaceHeight, int textureWidth, int textureHeight) {
            if (surfaceHeight > 0 && surfaceWidth > 0 && textureWidth > 0 && textureHeight > 0) {
                // A scaleType outside the five modes leaves projectMatrix at its all-zero
                // allocation, so the product written to scaleMatrix is all zeros.
                float[] projectMatrix = new float[16];
                float[] cameraMatrix = new float[16];

                // MODE_ORIGINAL uses ±1 on both axes whatever the sizes; no switch case below
                // matches it, so projectMatrix keeps these bounds and the closing multiply writes
                // the same result again.
                if (scaleType == MODE_ORIGINAL) {
                    Matrix.orthoM(projectMatrix, 0,
                            -1.0f, 1.0f,
                            -1.0f, 1.0f,
                            1f, 3f);

                    Matrix.setLookAtM(cameraMatrix, 0,
                            0.0f, 0.0f, 1.0f,
                            0.0f, 0f, 0.0f,
                            0.0f, 1.0f, 0.0f);
                    Matrix.multiplyMM(scaleMatrix, 0, projectMatrix, 0, cameraMatrix, 0);
                }


                float ratioTexture = (float) textureWidth / textureHeight;
                float ratioSurface = (float) surfaceWidth / surfaceHeight;

                // In both branches, FILL uses the same bounds as computeFitMatrix and FIT_WIDTH
                // the same bounds as computeCropMatrix.
                if (ratioSurface > ratioTexture) {
                    switch (scaleType) {
                        case MODE_FILL:
                            Matrix.orthoM(projectMatrix, 0,
                                    -1.0f, 1.0f,
                                    -ratioSurface / ratioTexture, ratioSurface / ratioTexture,
                                    1f, 3f);
                            break;
                        // Spans the same height as FILL's y range but shifted so y=1 sits on the
                        // top edge; with surface ratio 2 and texture ratio 1, y runs from -3 to 1.
                        case MODE_ALIGN_START:
                            Matrix.orthoM(projectMatrix, 0,
                                    -1.0f, 1.0f,
                                    1.0f - ratioSurface * 2 / ratioTexture,
                                    1.0f,
                                    1f, 3f);
                            break;
                        // Shifted the other way so y=-1 sits on the bottom edge; the same ratios
                        // give -1 to 3.
                        case MODE_ALIGN_END:
                            Matrix.orthoM(projectMatrix, 0,
                                    -1.0f, 1.0f,
                                    -1.0f,
                                    ratioSurface * 2 / ratioTexture - 1.0f,
                                    1f, 3f);
                            break;
                        case MODE_FIT_WIDTH:
                            Matrix.orthoM(projectMatrix, 0,
                                    -ratioTexture / ratioSurface, ratioTexture / ratioSurface,
                                    -1.0f, 1.0f,
                                    1f, 3f);
                    }
                } else {
                    switch (scaleType) {
                        case MODE_FILL:
                            Matrix.orthoM(projectMatrix, 0,
                                    -ratioTexture / ratioSurface, ratioTexture / ratioSurface,
                                    -1.0f, 1.0f,
                                    1f, 3f);
                            break;
                        // Spans the width of FILL's x range with x=1 held at the right edge;
                        // texture ratio 2 on surface ratio 1 gives x from -3 to 1.
                        case MODE_ALIGN_START:
                            Matrix.orthoM(projectMatrix, 0,
                                    1.0f - 2 * ratioTexture / ratioSurface, 1.0f,
                                    -1.0f, 1.0f,
                                    1f, 3f);
                            break;
                        // Holds x=-1 at the left edge; the same ratios give -1 to 3.
                        case MODE_ALIGN_END:
                            Matrix.orthoM(projectMatrix, 0,
                                    -1.0f,
                                    2 * ratioTexture / ratioSurface - 1.0f,
                                    -1.0f, 1.0f,
                                    1f, 3f);
                            break;
                        case MODE_FIT_WIDTH:
                            Matrix.orthoM(projectMatrix, 0,
                                    -1.0f, 1.0f,
                                    -ratioSurface / ratioTexture, ratioSurface / ratioTexture,
                                    1f, 3f);
                    }
                }

                Matrix.setLookAtM(cameraMatrix, 0,
                        0.0f, 0.0f, 1.0f,
                        0.0f, 0f, 0.0f,
                        0.0f, 1.0f, 0.0f);
                Matrix.multiplyMM(scaleMatrix, 0, projectMatrix, 0, cameraMatrix, 0);
            }
        }

        /**
         *  是否开启 log
         */
        public static boolean debugEnabled = true;

        /**
         * Reads an asset file in 1024-byte chunks, turning each chunk into a String with the
         * platform default charset, then replaces every match of a decoded regular expression with
         * a newline. Any exception while opening or reading returns null instead of partial text.
         */
        public static String readAssetText(Resources r, String path) {
            StringBuilder sb = new StringBuilder();
            try {
                InputStream is = r.getAssets().open(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                while (-1 != (size = is.read(buffer))) {
                    sb.append(new String(buffer, 0, size));
                }
            } catch (Exception e) {
                return null;
            }
            return sb.toString().replaceAll(StringDecoder.decode(""), "\n");
        }
}
