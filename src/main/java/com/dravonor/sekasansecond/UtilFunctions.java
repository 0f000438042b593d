/*
 * Helpers for a cubic level curve, and for giving buttons a white label on a top-to-bottom
 * two-colour gradient.
 */
package com.dravonor.sekasansecond;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

public class UtilFunctions {
	/**
	 * The total exp to reach lv is (lv-1)^3 times stdVal, so Lv.1 needs 0 and Lv.3 with stdVal 4
	 * needs 8*4=32.
	 */
	public static int neededExp(int lv,int stdVal){
		return (int) Math.pow(lv-1,3)*stdVal;
	}
	public static int getLv(int exp,int stdVal){
		// Works as the inverse of neededExp: exp 32 with stdVal 4 gives cbrt(8)+1=3, and
		// exp/stdVal is integer division.
		return (int) Math.cbrt(exp/stdVal)+1;
	}
	/**
	 * Only colors[0] and colors[1] are used, from top to bottom.
	 */
	public static void buttonset(Button b,int[] colors){
		int[] colors_={colors[0],colors[1]};
		GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors_);
		
		b.setBackground(gd);
		b.setTextColor(Color.WHITE);
	}
	public static void buttonset(Button b){
		int[] colors_={Color.argb(255, 128,192,128),Color.argb(32, 128,192,128)};
		GradientDrawable gd=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors_);
		
		b.setBackground(gd);
		b.setTextColor(Color.WHITE);
	}
}
