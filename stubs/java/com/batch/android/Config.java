// Stand-in for the Batch push SDK's com.batch.android.Config (SDK not served): holds the API key.
package com.batch.android;

public class Config {

    final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}
