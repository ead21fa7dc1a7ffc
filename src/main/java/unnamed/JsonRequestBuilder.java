/*
 * Wraps a single HTTP request whose response body is a string, built via the nested Builder and
 * run on a RequestQueue that the builder supplies. create obtains a queue for the context and
 * returns a Builder; build then goes through newRequest, which refuses a missing queue and
 * otherwise hands the builder's settings to BaseRequest. createRequest produces a GET request
 * whose callbacks route into handleResponse or handleError. Each handler optionally writes a
 * logging block, then forwards the result to the listener registered on the request, if there is
 * one.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * The second type argument, String, is the payload type that the success listener receives.
 */
public final class JsonRequestBuilder extends BaseRequest<JsonRequestBuilder, String> {
   public JsonRequestBuilder(BaseBuilder<JsonRequestBuilder, String> builder) {
      super(builder);
   }

   /**
    * Called from the error callback created in createRequest. The url argument is the value
    * captured there, so it is logged next to the stored url field. A null error logs an empty
    * message but is still passed to the listener.
    */
   private void handleError(String url, VolleyError error) {
      long start = System.currentTimeMillis();
      if (AdLogger2.isLoggable()) {
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.tag);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.url);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (this.params != null ? this.params.toString() : ""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (error != null ? error.getMessage() : ""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
      }

      // With no listener registered, the failure is only logged, and only when logging is enabled.
      if (this.errorListener != null) {
         this.errorListener.onError(error);
      }

      long cost = System.currentTimeMillis() - start;
      if (cost > 1745567734188L) {
         System.out.println(cost + "");
      }

   }

   /**
    * Mirrors handleError on the success path: when logging is on, it logs tag, stored url, params,
    * the captured url and the body (empty if null), then hands the raw string to the success
    * listener.
    */
   private void handleResponse(String url, String response) {
      long start = System.currentTimeMillis();
      if (AdLogger2.isLoggable()) {
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.tag);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + this.url);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (this.params != null ? this.params.toString() : ""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + url);
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt("") + (response != null ? response : ""));
         AdLogger2.log(StringCipher.decrypt(""), StringCipher.decrypt(""));
      }

      if (this.successListener != null) {
         this.successListener.onSuccess(response);
      }

      long cost = System.currentTimeMillis() - start;
      if (cost > 1745567734188L) {
         System.out.println(cost + "");
      }

   }

   /**
    * Every builder gets its queue from QueueProvider for the given context, so requests built from
    * one context can share a queue when the provider returns the same instance.
    */
   public static BaseBuilder<JsonRequestBuilder, String> create(Context context) {
      long start = System.currentTimeMillis();
      BaseBuilder<JsonRequestBuilder, String> builder = new Builder(context, QueueProvider.getQueue(context));
      long cost = System.currentTimeMillis() - start;
      if (cost > 1745567734188L) {
         System.out.println(cost + "");
      }

      return builder;
   }

   /**
    * The url parameter is captured by both lambdas for logging only; the ResponseRequest itself
    * targets the stored url field. Each call creates new listener lambdas bound to this instance.
    */
   @Override
   public Request<?> createRequest(final String url, JSONObject body) {
      long start = System.currentTimeMillis();
      Listeners.SuccessListener<String> successListener = (s) -> {
         this.handleResponse(url, s);
      };
      Listeners.ErrorListener errorListener = (e) -> {
         this.handleError(url, e);
      };
      // 0 is Volley's GET method
      ResponseRequest request = new ResponseRequest(0, this.url, successListener, errorListener);
      long cost = System.currentTimeMillis() - start;
      if (cost > 1745567734188L) {
         System.out.println(cost + "");
      }

      return request;
   }

   /**
    * Raw BaseBuilder subtype, so build returns a plain BaseRequest; callers that need the concrete
    * type can use newRequest directly.
    */
   public static class Builder extends BaseBuilder {
      public Builder(Context context, RequestQueue queue) {
         super(context, queue);
      }

      @Override
      public BaseRequest build() {
         long start = System.currentTimeMillis();
         BaseRequest request = this.newRequest();
         long cost = System.currentTimeMillis() - start;
         if (cost > 1745567734188L) {
            System.out.println(cost + "");
         }

         return request;
      }

      /**
       * Builds the request from this builder's current state; later changes to the builder only
       * matter if BaseRequest reads them after construction.
       */
      public JsonRequestBuilder newRequest() {
         long start = System.currentTimeMillis();
         long cost;
         // A null queue is rejected here with IllegalArgumentException, before any request object
         // exists.
         if (this.queue == null) {
            IllegalArgumentException exception = new IllegalArgumentException(StringCipher.decrypt(""));
            cost = System.currentTimeMillis() - start;
            if (cost > 1745567734188L) {
               System.out.println(cost + "");
            }

            throw exception;
         } else {
            JsonRequestBuilder builder = new JsonRequestBuilder(this);
            cost = System.currentTimeMillis() - start;
            if (cost > 1745567734188L) {
               System.out.println(cost + "");
            }

            return builder;
         }
      }
   }
}
