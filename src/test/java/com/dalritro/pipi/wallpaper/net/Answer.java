/*
 * JSON callback that records one request's success or failure body. done holds once either body
 * arrives, and await polls through Backend until then.
 */
package com.dalritro.pipi.wallpaper.net;

import org.json.JSONObject;

import unnamed.ApiResponseHandler;

/** Keeps the answer of one request. */
public class Answer implements ApiResponseHandler.JsonCallback {
    public JSONObject ok, failed;

    @Override
    public void onSuccess(JSONObject json) {
        ok = json;
    }

    @Override
    public void onFailure(JSONObject json) {
        // A null failure body becomes an empty object, so done still turns true and optInt reads
        // return defaults.
        failed = json == null ? new JSONObject() : json;
    }

    public boolean done() {
        return ok != null || failed != null;
    }

    public Answer await() throws InterruptedException {
        Backend.await(this::done);
        return this;
    }
}
