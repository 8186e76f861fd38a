/*
 * Login record from the server, also the form UserCenter saves under login_data; its token becomes
 * UserCenter's token, and vip.state.key with vip.end give membership.
 */
package cn.telviza.serveradapter.model;

public class LoginData {

    private String token;
    private String username;
    private String avatar;
    /**
     * Null when the JSON has no vip object, so check before calling getState.
     */
    private Vip vip;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public Vip getVip() {
        return vip;
    }

    public static class Vip {
        private State state;
        /**
         * End of the membership in epoch milliseconds.
         */
        private long end;

        public State getState() {
            return state;
        }

        public long getEnd() {
            return end;
        }
    }

    /**
     * key 1 non-member, 2 member, 3 membership expired.
     */
    public static class State {
        /**
         * Left at 0 when the JSON has no key, outside the listed 1..3.
         */
        private int key;

        public int getKey() {
            return key;
        }
    }
}
