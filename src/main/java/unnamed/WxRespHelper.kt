package unnamed

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject

/**
 * Turns WeChat's answer to a login request into the login result: an authorised code goes to the app's server,
 * which answers the account (pageNumber 0); a refusal, a cancel or a server failure is a failed login (-1).
 */
object WxRespHelper {
    const val LOGIN_PATH = "user/wxLogin"

    fun handleResp(callback: WxLoginCallback, resp: BaseResp?) {
        if (resp !is SendAuth.Resp) return
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || resp.code.isNullOrEmpty()) {
            callback.onAuthResult(failed(resp.errStr ?: "errCode ${resp.errCode}"))
            return
        }
        EventReporter2().post(LOGIN_PATH, JSONObject().put("code", resp.code), object : ApiResponseHandler.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optJSONObject(EventReporter2.DATA_KEY)
                val record = data?.let { Gson().fromJson(it.toString(), PageRecord::class.java) }
                callback.onAuthResult(record ?: failed("no account"))
            }

            override fun onFailure(json: JSONObject?) {
                callback.onAuthResult(failed(json?.optString("msg").orEmpty()))
            }
        })
    }

    private fun failed(summary: String) = PageRecord().apply {
        pageNumber = -1
        this.summary = summary
    }
}
