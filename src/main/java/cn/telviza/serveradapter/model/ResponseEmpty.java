package cn.telviza.serveradapter.model;

/**
 * An answer without data; code 0 is success.
 */
public class ResponseEmpty {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
