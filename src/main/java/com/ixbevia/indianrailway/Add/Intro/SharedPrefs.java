/*
 * Wraps one private SharedPreferences file that holds two string flags, one for whether the intro
 * has been seen and one for permissions. Both setters write through a single shared editor and
 * commit synchronously. Both getters return an empty string for a key that was never written.
 */
package com.ixbevia.indianrailway.Add.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static final String USER_PREFS = "USER PREFS";
    /**
     * These strings are preference keys, not stored values; the getters and setters look values up
     * under them.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String isFirstTimePermission = "isFirstTimePermission";
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    public SharedPrefs(Context context) {
        this.appSharedPref = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        // One editor is reused by both setters, and commit() is synchronous, so a value is on disk
        // before the setter returns.
        this.prefEditor = appSharedPref.edit();
    }

    //setter and getter for isFirstTimeLoading
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading1) {
        prefEditor.putString(isFirstTimeLoading, isFirstTimeLoading1);
        prefEditor.commit();
    }

    //setter and getter for isFirstTimePermission
    public String getIsFirstTimePermission() {
        return appSharedPref.getString(isFirstTimePermission, "");
    }

    public void setIsFirstTimePermission(String isFirstTimePermission1) {
        prefEditor.putString(isFirstTimePermission, isFirstTimePermission1).commit();
    }
}
