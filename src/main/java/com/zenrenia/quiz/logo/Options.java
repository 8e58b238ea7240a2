/*
 * Shows the options layout; its reset button calls reset on CRUDManager.instance, and a test shows
 * that afterwards no logo is left solved.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenrenia.quiz.logo.to.CRUDManager;

public class Options extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		findViewById(R.id.resetBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CRUDManager.instance(Options.this).reset();
			}
		});
	}
}
