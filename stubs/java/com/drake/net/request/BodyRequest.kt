// Stand-in for Net (com.drake:net), which the registry does not serve: a request's JSON body.
package com.drake.net.request

import org.json.JSONObject

class BodyRequest {
    var body: JSONObject = JSONObject()

    fun json(body: Any?) {
        this.body = when (body) {
            is JSONObject -> body
            is Map<*, *> -> JSONObject(body)
            null -> JSONObject()
            else -> JSONObject(body.toString())
        }
    }
}
