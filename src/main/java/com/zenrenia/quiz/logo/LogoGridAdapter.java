/*
 * Supplies grid cells for a list of brands. Each cell shows the brand's logo drawable, a star
 * image for its score and a border that marks completion. getView reuses convertView when it is
 * given one, but it resets the image, star and border each time, so nothing carries over from the
 * cell's previous brand. getItem returns null and getItemId returns 0, so callers index the brand
 * list directly.
 */
package com.zenrenia.quiz.logo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrenia.quiz.logo.to.BrandTO;

import java.util.List;

public class LogoGridAdapter extends BaseAdapter {
	private Context context;
	private final List<BrandTO> brands;

	public LogoGridAdapter(Context context, List<BrandTO> brands, View.OnClickListener listener) {
		this.context = context;
		// Holds the caller's list itself, so sorting done on that list before or after
		// construction shows on the next redraw.
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		BrandTO brand = brands.get(position);

		View gridView;
		if (convertView == null) {

			// get layout from logogriditem.xml
			gridView = inflater.inflate(R.layout.logogriditem, null);
		} else {
			gridView = convertView;
		}

		// set logo image
		ImageView imageView = (ImageView) gridView
				.findViewById(R.id.grid_item_image);
		// The drawable name is "a" followed by the brand id. A name with no matching drawable
		// makes getIdentifier return 0.
		int resid = context.getResources().getIdentifier("a" + brand.id, "drawable", context.getPackageName());  
		imageView.setBackgroundResource(resid);

		ImageView imageViewStar = (ImageView) gridView
				.findViewById(R.id.grid_item_star);
		// One star is the default, so any score outside 2 to 5 shows a single star.
		imageViewStar.setImageResource(R.drawable.ic_star1);
		if(brand.score == 2){
			imageViewStar.setImageResource(R.drawable.ic_star2);
		}
		if(brand.score == 3){
			imageViewStar.setImageResource(R.drawable.ic_star3);
		}
		if(brand.score == 4){
			imageViewStar.setImageResource(R.drawable.ic_star4);
		}
		if(brand.score == 5){
			imageViewStar.setImageResource(R.drawable.ic_star5);
		}
		
		LinearLayout wrapper = (LinearLayout) gridView
				.findViewById(R.id.grid_item_wrap);
		// Both branches set a border because a recycled cell may still carry the previous brand's
		// border.
		if(brand.complete){
			wrapper.setBackgroundResource(R.drawable.logo_grid_border_green);
		}else{
			wrapper.setBackgroundResource(R.drawable.logo_grid_border);
		}		
		
		return gridView;
	}

}
