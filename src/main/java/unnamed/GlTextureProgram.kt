package unnamed

import android.content.Context
import android.opengl.GLES20
import com.galvafen.xybz.R

/**
 * 基于OpenGL ES的着色器程序
 * 加载着色器资源，并缓存其uniform和attribute变量的位置
 */
class GlTextureProgram(context: Context) : GlProgram(
    context,
    R.raw.ed,
    R.raw.gc
) {
    /**
     * 第一个uniform变量名
     */
    private val firstUniformName: String = StringDecoder.cipher("")

    /**
     * 第二个uniform变量名
     */
    private val secondUniformName: String = StringDecoder.cipher("")

    /**
     * 第三个uniform变量名
     */
    private val thirdUniformName: String = StringDecoder.cipher("")

    /**
     * 本类额外使用的attribute变量名
     */
    val extraAttribName: String = StringDecoder.cipher("")

    /**
     * 第一个uniform变量的位置
     */
    val firstUniformLocation = GLES20.glGetUniformLocation(program, firstUniformName)

    /**
     * 第二个uniform变量的位置
     */
    val secondUniformLocation = GLES20.glGetUniformLocation(program, secondUniformName)

    /**
     * 第三个uniform变量的位置
     */
    val thirdUniformLocation = GLES20.glGetUniformLocation(program, thirdUniformName)

    /**
     * 基类声明的attribute变量的位置
     */
    val baseAttribLocation: Int = GLES20.glGetAttribLocation(program, positionAttributeName)

    /**
     * 本类额外使用的attribute变量的位置
     */
    val extraAttribLocation = GLES20.glGetAttribLocation(program, extraAttribName)

}
