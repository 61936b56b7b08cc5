/*
 * Shows the ad image full screen, with a close button in the top-right corner, and reports the
 * outcome to TGSDKADTgcpad through its static methods. The Intent must carry two extras: file, the
 * path of a local image, and link, which a tap opens.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Full-screen image ad started by TGSDKADTgcpad.show. A tap on the image opens the link and
 * returns success; the close button and Back return failure.
 */
public class TGCPADActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String link = getIntent().getStringExtra("link");

		ImageView image = new ImageView(this);
		// decodeFile returns null for a missing or unreadable file. The view is then empty, but
		// the show is still reported as a success.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("file")));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				// The link is opened first, then success is reported and the screen finishes.
				finishWithResult(true);
			}
		});

		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(false);
			}
		});

		FrameLayout root = new FrameLayout(this);
		// The image is added first and the button second, so the image is child 0 and the button
		// child 1. ExampleHost taps the views by these positions.
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		setContentView(root);
		// Show success is reported once the view is set, before the user acts.
		TGSDKADTgcpad.onTGCPADActivityShowSuccess();
	}

	@Override
	public void onBackPressed() {
		// Back counts as a close. It reports failure instead of just finishing, so the adapter
		// always gets a result.
		finishWithResult(false);
	}

	/**
	 * The image, the close button and Back all exit here, so each one reports exactly one result
	 * before finish.
	 */
	private void finishWithResult(boolean success) {
		TGSDKADTgcpad.returnToTGSDKADTgcpad(success);
		finish();
	}
}
