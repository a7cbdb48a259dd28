/*
 * Builds its screen in code with no layout file: one TextView showing the "game" extra, which each
 * game tile on the game screen sets.
 */
package com.mirator.gyanveer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen a game tile opens: shows the game named in the Intent extra "game".
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText(getIntent().getStringExtra("game"));
        setContentView(game);
    }
}
