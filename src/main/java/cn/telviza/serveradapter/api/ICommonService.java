/*
 * Declares two Retrofit POST calls with no request body; one yields the initial configuration and
 * the other the latest version info, each wrapped in Response.
 */
package cn.telviza.serveradapter.api;

import cn.telviza.serveradapter.model.InitConfigBean;
import cn.telviza.serveradapter.model.Response;
import cn.telviza.serveradapter.model.VersionInfoBean;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ICommonService {

    @POST("/init?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_")
    Call<Response<InitConfigBean>> init();

    /**
     * Unlike init, this query also carries _token_.
     */
    @POST("/version/latest?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<Response<VersionInfoBean>> version();
}
