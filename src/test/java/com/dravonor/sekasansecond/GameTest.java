/*
 * Drives MainActivity under Robolectric through the Play helper, which taps views by their text
 * and advances the main looper, then checks the game's state directly: the party, the location,
 * each stage's clear state in wm, the event log and the encounter record. Several tests close and
 * reopen the activity to show that this state is saved on the way down and read back when the game
 * opens. The titles helper flattens the log so that one contains check can match event text.
 */
package com.dravonor.sekasansecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Appends each entry's title and then its body with no separator, in log order, so an
     * assertion can match text from either field.
     */
    private static String titles(EventLogManager log) {
        StringBuilder sb = new StringBuilder();
        for (EventLogManager.EventLog ev : log.eventlogs) {
            sb.append(ev.title).append(ev.log);
        }
        return sb.toString();
    }

    @Test
    public void aFirstRunMakesTaroATabibitoAtTabidachi() {
        // A new Play builds and sets up a fresh MainActivity, so each test starts from the
        // first-run state.
        Play play = new Play();
        assertEquals(1, play.game.party.size());
        PartyChara taro = (PartyChara) play.game.party.get(0);
        assertEquals("太郎", taro.name);
        assertEquals("旅者", taro.jobName);
        assertEquals(Arrays.asList("normal"), taro.selectedSkill);
        assertEquals("tabidachi", play.game.location);
        // The starting place is cleared, its neighbour seorea is offered, and faderea stays hidden
        // until seorea is cleared, as the next test shows.
        assertEquals(Stage.CLEAR, play.game.wm.get("tabidachi").stateClear);
        assertEquals(Stage.APPEAR, play.game.wm.get("seorea").stateClear);
        assertEquals(Stage.HIDE, play.game.wm.get("faderea").stateClear);
        // texts puts a newline after every TextView in view-tree order, so this prefix means the
        // first text on the home screen is exactly the place name.
        String home = Play.texts(play.screen());
        assertTrue(home, home.startsWith("起始之村\n"));
        assertTrue(home, home.contains("西风草原 8m") && home.contains("龙之巢 3m") && home.contains("日志"));
    }

    @Test
    public void exploringSeoreaClearsItMovesThePartyThereAndHanakoJoins() {
        Play play = new Play();
        // explore taps the place and the set-off button, then idles one simulated second at a time
        // until game.stage is null, for at most 7200 seconds.
        play.explore("西风草原");
        assertEquals("seorea", play.game.location);
        assertEquals(Stage.CLEAR, play.game.wm.get("seorea").stateClear);
        assertEquals(Stage.APPEAR, play.game.wm.get("faderea").stateClear);
        PartyChara taro = (PartyChara) play.game.party.get(0);
        assertTrue(taro.exp > 0 && taro.jexp.get("tabibito") > 0);
        String log = titles(play.game.log);
        assertTrue(log, log.contains("8m地点\n史莱姆们出现了！") && log.contains("经验值到手了") && log.contains("西风草原突破了！"));
        assertEquals(2, play.game.party.size());
        PartyChara hanako = (PartyChara) play.game.party.get(1);
        assertEquals("花子", hanako.name);
        assertEquals("旅者", hanako.jobName);
        assertEquals(Arrays.asList("normal"), hanako.selectedSkill);
        // In the job test, -1 marks a job that is offered but whose condition is not met, 0 an
        // unlocked job, and a missing key a job that is not offered.
        assertEquals(Integer.valueOf(-1), hanako.jexp.get("senshi"));
        assertTrue(Play.texts(play.screen()).startsWith("西风草原\n"));
    }

    @Test
    public void aDefeatLeavesThePartyWhereItSetOut() {
        Play play = new Play();
        // The dragon stage ends in defeat, so the location stays at the start and the stage stays
        // APPEAR, but the encounter with the dragon is still recorded.
        play.explore("龙之巢");
        assertEquals("tabidachi", play.game.location);
        assertEquals(Stage.APPEAR, play.game.wm.get("ryuunosu").stateClear);
        assertTrue(titles(play.game.log).contains("探索失败"));
        assertTrue(play.game.em.encounted.get("dragon"));
        assertTrue(Play.texts(play.screen()).startsWith("起始之村\n"));
    }

    @Test
    public void aRestartKeepsThePartyThePlaceAndTheClearStates() {
        Play play = new Play();
        play.explore("西风草原");
        PartyChara taro = (PartyChara) play.game.party.get(0);
        // The skill is added in memory after the exploration has ended. Close and open are the
        // only steps before the check, so the list that loads back must have been written while
        // the activity shut down.
        taro.selectedSkill.add("firstaid");
        play.restart();
        assertEquals("seorea", play.game.location);
        assertEquals(Stage.CLEAR, play.game.wm.get("seorea").stateClear);
        assertEquals(Stage.APPEAR, play.game.wm.get("faderea").stateClear);
        assertEquals(Stage.HIDE, play.game.wm.get("sevel").stateClear);
        assertEquals(2, play.game.party.size());
        PartyChara loaded = (PartyChara) play.game.party.get(0);
        assertEquals("太郎", loaded.name);
        assertEquals(taro.exp, loaded.exp);
        assertEquals(taro.lv, loaded.lv);
        assertEquals("tabibito", loaded.jobCode);
        assertEquals(taro.jexp, loaded.jexp);
        assertEquals(Arrays.asList("normal", "firstaid"), loaded.selectedSkill);
        assertEquals("花子", play.game.party.get(1).name);
    }

    @Test
    public void theTimeAwayIsPlayedOutWhenTheGameOpensAgain() {
        Play play = new Play();
        // Tapping instead of calling explore leaves the exploration running. After one simulated
        // second the stage has moved one metre of the eight.
        play.tap("西风草原");
        play.tap("出发");
        Play.idle(Duration.ofSeconds(1));
        assertEquals(1, play.game.stage.position);
        assertTrue(Play.texts(play.screen()).startsWith("西风草原 1/8m\n"));
        // The activity is destroyed, and an hour of looper time passes with no activity. The
        // activity opened next must play out the exploration from the time that has passed.
        play.close();
        Play.idle(Duration.ofHours(1));
        play.open();
        assertNull(play.game.stage);
        assertEquals("seorea", play.game.location);
        assertEquals(Stage.CLEAR, play.game.wm.get("seorea").stateClear);
        assertEquals(2, play.game.party.size());
    }

    @Test
    public void aPartyCannotSetOffWithoutAPlaceOrWithoutABasicSkill() {
        Play play = new Play();
        // With no destination picked, setting off only shows a dialog and starts no stage.
        play.tap("出发");
        assertEquals("请选择目的地", Play.texts(Play.dialog().findViewById(android.R.id.message)).trim());
        play.tap("西风草原");
        // Opening the status screen and coming back drops the chosen place, so setting off fails
        // again with the same message.
        play.tap("状态");
        play.tap("返回");
        play.tap("出发");
        assertNull(play.game.stage);
        assertEquals("请选择目的地", Play.texts(Play.dialog().findViewById(android.R.id.message)).trim());
        ((PartyChara) play.game.party.get(0)).selectedSkill.clear();
        // With the first member's chosen skills emptied, setting off is refused with a message
        // that reports a load of 0.
        play.tap("西风草原");
        play.tap("出发");
        assertNull(play.game.stage);
        assertTrue(Play.texts(Play.dialog().findViewById(android.R.id.message)).contains("负荷0"));
    }

    @Test
    public void jobsOfferedAtAPlaceUnlockOnTheirConditionsAndComeBackAfterALoad() {
        Play play = new Play();
        PartyChara taro = (PartyChara) play.game.party.get(0);
        // queryJob fills taro.jexp for the jobs offered here: senshi unlocks at once, madoushimi
        // is listed but locked, and kishi is not offered.
        play.game.jcm.queryJob(taro);
        assertEquals(Integer.valueOf(0), taro.jexp.get("senshi"));
        assertEquals(Integer.valueOf(-1), taro.jexp.get("madoushimi"));
        assertNull(taro.jexp.get("kishi"));
        // Sets the traveller job's exp to what level 3 needs, which meets madoushimi's condition
        // on the next query.
        taro.jexp.put("tabibito", UtilFunctions.neededExp(3, play.game.jm.get("tabibito").exp));
        play.game.jcm.queryJob(taro);
        assertEquals(Integer.valueOf(0), taro.jexp.get("madoushimi"));

        // The removed entries come back as -1 after the reload, not missing and not 0.
        taro.jexp.remove("senshi");
        taro.jexp.remove("madoushimi");
        play.restart();
        taro = (PartyChara) play.game.party.get(0);
        assertEquals(Integer.valueOf(-1), taro.jexp.get("senshi"));
        assertEquals(Integer.valueOf(-1), taro.jexp.get("madoushimi"));
    }
}
