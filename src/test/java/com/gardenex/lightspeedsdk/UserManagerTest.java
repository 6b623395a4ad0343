/*
 * Exercises UserManager for a logged-in user against the mock server. Each test checks a request's
 * path or form body and how profile changes are written back to the stored profile. The profile
 * tests listen for EVENT_PROFILE_UPDATE and expect it only when the stored profile really changes.
 * A failed update must leave the stored profile as it was. Fetch calls carry panelistId 20 and
 * panelId 10, and some also the countryId 1 and languageId 2 the stored profile is expected to
 * hold.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.manager.UserManager;
import com.gardenex.lightspeedsdk.model.AwardType;
import com.gardenex.lightspeedsdk.model.EarningInformation;
import com.gardenex.lightspeedsdk.model.HitOrMissInfo;
import com.gardenex.lightspeedsdk.model.Opportunities;
import com.gardenex.lightspeedsdk.model.PanelistAchievementHistory;
import com.gardenex.lightspeedsdk.model.PanelistAchievementSummary;
import com.gardenex.lightspeedsdk.model.PerksUrl;
import com.gardenex.lightspeedsdk.model.ProfileUpdateRequest;
import com.gardenex.lightspeedsdk.model.ProfileUpdateResponse;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserManagerTest extends LsTestBase {

    private UserManager manager;

    @Before
    public void logInFirst() {
        logIn();
        manager = new UserManager(context);
    }

    @Test
    public void profileFetchStoresItAndAnnouncesOnlyAChange() throws Exception {
        String deviceId = LightspeedSdk.getDeviceId(context);
        List<String> events = listen(UserManager.EVENT_PROFILE_UPDATE);
        enqueueData(PROFILE_JSON + ",\"accessKey\":\"access-1\"}");
        // The first answer repeats the stored profile plus an access key, and the second changes
        // only the first name. Only the second fetch may raise an event.
        enqueueData(PROFILE_JSON.replace("\"Ann\"", "\"Anna\"") + "}");

        Result<UserProfileWithCredentials> same = new Result<>();
        manager.getPanelistProfile(same);
        same.success();
        assertEquals(0, events.size());
        // The device id comes first in this query, before the panelist and panel ids.
        assertEquals("/MobileServices/PanelistProfile?generatedDeviceId=" + deviceId + "&panelistId=20&panelId=10",
                takeRequest().getPath());

        Result<UserProfileWithCredentials> changed = new Result<>();
        manager.getPanelistProfile(changed);
        changed.success();
        assertEquals(1, events.size());
        assertEquals("Anna", RegistrationManager.getLoggedInUserProfile(context).getFirstName());
    }

    @Test
    public void profileUpdateSendsTheFormAndPatchesTheStoredProfile() throws Exception {
        List<String> events = listen(UserManager.EVENT_PROFILE_UPDATE);
        // The answer carries only panelistId, so the stored profile must be patched from the
        // request rather than replaced by the answer.
        enqueueData("{\"panelistId\":20}");
        ProfileUpdateRequest update = new ProfileUpdateRequest();
        update.setFirstName("Anna");
        update.setCity("Oslo");
        update.setGender(1);

        Result<ProfileUpdateResponse> result = new Result<>();
        manager.updatePanelistProfile(update, result);

        assertEquals(Long.valueOf(20), result.success().getPanelistId());
        RecordedRequest request = takeRequest();
        assertEquals("PUT", request.getMethod());
        // The update is a form-encoded PUT. Only the fields that were set follow the two ids.
        assertEquals("panelistId=20&panelId=10&firstName=Anna&city=Oslo&gender=1", request.getBody().readUtf8());
        UserProfile stored = RegistrationManager.getLoggedInUserProfile(context);
        assertEquals("Anna", stored.getFirstName());
        assertEquals("Oslo", stored.getCity());
        // Fields not in the update, such as the e-mail, must survive the patch.
        assertEquals("ann@example.com", stored.getEmail());
        assertEquals(1, events.size());
    }

    @Test
    public void failedProfileUpdateLeavesTheStoredProfile() throws Exception {
        // HTTP 400 with error code 3001. The code must reach the callback, and the stored first
        // name must stay Ann.
        enqueueError(400, 3001, "Bad zip code");
        ProfileUpdateRequest update = new ProfileUpdateRequest();
        update.setFirstName("Anna");

        Result<ProfileUpdateResponse> result = new Result<>();
        manager.updatePanelistProfile(update, result);

        assertEquals(Integer.valueOf(3001), result.await().failureCode);
        assertEquals("Ann", RegistrationManager.getLoggedInUserProfile(context).getFirstName());
    }

    @Test
    public void earningsAreFetched() throws Exception {
        enqueueData("{\"panelistId\":20,\"achievements\":[{\"name\":\"First survey\",\"percentage\":100,\"points\":10,\"achieved\":true}]}");

        Result<EarningInformation> result = new Result<>();
        manager.getUserEarningInformation(result);

        assertTrue(result.success().getAchievements().get(0).getAchieved());
        // languageId and countryId are not arguments; they must come from the stored profile.
        assertEquals("/MobileServices/Booster?panelistId=20&panelId=10&languageId=2&countryId=1", takeRequest().getPath());
    }

    @Test
    public void opportunitiesAreFetched() throws Exception {
        enqueueData("{\"dailyQuiz\":1,\"surveys\":4,\"geoSurveys\":2}");

        Result<Opportunities> result = new Result<>();
        manager.getOpportunities(true, result);

        assertEquals(Integer.valueOf(4), result.success().getSurveys());
        // The true argument is sent as locationEnabled=1.
        assertEquals("/MobileServices/Opportunity?panelistId=20&panelId=10&locationEnabled=1", takeRequest().getPath());
    }

    @Test
    public void achievementHistoryAndSummaryAreFetched() throws Exception {
        enqueueData("{\"webEarnings\":[],\"mobileEarnings\":[{\"name\":\"Survey\",\"points\":25,\"awardType\":\"SWEEPS\","
                + "\"date\":\"2026-03-04 05:06:07\"}],\"redemptions\":[]}");
        enqueueData("{\"achievements\":[],\"redemptions\":[],\"totalPoints\":125,\"totalSweeps\":3}");

        Result<PanelistAchievementHistory> history = new Result<>();
        manager.getAchievementHistory(history);
        assertEquals(AwardType.SWEEPS, history.success().getMobileEarnings().get(0).getAwardType());
        assertEquals("/MobileServices/PanelistAchievementHistory?actionType=HISTORY&panelistId=20&panelId=10", takeRequest().getPath());

        Result<PanelistAchievementSummary> summary = new Result<>();
        manager.getAchievementSummary(summary);
        assertEquals(Integer.valueOf(125), summary.success().getTotalPoints());
        // History and summary share one endpoint and differ only in actionType.
        assertEquals("/MobileServices/PanelistAchievementHistory?actionType=SUMMARY&panelistId=20&panelId=10", takeRequest().getPath());
    }

    @Test
    public void hitOrMissInfoIsFetched() throws Exception {
        enqueueData("{\"state\":1,\"url\":\"http://hit.example/play\"}");

        Result<HitOrMissInfo> result = new Result<>();
        manager.getHitOrMissInfo(result);

        assertEquals("http://hit.example/play", result.success().getUrl());
        assertEquals("/MobileServices/HitOrMiss?panelistId=20&panelId=10", takeRequest().getPath());
    }

    @Test
    public void perksLoginSendsTheStoredProfile() throws Exception {
        enqueueData("{\"url\":\"http://perks.example/s/1\"}");

        Result<PerksUrl> result = new Result<>();
        manager.perksLogin(300, result);

        assertEquals("http://perks.example/s/1", result.success().getPerksUrl());
        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        // 300 is sent as totalPoints, and the other values come from the stored profile. The test
        // expects city, which that profile lacks, to be left out rather than sent empty.
        assertEquals("/MobileServices/PerksLogin?panelistId=20&panelId=10&countryId=1&languageId=2&email=ann%40example.com"
                + "&totalPoints=300&firstName=Ann", request.getPath());
        assertNull(request.getRequestUrl().queryParameter("city"));
    }
}
