/*
 * Shows the wallpaper chooser without a title bar, and offers a menu to exit or to hide or show
 * the launcher entry by switching HomeActivity's enabled state through PackageManager. onCreate
 * stores the PackageManager that the menu and dialog callbacks share. onCreateOptionsMenu reads
 * HomeActivity's current state and offers only the opposite action. Picking it opens a confirm
 * dialog, whose positive button writes the new state, shows a toast and finishes the activity.
 */
package kov.gallery.galaxysii;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

public class Wallpaper extends FragmentActivity {
	private PackageManager mPackageManager;
    /**
     * These two values are both menu item ids and dialog ids, so onOptionsItemSelected passes the
     * item id straight to showDialog; they must differ from each other and from 0, the Exit item's
     * id.
     */
    private final int REMOVE_ICON = 1;
    private final int SHOW_ICON = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must be set before any menu or dialog callback runs, since they all use it; the
		// query below throws its result away.
		mPackageManager = getBaseContext().getPackageManager();
		mPackageManager.getComponentEnabledSetting(
				new ComponentName(getBaseContext(), HomeActivity.class));
		
		// requestFeature has to come before setContentView, or the window rejects it.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_chooser_base);
	}
	
	//add the exit and hide/show menu
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		menu.add(0, 0, 0, "Exit")
			.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		
		//If-Else statement. If the activity is disabled, "if" shows
		//If the activity is enabled or default, "else" shows
		if (mPackageManager.getComponentEnabledSetting(
				new ComponentName(getBaseContext(), HomeActivity.class))
				!= PackageManager.COMPONENT_ENABLED_STATE_DEFAULT &&
				mPackageManager.getComponentEnabledSetting(
				new ComponentName(getBaseContext(), HomeActivity.class))
				!= PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			// Any state other than default or enabled, such as the disabled state the Remove
			// button writes, counts as hidden and offers Show Icon; default and enabled both count
			// as visible and offer Hide Icon.
			menu.add(0, SHOW_ICON, 0, "Show Icon")
			.setIcon(android.R.drawable.ic_menu_manage);
		}else {
			menu.add(0, REMOVE_ICON, 0, "Hide Icon")
			.setIcon(android.R.drawable.ic_menu_manage);
		}
		
		
		return true;
	}
	
	//what happens when you select option from the menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Case 0 is the Exit item; the other two ids open the dialog with the same id.
		switch (item.getItemId()) { 
		case 0:
			//just exit
			finish();
			return true;
			
		case REMOVE_ICON:
			//show new dialog
			showDialog(REMOVE_ICON);
			return true;
			
		case SHOW_ICON:
			//show new dialog
			showDialog(SHOW_ICON);
			return true;
			
		}
		
		// Ids not handled above go to the superclass.
		return super.onOptionsItemSelected(item);	
	}
	
	//dialog box 
    @Override
    protected Dialog onCreateDialog(int id) {
    	//disable the activity: REMOVE_ICON
    	if(id == REMOVE_ICON){
    	
    		// Both buttons call removeDialog, so the managed dialog is thrown away and the next
    		// showDialog builds a fresh one instead of reusing it.
    		return new AlertDialog.Builder(this)
    			.setCancelable(true)
				.setTitle("HIDE APP ICON")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("This option will remove the icon from your app drawer. " +
						"This is permanent until you update or re-install the gallery.\n\n" +
						"A restart may be required to take effect.")
				.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 
						 // DONT_KILL_APP keeps the process running after the change, so the toast
						 // and finish below still run.
						 mPackageManager.setComponentEnabledSetting(
									new ComponentName(
											getBaseContext(), 
											HomeActivity.class), 
									PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
									PackageManager.DONT_KILL_APP);
						 
						 // The application context is used because this activity finishes right
						 // after the toast is shown.
						 Toast.makeText(getApplicationContext(), //use another context
	 								"Icon will be removed. Exiting app!", //message
	 								Toast.LENGTH_SHORT).show();
		 
						 //get rid of dialog
						 removeDialog(REMOVE_ICON);
						 
						 //exit app
						 finish();
						
					 }
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            
			        	//get rid of dialog
			        	 removeDialog(REMOVE_ICON); 
			        	}
    		})
    			.create();
    	}
    	
    	else if(id == SHOW_ICON) {
    		return new AlertDialog.Builder(this)
    			.setCancelable(true)
				.setTitle("SHOW APP ICON")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("This option will return the icon to your app drawer.\n\n" +
						"A restart of your launcher may be required to take effect.")
				.setPositiveButton("Show", new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 
						//enable the activity
						mPackageManager.setComponentEnabledSetting(
								new ComponentName(
										getBaseContext(), 
										HomeActivity.class),
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
								PackageManager.DONT_KILL_APP);
						
						Toast.makeText(getApplicationContext(), //use another context
		 								"Icon will be added. Exiting app!", //message
		 								Toast.LENGTH_SHORT).show();
				 
						//get rid of dialog
						 removeDialog(SHOW_ICON);
						 
						 //exit app
						 finish();
						
					 }
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            
			        	//get rid of dialog
			        	 removeDialog(SHOW_ICON); 
			        	}
    		})
    			.create();
    	
    	}else {
    		// Any other id returns null, so no dialog is shown.
    		return null;
    	}
    	
    	
    }
    
}
