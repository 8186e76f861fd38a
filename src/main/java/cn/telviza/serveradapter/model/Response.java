package cn.telviza.serveradapter.model;

/**
 * Code 0 is success; any other code comes with msg telling why.
 */
public class Response<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
