/*
 * Sends JSON requests to a server whose base address comes from getServerUrl. Each public call
 * builds a JsonApiRequest with the URL from getEncodedUrl, a body, the caller's success and error
 * listeners and one retry, then submits it. The four endpoint paths are static, so they are
 * decoded once when the class loads. Results reach the caller only through the listeners; every
 * method returns void.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient extends BaseApiClient {
    /**
     * The four paths are shared by every instance of the client.
     */
    private static final String submitEventPath=StringDecoder.decrypt("");
    private static final String fetchConfigPath=StringDecoder.decrypt("");
    private static final String fetchUserInfoPath=StringDecoder.decrypt("");
    private static final String submitParamsPath=StringDecoder.decrypt("");

    public ReportClient(Context context) {
        super(context);
    }

    @Override
    public String getServerUrl() {
        long startTime=System.currentTimeMillis();
        String deviceId= StringDecoder.decrypt("");
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
        return deviceId;
    }

    public void submitEvent(String event, String detail, String source, String extra, Listeners.SuccessListener<JSONObject> successCB, Listeners.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        JSONObject params=new JSONObject();
        // A failure on one put is printed and skipped, and the request is still sent with whatever
        // fields were added before it.
        try {
            params.put(StringDecoder.decrypt(""),event);
            params.put(StringDecoder.decrypt(""),detail);
            params.put(StringDecoder.decrypt(""),source);
            params.put(StringDecoder.decrypt(""),extra);
        }catch(Exception e){
            e.printStackTrace();
        }
        // A null event, detail, source or extra leaves out that key, because org.json's put
        // removes the key when the value is null.
        JsonApiRequest jsonApiRequest=(JsonApiRequest) newJsonRequest().setUrl(getEncodedUrl(submitEventPath)).setJsonBody(params).setSuccessListener(successCB).setErrorListener(errorCB).setRetries(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    @Override
    public String getEncodedUrl(String path) {
        long startTime=System.currentTimeMillis();
        // Each request URL combines DeviceInfo2's mode label, the server address and the endpoint
        // path through DeviceInfo2.buildSignedToken.
        String signedUrl= DeviceInfo2.buildSignedToken(DeviceInfo2.getModeLabel(), getServerUrl(), path);long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
        return signedUrl;
    }

    public void fetchConfig(Listeners.SuccessListener<JSONObject> successCB, Listeners.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        // This request is sent with a null body; no parameters are passed.
        JsonApiRequest jsonApiRequest=(JsonApiRequest) newJsonRequest().setUrl(getEncodedUrl(fetchConfigPath)).setJsonBody(null).setSuccessListener(successCB).setErrorListener(errorCB).setRetries(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    public void fetchUserInfo(Listeners.SuccessListener<JSONObject> successCB, Listeners.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        // This uses the same build as fetchConfig: a null body and one retry, differing only in
        // the path.
        JsonApiRequest jsonApiRequest=(JsonApiRequest) newJsonRequest().setUrl(getEncodedUrl(fetchUserInfoPath)).setJsonBody(null).setSuccessListener(successCB).setErrorListener(errorCB).setRetries(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    public void submitParams(Map<String, String> params, Listeners.SuccessListener<JSONObject> successCB, Listeners.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        // each map entry becomes one object in the request's array body
        JSONArray array=new JSONArray();
        // A null map throws here before any request is built. An empty map sends an empty array.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            JSONObject object=new JSONObject();
            try {
                object.put(StringDecoder.decrypt(""),entry.getKey());
                object.put(StringDecoder.decrypt(""),entry.getValue());
            }catch(JSONException e){
                e.printStackTrace();
            }
            // The object is appended even if a put failed, so the array always has one element per
            // map entry.
            array.put(object);
        }
        JsonApiRequest jsonApiRequest=(JsonApiRequest) newJsonRequest().setUrl(getEncodedUrl(submitParamsPath)).setJsonBody(DeviceInfo2.wrapArray(array)).setSuccessListener(successCB).setErrorListener(errorCB).setRetries(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }
}
