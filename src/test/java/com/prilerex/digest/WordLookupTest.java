/*
 * Robolectric tests of word lookup in the article reader. A selected word reaches the app through
 * the page's TextSelection JavaScript interface, and the app queries the dictionary over HTTP from
 * the served files. It then shows a bar with the meanings and a popup with sounds, phrases and
 * idioms. select calls that interface by reflection on the web view stored for article 10101, so
 * each test opens that article first. Other tests check that extra JSON keys are passed over and
 * that an unknown word or translation off shows no bar.
 */
package com.prilerex.digest;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import feed.FeedServer;

import static com.prilerex.digest.ArticleReaderTest.cell;
import static com.prilerex.digest.ArticleReaderTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word lookup in the reader, through the page's text-selection bridge and the dictionary stand-in. */
public class WordLookupTest extends AppTest {

	/** What android.selection.js reports when the user selects a word. */
	static void select(String word) throws Exception {
		// TempData.web_view_clear is read here with the article id 10101. getJavascriptInterface
		// returns the object the app registered under the name TextSelection.
		Object bridge = shadowOf(TempData.web_view_clear.get(10101)).getJavascriptInterface("TextSelection");
		// The bridge comes back as Object, so its method is found by name and two String
		// parameters. The first argument, "{}", is an empty JSON object, and the second is the
		// word.
		bridge.getClass().getMethod("tsjiSelectionChanged", String.class, String.class).invoke(bridge, "{}", word);
	}

	static void waitShown(View bar) throws InterruptedException {
		// Polls until the bar is visible; callers assert the visibility themselves afterwards.
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
	}

	@Test
	public void selectedWordShowsBarAndDetail() throws Exception {
		MainActivity main = startMain();
		open(main.getWindow().getDecorView(), "Officials in Beijing approve new budget for schools");
		View cell = cell(10101);
		View bar = cell.findViewById(R.id.ciba_section);
		// The spaces around the word are removed before lookup, since the bar shows plain
		// "economy".
		select(" economy ");
		waitShown(bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar text is the word and a line break, then the part of speech and meanings joined
		// by semicolons, and a final line break.
		assertEquals("economy\nn.;the system of trade and industry of a country;careful use of money\n",
				((TextView) cell.findViewById(R.id.text_translation)).getText().toString());

		cell.findViewById(R.id.btn_translation).performClick();
		run(200);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View detail = popup.getContentView();
		List<String> shown = texts(detail);
		assertTrue(shown.containsAll(Arrays.asList("economy", "US: [ɪˈkɑnəmi]  ", "UK: [ɪˈkɒnəmi]  ",
				"economies;", "economic;economics;")));
		TextView phrases = (TextView) detail.findViewById(R.id.text_cizu);
		TextView idioms = (TextView) detail.findViewById(R.id.text_xiyu);
		assertTrue(phrases.getText().toString().contains("market economy"));
		assertTrue(idioms.getText().toString().contains("economy of scale"));
		// Each of btn_cizu and btn_xiyu toggles its own section: one click hides it and the next
		// shows it again.
		detail.findViewById(R.id.btn_cizu).performClick();
		detail.findViewById(R.id.btn_xiyu).performClick();
		assertEquals(View.GONE, phrases.getVisibility());
		assertEquals(View.GONE, idioms.getVisibility());
		detail.findViewById(R.id.btn_cizu).performClick();
		assertEquals(View.VISIBLE, phrases.getVisibility());

		// opening the detail fetched both sound files for the Play buttons
		File us = new File(main.getFilesDir(), "pronounceUS.mp3");
		File uk = new File(main.getFilesDir(), "pronounceUK.mp3");
		// Both files are written to the app's files directory under fixed names and must match the
		// served stubs byte for byte.
		waitFor(() -> us.exists() && uk.exists());
		assertArrayEquals(Files.readAllBytes(new File("stubs/feed/res.iciba.com/resource/amp3/us/economy.mp3").toPath()),
				Files.readAllBytes(us.toPath()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/feed/res.iciba.com/resource/amp3/uk/economy.mp3").toPath()),
				Files.readAllBytes(uk.toPath()));

		// btn_close hides the bar again.
		cell.findViewById(R.id.btn_close).performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	/**
	 * Holds this class's dictionary file, served in place of the feed folder in the second test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keysTheAppDoesNotReadLeaveMeaningsAndPhrases() throws Exception {
		MainActivity main = startMain();
		open(main.getWindow().getDecorView(), "Officials in Beijing approve new budget for schools");
		// the dictionary answers with a key more in a part, an explanation and an example
		Files.write(tmp.newFile("dictionary.json").toPath(), ("{\"budget\": {\"word_result\": {\"simple_means\": "
				+ "{\"word_name\": \"budget\", \"symbols\": [{\"parts\": [{\"part\": \"n.\", \"part_id\": 1, "
				+ "\"means\": [\"a plan of spending\"]}]}]}, \"cizuxiyu\": {\"cizu\": [{\"cizu_name\": \"on a budget\", "
				+ "\"jx\": [{\"jx_en_mean\": \"spending little\", \"jx_id\": 2, "
				+ "\"lj\": [{\"lj_ls\": \"We travel on a budget.\", \"lj_id\": 3}]}]}]}}}}").getBytes("UTF-8"));
		server.stop(0);
		// The server is swapped only after the reader has opened from the feed, so that from here
		// on the lookup reads the JSON just written.
		server = FeedServer.start(0, tmp.getRoot());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		View cell = cell(10101);
		select("budget");
		waitShown(cell.findViewById(R.id.ciba_section));
		// The extra part_id key is passed over, and the meaning still reaches the bar.
		assertEquals("budget\nn.;a plan of spending\n", ((TextView) cell.findViewById(R.id.text_translation)).getText().toString());
		cell.findViewById(R.id.btn_translation).performClick();
		run(200);
		String phrases = ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.text_cizu)).getText().toString();
		// The phrase section shows both the explanation and the example sentence despite the extra
		// jx_id and lj_id keys.
		assertTrue(phrases, phrases.contains("spending little") && phrases.contains("We travel on a budget."));
	}

	@Test
	public void unknownWordAndTranslationOffShowNoBar() throws Exception {
		MainActivity main = startMain();
		open(main.getWindow().getDecorView(), "Officials in Beijing approve new budget for schools");
		View bar = cell(10101).findViewById(R.id.ciba_section);
		select("zebra");
		// A word the dictionary lacks leaves the bar hidden after 1.5 s.
		run(1500);
		assertEquals(View.GONE, bar.getVisibility());

		PropertyData.setIsTranslateON(main, false);
		// With translation off, a word that is then found once it is back on shows no bar either.
		select("growth");
		run(1500);
		assertEquals(View.GONE, bar.getVisibility());
		// the same word is found once translation is back on
		PropertyData.setIsTranslateON(main, true);
		select("growth");
		waitShown(bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}
}
