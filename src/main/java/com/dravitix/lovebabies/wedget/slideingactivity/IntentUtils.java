package com.dravitix.lovebabies.wedget.slideingactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/** Starts a SlidingActivity with a picture of the calling screen, which it shows while swiped back. */
public class IntentUtils {

	public static final String KEY_PREVIEW_IMAGE = "preview_image";

	/** From an Activity with a requestCode above 0 the result comes back to that Activity. */
	public static void startPreviewActivity(Context context, Intent intent, int requestCode) {
		// Without an Activity there is no window to capture, so no preview goes along.
		if (!(context instanceof Activity)) {
			context.startActivity(intent);
			return;
		}
		Activity activity = (Activity) context;
		View screen = activity.getWindow().getDecorView();
		// A window not yet laid out is 0 by 0, which createBitmap does not accept. The intent then
		// goes without a preview.
		if (screen.getWidth() > 0 && screen.getHeight() > 0) {
			Bitmap preview = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.RGB_565);
			screen.draw(new Canvas(preview));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// JPEG at 70 keeps the bytes small, since they travel inside the Intent.
			preview.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
			// Only the compressed bytes are kept, so the bitmap is freed at once.
			preview.recycle();
			intent.putExtra(KEY_PREVIEW_IMAGE, bytes.toByteArray());
		}
		if (requestCode > 0)
			activity.startActivityForResult(intent, requestCode);
		else
			activity.startActivity(intent);
	}
}
