/*
 * Generic base activity that inflates its view binding and creates its view model by reflection on
 * the subclass's type arguments. onCreate sets the content to the binding root, then calls
 * initViews, styles the status bar and finally calls onAfterInit. A per-id view cache is filled by
 * findViewCached and emptied by clearViewCache.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AccountManager
import unnamed.StringCipher

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 懒加载绑定布局
     */
    @Suppress("Unchecked_Cast")
    val binding: VB by lazy {
        // The cast works only when the concrete class extends BaseVBActivity directly with
        // concrete type arguments; otherwise a ClassCastException is thrown on first access.
        val superClass = javaClass.genericSuperclass as ParameterizedType
        val vbClass = superClass.actualTypeArguments[0] as Class<*>
        // Looks up a one-argument method taking LayoutInflater on the binding class, using the
        // name from StringCipher.decrypt, and invokes it to get the binding.
        val method = vbClass.getDeclaredMethod(StringCipher.decrypt(""), LayoutInflater::class.java)
        method.invoke(this, layoutInflater) as VB
    }

    /**
     * 懒加载 VM
     */
    @Suppress("Unchecked_Cast")
    val viewModel: VM by lazy {
        val superClass = javaClass.genericSuperclass as ParameterizedType
        val vmClass = superClass.actualTypeArguments[1] as Class<VM>
        // Uses NewInstanceFactory, so the VM class needs a public no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(vmClass)
    }
    private var viewModelProvider: ViewModelProvider? = null

    /**
     * 状态栏是否使用亮色模式
     */
    open fun isStatusBarLightMode(): Boolean = true

    /**
     * 获取状态栏背景颜色
     */
    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    /**
     * 设置沉浸式状态栏
     */
    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    /**
     * 初始化界面
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is locked on every API level except O, and any exception is swallowed so
            // onCreate still completes.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // 锁定竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }
        // Reading binding.root here triggers the lazy inflation, so the views exist before
        // initViews runs.
        setContentView(binding.root)
        initViews(savedInstanceState)
        setupStatusBar()
        onAfterInit()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Called each time the window regains focus, not only the first time.
            AccountManager.onWindowFocused(this)
        }
    }

    /**
     * 初始化视图控件、监听器等
     * @param savedInstanceState 保存的状态
     */
    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * 初始化完成后的回调，子类可重写此方法执行额外的初始化逻辑
     */
    open fun onAfterInit() {}

    /**
     * 获取 ViewModel 实例
     * @param modelClass ViewModel 类型
     * @return ViewModel 实例
     */
    open fun <T : ViewModel> provideViewModel(modelClass: Class<T>): T {
        // The provider is created on the first call and reused afterwards.
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider!!.get(modelClass)
    }

    /**
     * 清除所有视图缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找并获取视图，若未缓存则进行查找
     * @param id 视图 ID
     * @return 视图对象，未找到时为 null
     */
    open fun findViewCached(id: Int): View? {
        // 优先从缓存中获取，若缓存中没有则从布局文件中查找
        var cached = viewCache[id]
        if (cached == null) {
            cached = findViewById<View>(id)
            // Only views that are found get cached, so a missing id is searched again on every
            // call.
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }
}
