/*
 * Supplies recipe rows to a list or grid view. Callers hand over a list through addAll, which
 * replaces the adapter's contents and triggers a redraw. getView then builds or reuses a row and
 * fills in its number, image and name. The row image is found when the row is drawn, by looking up
 * a drawable resource named by the recipe's image field, and the name text uses a font loaded once
 * in the constructor.
 */
package com.cyvirix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.gujarati.R;

import java.util.ArrayList;

public class RecipeAdapter extends BaseAdapter 
{
	public Activity activity;
	public LayoutInflater inflater; 
	public Typeface typeface;
	/**
	 * addAll copies the entries into this list rather than keeping the caller's list, so later
	 * changes to the caller's list do not show until addAll runs again.
	 */
	public ArrayList<RecipeInfo> recipes=new ArrayList<RecipeInfo>();
	
	public RecipeAdapter(Activity activity) 
	{
		this.activity=activity;
		inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/shruti.ttf");
	}
	
	public void addAll(ArrayList<RecipeInfo> recipes)
	{
		// A null list is ignored and leaves the rows and display as they were, while an empty list
		// clears every row.
		if(recipes!=null)
		{
			this.recipes.clear();
			this.recipes.addAll(recipes);
			notifyDataSetChanged();
		}
	}
	
	public void clearAll()
	{
			this.recipes.clear();
			notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount()
	{
		return recipes.size();
	}

	@Override
	public RecipeInfo getItem(int position) 
	{
		return recipes.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		  // The position doubles as the id, so an id points at the same recipe only until the list
		  // is replaced.
		  return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 ViewHolder holder=null;
		// A null convertView means there is no recycled row to reuse. Inflating and finding the
		// three child views then happens once per row view, and the holder stored in the tag lets
		// later reuse skip the lookups.
		if(convertView==null)
		{
			holder=new ViewHolder(); 
			convertView=inflater.inflate(R.layout.row_recipe, null);
			holder.number=convertView.findViewById(R.id.tvNo);
			holder.image=convertView.findViewById(R.id.ivRecipe);
			holder.name=convertView.findViewById(R.id.tvCategory);
			convertView.setTag(holder);	
		}
		else 
		{
			holder=(ViewHolder)convertView.getTag();
		}
		 
		// String concatenation turns a null srNo into the text "null ".
		holder.number.setText(recipes.get(position).srNo+" ");
		// A null Img becomes the text "null", which is then looked up as a resource name.
		holder.image.setImageDrawable(getImage(recipes.get(position).Img+""));
		holder.name.setText(recipes.get(position).Name+" ");
		holder.name.setTypeface(typeface);	
		
		return convertView;
	}	
	
	public Drawable getImage(String imgName)
	{
		 // getIdentifier returns 0 when the app package has no drawable of that name, and
		 // getDrawable then fails with Resources.NotFoundException.
		 return activity.getResources().getDrawable(activity.getResources().getIdentifier(imgName, "drawable", activity.getPackageName()));
	}
	
	public class ViewHolder
	{
		public TextView number,name;
		public ImageView image;
	}
}
