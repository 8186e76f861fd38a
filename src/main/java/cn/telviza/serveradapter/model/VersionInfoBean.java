/*
 * Version record from the server: a version string and its accompanying content text.
 */
package cn.telviza.serveradapter.model;

public class VersionInfoBean {

    private String version;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }
}
