/*
 * Computes one damaging hit from act onto obj. It picks the attack and defence stats by the
 * skill's attack type, scales them by element affinity and a random spread, then applies the
 * noneguard cut and a critical roll. It then subtracts the result from obj.hp, optionally drains
 * part of it back to act, and clamps the target at zero. The returned string is the hit's battle
 * log, built in that same order.
 */
package com.dravonor.sekasansecond;

public class Eff_Damage  implements SkillEffect {
    /**
     * Base power, used by both damage formulas and shown by info().
     */
    int power;
    /**
     * Supplies attackType, which chooses physical or magical stats, and elementType, which chooses
     * the affinity pair.
     */
    Skill.type ty;
    /**
     * Raises the critical chance from 5% to 20%.
     */
    boolean highCrt=false;
    /**
     * When set, the attacker regains about a third of the damage the target could actually absorb.
     */
    boolean Drain=false;
    /**
     * Switches to the formula that leaves out the target's defence.
     */
    boolean ignoreDef=false;
    public Eff_Damage(int power,Skill.type ty){
        this.power=power;
        this.ty=ty;
    }
    public Eff_Damage(int power,Skill.type ty,boolean crt,boolean drn,boolean igdef){
        this.power=power;
        this.ty=ty;
        this.highCrt=crt;
        this.Drain=drn;
        this.ignoreDef=igdef;
    }
    @Override
    public String operate(BaseChara act, BaseChara obj) {
    //物理と魔法のダメージ計算を分岐
        StringBuilder log=new StringBuilder();
        int atk;
        // PHY pairs tatk with the target's tdef; any other attackType pairs tmg with tmnd.
        if(ty.attackType==Skill.type.PHY){
            atk=act.tstate.tatk;
        }else{
            atk=act.tstate.tmg;
        }
        int def;
        if(ty.attackType==Skill.type.PHY){
            def=obj.tstate.tdef;
        }else{
            def=obj.tstate.tmnd;
        }

        int damage;
        //属性を反映
        double rate = 1.0;
        // Only the six elements with affinities scale; THUNDER, NONE and any other type keep rate
        // 1.0. Example: fire_atk 100 and fire_def 50 give 100*50/10000 = 0.5.
        switch(ty.elementType){
            case Skill.type.FIRE:
                rate = act.elestTmp.fire_atk * rate * obj.elestTmp.fire_def/10000.0;
            break;
            case Skill.type.ICE:
                rate = act.elestTmp.ice_atk * rate * obj.elestTmp.ice_def/10000.0;
            break;
            case Skill.type.EARTH:
                rate = act.elestTmp.earth_atk * rate * obj.elestTmp.earth_def/10000.0;
            break;
            case Skill.type.WIND:
                rate = act.elestTmp.wind_atk * rate * obj.elestTmp.wind_def/10000.0;
            break;
            case Skill.type.DARK:
                rate = act.elestTmp.dark_atk * rate * obj.elestTmp.dark_def/10000.0;
            break;
            case Skill.type.SAINT:
                rate = act.elestTmp.saint_atk * rate * obj.elestTmp.saint_def/10000.0;
            break;
        }
        if(ignoreDef) {
            // Example: power 20, atk 100, rate 1 and a roll factor of 1.0 give 20*1*10*1.0/20+1 =
            // 11. The random factor spans 0.9 to 1.1.
            damage = (int) ((power * rate * Math.sqrt(atk) * (0.9 + Math.random() * 0.2) / 20) + 1);
        }else{
            // power/2 is integer division. Example: power 20, atk 100, def 50, rate 1 and roll 1.0
            // give (10+100)*20*10/50/25+1 = 18.6, which truncates to 18.
            damage = (int) ((power / 2 + atk) * power * rate * Math.sqrt(atk) / def * (0.9 + Math.random() * 0.2) / 25 + 1);
        }

        // The cut to a tenth, with a floor of 1, comes before the critical roll, so a critical
        // still doubles the reduced value.
        if(ty.elementType==Skill.type.NONE&&obj.specialPassive.contains("noneguard")){
            damage/=10;
            if(damage<=0)damage=1;
        }
      //判定
        double crtRate;
        if(highCrt){
            crtRate=20.0;
        }else{
            crtRate=5.0;
        }
        if (Math.random() * 100 < crtRate) {
            damage *= 2;
            log.append("暴击!!\n");
        }
        log.append(obj.name + "受到 " + damage + " 点伤害!\n");
        //アクションに与ダメを反映
        obj.hp -= damage;
        if(Drain){
            // Overkill is removed so that only hp the target actually had counts. Example: damage
            // 30 on a target with 10 hp leaves hp at -20, so cure becomes 10, then 10/3+1 = 4,
            // capped by the attacker's missing hp. An attacker at full hp gets nothing and no log
            // line.
            int cure=damage;
            if(obj.hp<0){
                cure+=obj.hp;
            }
            cure=cure/3+1;
            cure=Math.min(cure,act.mhp-act.hp);
            if(cure>0){
                act.hp+=cure;
                log.append(act.name + "的体力 " + cure + " 回复了!\n");
            }
        }
        //死亡判定
        if (obj.hp <= 0) {
            obj.hp = 0;
            log.append(obj.name + "倒下了!\n");
        }
        return log.toString();
    }

    @Override
    public String info() {
        String str="";
        if(highCrt){
            str="高暴击 ";
        }
        if(Drain){
            str+="吸收 ";
        }
        if(ignoreDef){
            str+="无视防御 ";
        }
        // The flag line ends in a newline only when at least one flag is set.
        if(highCrt || Drain || ignoreDef){
            str+="\n";
        }
        return  str+"威力:" + power + "\n";
    }
}
