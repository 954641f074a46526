/*
 * AsyncTask base that sends one JSON request. doInBackground takes the first execute argument as
 * the RequestEntity, and performRequest encodes it through the subclass and posts it with
 * HttpClient to getUrl with getCookie. The outcome is wrapped by createResponse. Network failures
 * are not thrown; they become a status: 1002 for a socket timeout, 1001 for any other exception
 * and 0 on success.
 */
package com.talvirio.sdk.common.task2;

import android.os.AsyncTask;

import com.talvirio.sdk.common.http.HttpClient;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.KSBaseEntity;

import java.net.SocketTimeoutException;

abstract class HttpTask<T extends KSBaseEntity, V extends KSBaseEntity> extends AsyncTask {

    protected String taskTag;
    protected String url;
    protected String cookie;

    @Override
    protected Object doInBackground(Object[] requestEntities) {
        // Only the first argument is used, so execute must be given at least one RequestEntity.
        return performRequest((RequestEntity) requestEntities[0]);
    }


    public HttpTask(String url) {
        this.url = url;
        // The log tag joins the current milliseconds with a random number from 100 to 999. For
        // example, a time of 12345 and a draw of 437 give "Task12345437".
        taskTag = "Task" + Long.toString(System.currentTimeMillis())
                + (Integer.toString(((int) (Math.random()*900+100))));
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }

    protected ResponseWrapper<V> performRequest(RequestEntity<T>... requestEntities) {
        long startTime = System.currentTimeMillis();
        int state = 0;
        // Encoding happens outside the try, so an exception from encodeRequest is not turned into
        // a status.
        String requestJson = encodeRequest(requestEntities[0]);
        // The response text stays "" when the request throws, so createResponse gets empty text
        // together with the error state.
        String respose = "";
        try {
            String urlStr = getUrl();
            LogUtils.logChunkedError(taskTag, urlStr);
            LogUtils.logChunkedError(taskTag, "httpclient,request:" + requestJson);
            respose = HttpClient.request(urlStr, requestJson, getCookie());
        } catch (SocketTimeoutException e) {
            state = 1002;
        } catch (Exception e) {
            state = 1001;
        }
        // The response is logged only when HttpClient returned non-null text.
        if (respose != null) {
            LogUtils.logChunkedError(taskTag, "httpclient,response:" + respose);
        }
        LogUtils.logChunkedError(taskTag, "httpclient,used time:" +
                (System.currentTimeMillis()  - startTime));
        // The state and text are passed on unchanged; the subclass decides how to read them.
        return createResponse(state, respose);
    }


    protected abstract String encodeRequest(RequestEntity<T> requestEntity);

    protected abstract ResponseWrapper<V> createResponse(int state, String response);



}
