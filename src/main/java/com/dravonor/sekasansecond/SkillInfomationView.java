/*
 * Builds a vertical list of text rows, one per skill code, describing active and passive skills.
 * Codes starting with "pas:" are looked up in the PasSkillManager and rendered line by line from
 * their passive effects through passiveInfo. Other codes are looked up in the SkillManager and
 * rendered from target, attack type, weight, hit and delay, followed by each effect's own info()
 * text. Rows alternate between a dark red and a dark green background.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SkillInfomationView extends LinearLayout {

	public SkillInfomationView(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
	}
	public void setSkillListInfo(SkillManager sm,PasSkillManager psm,ArrayList<String> allSkill){
		// Clears earlier rows so each call rebuilds the list from allSkill alone.
		this.removeAllViews();
		// Flipped after every row: the first row is red, the second green, and so on.
		boolean swch=true;
		for(String code:allSkill){
			//スキルを一個ずつ読み取る
			StringBuilder sb=new StringBuilder();
			if(code.startsWith("pas:")){
				//passSkill
				PassiveSkill ps=psm.get(code);
				sb.append(ps.name+"  被动技能");
				if(ps.isAll)sb.append("：全体");
				sb.append("\n");
				for(PassiveSkill.PassiveEff pe:ps.effects){
					sb.append(passiveInfo(pe.key,pe.pow));
				}
				
			}else{
				Skill tmpSkl=sm.get(code);
				sb.append(tmpSkl.name+" ");
				switch(tmpSkl.targ.target){
				case Skill.target.ENEMY_SINGLE:
					sb.append("单体");
					// With maxtarget 1 only the label is shown. Otherwise the count follows: min 2
					// and max 3 give 单体2～3次, and min and max both 2 give 单体2次.
					if(tmpSkl.targ.maxtarget!=1){
						sb.append(tmpSkl.targ.mintarget);
						if(tmpSkl.targ.mintarget!=tmpSkl.targ.maxtarget)sb.append("～"+tmpSkl.targ.maxtarget);
						sb.append("次");
					}
					break;
				case Skill.target.PARTY_SINGLE:
					sb.append("单体");
					break;
				case Skill.target.PARTY_ALL:
				case Skill.target.ENEMY_ALL:
					sb.append("全体");
					break;
				case Skill.target.ENEMY_MULTI:
					sb.append("全体");
					sb.append(tmpSkl.targ.mintarget);
					if(tmpSkl.targ.mintarget!=tmpSkl.targ.maxtarget)sb.append("～"+tmpSkl.targ.maxtarget);
					sb.append("次");
					break;
				// Shows only the count or range followed by 体, for example 2～4体.
				case Skill.target.ENEMY_MULTI_ND:
					sb.append(tmpSkl.targ.mintarget);
					if(tmpSkl.targ.mintarget!=tmpSkl.targ.maxtarget)sb.append("～"+tmpSkl.targ.maxtarget);
					sb.append("体");
					break;
				case Skill.target.MYSELF:
					sb.append("自己");
					break;
				}
				// The attack kind picks the leading word. For SUPPORT the element field is read as
				// a heal kind instead, matching how Skill.type stores it.
				switch(tmpSkl.ty.attackType){
				case Skill.type.MAG:
					sb.append("魔法");
					
					switch(tmpSkl.ty.elementType){
					case Skill.type.EARTH:
						sb.append("地属性攻击");
						break;
					case Skill.type.DARK:
						sb.append("暗属性攻击");
						break;
					case Skill.type.FIRE:
						sb.append("火属性攻击");
						break;
					case Skill.type.ICE:
						sb.append("冰属性攻击");
						break;
					case Skill.type.NONE:
						sb.append("无属性攻击");
						break;
					case Skill.type.SAINT:
						sb.append("圣属性攻击");
						break;
					case Skill.type.THUNDER:
						break;
					case Skill.type.WIND:
						sb.append("风属性攻击");
						break;
					
					}
					 break;
				case Skill.type.PHY:
					sb.append("物理");
					
					switch(tmpSkl.ty.elementType){
					case Skill.type.EARTH:
						sb.append("地属性攻击");
						break;
					case Skill.type.DARK:
						sb.append("暗属性攻击");
						break;
					case Skill.type.FIRE:
						sb.append("火属性攻击");
						break;
					case Skill.type.ICE:
						sb.append("冰属性攻击");
						break;
					case Skill.type.NONE:
						sb.append("无属性攻击");
						break;
					case Skill.type.SAINT:
						sb.append("圣属性攻击");
						break;
					case Skill.type.THUNDER:
						break;
					case Skill.type.WIND:
						sb.append("风属性攻击");
						break;
					
					}
					 break;
				case  Skill.type.SUPPORT:
					switch(tmpSkl.ty.elementType){
					case Skill.type.MAGHEAL:
						sb.append("回复（魔力依存）");
						break;
					case Skill.type.PHYHEAL:
						sb.append("回复（物理依存）");
						break;
					case Skill.type.NOHEAL:
						sb.append("辅助");
						break;
					}
					break;
				}
				
				sb.append("\n");
				// Weight 0 shows a basic-attack label instead of a number.
				if(tmpSkl.weight==0)sb.append("基本攻击");
				else sb.append("负荷:"+tmpSkl.weight);
				// Support skills show no hit value.
				if(tmpSkl.ty.attackType!=Skill.type.SUPPORT)sb.append(" 命中:"+tmpSkl.hit);
				sb.append(" 反动:"+tmpSkl.delay+"\n");
				
				// Effects append their text in list order, so the damage or heal line comes before
				// state changes.
				for(SkillEffect eff:tmpSkl.effects){
					sb.append(eff.info());
				}
			}
			TextView tvw=new TextView(this.getContext());
			tvw.setText(sb.toString());
			tvw.setTextColor(Color.WHITE);
			if(swch)tvw.setBackgroundColor(Color.rgb(30,0,0));
			else tvw.setBackgroundColor(Color.rgb(0,30,0));
			swch=!swch;
			this.addView(tvw);
		}
	}
	/**
	 * Maps one passive key and power to a line of text. An unrecognized key yields an empty
	 * string, not a blank line.
	 */
	private String passiveInfo(String key,int pow){
		String tmpTxt=null;
		if(key.equals("target")){
			// pow is in hundredths here: 150 becomes 1.5倍.
			tmpTxt="被攻击率:"+(pow/100.0)+"倍";
		}else if(key.equals("hit")){
			tmpTxt="命中率:"+(pow)+"倍";
		}else if(key.equals("avoid")){
			// Keeps the sign of pow, so -5 reads -5%下降. Later keys print Math.abs instead: atk
			// with -2 reads 攻击力：2阶段下降.
			tmpTxt="次避:"+(pow)+"%"+(pow<0?"下降":"上升");
		}else if(key.equals("fired")){
			// Element defence keys print pow as-is, with no rise or fall word.
			tmpTxt="火属性防御力:"+(pow);
		}else if(key.equals("iced")){
			tmpTxt="冰属性防御力:"+(pow);
		}else if(key.equals("windd")){
			tmpTxt="风属性防御力:"+(pow);
		}else if(key.equals("earthd")){
			tmpTxt="地属性防御力:"+(pow);
		}else if(key.equals("darkd")){
			tmpTxt="暗属性防御力:"+(pow);
		}else if(key.equals("saintd")){
			tmpTxt="光属性防御力:"+(pow);
		}else if(key.equals("firea")){
			tmpTxt="火属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("icea")){
			tmpTxt="冰属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("winda")){
			tmpTxt="风属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("eartha")){
			tmpTxt="地属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("darka")){
			tmpTxt="暗属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("sainta")){
			tmpTxt="圣属性攻击力："+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("atk")){
			tmpTxt="攻击力："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("def")){
			tmpTxt="防御力："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("mag")){
			tmpTxt="魔力："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("mnd")){
			tmpTxt="精神力："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("tech")){
			tmpTxt="技量："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("agi")){
			tmpTxt="机动力："+Math.abs(pow)+"阶段"+(pow<0?"下降":"上升");
		}else if(key.equals("poison")){
			tmpTxt="毒耐性:"+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("stun")){
			tmpTxt="僵直耐性:"+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("blind")){
			tmpTxt="黑暗耐性:"+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("paralize")){
			tmpTxt="麻痹耐性:"+Math.abs(pow)+(pow<0?"下降":"上升");
		}else if(key.equals("rush")){
			tmpTxt="暴走耐性:"+Math.abs(pow)+(pow<0?"下降":"上升");
		}
		return tmpTxt==null?"":tmpTxt+"\n";
	}

}
