package com.evmeza.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiTest {

    private static final String TEST_URL = "https://test-api.example/api/";
    private static Retrofit retrofit = null;

    /**
     * Built on the first call and reused after that. Retrofit requires the base URL to end in "/".
     */
    public static Retrofit getTest(){
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(TEST_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
