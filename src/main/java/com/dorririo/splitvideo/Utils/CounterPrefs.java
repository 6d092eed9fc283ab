/*
 * Reads go straight to the stored file, but writes collect in one shared editor until commit saves
 * them synchronously, so getInt does not see a putInt until then.
 */
package com.dorririo.splitvideo.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorririo.splitvideo.Application;

/** Counters kept in the Application's SharedPreferences; putInt is stored by the next commit. */
public class CounterPrefs {
    private static SharedPreferences.Editor editor;

    private static SharedPreferences prefs() {
        // Needs Application's onCreate to have run, since it reaches storage through the stored
        // instance.
        return Application.getInstance().getSharedPreferences("CounterPrefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        if (editor == null) {
            editor = prefs().edit();
        }
        editor.putInt(key, value);
    }

    public static void commit() {
        if (editor != null) {
            editor.commit();
            // Clearing the editor makes the next putInt start a fresh one.
            editor = null;
        }
    }
}
