package com.peldatix.biggest.quizgame.gkquiz;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shown when a used lifeline is chosen again: offers a video that gives it back once.
 */
public class Alert_Dialog extends AlertDialog {

	public Alert_Dialog(final Context context, final int lifeline) {
		super(context);
		setMessage("You have already used this lifeline. Watch a video to use it once more?");
		setButton(BUTTON_POSITIVE, "Yes",
				(dialog, which) -> ((RewardInterface) context).showAdd(lifeline));
		setButton(BUTTON_NEGATIVE, "No", (OnClickListener) null);
	}
}
