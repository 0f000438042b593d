/*
 * Builds a full-screen black panel with a back button above a scrolling text area, and fills that
 * text with a status sheet for each party member. setStatus writes each member's level and
 * experience lines, base stats, element and ailment values, and skill list into one string, then
 * sets the text once. The back button runs whatever listener the caller passes in.
 */
package com.dravonor.sekasansecond;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class StatusView extends LinearLayout{
	ScrollView scrollView;
	TextView textView;
	View.OnClickListener back;
	public StatusView(Context context,View.OnClickListener back,Activity activity) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setOrientation(LinearLayout.VERTICAL);

		this.back=back;
		Button backButton=new Button(context);
		backButton.setText("返回");
		backButton.setOnClickListener(back);

		addView(backButton);
		UtilFunctions.buttonset(backButton);
		
		
		
		// The TextView sits inside a ScrollView so that a long sheet for a large party scrolls
		// instead of being cut off.
		scrollView=new ScrollView(context);
		addView(scrollView);
		
		textView=new  TextView(context);
		scrollView.addView(textView);
		
	}
	
	public void setStatus(ArrayList<BaseChara> party,SkillManager sm,JobManager jm,PasSkillManager psm){
		StringBuilder log=new StringBuilder();
		for(BaseChara bc:party){
			// Every entry is cast to PartyChara, so the party list must hold only that subtype or
			// a ClassCastException stops the build.
			PartyChara pc=(PartyChara)bc;
			int exp;
			
			log.append(pc.name+" Lv."+pc.lv+"   "+pc.jobName+"Lv."+pc.jlv+"\n");
			
			exp=pc.exp;
			// Needed exp is the current level cubed times 4, so Lv.3 needs 27*4=108; job exp
			// needed is the job level cubed times that job's exp factor from jm.
			int needExp=(int)Math.pow(pc.lv, 3)*4;
			// String.valueOf on the boxed value prints "null" for a job code with no jexp entry
			// instead of failing.
			String expStr=String.valueOf(pc.jexp.get(pc.jobCode));
			int jNeedExp=(int)Math.pow(pc.jlv, 3)*jm.get(pc.jobCode).exp;
			log.append("经验:"+exp +"/"+needExp+" 职业经验"+expStr+"/"+jNeedExp+"\n\n");
			
			log.append("体力: "+pc.mhp+"\n");
			log.append("攻击: "+pc.atk+"\n");
			log.append("防御: "+pc.def+"\n");
			log.append("魔力: "+pc.mg+"\n");
			log.append("精神: "+pc.mnd+"\n");
			log.append("技量: "+pc.tech+"\n");
			log.append("敏捷: "+pc.agi+"\n");
			log.append("\n");
			log.append("属性有效度\n");
			log.append("炎 : "+pc.elestOrg.fire_def+"%  冰 : "+pc.elestOrg.ice_def+"%  风 : "+pc.elestOrg.wind_def+"%\n");
			log.append("地 : "+pc.elestOrg.earth_def+"%  暗 : "+pc.elestOrg.dark_def+"%  圣 : "+pc.elestOrg.saint_def+"%\n");
			log.append("异常状态耐性\n");
			log.append("毒 : "+pc.trorigin.poison+"  麻痹 : "+pc.trorigin.paralize+"  僵直 : "+pc.trorigin.stun+"\n");
			log.append("黑暗 : "+pc.trorigin.blind+"  暴走 : "+pc.trorigin.rush);
			log.append("\n");
			
			//全部技能
			ArrayList<String> skillarray=new ArrayList<String>(pc.allSkill);
			// A star marks skills that also appear in selectedSkill; ids starting with "pas:" are
			// looked up in the passive manager psm, and all others in sm.
			for(String sv:skillarray){
				if(pc.selectedSkill.contains(sv)){
					log.append("★");
				}
				if (sv.startsWith("pas:")){
					log.append("  "+psm.get(sv).name+"\n");
				}else{
					log.append("  "+sm.get(sv).name+"\n");
				}
				
			}
			
			log.append("\n");
			log.append("\n");
		}
		// The text is replaced only once, after all members are built, so an empty party clears
		// the view.
		textView.setText(log.toString());
	}
	
}
