/*
 * Wraps the two ICommonService calls behind a lazily created singleton, queueing each request
 * asynchronously and turning the Retrofit outcome into an IInitCallback or IVersionCallback call.
 * The services come from ServicesManager, so both requests pass through its header and signing
 * interceptors. Callbacks run on that Retrofit instance's callback executor, which posts them to
 * the main thread.
 */
package cn.telviza.serveradapter;

import cn.telviza.serveradapter.model.InitConfigBean;
import cn.telviza.serveradapter.model.Response;
import cn.telviza.serveradapter.model.VersionInfoBean;

import retrofit2.Call;
import retrofit2.Callback;

public class CommonApi {
    private static CommonApi _api;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static CommonApi getInstance() {
        if (_api == null) {
            synchronized (CommonApi.class) {
                if (_api == null) {
                    _api = new CommonApi();
                }
            }
        }
        return _api;
    }

    private CommonApi() {

    }

    /**
     * Returns at once; exactly one of onSuccess or onFailed is called later for each request.
     */
    public void init(String packageName, String appv, IInitCallback initCallback) {
        ServicesManager.getInstance().getICommonService().init()
                .enqueue(new Callback<Response<InitConfigBean>>() {
                    @Override
                    public void onResponse(Call<Response<InitConfigBean>> call, retrofit2.Response<Response<InitConfigBean>> response) {
                        // onSuccess needs a successful HTTP status with non-null body and data; any
                        // other response reaches onFailed.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getData() != null) {
                                initCallback.onSuccess(response.body().getData());
                                return;
                            }

                        }
                        // When the status is successful but the body or data is missing, the text
                        // passed is the HTTP status message rather than anything from the server
                        // payload.
                        initCallback.onFailed(response.message());
                    }

                    @Override
                    public void onFailure(Call<Response<InitConfigBean>> call, Throwable t) {
                        // Transport and conversion errors both land here, and the throwable's
                        // message may be null.
                        initCallback.onFailed(t.getMessage());
                    }
                });
    }

    /**
     * Returns at once; any result arrives later through callback.onResult.
     */
    public void versionCheck(IVersionCallback callback) {
        ServicesManager.getInstance().getICommonService().version()
                .enqueue(new Callback<Response<VersionInfoBean>>() {
                    @Override
                    public void onResponse(Call<Response<VersionInfoBean>> call, retrofit2.Response<Response<VersionInfoBean>> response) {
                        // Only a successful response carrying data reaches the callback. A
                        // network failure reaches no callback.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getData() != null) {
                                callback.onResult(response.body().getData());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<Response<VersionInfoBean>> call, Throwable t) {

                    }
                });
    }
}
