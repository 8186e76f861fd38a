/*
 * Holds the one shared Gson instance, with the ProductType adapter, used both as an IJsonAdapter
 * and by ServicesManager's Retrofit converter.
 */
package cn.telviza.serveradapter;

import cn.telviza.serveradapter.model.ProductTypeEntity;

import com.google.gson.Gson;
import com.pingerx.socialgo.core.adapter.IJsonAdapter;

public class GsonCovert implements IJsonAdapter {
    /**
     * Starts from default Gson settings and adds only the enum adapter.
     */
    public static Gson gson = new Gson()
            .newBuilder()
            .registerTypeAdapter(ProductTypeEntity.ProductType.class, new EnumSerializer())
            .create();

    @Override
    public <T> T fromJson(String s, Class<T> classOfT) {
        return gson.fromJson(s, classOfT);
    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
