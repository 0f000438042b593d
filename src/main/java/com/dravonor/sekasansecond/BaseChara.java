/*
 * Models one battle participant: base stats plus the per-battle state that a battle loop drives
 * through these methods. settingstate restores the per-battle copies (stat stages, element values,
 * tolerances, ailments, action gauge) from their originals and recomputes effective stats.
 * setPassive then layers passive effects onto this character or its whole team and returns a log.
 * Each tick, moving drains the action gauge by agility, check(StringBuilder) ages ailments and
 * recomputes effective stats, and the skill-gauge methods count skills down until getActivate
 * reports them ready.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseChara{
	public int hp;
	/**
	 * Maximum hp; poison damage in check(StringBuilder) is 1% of this value, with a minimum of 1.
	 */
	public int mhp;
	public int atk;
	public int def;
	public int mg;
	public int mnd;
	public int tech;
	public int agi;
	public String name;
	/**
	 * Effective stats derived by check from the base stats and the udp stages; moving and
	 * skillGaugeReduce read tagi and ttech from here, so check must have run first.
	 */
	public temporalState tstate;
	/**
	 * Signed stat stages; they reach tstate only on the next check call.
	 */
	public updownPara udp;
	/**
	 * Ailment counters; zero means the ailment is absent.
	 */
	public badState bd;
	public int gexp;
	public int healTime;
	public double targrate;
	/**
	 * Multipliers reset to 1 by settingstate and changed only by passive effects in setPassive.
	 */
	public double avoid;
	public double hit;
	public boolean isAlly;
	/**
	 * Maps a skill code to its remaining gauge; a skill counts as ready once its gauge is at or
	 * below 0.
	 */
	public HashMap<String,Double> skillCodes;
	public ArrayList<PassiveSkill> passiveSkill;
	/**
	 * elestOrg holds the base element values; elestTmp is the per-battle copy that settingstate
	 * refreshes from it and that passive element effects overwrite.
	 */
	public elementState elestOrg;
	public elementState elestTmp;
	/**
	 * tore is the per-battle tolerance set, refreshed from trorigin by settingstate and raised or
	 * lowered by passives.
	 */
	public torelance tore;
	public torelance trorigin;
	/**
	 * Flags collected from special passive codes by checkSpecialPassive.
	 */
	public ArrayList<String> specialPassive;
/**
 * elestTmp, tore, trorigin and specialPassive stay null here, so they must be assigned before
 * settingstate or setPassive dereference them.
 */
public BaseChara(){
	targrate=1;
	tstate=new temporalState();
	bd=new badState();
	udp=new updownPara();
	skillCodes=new HashMap<String, Double>();
	passiveSkill=new ArrayList<PassiveSkill>();
	elestOrg=new elementState();

}
public BaseChara(String name_,int mhp_,int atk_,int def_,int mg_,int mnd_,int tech_,int agi_){
	name=name_;
	// A new character starts at full hp.
	hp=mhp_;
	mhp=mhp_;
	atk=atk_;
	def=def_;
	mg=mg_;
	mnd=mnd_;
	tech=tech_;
	agi=agi_;
	targrate=1;
	avoid=1;
	hit=1;
	tstate=new temporalState();
	bd=new badState();
	udp=new updownPara();
	skillCodes=new HashMap<String, Double>();
	passiveSkill=new ArrayList<PassiveSkill>();
	elestOrg=new elementState();
	elestTmp=new elementState();
	tore=new torelance();
	trorigin=new torelance();
	specialPassive=new ArrayList<String>();

}

/**
 * Must run before setPassive, because its init calls overwrite elestTmp and tore and would discard
 * passive changes made earlier; udp is cleared before check so tstate comes out at base values.
 */
public void settingstate(){
	udp.reset();
	elestTmp.init(elestOrg);
	tore.init(trorigin);
	// Action gauge that moving drains; with tagi 50 it drops by 30 per move, so it reaches 0 after
	// 17 moves.
	tstate.gauge=500;
	bd.stun=0;bd.paralize=0;bd.poison=0;
	bd.blind=0;bd.rush=0;bd.poisonCount=0;
	targrate=1;
	avoid=1;hit=1;
	healTime=0;
	// Turn 0 gives no late-battle decay of tdef and tmnd.
	check(0);
}

/**
 * Appends one flag for each recognised code and nothing for any other code; because it runs on
 * every setPassive call, calling setPassive twice duplicates the flags.
 */
private void checkSpecialPassive(PassiveSkill ps){
	if(ps.code.equals("pas:nonetre")){
		specialPassive.add("noneguard");
	}
	if(ps.code.equals("pas:acttime2")){
		specialPassive.add("acttime2");
	}
	if(ps.code.equals("pas:acttime3")){
		specialPassive.add("acttime3");
	}
	if(ps.code.equals("pas:acttime4")){
		specialPassive.add("acttime4");
	}
	if(ps.code.equals("pas:acttime5")){
		specialPassive.add("acttime5");
	}
	if(ps.code.equals("pas:tordelay1")){
		specialPassive.add("tordelay1");
	}
	if(ps.code.equals("pas:tordelay2")){
		specialPassive.add("tordelay2");
	}
	if(ps.code.equals("pas:tordelay3")){
		specialPassive.add("tordelay3");
	}
	if(ps.code.equals("pas:tordelay4")){
		specialPassive.add("tordelay4");
	}
	if(ps.code.equals("pas:optimization")){
		specialPassive.add("expup1");
	}
}




/**
 * Goes through the passive skills in list order, applying each effect to every team member when
 * isAll is set and to this character otherwise; returns one log line per effect.
 */
public String setPassive(ArrayList<BaseChara> team){
	StringBuilder sb=new StringBuilder();
	for(PassiveSkill ps:passiveSkill){
		checkSpecialPassive(ps);
		// The team list may include this character, in which case it also receives the effect
		// here.
		if(ps.isAll){
			for(BaseChara bc:team){
				for(PassiveSkill.PassiveEff pe:ps.effects){
					if(pe.key.equals("hit")){
						// Sets hit absolutely rather than stacking: pow 150 gives 1.5, and a later
						// passive with the same key replaces it.
						bc.hit=1.0*pe.pow/100;
						sb.append(bc.name+"的"+ps.name+"的命中率"+bc.hit+"提升了一倍！");
					}
					if(pe.key.equals("avoid")){
						// In the team branch avoid is reduced additively: pow 50 takes 1.0 to 0.5,
						// and a second such effect takes it to 0.0.
						bc.avoid-=pe.pow/100.0;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"回避率"+pe.pow/100.0+str);
					}
					if(pe.key.equals("firea")){
						// Element effects are computed from elestOrg, not added to elestTmp, so
						// two passives on the same element do not stack and the last one wins;
						// fire_atk 100 with pow 20 gives 120.
						bc.elestTmp.fire_atk=bc.elestOrg.fire_atk+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"火属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("fired")){
						bc.elestTmp.fire_def=bc.elestOrg.fire_def+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"火属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("icea")){
						bc.elestTmp.ice_atk=bc.elestOrg.ice_atk+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"冰属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("iced")){
						bc.elestTmp.ice_def=bc.elestOrg.ice_def+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"冰属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("winda")){
						bc.elestTmp.wind_atk=bc.elestOrg.wind_atk+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"风属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("windd")){
						bc.elestTmp.wind_def=bc.elestOrg.wind_def+pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"风属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("eartha")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.earth_atk=bc.elestOrg.earth_atk+pe.pow;
						sb.append(bc.name+"的"+ps.name+"地属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("earthd")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.earth_def=bc.elestOrg.earth_def+pe.pow;
						sb.append(bc.name+"的"+ps.name+"地属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("darka")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.dark_atk=bc.elestOrg.dark_atk+pe.pow;
						sb.append(bc.name+"的"+ps.name+"暗属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("darkd")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.dark_def=bc.elestOrg.dark_def+pe.pow;
						sb.append(bc.name+"的"+ps.name+"暗属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("sainta")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.saint_atk=bc.elestOrg.saint_atk+pe.pow;
						sb.append(bc.name+"的"+ps.name+"光属性攻击力"+Math.abs(pe.pow)+"％"+str);
					}
					if(pe.key.equals("saintd")){
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						bc.elestTmp.saint_def=bc.elestOrg.saint_def+pe.pow;
						sb.append(bc.name+"的"+ps.name+"光属性防御力"+Math.abs(pe.pow)+"％"+str);
					}

					if(pe.key.equals("atk")){
						// Stage effects accumulate across passives; tstate reflects them only
						// after the next check.
						bc.udp.atkp+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"攻击力"+Math.abs(pe.pow)+"阶段"+str);
					}
					if(pe.key.equals("def")){
						bc.udp.defp+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"防御力"+Math.abs(pe.pow)+"阶段"+str);
					}
					if(pe.key.equals("mag")){
						bc.udp.mgp+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"魔力"+Math.abs(pe.pow)+"阶段"+str);
					}
					if(pe.key.equals("mnd")){
						bc.udp.mndp+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"精神力"+Math.abs(pe.pow)+"阶段"+str);
					}
					if(pe.key.equals("tech")){
						bc.udp.techp+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"技量"+Math.abs(pe.pow)+"阶段"+str);
					}
					if(pe.key.equals("agi")){
						bc.udp.agip+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"机动力"+Math.abs(pe.pow)+"阶段"+str);
					}

					if(pe.key.equals("poison")){
						// Tolerance effects accumulate; only this character's tore is clamped
						// afterwards, not those of other team members.
						bc.tore.poison+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"毒耐性"+Math.abs(pe.pow)+str);
					}
					if(pe.key.equals("stun")){
						bc.tore.stun+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"僵直耐性"+Math.abs(pe.pow)+str);
					}
					if(pe.key.equals("blind")){
						bc.tore.blind+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"暗耐性"+Math.abs(pe.pow)+str);
					}
					if(pe.key.equals("paralize")){
						bc.tore.paralize+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"麻痹耐性"+Math.abs(pe.pow)+str);
					}
					if(pe.key.equals("rush")){
						bc.tore.rush+=pe.pow;
						String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
						sb.append(bc.name+"的"+ps.name+"暴走耐性"+Math.abs(pe.pow)+str);
					}
					// A newline is appended for every effect, including keys that matched nothing.
					sb.append("\n");
				}
				}
			}else{

					for(PassiveSkill.PassiveEff pe:ps.effects){
						if(pe.key.equals("target")){
							// The target key is handled only for self-scoped passives; pow 200
							// gives targrate 2.0.
							targrate=1.0*pe.pow/100;
							sb.append(name+"的"+ps.name+"被攻击几率"+targrate+"提升了一倍！");
						}
						if(pe.key.equals("hit")){
							hit=1.0*pe.pow/100;
							sb.append(name+"的"+ps.name+"命中率"+hit+"提升了一倍！");
						}
						if(pe.key.equals("avoid")){
							// For self-scoped passives avoid is scaled multiplicatively: pow 50
							// takes 1.0 to 0.5, and a second such effect takes it to 0.25.
							avoid*=(1-pe.pow/100.0);
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"回避率"+pe.pow/100.0+str);
						}
						if(pe.key.equals("firea")){
							elestTmp.fire_atk=elestOrg.fire_atk+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"火属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("fired")){
							elestTmp.fire_def=elestOrg.fire_def+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"火属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("icea")){
							elestTmp.ice_atk=elestOrg.ice_atk+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"冰属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("iced")){
							elestTmp.ice_def=elestOrg.ice_def+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"冰属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("winda")){
							elestTmp.wind_atk=elestOrg.wind_atk+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"风属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("windd")){
							elestTmp.wind_def=elestOrg.wind_def+pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"风属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("eartha")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.earth_atk=elestOrg.earth_atk+pe.pow;
							sb.append(name+"的"+ps.name+"地属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("earthd")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.earth_def=elestOrg.earth_def+pe.pow;
							sb.append(name+"的"+ps.name+"地属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("darka")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.dark_atk=elestOrg.dark_atk+pe.pow;
							sb.append(name+"的"+ps.name+"暗属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("darkd")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.dark_def=elestOrg.dark_def+pe.pow;
							sb.append(name+"的"+ps.name+"暗属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("sainta")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.saint_atk=elestOrg.saint_atk+pe.pow;
							sb.append(name+"的"+ps.name+"光属性攻击力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("saintd")){
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							elestTmp.saint_def=elestOrg.saint_def+pe.pow;
							sb.append(name+"的"+ps.name+"光属性防御力"+Math.abs(pe.pow)+"％"+str);
						}
						if(pe.key.equals("atk")){
							udp.atkp+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"攻击力"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("def")){
							udp.defp+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"防御力"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("mag")){
							udp.mgp+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"魔力"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("mnd")){
							udp.mndp+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"精神力"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("tech")){
							udp.techp+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"技量"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("agi")){
							udp.agip+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"机动力"+Math.abs(pe.pow)+"阶段"+str);
						}
						if(pe.key.equals("poison")){
							tore.poison+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"毒耐性"+Math.abs(pe.pow)+str);
						}
						if(pe.key.equals("stun")){
							tore.stun+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"僵直耐性"+Math.abs(pe.pow)+str);
						}
						if(pe.key.equals("blind")){
							tore.blind+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"暗耐性"+Math.abs(pe.pow)+str);
						}
						if(pe.key.equals("paralize")){
							tore.paralize+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"麻痹耐性"+Math.abs(pe.pow)+str);
						}
						if(pe.key.equals("rush")){
							tore.rush+=pe.pow;
							String str;if(pe.pow<0){str="下降了！";}else{str="提升了！";}
							sb.append(name+"的"+ps.name+"暴走耐性"+Math.abs(pe.pow)+str);
						}

						sb.append("\n");
					}
				}
		}
	// Clamps each of this character's tolerances to 0..100 after all passives have been applied.
	tore.check();
		return sb.toString();
	}



	/**
	 * Resets each registered skill's gauge to its weight from the manager; codes that the manager
	 * does not contain keep their current value.
	 */
	public void skillGaugeSet(SkillManager sm){
		for (Map.Entry<String, Double> e : skillCodes.entrySet()) {
			if(sm.containsKey(e.getKey())){e.setValue((double)sm.get(e.getKey()).weight);}
		  }
	}
	/**
	 * Skill gauges do not tick down while rush is active.
	 */
	public void skillGaugeReduce(){
		if(bd.rush==0){
			for (Map.Entry<String, Double> e : skillCodes.entrySet()) {
				// Each call subtracts 0.2 + ttech/300, floored at 0; with ttech 60 that is 0.4 per
				// call.
				e.setValue(Math.max(0,e.getValue()-(0.2+ tstate.ttech/300.)));
			}
	}}

	/**
	 * Returns the codes whose gauge is at or below 0; HashMap iteration gives no defined order.
	 */
	public ArrayList<String> getActivate(){
		ArrayList<String> list=new ArrayList<String>();
		for (Map.Entry<String, Double> e : skillCodes.entrySet()) {
			if(e.getValue()<=0.){
				list.add(e.getKey());
			}
		}
		return list;
	}
	/**
	 * A newly registered skill starts at 0 and so is ready immediately; registering an existing
	 * code again resets its gauge.
	 */
	public void settingSkill(String code){
		skillCodes.put(code, 0.0);
	}
	/**
	 * The code must already be registered, because a missing key gives null and unboxing it
	 * throws.
	 */
	public void retSkillGauge(String code,int weight){
		skillCodes.put(code,skillCodes.get(code)+weight);
	}
	/**
	 * Returns a recovery message on the tick that stun reaches 0 and null otherwise, so callers
	 * must handle null.
	 */
	public String moving(){
		if(this.bd.stun>0){
			this.bd.stun--;
			if(this.bd.stun==0){
				return this.name+"恢复态势了！\n";
			}

		}
		else{
		// While stunned the gauge does not move, including on the recovery tick; with tagi 100 the
		// gauge drops by 40, and the compound assignment truncates the result to an int.
		tstate.gauge-=tstate.tagi/5.0+20;}

		return null;
	}

	/**
	 * Positive stage p scales a stat by (2p+10)/10 and non-positive p by (p+10)/10; the results
	 * are truncated to int.
	 */
	public void check(int turn){
		// Example: atk 100 at stage +2 gives 140, at stage -3 gives 70, and at stage -10 gives 0.
		tstate.tatk=(int) (udp.atkp>0?(udp.atkp*2+10)*atk/10.0:(udp.atkp+10)*atk/10.0);
		tstate.tdef=(int) (udp.defp>0?(udp.defp*2+10)*def/10.0:(udp.defp+10)*def/10.0);
		tstate.tmg=(int) (udp.mgp>0?(udp.mgp*2+10)*mg/10.0:(udp.mgp+10)*mg/10.0);
		tstate.tmnd=(int) (udp.mndp>0?(udp.mndp*2+10)*mnd/10.0:(udp.mndp+10)*mnd/10.0);
		tstate.ttech=(int) (udp.techp>0?(udp.techp*2+10)*tech/10.0:(udp.techp+10)*tech/10.0);
		tstate.tagi=(int) (udp.agip>0?(udp.agip*2+10)*agi/10.0:(udp.agip+10)*agi/10.0);
		// After turn 500, tdef and tmnd lose 0.1% per extra turn: turn 700 multiplies them by 0.8,
		// and turn 1500 brings them to 0.
		tstate.tdef*=1.0-Math.max(turn-500,0)*0.001;
		tstate.tmnd*=1.0-Math.max(turn-500,0)*0.001;
		// Paralysis halves effective tech and agi using integer division, so 15 becomes 7.
		if(bd.paralize>0){tstate.ttech/=2;tstate.tagi/=2;}
	}

	/**
	 * Per-tick ailment processing; a null sb skips all messages and the random recovery of blind,
	 * rush and paralysis.
	 */
	public void check(StringBuilder sb){
//毒処理 LV3毒⇒Hp1%相当3ターンごと　LV2毒⇒Hp1％相当10ターンごと
		if(bd.poison>0){
		double prep=bd.poison;

		// Poison above 150 costs 1% of mhp every 3 ticks and poison above 20 costs 1% every 10
		// ticks; at 20 or below it only decays.
		if(bd.poison>150){
			if(bd.poisonCount>=3){
				bd.poisonCount=0;
				// With mhp 50 the 1% works out to 0, so the damage is raised to 1.
				int d=(int) (mhp*0.01);
				if(d==0){d=1;}
				hp=(hp-d);
			}
		}else if(bd.poison>20){
			if(bd.poisonCount>=10){
				bd.poisonCount=0;
				int d=(int) (mhp*0.01);
				if(d==0){d=1;}
				hp=(hp-d);
			}
		}

		// On death hp is pinned at 0, and neither the poison counter nor the poison value
		// advances.
		if(hp<=0){hp=0;if(sb!=null)sb.append(this.name+"中毒而亡！\n");}
		else{
			bd.poisonCount++;
			// Decay per tick is 1 + tore.poison/10; a tolerance of 50 removes 6 per tick.
			bd.poison-=1+tore.poison/10.0;
			// These messages fire only on the tick that poison falls below 20 or below 150.
			if(sb!=null&&bd.poison<20&&prep>=20)sb.append(this.name+"的毒消失了！\n");
			if(sb!=null&&bd.poison<150&&prep>=150)sb.append(this.name+"的毒变弱了！\n");
			// Clamped after the threshold messages, so those messages still see the unclamped
			// value.
			if(this.bd.poison<0)this.bd.poison=0;
		}
		}
		if(sb!=null){
		if(bd.blind>0){//暗闇抵抗
		// Recovery chance grows with the counter, which rises on each failed roll: blind 1000
		// gives a 1-in-10000 chance per tick.
		if(Math.random()*100<bd.blind*0.001){bd.blind=0;sb.append(this.name+"的视野恢复了！\n");}
		else{bd.blind++;}
		}
		//暴走抵抗
		if(bd.rush>0){
			// Rush at 1000 gives a chance of 0.002% per tick.
			if(Math.random()*100<bd.rush*0.002){bd.rush=0;sb.append(this.name+"冷静了下来！\n");}
			else{bd.rush++;}}

		//麻痺抵抗
		if(bd.paralize>0){
		// Paralysis at 1000 gives a chance of 0.004% per tick; once cleared, the recomputation
		// below no longer halves tech and agi.
		if(Math.random()*100<bd.paralize*0.004){bd.paralize=0;sb.append(this.name+"的麻痹解除了！\n");}
		else{bd.paralize++;}}}
		// Recomputes after status processing, so paralysis cleared this tick restores full tech
		// and agi. This overload applies no turn decay.
		tstate.tatk=(int) (udp.atkp>0?(udp.atkp*2+10)*atk/10.0:(udp.atkp+10)*atk/10.0);
		tstate.tdef=(int) (udp.defp>0?(udp.defp*2+10)*def/10.0:(udp.defp+10)*def/10.0);
		tstate.tmg=(int) (udp.mgp>0?(udp.mgp*2+10)*mg/10.0:(udp.mgp+10)*mg/10.0);
		tstate.tmnd=(int) (udp.mndp>0?(udp.mndp*2+10)*mnd/10.0:(udp.mndp+10)*mnd/10.0);
		tstate.ttech=(int) (udp.techp>0?(udp.techp*2+10)*tech/10.0:(udp.techp+10)*tech/10.0);
		tstate.tagi=(int) (udp.agip>0?(udp.agip*2+10)*agi/10.0:(udp.agip+10)*agi/10.0);
		if(bd.paralize>0){tstate.ttech/=2;tstate.tagi/=2;}
	}
	/**
	 * An inner (non-static) class, so it can only be created through a BaseChara instance, as the
	 * constructors do.
	 */
	public class badState{
		/**
		 * Ticks since the last poison damage; check(StringBuilder) resets it to 0 when damage
		 * lands.
		 */
		int poisonCount;
		public double poison;
		public int stun;
		public int paralize;
		public int rush;
		public int blind;
	}
	/**
	 * Signed stat stages that check turns into multipliers; reset zeroes all six stages.
	 */
	public static class updownPara{

		public int atkp;
		public int defp;
		public int mgp;
		public int mndp;
		public int techp;
		public int agip;
		public void reset(){
			atkp=0;defp=0;mgp=0;mndp=0;techp=0;agip=0;
		}
	}
	/**
	 * Effective stats plus the action gauge that moving drains.
	 */
	public static class temporalState{
		public int gauge;
		public int tatk;
		public int tdef;
		public int tmg;
		public int tmnd;
		public int ttech;
		public int tagi;
		public double hitrate;
	}
	/**
	 * Element attack and defence values for six elements; passives set them as elestOrg plus pow.
	 */
	public static class elementState{
		public int fire_atk;
		public int fire_def;
		public int ice_atk;
		public int ice_def;
		public int earth_atk;
		public int earth_def;
		public int wind_atk;
		public int wind_def;
		public int saint_atk;
		public int saint_def;
		public int dark_atk;
		public int dark_def;
		/**
		 * check clamps every element value to the range MIN_V..MAX_V.
		 */
		private static final int MAX_V=200;
		private static final int MIN_V=20;
		/**
		 * Copies all twelve element values from e.
		 */
		public void init(elementState e){
			fire_atk=e.fire_atk;
			fire_def=e.fire_def;
			ice_atk=e.ice_atk;
			ice_def=e.ice_def;
			wind_atk=e.wind_atk;
			wind_def=e.wind_def;
			earth_atk=e.earth_atk;
			earth_def=e.earth_def;
			dark_atk=e.dark_atk;
			dark_def=e.dark_def;
			saint_atk=e.saint_atk;
			saint_def=e.saint_def;
		}
		public void check(){
			fire_atk=Math.min(Math.max(fire_atk,MIN_V),MAX_V);
			fire_def=Math.min(Math.max(fire_def,MIN_V),MAX_V);
			ice_atk=	Math.min(Math.max(ice_atk,MIN_V),MAX_V);
			ice_def=Math.min(Math.max(ice_def,MIN_V),MAX_V);
			wind_atk=Math.min(Math.max(wind_atk,MIN_V),MAX_V);
			wind_def=Math.min(Math.max(wind_def,MIN_V),MAX_V);

			earth_atk=Math.min(Math.max(earth_atk,MIN_V),MAX_V);
			earth_def=Math.min(Math.max(earth_def,MIN_V),MAX_V);
			dark_atk=Math.min(Math.max(dark_atk,MIN_V),MAX_V);
			dark_def=Math.min(Math.max(dark_def,MIN_V),MAX_V);

			saint_atk=Math.min(Math.max(saint_atk,MIN_V),MAX_V);
			saint_def=Math.min(Math.max(saint_def,MIN_V),MAX_V);
		}
	}

	/**
	 * Ailment tolerances; poison tolerance speeds up poison decay in check(StringBuilder).
	 */
	public static class torelance{
		public int blind=0;
		public int paralize=0;
		public int rush=0;
		public int stun=0;
		public int poison=0;
		/**
		 * Copies all five tolerances from tr.
		 */
		public void init(torelance tr){
			blind=tr.blind;paralize=tr.paralize;rush=tr.rush;stun=tr.stun;poison=tr.poison;
		}
		/**
		 * Keeps each tolerance within 0..100, so poison decay per tick stays between 1 and 11.
		 */
		public void check(){
			if(poison<0){poison=0;}
			if(poison>100){poison=100;}
			if(paralize<0){paralize=0;}
			if(paralize>100){paralize=100;}
			if(rush<0){rush=0;}
			if(rush>100){rush=100;}
			if(stun<0){stun=0;}
			if(stun>100){stun=100;}
			if(blind<0){blind=0;}
			if(blind>100){blind=100;}
		}

	}
}
