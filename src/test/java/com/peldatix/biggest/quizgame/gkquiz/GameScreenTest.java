/*
 * Robolectric tests drive GameScreen through the launcher's Play button and check what it shows
 * against the question asset read directly. Each row splits on ";" into the question, options A to
 * D and, in field 5, the right letter. The stored LEVEL1 index plus one names the row on screen,
 * so a test that needs a known row stores LEVEL1 before play(). GameScreen's timed steps run on
 * real time as well as the looper, so waits go through runUntil.
 */
package com.peldatix.biggest.quizgame.gkquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.peldatix.biggest.quizgame.dbhelper.ReadGames;
import com.peldatix.biggest.quizgame.helper.ReferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/**
	 * The first file a game reads, which holds the first five questions.
	 */
	private static final String EASY = "EASY_ENGLISH_KBC_DB.txt";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same SharedPreferences file GameScreen writes, so LEVEL1 and SOUND can be set
	 * before a game or checked after.
	 */
	private final ReferenceWrapper store = ReferenceWrapper.getRefrence(context);

	/** Gives Robolectric's MediaPlayer media to play, as a phone would, so GameScreen's sounds start. */
	@Before
	public void playableMedia() {
		// Every source gets a 600000 ms (ten-minute) duration and no preparation delay, so a sound
		// is still playing when isPlaying() is checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Opens the launcher, taps Play and starts GameScreen with the intent Play sent. */
	static GameScreen play() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Uses the intent Play actually sent, so the GAME_LANGUAGE extra reaches GameScreen as it
		// does in the app.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(GameScreen.class, intent).setup().get();
	}

	/** Idles the main looper, on its clock and beside GameScreen's real-time timers, until done. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds: about 10 s of real sleep and 50 s of looper time before the final
		// assert fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	/** The fields of the row on screen: GameScreen stores the row before the one it shows. */
	private String[] shownRow(String file) {
		// Read from the store at each call, so after Next or a skipped row it follows the new
		// LEVEL1.
		return ReadGames.getLine(context, store.getIntRecordStore("LEVEL1") + 1, file).split(";");
	}

	static Button option(GameScreen game, String letter) {
		int[] ids = { R.id.optionA, R.id.optionB, R.id.optionC, R.id.optionD };
		// The letter's place in "ABCD" picks the button, so "C" gives optionC.
		return game.findViewById(ids["ABCD".indexOf(letter)]);
	}

	static String text(GameScreen game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static boolean shown(GameScreen game, int id) {
		return game.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static int background(View view) {
		// The drawable resource the background came from, which tests compare with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private void answer(GameScreen game, String file, int popup) throws InterruptedException {
		// Field 5 of the shown row is the right letter, so this always answers correctly.
		option(game, shownRow(file)[5]).performClick();
		runUntil(() -> shown(game, popup));
	}

	private static void useLifeline(GameScreen game, int button) {
		game.findViewById(button).performClick();
		// Presses yes on the confirm layout, which the first press of a lifeline opens.
		game.findViewById(R.id.life_yes).performClick();
	}

	@Test
	public void playShowsAnEasyQuestionFromARandomStartRow() {
		GameScreen game = play();
		int level = store.getIntRecordStore("LEVEL1");
		// LEVEL1 stays below the line count minus one, so LEVEL1 plus one names an existing row.
		assertTrue(level >= 0 && level < ReadGames.getLinecount(context, EASY) - 1);
		String[] row = shownRow(EASY);
		assertEquals(row[0], text(game, R.id.question));
		for (int i = 0; i < 4; i++) {
			assertEquals(row[i + 1], option(game, "ABCD".substring(i, i + 1)).getText().toString());
		}
		// No prize is won before the first answer.
		assertEquals("INR 0", text(game, R.id.amount_win));
	}

	@Test
	public void rightAnswerShowsThePrizeAndNextBringsTheNextRow() throws InterruptedException {
		// Stored LEVEL1 2 puts row 3 on screen; after Next, LEVEL1 is 3 and row 4 shows.
		store.addIntRecordStore("LEVEL1", 2);
		GameScreen game = play();
		answer(game, EASY, R.id.rightanswer);
		// The first right answer is worth INR 5000, shown both in the popup and in the running
		// amount.
		assertEquals("INR 5000", text(game, R.id.amountyouwin));
		assertEquals("INR 5000", text(game, R.id.amount_win));
		game.findViewById(R.id.next).performClick();
		assertEquals(3, store.getIntRecordStore("LEVEL1"));
		assertEquals(shownRow(EASY)[0], text(game, R.id.question));
	}

	@Test
	public void fourteenRightAnswersWalkTheFilesAndWin() throws InterruptedException {
		GameScreen game = play();
		for (int i = 0; i < 14; i++) {
			// Questions 0 to 4 come from EASY, 5 to 9 from MEDIUM and 10 to 13 from HARD, with the
			// one LEVEL1 index walking all three files.
			String file = (i < 5 ? "EASY" : i < 10 ? "MEDIUM" : "HARD") + "_ENGLISH_KBC_DB.txt";
			assertEquals(shownRow(file)[0], text(game, R.id.question));
			// The first 13 right answers show the right-answer popup; the fourteenth shows the win
			// layout instead.
			answer(game, file, i < 13 ? R.id.rightanswer : R.id.winlayout);
			if (i < 13) {
				game.findViewById(R.id.next).performClick();
			}
		}
		assertEquals("INR 70 MILLION", text(game, R.id.amount_win));
		game.findViewById(R.id.playagain2).performClick();
		// Play again after a win closes the game screen.
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongAnswerMarksTheRightOneAndShowsTheLastPrize() throws InterruptedException {
		store.addIntRecordStore("LEVEL1", 0);
		GameScreen game = play();
		answer(game, EASY, R.id.rightanswer);
		game.findViewById(R.id.next).performClick();
		String right = shownRow(EASY)[5];
		// Picks A unless A is right, in which case B, so the pick is always wrong.
		String wrong = right.equals("A") ? "B" : "A";
		option(game, wrong).performClick();
		runUntil(() -> shown(game, R.id.losslayout));
		// After a loss the right option is marked as well as the wrong pick.
		assertEquals(R.drawable.right_answer, background(option(game, right)));
		assertEquals(R.drawable.wrong_answer, background(option(game, wrong)));
		// The loss popup shows the prize already won, INR 5000 for one right answer.
		assertEquals("INR 5000", text(game, R.id.winAmount));
		game.findViewById(R.id.playagain1).performClick();
		// Next has set LEVEL1 to 1, and play again must leave it at 3 before the screen closes.
		assertEquals(3, store.getIntRecordStore("LEVEL1"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void phoneAFriendRingsThenTellsTheAnswer() throws InterruptedException {
		GameScreen game = play();
		game.findViewById(R.id.btn_phone_friend).performClick();
		assertTrue(shown(game, R.id.confirmLayout));
		assertEquals("Are you sure want to use Phone A friend", text(game, R.id.msg));
		game.findViewById(R.id.life_yes).performClick();
		assertTrue(shown(game, R.id.phone_a_friend_layout));
		String answer = shownRow(EASY)[5];
		// The friend's answer, the right letter, appears only after the ringing, which runs on
		// timers.
		runUntil(() -> text(game, R.id.txt_user).equals(answer));
		// Once used, the button shows the reuse drawable rather than being disabled.
		assertEquals(R.drawable.fon_reuse, background(game.findViewById(R.id.btn_phone_friend)));
	}

	@Test
	public void watchingTheVideoGivesAUsedLifelineBackOnce() throws InterruptedException {
		GameScreen game = play();
		String answer = shownRow(EASY)[5];
		View phone = game.findViewById(R.id.btn_phone_friend);
		useLifeline(game, R.id.btn_phone_friend);
		runUntil(() -> text(game, R.id.txt_user).equals(answer));
		// No gives nothing back, so choosing it again opens a new Alert_Dialog; its yes plays the video.
		AlertDialog dialog = null;
		// The first round checks the dialog exists, since dialog is still null; the second checks
		// No gave nothing back, as a fresh dialog opened.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			useLifeline(game, R.id.btn_phone_friend);
			assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog instanceof Alert_Dialog);
			dialog.getButton(button).performClick();
			// Runs the work the button click posts, including the video that ends at once and
			// gives the lifeline back.
			shadowOf(getMainLooper()).idle();
		}
		useLifeline(game, R.id.btn_phone_friend);
		// The text starts empty when the restored call begins, so the later wait sees a new answer
		// arrive.
		assertEquals("", text(game, R.id.txt_user));
		runUntil(() -> text(game, R.id.txt_user).equals(answer));
		// After its one restored use the lifeline is crossed out and disabled, so no further
		// dialog can open.
		assertEquals(R.drawable.fon_cross, background(phone));
		assertFalse(phone.isEnabled());
	}

	@Test
	public void fiftyFiftyHidesTwoWrongOptions() {
		GameScreen game = play();
		useLifeline(game, R.id.btn_fifty_fifty);
		String answer = shownRow(EASY)[5];
		int hidden = 0;
		for (String letter : new String[] { "A", "B", "C", "D" }) {
			if (option(game, letter).getVisibility() == View.INVISIBLE) {
				assertNotEquals(answer, letter);
				hidden++;
			}
		}
		// Exactly two options hide, and the loop above checks that neither is the right one.
		assertEquals(2, hidden);
	}

	@Test
	public void audiencePollPutsTheTallestBarOnTheRightOption() throws InterruptedException {
		GameScreen game = play();
		useLifeline(game, R.id.btn_audience_poll);
		assertTrue(shown(game, R.id.pollLayout));
		// The options are not clickable until the poll finishes, so this waits for the bars to
		// settle.
		runUntil(() -> option(game, "A").isClickable());
		LinearLayout bars = game.findViewById(R.id.pollLayout1);
		assertEquals(4, bars.getChildCount());
		int tallest = 0;
		for (int i = 1; i < 4; i++) {
			// Strict greater-than keeps the earlier bar on a tie, so a tie with the right option's
			// bar fails the test.
			if (bars.getChildAt(i).getLayoutParams().height > bars.getChildAt(tallest).getLayoutParams().height) {
				tallest = i;
			}
		}
		assertEquals("ABCD".indexOf(shownRow(EASY)[5]), tallest);
		// A height of 0 on every bar would otherwise pass as bar 0 being tallest.
		assertTrue(bars.getChildAt(tallest).getLayoutParams().height > 0);
	}

	@Test
	public void noOnTheConfirmUsesNothing() {
		GameScreen game = play();
		game.findViewById(R.id.btn_phone_friend).performClick();
		game.findViewById(R.id.life_no).performClick();
		assertFalse(shown(game, R.id.confirmLayout));
		assertFalse(shown(game, R.id.phone_a_friend_layout));
		// Declining left the lifeline unused, so choosing it again asks for confirmation, not a
		// video.
		useLifeline(game, R.id.btn_phone_friend);
		assertTrue(shown(game, R.id.phone_a_friend_layout));
		// No Alert_Dialog opened anywhere in the test.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitTwiceShowsTheInterstitialAndCloses() {
		GameScreen game = play();
		game.findViewById(R.id.btn_exit).performClick();
		// The first exit press only warns with a toast.
		assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		game.findViewById(R.id.btn_exit).performClick();
		assertTrue(game.isFinishing());
		// The second press shows the interstitial before closing, seen through the listener's log
		// line.
		assertTrue(logged("Interstitial ad displayed."));
	}

	@Test
	public void backAfterThreeSecondsOnlyWarnsAgain() {
		GameScreen game = play();
		game.onBackPressed();
		// Advancing the looper's clock by 3000 ms makes the next press count as a first press
		// again.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		game.onBackPressed();
		// This second press only warned again; the next one, with no time between, closes the
		// screen.
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void soundsPlayUnlessSoundIsOff() throws InterruptedException {
		GameScreen game = play();
		game.findViewById(R.id.btn_phone_friend).performClick();
		// Pressing a lifeline starts a sound before any confirmation.
		assertTrue(game.mp.isPlaying());
		game.findViewById(R.id.life_no).performClick();
		answer(game, EASY, R.id.rightanswer);
		assertTrue(game.mp.isPlaying());

		// SOUND 0 is stored after the game has started, so GameScreen must read it when a sound is
		// due.
		store.addIntRecordStore("SOUND", 0);
		android.media.MediaPlayer before = game.mp;
		game.findViewById(R.id.btn_fifty_fifty).performClick();
		// With sound off no new player is put in mp.
		assertSame(before, game.mp);
	}

	@Test
	public void bannerStandsInAddLayoutAndTheInterstitialLoads() {
		GameScreen game = play();
		LinearLayout addLayout = game.findViewById(R.id.addLayout);
		// The banner is the first child of addLayout.
		assertTrue(addLayout.getChildAt(0) instanceof AdView);
		assertTrue(logged("Interstitial ad is loaded and ready to be displayed!"));
	}

	@Test
	public void malformedRowIsSkipped() {
		store.addIntRecordStore("LEVEL1", 0);
		Intent intent = new Intent(context, GameScreen.class).putExtra("GAME_LANGUAGE", "BROKEN");
		// With the BROKEN language and LEVEL1 0 the game reads EASY_BROKEN_KBC_DB.txt, where row 1
		// has no ";" fields.
		GameScreen game = Robolectric.buildActivity(GameScreen.class, intent).setup().get();
		assertNotEquals("A row with no fields", text(game, R.id.question));
		// GameScreen must move LEVEL1 past the skipped row, since shownRow reads the updated
		// index.
		assertEquals(shownRow("EASY_BROKEN_KBC_DB.txt")[1], option(game, "A").getText().toString());
	}

	@Test
	public void lastRowWrapsToTheFirstQuestion() {
		// LEVEL1 at count minus 1 would put the row after the last one on screen: with 100 lines,
		// row 100 does not exist.
		store.addIntRecordStore("LEVEL1", ReadGames.getLinecount(context, EASY) - 1);
		GameScreen game = play();
		// GameScreen resets LEVEL1 to 0, so row 1 is shown.
		assertEquals(0, store.getIntRecordStore("LEVEL1"));
		assertEquals(ReadGames.getLine(context, 1, EASY).split(";")[0], text(game, R.id.question));
	}

	private static boolean logged(String message) {
		// Matches the whole message logged under the "FB AD" tag.
		return ShadowLog.getLogsForTag("FB AD").stream().anyMatch(log -> log.msg.equals(message));
	}
}
