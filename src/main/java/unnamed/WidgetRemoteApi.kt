package unnamed

import org.json.JSONObject

/** The new-user gift's requests to the app's server. */
class WidgetRemoteApi {

    /** Reports a gift task step and answers with its state (NewUserGiftBean). */
    fun reportEvent(params: JSONObject, callback: ApiResponseHandler.JsonCallback) =
        EventReporter2().post("launch/newUserGift", params, callback)

    /** The users who got gifts lately (GiftUserInfo). */
    fun fetchUserInfo(callback: ApiResponseHandler.JsonCallback) =
        EventReporter2().post("launch/giftUsers", null, callback)
}
