/*
 * Robolectric tests that read the shipped asset files through the same six loaders and file names
 * MainActivity.onCreate uses. Most tests pin counts and sample entries, so editing a data file
 * means updating these values. The last test loads everything and checks that every code a job,
 * enemy, place or job condition names resolves in its manager, and that paths between places run
 * both ways.
 */
package com.dravonor.sekasansecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/**
 * Reads each shipped data file through its own loader, as MainActivity loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {
    /**
     * Robolectric's application supplies an AssetManager over the app's own assets, so the real
     * files are read.
     */
    private final AssetManager am = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void skillsLoadWithTheirTargetsAndEffects() {
        SkillManager sm = new SkillManager();
        sm.loadFile(am, "skill.dat");
        // 24 skills; normal weighs 0 and targets a single enemy.
        assertEquals(24, sm.size());
        assertEquals(0, sm.get("normal").weight);
        assertEquals(Skill.target.ENEMY_SINGLE, sm.get("normal").targ.target);
        Skill s = sm.get("armorbreak");
        assertEquals("破甲", s.name);
        assertEquals(85, s.hit);
        assertEquals(4, s.weight);
        assertEquals(600, s.delay);
        assertEquals(Skill.type.PHY, s.ty.attackType);
        // The two effects' info() strings joined, power first and the defence drop second.
        assertEquals("威力:15\n防御1阶段↓ 60％\n", s.effects.get(0).info() + s.effects.get(1).info());
        assertEquals(Skill.target.ENEMY_MULTI_ND, sm.get("icerain").targ.target);
        assertEquals(Skill.type.MAGHEAL, sm.get("heal").ty.elementType);
        assertEquals(Skill.target.PARTY_ALL, sm.get("heal").targ.target);
    }

    @Test
    public void passivesLoadTeamWideOrForTheirHolder() {
        PasSkillManager psm = new PasSkillManager();
        psm.loadFile(am, "passive.dat");
        // pas:cheer works team-wide with paralize at 30 as its second effect, and pas:acttime5
        // loads with no effects at all.
        assertEquals(12, psm.size());
        PassiveSkill cheer = psm.get("pas:cheer");
        assertEquals("鼓舞", cheer.name);
        assertTrue(cheer.isAll);
        assertEquals("paralize", cheer.effects.get(1).key);
        assertEquals(30, cheer.effects.get(1).pow);
        assertEquals(false, psm.get("pas:taunt").isAll);
        assertEquals(0, psm.get("pas:acttime5").effects.size());
    }

    @Test
    public void enemiesLoadInFileOrder() {
        EnemyManager em = new EnemyManager();
        em.load(am, "enemy.dat");
        // ordered keeps file order, and every enemy starts unencountered.
        assertEquals(Arrays.asList("slime", "poisonslime", "wolf", "bat", "treant", "golem", "harpy", "dragon"), em.ordered);
        Enemy dragon = em.get("dragon");
        assertEquals("龙", dragon.name);
        assertEquals(5000, dragon.hp);
        assertEquals(1000, dragon.exp);
        assertEquals(50, dragon.fire);
        assertEquals(100, dragon.rush);
        assertEquals(4, dragon.skillList.size());
        assertEquals(false, em.encounted.get("dragon"));
    }

    @Test
    public void jobsLoadWithTheirSkillLevels() {
        JobManager jm = new JobManager();
        jm.load(am, "job.dat");
        // orderedCode and skillListOrdered keep file order, while skillList maps a code to the job
        // level that teaches it.
        assertEquals(Arrays.asList("tabibito", "senshi", "madoushimi", "kishi"), jm.orderedCode);
        job tabibito = jm.get("tabibito");
        assertEquals("旅者", tabibito.name);
        assertEquals(100, tabibito.hp);
        assertEquals(10, tabibito.exp);
        assertEquals(Arrays.asList("normal", "firstaid", "strike", "pas:optimization", "tackle", "pas:tordelay1"), tabibito.skillListOrdered);
        assertEquals(Integer.valueOf(4), tabibito.skillList.get("pas:optimization"));
    }

    @Test
    public void theWorldLoadsPlacesPathsAndEvents() {
        WorldManager wm = new WorldManager();
        wm.loadFile(am, "world.dat");
        // Six places; seorea is a stage of distance 8 with a random slime encounter, a healing
        // spring of 10, and a fixed slime pair at position 8, and it starts hidden.
        assertEquals(6, wm.size());
        Stage town = wm.get("tabidachi");
        assertEquals(Stage.TOWN, town.type);
        assertEquals("起始之村", town.name);
        Stage seorea = wm.get("seorea");
        assertEquals(Stage.STAGE, seorea.type);
        assertEquals(8, seorea.distance);
        assertEquals(0.3, seorea.x, 0);
        assertEquals(Arrays.asList("tabidachi", "faderea"), seorea.pathList);
        assertEquals(Stage.randomEncountEvent.ENCOUNT, seorea.eventList.get(0).type);
        assertEquals("slime", seorea.eventList.get(0).enemyList);
        assertEquals(Stage.randomEncountEvent.HEAL, seorea.eventList.get(1).type);
        assertEquals(10, seorea.eventList.get(1).healVal);
        assertEquals(8, seorea.feeList.get(0).pos);
        assertEquals("slime/slime", seorea.feeList.get(0).enemyList);
        assertEquals(Stage.HIDE, seorea.stateClear);
    }

    @Test
    public void jobConditionsLoadFromShiftJis() {
        JobManager jm = new JobManager();
        jm.load(am, "job.dat");
        JobConditionManager jcm = new JobConditionManager(am, "jobcondition.dat", jm);
        assertEquals(4, jcm.list.size());
        assertEquals("用剣戦斗的前衛。", jcm.queryExplain("senshi"));
        assertEquals("minato", jcm.list.get(3).placeCode);
        // queryJob joins the jobs that qualify, with their levels, into one string, and gives an
        // empty string for tabibito.
        assertEquals("战士 lv3 或者\n旅者 lv5", jcm.queryJob("kishi"));
        assertEquals("", jcm.queryJob("tabibito"));
    }

    @Test
    public void everyCodeThatTheDataNamesIsThere() {
        SkillManager sm = new SkillManager();
        sm.loadFile(am, "skill.dat");
        PasSkillManager psm = new PasSkillManager();
        psm.loadFile(am, "passive.dat");
        EnemyManager em = new EnemyManager();
        em.load(am, "enemy.dat");
        JobManager jm = new JobManager();
        jm.load(am, "job.dat");
        WorldManager wm = new WorldManager();
        wm.loadFile(am, "world.dat");
        JobConditionManager jcm = new JobConditionManager(am, "jobcondition.dat", jm);
        for (job j : jm.values()) {
            // Every job teaches normal at level 1, and a pas: prefix decides whether a code is
            // looked up among passives or skills.
            assertEquals(Integer.valueOf(1), j.skillList.get("normal"));
            for (String code : j.skillListOrdered) {
                assertNotNull(code, code.startsWith("pas:") ? psm.get(code) : sm.get(code));
            }
        }
        for (Enemy e : em.values()) {
            assertTrue(e.name, e.skillList.containsKey("normal"));
            for (String code : e.skillList.keySet()) {
                assertNotNull(code, code.startsWith("pas:") ? psm.get(code) : sm.get(code));
            }
        }
        for (Map.Entry<String, Stage> place : wm.entrySet()) {
            for (String next : place.getValue().pathList) {
                // If place A lists B as a path, B must list A.
                assertTrue(next, wm.get(next).pathList.contains(place.getKey()));
            }
            for (Stage.randomEncountEvent ev : place.getValue().eventList) {
                // Only ENCOUNT events carry enemy lists split on '/', so other event types check
                // nothing.
                for (String code : ev.type == Stage.randomEncountEvent.ENCOUNT ? ev.enemyList.split("/") : new String[0]) {
                    assertNotNull(code, em.get(code));
                }
            }
            for (Stage.fixEncountEvent ev : place.getValue().feeList) {
                for (String code : ev.enemyList.split("/")) {
                    assertNotNull(code, em.get(code));
                }
            }
        }
        // Each job condition must name a known job and a known place.
        for (JobConditionManager.jobCondition jc : jcm.list) {
            assertNotNull(jc.jobCode, jm.get(jc.jobCode));
            assertNotNull(jc.placeCode, wm.get(jc.placeCode));
        }
    }
}
