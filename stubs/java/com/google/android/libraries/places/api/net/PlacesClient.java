// Stand-in for Google Places' com.google.android.libraries.places.api.net.PlacesClient (only AndroidX 6.x is
// served, and it needs Google's servers): the autocomplete call the app makes.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
