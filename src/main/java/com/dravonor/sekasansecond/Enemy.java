/*
 * Holds one enemy template as parsed by EnemyManager and builds a new BaseChara from it on each
 * call to generate. Skill keys containing "pas:" are looked up in the given PasSkillManager and
 * added as passives; all other keys go to settingSkill.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Enemy {
    public String name;
    public int hp;
    public int atk;
    public int def;
    public int mag;
    public int mnd;
    public int tech;
    public int agi;
    public int exp;
    /**
     * Element values, copied into the *_def fields by generate.
     */
    public int fire, ice, wind, earth, dark, saint;
    /**
     * Status tolerances, copied into trorigin by generate.
     */
    public int poison, paralize, stun, blind, rush;

    public ArrayList<PassiveSkill> passiveList;
    /**
     * Maps a skill name to a number; generate reads only the keys.
     */
    public HashMap<String, Integer> skillList;
    public BaseChara generate(PasSkillManager ps) {
        BaseChara bs = new BaseChara(name, hp, atk, def, mag, mnd, tech, agi);
        // Entries come in HashMap order, not file order, so settingSkill sees them in no fixed
        // order.
        for (Map.Entry<String, Integer> e : skillList.entrySet()) {
            if (e.getKey().contains("pas:")) {
                bs.passiveSkill.add(ps.get(e.getKey()));
            } else {
                bs.settingSkill(e.getKey());
            }
        }
        bs.gexp = exp;
        // Each *_atk is fixed at 100 and each *_def comes from the table. In an atk*def/10000 rate
        // like Eff_Damage's, 100 against a fire value of 150 gives 1.5.
        bs.elestOrg.fire_atk = 100;
        bs.elestOrg.fire_def = fire;
        bs.elestOrg.ice_atk = 100;
        bs.elestOrg.ice_def = ice;
        bs.elestOrg.wind_atk = 100;
        bs.elestOrg.wind_def = wind;
        bs.elestOrg.earth_atk = 100;
        bs.elestOrg.earth_def = earth;
        bs.elestOrg.dark_atk = 100;
        bs.elestOrg.dark_def = dark;
        bs.elestOrg.saint_atk = 100;
        bs.elestOrg.saint_def = saint;
        bs.trorigin.blind = blind;
        bs.trorigin.poison = poison;
        bs.trorigin.paralize = paralize;
        bs.trorigin.rush = rush;
        bs.trorigin.stun = stun;
        return bs;
    }
}
