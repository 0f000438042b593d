package com.dravonor.sekasansecond;

/*
 * スキルの部品
 * ダメージ/回復
 * 状態変化
 * 
 * */


public interface SkillEffect {
	/**
	 * SkillInfomationView appends each result directly after the previous one, with no separator.
	 */
	String info(); //情報を返却
	String operate(BaseChara me, BaseChara enemy);
}
