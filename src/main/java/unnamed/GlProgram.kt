/*
 * Reads both shader sources from raw resources, compiles each and links them into one program
 * while the object is being constructed. A GL context must therefore be current on the
 * constructing thread. A failed compile or link logs the GL info log and yields 0, so the program
 * stays 0 and use then binds program 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.util.Log

/**
 * An OpenGL ES 2 program built from a vertex and a fragment shader kept in res/raw; subclasses look up their
 * uniforms and attributes in [program]. The shaders name the matrix uniform and the position attribute as below.
 */
abstract class GlProgram(context: Context, vertexShaderRes: Int, fragmentShaderRes: Int) {

    protected val matrixUniformName = "u_Matrix"
    protected val positionAttributeName = "a_Position"

    /**
     * Computed in the constructor. If a shader failed to compile, link still runs with 0 in its
     * place, and the link status check then decides the result.
     */
    protected val program: Int = link(
        compile(GLES20.GL_VERTEX_SHADER, read(context, vertexShaderRes)),
        compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentShaderRes))
    )

    fun use() {
        GLES20.glUseProgram(program)
    }

    companion object {
        private const val TAG = "GlProgram"

        /**
         * use closes the reader, and with it the raw resource stream, after the whole text has
         * been read.
         */
        fun read(context: Context, res: Int): String =
            context.resources.openRawResource(res).bufferedReader().use { it.readText() }

        fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            if (shader == 0) return 0
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A status of 0 is GL_FALSE: the shader is deleted, and 0 tells link that this stage
            // failed.
            if (status[0] == 0) {
                Log.w(TAG, GLES20.glGetShaderInfoLog(shader))
                GLES20.glDeleteShader(shader)
                return 0
            }
            return shader
        }

        fun link(vertexShader: Int, fragmentShader: Int): Int {
            val program = GLES20.glCreateProgram()
            if (program == 0) return 0
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // Same check as in compile, applied to the link step: on failure the program is
            // deleted and 0 is returned in place of a handle.
            if (status[0] == 0) {
                Log.w(TAG, GLES20.glGetProgramInfoLog(program))
                GLES20.glDeleteProgram(program)
                return 0
            }
            return program
        }
    }
}
