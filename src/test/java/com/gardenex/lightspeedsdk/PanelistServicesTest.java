/*
 * Covers one manager call per panelist service, each against a single queued answer. Every test
 * starts signed in, with the device id captured so that expected paths can include it. Each test
 * checks two things: how the answer is mapped into model objects, and how the manager encodes its
 * arguments into the request. Indexed query names such as category[0] or
 * deviceServices[1].deviceServiceName carry collections, and LinkedHashSet inputs keep their index
 * order fixed.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.manager.AudienceTrackingManager;
import com.gardenex.lightspeedsdk.manager.NotificationsManager;
import com.gardenex.lightspeedsdk.manager.NotificationsManager.NotificationCategory;
import com.gardenex.lightspeedsdk.manager.QuestionsManager;
import com.gardenex.lightspeedsdk.manager.ServicesManager;
import com.gardenex.lightspeedsdk.manager.SweepsManager;
import com.gardenex.lightspeedsdk.manager.TileManager;
import com.gardenex.lightspeedsdk.model.Achievements;
import com.gardenex.lightspeedsdk.model.CookiesPermission;
import com.gardenex.lightspeedsdk.model.CookiesStatus;
import com.gardenex.lightspeedsdk.model.DeviceService;
import com.gardenex.lightspeedsdk.model.NotificationIdSet;
import com.gardenex.lightspeedsdk.model.NotificationSet;
import com.gardenex.lightspeedsdk.model.QuestionAnswer;
import com.gardenex.lightspeedsdk.model.QuestionList;
import com.gardenex.lightspeedsdk.model.SingleAchievement;
import com.gardenex.lightspeedsdk.model.SweepsResults;
import com.gardenex.lightspeedsdk.model.Tile;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Cookies, notifications, questions, device services, sweeps and tiles.
 */
public class PanelistServicesTest extends LsTestBase {

    /**
     * Read once logIn() has configured it, and expected as generatedDeviceId in the paths of calls
     * tied to this device.
     */
    private String deviceId;

    @Before
    public void logInFirst() {
        logIn();
        deviceId = LightspeedSdk.getDeviceId(context);
    }

    @Test
    public void cookiesStatusIsReadAndSet() throws Exception {
        AudienceTrackingManager manager = new AudienceTrackingManager(context);
        // Answers are queued in the order the two calls are made, because the mock server answers
        // strictly first in, first out.
        enqueueData("{\"permission\":\"1\"}");
        enqueueData("\"saved\"");

        Result<CookiesStatus> status = new Result<>();
        manager.getCookiesStatus(status);
        // The string "1" in "permission" is read as ENABLED.
        assertEquals(CookiesPermission.ENABLED, status.success().getCookiesPermission());
        assertEquals("/MobileServices/CookieStatus?panelistId=20&panelId=10", takeRequest().getPath());

        Result<String> set = new Result<>();
        // Setting the status is a POST, with DISABLED sent as permission=0, plus the device id.
        manager.setCookiesStatus(new CookiesStatus(CookiesPermission.DISABLED), set);
        assertEquals("saved", set.success());
        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/MobileServices/CookieStatus?panelistId=20&panelId=10&permission=0&generatedDeviceId=" + deviceId,
                request.getPath());
    }

    @Test
    public void cookiesStatusRefusesUnknownPermission() {
        try {
            // UNKNOWN cannot be sent: the manager throws IllegalArgumentException synchronously,
            // before any request or callback.
            new AudienceTrackingManager(context).setCookiesStatus(new CookiesStatus(CookiesPermission.UNKNOWN), new Result<String>());
            fail("UNKNOWN was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals(0, server.getRequestCount());
        }
    }

    @Test
    public void notificationsAreListedAndMarkedAsSeen() throws Exception {
        NotificationsManager manager = new NotificationsManager(context);
        // The server's category "pks_rwd" is read back as PERKS_REWARD.
        enqueueData("[{\"category\":\"pks_rwd\",\"notifSet\":[{\"id\":3,\"message\":\"Reward ready\"}]}]");
        enqueueData("\"seen\"");

        Result<Set<NotificationSet>> pending = new Result<>();
        manager.getPendingNotifications(Collections.singleton(NotificationCategory.PERKS_REWARD), pending);
        NotificationSet set = pending.success().iterator().next();
        assertEquals(NotificationCategory.PERKS_REWARD, set.getCategory());
        assertEquals("Reward ready", set.getNotifications().iterator().next().getMessage());
        // The category set becomes indexed query keys, with the brackets percent-encoded as %5B
        // and %5D in the raw path.
        assertEquals("/MobileServices/NotificationPendingList?panelistId=20&category%5B0%5D=pks_rwd", takeRequest().getPath());

        // A LinkedHashSet keeps the order 3 then 4, so the indexes checked below are predictable.
        Set<Long> ids = new LinkedHashSet<>(Arrays.asList(3L, 4L));
        Result<String> seen = new Result<>();
        // One id set with two ids expands to two indexed entries, each repeating the set's
        // category.
        manager.markNotificationsAsSeen(Collections.singleton(new NotificationIdSet(NotificationCategory.PERKS_REWARD, ids)), seen);
        assertEquals("seen", seen.success());
        HttpUrl url = takeRequest().getRequestUrl();
        assertEquals("3", url.queryParameter("notifications[0].id"));
        assertEquals("4", url.queryParameter("notifications[1].id"));
        assertEquals("pks_rwd", url.queryParameter("notifications[0].category"));
        assertEquals("pks_rwd", url.queryParameter("notifications[1].category"));
    }

    @Test
    public void questionsAreFetchedAndAnswered() throws Exception {
        QuestionsManager manager = new QuestionsManager(context);
        enqueueData("{\"questions\":[{\"questionId\":11,\"text\":\"Pets?\",\"type\":\"Multi\",\"answers\":[{\"text\":\"Cat\",\"code\":1}]}],"
                + "\"dailyQuizStatus\":\"1\",\"remainingQuestions\":1}");
        enqueueData("{\"achievement\":{\"name\":\"Quiz\",\"percentage\":50,\"points\":5,\"achieved\":false},\"totalPoints\":5}");

        Result<QuestionList> questions = new Result<>();
        // true is sent as restartChallenge=1, and the language and country come from the stored
        // profile (2 and 1).
        manager.getQuestions(true, QuestionsManager.REQUEST_QUESTION_TYPE_IR_CHECK, questions);
        assertEquals("Cat", questions.success().getQuestions().get(0).getAnswerOptions().get(0).getText());
        assertEquals("/MobileServices/QuestionList?panelistId=20&panelId=10&languageId=2&countryId=1&restartChallenge=1&questionType=IR_CHECK",
                takeRequest().getPath());

        // An answer's codes are joined with commas, so [1, 3] becomes "1,3", and each answer gets
        // its own index.
        List<QuestionAnswer> answers = Arrays.asList(new QuestionAnswer(11, Arrays.asList(1, 3)), new QuestionAnswer(12, Arrays.asList(2)));
        Result<SingleAchievement> submitted = new Result<>();
        // The two booleans are sent as "true" and "false" under lastQuestion and redeemCredit.
        manager.submitAnswers(answers, "Profiler", true, false, submitted);
        assertFalse(submitted.success().getAchievement().getAchieved());
        HttpUrl url = takeRequest().getRequestUrl();
        assertEquals("11", url.queryParameter("questionId[0]"));
        assertEquals("1,3", url.queryParameter("answerCodes[0]"));
        assertEquals("12", url.queryParameter("questionId[1]"));
        assertEquals("2", url.queryParameter("answerCodes[1]"));
        assertEquals("Profiler", url.queryParameter("answerType"));
        assertEquals("true", url.queryParameter("lastQuestion"));
        assertEquals("false", url.queryParameter("redeemCredit"));
    }

    @Test
    public void deviceServicesAreReadAndUpdated() throws Exception {
        ServicesManager manager = new ServicesManager(context);
        // The service name from the server is matched to the LOCATION_SERVICE constant.
        enqueueData("[{\"deviceServiceName\":\"LOCATION_SERVICES\",\"deviceServiceState\":true}]");
        enqueueData("{\"achievements\":[{\"name\":\"Located\",\"percentage\":100,\"points\":20,\"firstTimeAchieved\":true}]}");

        Result<List<DeviceService>> states = new Result<>();
        manager.getDeviceServicesStates(states);
        DeviceService service = states.success().get(0);
        assertEquals(ServicesManager.LOCATION_SERVICE, service.getName());
        assertTrue(service.getState());
        // Reading states uses panelistInfoId 30, while the update below sends panelistId 20.
        assertEquals("/MobileServices/PanelistDeviceService?panelistInfoId=30&panelId=10&generatedDeviceId=" + deviceId,
                takeRequest().getPath());

        // Insertion order decides the indexes: location first at index 0, notifications at index
        // 1.
        Set<DeviceService> update = new LinkedHashSet<>(Arrays.asList(new DeviceService(ServicesManager.LOCATION_SERVICE, false),
                new DeviceService(ServicesManager.NOTIFICATION_SERVICE, true)));
        Result<Achievements> updated = new Result<>();
        manager.updateDeviceServicesStates(update, updated);
        // The answer's achievement carries firstTimeAchieved, read through
        // AchievementDeserializer.
        assertTrue(updated.success().getAchievements().get(0).getFirstTimeAchieved());
        HttpUrl url = takeRequest().getRequestUrl();
        assertEquals("20", url.queryParameter("panelistId"));
        assertEquals("LOCATION_SERVICES", url.queryParameter("deviceServices[0].deviceServiceName"));
        assertEquals("false", url.queryParameter("deviceServices[0].deviceServiceState"));
        assertEquals("NOTIFICATION_SERVICES", url.queryParameter("deviceServices[1].deviceServiceName"));
        assertEquals("true", url.queryParameter("deviceServices[1].deviceServiceState"));
    }

    @Test
    public void sweepsResultsAreFetched() throws Exception {
        // Only the winner's prize is asserted; nextDrawDate is queued but not checked.
        enqueueData("{\"nextDrawDate\":\"2026-12-31 12:00:00\",\"campaigns\":[{\"campaignName\":\"Winter\","
                + "\"winners\":[{\"name\":\"B. Lee\",\"prize\":\"Tablet\"}]}]}");

        Result<SweepsResults> result = new Result<>();
        new SweepsManager(context).getSweepsResults(result);

        assertEquals("Tablet", result.success().getCampaigns().get(0).getWinners().get(0).getPrize());
        // Sweeps results are requested by panel and country alone.
        assertEquals("/MobileServices/SweepsWinners?panelId=10&countryId=1", takeRequest().getPath());
    }

    @Test
    public void tilesAreFetchedWithTheirContent() throws Exception {
        // As in DeserializerTest, each tile's content is JSON inside a string, so TileManager's
        // result depends on TileContentDeserializer.
        enqueueData("[{\"tileId\":4,\"content\":\"{\\\"mainTitle\\\":\\\"Hello\\\",\\\"subTitle\\\":\\\"s\\\","
                + "\\\"descMainTitle\\\":\\\"d\\\",\\\"descSubTitle\\\":\\\"e\\\",\\\"icon\\\":\\\"star\\\"}\"}]");

        Result<List<Tile>> result = new Result<>();
        new TileManager(context).getTiles(result);

        Tile tile = result.success().get(0);
        assertEquals("Hello", tile.getContent().getMainTitle());
        assertEquals("star", tile.getContent().getIcon());
        // Tiles are requested by panelist and panel ids.
        assertEquals("/MobileServices/Tile?panelistId=20&panelId=10", takeRequest().getPath());
    }
}
