/*
 * Carries the common fields of a server reply: an error number, a message, a task id and a sign.
 * The sign accessors override those of KSBaseEntity, and toString prints all four fields for
 * logging.
 */
package com.talvirio.sdk.common.model;

import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * 基本的结果操作
 *
 */
public class BaseResultModel extends KSBaseEntity {

    /**
     * The no-argument constructor of GenericResultModel leaves this at 0.
     */
    protected int errNum;

    protected String message;

    protected String taskId;

    protected String sign;

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }


    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public String getMessage() {
        return message;

    }

    public void setMessage(String msg) {
        this.message = msg;
    }


    @Override
    public String toString() {
        return "BaseResultModel[" +
                "taskId='" + taskId + '\'' +
                ", errNum=" + errNum +
                ", message='" + message + '\'' +
                ", sign='" + sign + '\'' +
                ']';
    }

}
