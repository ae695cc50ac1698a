/*
 * Runs the app's activities under Robolectric and checks the chooser from launch to save. It also
 * checks the options menu that hides or shows the launcher icon. The start, select and click
 * helpers idle the main looper after acting, so posted work such as selection callbacks and toasts
 * has run before each assertion. Images are checked by the resource id a drawable was created
 * from, not by comparing pixels. The answer helper drives a menu item and then presses one button
 * of the dialog that item opens.
 */
package kov.gallery.galaxysii;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The HomeActivity component whose enabled state the hide and show menu items change.
	 */
	private final ComponentName home = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
	private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

	// also the README's start: the launcher entry opens Wallpaper with the chooser on screen
	@Test
	public void launcherStartsWallpaperWithChooser() {
		// setup runs the activity through create, start and resume. HomeActivity is expected to
		// start Wallpaper and then finish itself.
		HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Wallpaper.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// Builds Wallpaper from the very intent the launcher sent.
		Wallpaper wallpaper = Robolectric.buildActivity(Wallpaper.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery gallery = wallpaper.findViewById(R.id.gallery);
		// One gallery entry per name in the wallpapers array.
		assertEquals(25, gallery.getCount());
		// A null convertView makes the adapter inflate a fresh row, so the thumbnail shown is the
		// one for position 1.
		ImageView thumbnail = gallery.getAdapter().getView(1, null, gallery)
				.findViewById(R.id.wallpaper_image);
		assertEquals(R.drawable.wallpaper_brown_small, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		// No selection was made, yet position 0 is previewed, so the Gallery reports its first
		// item as selected once it is laid out.
		assertPreview(wallpaper, R.drawable.wallpaper_bliss);
	}

	@Test
	public void setWallpaperIntentReachesChooser() {
		// The first activity that answers ACTION_SET_WALLPAPER must be Wallpaper.
		assertEquals(Wallpaper.class.getName(), packageManager.queryIntentActivities(
				new Intent(Intent.ACTION_SET_WALLPAPER), 0).get(0).activityInfo.name);
	}

	@Test
	public void galleryPreviewsEachSelection() {
		Wallpaper wallpaper = start();
		select(wallpaper, 3);
		assertPreview(wallpaper, R.drawable.wallpaper_canyon);
		// Position 24 is the last of the 25 entries.
		select(wallpaper, 24);
		assertPreview(wallpaper, R.drawable.wallpaper_zanzibar);
	}

	@Test
	public void setMakesSelectionTheDeviceWallpaper() {
		Wallpaper wallpaper = start();
		select(wallpaper, 5);
		click(wallpaper, R.id.set);
		// The WallpaperManager shadow records which resource was set, so the test checks that id.
		assertTrue(WallpaperManager.getInstance(wallpaper).hasResourceWallpaper(R.drawable.wallpaper_circle));
	}

	@Test
	public void saveWritesSelectionToPictures() throws Exception {
		Wallpaper wallpaper = start();
		select(wallpaper, 2);
		click(wallpaper, R.id.save);
		File saved = picture("wallpaper_cafe.png");
		byte[] expected;
		// The expected bytes are the raw drawable resource, which shows the save copies the bytes
		// unchanged.
		try (InputStream in = wallpaper.getResources().openRawResource(R.drawable.wallpaper_cafe)) {
			expected = in.readAllBytes();
		}
		assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
		assertEquals("Saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveThatCannotWriteSaysSo() {
		Wallpaper wallpaper = start();
		// No selection is made, so the save targets position 0, wallpaper_bliss.png. A directory
		// at that path makes opening the output stream fail.
		File blocked = picture("wallpaper_bliss.png");
		assertTrue(blocked.mkdirs());
		click(wallpaper, R.id.save);
		assertEquals("Could not save the wallpaper", ShadowToast.getTextOfLatestToast());
		// The failed save leaves the directory in place.
		assertTrue(blocked.isDirectory());
	}

	@Test
	public void exitFinishes() {
		Wallpaper wallpaper = start();
		// Menu item 0 is the exit item.
		shadowOf(wallpaper).clickMenuItem(0);
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void hideIconDisablesHomeActivityOnRemoveOnly() {
		Wallpaper wallpaper = start();
		// The negative button must leave the default state and the activity running; only the
		// positive button changes the state and finishes.
		answer(wallpaper, 1, "Hide Icon", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, packageManager.getComponentEnabledSetting(home));
		assertFalse(wallpaper.isFinishing());
		answer(wallpaper, 1, "Hide Icon", DialogInterface.BUTTON_POSITIVE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(home));
		assertEquals("Icon will be removed. Exiting app!", ShadowToast.getTextOfLatestToast());
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void showIconEnablesHomeActivityOnShowOnly() {
		// Starts from disabled so that Show Icon has a change to make.
		packageManager.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		Wallpaper wallpaper = start();
		answer(wallpaper, 2, "Show Icon", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(home));
		answer(wallpaper, 2, "Show Icon", DialogInterface.BUTTON_POSITIVE);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(home));
		assertEquals("Icon will be added. Exiting app!", ShadowToast.getTextOfLatestToast());
		assertTrue(wallpaper.isFinishing());
	}

	private Wallpaper start() {
		Wallpaper wallpaper = Robolectric.buildActivity(Wallpaper.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return wallpaper;
	}

	private void select(Wallpaper wallpaper, int position) {
		((Gallery) wallpaper.findViewById(R.id.gallery)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(Wallpaper wallpaper, int id) {
		wallpaper.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPreview(Wallpaper wallpaper, int drawable) {
		ImageView preview = wallpaper.findViewById(R.id.imageView1);
		assertEquals(drawable, shadowOf(preview.getDrawable()).getCreatedFromResId());
	}

	private File picture(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
	}

	// the menu offers the item, whose dialog gets the button
	private void answer(Wallpaper wallpaper, int item, String title, int button) {
		// The menu is built first so a wrong item id fails on its title rather than clicking a
		// different item.
		RoboMenu menu = new RoboMenu(wallpaper);
		wallpaper.onCreateOptionsMenu(menu);
		assertEquals(title, menu.findItem(item).getTitle().toString());
		shadowOf(wallpaper).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
