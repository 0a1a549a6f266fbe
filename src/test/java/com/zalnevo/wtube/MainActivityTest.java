package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launchShowsTheThreeButtons() throws Exception {
		Activity main = launch();
		assertEquals(MainActivity.class, main.getClass());
		assertEquals("Start", ((Button) main.findViewById(R.id.button_start)).getText().toString());
		assertEquals("Rate us", ((Button) main.findViewById(R.id.button_rateus)).getText().toString());
		assertEquals("Website", ((Button) main.findViewById(R.id.button_website)).getText().toString());
	}
}
