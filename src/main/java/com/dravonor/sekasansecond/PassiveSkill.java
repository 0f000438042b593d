/*
 * Passive skill built from text entries: "all" sets isAll, and any other entry is key/pow, so
 * "x/10" adds an effect with key x and pow 10.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;

public class PassiveSkill {
	public String name,code;
	public static class PassiveEff{
		public String key;
		public int pow;
	}
	public boolean isAll=false;
	public ArrayList<PassiveEff> effects=new ArrayList<PassiveEff>();
	public void set(String name,ArrayList<String> l){
		this.name=name;
		for(String str:l){
			if(str.equals("all")){
				this.isAll=true;
			}else{
				String[] tmp=str.split("/");
				PassiveEff pe=new PassiveEff();
				pe.key=tmp[0];
				// A missing or non-numeric pow throws here.
				pe.pow=Integer.parseInt(tmp[1]);
				this.effects.add(pe);
			}
		}
	}
}
