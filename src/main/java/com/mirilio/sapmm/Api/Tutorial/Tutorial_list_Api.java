/*
 * Retrofit GET returning a Tutorial_list_model from a URL given per call.
 */
package com.mirilio.sapmm.Api.Tutorial;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Tutorial_list_Api {
    @GET
    Call<Tutorial_list_model> getData(@Url String url);
}
