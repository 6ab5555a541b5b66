package com.peldatix.biggest.quizgame.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored numbers (LEVEL1, SOUND), kept in one SharedPreferences file.
 */
public class ReferenceWrapper {

	/** What getIntRecordStore(key) gives for a key never stored. */
	public static final int NOT_STORED = 999999999;

	private final SharedPreferences preferences;

	private ReferenceWrapper(Context context) {
		preferences = context.getSharedPreferences("RecordStore", Context.MODE_PRIVATE);
	}

	public static ReferenceWrapper getRefrence(Context context) {
		return new ReferenceWrapper(context);
	}

	public int getIntRecordStore(String key) {
		return getIntRecordStore(key, NOT_STORED);
	}

	public int getIntRecordStore(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void addIntRecordStore(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
