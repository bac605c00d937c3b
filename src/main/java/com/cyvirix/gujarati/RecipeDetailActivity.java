/*
 * Fills a recipe screen from the string extras of its starting intent and keeps one favourite flag
 * in step with the database. onCreate reads the extras and sets the views. Each button click flips
 * the flag, writes it as 1 or 0 to the row whose id column matches the id extra, and then repaints
 * the button through showFavourite.
 */
package com.cyvirix.gujarati;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvirix.config.SqlLiteDbHelper;

/**
 * One recipe as the list handed it over. The button adds it to or removes it from the favourites,
 * and any change returns RESULT_OK so that the list reloads.
 */
public class RecipeDetailActivity extends AppCompatActivity
{
	public Button favButton;
	public String id;
	public boolean isFav;
	public SqlLiteDbHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recipedetail);

		dbHelper = new SqlLiteDbHelper(this);
		id = getIntent().getStringExtra("id");
		// Only the exact string "1" counts as a favourite, so a missing or any other value starts
		// the button in the add state.
		isFav = "1".equals(getIntent().getStringExtra("isfav"));

		TextView nameView = findViewById(R.id.tvName);
		nameView.setText(getIntent().getStringExtra("name"));
		nameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf"));
		((ImageView) findViewById(R.id.ivRecipe)).setImageDrawable(getResources().getDrawable(getResources().getIdentifier(getIntent().getStringExtra("img"), "drawable", getPackageName())));
		((TextView) findViewById(R.id.tvItems)).setText(getIntent().getStringExtra("items"));
		((TextView) findViewById(R.id.tvMethod)).setText(getIntent().getStringExtra("method"));

		favButton = findViewById(R.id.btnFav);
		// Runs before any click so the button's label and colour match the flag the list passed
		// in.
		showFavourite();
		favButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isFav = !isFav;
				ContentValues values = new ContentValues();
				values.put("isfavorite", isFav ? 1 : 0);
				dbHelper.update(values, getResources().getString(R.string.tlb), "id", id);
				// Set on every click, so adding and then removing again still reports RESULT_OK.
				setResult(RESULT_OK);
				showFavourite();
			}
		});
	}

	public final void showFavourite()
	{
		// Label and colour both come from isFav alone, so this must run after each flip to keep
		// the button truthful.
		favButton.setText(isFav ? R.string.remove_fav : R.string.add_fav);
		favButton.setBackgroundColor(getResources().getColor(isFav ? R.color.fav_remove : R.color.fav_add));
	}
}
