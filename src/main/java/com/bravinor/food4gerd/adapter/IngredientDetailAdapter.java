/*
 * Shows ingredients as read-only detail rows with name, description, image and a choose-or-lose
 * verdict whose text and color follow the ingredient's choose flag. Rows are inflated once and
 * rebound through a holder kept in the view's tag, and isEnabled returns false for every position,
 * so no row can be selected or clicked.
 */
package com.bravinor.food4gerd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.bravinor.food4gerd.C;
import com.bravinor.food4gerd.R;
import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Ingredient;

import java.util.List;

public class IngredientDetailAdapter extends ArrayAdapter<Ingredient> {
	private Context context;

	static class ViewHolder {
		 TextView name;
		 TextView description;
		 ImageView image;
		 TextView choose;

	}

	public IngredientDetailAdapter(Context context, int textViewResourceId,
			List<Ingredient> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.ingredient_detail_row, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view
					.findViewById(R.id.ingredientDetailName);
			// Fonts are set only at inflation; recycled rows keep them.
			viewHolder.name.setTypeface(C.TYPEFACE.Futura(context));
			viewHolder.description = (TextView) view
					.findViewById(R.id.ingredientDetailDescription);			
			viewHolder.image = (ImageView) view
					.findViewById(R.id.ingredientDetailImage);
			viewHolder.choose = (TextView) view
					.findViewById(R.id.ingredientDetailChoose);
			viewHolder.choose.setTypeface(C.TYPEFACE.Futura(context));
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		Ingredient ingredient = getItem(position);

		viewHolder.name.setText(ingredient.getName());
		viewHolder.description.setText(ingredient.getDescription());

		

		// A choose value of 1 gives the choose text and color on both the image background and the
		// label; any other value, including 0, gives lose.
		if (ingredient.getChoose() == 1) {
			viewHolder.image.setBackgroundColor(super.getContext()
					.getResources().getColor(R.color.ingredient_choose));
			viewHolder.choose.setText(R.string.choose);
			viewHolder.choose.setTextColor(super.getContext().getResources().getColor(R.color.ingredient_choose));
		} else {
			viewHolder.image.setBackgroundColor(super.getContext()
					.getResources().getColor(R.color.ingredient_lose));
			viewHolder.choose.setText(R.string.lose);
			viewHolder.choose.setTextColor(super.getContext().getResources().getColor(R.color.ingredient_lose));
		}

		// The helper is obtained and released right away; each getHelper call has to be paired
		// with releaseHelper so OpenHelperManager's use count returns to where it was.
		OpenHelperManager.getHelper(context, IngredientDatabaseHelper.class);
		OpenHelperManager.releaseHelper();
 		
 		// The bitmap is drawn over the background color set above, which shows through wherever
 		// the bitmap leaves the view uncovered.
 		viewHolder.image.setImageBitmap(ingredient	.getImage());	
	
 
		return view;
	}
}
