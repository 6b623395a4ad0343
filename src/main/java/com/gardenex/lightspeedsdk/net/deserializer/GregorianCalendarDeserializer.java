/*
 * Converts time-of-day strings such as "14:30:00" into GregorianCalendar values for Gson.
 */
package com.gardenex.lightspeedsdk.net.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GregorianCalendarDeserializer implements JsonDeserializer<GregorianCalendar> {

    @Override
    public GregorianCalendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        String timeString = json.getAsJsonPrimitive().getAsString();

        // Only hours, minutes and seconds are parsed, so the date part falls on the epoch day in
        // the default time zone. A new formatter per call avoids sharing a non-thread-safe
        // SimpleDateFormat.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date date;
        try {
            date = dateFormat.parse(timeString);
        } catch (ParseException e) {
            // The parse failure is wrapped so Gson reports it as a JSON error.
            throw new JsonParseException(e);
        }

        GregorianCalendar gregCalendar = new GregorianCalendar();
        gregCalendar.setTime(date);
        return gregCalendar;
    }
}
