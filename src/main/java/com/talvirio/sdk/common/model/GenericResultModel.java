/*
 * Adds a typed payload to BaseResultModel; ResultListener callbacks receive it together with the
 * error number.
 */
package com.talvirio.sdk.common.model;

/**
 * 带结果数据的结果操作
 *
 */
public class GenericResultModel<T> extends BaseResultModel {

    private T result;

    /**
     * Sets the error number to 0.
     */
    public GenericResultModel() {
        this(0);
    }

    public GenericResultModel(int errNum) {

        setErrNum(errNum);
    }


    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

}
