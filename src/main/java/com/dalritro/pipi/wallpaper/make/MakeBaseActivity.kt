/*
 * Base screen for making a wallpaper from parameters passed in the intent. initViews reads the
 * parameters, and initData wires the set and close buttons. The set button checks the send limits
 * and the size cap, then startUpload shows loading and hands a built path to the presenter. The
 * presenter answers through the MakeView callbacks: onUpload hides loading and calls saveFile,
 * which by default calls doUpload, and onUploadFailed shows a toast. Subclasses supply the media
 * type, file prefix, storage tag, size cap and event names.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.BitmapFileHelper
import unnamed.EventTracker
import unnamed.MakeView
import unnamed.StringCipher
import unnamed.UploadHelper
import unnamed.UploadPresenter

/**
 * 制作的基类
 */
abstract class MakeBaseActivity : BaseActivity(), MakeView {

    /**
     * Built while this base class is constructed, so subclass getMediaType and getMakeTypeTag must
     * not rely on the subclass's own fields.
     */
    private val presenter = UploadPresenter(getMediaType(), getMakeTypeTag(), this)

    /**
     * Both counts are read once when the activity is created and default to 0 when absent.
     */
    val sentCount = BitmapFileHelper.preferences.getInt(StringCipher.decrypt(""), 0)
    val sentLimit = BitmapFileHelper.preferences.getInt(StringCipher.decrypt(""), 0)

    protected var parameters: MakeWallpaperParameters? = null

    // 返回资源名称
    abstract fun getSourceName(): String

    /**
     * 设置埋点时间需要的
     * 不能为空的属性
     */
    abstract fun getEventName(): String

    //返回最大大小的限定
    abstract fun getMaxSize(): Long


    //是否 壁纸限制的类型
    private fun isLimitedType(): Boolean {
        // Media types 1, 3 and 4 share the sentCount limit; type 0 uses sentLimit; other types are
        // not limited.
        return getMediaType() == 1 || getMediaType() == 3 || getMediaType() == 4
    }

    override fun initData() {
        // Assumes the layout contains loadingView.
        findCachedView(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = StringCipher.decrypt("")

        (findCachedView(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener {
            // For example, media type 3 with sentCount 50 stops here with a toast.
            if (isLimitedType() && sentCount >= 50) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            if (getMediaType() == 0 && sentLimit >= 50) {
                ToastUtils.showShort(StringCipher.decrypt(""))
                return@setOnClickListener
            }
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.copy(
                    StringCipher.decrypt(""), getEventName(), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), sourceName = getSourceName()
                )
            )
            // Needs parameters from initViews; a file larger than getMaxSize is refused before any
            // upload.
            if (parameters?.size!! > getMaxSize()) {
                Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startUpload()
        }

        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            EventTracker.track(
                StringCipher.decrypt(""), EventTracker.copy(
                    StringCipher.decrypt(""), getEventName(), StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
            finish()
        }
    }

    /**
     * 获取上传上来的东西
     */
    override fun initViews() {
        UploadHelper.setup(applicationContext)
        // The as? cast leaves parameters null when the extra is missing or of another type.
        parameters = intent.getSerializableExtra(StringCipher.decrypt("")) as? MakeWallpaperParameters
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""), getEventName(), elementContent = StringCipher.decrypt(""),
                sourceName = getSourceName()
            )
        )
    }

    /**
     * 点击提交后产生的东西
     */
    @Throws(IOException::class)
    override fun onUpload() {
        EventTracker.track(
            StringCipher.decrypt(""), EventTracker.copy(
                StringCipher.decrypt(""), getEventName(), StringCipher.decrypt(""),
                StringCipher.decrypt(""), sourceName = getSourceName()
            )
        )
        // Loading is hidden before saving, so save errors show only through showSaveError or
        // exceptions.
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
        saveFile()
    }

    /** Keeps what was uploaded where the wallpaper is set from, then sets it; subclasses copy files first. */
    @Throws(IOException::class)
    open fun saveFile() {
        doUpload()
    }

    /** The made file could not be kept. */
    fun showSaveError() {
        // Meant for subclasses when keeping the file fails; hides loading and shows the
        // save_failed string.
        findCachedView(R.id.loadingView)?.visibility = View.GONE
        Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show()
    }

    open fun startUpload() {
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        //文件路径
        val fileName = getFilePrefix() + parameters?.name
        // The path joins the type tag with the prefixed name, e.g. prefix "v_" and name "a.mp4"
        // give "v_a.mp4".
        val filePath = UploadHelper.buildPath(getMakeTypeTag(), this, fileName)
        // The result arrives later through onUpload or onUploadFailed.
        presenter.upload(filePath, parameters)
    }

    // onUpload 之后执行的文件处理
    @Throws(IOException::class)
    abstract fun doUpload()

    //壁纸类型
    abstract fun getMediaType(): Int

    //  对应的文件名称前缀
    abstract fun getFilePrefix(): String

    //  对应文件存储目录
    abstract fun getMakeTypeTag(): String

    override fun onUploadFailed() {
        // Runs the view and Toast work on the UI thread, whichever thread the presenter calls back
        // on.
        runOnUiThread {
            findCachedView(R.id.loadingView)!!.visibility =
                View.GONE
            Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The renamed JVM names keep these accessors from clashing with the getter and setter
     * generated for the parameters property.
     */
    @JvmName("putParameters")
    fun setParameters(parameters: MakeWallpaperParameters?) {
        this.parameters = parameters
    }

    @JvmName("takeParameters")
    fun getParameters(): MakeWallpaperParameters? {
        return parameters
    }

    abstract fun getEventPage(): String

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * Stores a found view by id so later lookups skip findViewById; clearCachedViews empties the
     * cache.
     */
    override fun findCachedView(id: Int): View? {
        val cache = cachedViews
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view
    }
}
