/*
 * Routes a JSON response to two lambdas. On success it parses the body with
 * presenter.parseBeanList and passes the list on; on failure it calls noNet.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import org.json.JSONObject
import unnamed.ApiResponseHandler

class WallPaperResultCallback(
    val callback: (ArrayList<BaseBean>) -> Unit,
    val presenter: HomePresenter,
    val noNet: () -> Unit
): ApiResponseHandler.JsonCallback {
    override fun onFailure(o: JSONObject?) {
        noNet.invoke()
    }

    override fun onSuccess(o: JSONObject?) {
        try{
            callback.invoke(presenter.parseBeanList(o))
        }catch(e: Exception){
            // Any exception, whether from parsing or from the callback itself, is logged through
            // fallbackTag and then treated like a network failure.
            com.dalritro.pipi.wallpaper.base.constants.Tag.fallbackTag(e.message.toString())
            noNet.invoke()
        }

    }
}
