/*
 * Draws a grid of cells and turns touches into cell selections for three active modes: tapping a
 * cell to give it a one-character text, drawing a line pattern to set it, and drawing a pattern to
 * unlock. Cells are built lazily on the first dispatchDraw from the view's size and padding, so
 * touch handling and loadCellTexts rely on a draw having happened. Each touch goes through
 * onTouchEvent to a per-mode handler. checkHitCells marks cells and appends their indices to
 * hitIndexList in touch order, and on release that list goes to PatternHelper, whose reported
 * states are forwarded to the listener. Drawing reads the same hit list, finger position, error
 * flag, mode and style, and delegates to four drawers built from XML attributes.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.CellStyleOptions
import unnamed.DefaultConfig
import unnamed.DialogHelper
import unnamed.LockerCell
import unnamed.LockerCellTextView
import unnamed.LockerHitCellView
import unnamed.LockerLinkedLineView
import unnamed.LockerNormalCellView

/**
 * 自定义文字锁屏view
 */
open class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Created once by ensureCells and never rebuilt. The code indexes this list with
     * cell.getIndex() values, so each cell's index is expected to match its position here.
     */
    private lateinit var cells: List<LockerCell>
    //尝试命中的cell下标
    private val hitIndexList: MutableList<Int> by lazy { ArrayList() }
    //手指点击移动时的坐标
    private var touchX = 0f
    private var touchY = 0f
    //尝试命中的cell个数
    private var hitCount = 0
    //是否开启触摸反馈
    var enableHapticFeedback = false
    //忙时状态下的响应时间
    var freezeDuration = 500
    //松开手指时是否自动清除选中的item
    var enableAutoClean = false
    //是否启用item跳过模式
    var enableSkip = true
    //默认为输入文字模式
    var curMode = LockViewMode.INPUT_TEXT
        /**
         * Changed from outside only through setViewMode. Internally it also switches to INPUT_TEXT
         * when the second line drawing finishes.
         */
        private set
    //当前锁的样式
    private var textLockStyle = TextLockStyle.NORMAL.code
    //是否错误
    private var isError = false
    //各个状态下的cell样式
    var normalCellView: LockerNormalCellView? = null
    var hitCellView: LockerHitCellView? = null
    var cellTextView: LockerCellTextView? = null
    //连线view
    var linkedLineView: LockerLinkedLineView? = null

    //解锁效验
    private var patternHelper = PatternHelper()
    /**
     * Starts as a no-op, so states can be reported before any listener is set.
     */
    private var lockViewStateChangeListener: (LockViewState) -> Unit = { state: LockViewState -> }

    //忙时状态解除runnable
    private val unfreezeRunnable = Runnable {
        // Runs freezeDuration ms after freezeInput. Re-enabling first lets touches through again,
        // then resetView clears the selection and the error look.
        isEnabled = true
        resetView()
    }

    init {
        // Runs after the property initializers above, so the attribute defaults used here (freeze
        // 1000 ms, auto-clean on, skip off) replace those fields' initial values.
        readStyleAttributes(context, attrs, defStyleAttr)
        clearHitIndexList()
    }

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateChangeListener = listener
    }

    /**
     * Order matters: lines are painted first so cells cover them, then texts over the cells, then
     * any child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        ensureCells()
        drawLinkedLines(canvas)
        drawCells(canvas)
        drawCellTexts(canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * No children are positioned; everything visible is painted in dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    override fun onDetachedFromWindow() {
        // Drops a pending unfreeze so it does not run on a detached view.
        this.removeCallbacks(unfreezeRunnable)
        super.onDetachedFromWindow()
    }

    //强制宽高相等
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the smaller of the two measure spec values and passes it for both axes.
        val size = Math.min(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(size, size)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen by freezeInput the view is disabled and falls back to default handling, so
        // no cells can be hit.
        if (!isEnabled) return super.onTouchEvent(event)
        val isEventHandled = when (curMode) {
            LockViewMode.CLOSE -> false
            LockViewMode.INPUT_TEXT -> onTouchInputText(event)
            //绘制线和解锁的处理方式完全一样
            LockViewMode.DRAW_LINE, LockViewMode.UNLOCK -> onTouchDrawOrUnlock(event)
        }
        invalidate()
        return if (isEventHandled) true else super.onTouchEvent(event)
    }

    //文字输入模式下移动不做处理
    private fun onInputTextMove(event: MotionEvent) {
    }

    //绘制线和解锁的处理方式完全一样
    private fun onTouchDrawOrUnlock(event: MotionEvent): Boolean {
        // DOWN starts a fresh selection, MOVE extends it and records the finger point, and UP
        // hands the finished list to the mode's check.
        val isHandled = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown(event)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                handleMoveDrawLine(event)
                true
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
                true
            }
            else -> false
        }
        invalidate()
        return if (isHandled) true else super.onTouchEvent(event)
    }

    //输入文字时的事件处理
    private fun onTouchInputText(event: MotionEvent): Boolean {
        when (event.action) {
            // The dialog opens on release, using the cell hit on the preceding DOWN. MOVE is
            // ignored, so sliding does not change which cell is edited.
            MotionEvent.ACTION_UP -> showInputDialog(event)
            MotionEvent.ACTION_DOWN -> handleInputTextDown(event)
            MotionEvent.ACTION_MOVE -> onInputTextMove(event)
            else -> return false
        }
        return true
    }

    //动作抬起后
    private fun handleActionUp(event: MotionEvent) {
        checkHitCells(event)
        // Clears the finger position so the finished gesture's last point is not passed on to the
        // line drawer.
        touchX = 0f
        touchY = 0f
        when (curMode) {
            //画线模式，第二遍画线完成时切换回文字输入模式
            LockViewMode.DRAW_LINE -> patternHelper.checkDrawLine(hitIndexList) { state ->
                when (state) {
                    LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> curMode = LockViewMode.INPUT_TEXT
                    LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> setErrorState(true)
                    else -> {}
                }
                lockViewStateChangeListener(state)
            }
            //解锁模式
            LockViewMode.UNLOCK -> patternHelper.checkUnlock(hitIndexList) { state ->
                if (state == LockViewState.ERROR_UNLOCK) {
                    setErrorState(true)
                }
                lockViewStateChangeListener(state)
            }
            LockViewMode.INPUT_TEXT -> {}
            LockViewMode.CLOSE -> {}
        }
        // With auto-clean, a gesture that hit at least one cell freezes input, and the selection
        // stays visible until unfreezeRunnable resets it. A release that hit nothing does not
        // freeze.
        if (enableAutoClean && hitIndexList.isNotEmpty()) {
            freezeInput()
        }
    }

    //禁止输入
    private fun freezeInput() {
        isEnabled = false
        // Example: with the XML default of 1000, touches are ignored for one second after release.
        this.postDelayed(unfreezeRunnable, freezeDuration.toLong())
    }

    //移动时
    private fun handleMoveDrawLine(event: MotionEvent) {
        checkHitCells(event)
        touchX = event.x
        touchY = event.y
        val size = hitIndexList.size
        if (hitCount != size) {
            hitCount = size
        }
    }

    //动作按下
    private fun handleActionDown(event: MotionEvent) {
        // Each new gesture starts from an empty selection, so earlier hits and their flags are
        // dropped before the touch point is tested.
        clearHitState()
        checkHitCells(event)
    }

    //抬起时弹出文字输入框
    private fun showInputDialog(event: MotionEvent) {
        // Nothing happens when the release follows a DOWN that missed every cell.
        if (hitIndexList.isNotEmpty()) {
            lockViewStateChangeListener(LockViewState.CLICK_TEXT_CELL)
            DialogHelper.Builder(context).dismissOnTouchOutside(true)
                .asCustom(EditText4LockDialog(context) { text: String ->
                    applyInputText(text)
                })
                .show()
        }
    }

    //文字输入模式时按下的处理
    private fun handleInputTextDown(event: MotionEvent) {
        clearHitState()
        checkHitCells(event)
    }

    //设置新的文字
    private fun applyInputText(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Only the first UTF-16 char is kept, e.g. "abc" becomes "a"; empty input has already
        // returned above.
        val newText = if (text.length > 1) text.substring(0, 1) else text
        if (hitIndexList.size > 0) {
            //取出尝试命中的第一个元素
            val index = hitIndexList[0]
            // The text is passed both to CellFactory and to the live cell so the next draw shows
            // it; the selection is then cleared.
            CellFactory.setText(index, newText)
            cells[index].setText(newText)
            clearHitState()
            this.invalidate()
            lockViewStateChangeListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    /**
     * 检查当前触摸点是否命中
     */
    private fun checkHitCells(event: MotionEvent) {
        // Tests every cell not already hit against the touch point. One MOVE event can therefore
        // add several cells, and a cell is never added twice.
        for (cell in cells) {
            //已被命中
            if (cell.isHit()) continue
            //是否在命中区域
            if (cell.isInHitArea(event.x, event.y)) {
                //关闭跳过模式时触发
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    // With skipping off, a cell between the previous hit and this one is hit
                    // first. The middle index is the integer average of the two indices (0 and 8
                    // give 4; 0 and 3 give 1). It is used only when both coordinate differences
                    // are even and it is not already in the list.
                    val preHitCell = cells[hitIndexList.last()]
                    val midCellId = (preHitCell.getIndex() + cell.getIndex()) / 2
                    //再判断中心点坐标与两个点位差是否都是偶数
                    if (midCellId !in hitIndexList && Math.abs(preHitCell.getX() - cell.getX()) % 2 == 0 && Math.abs(
                            preHitCell.getY() - cell.getY()
                        ) % 2 == 0
                    ) {
                        cells[midCellId].setHit(true)
                        hitIndexList.add(midCellId)
                    }
                }
                //更新已被命中
                cell.setHit(true)
                hitIndexList.add(cell.getIndex())
                //是否触摸反馈
                performHapticFeedbackIfEnabled()
            }
        }
    }

    /**
     * 清空命中的下标
     */
    private fun clearHitIndexList() {
        hitIndexList.clear()
    }

    private fun performHapticFeedbackIfEnabled() {
        if (enableHapticFeedback) {
            // These flags make the feedback play regardless of the system and view haptic
            // settings, leaving enableHapticFeedback as the only switch.
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        }
    }

    private fun clearHitState() {
        // Cell flags are only set together with list entries, so an empty list means no cell needs
        // unmarking.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitCount = 0
            for (mCell in cells) {
                mCell.setHit(false)
            }
        }
    }

    /**
     * 绘制连线
     */
    private fun drawLinkedLines(canvas: Canvas) {
        // Skipped when nothing is hit. The drawer gets the indices in hit order, all cells and the
        // current finger point.
        if (hitIndexList.isNotEmpty() && linkedLineView != null) {
            linkedLineView!!.drawLinkedLine(
                canvas, hitIndexList, cells, touchX, touchY, isError,
                this.curMode, textLockStyle
            )
        }
    }

    /**
     * 圈圈的绘制
     */
    private fun drawCells(canvas: Canvas) {
        for (cell in cells) {
            //选中状态
            if (cell.isHit() && hitCellView != null) {
                hitCellView!!.drawCell(
                    canvas, cell, isError,
                    this.curMode, textLockStyle
                )
            } else {
                //一般状态
                if (normalCellView != null) {
                    normalCellView!!.draw(
                        canvas, cell,
                        this.curMode, textLockStyle
                    )
                }
            }
        }
    }

    /**
     * 绘制各个元素的内容
     */
    private fun drawCellTexts(canvas: Canvas) {
        for (cell in cells) {
            //绘制文字
            if (cellTextView != null) {
                cellTextView!!.drawCell(
                    canvas, cell, isError,
                    this.curMode, textLockStyle
                )
            }
        }
    }

    //首次绘制时按当前尺寸创建cell
    private fun ensureCells() {
        // Runs only once, at draw time, when width and height are known.
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(
                this.width, this.height, paddingLeft, paddingRight, paddingTop, paddingBottom
            )
        }
    }

    /**
     * 设置模式
     */
    fun setViewMode(mode: LockViewMode) {
        curMode = mode
        // Switching mode drops the current selection and PatternHelper's progress, so a
        // half-finished drawing does not carry over.
        clearHitState()
        patternHelper.reset()
        this.invalidate()
    }

    /**
     * 重置当前view
     */
    fun resetView() {
        clearHitState()
        isError = false
        this.invalidate()
    }

    /**
     * 读取配置的属性，在xml配置时使用
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The typed array is recycled right after reading, and all four drawers share one options
        // object built from its colors and line width.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)
        val normalStateColor = ta.getColor(R.styleable.PatternLockerView_plv_color, DefaultConfig.getDefaultNormalColor())
        val hitStateColor = ta.getColor(R.styleable.PatternLockerView_plv_hitColor, DefaultConfig.getDefaultHitColor())
        val errorStateColor = ta.getColor(R.styleable.PatternLockerView_plv_errorColor, DefaultConfig.getDefaultErrorColor())
        val fillColor = ta.getColor(R.styleable.PatternLockerView_plv_fillColor, DefaultConfig.getDefaultFillColor())
        val lineWidth = ta.getDimension(R.styleable.PatternLockerView_plv_lineWidth, DefaultConfig.getDefaultLineWidth(resources))
        freezeDuration = ta.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = ta.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = ta.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = ta.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = ta.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        ta.recycle()
        //填充样式参数
        val options = CellStyleOptions(
            normalStateColor, fillColor, hitStateColor, errorStateColor, lineWidth
        )

        normalCellView = DefaultLockerNormalCellView(options)
        hitCellView = DefaultLockerHitCellView(options)
        cellTextView = DefaultLockerCellTextView(options)
        linkedLineView = DefaultLockerLinkedLineView(options)
    }

    /**
     * 加载保存的cell的名称
     */
    fun loadCellTexts() {
        // Texts are applied by position. If cells do not exist yet, or the saved list is longer
        // than cells, the exception is printed and texts already applied stay.
        try {
            val idTextList = CellFactory.textList
            val length: Int = idTextList.size
            for (i in 0 until length) {
                cells[i].setText(idTextList[i])
            }
            this.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置是否错误样式
     *
     * @param isError true or false
     */
    fun setErrorState(isError: Boolean) {
        // Only the flag changes; it stays set through new gestures until resetView or another call
        // here clears it.
        this.isError = isError
        this.invalidate()
    }
}
