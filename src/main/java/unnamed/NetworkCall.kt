package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/**
 * 网络请求封装接口
 * 提供统一的请求生命周期管理和回调
 */
interface NetworkCall<T> {
    /**
     * 取消请求
     */
    fun cancel()

    /**
     * 请求异常监听
     * @param observer 错误观察者
     */
    fun onError(observer: Observer<NetworkError>): NetworkCall<T>

    /**
     * 进度监听，绑定生命周期
     * @param lifecycleOwner LifecycleOwner
     * @param observer 进度观察者
     */
    fun observeProgress(
        lifecycleOwner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): NetworkCall<T>

    /**
     * 成功回调，绑定生命周期
     * @param lifecycleOwner LifecycleOwner
     * @param observer 观察者
     */
    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<T>): NetworkCall<T>

    /**
     * 成功回调，不绑定生命周期
     * @param observer 观察者
     */
    fun observeForever(observer: Observer<T>): NetworkCall<T>

    /**
     * 异常回调，绑定生命周期
     * @param lifecycleOwner LifecycleOwner
     * @param observer 错误观察者
     */
    fun observeError(lifecycleOwner: LifecycleOwner, observer: Observer<NetworkError>): NetworkCall<T>

    /**
     * 进度回调，不绑定生命周期
     * @param observer 进度观察者
     */
    fun observeProgressForever(observer: NetworkObserver<Progress>): NetworkCall<T>
}
