/*
 * Static wrapper around one private SharedPreferences file and the app's resources. initialize
 * must run before any other method, because every other method reads the static fields it sets.
 * Each write uses commit, so the value is stored before the method returns.
 */
package com.prinetro.infotoken;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public final class Shared {
    private static ContextWrapper instance;

    private static SharedPreferences pref;

    public static void initialize(Context context) {
        instance = new ContextWrapper(context);
        pref = instance.getSharedPreferences("welrotec-uob", Context.MODE_PRIVATE);
    }

    public static Context getBaseContext() {
        return instance.getBaseContext();
    }

    /**
     * Removes every key in the file, including the provisioned flag and the attempt counter that
     * ProvisionActivity keeps here.
     */
    public static void clear(Context aContext){
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static String getString(int resId) {
        return instance.getResources().getString(resId);
    }

    /***********************************************************
     * Shared Preference Int
     **********************************************************/
    public static int readInt(String aKey, int aDefaultValue) {
        // Returns aDefaultValue when the key is absent; ProvisionActivity passes 0.
        return pref.getInt(aKey, aDefaultValue);
    }

    public static void writeInt(String aKey, int aValue) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(aKey, aValue);
        editor.commit();
    }

    /***********************************************************
     * Shared Preference String
     **********************************************************/
    public static void write(String aKey, String aId) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(aKey, aId);
        editor.commit();
    }

    public static String read(String aKey) {
        // Returns null when the key is missing.
        return read(aKey, null);
    }

    public static String read(String aKey, String aDefaultVal) {
        return pref.getString(aKey, aDefaultVal);
    }
}
