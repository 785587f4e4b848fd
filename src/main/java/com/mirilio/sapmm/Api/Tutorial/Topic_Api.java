/*
 * Retrofit GET returning a Topic_model from a URL given per call.
 */
package com.mirilio.sapmm.Api.Tutorial;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Topic_Api {

    @GET
    Call<Topic_model> getData(@Url String url);
}
