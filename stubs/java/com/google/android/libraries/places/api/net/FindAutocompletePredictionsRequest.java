// Stand-in for Google Places' com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
// (only AndroidX 6.x is served): the typed text to complete.
package com.google.android.libraries.places.api.net;

public final class FindAutocompletePredictionsRequest {

    private final String query;

    private FindAutocompletePredictionsRequest(String query) {
        this.query = query;
    }

    public static FindAutocompletePredictionsRequest newInstance(String query) {
        return new FindAutocompletePredictionsRequest(query);
    }

    public String getQuery() {
        return query;
    }
}
