/*
 * Rolls the rush state on the target; its rush tolerance lowers the chance, and a target already
 * in that state is skipped.
 */
package com.dravonor.sekasansecond;

public class Eff_rush implements SkillEffect{
    int probablity;

    public Eff_rush(int pro){
        probablity=pro;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb=new StringBuilder();
        // Chance in percent: 40 with tolerance 50 gives 20%; tolerance 100 makes it 0.
        if(probablity*(100-obj.tore.rush)/100.0 > Math.random()*100){
            if(obj.bd.rush==0){
                // The counter is tolerance*10+1, which is nonzero for any tolerance of 0 or more
                // and then blocks reapplication.
                obj.bd.rush=obj.tore.rush*10+1;
                sb.append(obj.name + "失去了冷静！\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String info() {
        return  "暴走:"+probablity+"％\n";
    }
}
