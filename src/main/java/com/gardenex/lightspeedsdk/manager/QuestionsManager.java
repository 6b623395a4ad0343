/*
 * Fetches question lists and submits answers for the logged-in panelist. Both methods build their
 * request inside a ServiceCallCreator, so the profile is read and parameters are assembled only
 * once makeRequest has passed the pre-check. The response is delivered through the given
 * LsCallback.
 */
package com.gardenex.lightspeedsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.gardenex.lightspeedsdk.LsCallback;
import com.gardenex.lightspeedsdk.model.QuestionAnswer;
import com.gardenex.lightspeedsdk.model.QuestionList;
import com.gardenex.lightspeedsdk.model.SingleAchievement;
import com.gardenex.lightspeedsdk.model.UserProfile;
import com.gardenex.lightspeedsdk.net.LsResponse;
import com.gardenex.lightspeedsdk.net.precheck.LoggedInUserPreCheck;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Handles question-related calls.
 */
public class QuestionsManager extends BaseManager {

  /**
   * A question type value callers can pass as questionType to getQuestions.
   */
  public static final String REQUEST_QUESTION_TYPE_IR_CHECK = "IR_CHECK";

  /**
   * Creates a QuestionsManager Instance.
   *
   * @param context The application context.
   */
  public QuestionsManager(Context context) {
    super(context);
  }

  /**
   * Fetches a list of questions
   *
   * @param restartChallenge whether to restart the questions, true or false
   * @param questionType     a string representation of the type of questions to be fetched
   * @param lsCallback       The callback to be invoked when the request returns or fails
   */
  public void getQuestions(final boolean restartChallenge,
                           final String questionType,
                           LsCallback<QuestionList> lsCallback) {

    LsServiceCall.ServiceCallCreator<LsResponse<QuestionList>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<QuestionList>>() {
              @Override
              public Call<LsResponse<QuestionList>> createServiceCall() {
                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);
                // restartChallenge is sent as 1 or 0, and the profile supplies the panelist,
                // panel, language and country ids.
                return mobileServicesApi.getQuestions(
                        userProfile.getPanelistId(),
                        userProfile.getPanelId(),
                        userProfile.getLanguageId(),
                        userProfile.getCountryId(),
                        restartChallenge ? 1 : 0,
                        questionType);
              }
            };

    createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new LoggedInUserPreCheck())
            .makeRequest();
  }

  /**
   * Submits answers to questions
   *
   * @param answers       the answers to be submitted
   * @param answerType    the type of the submitted answers
   * @param lastQuestion  Indicates if this question is the last one in the current group of questions
   * @param redeemCredits If true, credits will be deducted from the panelist account if applicable
   * @param lsCallback    The callback to be invoked when the request returns or fails
   */
  public void submitAnswers(final List<QuestionAnswer> answers,
                            final String answerType,
                            final Boolean lastQuestion,
                            final Boolean redeemCredits,
                            LsCallback<SingleAchievement> lsCallback) {

    LsServiceCall.ServiceCallCreator<LsResponse<SingleAchievement>> serviceCallCreator =
            new LsServiceCall.ServiceCallCreator<LsResponse<SingleAchievement>>() {
              @Override
              public Call<LsResponse<SingleAchievement>> createServiceCall() {
                // answers must be non-null: it is first read here, inside makeRequest, so a null
                // list throws from makeRequest rather than reaching lsCallback. Both maps are
                // presized to the answer count.
                Map<String, Integer> questionIds = new HashMap<String, Integer>(answers.size());
                Map<String, String> answerCodes = new HashMap<String, String>(answers.size());

                // Entries pair up by position: two answers with question ids 11 and 12 and codes
                // [A, C] and [B] give questionId[0]=11, answerCodes[0]=A,C, questionId[1]=12 and
                // answerCodes[1]=B. An empty list sends empty maps.
                for (int i = 0; i < answers.size(); i++) {
                  questionIds.put(String.format(Locale.US, "questionId[%d]", i), answers.get(i).getQuestionId());
                  // Each answer's codes are joined with commas into one value, and Locale.US keeps
                  // the index digits ASCII.
                  answerCodes.put(String.format(Locale.US, "answerCodes[%d]", i), TextUtils.join(",", answers.get(i).getAnswers()));
                }

                UserProfile userProfile = RegistrationManager.getLoggedInUserProfile(context);

                // lastQuestion and redeemCredits are boxed Booleans and are passed through exactly
                // as given.
                return mobileServicesApi.submitAnswers(
                        userProfile.getPanelistId(),
                        userProfile.getPanelId(),
                        questionIds,
                        answerCodes,
                        answerType,
                        lastQuestion,
                        redeemCredits);
              }
            };

    createLsServiceCall(serviceCallCreator, lsCallback)
            .addPreCheck(new LoggedInUserPreCheck())
            .makeRequest();
  }
}
