package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import org.json.JSONObject
import unnamed.ApiResponseHandler
import unnamed.Callback1
import unnamed.ZeroArgFunction

class WallPaperResultCallback(
    val callback: Callback1<ArrayList<BaseBean>, Unit>,
    val presenter: HomePresenter,
    val noNet: ZeroArgFunction<Unit>
): ApiResponseHandler.JsonCallback {
    override fun onFailure(o: JSONObject?) {
        noNet.invoke()
    }

    override fun onSuccess(o: JSONObject?) {
        try{
            callback.invoke(presenter.parseBeanList(o))
        }catch(e: Exception){
            com.dalritro.pipi.wallpaper.base.constants.Tag.fallbackTag(e.message.toString())
            noNet.invoke()
        }

    }
}
