/*
 * Pushes the target's action gauge by a delay that the target's tordelay passives shrink, and logs
 * how large the push was.
 */
package com.dravonor.sekasansecond;

public class Eff_delay implements SkillEffect{
    int delayVal;
    public Eff_delay(int delay){
        delayVal=delay;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        int delayActivVal=delayVal;
        // These checks stack. With both tordelay1 and tordelay2, 200 becomes 150 and then 75,
        // truncating at each step. tordelay4 sets it to 0 whatever came before.
        if(obj.specialPassive.contains("tordelay1")){
            delayActivVal=(int)(delayActivVal*0.75);
        }
        if(obj.specialPassive.contains("tordelay2")){
            delayActivVal=(int)(delayActivVal*0.5);
        }
        if(obj.specialPassive.contains("tordelay3")){
            delayActivVal=(int)(delayActivVal*0.25);
        }
        if(obj.specialPassive.contains("tordelay4")){
            delayActivVal=0;
        }
        obj.tstate.gauge+=delayActivVal;
        String log=obj.name+"的行动";
        // Buckets the reduced value: up to 100 is slight, up to 200 moderate, and above that
        // large. A delay of 0 still reports a slight delay.
        if(delayActivVal<=100){
            log+="稍有延迟";
        }else if(delayActivVal<=200){
            log+="迟缓了";
        }else{
            log+="大幅延迟了";
        }
        return log+"\n";
    }

    @Override
    public String info() {
        // Shows the value before any passive reduction.
        return "行动延迟:"+delayVal+"\n";
    }
}
