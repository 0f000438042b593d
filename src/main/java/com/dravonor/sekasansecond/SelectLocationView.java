/*
 * Radio list of stages to choose from: setAlternative replaces the options, and getSelectedStage
 * returns the checked button's Stage or null.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class SelectLocationView extends LinearLayout{
	RadioGroup rg;
	ArrayList<radioStageComponent> buttonList;
	public SelectLocationView(Context context) {
		super(context);
		this.setBackgroundColor(Color.rgb(20,20,25));
		rg=new RadioGroup(context);
		this.addView(rg);
		buttonList=new ArrayList<radioStageComponent>();
	}
	/**
	 * Rebuilds the choices in list order. Towns are bluish with no distance, cleared stages are
	 * green, and the rest are red.
	 */
	public void setAlternative(ArrayList<Stage> stl){
		// The check is cleared before the buttons are removed, so an old id is never reported.
		rg.clearCheck();
		rg.removeAllViews();
		buttonList.clear();
		int i=0;
		for(Stage s:stl){
			radioStageComponent rsc=new radioStageComponent(this.getContext());
			rsc.stage=s;
			if(s.type==Stage.TOWN){
				rsc.setText(s.name);
				rsc.setTextColor(Color.rgb(192, 192, 255));
			}else if(s.stateClear==Stage.CLEAR){
				// Non-town stages show their distance in metres after the name.
				rsc.setText(s.name+" "+s.distance+"m");
				rsc.setTextColor(Color.rgb(192, 255, 192));
			}else{
				rsc.setText(s.name+" "+s.distance+"m");
				rsc.setTextColor(Color.rgb(255, 192, 192));
			}
			rg.addView(rsc,i);
			buttonList.add(rsc);
			i++;
		}
	}
	public Stage getSelectedStage(){
		int id=rg.getCheckedRadioButtonId();
		// Null when nothing is checked, including right after setAlternative.
		if(id==View.NO_ID){
			return null;
		}else{
			// The checked id belongs to a button added by setAlternative, so the cast to
			// radioStageComponent holds.
			return ((radioStageComponent)this.findViewById(id)).stage;
		}
	}
	private static class radioStageComponent extends RadioButton{
		Stage stage;
		String code;
		public radioStageComponent(Context context) {
			super(context);

		}
	}
}
