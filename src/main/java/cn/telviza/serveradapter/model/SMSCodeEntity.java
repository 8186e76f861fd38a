/*
 * Request body naming the phone number that receives an SMS code, with a numeric type; both are
 * set after construction.
 */
package cn.telviza.serveradapter.model;

public class SMSCodeEntity {

    private String mobile;
    private int type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
