/*
 * Builds a ListView in code, wires its click handler, then fetches videos.php. A successful reply
 * replaces the videos array and sets an adapter whose rows come from that same array in the same
 * order, so a row's position indexes its Video. Until then the list has no adapter and no rows to
 * tap. A failed or unusable reply leaves it that way.
 */
package com.mirator.gyanveer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mirator.model.Video;

/**
 * Lists the server's videos by title and date; a tap opens the video's link.
 */
public class VideoActivity extends AppCompatActivity {

    ListView list = null;
    /**
     * Starts empty rather than null, and is replaced only together with the adapter.
     */
    Video[] videos = new Video[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videos[position].getVideolink()));
                try {
                    // With no app for the link, startActivity throws ActivityNotFoundException;
                    // any exception here becomes a toast instead of a crash.
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(VideoActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                }
            }
        });
        loadVideos();
    }

    private void loadVideos() {

        StringRequest strRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/videos.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // As on the home screen, a response containing "error" lists nothing, and so does an
                // empty one or one that isn't a JSON list.
                if (!response.contains("error")) {
                    Video[] parsed;
                    try {
                        parsed = new Gson().fromJson(response, Video[].class);
                    } catch (JsonSyntaxException e) {
                        parsed = null;
                    }
                    if (parsed == null) {
                        return;
                    }
                    videos = parsed;
                    String[] rows = new String[videos.length];
                    for (int i = 0; i < videos.length; i++) {
                        // Each row is two lines, the title and then the addedon text, e.g. "Intro"
                        // and "today" give "Intro\ntoday".
                        rows[i] = videos[i].getTitle() + "\n" + videos[i].getAddedon();
                    }
                    list.setAdapter(new ArrayAdapter<String>(VideoActivity.this, android.R.layout.simple_list_item_1, rows));
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are dropped, leaving the list empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // A new queue is made on every call; onCreate calls this once, so each creation of the
        // activity fetches again.
        Volley.newRequestQueue(getApplicationContext()).add(strRequest);
    }
}
