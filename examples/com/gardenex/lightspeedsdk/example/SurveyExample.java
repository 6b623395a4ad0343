/*
 * Logs a user in or signs one up, then takes one survey from reservation to completion and prints
 * each server answer. Every library call is asynchronous and reports through an LsCallback. Answer
 * turns that into a blocking wait, so the test method makes its calls strictly one after another
 * and each step can use the result of the step before. The survey steps share the first listed
 * survey and the track id that starting it returns.
 */
package com.gardenex.lightspeedsdk.example;

import android.content.Context;

import com.gardenex.lightspeedsdk.LightspeedSdk;
import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.manager.EnvironmentManager;
import com.gardenex.lightspeedsdk.manager.RegistrationManager;
import com.gardenex.lightspeedsdk.manager.SurveyManager;
import com.gardenex.lightspeedsdk.model.BasicUserInfo;
import com.gardenex.lightspeedsdk.model.Survey;
import com.gardenex.lightspeedsdk.model.SurveyActivity;
import com.gardenex.lightspeedsdk.model.SurveyCompletionStatus;
import com.gardenex.lightspeedsdk.model.SurveyReservation;
import com.gardenex.lightspeedsdk.model.SurveyStart;
import com.gardenex.lightspeedsdk.model.UserProfileWithCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library as an app uses it: sign up or log in, then take the first survey on offer. Robolectric
 * is the app's Android runtime here. Settings, as system properties: lightspeed.url and
 * lightspeed.token (the backend), example.email and example.password (the user).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyExample {

    /** Waits for one call's callback and hands back its data, or stops on its failure. */
    static class Answer<T> implements LsCallback<T> {
        /**
         * Whichever callback arrives counts it down. Waiting on it also makes the data and failure
         * written on the callback's thread visible to the waiting thread.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private T data;
        /**
         * Stays null only while no failure has arrived. onFailure always builds a non-null string,
         * even from a null message: code 500 with a null message gives "500 null".
         */
        private String failure;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            latch.countDown();
        }

        @Override
        public void onFailure(int failureCode, String failureMessage) {
            this.failure = failureCode + " " + failureMessage;
            latch.countDown();
        }

        /**
         * Blocks for up to 60 seconds. Once the latch is open it returns at once, so later calls,
         * including those made through get, cost nothing and give the same answer.
         */
        boolean succeeded() throws InterruptedException {
            if (!latch.await(60, TimeUnit.SECONDS)) {
                throw new IllegalStateException("no answer from the backend");
            }
            return failure == null;
        }

        /**
         * A success that carries null data returns null rather than throwing.
         */
        T get() throws InterruptedException {
            if (!succeeded()) {
                throw new IllegalStateException("failed: " + failure);
            }
            return data;
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An Android device sets this; the library's User-Agent header reads it.
        System.setProperty("http.agent", "Lightspeed example (Robolectric)");
        // Done before any manager is created or any call is made. An unset property is passed on
        // as null.
        EnvironmentManager.setMobileServicesHostInfo(context, System.getProperty("lightspeed.url"),
                System.getProperty("lightspeed.token"));
        String email = System.getProperty("example.email", "ann@example.com");
        String password = System.getProperty("example.password", "example-password");

        System.out.println("Device id: " + LightspeedSdk.getDeviceId(context));

        RegistrationManager registration = new RegistrationManager(context);
        Answer<BasicUserInfo> known = new Answer<>();
        // The lookup's result is used only as a yes or no. A success means the email is known, and
        // any failure answer, whatever its code, leads to the register branch.
        registration.isEmailRegistered(email, known);
        Answer<UserProfileWithCredentials> user = new Answer<>();
        if (known.succeeded()) {
            registration.login(email, password, user);
            // The second get returns at once with the same profile, because the latch is already
            // open.
            System.out.println("Logged in: " + user.get().getFirstName() + " " + user.get().getLastName());
        } else {
            // Everything except the email and password is fixed here; only those two come from the
            // settings.
            registration.register("Ann", "Example", email, password, 2, "10001", "1990-05-17", "US", "en", user);
            System.out.println("Registered: " + user.get().getFirstName() + " " + user.get().getLastName());
        }

        SurveyManager surveys = new SurveyManager(context);
        Answer<List<Survey>> list = new Answer<>();
        surveys.getSurveys(list);
        for (Survey survey : list.get()) {
            System.out.println("Survey " + survey.getSurveyId() + ": " + survey.getSurveyName() + " (" + survey.getSurveyLength() + " min)");
        }
        // An empty list prints no survey lines above and ends the run here, before any
        // reservation.
        if (list.get().isEmpty()) {
            System.out.println("No surveys on offer");
            return;
        }

        // The first survey in the server's order is the one reserved, started and completed below.
        Survey first = list.get().get(0);
        Answer<SurveyReservation> reservation = new Answer<>();
        surveys.reserveSurvey(first, reservation);
        System.out.println("Reserved: " + reservation.get().getSurveyUrl());

        Answer<SurveyStart> start = new Answer<>();
        surveys.surveyStart(first.getSurveyId(), start);
        // This track id from the start call is what the completion call below refers to.
        Long trackId = start.get().getSurveyStartTrackId();
        System.out.println("Started, track id " + trackId);

        Answer<String> complete = new Answer<>();
        // surveyComplete takes an int, so the Long track id is passed through intValue.
        surveys.surveyComplete(trackId.intValue(), SurveyCompletionStatus.COMPLETED, complete);
        System.out.println("Completed: " + complete.get());

        Answer<List<SurveyActivity>> activity = new Answer<>();
        // Fetched last, only after the completion call has answered.
        surveys.getSurveyActivity(activity);
        for (SurveyActivity entry : activity.get()) {
            System.out.println("Activity: " + entry.getSurveyName() + " " + entry.getStatus() + ", " + entry.getPoints() + " points");
        }
    }
}
