/*
 * The launcher's only view is a Play button that starts GameScreen on the English question files.
 */
package com.peldatix.biggest.quizgame.gkquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * The launcher: Play opens GameScreen on the English question files.
 */
public class HomeScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button play = new Button(this);
		play.setText("Play");
		// The tests read question files named after this extra's value, as in
		// EASY_ENGLISH_KBC_DB.txt.
		play.setOnClickListener(v -> startActivity(new Intent(this, GameScreen.class)
				.putExtra("GAME_LANGUAGE", "ENGLISH")));
		setContentView(play);
	}
}
