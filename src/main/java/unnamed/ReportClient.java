package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient extends BaseApiClient {
    private static final String submitEventPath=StringDecoder.decrypt("");
    private static final String fetchConfigPath=StringDecoder.decrypt("");
    private static final String fetchUserInfoPath=StringDecoder.decrypt("");
    private static final String submitParamsPath=StringDecoder.decrypt("");

    public ReportClient(Context context) {
        super(context);
    }

    @Override
    public String getDeviceId() {
        long startTime=System.currentTimeMillis();
        String deviceId= StringDecoder.decrypt("");
        long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
        return deviceId;
    }

    public void submitEvent(String event, String detail, String source, String extra, ApiResponse.SuccessListener<JSONObject> successCB, ApiResponse.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        JSONObject params=new JSONObject();
        try {
            params.put(StringDecoder.decrypt(""),event);
            params.put(StringDecoder.decrypt(""),detail);
            params.put(StringDecoder.decrypt(""),source);
            params.put(StringDecoder.decrypt(""),extra);
        }catch(Exception e){
            e.printStackTrace();
        }
        JsonApiRequest jsonApiRequest=(JsonApiRequest) getApi().newRequest(signUrl(submitEventPath)).setBody(params).setSuccessListener(successCB).setErrorListener(errorCB).setRetry(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    @Override
    public String signUrl(String path) {
        long startTime=System.currentTimeMillis();
        String signedUrl= DeviceInfo2.buildSignedToken(DeviceInfo2.getModeLabel(), getDeviceId(), path);long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
        return signedUrl;
    }

    public void fetchConfig(ApiResponse.SuccessListener<JSONObject> successCB, ApiResponse.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        JsonApiRequest jsonApiRequest=(JsonApiRequest) getApi().newRequest(signUrl(fetchConfigPath)).setBody(null).setSuccessListener(successCB).setErrorListener(errorCB).setRetry(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    public void fetchUserInfo(ApiResponse.SuccessListener<JSONObject> successCB, ApiResponse.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        JsonApiRequest jsonApiRequest=(JsonApiRequest) getApi().newRequest(signUrl(fetchUserInfoPath)).setBody(null).setSuccessListener(successCB).setErrorListener(errorCB).setRetry(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }

    public void submitParams(Map<String, String> params, ApiResponse.SuccessListener<JSONObject> successCB, ApiResponse.ErrorListener errorCB) {
        long startTime=System.currentTimeMillis();
        // each map entry becomes one object in the request's array body
        JSONArray array=new JSONArray();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            JSONObject object=new JSONObject();
            try {
                object.put(StringDecoder.decrypt(""),entry.getKey());
                object.put(StringDecoder.decrypt(""),entry.getValue());
            }catch(JSONException e){
                e.printStackTrace();
            }
            array.put(object);
        }
        JsonApiRequest jsonApiRequest=(JsonApiRequest) getApi().newRequest(signUrl(submitParamsPath)).setBodyArray(array).setSuccessListener(successCB).setErrorListener(errorCB).setRetry(1).build();
        jsonApiRequest.submit();long elapsed=System.currentTimeMillis()-startTime;if(elapsed>1745567732434L)
            {System.out.println(elapsed+"");
        }
    }
}
