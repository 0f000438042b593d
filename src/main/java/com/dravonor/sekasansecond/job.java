/*
 * Plain data holder for one job: its exp factor, stat values, element and ailment values, and its
 * skills.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.HashMap;

public class job {
	public String name;
	/**
	 * StatusView multiplies the job level cubed by this value.
	 */
	public int exp;
	public int hp;
	
	public int atk;
	public int mag;
	
	public int def;
	public int mnd;
	
	public int tech;
	public int agi;
	
	public int fire;
	public int ice;
	public int wind;
	public int earth;
	public int dark;
	public int saint;
	
	public int poison;
	public int paralize;
	public int stun;
	public int blind;
	public int rush;
	
	public HashMap<String,Integer> skillList;
	public ArrayList<String> skillListOrdered;
}
