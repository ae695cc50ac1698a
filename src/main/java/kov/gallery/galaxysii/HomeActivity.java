package kov.gallery.galaxysii;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry that only forwards to Wallpaper, so disabling it hides the icon alone.
 */
public class HomeActivity extends Activity {
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//just a little hack to go to the wallpaper activity
		//since it needs to be an activity needs to be hidden on the drawer
		startActivity(new Intent(this, Wallpaper.class));
		//done forwarding, so Back leaves the app
		finish();
	}
}
