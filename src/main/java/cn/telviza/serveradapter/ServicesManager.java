/*
 * Builds, once, the Retrofit client behind ILoginService and ICommonService. It uses an OkHttp
 * client in which HeaderInterceptor adds device and app headers and SignInterceptor fills URL
 * placeholders and a signature, plus Gson conversion and callbacks posted to the main thread. Both
 * interceptors read the token, channel, keys and identifiers from UserCenter.innerInstance on
 * every request, while the base URL is read only once, at construction. HeaderInterceptor also
 * reads every successful response body and clears UserCenter data for a fixed set of response
 * codes.
 */
package cn.telviza.serveradapter;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.telviza.Utils;
import cn.telviza.serveradapter.api.ICommonService;
import cn.telviza.serveradapter.api.ILoginService;
import cn.telviza.serveradapter.model.ResponseEmpty;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServicesManager {

    /**
     * volatile lets the unlocked check in getInstance see a fully constructed instance.
     */
    private static volatile ServicesManager instance;

    /**
     * 获取单例
     */
    public static ServicesManager getInstance() {
        if (instance == null) {
            synchronized (ServicesManager.class) {
                if (instance == null) {
                    instance = new ServicesManager();
                }
            }
        }
        return instance;
    }

    public ILoginService getLoginService() {
        return loginService;
    }

    public ICommonService getICommonService() {
        return commonService;
    }

    private final ILoginService loginService;
    private final ICommonService commonService;

    private ServicesManager() {
        // The first interceptor added is outermost: HeaderInterceptor wraps SignInterceptor, so a
        // request carries both headers and signature, and HeaderInterceptor sees each response
        // last.
        OkHttpClient httpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new SignInterceptor())
                .build();

        // The base URL is read once here, so a later change in UserCenter does not reach these
        // services.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UserCenter.innerInstance.getUrl())
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // as Retrofit does on a device
                .addConverterFactory(GsonConverterFactory.create(GsonCovert.gson))
                .build();

        loginService = retrofit.create(ILoginService.class);
        commonService = retrofit.create(ICommonService.class);
    }

    /**
     * 签名
     */
    static class SignInterceptor implements Interceptor {
        /**
         * Only parameters already present in the query get values: token, channel, app_key, ct and
         * os are replaced from UserCenter or generated, others keep their first value, and an
         * existing sign is skipped so it is not part of its own input.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();

            // 使用 treemap 自然排序
            TreeMap<String, String> map = new TreeMap<String, String>();
            for (String name : request.url().queryParameterNames()) {
                switch (name) {
                    case "token":
                        map.put(name, UserCenter.innerInstance.getToken());
                        break;
                    case "channel":
                        map.put(name, UserCenter.innerInstance.getChannel());
                        break;
                    case "app_key":
                        map.put(name, UserCenter.innerInstance.getAppCode());
                        break;
                    case "ct":

                        // Current time in milliseconds, so the signature differs on every request.
                        map.put(name, System.currentTimeMillis() + "");
                        break;
                    case "os":
                        map.put(name, 1 + "");
                        break;
                    case "sign":
                        break;
                    default:
                        map.put(name, request.url().queryParameterValues(name).get(0));
                        break;
                }
            }

            // The TreeMap's key order fixes the signing order; sign is added only after it has
            // been computed from the other entries.
            map.put("sign", calcSign(map));
            String url = request.url().toString();
            Log.e("__url", url);
            // 把 url 中的 _key_ 占位符替换为参数值
            for (String key : map.keySet()) {
                // Only "_key_" placeholders in the URL text change: for example,
                // "?ct=_ct_&sign=_sign_" gets the generated time and signature, and other
                // parameter text stays as written.
                url = url.replace("_" + key + "_", map.get(key));
            }

            request = builder.url(url).build();
            return chain.proceed(request);
        }

        /**
         * Joins entries in key order as key=value with "&" between them, so {a=1, b=2} gives
         * "a=1&b=2" with no trailing separator, then signs that text with the app key.
         */
        String calcSign(TreeMap<String, String> paramList) {
            StringBuilder res = new StringBuilder();
            int cnt = 0;
            int totalNo = paramList.size();
            for (Map.Entry<String, String> paramEntry : paramList.entrySet()) {
                res.append(paramEntry.getKey());
                res.append("=");
                res.append(paramEntry.getValue());
                cnt++;
                if (cnt < totalNo) {
                    res.append("&");
                }
            }
            String reqMsg = res.toString();


            String sig = EncryptUtils.sha256(reqMsg, UserCenter.innerInstance.getAppKEY());
            Log.e("transparent", sig);
            return sig;
        }

    }

    /**
     * Header
     */
    static class HeaderInterceptor implements Interceptor {
        /**
         * Adds the headers on every request, then peeks at each successful response's code without
         * consuming its body.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/json")//请求格式
                    .addHeader("device", UserCenter.innerInstance.oaid)//设备号oaid
                    .addHeader("model", Build.MODEL)//设备型号
                    .addHeader("appv", UserCenter.innerInstance.appv)//app版本
                    .addHeader("User-Agent", Utils.ua())//userAgent
                    .addHeader("osv", Build.VERSION.SDK_INT + "")//Android SDK版本
                    .build();
            okhttp3.Response response = chain.proceed(request);
            if (response.isSuccessful() && response.body() != null) {
                BufferedSource source = response.body().source();
                // Pulls the whole body into the source's buffer; reading a clone leaves the
                // original bytes for Retrofit's converter downstream.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.getBuffer();
                // The body is decoded with the platform default charset, not a charset declared by
                // the response.
                Charset charset = Charset.defaultCharset();
                String string = buffer.clone().readString(charset);
                // Plain Gson is enough here, since only the code field of ResponseEmpty is read.
                ResponseEmpty serviceResponse = new Gson().fromJson(string, ResponseEmpty.class);
                //token失效时清除用户数据
                if (serviceResponse.getCode() == 800301 || serviceResponse.getCode() == 800302 || serviceResponse.getCode() == 800303 || serviceResponse.getCode() == 800304 || serviceResponse.getCode() == 800305) {
                    // This runs before the response reaches Retrofit, so callbacks for this
                    // request already see the cleared data.
                    UserCenter.innerInstance.setData(null);
                }
            }

            // The original response is returned unchanged, and its body is still fully readable.
            return response;
        }

    }

}
