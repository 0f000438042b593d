/*
 * Runs an automatic battle, one action per call. buttleInitialize runs once to set states,
 * passives and avoid floors, and buttle is then called repeatedly. Each call gathers living
 * characters whose gauge is at or below zero; if there are none, every living character's gauge is
 * advanced and turn[0] goes up by one. The ready character with the lowest gauge picks a heal, a
 * NOHEAL support or an attack, and ActionProcessing resolves it. The turn and strategyVal arrays
 * carry state between the caller and each call, and the result is true once either team is wiped.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AutoBattleSys {
	private static final int BASEAGI=15;
	/**
	 * Counts members with HP above 0; an empty team gives 0, which buttle treats as defeat.
	 */
	public static int getAlive(ArrayList<BaseChara> team){
		int aliveCnt=0;
		for(BaseChara bc:team){
			if(bc.hp>0){aliveCnt++;}
		}
		return aliveCnt;
	}
	private static boolean isMeaningfull(Skill sk, ArrayList<BaseChara> party,BaseChara act){
		boolean flag=true;
		
		if(sk.targ.target==Skill.target.MYSELF){
			for(SkillEffect effect:sk.effects){}
		}
		
		
	  return flag;	
	}
	
	/**
	 * Only living members get settingstate and setPassive, with their own team passed in, and only
	 * enemies get skillGaugeSet. Every member, living or not, then gets the tore and elestTmp
	 * checks.
	 */
	public static void buttleInitialize(ArrayList<BaseChara> playerTeam,ArrayList<BaseChara> enemyTeam,final SkillManager skillManager,StringBuilder log){
		//Setting passive
		for(Iterator<BaseChara> it=playerTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			if(bc.hp>0){
			bc.settingstate();
			log.append(bc.setPassive(playerTeam));
			}
		}
		for(Iterator<BaseChara> it=playerTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			bc.tore.check();
			bc.elestTmp.check();
			// avoid multiplies the hit chance in ActionProcessing, so this floor keeps a target's
			// factor at 0.2 or more.
			if(bc.avoid<0.2)bc.avoid=0.2;
		}
		for(Iterator<BaseChara> it=enemyTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			if(bc.hp>0){
			bc.settingstate();
			bc.skillGaugeSet(skillManager);
			log.append(bc.setPassive(enemyTeam));
			}
		}
		for(Iterator<BaseChara> it=enemyTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			bc.tore.check();
			bc.elestTmp.check();
			if(bc.avoid<0.2)bc.avoid=0.2;
		}
	}
	/**
	 * turn[0] is the battle turn and turn[1] counts status summaries; strategyVal[0] is the
	 * players' heal threshold in percent.
	 */
	public static boolean buttle(ArrayList<BaseChara> playerTeam,ArrayList<BaseChara> enemyTeam,final SkillManager skillList,StringBuilder log,Integer[] turn,int[] strategyVal){
		//turn counter,current logging
		
		ArrayList<BaseChara> active=new ArrayList<BaseChara>();
		
		for(Iterator<BaseChara> it=playerTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			if(bc.hp>0){
				if(bc.tstate.gauge<=0){
					active.add(bc);
				}
			}
		}
		for(Iterator<BaseChara> it=enemyTeam.iterator();it.hasNext();){
			BaseChara bc=it.next();
			if(bc.hp>0){
				if(bc.tstate.gauge<=0){
					active.add(bc);
				}
			}
		}
		// Time only advances when nobody is ready: each living character is checked, moved and has
		// its gauge reduced, and turn[0] rises once for the whole pass.
		if(active.size()==0){
			//シミュレーション開始
			
			//ゲージ処理
			for(Iterator<BaseChara> it=playerTeam.iterator();it.hasNext();){
				BaseChara bc=it.next();
				if(bc.hp>0){
					bc.check(log);
					
					
					//同り移動処理
					String str=bc.moving();
					
					if(str!=null){
						log.append(str);
					}
					
					bc.skillGaugeReduce();
					if(bc.tstate.gauge<=0){
						active.add(bc);
					}
				}
			}
			for(Iterator<BaseChara> it=enemyTeam.iterator();it.hasNext();){
				BaseChara bc=it.next();
				if(bc.hp>0){
					
					bc.check(log);
					String str=bc.moving();
					if(str!=null){
						log.append(str);
					}
					bc.skillGaugeReduce();
					if(bc.tstate.gauge<=0){
						active.add(bc);
					}
				}
			}
			turn[0]+=1;
		}
		int aAlive=getAlive(playerTeam);
		if(aAlive!=0){
			int eAlive=getAlive(enemyTeam);
			if(eAlive!=0){
				// If the advance still left nobody ready, this call takes no action.
				if(active.size()==0){
				}else{
				BaseChara actbc=null;
				int cnt=0;
				double mgauge=0;
				for(Iterator<BaseChara> it=active.iterator();it.hasNext();){
					BaseChara actb=it.next();
					// The lowest gauge wins; on ties the first one found keeps it, and players are
					// listed before enemies.
					if(cnt==0||mgauge>actb.tstate.gauge){
						actbc=actb;
						mgauge=actb.tstate.gauge;
					}
					cnt++;
				}
				if(actbc.hp>0)
				{
					//行動回数補正はここで
					int actTime=1;
					// The highest acttime passive sets how many actions this character takes now.
					if(actbc.specialPassive.contains("acttime2")){
						actTime=2;
					}
					if(actbc.specialPassive.contains("acttime3")){
						actTime=3;
					}
					if(actbc.specialPassive.contains("acttime4")){
						actTime=4;
					}
					if(actbc.specialPassive.contains("acttime5")){
						actTime=5;
					}
					
					
					
					for(int actCnt=0;actCnt<actTime;actCnt++){

					ArrayList<String> list=actbc.getActivate();
					
					
					Skill sk=null;
					String code="none";
					
					ArrayList<BaseChara> allyTeam;
					if(!actbc.isAlly){allyTeam=enemyTeam;}else{allyTeam=playerTeam;}
					ArrayList<BaseChara> emList=new ArrayList<BaseChara>();
					//heal functions
					double healRate;
					// Enemies heal allies under 70% of max HP, while players use strategyVal[0],
					// so 50 means under half.
					if(!actbc.isAlly){
						healRate=0.7;
					}else{
						healRate=strategyVal[0]/100.0;
					}
					for(Iterator<BaseChara> it=allyTeam.iterator();it.hasNext();){
						BaseChara bc=it.next();
						if(bc.hp<bc.mhp*healRate&&bc.hp>0){
							emList.add(bc);
						}
					}
					// Sorted by ascending HP, so emList.get(0) is the most injured ally.
					Collections.sort(emList,new Comparator<BaseChara>(){
						public int compare(BaseChara o1, BaseChara o2) {
							return (o1.hp==o2.hp?0:(o1.hp>o2.hp?1:-1));
						}
					});
					// Heals are considered only if an ally is injured, the actor is not rushing
					// and it has healed fewer than 40 times.
					if(emList.size()>0&&actbc.bd.rush==0&&actbc.healTime<40)
					{
						int flag=0;
						if(emList.get(0)==actbc){
							flag=1;//lowest
						}else if(emList.contains(actbc)){
							flag=2;//contains self
						}else{
							flag=0;//no self-heal
						}
						//target 3:HP最低の味方 4:味方全体 5:自分
						for(Iterator<String> it=list.iterator();it.hasNext();){
							String s=it.next();
							Skill tsk=skillList.get(s);
							// Heals are SUPPORT skills of PHYHEAL or MAGHEAL. The casts assume
							// effects.get(0) is an Eff_Heal.
							if(tsk.ty.attackType==Skill.type.SUPPORT&&(tsk.ty.elementType==Skill.type.PHYHEAL||tsk.ty.elementType==Skill.type.MAGHEAL)){

								// With several injured allies, a whole-party heal (PARTY_ALL) wins.
								// Among equals the larger getHeal wins. Self-only skills (MYSELF)
								// qualify only if the actor is injured.
								if(emList.size()>1){
									if(sk==null){
										if(flag!=0||tsk.targ.target!=Skill.target.MYSELF){
											sk=tsk;
										}
									}else if(sk!=null){
										if(flag!=0||tsk.targ.target!=Skill.target.MYSELF){
										if(sk.targ.target==Skill.target.PARTY_ALL){
										if(tsk.targ.target==Skill.target.PARTY_ALL&&((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
											sk=tsk;
										}
									}else if(tsk.targ.target==Skill.target.PARTY_ALL){
										sk=tsk;
									}else{
									// flag 0 lets only a stronger PARTY_SINGLE replace; flag 1,
									// where the actor is lowest, takes any stronger heal; flag 2
									// lets a PARTY_SINGLE replace a self-only pick, and otherwise
									// needs a stronger PARTY_SINGLE.
									switch(flag){
									case 0:
										if(tsk.targ.target==Skill.target.PARTY_SINGLE&&((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
											sk=tsk;
										}
										break;
									case 1:
										if(((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
											sk=tsk;
										}
										break;
									case 2:
										if(sk.targ.target==Skill.target.MYSELF){
											if(tsk.targ.target==Skill.target.PARTY_SINGLE){
												sk=tsk;
											}else{
										if(((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
											sk=tsk;
										}
											}
										}else{
											//current is low
											if(tsk.targ.target==Skill.target.PARTY_SINGLE&&((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
												sk=tsk;
										}
									}
									
										break;
									default:break;}
									
									}
									}
									}
								}else{
									// With one injured ally: if it is the actor, any heal
									// qualifies; otherwise self-only heals are skipped. The larger
									// getHeal wins.
									if(emList.contains(actbc)){
										if(sk==null){
												sk=tsk;
										}else if(sk!=null){
											if(((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
											sk=tsk;
											}
										}
									}else{
										if(tsk.targ.target!=Skill.target.MYSELF){
										if(sk==null){
											sk=tsk;
									}else if(sk!=null){
										if(((Eff_Heal)sk.effects.get(0)).getHeal()<((Eff_Heal)tsk.effects.get(0)).getHeal()){
										sk=tsk;
										}
									}
									}
								}
							}
							}
							// code keeps the list key of the chosen skill for retSkillGauge.
							if(sk==tsk){
								code=s;
							}
						}
						
						}
						//heal functions ends
						if(sk==null){
							// Starting at -1 lets weight-0 skills qualify.
							int mxw=-1;
							if(actbc.bd.rush==0){
								for(Iterator<String> it=list.iterator();it.hasNext();){
								String s=it.next();
								Skill tsk=skillList.get(s);
								// When not rushing, the NOHEAL support skill with the highest
								// weight is tried before attacks.
								if(tsk.ty.attackType==Skill.type.SUPPORT&&tsk.ty.elementType==Skill.type.NOHEAL){
									if(mxw<tsk.weight){
									sk=tsk;
									mxw=tsk.weight;
									code=s;
									}
								}
								}
							}
							
							// Fallback when neither a heal nor a NOHEAL support was chosen; while
							// rushing, each weight-0 match overwrites the last, so the last one in
							// the list is used.
							if(sk==null){
								for(Iterator<String> it=list.iterator();it.hasNext();){
									String s=it.next();
									Skill tsk=skillList.get(s);
									// While rushing, only weight-0 skills qualify. Otherwise the
									// highest-weight PHY or MAG skill is chosen.
									if((actbc.bd.rush==0&&mxw<tsk.weight&&(tsk.ty.attackType==Skill.type.PHY||tsk.ty.attackType==Skill.type.MAG))||
											(actbc.bd.rush>0&&tsk.weight==0)){
										sk=tsk;
										mxw=tsk.weight;
										code=s;
									}
								}
								// Attacks go to the opposing team.
								ArrayList<BaseChara> targTeam;
								if(actbc.isAlly){
									targTeam=enemyTeam;
								}else{
									targTeam=playerTeam;
								}
								log.append(ActionProcessing.skillProcess(actbc, targTeam, sk, turn[0]));
								
								
							}else{
								//回復
								ArrayList<BaseChara> targTeam=new ArrayList<BaseChara>();
								// emList can be empty on this path, so PARTY_SINGLE falls back to
								// the actor.
								if(sk.targ.target==Skill.target.MYSELF||sk.targ.target==Skill.target.PARTY_SINGLE)
									targTeam.add(actbc);
								else if(sk.targ.target==Skill.target.PARTY_ALL)
								{
								// Targets the whole own team; skillProcessHeal skips the dead.
								if(actbc.isAlly)
								targTeam.addAll(playerTeam);
								else
								targTeam.addAll(enemyTeam);
								}
								log.append(ActionProcessing.skillProcessHeal(actbc,targTeam, sk, turn[0]));
							}
							
							
						}else{
							ArrayList<BaseChara> targTeam=new ArrayList<BaseChara>();
							// PARTY_SINGLE here goes to the lowest-HP injured ally.
							if(sk.targ.target==Skill.target.MYSELF)
								targTeam.add(actbc);
							else if(sk.targ.target==Skill.target.PARTY_SINGLE)
								targTeam.add(emList.get(0));
							else if(sk.targ.target==Skill.target.PARTY_ALL)
							{
							if(actbc.isAlly)
							targTeam.addAll(playerTeam);
							else
							targTeam.addAll(enemyTeam);
							}
							
							
							log.append(ActionProcessing.skillProcessHeal(actbc,targTeam, sk, turn[0]));
							
						}
					
					// Passes the chosen skill's list key and weight to retSkillGauge.
					actbc.retSkillGauge(code,sk.weight);
					// Remaining actions are dropped once a side is wiped.
					if(getAlive(playerTeam)==0||getAlive(enemyTeam)==0){
						break;
					}
			
		}}
					active.remove(0);
					// A summary of living characters, giving name, max HP, then current HP, is
					// written when nobody else is ready and turn[0] has reached turn[1]*10, or
					// when a side is wiped. With turn[1] at 3 it appears from turn 30 on, and
					// turn[1] then becomes 4.
					if((active.size()==0&&turn[1]*10<=turn[0])||getAlive(playerTeam)==0||getAlive(enemyTeam)==0){
							for(Iterator<BaseChara> it=playerTeam.iterator();it.hasNext();){
								BaseChara bc=it.next();
								if(bc.hp>0){
									log.append(bc.name+" "+bc.mhp+"/"+bc.hp);
								}
							}
							log.append("\n");
							for(Iterator<BaseChara> it=enemyTeam.iterator();it.hasNext();){
								BaseChara bc=it.next();
								if(bc.hp>0){
									log.append(bc.name+" "+bc.mhp+"/"+bc.hp);
								}
							}
					turn[1]++;
				}
					log.append("\n");
				}
				
				
			// True when this action wiped a side.
			return (getAlive(playerTeam)==0||getAlive(enemyTeam)==0);//終わった
		}
		}
		// Reached when a team was already wiped on entry.
		return true;
}
	
}
