/*
 * Plain JUnit tests that build characters, skills, passives and stages by hand and check the
 * battle rules through public fields and logged messages. chara() gives a character with all seven
 * stats at 100, skill() a single-target skill, and damage() pulls the figure out of a damage
 * message. inRange accepts a range or that range doubled, so an attack dealing double damage also
 * passes. Each test sets up exactly the state it needs, so the expected numbers follow from that
 * state and not from the data files.
 */
package com.dravonor.sekasansecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The rules that the walk and the battles rest on: stats and levels, effects, actions, the choice
 * of skill, and the steps of an exploration.
 */
public class BattleRulesTest {
    /**
     * settingstate() is called here so every test can read tstate or call check on the character
     * straight away.
     */
    private static BaseChara chara(String name) {
        BaseChara bc = new BaseChara(name, 100, 100, 100, 100, 100, 100, 100);
        bc.settingstate();
        return bc;
    }

    /**
     * Targets exactly one (mintarget and maxtarget 1) whatever the target kind; SUPPORT skills go
     * through setSupport and every other attack type through setAttack. The effects are copied
     * into a fresh ArrayList rather than the fixed-size Arrays.asList view.
     */
    private static Skill skill(String name, int element, int attackType, int hit, int weight, int delay, int target, int pow, String... effects) {
        Skill s = new Skill();
        Skill.target t = new Skill.target();
        t.target = target;
        t.mintarget = 1;
        t.maxtarget = 1;
        ArrayList<String> list = new ArrayList<>(Arrays.asList(effects));
        if (attackType == Skill.type.SUPPORT) {
            s.setSupport(name, new Skill.type(element, attackType), hit, weight, delay, t, pow, list);
        } else {
            s.setAttack(name, new Skill.type(element, attackType), hit, weight, delay, t, pow, list);
        }
        return s;
    }

    /**
     * (?s) lets .* run across newlines, and the greedy leading .* makes the last damage figure
     * win; a log without one comes back whole and parseInt throws, failing the test.
     */
    private static int damage(String log) {
        return Integer.parseInt(log.replaceAll("(?s).*受到 (\\d+) 点伤害.*", "$1"));
    }

    /**
     * For 55 to 67, both 60 and 120 pass while 80 fails.
     */
    private static boolean inRange(int d, int min, int max) {
        return (d >= min && d <= max) || (d >= 2 * min && d <= 2 * max);
    }

    @Test
    public void levelsFollowExpAndTheJobLevelStopsAtThirty() {
        // A job whose exp value is 10 and whose stats are 100, teaching normal at job level 1 and
        // strike at 3.
        job j = new job();
        j.name = "旅者";
        j.exp = 10;
        j.hp = j.atk = j.def = j.mag = j.mnd = j.tech = j.agi = 100;
        j.skillList = new HashMap<>();
        j.skillList.put("normal", 1);
        j.skillList.put("strike", 3);
        j.skillListOrdered = new ArrayList<>(Arrays.asList("normal", "strike"));
        JobManager jm = new JobManager();
        jm.put("tabibito", j);
        PartyChara pc = new PartyChara("太郎", 1, 1, 1, 1, 1, 1, 1);
        pc.selectedSkill.addAll(Arrays.asList("normal", "strike"));
        // 500 experience with 0 job experience is expected to give level 6, max hp 75 and job
        // level 1, and strike is dropped from selectedSkill because job level 1 has not reached
        // it.
        pc.jobLoad("tabibito", 500, 0, jm);
        assertEquals(6, pc.lv);
        assertEquals(75, pc.mhp);
        assertEquals(1, pc.jlv);
        assertEquals(Arrays.asList("normal"), pc.selectedSkill);

        // Job experience set exactly to the level-5 threshold gives job level 5 and unlocks
        // strike, and getLv inverts neededExp at that boundary.
        pc.jexp.put("tabibito", UtilFunctions.neededExp(5, 10));
        pc.update();
        assertEquals(5, pc.jlv);
        assertEquals(5, UtilFunctions.getLv(UtilFunctions.neededExp(5, 10), 10));
        assertEquals(Arrays.asList("normal", "strike"), pc.allSkill);
        // A huge gain stops at job level 30, with the stored job experience held at the level-31
        // threshold.
        pc.gainJobexp(10000000);
        pc.update();
        assertEquals(30, pc.jlv);
        assertEquals(Integer.valueOf(UtilFunctions.neededExp(31, 10)), pc.jexp.get("tabibito"));
    }

    @Test
    public void stagesScaleStatsWhileParalysisAndLongBattlesWearThemDown() {
        BaseChara bc = chara("甲");
        // Two attack stages up give 140, two defence stages down give 80, and paralysis halves
        // tech and agi to 50.
        bc.udp.atkp = 2;
        bc.udp.defp = -2;
        bc.bd.paralize = 1;
        bc.check(0);
        assertEquals(140, bc.tstate.tatk);
        assertEquals(80, bc.tstate.tdef);
        assertEquals(50, bc.tstate.ttech);
        assertEquals(50, bc.tstate.tagi);
        bc.udp.reset();
        bc.bd.paralize = 0;
        // With stages and paralysis cleared, check(700) puts attack back at 100 while defence
        // stays at 80.
        bc.check(700);
        assertEquals(80, bc.tstate.tdef);
        assertEquals(100, bc.tstate.tatk);

        // a stage passive lasts through the battle's status checks
        BaseChara strong = chara("乙");
        PassiveSkill might = new PassiveSkill();
        might.set("怪力", new ArrayList<>(Arrays.asList("atk/2")));
        might.code = "pas:might";
        strong.passiveSkill.add(might);
        AutoBattleSys.buttleInitialize(new ArrayList<>(Arrays.asList(strong)), new ArrayList<>(), new SkillManager(), new StringBuilder());
        // The passive's atk/2 must still give 140 after a per-tick check, the same as two attack
        // stages.
        strong.check(new StringBuilder());
        assertEquals(140, strong.tstate.tatk);
    }

    @Test
    public void aStunnedCharacterWaitsAndPoisonHurtsOnItsTick() {
        BaseChara bc = chara("甲");
        // Stun 2: the first move is skipped and returns null, the second logs recovery and resets
        // the gauge to 500, and the next move brings it to 460.
        bc.bd.stun = 2;
        assertNull(bc.moving());
        assertEquals("甲恢复态势了！\n", bc.moving());
        assertEquals(500, bc.tstate.gauge);
        bc.moving();
        assertEquals(460, bc.tstate.gauge);

        // Poison 200 with count 3 takes 1 hp on this check, from 100 to 99.
        bc.bd.poison = 200;
        bc.bd.poisonCount = 3;
        StringBuilder sb = new StringBuilder();
        bc.check(sb);
        assertEquals(99, bc.hp);
        // A check with a null builder still ticks poison from 20.5 to 19.5; the same value checked
        // with a builder logs the poison wearing off.
        bc.bd.poison = 20.5;
        bc.check((StringBuilder) null);
        assertEquals(19.5, bc.bd.poison, 0);
        bc.bd.poison = 20.5;
        bc.check(sb);
        assertTrue(sb.toString().contains("甲的毒消失了！"));
    }

    @Test
    public void damageFollowsAttackDefenceElementAndPassives() {
        BaseChara act = chara("甲");
        BaseChara obj = chara("乙");
        // Huge hp keeps the target standing, so each log carries a damage figure.
        obj.hp = 100000;
        obj.mhp = 100000;
        // A plain 100-power physical hit between equal characters with every stat at 100 lands at
        // 55 to 67.
        int d = damage(new Eff_Damage(100, new Skill.type(Skill.type.NONE, Skill.type.PHY)).operate(act, obj));
        assertTrue("" + d, inRange(d, 55, 67));

        // Fire attack 100 against fire defence 50 on a magic hit gives 28 to 34, about half the
        // plain figure.
        act.elestTmp.fire_atk = 100;
        obj.elestTmp.fire_def = 50;
        d = damage(new Eff_Damage(100, new Skill.type(Skill.type.FIRE, Skill.type.MAG)).operate(act, obj));
        assertTrue("" + d, inRange(d, 28, 34));

        // Defence 10000 drops a hit to 1 or 2; with the last constructor flag true the same hit
        // gives 46 to 56.
        obj.def = 10000;
        obj.check(0);
        d = damage(new Eff_Damage(100, new Skill.type(Skill.type.NONE, Skill.type.PHY)).operate(act, obj));
        assertTrue("" + d, inRange(d, 1, 2));
        d = damage(new Eff_Damage(100, new Skill.type(Skill.type.NONE, Skill.type.PHY), false, false, true).operate(act, obj));
        assertTrue("" + d, inRange(d, 46, 56));

        obj.def = 100;
        obj.check(0);
        // noneguard cuts a no-element hit to 5 or 6.
        obj.specialPassive.add("noneguard");
        d = damage(new Eff_Damage(100, new Skill.type(Skill.type.NONE, Skill.type.PHY)).operate(act, obj));
        assertTrue("" + d, inRange(d, 5, 6));

        // only the hp that the target had is drained: 30/3+1
        obj.specialPassive.clear();
        obj.hp = 30;
        act.hp = 50;
        String log = new Eff_Damage(100, new Skill.type(Skill.type.NONE, Skill.type.PHY), false, true, true).operate(act, obj);
        assertEquals(61, act.hp);
        assertEquals(0, obj.hp);
        assertTrue(log.endsWith("乙倒下了!\n"));
    }

    @Test
    public void statusEffectsFollowTolerancesAndLimits() {
        BaseChara obj = chara("乙");
        // A first paralysis sets the count to 1; at 7 a new one neither logs nor changes it, and
        // tolerance 100 blocks both paralysis and stun.
        assertEquals("乙被麻痹了！\n", new Eff_Paralize(100).operate(null, obj));
        assertEquals(1, obj.bd.paralize);
        obj.bd.paralize = 7;
        assertEquals("", new Eff_Paralize(100).operate(null, obj));
        assertEquals(7, obj.bd.paralize);
        BaseChara tough = chara("丙");
        tough.tore.paralize = 100;
        tough.tore.stun = 100;
        new Eff_Paralize(100).operate(null, tough);
        new Eff_Stun(100).operate(null, tough);
        assertEquals(0, tough.bd.paralize + tough.bd.stun);

        // Stun sets 25, a new blind brings 500 down to 1, and rush sets 1.
        new Eff_Stun(100).operate(null, obj);
        assertEquals(25, obj.bd.stun);
        obj.bd.blind = 500;
        new Eff_blind(100).operate(null, obj);
        assertEquals(1, obj.bd.blind);
        new Eff_rush(100).operate(null, obj);
        assertEquals(1, obj.bd.rush);

        // Attack stage 4 plus 2 stops at 5, and the next raise only logs that attack cannot rise
        // further; -7 on defence stops at -5.
        obj.udp.atkp = 4;
        assertEquals("乙的攻击力的2提升了一个阶段!\n", new Eff_StateChange("Aud", 2, 0).operate(null, obj));
        assertEquals(5, obj.udp.atkp);
        assertEquals("乙的攻击力无法继续上升了\n", new Eff_StateChange("Aud", 1, 0).operate(null, obj));
        new Eff_StateChange("Dud", -7, 0).operate(null, obj);
        assertEquals(-5, obj.udp.defp);

        // With both tordelay passives a 200 delay leaves the gauge at 575.
        obj.specialPassive.addAll(Arrays.asList("tordelay1", "tordelay2"));
        assertEquals("乙的行动稍有延迟\n", new Eff_delay(200).operate(null, obj));
        assertEquals(575, obj.tstate.gauge);

        // A heal of 1000 on hp 95 stops at max hp 100 and logs only the 5 restored.
        obj.hp = 95;
        assertEquals("乙回复了 5 点体力\n", new Eff_Heal(1000, Skill.type.PHYHEAL).operate(chara("甲"), obj));
        assertEquals(100, obj.hp);
    }

    @Test
    public void actionsHitAllLivingTargetsWhileSupportNeverMissesAndExtraActionsShortenTheDelay() {
        BaseChara act = chara("甲");
        // acttime2 with a 600-delay skill leaves the actor's gauge at 800.
        act.specialPassive.add("acttime2");
        BaseChara fallen = chara("丙");
        fallen.hp = 0;
        ArrayList<BaseChara> enemies = new ArrayList<>(Arrays.asList(chara("乙"), fallen, chara("丁")));
        // The fallen 丙 at hp 0 is skipped, so ENEMY_ALL reaches only 乙 and 丁.
        String log = ActionProcessing.skillProcess(act, enemies, skill("横扫", Skill.type.NONE, Skill.type.PHY, 100, 5, 600, Skill.target.ENEMY_ALL, 20), 0);
        assertTrue(log, log.startsWith("甲发动横扫!\n") && log.contains("乙受到") && log.contains("丁受到") && !log.contains("丙"));
        assertEquals(800, act.tstate.gauge);

        BaseChara ally = chara("乙");
        // An attack with hit 0 logs a dodge, while a support skill with hit 0 still raises attack
        // one stage.
        assertEquals("乙躲开了攻击\n", ActionProcessing.skillProcess(act, ally, skill("失手", Skill.type.NONE, Skill.type.PHY, 0, 0, 500, 0, 20), 0));
        ActionProcessing.skillProcess(act, ally, skill("战吼", Skill.type.NOHEAL, Skill.type.SUPPORT, 0, 6, 500, Skill.target.PARTY_ALL, 0, "Aud/1"), 0);
        assertEquals(1, ally.udp.atkp);
    }

    @Test
    public void theMostInjuredAllyIsHealedFirstUnlessTheHealBiasCountsNobodyInjured() {
        SkillManager sm = new SkillManager();
        sm.put("normal", skill("通常攻击", Skill.type.NONE, Skill.type.PHY, 90, 0, 500, Skill.target.ENEMY_SINGLE, 20));
        sm.put("firstaid", skill("急救", Skill.type.PHYHEAL, Skill.type.SUPPORT, 100, 4, 500, Skill.target.PARTY_SINGLE, 30));
        BaseChara healer = chara("甲");
        healer.isAlly = true;
        healer.settingSkill("normal");
        healer.settingSkill("firstaid");
        healer.tstate.gauge = 0;
        BaseChara hurt = chara("乙");
        hurt.hp = 40;
        BaseChara worst = chara("丙");
        worst.hp = 20;
        ArrayList<BaseChara> party = new ArrayList<>(Arrays.asList(healer, hurt, worst));
        ArrayList<BaseChara> enemies = new ArrayList<>(Arrays.asList(chara("丁")));
        StringBuilder log = new StringBuilder();
        // With heal bias 70, firstaid goes to 丙 at hp 20 ahead of 乙 at hp 40, who is left alone.
        // Its skillCodes entry becomes 4.0, the same as its weight, healTime counts 1, and buttle
        // returns false while the enemy lives.
        assertEquals(false, AutoBattleSys.buttle(party, enemies, sm, log, new Integer[]{0, 1}, new int[]{70, 0, 0}));
        assertTrue(log.toString(), log.toString().startsWith("甲发动急救!\n丙回复了"));
        assertEquals(40, hurt.hp);
        assertEquals(4.0, healer.skillCodes.get("firstaid"), 0);
        assertEquals(1, healer.healTime);

        // With firstaid's entry back at 0.0 and bias 0, the healer attacks although both allies
        // are still hurt.
        healer.tstate.gauge = 0;
        healer.skillCodes.put("firstaid", 0.0);
        log = new StringBuilder();
        AutoBattleSys.buttle(party, enemies, sm, log, new Integer[]{0, 1}, new int[]{0, 0, 0});
        assertTrue(log.toString(), log.toString().startsWith("甲发动通常攻击!\n"));

        enemies.get(0).hp = 0;
        // Once every enemy is at hp 0, buttle returns true.
        assertEquals(true, AutoBattleSys.buttle(party, enemies, sm, new StringBuilder(), new Integer[]{0, 1}, new int[]{70, 0, 0}));
    }

    @Test
    public void theWalkMeetsItsFixedBattleHealsAtSpringsAndSucceedsAtItsDistance() {
        EnemyManager em = new EnemyManager();
        Enemy slime = new Enemy();
        slime.name = "史莱姆";
        slime.hp = 12;
        slime.skillList = new HashMap<>();
        slime.skillList.put("normal", 1);
        em.put("slime", slime);
        // The slime starts unencountered so the fixed battle can be seen to mark it.
        em.encounted.put("slime", false);
        SkillManager sm = new SkillManager();
        EventLogManager elm = new EventLogManager();
        BaseChara walker = chara("甲");
        walker.hp = 90;
        BaseChara fallen = chara("乙");
        fallen.hp = 0;

        Stage st = new Stage();
        st.name = "草原";
        st.distance = 1;
        st.party = new ArrayList<>(Arrays.asList(walker, fallen));
        Stage.randomEncountEvent spring = new Stage.randomEncountEvent();
        spring.type = Stage.randomEncountEvent.HEAL;
        spring.rate = 1;
        spring.healVal = 30;
        st.eventList.add(spring);
        // With distance 1 and a spring of rate 1, one step heals the walker from 90 to its 100
        // cap, leaves the fallen member at 0 and logs the spring at 1m; psm is null throughout.
        assertEquals(Stage.CONTINUE_STAGE, st.event(em, sm, null, elm));
        assertEquals(100, walker.hp);
        assertEquals(0, fallen.hp);
        assertEquals("1m地点\n治愈之泉\n", elm.eventlogs.get(0).title);
        st.eventList.clear();
        // With no events left, the next step reaches the distance and succeeds.
        assertEquals(Stage.SUCCESS, st.event(em, sm, null, elm));
        assertEquals("草原突破了！", elm.eventlogs.get(1).title);

        Stage.fixEncountEvent fixed = new Stage.fixEncountEvent();
        fixed.pos = 2;
        fixed.enemyList = "slime";
        st.feeList.add(fixed);
        st.eventList.add(spring);
        st.position = 1;
        // Back at position 1 with a fixed encounter at 2, the fixed battle takes the step instead
        // of the spring: buttle is set, the slime spawns and it is marked encountered.
        assertEquals(Stage.CONTINUE_STAGE, st.event(em, sm, null, elm));
        assertTrue(st.buttle);
        assertEquals("2m地点\n史莱姆出现了！\n", st.evLog.title);
        assertEquals("史莱姆", st.enemy.get(0).name);
        assertTrue(em.encounted.get("slime"));
    }

    @Test
    public void aWonBattleSharesItsExpAmongTheSurvivors() {
        job j = new job();
        j.exp = 10;
        j.skillList = new HashMap<>();
        j.skillListOrdered = new ArrayList<>();
        JobManager jm = new JobManager();
        jm.put("tabibito", j);
        ArrayList<BaseChara> party = new ArrayList<>();
        for (String name : Arrays.asList("甲", "乙", "丙")) {
            PartyChara pc = new PartyChara(name, 100, 100, 100, 100, 100, 100, 100);
            pc.jobLoad("tabibito", 0, 0, jm);
            pc.hp = 100;
            pc.settingstate();
            party.add(pc);
        }
        // The first member has expup1, the third has fallen, and each of the two beaten enemies
        // carries 15 gexp.
        party.get(0).specialPassive.add("expup1");
        party.get(2).hp = 0;
        Stage st = new Stage();
        st.name = "草原";
        st.distance = 5;
        st.party = party;
        st.buttle = true;
        st.evLog = new EventLogManager.EventLog();
        st.currentEventLog = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            BaseChara beaten = chara("史莱姆");
            beaten.hp = 0;
            beaten.gexp = 15;
            st.enemy.add(beaten);
        }
        EventLogManager elm = new EventLogManager();
        // With buttle set and every enemy down, the step ends the battle and shares experience:
        // the second member gets 22 in both exp and job exp, the fallen third gets nothing.
        assertEquals(Stage.CONTINUE_STAGE, st.event(null, new SkillManager(), null, elm));
        assertEquals(false, st.buttle);
        assertEquals("22点经验值到手了！\n", st.lastMessage);
        assertEquals(22, ((PartyChara) party.get(1)).exp);
        assertEquals(Integer.valueOf(22), ((PartyChara) party.get(1)).jexp.get("tabibito"));
        assertEquals(0, ((PartyChara) party.get(2)).exp);
    }
}
