package cn.telviza.serveradapter.model;

/**
 * type 2 logs in by mobile and the SMS code in text; 3 (QQ) and 4 (WeChat) by the social openid
 * in text.
 */
public class MobileLoginEntity {

    private int type;
    private String text;
    private String mobile;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
