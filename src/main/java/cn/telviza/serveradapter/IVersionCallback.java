/*
 * Receives CommonApi.versionCheck data; the empty default makes overriding optional.
 */
package cn.telviza.serveradapter;

import cn.telviza.serveradapter.model.VersionInfoBean;

public interface IVersionCallback {
    default void onResult(VersionInfoBean bean) {
    }
}
