/*
 * Declares the separate Retrofit service that trades a refresh key, sent in the X-REFRESH-TOKEN
 * header, plus panelistInfoId for a new LsAccessKey inside LsResponse.
 */
package com.gardenex.lightspeedsdk.net;

import android.support.annotation.NonNull;

import com.gardenex.lightspeedsdk.model.LsAccessKey;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MobileServicesAuthenticationApi {

    @POST("RefreshToken")
    Call<LsResponse<LsAccessKey>> refreshAccessKey(@Header("X-REFRESH-TOKEN") @NonNull String refreshKey,
                                                   @Query("panelistInfoId") @NonNull Long panelistInfoId);
}
