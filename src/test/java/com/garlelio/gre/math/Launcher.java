/*
 * Boots MenuActivity from the package's launch intent under native graphics, so that the laid-out
 * decor view can be drawn into an ARGB bitmap and saved as a PNG screenshot.
 */
package com.garlelio.gre.math;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher icon does and writes the menu's window to target/menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		// Idling lets posted layout and dialog work finish, so the drawing shows the settled
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		View window = menu.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup has already measured and
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
