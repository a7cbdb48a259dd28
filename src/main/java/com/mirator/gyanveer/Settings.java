/*
 * fetchSettings posts to the server's settings.php, and once Volley delivers a reply it copies
 * each top-level key of the JSON object into the "Matka" preferences as a string. The getters read
 * those keys back. The fetch returns at once, so a getter called straight after it still gives the
 * values stored before. All values live in one preferences file, so every Settings instance sees
 * what any instance fetched, and the static clicked flag is likewise one value for the whole
 * process.
 */
package com.mirator.gyanveer;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * The app's settings from the server (ad unit ids and the link buttons' targets), kept in the
 * "Matka" preferences, so the getters give the last fetch's values and an empty string before it.
 */
public class Settings {

    /** Set once an interstitial has been shown for a tap; count() clears it on every third tap. */
    public static boolean clicked;
    private Context context;
    private SharedPreferences prefs;

    public Settings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("Matka", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new Volley queue on the application context and sends a POST with no
     * body; success and failure arrive later on the main thread.
     */
    public void fetchSettings() {

        StringRequest strRequest = new StringRequest(Request.Method.POST, context.getString(R.string.api_url) + "/settings.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Like the home video, a response containing "error" is a failure and changes nothing,
                // and so is an empty one or one that isn't a JSON object.
                if (!response.contains("error")) {
                    JsonObject values;
                    try {
                        // Gson gives null for an empty reply, which the check below catches.
                        values = new Gson().fromJson(response, JsonObject.class);
                    } catch (JsonSyntaxException e) {
                        values = null;
                    }
                    if (values == null) {
                        return;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    // Keys are merged: a key missing from the reply keeps its old value, and a
                    // number is stored in its string form, e.g. 5 is stored as "5".
                    for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue().getAsString());
                    }
                    // apply updates the in-memory values at once and writes the file in the
                    // background, so the getters see the new values straight away.
                    editor.apply();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        Volley.newRequestQueue(context.getApplicationContext()).add(strRequest);
    }

    public String getBanner() {
        return prefs.getString("banner", "");
    }

    public String getFS() {
        return prefs.getString("fs", "");
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public String getYoutube() {
        return prefs.getString("youtube", "");
    }

    public String getYoutube2() {
        return prefs.getString("youtube2", "");
    }

    public String getYoutube3() {
        return prefs.getString("youtube3", "");
    }

    public String getFB() {
        return prefs.getString("fb", "");
    }

    public String getWA() {
        return prefs.getString("wa", "");
    }
}
