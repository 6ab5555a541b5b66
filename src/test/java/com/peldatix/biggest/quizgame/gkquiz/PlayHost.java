package com.peldatix.biggest.quizgame.gkquiz;

import static com.peldatix.biggest.quizgame.gkquiz.GameScreenTest.option;
import static com.peldatix.biggest.quizgame.gkquiz.GameScreenTest.text;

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
		for (String letter : new String[] { "A", "B", "C", "D" }) {
			System.out.println(letter + ": " + option(game, letter).getText());
		}
		System.out.println("Prize: " + text(game, R.id.amount_win));
	}
}
