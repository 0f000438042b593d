/*
 * Resolves one skill use into battle-log text. The team overload picks targets by the skill's
 * target kind and calls the single-target overload once per hit, while the heal overload takes
 * targets already chosen by the caller. Both then push the actor's action gauge back by the skill
 * delay divided by any acttime passive.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionProcessing {
	
	/**
	 * Both characters are checked against the turn first. Returns only effect text, or a miss or
	 * no-effect line; the caster announcement is added by the overloads.
	 */
	public static String skillProcess(BaseChara act,BaseChara obj,Skill skill,int turn){
		//obj:target
		act.check(turn);
	    obj.check(turn);
		//turn:battle turn
		StringBuilder log=new StringBuilder();
		double rt=1;
		if(act.bd.blind>0){
			//盲目の場合1/2
			rt=0.5;
		}
		rt=act.hit*rt*obj.avoid;
		
		// SUPPORT skills never miss. Otherwise the skill misses when a roll from 0 to 100
		// beats skill.hit*rt. For example, hit 80 with act.hit 1, avoid 1 and a blind attacker
		// gives rt 0.5, so it lands 40% of the time.
		if(skill.ty.attackType!=Skill.type.SUPPORT&&Math.random()*100>skill.hit*rt){
			log.append(obj.name+"躲开了攻击\n");
		}else{
			for(SkillEffect se:skill.effects){
				// Once an effect drops the target to 0 HP, the later effects are skipped.
				if(obj.hp>0){	
				log.append(se.operate(act, obj));
				}
			}
			// Reached when every effect gave empty text or the target was already down.
			if(log.toString().length()<1){
				log.append(obj.name+"完全没效果！\n");
			}
		
		
		}
		
		
		return log.toString();
	}
	public static String skillProcess(BaseChara act,ArrayList<BaseChara> targTeam,Skill sk,int turn){
		StringBuilder log=new StringBuilder();
		
		log.append(act.name+"发动"+sk.name+"!\n");
		
		//生存者の狙われやすさを正規化
		HashMap<BaseChara,Double> targRatios=new HashMap<BaseChara,Double>();
		// Only living members are weighted, and each targrate is divided by the total, so
		// targrates 1, 1 and 2 become 0.25, 0.25 and 0.5.
		double sum=0;
		Iterator<Map.Entry<BaseChara,Double>> it_tr;
		for(BaseChara bc:targTeam){
			if(bc.hp>0){
			double ratio=bc.targrate;
			targRatios.put(bc, ratio);
			sum+=ratio;
			}
		}
		for(it_tr=targRatios.entrySet().iterator();it_tr.hasNext();){
			Map.Entry<BaseChara, Double> entry= it_tr.next();
			entry.setValue(entry.getValue()/sum);
		}
		if(sk.targ.target==Skill.target.ENEMY_MULTI_ND){
			//全体
			int targNum=sk.targ.mintarget+(int)((sk.targ.maxtarget-sk.targ.mintarget)*Math.random());
			// targNum runs from mintarget to maxtarget minus one, so 2 and 4 give 2 or 3. A
			// shuffled copy leaves team order intact, and its first targNum living members are
			// hit.
			ArrayList<BaseChara> targChara=new ArrayList<BaseChara>(targTeam);
			Collections.shuffle(targChara);
			int cnt=0;
			for(Iterator<BaseChara> it=targChara.iterator();it.hasNext();){
				BaseChara ob=it.next();
				if(ob.hp>0){
					log.append(skillProcess(act, ob,sk,turn));
					cnt++;
				}
				if(cnt>=targNum)break;
			}
			
			
		}else if(sk.targ.target==Skill.target.ENEMY_ALL){
			//味方デバフ回復, 全体
			for(Iterator<BaseChara> it=targTeam.iterator();it.hasNext();){
				BaseChara ob=it.next();
				if(ob.hp>0){log.append(skillProcess(act, ob,sk,turn));}
			}
			
			
		}else if(sk.targ.target==Skill.target.ENEMY_SINGLE){
			//単体
			int targNum=sk.targ.mintarget+(int)((sk.targ.maxtarget-sk.targ.mintarget)*Math.random());

			BaseChara ob=null;
			// Roulette pick over the running sum of normalized weights in HashMap iteration order.
			// The one chosen target is then hit targNum times, stopping once it falls.
			double val=Math.random();
			sum=0;
			for(it_tr=targRatios.entrySet().iterator();it_tr.hasNext();){
				Map.Entry<BaseChara, Double> entry= it_tr.next();
				sum+=entry.getValue();
				if(val<sum){
					ob=entry.getKey();
					break;
				}
			}
			if(ob!=null&&ob.hp>0){
				for(int i=0;i<targNum;i++){
					log.append(skillProcess(act, ob,sk,turn));
					if(ob.hp<=0)  break;
				}
			}
			
		}else if(sk.targ.target==Skill.target.ENEMY_MULTI){
			//複数

			int targNum=sk.targ.mintarget+(int)((sk.targ.maxtarget-sk.targ.mintarget)*Math.random());
			// Each of the targNum picks is an independent roulette draw, so one character can be
			// hit more than once.
			ArrayList<BaseChara> targChara =new ArrayList<BaseChara>();
			ArrayList<BaseChara> targCharaAll=new ArrayList<BaseChara>();
			for(Iterator<BaseChara> it=targTeam.iterator();it.hasNext();){
				BaseChara bc=it.next();
				if(bc.hp>0)
				targCharaAll.add(bc);
			}
			for(int i=0;i<targNum;i++){
				BaseChara ob=null;
				double val=Math.random();
				sum=0;
				for(it_tr=targRatios.entrySet().iterator();it_tr.hasNext();){
					Map.Entry<BaseChara, Double> entry= it_tr.next();
					sum+=entry.getValue();
					if(val<sum){
						ob=entry.getKey();
						break;
					}
				}
				targChara.add(ob);
			}
			for(Iterator<BaseChara> it=targChara.iterator();it.hasNext();){
				BaseChara ob=it.next();
				if(ob!=null&&ob.hp>0){
					log.append(skillProcess(act, ob,sk,turn));
				}
			}
			
		}
		
		//行動ゲージに遅延を加算
		int actTime=1;
		// Checks run in ascending order, so the highest acttime wins; for example, delay 100 with
		// acttime2 adds 50 to the gauge.
		if(act.specialPassive.contains("acttime2")){
			actTime=2;
		}
		if(act.specialPassive.contains("acttime3")){
			actTime=3;
		}
		if(act.specialPassive.contains("acttime4")){
			actTime=4;
		}
		if(act.specialPassive.contains("acttime5")){
			actTime=5;
		}
		
		act.tstate.gauge+=sk.delay/actTime;
		return log.toString();
	}
	/**
	 * Dead targets are skipped. healTime counts uses, and AutoBattleSys stops choosing heals for
	 * an actor once it reaches 40.
	 */
	public static String skillProcessHeal(BaseChara act,ArrayList<BaseChara> detTarg,Skill sk,int turn){
		StringBuilder log=new StringBuilder();
		act.check(turn);
		
		log.append(act.name+"发动"+sk.name+"!\n");
		for(BaseChara bc:detTarg){
			if(bc.hp>0){
				log.append(skillProcess(act,bc, sk, turn));
			}
		}
		
		//行動ゲージに遅延を加算
		int actTime=1;
		if(act.specialPassive.contains("acttime2")){
			actTime=2;
		}
		if(act.specialPassive.contains("acttime3")){
			actTime=3;
		}
		if(act.specialPassive.contains("acttime4")){
			actTime=4;
		}
		if(act.specialPassive.contains("acttime5")){
			actTime=5;
		}
		
		act.tstate.gauge+=sk.delay/actTime;
		act.healTime++;
		return log.toString();
	}
}
