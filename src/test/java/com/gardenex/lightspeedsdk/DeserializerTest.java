/*
 * Checks the SDK's custom Gson deserializers and the status that QuestionList derives from its
 * availability flag, without going through Retrofit or the network. A single Gson with the three
 * adapters registered parses literal JSON, and each test pairs a valid input with one the
 * deserializer must reject. Rejection is accepted as any RuntimeException, so the test fixes that
 * a bad input fails, not which exception type reports it.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.model.Achievement;
import com.gardenex.lightspeedsdk.model.QuestionList;
import com.gardenex.lightspeedsdk.model.QuestionsStatus;
import com.gardenex.lightspeedsdk.model.Tile;
import com.gardenex.lightspeedsdk.net.deserializer.AchievementDeserializer;
import com.gardenex.lightspeedsdk.net.deserializer.GregorianCalendarDeserializer;
import com.gardenex.lightspeedsdk.net.deserializer.TileContentDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The custom deserializers and QuestionList's status, on plain Gson.
 */
public class DeserializerTest {

    /**
     * Only these three types get custom handling; QuestionList and every other type are read by
     * Gson's default reflection.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Tile.TileContent.class, new TileContentDeserializer())
            .registerTypeAdapter(GregorianCalendar.class, new GregorianCalendarDeserializer())
            .registerTypeAdapter(Achievement.class, new AchievementDeserializer())
            .create();

    /**
     * Passes when parsing throws any RuntimeException; fail() throws an AssertionError, which is
     * an Error and not a RuntimeException, so an input that was accepted is not swallowed by the
     * catch below.
     */
    private void assertRefused(String json, Class<?> type) {
        try {
            gson.fromJson(json, type);
            fail("accepted " + json);
        } catch (RuntimeException expected) {
            // a missing field or a malformed value stops the parse
        }
    }

    @Test
    public void achievementPrefersFirstTimeAchievedAndNeedsItsNumbers() {
        // Both flags are present: firstTimeAchieved wins and achieved is left null, so at most one
        // of the two getters returns a value.
        Achievement both = gson.fromJson("{\"name\":\"A\",\"percentage\":50,\"points\":5,\"firstTimeAchieved\":true,\"achieved\":false}",
                Achievement.class);
        assertTrue(both.getFirstTimeAchieved());
        assertNull(both.getAchieved());

        Achievement achieved = gson.fromJson("{\"name\":\"A\",\"percentage\":50,\"points\":5,\"achieved\":true}", Achievement.class);
        assertTrue(achieved.getAchieved());
        assertNull(achieved.getFirstTimeAchieved());

        // No "points" key, so the deserializer must reject the object rather than default the
        // missing number.
        assertRefused("{\"name\":\"A\",\"percentage\":50}", Achievement.class);
    }

    @Test
    public void timeOfDayIsReadAndAMalformedOneRefused() {
        // A bare "HH:mm:ss" JSON string becomes a calendar whose hour, minute and second fields
        // carry those numbers; 23:59:58 checks the upper end of each field.
        GregorianCalendar time = gson.fromJson("\"23:59:58\"", GregorianCalendar.class);
        assertEquals(23, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, time.get(Calendar.MINUTE));
        assertEquals(58, time.get(Calendar.SECOND));

        try {
            // Unlike assertRefused, this expects JsonParseException specifically.
            gson.fromJson("\"noon\"", GregorianCalendar.class);
            fail("accepted a malformed time");
        } catch (JsonParseException expected) {
            // the parse error is passed on
        }
    }

    @Test
    public void tileContentIsParsedFromItsStringAndNeedsEveryField() {
        // "content" holds JSON encoded as a string, so it is escaped twice: once for the Java
        // literal and once inside the outer JSON; TileContentDeserializer has to parse that inner
        // string a second time.
        Tile tile = gson.fromJson("{\"tileId\":1,\"content\":\"{\\\"mainTitle\\\":\\\"M\\\",\\\"subTitle\\\":\\\"S\\\","
                + "\\\"descMainTitle\\\":\\\"DM\\\",\\\"descSubTitle\\\":\\\"DS\\\",\\\"icon\\\":\\\"I\\\"}\"}", Tile.class);
        assertEquals("S", tile.getContent().getSubTitle());
        assertEquals("DM", tile.getContent().getDescMainTitle());
        assertEquals("DS", tile.getContent().getDescSubTitle());

        // The inner object has only mainTitle; any of the other four fields missing makes the
        // whole Tile parse fail.
        assertRefused("{\"tileId\":1,\"content\":\"{\\\"mainTitle\\\":\\\"M\\\"}\"}", Tile.class);
    }

    @Test
    public void questionsStatusFollowsTheAvailabilityFlag() {
        // No flag gives AVAILABLE, true gives QUESTIONS_COMPLETED and false gives
        // NO_QUESTIONS_AVAILABLE, which fixes the three-way mapping that getQuestionsStatus
        // applies.
        assertEquals(QuestionsStatus.AVAILABLE, gson.fromJson("{}", QuestionList.class).getQuestionsStatus());
        assertEquals(QuestionsStatus.QUESTIONS_COMPLETED,
                gson.fromJson("{\"questionsAvailable\":true}", QuestionList.class).getQuestionsStatus());
        assertEquals(QuestionsStatus.NO_QUESTIONS_AVAILABLE,
                gson.fromJson("{\"questionsAvailable\":false}", QuestionList.class).getQuestionsStatus());
    }
}
