package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class CategoryTest extends AppTestBase {

	@Test
	public void startListsRecentAlbumsWithCovers() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.button_start).performClick();
		Category category = next(main, Category.class);
		ListView list = (ListView) category.findViewById(R.id.listView1);
		waitForRows(list);
		shadowOf(list).populateItems();
		System.out.println("rows " + list.getChildCount() + " adapter " + list.getAdapter().getCount());
		View row = list.getChildAt(0);
		System.out.println("name " + ((TextView) row.findViewById(R.id.name)).getText());
		ImageView icon = (ImageView) row.findViewById(R.id.icon);
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 120);
		ListView drawer = (ListView) category.findViewById(R.id.left_drawer);
		waitFor(() -> drawer.getAdapter() != null);
		System.out.println("drawer " + drawer.getAdapter().getCount() + " " + drawer.getAdapter().getItem(0));
	}
}
