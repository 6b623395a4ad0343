/*
 * Reads tile content that arrives as a JSON string containing an encoded object. The string is
 * parsed a second time, and five string fields are copied into a TileContent.
 */
package com.gardenex.lightspeedsdk.net.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.gardenex.lightspeedsdk.model.Tile;

import java.lang.reflect.Type;

public class TileContentDeserializer implements JsonDeserializer<Tile.TileContent> {

    @Override
    public Tile.TileContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // The field value must be a string such as "{\"mainTitle\":\"A\",...}"; a nested object or
        // array here makes getAsJsonPrimitive throw.
        String contentString = json.getAsJsonPrimitive().getAsString();
        JsonObject content = new JsonParser().parse(contentString).getAsJsonObject();

        Tile.TileContent tileContent = new Tile.TileContent();

        // Every key is required, because get() returns null for an absent key and the following
        // getAsString call then fails.
        tileContent.setMainTitle(content.get("mainTitle").getAsString());
        tileContent.setSubTitle(content.get("subTitle").getAsString());
        tileContent.setDescMainTitle(content.get("descMainTitle").getAsString());
        tileContent.setDescSubTitle(content.get("descSubTitle").getAsString());
        tileContent.setIcon(content.get("icon").getAsString());

        return tileContent;
    }
}
