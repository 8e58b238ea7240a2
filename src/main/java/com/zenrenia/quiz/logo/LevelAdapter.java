/*
 * Renders each level row in the levels list, showing either progress and entry points for an
 * unlocked level or a message for a locked one. A level is unlocked when Session.TOTAL_POINT,
 * which the calling activity computes beforehand, reaches the level's unlock limit. For unlocked
 * rows, CRUDManager is queried for points and completed logos within the level's from/to range.
 * Several views in the row then store the level in Session.level and open LogoGridActivity.
 */
package com.zenrenia.quiz.logo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.LevelTO;
import com.zenrenia.quiz.logo.to.Session;

import java.util.List;

public class LevelAdapter extends ArrayAdapter<LevelTO> {
	int layoutResourceId;
	Context context;
	List<LevelTO> data = null;
	View.OnClickListener listener = null;

	public LevelAdapter(Context context, int layoutResourceId, List<LevelTO> data, View.OnClickListener listener) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating a fresh row on each call means the visibility changes and listeners set below
		// never carry over from another level's row.
		View v = inflater.inflate(R.layout.level1, parent, false);
		final LevelTO level = data.get(position);

		
		TextView tv = (TextView) v.findViewById(R.id.level);
		tv.setText(level.getLabel());
		RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.levelLayout);
		// This background lasts only for locked rows, because an unlocked row overwrites it with
		// greenbutton further down.
		if(level.isLevelBackgroundColor()){
			layout.setBackgroundResource(level.getLevelBackgroundResource()); 
		}

		// Locked or unlocked.
		if(Session.TOTAL_POINT >= level.getUnlockLimit()) {
			
			// Find total number of logos to be completed to complete progress.
			int total  =  level.getTo() - level.getFrom();
			
			// Find points earned in this level.
			int totalCompleted =  CRUDManager.instance(context).getCompletedPoints(level.getFrom(), level.getTo());
			
			// Counts completed logos over the same from/to range used for total, so the text,
			// progress bar and percentage below agree.
			int totalLogoCompleted =  CRUDManager.instance(context).getCompletedLogosCount(level.getFrom(), level.getTo());
			
			// Set completed / total logos count.
			TextView logosCountText = (TextView) v.findViewById(R.id.levelLogosCount);
			// Shown as completed over total; for example, 12 of a 40-logo range reads 12/40.
			logosCountText.setText(""+totalLogoCompleted+"/"+total);
			
			// Set level score.
			TextView levelScoreText = (TextView) v.findViewById(R.id.levelScore);
			levelScoreText.setText(""+totalCompleted);
			
			// Hidden for unlocked levels, where the wrappers, label and click layout take taps
			// instead.
			Button button = (Button) v.findViewById(R.id.buttonLevel);
			button.setVisibility(View.GONE);
			
			// Set level completion percentage.
			RoundProgress progressBar = (RoundProgress) v.findViewById(R.id.progressBarlevel);
			// With total as the maximum, the bar fills as the completed count approaches the
			// level's logo count.
			progressBar.setMax(total);
			progressBar.setProgress(totalLogoCompleted);
			
			TextView progressBarText = (TextView) v.findViewById(R.id.progressBarPercentlevel);
			// Integer division truncates, so 13 of 40 gives 1300 / 40 = 32%.
			progressBarText.setText("" + (totalLogoCompleted * 100 / (total)) + "%");
				
			
			// Setup on click listener for inner wrapper.
			LinearLayout wrapper = (LinearLayout) v.findViewById(R.id.levelLayoutInner);
			// Every click target here does the same two steps in order: it sets Session.level and
			// then starts LogoGridActivity, whose onCreate reads that level for its title and
			// brand range.
			wrapper.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
					Session.level = level;
					Intent activityChangeIntent = new Intent(context, LogoGridActivity.class);
					context.startActivity(activityChangeIntent);
				}
			});
			
			// Setup on click listener for wrapper.
			RelativeLayout wrapper1 = (RelativeLayout) v.findViewById(R.id.levelWrapper);
			wrapper1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Session.level = level;
					Intent activityChangeIntent = new Intent(context, LogoGridActivity.class);
					context.startActivity(activityChangeIntent);
				}
			});
			
			// Setup on click listener for play button.
			button.setOnClickListener(new View.OnClickListener() {
							
			@Override
				public void onClick(View v) {
					Session.level = level;
					Intent activityChangeIntent = new Intent(context, LogoGridActivity.class);
					context.startActivity(activityChangeIntent);
				}
			});
						
			
			// Setup on click listeners for text view.
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Session.level = level;
					Intent activityChangeIntent = new Intent(context, LogoGridActivity.class);
					context.startActivity(activityChangeIntent);
				}
			});

			// Set logo grid list on click listeners.
			View viewLayout=v.findViewById(R.id.levelLayoutOnClick);
			viewLayout.setOnClickListener(new View.OnClickListener() {
										
			@Override
				public void onClick(View v) {
					Session.level = level;
					Intent activityChangeIntent = new Intent(context, LogoGridActivity.class);
					context.startActivity(activityChangeIntent);
				}
			});
			
			ImageView lockImage = (ImageView) v.findViewById(R.id.locklevel);
			lockImage.setVisibility(View.GONE);
			
			// Overrides the level-specific background set earlier, so every unlocked row uses
			// greenbutton.
			layout.setBackgroundResource(R.drawable.greenbutton);
		}
		
		// Otherwise hide level info.
		else {
			// Locked rows hide the whole stats container and show only how far the player is from
			// the limit.
			v.findViewById(R.id.unlockedLevelContainer).setVisibility(View.GONE);
			TextView tvButtonText = (TextView) v.findViewById(R.id.lockedLevelContainer);
			// The shortfall is the unlock limit minus the total points; with a limit of 30 and 12
			// points, the text reads "Answer 18 more logos to unlock this level".
			tvButtonText.setText("Answer " + (level.getUnlockLimit()-Session.TOTAL_POINT)+" more logos to unlock this level");			
		}			
        return v;	
    }
}
