/*
 * Base for API calls run as AsyncTasks. On execution, HttpTask encodes the RequestEntity into a
 * JSON body that also carries app, user, device and network data, and sends it in the background.
 * onPostExecute then converts the ResponseWrapper into a GenericResultModel and sends it to the
 * ResultListener. Subclasses must supply parseResponse and may override mapErrorCode and
 * isSuccess. A non-zero transport status becomes the error number directly, a body that cannot be
 * parsed becomes 4, and otherwise the mapped server error number decides success.
 */
package com.talvirio.sdk.common.task2;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.DeviceUtils;
import com.talvirio.sdk.common.support.JsonUtils;
import com.talvirio.sdk.common.support.NetworkUtils;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;
import com.talvirio.sdk.entity.KSResponseEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseApiTask<T extends KSBaseEntity,V extends KSBaseEntity>  extends  HttpTask<T,V> {
    protected String requestTag;
    protected BaseContext context;
    ResultListener<V> callback;

    /**
     * A single cached thread pool shared by every subclass through the static field and handed out
     * by getExecutor.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public String getCookie() {
        return super.getCookie();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast matches what performRequest returns, since createResponse always builds a
        // ResponseWrapper of V.
        dispatchResult((ResponseWrapper<V>) o);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public BaseApiTask(BaseContext context, String urlEnd) {
        // urlEnd is handed to HttpTask unchanged and becomes the full request URL returned by
        // getUrl.
        super(urlEnd);
        this.context = context;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getClassName() {
        return getClass().getName();
    }

    public void setCallback(ResultListener<V> callback) {
        this.callback = callback;
    }

    /**
     * callback must be set before the task finishes. Success goes to onSuccess and any non-zero
     * error number goes to onFailure.
     */
    protected void dispatchResult(ResponseWrapper<V> response) {
        // Conversion happens first, so isSuccess and the callback both see the mapped error
        // number, not the raw one.
        GenericResultModel<V> entity = convertResponse(response);
        if(isSuccess(entity)){
            callback.onSuccess(entity);

        }else{
            callback.onFailure(entity);

        }

    }



    protected boolean isSuccess(GenericResultModel<V> entity) {
        return entity.getErrNum() == 0;
    }

    protected KSBodyEntity<T> buildBody(RequestEntity<T> requestEntity) {
        KSBodyEntity<T> bodyEntity = new KSBodyEntity<T>();
        // The sign method 1 and the version string are fixed for every request.
        bodyEntity.setSignMethod(1);
        bodyEntity.setApp(context.getAppInfo());
        bodyEntity.setUser(context.getCurrentUser());
        // The device data is built once and cached, so every request carries the same device
        // object.
        bodyEntity.setDeviceEntity(DeviceUtils.getDeviceEntity(context.getContext()));
        bodyEntity.setNetworkEntity(NetworkUtils.getNetworkEntity(context.getContext()));
        bodyEntity.setVersion("2.4.5");
        // When the request or its data is null, the body is sent without request data, not
        // rejected.
        if (requestEntity != null && requestEntity.getData() != null) {
            bodyEntity.setRequestData(requestEntity.getData());
        }
        return bodyEntity;
    }

    @Override
    protected String encodeRequest(RequestEntity<T> requestEntity) {
        return JsonUtils.toJson(buildBody(requestEntity));
    }

    @Override
    protected ResponseWrapper<V> createResponse(int status, String response) {
        return new ResponseWrapper<V>(status, response);
    }

    protected GenericResultModel<V> convertResponse(ResponseWrapper<V> response) {
        GenericResultModel<V> entity = new GenericResultModel<V>();
        // A transport failure is reported without looking at the body; for example, a timeout
        // status of 1002 becomes error number 1002.
        if (response.getCode() != 0) {
            entity.setErrNum(response.getCode());
            return entity;
        }
        KSResponseEntity<V> ksResponseEntity = parseResponse(response);
        if(ksResponseEntity == null){
            // 4 is the error number used when parseResponse yields null.
            entity.setErrNum(4);
            return entity;
        }
        entity.setResult(ksResponseEntity .getResponseData());
        // The server's error number goes through mapErrorCode before isSuccess compares it with 0.
        entity.setErrNum(mapErrorCode(ksResponseEntity.getErrNum()));
        entity.setMessage(ksResponseEntity .getMessage());
        return entity;
    }


    protected abstract KSResponseEntity<V> parseResponse(ResponseWrapper<V> response);


    /**
     * The default is identity; a subclass can override it to translate server codes into its own
     * numbers.
     */
    protected int mapErrorCode(int originErrorCode){
        return originErrorCode;
    }

}
