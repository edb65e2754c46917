package com.belvarix.alarmcarkey;

import android.content.Context;

public class PrefsSingleton {

	public static AppPrefrences appPrefs;

    /**
     * This will return the singleton instance of AppPrefrences
     */
    public static AppPrefrences getInstances(Context context){
        // Created once from the first caller's context; later contexts are ignored.
        if(appPrefs == null){
            appPrefs = new AppPrefrences(context);
        }
        return appPrefs;
    }
}
