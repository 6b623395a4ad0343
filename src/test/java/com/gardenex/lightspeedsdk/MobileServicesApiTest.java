/*
 * Calls MobileServicesApi directly, as an app would for the endpoints that no manager wraps. The
 * interface comes from the same Retrofit that the SDK builds, so the stored host and the logged-in
 * access key still apply. Each call runs synchronously with execute(), and the recorded request is
 * then checked against the expected path.
 */
package com.gardenex.lightspeedsdk;

import com.gardenex.lightspeedsdk.model.CompletedSurveyInformation;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.MobileServicesApi;
import com.gardenex.lightspeedsdk.net.MobileServicesRetrofitCreator;

import org.junit.Test;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

/**
 * The two calls that no manager wraps, made as an app makes them.
 */
public class MobileServicesApiTest extends LsTestBase {

    @Test
    public void deviceInfoAndSurveyCompletionAreSent() throws Exception {
        logIn();
        // Created without a manager, so none of the manager pre-checks run; only what the Retrofit
        // client itself adds is tested.
        MobileServicesApi api = MobileServicesRetrofitCreator.createMobileServicesRetrofit(context).create(MobileServicesApi.class);
        enqueueData("\"stored\"");
        enqueueData("{\"pointsCredited\":50,\"satisfactionSurveyExists\":1,\"satisfactionSurveyURL\":\"http://s.example/sat\"}");

        // The null last argument adds nothing to the query string, as the path checked below
        // shows.
        LsResponse<String> deviceInfo = api.sendDeviceInfo("gen-1", "fcm-2", null).execute().body();
        assertEquals("stored", deviceInfo.getData());
        RecordedRequest request = takeRequest();
        assertEquals("/MobileServices/DeviceInfo?os=ANDROID&generatedId=gen-1&deviceId=fcm-2", request.getPath());
        // The access key stored by logIn() is sent even though no manager made the call.
        assertEquals("access-1", request.getHeader("X-ACCESS-TOKEN"));

        // The three trailing nulls are likewise left out of the path; getSatisfactionSurveyUrl
        // reads the "satisfactionSurveyURL" key.
        CompletedSurveyInformation completed = api.completeSurvey(10L, 20L, 5L, "v-1", "C", null, null, null).execute().body().getData();
        assertEquals(Integer.valueOf(50), completed.getPointsCredited());
        assertEquals("http://s.example/sat", completed.getSatisfactionSurveyUrl());
        assertEquals("/MobileServices/CompleteSurvey?panelId=10&panelistId=20&studyId=5&validationCode=v-1&statusCode=C",
                takeRequest().getPath());
    }
}
