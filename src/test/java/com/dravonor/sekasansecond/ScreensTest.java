/*
 * Walks through each screen of MainActivity by tapping its texts: map warps, status, skill slots,
 * job changes, settings, the enemy book and the log. The message and dialogView helpers read the
 * latest AlertDialog's message text or its custom view, so each check matches what the player
 * would see.
 */
package com.dravonor.sekasansecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static String message() {
        return Play.texts(Play.dialog().findViewById(android.R.id.message));
    }

    private static String dialogView() {
        return Play.texts(shadowOf(Play.dialog()).getView());
    }

    @Test
    public void theMapMovesThePartyOnlyByAWarpConfirmedOutsideAnExploration() {
        Play play = new Play();
        // the map opened mid-exploration keeps the place that the exploration reached
        play.tap("西风草原");
        // The map is opened while the exploration is still running, and the exploration then runs
        // to its end behind it.
        play.tap("出发");
        play.tap("地图");
        play.untilTheExplorationEnds();
        play.tap("返回");
        assertEquals("seorea", play.game.location);
        play.tap("地图");
        // Gives the looper 100 ms before the map's measured size and scale rates are read.
        Play.idle(Duration.ofMillis(100));
        MapView map = play.game.mapView;
        Stage town = play.game.wm.get("tabidachi");
        // Works out the drag that puts the town at the view's centre: the town's map coordinates
        // are scaled to an 800 by 576 map and by the view's rates, 200 is added as a margin, and
        // half the view's size is taken away.
        int x = (int) (town.x * 800 * map.xrate) + 200 - map.getMeasuredWidth() / 2;
        int y = (int) (town.y * 576 * map.yrate) + 200 - map.getMeasuredHeight() / 2;
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A down event at the origin followed by a move to -x, -y drags the map by that offset
        // onto the town.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -x, -y, 0));
        map.dsb.performClick();
        assertEquals("起始之村移动吗？", message().trim());
        // Declining the warp leaves the map's location unchanged. Accepting it and leaving the map
        // moves the party.
        Play.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("seorea", map.location);

        map.dsb.performClick();
        Play.answer(DialogInterface.BUTTON_POSITIVE);
        play.tap("返回");
        assertEquals("tabidachi", play.game.location);
        assertTrue(Play.texts(play.screen()).startsWith("起始之村\n"));
    }

    @Test
    public void theStatusShowsEachMembersLevelsJobAndChosenSkills() {
        Play play = new Play();
        play.tap("状态");
        String status = Play.texts(play.screen());
        // Each member row shows the level, the job level, and the current and needed exp for both.
        assertTrue(status, status.contains("太郎 Lv.1   旅者Lv.1\n经验:0/4 职业经验0/10"));
        assertTrue(status, status.contains("★  通常攻击"));
    }

    @Test
    public void aSkillPickedIntoASlotOrClearedChangesTheChosenSkills() {
        Play play = new Play();
        PartyChara taro = (PartyChara) play.game.party.get(0);
        // Giving the traveller job the exp for level 3 of a job whose base exp is 10 makes more
        // skills available to pick.
        taro.jobLoad("tabibito", 0, UtilFunctions.neededExp(3, 10), play.game.jm);
        play.tap("技能设定");
        play.tap("太郎");
        // Tapping the empty slot and then a skill appends it after the existing one.
        play.tap("nothing");
        play.tap("强击");
        assertEquals(Arrays.asList("normal", "strike"), taro.selectedSkill);
        // Choosing the first slot and setting it to the empty choice removes that skill, and the
        // later one moves up.
        play.tap("通常攻击");
        play.tap("无");
        assertEquals(Arrays.asList("strike"), taro.selectedSkill);
        play.tap("能够使用的技能详细");
        assertTrue(dialogView().contains("急救 单体回复（物理依存）\n负荷:4 反动:500\n回复力:30"));
    }

    @Test
    public void aJobChangesThroughItsDialogAndALockedJobOnlyShowsItsConditions() {
        Play play = new Play();
        PartyChara taro = (PartyChara) play.game.party.get(0);
        play.tap("转职");
        play.tap("太郎");
        String jobs = Play.texts(play.screen());
        // Unlocked jobs show a level, a locked offered job shows only its name, and an unknown job
        // shows question marks.
        assertTrue(jobs, jobs.contains("旅者 Lv.1\n战士 Lv.1\n见习魔导士\n????"));
        play.tap("见习魔导士");
        // A locked job's dialog lists only its condition and hides the cancel button, and
        // confirming it changes nothing.
        assertEquals("条件不足\n旅者 lv3", message().trim());
        assertNotEquals(View.VISIBLE, Play.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        Play.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tabibito", taro.jobCode);

        play.tap("战士");
        assertTrue(message().contains("旅者→战士"));
        Play.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("senshi", taro.jobCode);
        assertEquals("战士", taro.jobName);
        assertEquals(Arrays.asList("normal"), taro.selectedSkill);
    }

    @Test
    public void aRenameAndTheHealBiasLastAcrossARestart() {
        Play play = new Play();
        play.tap("设定");
        play.tap("变更姓名");
        ((EditText) shadowOf(Play.dialog()).getView()).setText("勇者");
        Play.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Play.texts(play.screen()).contains("勇者"));
        // setProgress alone does not call onStopTrackingTouch, so the listener is invoked directly
        // to commit the value.
        play.game.preferenceView.seekBar.setProgress(30);
        shadowOf(play.game.preferenceView.seekBar).getOnSeekBarChangeListener()
                .onStopTrackingTouch(play.game.preferenceView.seekBar);
        play.tap("返回");
        play.restart();
        assertEquals("勇者", play.game.party.get(0).name);
        play.tap("西风草原");
        play.tap("出发");
        // The heal bias set before the restart is the first strategy value of the next stage.
        assertEquals(30, play.game.stage.strategyValues[0]);
    }

    @Test
    public void theEnemyBookOpensTheMetEnemiesOnlyAndRemembersThem() {
        Play play = new Play();
        play.explore("龙之巢");
        play.restart();
        play.tap("敌人图鉴");
        String book = Play.texts(play.screen());
        // A split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // exact number of unmet entries, here 7.
        assertEquals(7, book.split("未遭遇", -1).length - 1);
        assertTrue(book, book.contains("龙\n体力:5000  经验值1000"));
        play.tap("龙");
        assertTrue(Play.texts(play.screen()).contains("攻击:300\n"));
        play.tap("技能详细");
        assertTrue(dialogView().contains("火焰吐息 全体魔法火属性攻击"));
    }

    @Test
    public void theLogScreenShowsThisAndTheTwoEarlierExplorationsAndOpensAnEntry() {
        Play play = new Play();
        // A defeat, a clear of seorea and then a clear of the starting village give three
        // explorations, and the log screen keeps the last one plus the two before it.
        play.explore("龙之巢");
        play.explore("西风草原");
        play.explore("起始之村");
        play.tap("日志");
        play.tap("起始之村突破了！");
        String now = Play.texts(play.screen());
        // The tapped entry's title appears twice in a row, and the job-change notice from the same
        // run is shown with it.
        assertTrue(now, now.contains("起始之村突破了！\n起始之村突破了！") && now.contains("可以转职了！"));
        play.tap("上一次");
        assertTrue(Play.texts(play.screen()).contains("西风草原突破了！"));
        play.tap("上上次");
        assertTrue(Play.texts(play.screen()).contains("龙出现了！"));
    }
}
