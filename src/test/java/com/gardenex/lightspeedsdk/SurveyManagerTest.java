/*
 * Exercises SurveyManager against the mock server with a user logged in before each test. Every
 * call can then carry panelId 10, panelistId 20 and, where asked, panelistInfoId 30 from the
 * stored profile. Tests queue all answers up front, then make calls in the same order and take the
 * recorded requests one by one, because answers and requests are matched by position. The checks
 * cover how optional arguments drop parameters from the request: missing coordinates, zero limits,
 * the BOTH type or a result type other than livematched.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.manager.SurveyManager;
import com.gardenex.lightspeedsdk.model.GeolocationEvent;
import com.gardenex.lightspeedsdk.model.LocationSurvey;
import com.gardenex.lightspeedsdk.model.Survey;
import com.gardenex.lightspeedsdk.model.SurveyActivity;
import com.gardenex.lightspeedsdk.model.SurveyCompletionStatus;
import com.gardenex.lightspeedsdk.model.SurveyInfo;
import com.gardenex.lightspeedsdk.model.SurveyReservation;
import com.gardenex.lightspeedsdk.model.SurveyStart;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

public class SurveyManagerTest extends LsTestBase {

    /**
     * The device capability parameters the manager is expected to append after all other query
     * values of listing and info calls.
     */
    private static final String DEVICE = "&gtmDeviceTypeId=3&cameraCapable=true&flashCapable=false";

    private SurveyManager manager;

    /**
     * Runs before every test, so each manager is built after a user is stored.
     */
    @Before
    public void logInFirst() {
        logIn();
        manager = new SurveyManager(context);
    }

    @Test
    public void surveysAreListedWithAndWithoutCoordinates() throws Exception {
        enqueueData("[{\"studyId\":5,\"studyName\":\"Coffee\",\"loi\":10,\"activityType\":[\"SURVEY\"]}]");
        // The second answer is empty because only the request of the coordinate call is checked.
        enqueueData("[]");

        Result<List<Survey>> plain = new Result<>();
        manager.getSurveys(plain);
        Survey survey = plain.success().get(0);
        assertEquals("Coffee", survey.getSurveyName());
        // studyName and loi in the answer must surface as getSurveyName and getSurveyLength.
        assertEquals(Integer.valueOf(10), survey.getSurveyLength());
        assertEquals("/MobileServices/SurveyList?panelId=10&panelistId=20" + DEVICE, takeRequest().getPath());

        Result<List<Survey>> located = new Result<>();
        manager.getSurveysUsingCoordinates(59.5, 10.25, located);
        located.success();
        // The coordinates sit between the ids and the device suffix, printed as the doubles were
        // given.
        assertEquals("/MobileServices/SurveyList?panelId=10&panelistId=20&latitude=59.5&longitude=10.25" + DEVICE,
                takeRequest().getPath());
    }

    @Test
    public void surveyInfoIsFetched() throws Exception {
        enqueueData("{\"studyId\":5,\"studyName\":\"Coffee\",\"surveyUrl\":\"http://s.example/5\"}");

        Result<SurveyInfo> result = new Result<>();
        manager.getSurveyInfo(5L, result);

        assertEquals("http://s.example/5", result.success().getSurveyUrl());
        assertEquals("/MobileServices/SurveyInfo?panelId=10&panelistId=20&surveyId=5" + DEVICE, takeRequest().getPath());
    }

    @Test
    public void reservationSendsTheSampleOnlyForLiveMatchedSurveys() throws Exception {
        Survey survey = new Survey();
        survey.setSurveyId(5L);
        survey.setLmQuotaId(7L);
        survey.setLmSampleId(8L);
        // The sample id and SAM flag are set, but whether they are sent depends on the result type
        // set next.
        survey.setSamSample(true);
        survey.setResultType("livematched");
        enqueueData("{\"surveyUrl\":\"http://s.example/5\",\"reserved\":1}");
        enqueueData("{\"reserved\":1}");

        Result<SurveyReservation> liveMatched = new Result<>();
        manager.reserveSurvey(survey, liveMatched);
        assertEquals(Integer.valueOf(1), liveMatched.success().getReserved());
        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        // The true SAM flag is sent as isSamSample=Y, after the quota and sample ids.
        assertEquals("/MobileServices/SurveyReservation?panelId=10&panelistId=20&surveyId=5&quotaId=7&sampleId=8"
                + "&isSamSample=Y&resultType=livematched", request.getPath());

        // Only the result type changes, yet sampleId and isSamSample disappear from the request.
        // The choice therefore rests on resultType being livematched.
        survey.setResultType("standard");
        Result<SurveyReservation> standard = new Result<>();
        manager.reserveSurvey(survey, standard);
        standard.success();
        assertEquals("/MobileServices/SurveyReservation?panelId=10&panelistId=20&surveyId=5&quotaId=7&resultType=standard",
                takeRequest().getPath());
    }

    @Test
    public void surveyStartsInEachFormAndCompletes() throws Exception {
        enqueueData("{\"id\":41}");
        enqueueData("{\"id\":42}");
        enqueueData("{\"id\":43}");
        // Four answers feed the four calls below in order; the last call completes track 43, which
        // the third answer returned.
        enqueueData("\"recorded\"");

        Result<SurveyStart> plain = new Result<>();
        manager.surveyStart(5L, plain);
        // The answer's id field surfaces as getSurveyStartTrackId.
        assertEquals(Long.valueOf(41), plain.success().getSurveyStartTrackId());
        assertEquals("/MobileServices/SurveyStart?panelId=10&panelistId=20&surveyId=5", takeRequest().getPath());

        Result<SurveyStart> location = new Result<>();
        manager.locationSurveyStart(5L, 1.5, 2.5, location);
        location.success();
        assertEquals("/MobileServices/SurveyStart?panelId=10&panelistId=20&surveyId=5&latitude=1.5&longitude=2.5",
                takeRequest().getPath());

        Result<SurveyStart> validated = new Result<>();
        // The geolocation id 9 is appended after the coordinates, and only in the validated form.
        manager.validatedSurveyStart(5L, 1.5, 2.5, 9, validated);
        validated.success();
        assertEquals("/MobileServices/SurveyStart?panelId=10&panelistId=20&surveyId=5&latitude=1.5&longitude=2.5&geoLocationId=9",
                takeRequest().getPath());

        Result<String> complete = new Result<>();
        manager.surveyComplete(43, SurveyCompletionStatus.STUDY_TEMPORARILY_CLOSED, complete);
        assertEquals("recorded", complete.success());
        // Completion names the survey start by its track id and the user by panelistInfoId 30, and
        // sends the enum constant's name as the status.
        assertEquals("/MobileServices/SurveyComplete?surveyStartTrackId=43&panelistInfoId=30&surveyStatus=STUDY_TEMPORARILY_CLOSED",
                takeRequest().getPath());
    }

    @Test
    public void activityIsFetched() throws Exception {
        // The status here uses the short spelling STUDY_TEMP_CLOSED, and the date is given as
        // year-month-day hour:minute:second.
        enqueueData("[{\"studyId\":5,\"studyName\":\"Coffee\",\"status\":\"STUDY_TEMP_CLOSED\",\"points\":0,"
                + "\"date\":\"2026-03-04 05:06:07\"}]");

        Result<List<SurveyActivity>> result = new Result<>();
        manager.getSurveyActivity(result);

        SurveyActivity activity = result.success().get(0);
        // The short spelling in the answer must map to the STUDY_TEMPORARILY_CLOSED constant that
        // completion sends by name.
        assertEquals(SurveyCompletionStatus.STUDY_TEMPORARILY_CLOSED, activity.getStatus());
        assertEquals(Long.valueOf(5), activity.getSurveyId());
        assertEquals("/MobileServices/SurveyActivity?panelId=10&panelistId=20", takeRequest().getPath());
    }

    @Test
    public void locationSurveysSendNoLimitsForZeroAndReadTheSchedule() throws Exception {
        // The answer's id 77 becomes the location id and studyId 5 the survey id. The end time
        // text 17:45:10 is parsed into a Calendar, checked below by hour 17 and minute 45.
        enqueueData("[{\"studyId\":5,\"id\":77,\"latitude\":59.9,\"locationCategory\":{\"id\":2,\"name\":\"Cafe\"},"
                + "\"scheduleSettings\":[{\"dayOfWeek\":1,\"startTime\":\"08:30:00\",\"endTime\":\"17:45:10\"}]}]");
        enqueueData("[]");

        Result<List<LocationSurvey>> unlimited = new Result<>();
        // A boundingBox of 0.0 and a maxResults of 0 must leave both parameters out. BOTH sends no
        // surveyType either.
        manager.getLocationSurveys(59.5, 10.25, SurveyManager.SurveyType.BOTH, 0.0, 0, unlimited);
        LocationSurvey survey = unlimited.success().get(0);
        assertEquals(Long.valueOf(77), survey.getLocationId());
        assertEquals(Long.valueOf(5), survey.getSurveyId());
        assertEquals("Cafe", survey.getLocationCategory().getName());
        assertEquals(17, survey.getScheduleSettings().get(0).getEndTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(45, survey.getScheduleSettings().get(0).getEndTime().get(Calendar.MINUTE));
        // Here longitude comes before latitude, unlike the SurveyList path.
        assertEquals("/MobileServices/GeolocationSurveyList?panelId=10&panelistId=20&longitude=10.25&latitude=59.5" + DEVICE,
                takeRequest().getPath());

        Result<List<LocationSurvey>> limited = new Result<>();
        // A specific type and non-zero limits add surveyType, boundingBox and maxResults in that
        // order before the device suffix.
        manager.getLocationSurveys(59.5, 10.25, SurveyManager.SurveyType.VALIDATED, 2.5, 25, limited);
        limited.success();
        assertEquals("/MobileServices/GeolocationSurveyList?panelId=10&panelistId=20&longitude=10.25&latitude=59.5"
                + "&surveyType=VALIDATED&boundingBox=2.5&maxResults=25" + DEVICE, takeRequest().getPath());
    }

    @Test
    public void geolocationEventsAreSentAsJson() throws Exception {
        String deviceId = LightspeedSdk.getDeviceId(context);
        enqueueData("\"ok\"");
        // The arguments map in order onto geoLocationId, accessTS, state, speed, bearing,
        // panelistLatitude and panelistLongitude in the JSON body below.
        GeolocationEvent event = new GeolocationEvent(77L, 1700000000L, GeolocationEvent.EventType.IN, 1.0, 2.0, 59.9, 10.7);

        Result<String> result = new Result<>();
        manager.registerGeolocationEvents(Collections.singletonList(event), result);

        assertEquals("ok", result.success());
        RecordedRequest request = takeRequest();
        // Unlike the other calls, the ids travel in the JSON body, together with the device id,
        // and the path has no query.
        assertEquals("/MobileServices/GeofenceTracker", request.getPath());
        assertEquals("{\"panelId\":10,\"panelistId\":20,\"deviceId\":\"" + deviceId + "\",\"geoLocations\":[{\"geoLocationId\":77,"
                + "\"accessTS\":1700000000,\"state\":\"IN\",\"speed\":1.0,\"bearing\":2.0,\"panelistLatitude\":59.9,"
                + "\"panelistLongitude\":10.7}]}", request.getBody().readUtf8());
    }
}
