/*
 * Static helpers that read and write single values in one SharedPreferences file, always opened by
 * the same name with mode 0 (MODE_PRIVATE), so every getter sees what any setter stored under the
 * same key. Getters test contains first, so an absent key yields a fixed fallback instead of a
 * stored value. Some methods skip work when the context is null while others require it. The later
 * methods pass straight through to getIntPref, getBooleanPrefOrDefault, putIntPref, putBooleanPref
 * or putListAsJsonPref. Writes use apply, which updates the in-memory values at once and persists
 * them asynchronously.
 */
package com.ixrovel.music.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixrovel.themelibrary.CoroutineThread;

import java.util.List;

public class AppPrefrences {


    /**
     * Returns the stored int, or 0 when the key is absent, so a missing key and a stored 0 look
     * the same to callers; the context must be non-null.
     */
    public static int getIntPref(Context context,String key) {

        SharedPreferences mPrefrence = context.getSharedPreferences("com.music.rockes", 0);

        if(mPrefrence!=null) {
            if (mPrefrence.contains(key)) {
                int val = mPrefrence.getInt(key, 0);

                return val;
            }
        }
        return 0;

    }


    /**
     * An absent key reads as true, but a null context reads as false. For example, a never-written
     * key with a valid context returns true.
     */
    public static boolean getBooleanPref(Context context,String key) {

        boolean retValue=false;

        if(context!=null) {

            SharedPreferences mPrefrence = context.getSharedPreferences("com.music.rockes", 0);

            if (mPrefrence.contains(key)) {
                 // The true default is never used here, because contains has already confirmed the
                 // key exists.
                 retValue = mPrefrence.getBoolean(key, true);

            }else {
                retValue=true;
            }
        }
        return retValue;

    }
    /**
     * Returns the stored boolean when the key exists, and defaultValue otherwise, including for a
     * null context; getBoolean(ctx, k) on a never-written key therefore gives false, where
     * getBooleanPref gives true.
     */
    public static boolean getBooleanPrefOrDefault(Context context,String key,boolean defaultValue) {

        boolean retValue=defaultValue;

        if(context!=null) {

            SharedPreferences mPrefrence = context.getSharedPreferences("com.music.rockes", 0);

            if (mPrefrence.contains(key)) {
                return mPrefrence.getBoolean(key, true);
            }
        }
        return retValue;

    }

    /**
     * Returns null for an absent key and the stored text otherwise, so null and a stored empty
     * string stay distinguishable; the context must be non-null.
     */
    public static String getStringPref(Context context,String key) {

        String retValue=null;

        SharedPreferences mPrefrence = context.getSharedPreferences("com.music.rockes", 0);

        if(mPrefrence.contains(key)) {

            retValue=mPrefrence.getString(key,"");

        }

        return retValue;

    }

    public static void putBooleanPref(Context context,String key,boolean value){

        if(context!=null) {

            SharedPreferences.Editor tempEditor = context.getSharedPreferences("com.music.rockes", 0).edit();
            tempEditor.putBoolean(key,value);
            tempEditor.apply();
        }


    }

    public static void putIntPref(Context context,String key,int value){

        if(context!=null) {

            SharedPreferences.Editor tempEditor = context.getSharedPreferences("com.music.rockes", 0).edit();
            tempEditor.putInt(key,value);
            tempEditor.apply();
        }


    }

    /**
     * Unlike putBooleanPref and putIntPref, this requires a non-null context; a null value makes
     * the editor remove the key.
     */
    public static  void putStringPref(Context context,String key,String value){

        SharedPreferences.Editor tempEditor = context.getSharedPreferences("com.music.rockes", 0).edit();
        tempEditor.putString(key,value);
        tempEditor.apply();


    }

  /**
   * Serializes the list to JSON with Gson inside the doInBackground callback of a CoroutineThread
   * started by execute, and stores it as a string under the key, so it can be read back with
   * getStringPref and parsed with Gson.
   */
  public static  void putListAsJsonPref(Context context, String key, List value){
        Context appContext = context;
      new CoroutineThread() {

          @Override
          public void doInBackground() {
              if(appContext!=null){
                  SharedPreferences mPrefrence = appContext.getSharedPreferences("com.music.rockes", 0);
                  Gson gson = new Gson();
                  // A raw List is serialized using each element's runtime type; an empty list
                  // becomes "[]" and a null list becomes "null".
                  String json= gson.toJson(value);

                  SharedPreferences.Editor tempEditor = mPrefrence.edit();
                  tempEditor.putString(key,json);
                  tempEditor.apply();
              }

          }

          @Override
          public void onPostExecute() {

          }
      }.execute();

    }

    /**
     * Unlike getBooleanPref, an absent key or null context gives false here.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBooleanPrefOrDefault(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBooleanPrefOrDefault(context, key, defaultValue);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getBooleanPrefOrDefault(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBooleanPref(context, key, value);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBooleanPref(context, key, value);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        putBooleanPref(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return getIntPref(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        putIntPref(context, key, value);
    }

    public static void setIntSharedPreference(Context context, String key, int value) {
        putIntPref(context, key, value);
    }

    public static void saveArrayList(Context context, String key, List value) {
        putListAsJsonPref(context, key, value);
    }
}
