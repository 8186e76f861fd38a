/*
 * Process-wide holder of the server settings and the signed-in user. It reads the server address,
 * channel and app keys from resources and restores the last login from shared preferences when
 * built. It issues calls through ServicesManager's login service. Every change to the login goes
 * through setData, which updates the token, saves the JSON and notifies watchers on the main
 * thread. An answer counts as success only with a body and code 0, though logout drops the local
 * login on any answer.
 */
package cn.telviza.serveradapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.telviza.Utils;
import cn.telviza.serveradapter.model.LoginData;
import cn.telviza.serveradapter.model.OrderData;
import cn.telviza.serveradapter.model.OrderEntity;
import cn.telviza.serveradapter.model.ProductData;
import cn.telviza.serveradapter.model.ProductTypeEntity;
import cn.telviza.serveradapter.model.Response;
import cn.telviza.serveradapter.model.ResponseEmpty;

import com.pingerx.socialgo.core.SocialGo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;

public class UserCenter {

    /**
     * Made by the first getInstance call; the interceptors read the request settings from it.
     */
    public static UserCenter innerInstance;

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static UserCenter getInstance(Context context) {
        if (innerInstance == null) {
            synchronized (UserCenter.class) {
                if (innerInstance == null) {
                    // The application context lets the instance outlive the calling activity
                    // instead of holding on to it.
                    innerInstance = new UserCenter(context.getApplicationContext());
                }
            }
        }
        return innerInstance;
    }

    /**
     * Starts from Utils.OADId and is overwritten when the device-id lookup in the constructor
     * answers.
     */
    public String oaid = Utils.OADId;
    public String appv;
    private final String url;
    private final String channel;
    private final String appCode;
    private final String appKEY;
    /**
     * The signed-in user's token, "" when signed out.
     */
    private volatile String token = "";
    /**
     * Written only by the constructor and setData; volatile so reads from other threads see the
     * latest login.
     */
    private volatile LoginData data;
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Copy-on-write so setWatchers can add while a posted loop iterates; nothing here removes a
     * watcher.
     */
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    /**
     * Main-looper handler, so watchers run on the UI thread whatever thread calls setData.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UserCenter(Context context) {
        this.context = context;
        url = context.getString(R.string.server_url);
        channel = context.getString(R.string.channel);
        appCode = context.getString(R.string.app_code);
        appKEY = context.getString(R.string.app_key);
        appv = Utils.getAppVersion(context);
        Utils.getDeviceId(context, deviceId -> oaid = deviceId);
        // Gives SocialGo the same GsonCovert adapter whose gson reads login_data below.
        SocialGo.setJsonAdapter(new GsonCovert());
        preferences = context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
        // With no saved login, getString returns null and Gson's fromJson gives null, leaving data
        // null and token "".
        data = GsonCovert.gson.fromJson(preferences.getString("login_data", null), LoginData.class);
        if (data != null) {
            token = data.getToken();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppKEY() {
        return appKEY;
    }

    public LoginData getData() {
        return data;
    }

    /**
     * Keeps the login across restarts and hands it to every watcher on the main thread; null signs
     * out.
     */
    public void setData(LoginData data) {
        this.data = data;
        // Signing out sets the token to "", never to null.
        token = data == null ? "" : data.getToken();
        // Writing null stores the JSON text "null", which the constructor reads back as no login
        // on the next start.
        preferences.edit().putString("login_data", GsonCovert.gson.toJson(data)).apply();
        // Each watcher gets the data passed to this call, even if a later setData runs before the
        // post executes.
        handler.post(() -> {
            for (Watcher watcher : watchers) {
                watcher.onChange(data);
            }
        });
    }

    /**
     * Adds a watcher on each call; one added twice is notified twice.
     */
    public void setWatchers(Watcher watcher) {
        watchers.add(watcher);
    }

    public void getProductList(Activity activity, ProductListCallback callback) {
        // Asks only for membership products.
        ServicesManager.getInstance().getLoginService().getProductList(new ProductTypeEntity(ProductTypeEntity.ProductType.MEMBERSHIP))
                .enqueue(new Callback<Response<List<ProductData>>>() {
                    @Override
                    public void onResponse(Call<Response<List<ProductData>>> call, retrofit2.Response<Response<List<ProductData>>> response) {
                        Response<List<ProductData>> body = response.body();
                        // Non-zero codes, empty bodies and network failures all end with no
                        // callback, so the caller hears nothing back.
                        if (body != null && body.getCode() == 0 && body.getData() != null) {
                            activity.runOnUiThread(() -> callback.onResult(body.getData()));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<List<ProductData>>> call, Throwable t) {
                    }
                });
    }

    public void logout() {
        ServicesManager.getInstance().getLoginService().logout().enqueue(new Callback<ResponseEmpty>() {
            @Override
            public void onResponse(Call<ResponseEmpty> call, retrofit2.Response<ResponseEmpty> response) {
                // Runs on any HTTP answer whatever its code; only a failed request keeps the local
                // login.
                setData(null);
            }

            @Override
            public void onFailure(Call<ResponseEmpty> call, Throwable t) {
            }
        });
    }

    /**
     * Cancels the account on the server; the login is dropped once the server has done it.
     */
    public void cancel() {
        ServicesManager.getInstance().getLoginService().userCancel().enqueue(new Callback<ResponseEmpty>() {
            @Override
            public void onResponse(Call<ResponseEmpty> call, retrofit2.Response<ResponseEmpty> response) {
                // An error code or network failure leaves the login in place.
                if (response.body() != null && response.body().getCode() == 0) {
                    setData(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseEmpty> call, Throwable t) {
            }
        });
    }

    public void updateUserInfo() {
        ServicesManager.getInstance().getLoginService().getUserInfo().enqueue(new Callback<Response<LoginData>>() {
            @Override
            public void onResponse(Call<Response<LoginData>> call, retrofit2.Response<Response<LoginData>> response) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getData() != null) {
                    // A successful answer replaces the whole login, token included, and notifies
                    // the watchers.
                    setData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Response<LoginData>> call, Throwable t) {
            }
        });
    }

    /**
     * Creates the order, then pays it through the SDK; type 1 is Alipay, 2 WeChat.
     */
    public void pay(ProductData productData, int type, PayResultListener listener) {
        // The product's id becomes the order's card_id and type its pay_type.
        ServicesManager.getInstance().getLoginService().createOrder(new OrderEntity(productData.getId(), type))
                .enqueue(new Callback<Response<OrderData>>() {
                    @Override
                    public void onResponse(Call<Response<OrderData>> call, retrofit2.Response<Response<OrderData>> response) {
                        Response<OrderData> body = response.body();
                        // Any type other than 1, not just 2, is paid through target 42.
                        if (body != null && body.getCode() == 0 && body.getData() != null) {
                            // 41 is the Alipay target, 42 WeChat Pay
                            SocialGo.doPay(context, body.getData().getParams(), type == 1 ? 41 : 42, new DoPayBlock(listener));
                        } else {
                            // Each failed step ends in onCancel; onSuccess is not called in this
                            // method but left to DoPayBlock.
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<OrderData>> call, Throwable t) {
                        listener.onCancel();
                    }
                });
    }

    /**
     * onCancel here covers a refused order and a network error as well as a user cancel.
     */
    public interface PayResultListener {
        void onSuccess();

        void onCancel();
    }

    /**
     * Receives null on logout and on account cancel.
     */
    public interface Watcher {
        void onChange(LoginData loginData);
    }

    /**
     * Called on the UI thread and only with a non-null list.
     */
    public interface ProductListCallback {
        void onResult(List<ProductData> list);
    }
}
