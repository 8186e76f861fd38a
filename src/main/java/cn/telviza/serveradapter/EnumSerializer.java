/*
 * Converts ProductTypeEntity.ProductType to and from a one-based JSON number; GsonCovert registers
 * it. serialize writes the constant's position plus one, and deserialize maps numbers back by
 * position, returning null for anything outside the valid range instead of throwing.
 */
package cn.telviza.serveradapter;

import cn.telviza.serveradapter.model.ProductTypeEntity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EnumSerializer implements JsonSerializer<ProductTypeEntity.ProductType>, JsonDeserializer<ProductTypeEntity.ProductType> {
    @Override
    public JsonElement serialize(ProductTypeEntity.ProductType type, Type typeOfT, JsonSerializationContext context) {
        // The first constant is written as 1, so reordering the enum constants changes the values
        // on the wire.
        return new JsonPrimitive(type.ordinal() + 1);
    }

    @Override
    public ProductTypeEntity.ProductType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // values are serialized as ordinal + 1
        if (json.getAsInt() >= 1 && json.getAsInt() <= ProductTypeEntity.ProductType.values().length) {
            return ProductTypeEntity.ProductType.values()[json.getAsInt() - 1];
        } else {
            return null;
        }

    }
}
