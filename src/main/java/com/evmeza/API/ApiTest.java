/*
 * Lazily builds and caches one Retrofit client whose base URL comes from the system property, with
 * Gson converting responses; every later getTest call returns that same instance.
 */
package com.evmeza.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiTest {

    /**
     * The system property evmeza.test.url points the update check at another server.
     */
    private static final String TEST_URL = System.getProperty("evmeza.test.url", "https://test-api.example/api/");
    private static Retrofit retrofit = null;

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
