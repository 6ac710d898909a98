// Stand-in for Google Places' com.google.android.libraries.places.api.Places (only AndroidX 6.x is served, and
// it needs Google's servers): its client completes city names offline from the city list places/cities.txt
// (name|region|country, biggest first), answering through a real Task completed on the main looper.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static final String CITIES = "places/cities.txt";
    /** As many predictions as the service returns at most. */
    private static final int MAX_PREDICTIONS = 5;

    private static String apiKey;
    private static List<String[]> cities;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        // The context is ignored and the key is only stored, never checked. Here no request fails
        // over a wrong key, as it would with the real service.
        Places.apiKey = apiKey;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return request -> {
            TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // The matching runs on the calling thread before the Task is returned, and so does
                // the first read of the city list, while the real client does its work off the
                // caller's thread. Only the query is used. Any other request options are not
                // available on this stub's request and cannot narrow the results.
                FindAutocompletePredictionsResponse response = FindAutocompletePredictionsResponse.newInstance(predict(request.getQuery()));
                main.post(() -> source.setResult(response));
            } catch (IOException e) {
                main.post(() -> source.setException(e));
            }
            return source.getTask();
        };
    }

    /** Cities whose name starts with the text, then those with a later word starting with it; case and accents ignored. */
    private static List<AutocompletePrediction> predict(String query) throws IOException {
        String text = fold(query == null ? "" : query.trim());
        List<AutocompletePrediction> nameMatches = new ArrayList<>();
        List<AutocompletePrediction> wordMatches = new ArrayList<>();
        if (!text.isEmpty()) {
            for (String[] city : cities()) {
                String name = fold(city[0]);
                AutocompletePrediction prediction = new AutocompletePrediction(city[0], city[1] + ", " + city[2]);
                if (name.startsWith(text)) {
                    nameMatches.add(prediction);
                } else if (name.contains(" " + text) || name.contains("-" + text) || name.contains("'" + text)) {
                    wordMatches.add(prediction);
                }
            }
        }
        nameMatches.addAll(wordMatches);
        return nameMatches.size() > MAX_PREDICTIONS ? nameMatches.subList(0, MAX_PREDICTIONS) : nameMatches;
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static synchronized List<String[]> cities() throws IOException {
        if (cities == null) {
            InputStream in = Places.class.getClassLoader().getResourceAsStream(CITIES);
            if (in == null) {
                throw new IOException(CITIES + " is not on the class path");
            }
            List<String[]> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    String[] fields = line.split("\\|");
                    if (fields.length == 3) {
                        lines.add(fields);
                    }
                }
            }
            cities = lines;
        }
        return cities;
    }
}
