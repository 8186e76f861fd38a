/*
 * Holds four numeric values that InitConfigBean carries under door, each read and written through
 * a plain getter and setter pair.
 */
package cn.telviza.serveradapter.model;

public class Door {

    /**
     * Any field the response leaves out stays 0, the Java default for numeric fields.
     */
    private int enable_ad;
    private int enable_withdraw;
    /**
     * Unlike the other three, this one is a long, so its accessors take and return long.
     */
    private long enable_verifycodeImage;
    private int enable_recharge;

    public void setEnable_ad(int enable_ad) {
        this.enable_ad = enable_ad;
    }

    public int getEnable_ad() {
        return enable_ad;
    }

    public void setEnable_withdraw(int enable_withdraw) {
        this.enable_withdraw = enable_withdraw;
    }

    public int getEnable_withdraw() {
        return enable_withdraw;
    }

    public void setEnable_verifycodeImage(long enable_verifycodeImage) {
        this.enable_verifycodeImage = enable_verifycodeImage;
    }

    public long getEnable_verifycodeImage() {
        return enable_verifycodeImage;
    }

    public void setEnable_recharge(int enable_recharge) {
        this.enable_recharge = enable_recharge;
    }

    public int getEnable_recharge() {
        return enable_recharge;
    }
}
