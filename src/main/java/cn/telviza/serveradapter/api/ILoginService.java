/*
 * Declares the Retrofit calls for account and purchase requests. Every query string is fixed in
 * its annotation, so callers supply at most a request body. Login is the one call here without
 * _token_. Calls that return no payload come back as ResponseEmpty.
 */
package cn.telviza.serveradapter.api;

import cn.telviza.serveradapter.model.LoginData;
import cn.telviza.serveradapter.model.MobileLoginEntity;
import cn.telviza.serveradapter.model.OrderData;
import cn.telviza.serveradapter.model.OrderEntity;
import cn.telviza.serveradapter.model.ProductData;
import cn.telviza.serveradapter.model.ProductTypeEntity;
import cn.telviza.serveradapter.model.Response;
import cn.telviza.serveradapter.model.ResponseEmpty;
import cn.telviza.serveradapter.model.SMSCodeEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILoginService {

    @POST("/user/info?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<Response<LoginData>> getUserInfo();

    @POST("/logout?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<ResponseEmpty> logout();

    @POST("/verifycode/mobile?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<ResponseEmpty> getSmsCode(@Body SMSCodeEntity entity);

    @POST("/login?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_")
    Call<Response<LoginData>> login(@Body MobileLoginEntity entity);

    /**
     * The leading slash makes this path, version segment included, resolve from the root of the
     * base URL's host.
     */
    @POST("/v1.0.1/user/cancel?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<ResponseEmpty> userCancel();

    /**
     * The product type is sent in the body rather than in the query string.
     */
    @POST("/cards?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<Response<List<ProductData>>> getProductList(@Body ProductTypeEntity entity);

    @POST("/order?app_key=_app_key_&channel=_channel_&os=_os_&ct=_ct_&sign=_sign_&token=_token_")
    Call<Response<OrderData>> createOrder(@Body OrderEntity entity);
}
