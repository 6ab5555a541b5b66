/*
 * Loads a UTF-8 asset into a list of lines, with line ends stripped, and answers a line count or
 * one line from it. Each public call opens and reads the whole file again, so nothing is cached
 * between calls.
 */
package com.peldatix.biggest.quizgame.dbhelper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the question files shipped in the app's assets, one question a line.
 */
public class ReadGames {

	public static int getLinecount(Context context, String fileName) {
		return readLines(context, fileName).size();
	}

	/**
	 * Returns line index of the asset, counted from 0.
	 */
	public static String getLine(Context context, int index, String fileName) {
		// An index outside 0 to count minus 1 makes List.get throw IndexOutOfBoundsException.
		return readLines(context, fileName).get(index);
	}

	private static List<String> readLines(Context context, String fileName) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
			List<String> lines = new ArrayList<>();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				lines.add(line);
			}
			return lines;
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception, so callers need no
			// IOException handling.
			throw new IllegalStateException("Cannot read asset " + fileName, e);
		}
	}
}
