package com.evmeza.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property evmeza.api.url points the app at another server, such as the stub on
     * this machine.
     */
    private static final String BASE_URL = System.getProperty("evmeza.api.url", "https://api.example/api/");
    private static Retrofit retrofit = null;

    /**
     * Built on the first call and reused after that. Retrofit requires the base URL to end in "/".
     */
    public static Retrofit getClient(){
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
