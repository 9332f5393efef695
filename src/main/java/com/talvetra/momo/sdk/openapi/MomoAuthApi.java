/*
 * Exchanges an authorization code for a token and registers app credentials by POSTing form
 * parameters to ProjectConfig.MOMO_AUTH_HOST through the inherited doPost. parseTokenInfo turns
 * the JSON token response into a MomoTokenInfo.
 */
package com.talvetra.momo.sdk.openapi;

import com.talvetra.momo.sdk.http.HttpClient;

import org.cocos2dx.lua.ProjectConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MomoAuthApi extends HttpClient {

    public MomoTokenInfo auth(String appKey, String appSecret, String code) throws IOException, JSONException {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        params.put("client_id", appKey);
        params.put("client_secret", appSecret);
        params.put("grant_type", "authorization_code");

        String url = ProjectConfig.MOMO_AUTH_HOST + "/oauth/access_token";

        // A response that is not a JSON object, or that lacks access_token, expires_in or scope,
        // throws JSONException instead of returning a partial token.
        return parseTokenInfo(new JSONObject(doPost(url, params)));
    }

    public void checkAppInfo(String appKey, String appSecret, String packageName, String md5sum) throws IOException {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("client_id", appKey);
        params.put("client_secret", appSecret);
        params.put("package_name", packageName);
        params.put("key_store_md5", md5sum);

        String url = ProjectConfig.MOMO_AUTH_HOST + "/sdk/developersAuthentication";

        // The response body is discarded, so the caller learns only of an IOException thrown by
        // doPost.
        doPost(url, params);
    }

    public MomoTokenInfo parseTokenInfo(JSONObject json) throws JSONException {

        MomoTokenInfo result = new MomoTokenInfo();
        result.accessToken = json.getString("access_token");
        result.expiresIn = json.getLong("expires_in");
        result.scope = json.getString("scope");
        // optString returns an empty string when advanced_scope is absent, so this field alone is
        // optional.
        result.advancedScope = json.optString("advanced_scope");

        return result;
    }

}
