/*
 * Retrofit GET returning a Content_model from a URL given per call.
 */
package com.mirilio.sapmm.Api.Quiz;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Content_Api {

    @GET
    Call<Content_model> getData(@Url String url);
}
