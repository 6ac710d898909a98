// Stand-in for Google Places' com.google.android.libraries.places.api.model.AutocompletePrediction (only
// AndroidX 6.x is served): a city (primary text) and its region and country (secondary text).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /** The app passes no style: the text comes back without match highlighting. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }
}
