/*
 * Robolectric tests of the StartActivity splash screen. On setup it records the orientation in the
 * static start_type, 2 in the test's default landscape configuration and 1 with the portrait
 * qualifiers. It also stores the 1280 by 800 screen size in TempData, shows the ad, and later
 * starts MainActivity.
 */
package com.prilerex.digest;

import android.content.Intent;
import android.view.View;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.activity.StartActivity;
import com.prilerex.digest.data.TempData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	@Test
	public void splashRecordsLandscapeAndOpensMainAfterThreeSeconds() throws Exception {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(2, StartActivity.start_type);
		assertEquals(1280, TempData.screen_width);
		assertEquals(800, TempData.screen_hight);
		// the ad is shown once the ad service reports it
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_ad).getVisibility());
		run(2500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Intent next = null;
		// Nothing may start within the first 2500 ms. Polling 20 times at 100 ms then requires
		// MainActivity to start by about 4500 ms.
		for (int i = 0; i < 20 && next == null; i++) {
			run(100);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void splashRecordsPortrait() {
		Robolectric.buildActivity(StartActivity.class).setup();
		assertEquals(1, StartActivity.start_type);
	}
}
