/*
 * Maps an achievement JSON object to an Achievement. Name, percentage and points are required
 * fields; at most one of two optional boolean flags is copied.
 */
package com.gardenex.lightspeedsdk.net.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.gardenex.lightspeedsdk.model.Achievement;

import java.lang.reflect.Type;

public class AchievementDeserializer implements JsonDeserializer<Achievement> {

    @Override
    public Achievement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Achievement achievement = new Achievement();
        JsonObject jsonObject = json.getAsJsonObject();

        // getAsJsonPrimitive returns null for an absent key, so a missing name, percentage or
        // points ends in a NullPointerException.
        achievement.setName(jsonObject.getAsJsonPrimitive("name").getAsString());
        achievement.setPercentage(jsonObject.getAsJsonPrimitive("percentage").getAsInt());
        achievement.setPoints(jsonObject.getAsJsonPrimitive("points").getAsInt());

        // If both flags are present, firstTimeAchieved wins and achieved is ignored. If neither is
        // present, both keep the Achievement defaults.
        if(jsonObject.has("firstTimeAchieved")) {
            achievement.setFirstTimeAchieved(jsonObject.getAsJsonPrimitive("firstTimeAchieved").getAsBoolean());
        }else if (jsonObject.has("achieved")) {
            achievement.setAchieved(jsonObject.getAsJsonPrimitive("achieved").getAsBoolean());
        }

        return achievement;
    }
}
