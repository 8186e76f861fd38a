/*
 * Payload of the init call: a Door value and a token string, both null until set.
 */
package cn.telviza.serveradapter.model;

public class InitConfigBean {

    private Door door;
    private String token;

    public void setDoor(Door door) {
        this.door = door;
    }

    public Door getDoor() {
        return door;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
