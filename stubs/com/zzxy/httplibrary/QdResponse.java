// Stand-in for com.zzxy.httplibrary (not served): the server's reply body, {status, msg, result,
// data}; status 200 is success.
package com.zzxy.httplibrary;

public class QdResponse {
    public static final int SUCCESS = 200;

    private int status;
    private String msg;
    private Object result;
    private Object data;

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }

    public Object getData() {
        return data;
    }
}
