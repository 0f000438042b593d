/*
 * A party member whose level, stats, elemental values and usable skills come from its exp and its
 * current job. jobLoad picks the job from a JobManager, stores exp and that job's exp, and
 * computes everything. update recomputes the same values from stored exp after gainJobexp or other
 * exp changes. Both update and gainJobexp read job and jobCode, so jobLoad must succeed first.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.HashMap;

public class PartyChara extends BaseChara {
	public String jobName;
	public String jobCode; 
	private job job;
	public int exp,jlv,lv;
	/**
	 * Job exp kept per job code, so progress in each job is kept separately.
	 */
	public HashMap<String,Integer> jexp=new HashMap<String,Integer>();
	public ArrayList<String> selectedSkill=new ArrayList<String>();
	public ArrayList<String> allSkill=new ArrayList<String>();
	public PartyChara(String name_, int mhp_, int atk_, int def_, int mg_,
			int mnd_, int tech_, int agi_) {
		super(name_, mhp_, atk_, def_, mg_, mnd_, tech_, agi_);

	}

	public void gainJobexp(int gainExp){
		// Needs an entry for jobCode already in jexp; jobLoad puts it.
		jexp.put(jobCode,jexp.get(jobCode)+gainExp);
	}
	
	public void update(){
		// Level is the cube root of exp/4, plus 1: exp 500 gives 125, cube root 5, level 6.
		lv=(int)Math.cbrt(this.exp/4d)+1;
		jlv=(int)Math.cbrt(this.jexp.get(this.jobCode)/this.job.exp)+1;
		
		// Job level stops at 30, and the stored job exp is set to UtilFunctions.neededExp(31,
		// job.exp).
		if(jlv>=30){
			jlv=30;
			this.jexp.put(this.jobCode,UtilFunctions.neededExp(31, this.job.exp));
		}
		// Each job level adds 0.5%, so job level 30 gives a factor of 1.15.
		double jbonus=(1d+0.005*jlv);
		// The job's values act as percentages: job.hp 100, lv 6, jlv 1 gives
		// 100*(36+20+4.41)*1.005/100 = 60.7, so 60, plus 15 gives 75.
		mhp=(int)(this.job.hp*(this.lv*6+20+lv*Math.sqrt(lv)*0.3)*jbonus/100d)+15;
		// The other stats grow by 2 per level from a base of 10, plus 5.
		atk=(int)(this.job.atk*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		def=(int)(this.job.def*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		mg=(int)(this.job.mag*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		mnd=(int)(this.job.mnd*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		tech=(int)(this.job.tech*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		agi=(int)(this.job.agi*(this.lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
		
		elestOrg.fire_def=this.job.fire;
		elestOrg.ice_def=this.job.ice;
		elestOrg.wind_def=this.job.wind;
		elestOrg.earth_def=this.job.earth;
		
		elestOrg.dark_def=this.job.dark;
		elestOrg.saint_def=this.job.saint;
		
		// Attack rates are always reset to 100; only the defence values come from the job.
		elestOrg.fire_atk=100;
		elestOrg.ice_atk=100;
		elestOrg.wind_atk=100;
		elestOrg.earth_atk=100;
		
		elestOrg.dark_atk=100;
		elestOrg.saint_atk=100;
		
		//allSkillをセット
		this.allSkill.clear();
		// A skill unlocks once job level reaches its level in skillList, in skillListOrdered
		// order.
		for(String s:this.job.skillListOrdered){
			if(this.jlv>=this.job.skillList.get(s)){
				this.allSkill.add(s);
			}
		}
		// Loops over a copy so removing from selectedSkill doesn't break the iteration, which
		// leaves selectedSkill a subset of allSkill.
		ArrayList<String> selectedSkillCopy=new ArrayList<String>(selectedSkill);
		
		//allSkillを参照して選択されたスキルをクリーン
		for(String s:selectedSkillCopy){
			if(!this.allSkill.contains(s)){
				this.selectedSkill.remove(s);
			}
		}
		
	}

	public void jobLoad(String jobCode,int exp,int jexp,JobManager jm){
		// An unknown job code changes nothing.
		if(jm.containsKey(jobCode)){
			this.job=jm.get(jobCode);
			this.jobName=job.name;
			this.jobCode=jobCode;
			this.exp=exp;
			this.jexp.put(this.jobCode, jexp);
			lv=(int)Math.cbrt(exp/4d)+1;
			jlv=(int)Math.cbrt(jexp/job.exp)+1;
			// Unlike update, the cap here leaves the stored job exp as given.
			if(jlv>=30){
				jlv=30;
			}
			double jbonus=(1d+0.005*jlv);
			mhp=(int)(job.hp*(lv*6+20+lv*Math.sqrt(lv)*0.3)*jbonus/100d)+15;
			atk=(int)(job.atk*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			def=(int)(job.def*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			mg=(int)(job.mag*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			mnd=(int)(job.mnd*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			tech=(int)(job.tech*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			agi=(int)(job.agi*(lv*2+lv*Math.sqrt(lv)*0.1+10)*jbonus/100d)+5;
			
			elestOrg.fire_def=job.fire;
			elestOrg.ice_def=job.ice;
			elestOrg.wind_def=job.wind;
			elestOrg.earth_def=job.earth;
			elestOrg.dark_def=job.dark;
			elestOrg.saint_def=job.saint;
			
			elestOrg.fire_atk=100;
			elestOrg.ice_atk=100;
			elestOrg.wind_atk=100;
			elestOrg.earth_atk=100;
			elestOrg.dark_atk=100;
			elestOrg.saint_atk=100;
			
			//allSkillをセット
			this.allSkill.clear();
			for(String s:job.skillListOrdered){
				if(jlv>=job.skillList.get(s)){
					this.allSkill.add(s);
				}
			}
			ArrayList<String> selectedSkillCopy=new ArrayList<String>(selectedSkill);

			//allSkillを参照して選択されたスキルをクリーン
			for(String s:selectedSkillCopy){
				if(!this.allSkill.contains(s)){
					this.selectedSkill.remove(s);
				}
			}
			
		}
		
	}
	
}
