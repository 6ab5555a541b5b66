package com.peldatix.biggest.quizgame.gkquiz;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, which stands in for the phone: opens the launcher, taps Play
 * and prints what GameScreen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHost {

	@Test
	public void start() {
		GameScreen game = GameScreenTest.play();
		System.out.println("Question: " + text(game, R.id.question));
		int[] options = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };
		for (int i = 0; i < 4; i++) {
			System.out.println("ABCD".charAt(i) + ": " + text(game, options[i]));
		}
		System.out.println("Prize: " + text(game, R.id.amount_win));
	}

	private static String text(GameScreen game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
