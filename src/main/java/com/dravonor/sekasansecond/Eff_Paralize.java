/*
 * Rolls paralysis on the target; its paralysis tolerance lowers the chance, and a target already
 * paralysed is skipped.
 */
package com.dravonor.sekasansecond;

public class Eff_Paralize implements SkillEffect{
    int probablity;

    public Eff_Paralize(int pro){
        probablity=pro;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb=new StringBuilder();
        // Chance in percent is probablity*(100-tolerance)/100, so 60 with tolerance 50 gives 30%.
        if(probablity*(100-obj.tore.paralize)/100.0 > Math.random()*100){
            if(obj.bd.paralize==0){
                // The counter becomes tolerance*10+1, for example 501 for tolerance 50. Being
                // nonzero, it blocks reapplication by the check above.
                obj.bd.paralize= obj.tore.paralize*10+1;
                sb.append(obj.name + "被麻痹了！\n");
            }
        }
        return sb.toString();
    }

    @Override
    public String info() {
        return  "麻痹:"+probablity+"％\n";
    }
}
