/*
 * Texture-drawing shader program built by GlProgram from two raw shader resources. The constructor
 * looks up the matrix and sampler uniform locations and the position attribute once. drawTexture
 * then uploads a 4x4 matrix and binds the texture to unit 0. glUniform calls act on the program
 * currently in use, so this program must be active before drawTexture is called.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.galvafen.xybz.R

/**
 * 纹理绘制程序
 * 加载着色器，并设置变换矩阵与纹理
 *
 * @param context Android上下文，用于访问资源文件
 */
internal class TexturePainter(context: Context) : GlProgram(
    context,
    R.raw.pn,  // 顶点着色器资源ID
    R.raw.jw  // 片段着色器资源ID
) {
    /** 纹理采样器名称常量，用于着色器中标识纹理变量 */
    val textureSamplerName = StringDecoder.decode("")

    /** 矩阵变换的OpenGL着色器 uniform 变量位置 */
    private var glMatrixLocation: Int =
        GLES20.glGetUniformLocation(
            program, matrixUniformName
        )
    
    /** 纹理采样器的OpenGL着色器 uniform 变量位置 */
    private var glSamplerLocation: Int =
        GLES20.glGetUniformLocation(
            program, textureSamplerName
        )

    /** 顶点位置在OpenGL着色器中的属性位置（属性名由GlProgram基类提供） */
    var positionLocation: Int =
        GLES20.glGetAttribLocation(
            program, 
            positionAttributeName
        )
        /**
         * Callers can read this to enable and feed the vertex positions; it is set only at
         * construction.
         */
        private set

    /**
     * 设置变换矩阵并将纹理绑定到纹理单元0
     * 
     * @param textureMatrix 纹理变换矩阵，定义纹理的缩放、旋转和位移
     * @param textureId OpenGL纹理ID，引用已加载的纹理图片
     */
    fun drawTexture(textureMatrix: FloatArray?, textureId: Int) {
        // 设置矩阵变换
        GLES20.glUniformMatrix4fv(glMatrixLocation, 1, false, textureMatrix, 0)

        // 激活纹理单元0并绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The sampler is given unit index 0 next, which must match the GL_TEXTURE0 activated
        // above.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        
        // 设置纹理采样器使用纹理单元0
        GLES20.glUniform1i(glSamplerLocation, 0)
    }
}
