/*
 * Keeps the air conditioner widget's state in SharedPreferences as JSON and applies user actions
 * to it. Each public action loads the stored state and passes it to a with* function that returns
 * a modified copy without touching storage. A null result means the action is not allowed, and
 * nothing is saved or posted. A non-null copy is saved and then posted on the default EventBus for
 * listeners to redraw. Apart from power, every action is refused while the unit is off.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.StringCipher

/**
 *
 * @Description: 空调组件数据管理
 */
class AirConditionerWidgetManager private constructor() {
    
    /**
     * 获取状态数据
     */
    fun loadState(): AirConditionerWidgetState {
        // A missing stored value gives a freshly constructed default state instead of parsing.
        return SPUtils.getInstance()
            .getString(STATE_PREF_KEY, "")
            .let {
                if (it.isEmpty()) {
                    AirConditionerWidgetState()
                } else {
                    GsonUtils.fromJson<AirConditionerWidgetState>(
                        it, AirConditionerWidgetState::class.java
                    )
                }
            }
    }
    
    /**
     * 对状态进行操作
     * 返回修改后的数据，返回null表示当前状态下不允许修改
     */
    fun withPowerToggled(state: AirConditionerWidgetState): AirConditionerWidgetState {
        // Power can always be toggled, so togglePower always saves and posts.
        return state.copy(state = !state.state)
    }
    
    fun withTemperatureDown(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }
        // Keeps temperature within 16 to 30; for example 17 becomes 16, but at 16 the result is
        // null and nothing changes.
        if (state.temperature <= 16) {
            return null
        }
        return state.copy(temperature = state.temperature - 1)
    }
    
    fun withTemperatureUp(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }
        // For example 29 becomes 30, and at 30 the result is null.
        if (state.temperature >= 30) {
            return null
        }
        return state.copy(temperature = state.temperature + 1)
    }
    
    fun withModeToggled(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }
        return state.copy(
            mode = when (state.mode) {
                // Heat switches to cool, and any other mode value, including cool, becomes heat.
                MODE_HEAT -> MODE_COOL
                else -> MODE_HEAT
            }
        )
    }
    
    fun withWindSpeedStep(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }
        return state.copy(
            windSpeed = when (state.windSpeed) {
                // Cycles 1 to 2 to 3 and back to 1; any value other than MAX_WIND_SPEED is simply
                // incremented.
                MAX_WIND_SPEED -> WIND_SPEED_MIN
                else -> state.windSpeed + 1
            }
        )
    }
    
    fun withWindDirectionToggled(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) {
            return null
        }
        return state.copy(
            windDirection = when (state.windDirection) {
                // Direction 1 becomes 0, and any other value becomes 1.
                1 -> 0
                else -> 1
            }
        )
    }
    
    /**
     * 保存状态数据
     */
    private fun saveState(state: AirConditionerWidgetState) {
        val json = GsonUtils.toJson(state)
        // Stored before posting, so a subscriber that calls loadState while handling the event
        // reads the new state.
        SPUtils.getInstance().put(STATE_PREF_KEY, json)
        postState(state)
    }
    
    private fun postState(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }
    
    fun togglePower() {
        val state = loadState()
        saveState(withPowerToggled(state))
    }
    
    fun decreaseTemperature() {
        val state = loadState()
        // The same load, transform, save pattern is used by each action below; a refused action
        // returns early here.
        val newState = withTemperatureDown(state) ?: return
        saveState(newState)
    }
    
    fun increaseTemperature() {
        val state = loadState()
        val newState = withTemperatureUp(state) ?: return
        saveState(newState)
    }
    
    fun toggleMode() {
        val state = loadState()
        val newState = withModeToggled(state) ?: return
        saveState(newState)
    }
    
    fun stepWindSpeed() {
        val state = loadState()
        val newState = withWindSpeedStep(state) ?: return
        saveState(newState)
    }
    
    fun toggleWindDirection() {
        val state = loadState()
        val newState = withWindDirectionToggled(state) ?: return
        saveState(newState)
    }
    
    companion object {
        // 模式常量
        const val MODE_HEAT = 1
        const val MODE_COOL = 2
        const val MODE_DRY = 2
        
        // 风速常量
        const val WIND_SPEED_MIN = 1
        const val MAX_WIND_SPEED = 3
        
        // 存储键
        private val STATE_PREF_KEY = StringCipher.decrypt("")
        
        // 单例实例
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AirConditionerWidgetManager()
        }
        
        /**
         * The synchronized lazy creates a single instance on first access even with concurrent
         * callers, and the private constructor prevents any other.
         */
        val instance: AirConditionerWidgetManager
            get() = instanceLazy.value
    }
}
