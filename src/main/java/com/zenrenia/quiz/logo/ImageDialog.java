/*
 * Builds and shows a dialog with a logo image, an optional store rating button and a close button.
 * showImage looks up the drawable named "a" plus the id of the brand in Session.brand, sizes it to
 * half the display width, and reads the "apprater" preferences to decide whether the rate button
 * appears. Pressing rate calls openMarket and then stores a flag, so later dialogs leave the
 * button out. Both buttons dismiss the dialog. The static editor is replaced on every showImage
 * call and is then used by the rate button's listener.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Utils;

public class ImageDialog extends Activity{

	/**
	 * Shared across calls; each showImage replaces it with an editor for the "apprater"
	 * preferences before any rate button can be pressed.
	 */
	static SharedPreferences.Editor editor;

	/**
	 * Opens the store page for this app's own package. It throws ActivityNotFoundException when no
	 * app handles the market scheme, and the rate button catches that.
	 */
	public static void openMarket(final Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static void showImage(final Context context,int id) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Rate " + context.getResources().getString(R.string.app_name));

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(context);
		int resid = context.getResources().getIdentifier("a" + Session.brand.id, "drawable", context.getPackageName());  
		iv.setBackgroundResource(resid);
		// The context must be an Activity or this cast fails. The first element of dims sets both
		// sides, so a value of 1080 gives a 540 by 540 image.
		int[] dims=Utils.getDisplaySize((Activity)context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dims[0]/2, dims[0]/2);        
		iv.setLayoutParams(param);
		
		ll.addView(iv);
		
		// The flag defaults to false, so the rate button keeps appearing until the store has been
		// opened once.
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		editor = prefs.edit();

		boolean m_dontshowagain = prefs.getBoolean("dontshowagain", false);
		
		// Once the flag is stored, the dialog shows only the image and the close button.
		if(!m_dontshowagain)
		{
		 Button rate = new Button(context);
		 rate.setText("Rate " + context.getResources().getString(R.string.app_name));
		 ll.addView(rate);
		 rate.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			            // The market is opened before the flag is stored, so the flag is set even
			            // if the user backs out of the store, and stays unset when no store app opens.
			            try {
			                ImageDialog.openMarket(context);
			                if (editor != null) {
								editor.putBoolean("dontshowagain", true);
								editor.commit();
							}
			            } catch (ActivityNotFoundException e) {
			                Log.e("LOGOZ", "openMarket: " + e.getMessage());
			            }
			        dialog.dismiss();
			    }
			  }); 
		}
		 

		 Button close = new Button(context);
		 close.setText("Close");
		 ll.addView(close);
		 close.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	 dialog.dismiss();
		    }
		  }); 
		
		
		
		
		dialog.setContentView(ll);        
		dialog.show();        
	}
}
