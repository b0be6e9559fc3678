// Stands in for the device and its launcher: starts the feed stand-in, then StartActivity under
// Robolectric as the launcher would, follows it into MainActivity until the first load ends,
// prints the texts on the screen and saves a screenshot to target/screen.png.
// Run: mvn -q test -Dtest=StartApp [-Dfeed=<data folder>]   (see README.md)
package feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prilerex.digest.AppTest;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** AppTest serves the feed (the folder of -Dfeed) and runs the app's threads and main looper. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		print("StartActivity", splash);
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitLoaded(main);
		run(2000);
		print("MainActivity", main);
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screen.png");
	}

	static void print(String name, Activity activity) {
		System.out.println("== " + name + " ==");
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
