/*
 * Small working replacement for RateThisApp (not served), written from GameActivity's calls:
 * counts launches from the first one and asks for a rating once both criteria of the Config are
 * met, until the user has answered yes or no.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class RateThisApp {

    /**
     * Defaults to 10 days and 20 launches here, whereas RateThisApp itself defaults to 7 days and
     * 10 launches; init replaces this value.
     */
    private static Config config = new Config(10, 20);
    private static Callback callback;

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    /**
     * This stub returns nothing, whereas RateThisApp's method returns whether the dialog was
     * shown.
     */
    public static void showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - prefs.getLong("install_date", 0));
        if (prefs.getBoolean("answered", false) || days < config.installDays || prefs.getInt("launch_times", 0) < config.launchTimes) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("Would you rate this application?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    prefs.edit().putBoolean("answered", true).apply();
                    callback.onYesClicked();
                })
                .setNegativeButton("No", (dialog, which) -> {
                    prefs.edit().putBoolean("answered", true).apply();
                    callback.onNoClicked();
                })
                .setNeutralButton("Later", (dialog, which) -> callback.onCancelClicked())
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    public static class Config {

        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public interface Callback {
        void onYesClicked();
        void onNoClicked();
        void onCancelClicked();
    }
}
