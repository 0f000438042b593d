/*
 * Adds a random amount to the target's accumulated poison value and logs when the value crosses 20
 * or 150 or when the roll was strong.
 */
package com.dravonor.sekasansecond;

public class Eff_Poison implements SkillEffect{
    int pow;

    public Eff_Poison(int pro){
        pow=pro;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb=new StringBuilder();
        double prePoison=obj.bd.poison;
        double roll=Math.random();
        // One roll in [0,1) scales both this amount and the last check below. Example: pow 40,
        // tolerance 0 and roll 0.5 add 20.
        obj.bd.poison+= pow*(100-obj.tore.poison)/100.0*roll;
        if(obj.bd.poison>300.0){
            obj.bd.poison=300.0;
        }
        // Each logged case resets poisonCount to 10. The 150 check comes first, so a jump from
        // below 20 to 150 or more logs only the severe message.
        if(prePoison<150.0 && obj.bd.poison>=150.0){
            sb.append(obj.name + "中了猛毒！\n");
            obj.bd.poisonCount=10;
        }else if(prePoison<20.0 && obj.bd.poison>=20.0){
            sb.append(obj.name + "中毒了！\n");
            obj.bd.poisonCount=10;
        }else if(pow*(4.0*roll*roll)>50){
            sb.append(obj.name+"中毒更深了！\n");
            obj.bd.poisonCount=10;
        }
        return sb.toString();
    }

    @Override
    public String info() {
        return  "毒:"+pow+"\n";
    }
}
