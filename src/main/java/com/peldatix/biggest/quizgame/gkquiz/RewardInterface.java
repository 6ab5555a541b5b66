package com.peldatix.biggest.quizgame.gkquiz;

/**
 * Implemented by the screen that can show a rewarded video to give a used lifeline back.
 */
public interface RewardInterface {

	/** lifeLineTYpe: 1 phone a friend, 2 50:50, 3 audience poll. */
	void showAdd(int lifeLineTYpe);
}
