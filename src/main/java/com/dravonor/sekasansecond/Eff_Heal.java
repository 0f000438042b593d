/*
 * Restores the target's hp using the actor's raw atk or mg, the skill's pow, a random spread and a
 * bonus of 1% of max hp, then logs the actual gain.
 */
package com.dravonor.sekasansecond;

public class Eff_Heal implements SkillEffect{
    int pow;
    int healType;
    public Eff_Heal(int pow,int healType){
        this.healType=healType;
        this.pow=pow;
    }

    /**
     * Returns the base healing power unchanged.
     */
    public int getHeal(){
        return pow;
    }

    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder sb = new StringBuilder();
        double statValue;
        if(healType==Skill.type.PHYHEAL){
            statValue=Math.sqrt(act.atk)*15.0;
        }else{
            statValue=Math.sqrt(act.mg)*15.0;
        }
        //回復力を計算
        int healValue=(int)(pow * statValue/120.0
                *(0.8+Math.random()*0.4)*(1.0-act.healTime/50.0) + obj.mhp*0.01);
        int pre=obj.hp;
        obj.hp=Math.min(obj.hp+healValue,obj.mhp);
        // Logs obj.hp-pre, the real gain after clamping to mhp, not healValue.
        sb.append(obj.name+"回复了 " + String.valueOf(obj.hp-pre) + " 点体力\n");
        return sb.toString();
    }

    @Override
    public String info() {
        return  "回复力:" + String.valueOf(pow)+"\n";
    }
}
