/*
 * Round-trips a hand-built two-member party through DataSaveAndLoadManager. SaveData takes the
 * party, the location, the job and world managers, a flag and the stage in progress. LoadData then
 * fills a fresh list, a location builder and a new WorldManager, and it returns the member count.
 */
package com.dravonor.sekasansecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavesTest {
    @Test
    public void aSaveKeepsTheExplorationAndALastMemberWithoutSkills() {
        Context c = RuntimeEnvironment.getApplication();
        JobManager jm = new JobManager();
        jm.load(c.getAssets(), "job.dat");
        WorldManager wm = new WorldManager();
        wm.loadFile(c.getAssets(), "world.dat");
        ArrayList<BaseChara> party = new ArrayList<>();
        for (String name : Arrays.asList("太郎", "花子")) {
            // jobLoad with 500 exp and 80 job exp gives level 6 and job level 3 after loading.
            PartyChara pc = new PartyChara(name, 1, 1, 1, 1, 1, 1, 1);
            pc.jobLoad("tabibito", 500, 80, jm);
            party.add(pc);
        }
        ((PartyChara) party.get(0)).selectedSkill.addAll(Arrays.asList("normal", "strike"));
        ((PartyChara) party.get(1)).jexp.put("senshi", -1);
        // The save passes true and the seorea stage, and the loaded location comes back as
        // "tabidachi,seorea", which joins the place and the stage being explored with a comma.
        wm.get("seorea").stateClear = Stage.APPEAR;
        DataSaveAndLoadManager.SaveData("save", c, party, "tabidachi", jm, wm, true, wm.get("seorea"));

        WorldManager loadedWorld = new WorldManager();
        loadedWorld.loadFile(c.getAssets(), "world.dat");
        ArrayList<BaseChara> loaded = new ArrayList<>();
        StringBuilder location = new StringBuilder();
        assertEquals(2, DataSaveAndLoadManager.LoadData("save", c, loaded, location, jm, loadedWorld));
        assertEquals("tabidachi,seorea", location.toString());
        assertEquals(Stage.APPEAR, loadedWorld.get("seorea").stateClear);
        PartyChara taro = (PartyChara) loaded.get(0);
        PartyChara hanako = (PartyChara) loaded.get(1);
        assertEquals(Arrays.asList("normal", "strike"), taro.selectedSkill);
        assertEquals(6, taro.lv);
        assertEquals(3, taro.jlv);
        assertEquals("花子", hanako.name);
        // The second member is saved with no skills at all, and loads with an empty list.
        assertTrue(hanako.selectedSkill.isEmpty());
        assertEquals(Integer.valueOf(-1), hanako.jexp.get("senshi"));
    }
}
