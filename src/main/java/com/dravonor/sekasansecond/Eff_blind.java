/*
 * Rolls blindness on the target. Unlike paralysis, stun and rush, it does not check an existing
 * value, so each success resets the counter and logs again.
 */
package com.dravonor.sekasansecond;

public class Eff_blind implements SkillEffect{
    int probablity;

    public Eff_blind(int pro){
        probablity=pro;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb=new StringBuilder();
        // Chance in percent: 80 with tolerance 25 gives 60%.
        if(probablity*(100-obj.tore.blind)/100.0 > Math.random()*100){
            // The counter is tolerance*10+1, so tolerance 0 gives 1.
            obj.bd.blind= obj.tore.blind*10+1;
            sb.append(obj.name + "的视野一片黑暗！\n");
        }
        return sb.toString();
    }

    @Override
    public String info() {
        return  "暗:"+probablity+"％\n";
    }
}
