/*
 * Holds one recipe as Gson maps it from the helper's JSON, each field filled from the key in its
 * annotation, and every value, even the favorite flag, is a string.
 */
package com.cyvirix.adapter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeInfo implements Serializable
{
	@SerializedName("id")
	public String srNo;
	@SerializedName("name")
	public String Name;
	@SerializedName("ingredients")
	public String Ingradients;
	@SerializedName("method")
	public String Method;
	@SerializedName("image")
	public String Img;
	
	@SerializedName("isfavorite")
	public String Isfav;
}
