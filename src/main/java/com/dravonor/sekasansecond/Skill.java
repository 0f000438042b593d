/*
 * Holds one battle skill's name, hit, weight, delay, target and type, plus an ordered list of
 * SkillEffect parts. A new skill is a basic attack with one damage effect. quickSet, setSupport
 * and setAttack overwrite the fields and rebuild the effect list from scratch; the last two also
 * turn short text entries such as "Aud/2" or "para/30" into effect objects.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;

/*
 * スキルはダメージと状態変化に分解する。
 * 状態変化(StateChange)の種類
 * Aud Dud Mud MDud Tud AGud
 * */

public class Skill{
	public String name="通常攻击";

	/**
	 * Default is element NONE with PHY attack. The constructor's damage effect is built from this
	 * value.
	 */
	public type ty=new type(type.NONE,type.PHY);//属性,物理魔法
	public int hit=90;
	public int weight=0;//負荷
	public int delay=500;//反動
	/**
	 * Filled in order: the heal or damage effect first, if one is added, then one effect per
	 * recognized entry in the given order. Entries with unknown keys are skipped.
	 */
	public ArrayList<SkillEffect> effects;
	/**
	 * Stays null for a skill built only by the constructor or quickSet; only setSupport and
	 * setAttack assign it.
	 */
	public target targ;//攻撃対象

	public Skill(){
		effects=new ArrayList<SkillEffect>();
		effects.add(new Eff_Damage(20,ty));
	}
	/**
	 * Replaces every effect with one damage effect using the ty argument, while the ty field and
	 * targ keep their earlier values.
	 */
	public void quickSet(String name,type ty,int hit,int weight,int delay,int pow){
		this.name=name;
		this.hit=hit;
		this.weight=weight;
		this.delay=delay;
		effects.clear();
		effects.add(new Eff_Damage(pow,ty));
	}

	public void setSupport(String name,type ty,int hit,int weight,int delay,target targ,int pow,ArrayList<String> effectInfo){
		this.name=name;
		this.hit=hit;
		this.weight=weight;
		this.delay=delay;
		this.targ=targ;
		effects.clear();
		this.ty=ty;
		// A heal is added when pow is positive or the kind is PHYHEAL or MAGHEAL, so a NOHEAL
		// support with zero power carries only state changes.
		if(pow>0||ty.elementType!=type.NOHEAL)effects.add(new Eff_Heal(pow,ty.elementType));//回復系

		for(String effect:effectInfo){
			String tmpEffInfo[]=effect.split("/");
			if(tmpEffInfo[0].equals("Aud")||tmpEffInfo[0].equals("Dud")||tmpEffInfo[0].equals("Mud")||tmpEffInfo[0].equals("MDud")||tmpEffInfo[0].equals("Tud")||tmpEffInfo[0].equals("AGud")){
				// Entries have the form key/amount[/extra], and a missing third part becomes 0:
				// "Aud/2" gives Eff_StateChange("Aud",2,0). A bare "Aud" or a non-numeric amount
				// throws to the caller.
				if(tmpEffInfo.length<3)effects.add(new Eff_StateChange(tmpEffInfo[0],Integer.parseInt(tmpEffInfo[1]),0));
				else effects.add(new Eff_StateChange(tmpEffInfo[0],Integer.parseInt(tmpEffInfo[1]),Integer.parseInt(tmpEffInfo[2])));
			}

		}
	}


	public void setAttack(String name,type ty,int hit,int weight,int delay,target targ,int pow,ArrayList<String> effectInfo){
		this.name=name;
		this.hit=hit;
		this.weight=weight;
		this.delay=delay;
		this.targ=targ;
		effects.clear();
		this.ty=ty;
		// Damage is added only for positive pow. The flags come from whole entries equal to "crt",
		// "drn" or "igdef", which no branch of the loop below matches.
		if(pow>0)effects.add(new Eff_Damage(pow,ty,effectInfo.contains("crt"),effectInfo.contains("drn"),effectInfo.contains("igdef")));//ダメージ

		for(String effect:effectInfo){
			String tmpEffInfo[]=effect.split("/");
			if(tmpEffInfo[0].equals("Aud")||tmpEffInfo[0].equals("Dud")||tmpEffInfo[0].equals("Mud")||tmpEffInfo[0].equals("MDud")||tmpEffInfo[0].equals("Tud")||tmpEffInfo[0].equals("AGud")){
				if(tmpEffInfo.length<3)effects.add(new Eff_StateChange(tmpEffInfo[0],Integer.parseInt(tmpEffInfo[1]),0));
				else effects.add(new Eff_StateChange(tmpEffInfo[0],Integer.parseInt(tmpEffInfo[1]),Integer.parseInt(tmpEffInfo[2])));
			}
			if(tmpEffInfo[0].equals("para")){
				effects.add(new Eff_Paralize(Integer.parseInt(tmpEffInfo[1])));
			}
			if(tmpEffInfo[0].equals("stun")){
				effects.add(new Eff_Stun(Integer.parseInt(tmpEffInfo[1])));
			}
			if(tmpEffInfo[0].equals("poison")){
				effects.add(new Eff_Poison(Integer.parseInt(tmpEffInfo[1])));
			}
			if(tmpEffInfo[0].equals("blind")){
				effects.add(new Eff_blind(Integer.parseInt(tmpEffInfo[1])));
			}
			if(tmpEffInfo[0].equals("rush")){
				effects.add(new Eff_rush(Integer.parseInt(tmpEffInfo[1])));
			}

			if(tmpEffInfo[0].equals("delay")){
				effects.add(new Eff_delay(Integer.parseInt(tmpEffInfo[1])));
			}

		}
	}

	/**
	 * For SUPPORT skills elementType holds PHYHEAL, MAGHEAL or NOHEAL, which share the values 0 to
	 * 2 with FIRE, ICE and THUNDER, so it must be read together with attackType.
	 */
	public static class type{
		public int elementType;//属性
		public int attackType;//魔法・物理
		public type(int eType,int aType){
			this.elementType=eType;
			this.attackType=aType;
		}
		public static final int PHY=0;
		public static final int MAG=1;
		public static final int SUPPORT=2;

		public static final int PHYHEAL=0;
		public static final int MAGHEAL=1;
		public static final int NOHEAL=2;


		public static final int FIRE=0;
		public static final int ICE=1;
		public static final int THUNDER=2;
		public static final int EARTH=3;
		public static final int WIND=4;
		public static final int DARK=6;
		public static final int NONE=5;
		public static final int SAINT=7;

	}
	public static class target{
		public int target;
		public int maxtarget;
		public int mintarget;
		public static final int ENEMY_SINGLE=0;
		public static final int ENEMY_MULTI=1;
		public static final int ENEMY_ALL=2;
		public static final int PARTY_SINGLE=3;
		public static final int PARTY_ALL=4;
		public static final int MYSELF=5;
		public static final int ENEMY_MULTI_ND=6;
	}
}
