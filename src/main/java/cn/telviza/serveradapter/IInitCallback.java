/*
 * Outcome of CommonApi.init; empty defaults let callers override only one method.
 */
package cn.telviza.serveradapter;

import cn.telviza.serveradapter.model.InitConfigBean;

public interface IInitCallback {
    default void onSuccess(InitConfigBean response) {
    }

    default void onFailed(String message) {
    }
}
