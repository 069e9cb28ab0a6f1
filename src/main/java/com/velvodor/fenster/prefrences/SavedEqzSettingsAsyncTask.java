/*
 * Declares a public class that has no declared members.
 */
package com.velvodor.fenster.prefrences;

public class SavedEqzSettingsAsyncTask{
}
