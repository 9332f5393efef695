/*
 * Carries an access token, its expiry value and the granted scopes. It converts them to and from a
 * Bundle and to a JSON string, using the key names of the token response.
 */
package com.talvetra.momo.sdk.openapi;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MomoTokenInfo {

    public String accessToken;
    public long expiresIn;
    public String scope;
    public String advancedScope;

    public void fromBundle(Bundle bundle) {

        if (bundle == null) {
            return;
        }

        // A missing expires_in key reads as 0 and a missing string key as null; a null bundle
        // leaves every field unchanged.
        accessToken = bundle.getString("access_token");
        expiresIn = bundle.getLong("expires_in");
        scope = bundle.getString("scope");
        advancedScope = bundle.getString("advanced_scope");
    }

    public Bundle toBundle(Bundle bundle) {

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("access_token", accessToken);
        bundle.putLong("expires_in", expiresIn);
        bundle.putString("scope", scope);
        bundle.putString("advanced_scope", advancedScope);

        return bundle;
    }

    @Override
    public String toString() {

        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so unset string fields are left out. A JSONException is
            // swallowed, and the keys added so far are still returned.
            jsonObj.putOpt("access_token", this.accessToken);
            jsonObj.putOpt("expires_in", this.expiresIn);
            jsonObj.putOpt("scope", this.scope);
            jsonObj.putOpt("advanced_scope", this.advancedScope);

        } catch (JSONException ex) {

        }

        return jsonObj.toString();
    }
}
