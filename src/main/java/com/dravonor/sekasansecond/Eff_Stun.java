/*
 * Rolls a stun on the target; its stun tolerance lowers both the chance and the duration, and a
 * target already stunned is skipped.
 */
package com.dravonor.sekasansecond;

public class Eff_Stun implements SkillEffect{
    int probablity;

    public Eff_Stun(int pro){
        probablity=pro;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb=new StringBuilder();
        // Chance in percent: 50 with tolerance 20 gives 40%.
        if(probablity*(100-obj.tore.stun)/100.0 > Math.random()*100){
            if(obj.bd.stun==0){
                // Duration is 25 minus a fifth of the tolerance, truncated, so tolerance 50 gives
                // 15.
                obj.bd.stun=25-(int)(obj.tore.stun*0.2);
                sb.append(obj.name + "僵直了！\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String info() {
        return  "僵直:"+probablity+"％\n";
    }
}
