/*
 * Runs one quiz game on a single screen. Questions are read line by line from easy, medium or hard
 * text files, and the four option buttons compare the tapped letter with the stored answer. Each
 * correct answer raises the prize taken from the winAmount table. Three lifelines go through a
 * confirmation panel before they act, and a finished rewarded video requested through showAdd can
 * restore each one once. Timers drive the flashing and poll animations and pass their view changes
 * to the UI thread, while clickable blocks the answers until an animation ends; one MediaPlayer
 * field is released and recreated for every sound.
 */
package com.peldatix.biggest.quizgame.gkquiz;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.peldatix.biggest.quizgame.dbhelper.ReadGames;
import com.peldatix.biggest.quizgame.helper.ReferenceWrapper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements RewardInterface so that showAdd can start a rewarded video for a chosen lifeline.
 */
public class GameScreen extends Activity implements RewardInterface {

	private RelativeLayout rightAnswer;
	private Button aButton, bButton, cButton, dButton;
	private TextView questionText;
	private String answer;
	/**
	 * Index of the question line in the current difficulty file. It is stored under "LEVEL1" so
	 * that the next game continues from a later question.
	 */
	private int level = 0;
	private ReferenceWrapper referenceWrapper;
	private boolean isExit = false;
	private InterstitialAd interstitialAd;
	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Prize labels indexed by currentLevel; the 15 entries cover indexes 0 to 14, including the
	 * index 14 used after the last question.
	 */
	private String[] winAmount = new String[] { "INR 5000", "INR 10000", "INR 20000",
			"INR 40000", "INR 80000", "INR 160000", "INR 320000", "INR 640000",
			"INR 1250000", "INR 2500000", "INR 5000000", "INR10MILLION",
			"INR 30 MILLION", "INR 50 MILLION", "INR 70 MILLION" };

	/**
	 * Number of correct answers in this game. It selects both the prize label and the difficulty
	 * file.
	 */
	private int currentLevel = 0;
	private int pollStep = 0;
	/**
	 * Each Used flag is true once its lifeline has been spent; a completed rewarded video clears
	 * it again.
	 */
	boolean isPhone_Used = false;
	boolean isFifty_Fifty_Used = false;
	boolean isPoll_Used = false;
	/**
	 * Lifeline that a pending rewarded video restores, using the same numbering as lifelineNo: 1
	 * phone, 2 fifty-fifty, 3 poll.
	 */
	int rewardType = 0;
	/**
	 * Each of these counters is 0 until a reward has restored its lifeline and 1 afterwards. At 1,
	 * the next use shows the crossed-out image and disables the button instead of the reuse image.
	 */
	int phone = 0;
	int audience = 0;
	int fifty_fifty = 0;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen);
		// The stored level is read back; when nothing has been stored, a random start between 0
		// and 19 is picked.
		referenceWrapper = ReferenceWrapper.getRefrence(GameScreen.this);

		level = referenceWrapper.getIntRecordStore("LEVEL1");
		if (level == ReferenceWrapper.NOT_STORED) {
			level = new Random().nextInt(20);
		}
		language = getIntent().getStringExtra("GAME_LANGUAGE");
		mp = MediaPlayer.create(GameScreen.this, R.raw.all_life_line);
		// screenInit must run before initGame, because initGame writes into the option buttons and
		// clickable uses them.
		screenInit();
		initGame();
		rightAnswerPopup();
		// loosePopup runs after rightAnswerPopup and replaces the listener on playagain1, so that
		// button saves the level before closing while playagain2 keeps the plain listener.
		loosePopup();
		lifeline();

		bottomAdd();
		rewardedAd();
		interstitial();
	}

	/**
	 * Creates and loads the rewarded video whose completion callback restores the lifeline chosen
	 * in showAdd.
	 */
	private void rewardedAd() {
		rewardedVideoAd = new RewardedVideoAd(this, "YOUR_REWARDED_PLACEMENT_ID");
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Rewarded video ad failed to load
				Log.e("FB AD", "Rewarded video ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Rewarded video ad is loaded and ready to be displayed
				Log.d("FB AD", "Rewarded video ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Rewarded video ad clicked
				Log.d("FB AD", "Rewarded video ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Rewarded video ad impression logged
				Log.d("FB AD", "Rewarded video ad impression logged!");
			}

			@Override
			public void onRewardedVideoCompleted() {
				// The video was watched to the end: the lifeline in rewardType comes back once, and
				// its next use crosses its button out.
				if (rewardType == 1) {
					isPhone_Used = false;
					phone = 1;
				} else if (rewardType == 2) {
					isFifty_Fifty_Used = false;
					fifty_fifty = 1;
				} else if (rewardType == 3) {
					isPoll_Used = false;
					audience = 1;
				}
			}

			@Override
			public void onRewardedVideoClosed() {
				// Rewarded video ad closed
				Log.d("FB AD", "Rewarded video ad closed.");
			}
		});
		rewardedVideoAd.loadAd();
	}

	/**
	 * Loads the interstitial ad that the exit and play-again paths show only when isAdLoaded
	 * reports it ready.
	 */
	private void interstitial() {
		interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
				Log.e("FB AD", "Interstitial ad displayed.");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				Log.e("FB AD", "Interstitial ad dismissed.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				Log.e("FB AD", "Interstitial ad failed to load: " + adError.getErrorMessage());
				Log.e("FB AD", "Interstitial ad failed to load: " + adError.getErrorCode());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				Log.d("FB AD", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				Log.d("FB AD", "Interstitial ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				Log.d("FB AD", "Interstitial ad impression logged!");
			}
		});
		interstitialAd.loadAd();
	}

	/**
	 * Places a 50-pixel-high banner into the addLayout container and requests an ad for it.
	 */
	private void bottomAdd() {
		AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		// Find the Ad Container
		LinearLayout adContainer = findViewById(R.id.addLayout);

		// Add the ad view to your activity layout
		adContainer.addView(adView);

		// Request an ad
		adView.loadAd();
	}

	@Override
	public void onBackPressed() {

		// A first press only warns and arms isExit for 3 seconds; a second press inside that
		// window shows the interstitial if it is ready and closes the screen.
		if (!isExit) {
			Toast.makeText(GameScreen.this, "Please press again to exit",
					Toast.LENGTH_LONG).show();
			isExit = true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isExit = false;

				}
			}, 3000);

		} else {
			if (interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mp can be replaced by the sound handlers at any time, so whichever player is current
		// when the screen is destroyed gets released here.
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * Single shared player. Every sound block stops and releases it before creating the next clip,
	 * so only the latest clip is ever held.
	 */
	MediaPlayer mp;

	private void lifeline() {

		Button btn_phone_friend = findViewById(R.id.btn_phone_friend);
		Button btn_audience_poll = findViewById(R.id.btn_audience_poll);
		Button btn_fifty_fifty = findViewById(R.id.btn_fifty_fifty);
		Button btn_exit = findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(listener);
		btn_phone_friend.setOnClickListener(lifelineListener);
		btn_audience_poll.setOnClickListener(lifelineListener);
		btn_fifty_fifty.setOnClickListener(lifelineListener);
	}

	View.OnClickListener lifelineListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sound plays when the stored SOUND value is 1 or has never been stored, which
			// getIntRecordStore reports as -1.
			int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);
			if (soundvol == 1 || soundvol == -1) {
				try {
					// The old player is stopped if it still plays, and released, before a new one
					// replaces it, so two clips do not overlap.
					if (mp.isPlaying()) {
						mp.stop();
					}
					mp.release();

					mp = MediaPlayer.create(GameScreen.this,
							R.raw.all_life_line);
					mp.start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (v.getId() == R.id.btn_phone_friend) {
				showConfirmDialog("Are you sure want to use Phone A friend", 1);
				// The answers stay blocked while the confirmation panel is up; lifeline(View)
				// unblocks them again.
				clickable(false);

			} else if (v.getId() == R.id.btn_fifty_fifty) {
				showConfirmDialog("Are you sure want to use 50:50", 2);
				clickable(false);
			} else if (v.getId() == R.id.btn_audience_poll) {
				showConfirmDialog("Are you sure want to use Audience Poll", 3);
				clickable(false);
			}
		}
	};

	/**
	 * Shows the confirmation text and remembers which lifeline, 1 to 3, the yes answer will apply
	 * to.
	 */
	private void showConfirmDialog(String massage, int i) {
		TextView msg = findViewById(R.id.msg);
		msg.setText(massage);
		lifelineNo = i;
		findViewById(R.id.confirmLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * Lifeline awaiting confirmation; 0 means none.
	 */
	int lifelineNo = 0;

	/**
	 * Handles the yes and no taps of the confirmation panel by view id. It hides the panel and
	 * unblocks the answers first; the phone and poll branches block them again until their
	 * animations finish.
	 */
	public void lifeline(View v) {

		findViewById(R.id.confirmLayout).setVisibility(View.GONE);
		clickable(true);
		if (v.getId() == R.id.life_no) {
			lifelineNo = 0;

		} else if (v.getId() == R.id.life_yes) {
			if (lifelineNo == 1) {
				// A spent lifeline opens an Alert_Dialog of the same type instead of acting.
				if (!isPhone_Used) {
					clickable(false);
					phoneAFriend();
					isPhone_Used = true;
					if (phone == 0) {
						findViewById(R.id.btn_phone_friend)
								.setBackgroundResource(R.drawable.fon_reuse);
					}
					if (phone == 1) {
						findViewById(R.id.btn_phone_friend)
								.setBackgroundResource(R.drawable.fon_cross);
						findViewById(R.id.btn_phone_friend).setEnabled(false);
						findViewById(R.id.btn_phone_friend).setClickable(false);
						findViewById(R.id.btn_phone_friend)
								.setOnClickListener(null);
					}
				} else {
					new Alert_Dialog(GameScreen.this, 1).show();
				}
			} else if (lifelineNo == 2) {
				if (!isFifty_Fifty_Used) {
					isFifty_Fifty_Used = true;
					// Two wrong options are hidden depending on the answer letter. For example,
					// answer B hides A and D, leaving B and C; an answer outside A to D hides
					// nothing.
					if (answer.equalsIgnoreCase("A")) {
						bButton.setVisibility(View.INVISIBLE);
						cButton.setVisibility(View.INVISIBLE);
					} else if (answer.equalsIgnoreCase("B")) {
						aButton.setVisibility(View.INVISIBLE);

						dButton.setVisibility(View.INVISIBLE);

					} else if (answer.equalsIgnoreCase("C")) {
						aButton.setVisibility(View.INVISIBLE);

						dButton.setVisibility(View.INVISIBLE);

					} else if (answer.equalsIgnoreCase("D")) {
						bButton.setVisibility(View.INVISIBLE);

						cButton.setVisibility(View.INVISIBLE);

					}

					if (fifty_fifty == 0) {
						findViewById(R.id.btn_fifty_fifty)
								.setBackgroundResource(
										R.drawable.fifty_fifty_reuse);
					}

					if (fifty_fifty == 1) {
						findViewById(R.id.btn_fifty_fifty).setBackgroundResource(
								R.drawable.fifty_fifty_cross);
						findViewById(R.id.btn_fifty_fifty).setEnabled(false);
						findViewById(R.id.btn_fifty_fifty).setClickable(false);
						findViewById(R.id.btn_fifty_fifty).setOnClickListener(
								null);
					}
				} else {
					new Alert_Dialog(GameScreen.this, 2).show();
				}
			} else if (lifelineNo == 3) {
				if (!isPoll_Used) {
					isPoll_Used = true;
					clickable(false);
					int x = 0;
					// Maps the answer letter to a bar index 0 to 3 so that getRandom can put the
					// largest share on the correct bar.
					if (answer.equalsIgnoreCase("A")) {
						x = 0;
					} else if (answer.equalsIgnoreCase("B")) {
						x = 1;

					} else if (answer.equalsIgnoreCase("C")) {
						x = 2;

					} else if (answer.equalsIgnoreCase("D")) {
						x = 3;

					}

					animationONPoll(x);
					if (audience == 0) {
						findViewById(R.id.btn_audience_poll).setBackgroundResource(
								R.drawable.public_reuse);
					}

					if (audience == 1) {
						findViewById(R.id.btn_audience_poll).setBackgroundResource(
								R.drawable.public_cross);
						findViewById(R.id.btn_audience_poll).setEnabled(false);
						findViewById(R.id.btn_audience_poll).setClickable(false);
						findViewById(R.id.btn_audience_poll).setOnClickListener(
								null);
					}
				} else {
					new Alert_Dialog(GameScreen.this, 3).show();
				}

			}

		}
	}

	/**
	 * Plays the call sound, then flashes the ring image every 300 ms after a 600 ms delay. On the
	 * 7th tick, at about 2400 ms, it reveals the answer letter, stops the timer and unblocks the
	 * answers.
	 */
	private void phoneAFriend() {

		int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);
		if (soundvol == 1 || soundvol == -1) {
			try {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();

				mp = MediaPlayer.create(GameScreen.this, R.raw.fon_a_friend1);
				mp.start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final TextView txt_user = findViewById(R.id.txt_user);
		final TextView txt_ring = findViewById(R.id.txt_ring);

		txt_user.setBackgroundResource(R.drawable.user);
		txt_user.setText("");

		findViewById(R.id.phone_a_friend_layout).setVisibility(View.VISIBLE);

		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			int count = 0;

			@Override
			public void run() {
				// Timer tasks run off the main thread, so every view change is posted to the UI
				// thread. count is changed only inside that posted runnable.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						count++;
						if (count % 2 == 0) {
							txt_ring.setBackgroundResource(R.drawable.ring_flash);
						} else {
							txt_ring.setBackgroundResource(R.drawable.ring);
						}
						if (count == 7) {
							txt_user.setText(answer);
							txt_user.setBackgroundColor(Color.TRANSPARENT);
							timer.cancel();
							timer.purge();
							clickable(true);
						}
					}
				});

			}
		}, 600, 300);

	}

	/**
	 * Shows the poll panel and, after 500 ms, builds four bars in pollLayout1. The bars jump to
	 * random heights eight times, every 300 ms, and then settle on the percentages from getRandom;
	 * the answers unblock 1500 ms later.
	 */
	private void animationONPoll(int x) {
		findViewById(R.id.pollLayout).setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				LinearLayout pollLayout1 = findViewById(R.id.pollLayout1);
				pollLayout1.setAnimation(null);
				TranslateAnimation animation = new TranslateAnimation(0, 0,
						0, 0);
				animation.setDuration(300);
				animation.setInterpolator(new BounceInterpolator());
				pollLayout1.setAnimation(animation);
				pollLayout1.setVisibility(View.VISIBLE);
				pollLayout1.startAnimation(animation);
				final int[] rand = getRandom(x);

				// The bar sizes come from the container's measured size. For example, a width of
				// 500 gives bars 100 wide with 20 margin, so four bars take 480.
				final int width = pollLayout1.getWidth();
				final Random random = new Random();
				final int height = pollLayout1.getHeight();
				Log.e("Width,height", width + "," + height);

				final LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
				final LinearLayout[] poll = new LinearLayout[4];

				// Clears the bars of any earlier poll so that exactly four are present.
				pollLayout1.removeAllViews();
				final Timer timer = new Timer();
				for (int i = 0; i < 4; i++) {
					params[i] = new LinearLayout.LayoutParams(width / 5,
							height - 10);
					poll[i] = new LinearLayout(GameScreen.this);
					params[i].leftMargin = width / 25;
					params[i].bottomMargin = 5;
					poll[i].setBackgroundColor(Color.parseColor("#FFF27A42"));
					poll[i].setLayoutParams(params[i]);
					pollLayout1.addView(poll[i]);
				}

				// pollStep must restart at 0 because the timer below stops when it reaches 8.
				pollStep = 0;
				timer.scheduleAtFixedRate(new TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								pollStep++;
								// random bar heights while the poll "runs"
								for (int j = 0; j < 4; j++) {
									// Each random height is between 0 and 99 percent of height
									// minus 10.
									params[j] = new LinearLayout.LayoutParams(
											width / 5, (height - 10)
													* random.nextInt(100)
													/ 100);
									params[j].leftMargin = width / 25;
									params[j].bottomMargin = 5;
									poll[j].setLayoutParams(params[j]);
								}
								if (pollStep == 8) {
									timer.cancel();
									timer.purge();
									// final bar heights from the weighted result
									for (int j = 0; j < 4; j++) {
										// The final heights are rand[j] percent of the full
										// height, so the four bars add up to the whole container
										// height.
										params[j] = new LinearLayout.LayoutParams(
												width / 5, height * rand[j]
														/ 100);
										params[j].leftMargin = width / 25;
										params[j].bottomMargin = 5;
										poll[j].setLayoutParams(params[j]);
									}
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											clickable(true);

										}
									}, 1500);

								}
							}
						});

					}
				}, 600, 300);

			}
		}, 500);

	}

	/**
	 * Returns four percentages that sum to 100, with the share of 60 to 79 placed at index x. For
	 * example, 70, 5 and 3 give 22 at index 3; with x equal to 2 the swap gives [3, 5, 70, 22]. An
	 * x outside 0 to 3 leaves the order unchanged.
	 */
	private int[] getRandom(int x) {
		int[] rand = new int[4];
		Random random = new Random();
		// Index 0 gets 60..79 and indexes 1 and 2 get 0..10, so index 3 gets 1..40 and index 0
		// always holds the biggest share before the swap.
		rand[0] = random.nextInt(20) + 60;

		rand[1] = random.nextInt(11);
		rand[2] = random.nextInt(11);
		rand[3] = 100 - rand[0] - rand[1] - rand[2];

		// move the largest share onto the correct answer
		if (x == 0) {
			// already at index 0
		} else if (x == 1) {
			int temp = rand[0];

			rand[0] = rand[1];
			rand[1] = temp;
		} else if (x == 2) {
			int temp = rand[0];

			rand[0] = rand[2];
			rand[2] = temp;

		} else if (x == 3) {
			int temp = rand[0];

			rand[0] = rand[3];
			rand[3] = temp;
		}
		return rand;
	}

	/**
	 * Binds the next and play-again buttons of the right-answer popup to listener.
	 */
	private void rightAnswerPopup() {
		rightAnswer = findViewById(R.id.rightanswer);
		Button nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(listener);

		Button playAgain1 = findViewById(R.id.playagain1);
		Button playAgain2 = findViewById(R.id.playagain2);
		playAgain1.setOnClickListener(listener);
		playAgain2.setOnClickListener(listener);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// next hides the popup and loads the following question into the same buttons.
			if (v.getId() == R.id.next) {
				rightAnswer.setVisibility(View.GONE);
				initGame();
			} else if (v.getId() == R.id.playagain1
					|| v.getId() == R.id.playagain2) {

				if (interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				}
				finish();

			} else if (v.getId() == R.id.btn_exit) {
				if (!isExit) {
					Toast.makeText(GameScreen.this,
							"Please press again to exit", Toast.LENGTH_LONG)
							.show();
					isExit = true;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							isExit = false;

						}
					}, 3000);

				} else {

					if (interstitialAd.isAdLoaded()) {
						interstitialAd.show();
					}
					finish();

				}

			}

		}

	};

	/**
	 * Used for the loss popup. It advances and saves the question index before closing, so the
	 * next game does not repeat the missed question.
	 */
	View.OnClickListener looseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			level = level + 1;
			referenceWrapper.addIntRecordStore("LEVEL1", level);
			if (v.getId() == R.id.playagain1) {

				if (interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				}

				finish();

			}

		}

	};

	private void loosePopup() {

		Button playAgain = findViewById(R.id.playagain1);
		playAgain.setOnClickListener(looseListener);

	}

	/**
	 * Loads the next question while fewer than 14 have been answered; at 14 nothing changes and
	 * the win layout stays in place. currentLevel 0 to 4 reads the EASY_ file, 5 to 9 the MEDIUM_
	 * file and 10 to 13 the HARD_ file.
	 */
	private void initGame() {
		amount_win = findViewById(R.id.amount_win);
		findViewById(R.id.phone_a_friend_layout).setVisibility(View.GONE);
		RelativeLayout pollLayout = findViewById(R.id.pollLayout);
		pollLayout.setVisibility(View.INVISIBLE);
		if (currentLevel < 14) {
			String mode;
			if (currentLevel < 5) {
				mode = "EASY_";
			} else if (currentLevel < 10) {
				mode = "MEDIUM_";
			} else {
				mode = "HARD_";
			}
			int lineCount = ReadGames.getLinecount(GameScreen.this,
					mode + language + "_KBC_DB.txt") - 1;
			// The index wraps to 0 before it reaches the last line of the file.
			if (level >= lineCount) {
				level = 0;
			}
			// Stores the current index and then reads the line at the incremented index, so the
			// stored value is always one behind the question on screen.
			referenceWrapper.addIntRecordStore("LEVEL1", level++);
			String str[] = ReadGames.getLine(GameScreen.this, level,
					mode + language + "_KBC_DB.txt").split(";");

			// A valid line splits on ";" into six fields: the question, four options and the
			// answer letter. Any other line is skipped by advancing the index and calling initGame
			// again.
			if (str.length == 6) {
				questionText.setText(str[0]);

				aButton.setText(str[1]);
				bButton.setText(str[2]);
				cButton.setText(str[3]);
				dButton.setText(str[4]);

				// The tags hold the letters that buttonListener compares with the answer field.
				aButton.setTag("A");
				bButton.setTag("B");
				cButton.setTag("C");
				dButton.setTag("D");
				aButton.setVisibility(View.VISIBLE);
				bButton.setVisibility(View.VISIBLE);
				cButton.setVisibility(View.VISIBLE);
				dButton.setVisibility(View.VISIBLE);

				aButton.setBackgroundResource(R.drawable.button);
				bButton.setBackgroundResource(R.drawable.button);
				cButton.setBackgroundResource(R.drawable.button);
				dButton.setBackgroundResource(R.drawable.button);

				answer = str[5];
			} else {
				level++;
				initGame();

			}
			clickable(true);
		}
	}

	private void screenInit() {

		aButton = findViewById(R.id.optionA);
		bButton = findViewById(R.id.optionB);
		cButton = findViewById(R.id.optionC);
		dButton = findViewById(R.id.optionD);

		questionText = findViewById(R.id.question);

		aButton.setOnClickListener(buttonListener);
		bButton.setOnClickListener(buttonListener);
		cButton.setOnClickListener(buttonListener);
		dButton.setOnClickListener(buttonListener);

	}

	/**
	 * Affects only the four answer buttons; the lifeline buttons stay as they are.
	 */
	private void clickable(boolean isClickable) {
		aButton.setClickable(isClickable);
		bButton.setClickable(isClickable);
		cButton.setClickable(isClickable);
		dButton.setClickable(isClickable);
	}

	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Blocks further answers at once. A correct answer unblocks them only through the next
			// question's initGame.
			clickable(false);
			final Button button = (Button) v;
			String tag = button.getTag().toString();
			button.setBackgroundResource(R.drawable.answer_hold);
			int soundvol = ReferenceWrapper.getRefrence(GameScreen.this).getIntRecordStore("SOUND", -1);

			Log.e("Answer- tag", answer + "----" + tag);
			// Both sides are trimmed and compared without case, so the answer field tolerates
			// stray spaces around the letter.
			if (tag.trim().equalsIgnoreCase(answer.trim())) {
				TextView winAmount = findViewById(R.id.amountyouwin);
				winAmount.setText(GameScreen.this.winAmount[currentLevel]);
				// Copies currentLevel before the increment, so the delayed runnable shows the
				// prize for this answer.
				final int x = currentLevel;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// After the 14th answer the win branch has already shown the top prize.
						if (x < 13) {
							amount_win.setText(GameScreen.this.winAmount[x]);
						}

					}
				}, 2000);
				currentLevel++;
				// Answers 1 to 13 lead to the right-answer popup; the 14th leads to the win
				// layout.
				if (currentLevel < 14) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							rightWrongAnim(R.drawable.button,
									R.drawable.right_answer, button,
									rightAnswer);

							if (soundvol == 1 || soundvol == -1) {
								try {
									if (mp.isPlaying()) {
										mp.stop();
									}
									mp.release();

									mp = MediaPlayer.create(GameScreen.this,
											R.raw.right_answer);
									mp.start();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					}, 1500);

				} else {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							rightWrongAnim(R.drawable.button,
									R.drawable.right_answer, button,
									findViewById(R.id.winlayout));
							amount_win.setText(GameScreen.this.winAmount[currentLevel]);

						}
					}, 1500);
				}

			} else {

				// A wrong answer flashes the tapped button and shows the loss layout. It also
				// marks the correct option and sets the amount reached to the last prize earned;
				// with 3 correct answers that is winAmount[2].
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rightWrongAnim(R.drawable.button,
								R.drawable.wrong_answer, button,
								findViewById(R.id.losslayout));

						if (answer.equalsIgnoreCase("A")) {
							aButton.setBackgroundResource(R.drawable.right_answer);
						} else if (answer.equalsIgnoreCase("B")) {
							bButton.setBackgroundResource(R.drawable.right_answer);
						} else if (answer.equalsIgnoreCase("C")) {
							cButton.setBackgroundResource(R.drawable.right_answer);
						} else if (answer.equalsIgnoreCase("D")) {
							dButton.setBackgroundResource(R.drawable.right_answer);
						}
						TextView winAmount = findViewById(R.id.winAmount);
						if (currentLevel != 0) {

							winAmount
									.setText(GameScreen.this.winAmount[currentLevel - 1]);
						}
						if (soundvol == 1 || soundvol == -1) {
							try {
								if (mp.isPlaying()) {
									mp.stop();
								}
								mp.release();

								mp = MediaPlayer.create(GameScreen.this,
										R.raw.wrong_answer);
								mp.start();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, 1500);

			}

		}
	};

	/**
	 * Tick counter for rightWrongAnim, reset at the start of each run.
	 */
	int animStep = 0;

	/**
	 * Alternates the two backgrounds on v every 100 ms for 8 ticks, ending on bg2 at step 7 after
	 * about 700 ms. It then shows popup 1500 ms later.
	 */
	private void rightWrongAnim(final int bg1, final int bg2, final View v,
			final View popup) {
		animStep = 0;
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (animStep % 2 == 0) {
							v.setBackgroundResource(bg1);

						} else {
							v.setBackgroundResource(bg2);
						}
						animStep++;
						if (animStep >= 8) {
							timer.cancel();
							timer.purge();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									popup.setVisibility(View.VISIBLE);
								}
							}, 1500);

						}

					}
				});

			}
		}, 0, 100);

	}

	/**
	 * Remembers which lifeline the reward restores and plays the video only if it has loaded;
	 * otherwise nothing happens.
	 */
	@Override
	public void showAdd(int lifeLineTYpe) {
		rewardType = lifeLineTYpe;
		if (rewardedVideoAd.isAdLoaded()) {
			rewardedVideoAd.show();
		}
	}

	/**
	 * Running prize label, found again on every initGame call.
	 */
	TextView amount_win;

}
