/*
 * Holds the job-unlock rules and a step that adds members for certain stage codes.
 * queryJob(PartyChara, JobManager) turns locked jobs (exp -1) into unlocked ones (exp 0) once the
 * base-job levels are reached. queryJob(String, JobManager) returns the same requirements as
 * display text, so the two must be changed together.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.Map;

public class ClearProcessing {
	/**
	 * Adds one new level-1 member for each of three position codes; any other position leaves
	 * party unchanged.
	 */
	public static void Process(String position,ArrayList<BaseChara> party,StringBuilder log){
		if(position.equals("seorea")){
			PartyChara pc = new PartyChara("花子",1,1,1,1,1,1,1);
			party.add(pc);
		}
		if(position.equals("faderea")){
			PartyChara pc = new PartyChara("太郎2",1,1,1,1,1,1,1);
			party.add(pc);
		}
		if(position.equals("sevel")){
			PartyChara pc = new PartyChara("花子2",1,1,1,1,1,1,1);
			party.add(pc);
		}
		
	}
	private static boolean judgeLv(String jobCode,PartyChara pc,int lv,JobManager jm){
		// False when the member has no entry for jobCode; otherwise compares the stored exp with
		// the exp needed for lv on that job's curve, e.g. tozoku at 15 for assassin.
		return pc.jexp.containsKey(jobCode)&&pc.jexp.get(jobCode)>=UtilFunctions.neededExp(lv, jm.get(jobCode).exp);
	}
	public static void queryJob(PartyChara pc,JobManager jm){
		// Values change in place through each entry's setValue, so only jobs already present in
		// jexp can be unlocked.
		for(Map.Entry<String, Integer> jobc:pc.jexp.entrySet()){
			if(jobc.getValue()==-1){
				
				// Base jobs unlock with no condition.
				if(jobc.getKey().equals("tozoku")||jobc.getKey().equals("senshi")||jobc.getKey().equals("tabibito")||jobc.getKey().equals("madoushimi")||jobc.getKey().equals("kishi")||jobc.getKey().equals("archer")||jobc.getKey().equals("kakutou")){
					//追加ジョブ
					jobc.setValue(0);
				}	
				if(jobc.getKey().equals("assassin")&&judgeLv("tozoku", pc, 15, jm)){
					jobc.setValue(0);
				}
				if((jobc.getKey().equals("kenshi")||jobc.getKey().equals("yari"))&&judgeLv("senshi", pc, 15, jm)){
					jobc.setValue(0);
				}
				if(jobc.getKey().equals("dancer")&&judgeLv("tozoku", pc, 10, jm)){
					jobc.setValue(0);
				}
				if((jobc.getKey().equals("blackmagi")||jobc.getKey().equals("whitemagi"))&&judgeLv("madoushimi", pc, 15, jm)){
					jobc.setValue(0);
				}	
				if(jobc.getKey().equals("necroman")&&judgeLv("blackmagi", pc, 15, jm)){
					jobc.setValue(0);
				}
				if((jobc.getKey().equals("renger")||jobc.getKey().equals("poemer"))&&judgeLv("tabibito", pc, 20, jm)){
					jobc.setValue(0);
				}
				if(jobc.getKey().equals("poisonmast")&&judgeLv("tozoku", pc, 18, jm)){
					jobc.setValue(0);
				}					
				if(jobc.getKey().equals("paradin")&&judgeLv("kishi", pc, 16, jm)){
					jobc.setValue(0);
				}
				// Needs both prerequisites at level 15.
				if(jobc.getKey().equals("mahoukenshi")&&judgeLv("madoushimi", pc, 15, jm)&&judgeLv("senshi", pc, 15, jm)){
					jobc.setValue(0);
				}
			}
		}
	}
	public static String queryJob(String jobCode,JobManager jm){
		
		// Base jobs have no requirement and give null; codes not listed below give an empty
		// string.
		if(jobCode.equals("tozoku")||jobCode.equals("senshi")||jobCode.equals("tabibito")||jobCode.equals("madoushimi")||jobCode.equals("kishi")||jobCode.equals("archer")||jobCode.equals("kakutou")){
			//追加ジョブ
			return null;
		}	
		if(jobCode.equals("assassin")){
			return "盗贼Lv15";
		}
		if((jobCode.equals("kenshi")||jobCode.equals("yari"))){
			return "战士Lv15";
		}
		if(jobCode.equals("dancer")){
			return "盗贼Lv10";
		}
		if((jobCode.equals("blackmagi")||jobCode.equals("whitemagi"))){
			return "见习魔导士Lv15";
		}	
		if(jobCode.equals("necroman")){
			return "黑魔导士Lv15";
		}
		if((jobCode.equals("renger")||jobCode.equals("poemer"))){
			return "旅者Lv20";
		}
		if(jobCode.equals("poisonmast")){
			return "盗贼Lv18";
		}					
		if(jobCode.equals("paradin")){
			return "骑士Lv16";
		}
		if(jobCode.equals("mahoukenshi")){
			return "战士Lv15见习魔导士Lv15";
		}
		return "";
	}
}
