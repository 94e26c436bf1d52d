package com.drariren.platform.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The system's share chooser for a text, with a picture when one is given.
 */
public class ShareWidget {

	public static void showShareDialog(Activity activity, String title, String subject, String text, Uri image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		if (image != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, image);
		}

		activity.startActivity(Intent.createChooser(intent, title));
	}
}
