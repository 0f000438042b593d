/*
 * Runs one exploration of a location step by step. setAdventure loads each party member's chosen
 * skills and sets full health, and then event is called repeatedly, each call either advancing one
 * meter or playing one battle round. Fixed encounters trigger at set positions, random events are
 * picked by a weighted roll, and battle rounds are handed to AutoBattleSys until one ends. Results
 * go to the EventLogManager as logs, and the return value tells the caller to continue, or that
 * the party passed the location or was wiped out.
 */
package com.dravonor.sekasansecond;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public class Stage {
    public String name;
    public int distance;
    public double x;
    public double y;
    public String locationCode;
    public double encount;
    public double atk;
    public boolean isWritten;
    public int position;
    public boolean setData=false;
    public int stateClear;
    public boolean buttle=false;
    /**
     * Turn state handed to AutoBattleSys on each round; it is reset to {0,1} whenever a battle
     * starts.
     */
    public Integer[] turn={0,0};
    public String lastMessage="";

    /**
     * Passed to AutoBattleSys on every battle round; slot 0 is overwritten from the healBias
     * preference, which also defaults to 70.
     */
    public int[] strategyValues={70,0,0};//heal 0

    public boolean setAdventure(ArrayList<BaseChara> party_,SkillManager sm,PasSkillManager pasm,SharedPreferences sp){
        strategyValues[0]=sp.getInt("healBias",70);
        return setAdventure(party_,sm,pasm);
    }

    /**
     * Returns false as soon as a member has no selected active skill of weight 0; members handled
     * before it have already been rebuilt, and party already points to the new list. Codes
     * starting with "pas:" become passive skills, and the rest enter skillCodes with a gauge value
     * of 0.0.
     */
    public boolean setAdventure(ArrayList<BaseChara> party_,SkillManager sm,PasSkillManager pasm){
        position=0;
        party=party_;
        for (BaseChara bc : party){
            boolean containAtk=false;
            // Cleared first so that repeated calls do not pile up skills from earlier selections.
            bc.skillCodes.clear();
            bc.passiveSkill.clear();
            for(String skstr:((PartyChara) bc).selectedSkill){
                if(skstr.startsWith("pas:")){
                    bc.passiveSkill.add(pasm.get(skstr));
                } else {
                    bc.skillCodes.put(skstr,0.0);
                }

                if(!skstr.startsWith("pas:")) {
                    if (sm.get(skstr).weight == 0) {
                        containAtk = true;
                    }
                }
            }
            if(!containAtk) {
                return false;
            }
            // hp is copied from mhp only after settingstate and skillGaugeSet have run, so it uses
            // the mhp those calls leave.
            bc.settingstate();
            bc.skillGaugeSet(sm);
            bc.hp=bc.mhp;

            bc.isAlly=true;
        }
        return true;
    }
    /**
     * Reads two entries per member in party order: info[2k] is hp, and info[2k+1] holds code and
     * gauge pairs joined by apostrophes. For example, "slash'0.5'guard'1.0" sets slash to 0.5 and
     * guard to 1.0, and a trailing unpaired token is ignored because the loop runs length/2 times.
     * party must already be set by setAdventure.
     */
    public boolean loadAdventure(String[] info){
        int idx=0;
        for(BaseChara bc:party){
            bc.hp=Integer.parseInt(info[idx*2]);
            String[] skillGaugeVal=info[idx*2+1].split("'");
            for(int i=0;i<skillGaugeVal.length/2;i++) {
                bc.skillCodes.put(skillGaugeVal[i*2],Double.parseDouble(skillGaugeVal[i*2+1]));
            }
            idx++;
        }
        return true;
    }
ArrayList<BaseChara>party;
    ArrayList<BaseChara> enemy=new ArrayList<>();
    ArrayList<randomEncountEvent> eventList=new ArrayList<>();
    ArrayList<fixEncountEvent> feeList=new ArrayList<>();
    EventLogManager.EventLog evLog;
    StringBuilder currentEventLog;
    public static final int TOWN=0;
    public static final int STAGE=1;

    public static final int CONTINUE_STAGE=0;
    public static final int SUCCESS=1;
    public static final int FAILURE=2;

    public static final int HIDE=0;
    public static final int APPEAR=1;
    public static final int CLEAR=2;


    public int type;
    public ArrayList<String> pathList;
    public String preLocationCode;


    /**
     * Outside battle, a call advances one meter and resolves at most one event; in battle, a call
     * plays one round through AutoBattleSys.
     */
    public int event(EnemyManager em,SkillManager sm,PasSkillManager pasm,EventLogManager elm){
        // returns 0: continue, 1: success, 2: failure
        if(!buttle) {
            position++;
            // Fixed encounters are checked before the random roll and take precedence; a match
            // starts the battle and returns without the goal check.
            for(fixEncountEvent fee:feeList){
                if(fee.pos ==position){
                    buttle=true;
                    // Enemy codes are separated by "/", and each one is generated anew and marked
                    // as encountered in the EnemyManager. The title uses only the first enemy's
                    // name, with a plural suffix when there is more than one enemy.
                    String []enemList=fee.enemyList.split("/");
                    enemy.clear();
                    StringBuilder titleStr=new StringBuilder();
                    titleStr.append(position+"m地点\n");
                    for(int i=0;i<enemList.length;i++) {
                        enemy.add(em.get(enemList[i]).generate(pasm));
                        em.encounted.put(enemList[i],true);
                    }
                    if(enemy.size()==1){
                        titleStr.append(enemy.get(0).name+"出现了！\n");
                    }else{
                        titleStr.append(enemy.get(0).name+"们出现了！\n");
                    }

                    evLog=new EventLogManager.EventLog();
                    evLog.title=titleStr.toString();
                    currentEventLog=new StringBuilder();
                    // The log opens with a "name mhp/hp" entry for each living ally, then one for
                    // each living enemy.
                    for(BaseChara bc:party){
                        if(bc.hp>0){
                            currentEventLog.append(bc.name+" "+bc.mhp+"/"+bc.hp+" ");
                        }
                    }
                    currentEventLog.append("\n");
                    for(BaseChara bc:enemy){
                        if(bc.hp>0){
                            currentEventLog.append(bc.name+" "+bc.mhp+"/"+bc.hp+" ");
                        }
                    }
                    currentEventLog.append("\n");
                    AutoBattleSys.buttleInitialize(party,enemy,sm,currentEventLog);

                    turn[0]=0;
                    turn[1]=1;
                    return CONTINUE_STAGE;
                }
            }


            // Events own consecutive slices of [0, total rate). With rates 0.2 and 0.1, a roll of
            // 0.25 falls in [0.2, 0.3) and picks the second event, while a roll of 0.5 picks none
            // and the step passes without an event.
            double roll=Math.random();
            double ratesum=0;

            for(randomEncountEvent ree:eventList){
                if(roll>=ratesum&&ree.rate+ratesum>roll){
                    switch (ree.type){
                        case randomEncountEvent.ENCOUNT: {
                            buttle=true;
                            String []enemList=ree.enemyList.split("/");
                            enemy.clear();
                            StringBuilder titleStr=new StringBuilder();
                            titleStr.append(position+"m地点\n");
                            for(int i=0;i<enemList.length;i++) {
                                enemy.add(em.get(enemList[i]).generate(pasm));
                                em.encounted.put(enemList[i],true);
                            }
                            if(enemy.size()==1){
                                titleStr.append(enemy.get(0).name+"出现了！\n");
                            }else{
                                titleStr.append(enemy.get(0).name+"们出现了！\n");
                            }

                            evLog=new EventLogManager.EventLog();
                            evLog.title=titleStr.toString();
                            currentEventLog=new StringBuilder();
                            for(BaseChara bc:party){
                                if(bc.hp>0){
                                    currentEventLog.append(bc.name+" "+bc.mhp+"/"+bc.hp+" ");
                                }
                            }
                            currentEventLog.append("\n");
                            for(BaseChara bc:enemy){
                                if(bc.hp>0){
                                    currentEventLog.append(bc.name+" "+bc.mhp+"/"+bc.hp+" ");
                                }
                            }
                            currentEventLog.append("\n");
                            AutoBattleSys.buttleInitialize(party,enemy,sm,currentEventLog);

                            turn[0]=0;
                            turn[1]=1;
                            return CONTINUE_STAGE;
                        }
                        case randomEncountEvent.HEAL:{
                            for(BaseChara bc:party) {
                                if (bc.hp > 0) {
                                    // Only living members heal, capped at mhp; fallen members stay
                                    // down.
                                    bc.hp = Math.min(bc.mhp, bc.hp + ree.healVal);
                                }
                            }
                            StringBuilder titleStr=new StringBuilder();
                            titleStr.append(position+"m地点\n");
                            currentEventLog=new StringBuilder();
                            evLog=new EventLogManager.EventLog();
                            // The heal log is added at once, and the call returns before the goal
                            // check, so reaching the distance on this step is reported on the next
                            // call.
                            evLog.title=position+"m地点\n"+"治愈之泉\n";
                            evLog.log ="全体回复"+ ree.healVal+"点体力!\n";

                            elm.eventlogs.add(evLog);
                            return CONTINUE_STAGE;
                        }
                    }
                }
                ratesum+=ree.rate;
            }
            // Reached only when no event fired; a position equal to distance counts as passed.
            if (distance <= position) {
                evLog = new EventLogManager.EventLog();
                evLog.title = name + "突破了！";
                evLog.log = name + "突破了！";
                elm.eventlogs.add(evLog);
                return SUCCESS;
            }
            return CONTINUE_STAGE;
        }else{
            // A true result ends the battle; a false one keeps buttle set, so the next call plays
            // another round.
            if(AutoBattleSys.buttle(party,enemy,sm,currentEventLog,turn,strategyValues)){
                buttle=false;
                int aliveCount=AutoBattleSys.getAlive(party);
                if(aliveCount==0) {
                    currentEventLog.append("失败了……\n探索失败\n");
                    lastMessage = "失败了……\n探索失败\n";
                    evLog.log=currentEventLog.toString();
                    elm.eventlogs.add(evLog);
                    return FAILURE;
                }else {
                    // Each party member with "expup1", alive or not, adds 0.5 to the rate. The
                    // compound add truncates each enemy's share to an int, and the total is split
                    // among survivors by integer division: two enemies of gexp 5 with one booster
                    // give 7+7=14, so three survivors get 4 each.
                    int gainexp = 0;
                    double gainexprate=1;
                    for(BaseChara bc:party){
                        if(bc.specialPassive.contains("expup1")){
                            gainexprate+=0.5;
                        }
                    }

                    for (BaseChara bc : enemy) {
                        gainexp+=bc.gexp*gainexprate;
                    }
                    gainexp/=aliveCount;

                    currentEventLog.append(gainexp+"点经验值到手了！\n");
                    lastMessage=gainexp+"点经验值到手了！\n";
                    // Only survivors gain exp and job exp, but update runs for every member.
                    for (BaseChara bc : party) {
                        if(bc.hp>0) {
                            ((PartyChara) bc).exp += gainexp;
                            ((PartyChara) bc).gainJobexp(gainexp);
                        }
                        ((PartyChara) bc).update();
                    }

                    evLog.log=currentEventLog.toString();
                    elm.eventlogs.add(evLog);
                    // A battle won on the final meter ends the location at once, and lastMessage
                    // switches to the pass message.
                    if (distance <= position) {
                        evLog = new EventLogManager.EventLog();
                        evLog.title = name + "突破了！";
                        evLog.log = name + "突破了！";
                        lastMessage=evLog.title;
                        elm.eventlogs.add(evLog);
                        return SUCCESS;
                    }

                    return CONTINUE_STAGE;
                }
            }
            return CONTINUE_STAGE;
        }
    }

    /**
     * Battle at the exact position pos; enemyList uses the same "/" format.
     */
    public static class fixEncountEvent{
        public String enemyList;
        public int pos;
    }

    /**
     * One weighted random event; rate is its share of the roll, and healVal is used only by HEAL.
     */
    public static class randomEncountEvent{
        public static final int ENCOUNT=0;
        public static final int HEAL=1;
        public int type;
        public String enemyList;
        public double rate;
        public int healVal;
    }
}
