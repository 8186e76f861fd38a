package cn.telviza.serveradapter.model;

public class OrderData {

    /**
     * The order as the pay SDK takes it.
     */
    private String params;

    public String getParams() {
        return params;
    }
}
