/*
 * Checks the activity that the package manager resolves for the launcher intent: its three
 * labelled buttons, Start opening Category, the rate button's store link and its fallbacks, and
 * the website button.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launchShowsTheThreeButtons() throws Exception {
		Activity main = launch();
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("Start", ((Button) main.findViewById(R.id.button_start)).getText().toString());
		assertEquals("Rate us", ((Button) main.findViewById(R.id.button_rateus)).getText().toString());
		assertEquals("Website", ((Button) main.findViewById(R.id.button_website)).getText().toString());
	}

	@Test
	public void startOpensCategory() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.button_start).performClick();
		// Start opens Category directly.
		assertEquals(Category.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateUsOpensTheStoreApp() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.button_rateus).performClick();
		// Without activity checking, the market intent carrying the app's package id is recorded
		// as started even though nothing handles it.
		assertEquals("market://details?id=com.zalnevo.wtube", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateUsFallsBackToTheWebStoreThenToAToast() throws Exception {
		Activity main = launch();
		// With activity checking on, starting an intent that nothing resolves fails, so the market
		// link has no handler and the app must fall back.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.button_rateus).performClick();
		// No web handler is registered yet either, so the only outcome is the toast, and no
		// activity is recorded.
		assertEquals("Please install PLAY STORE", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		String web = "https://play.google.com/store/apps/details?id=com.zalnevo.wtube";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a handler for the exact web store address lets the second tap open it
		// instead of showing the toast.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		main.findViewById(R.id.button_rateus).performClick();
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void websiteOpensTheHomepage() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.button_website).performClick();
		Intent w = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, w.getAction());
		// The website button sends a plain view intent for the homepage address.
		assertEquals("http://homepage.example", w.getDataString());
	}
}
