/*
 * Shows a one-button dialog over the given activity. Pressing its close button stores swipeshow as
 * false in default shared preferences with a synchronous commit, then dismisses the dialog.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class SwipeDialog extends Activity {
    public static void showDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        // requestFeature has to come before setContentView, otherwise Android rejects the feature
        // request with an exception.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.swipe_dialog);

        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor editor = preferences.edit();

        Button closeButton = (Button) dialog.findViewById(R.id.closeBtn);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (editor != null) {
                    // Only this button writes the flag; dismissing the dialog any other way, such
                    // as with the back key, leaves the flag unchanged.
                    editor.putBoolean("swipeshow", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
