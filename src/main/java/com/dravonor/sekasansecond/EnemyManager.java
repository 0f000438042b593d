/*
 * Loads the enemy table from an app asset into this map, keyed by enemy id, and also records file
 * order and an encountered flag for each id. load reads the whole file, maps every byte b to
 * 127-b, decodes the result as UTF-8, and parses one comma-separated row per line after a header
 * line. ordered and encounted are filled alongside the map, so all three use the same ids.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class EnemyManager extends HashMap<String, Enemy> {
    /**
     * Each loaded id starts out false.
     */
    public HashMap<String, Boolean> encounted = new HashMap<String, Boolean>();
    /**
     * Ids in file order; a repeated id appears twice here while the map keeps only the later row.
     */
    public ArrayList<String> ordered = new ArrayList<String>();

    public void load(AssetManager am, String fileName) {
        try {
            InputStream is = am.open(fileName);
            // Sizes the buffer from available() and reads once into it.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            for (int i = 0; i < buffer.length; i++) {
                // Transforms every byte in place; this has to happen before the bytes are decoded
                // as text.
                buffer[i] = (byte) (127 - buffer[i]);
            }
            String dataString = new String(buffer, "utf-8");
            // Strips carriage returns so that CRLF and LF files split the same way.
            String[] dataArray = dataString.replace("\r", "").split("\n");
            int count = 0;
            for (String s : dataArray) {
                // count is 1 only on the first line, which is skipped as the header.
                if (++count != 1) {
                    String[] tmp = s.split(",");
                    Enemy e = new Enemy();
                    // Column 0 is the display name and column 1 the map key. Columns 2 to 9 are hp
                    // through exp, 10 to 15 the element values and 16 to 20 the tolerances.
                    e.name = tmp[0];
                    e.hp = Integer.parseInt(tmp[2]);
                    e.atk = Integer.parseInt(tmp[3]);
                    e.def = Integer.parseInt(tmp[4]);
                    e.mag = Integer.parseInt(tmp[5]);
                    e.mnd = Integer.parseInt(tmp[6]);
                    e.tech = Integer.parseInt(tmp[7]);
                    e.agi = Integer.parseInt(tmp[8]);
                    e.exp = Integer.parseInt(tmp[9]);
                    e.fire = Integer.parseInt(tmp[10]);
                    e.ice = Integer.parseInt(tmp[11]);
                    e.wind = Integer.parseInt(tmp[12]);
                    e.earth = Integer.parseInt(tmp[13]);
                    e.dark = Integer.parseInt(tmp[14]);
                    e.saint = Integer.parseInt(tmp[15]);
                    e.poison = Integer.parseInt(tmp[16]);
                    e.paralize = Integer.parseInt(tmp[17]);
                    e.stun = Integer.parseInt(tmp[18]);
                    e.blind = Integer.parseInt(tmp[19]);
                    e.rush = Integer.parseInt(tmp[20]);
                    e.skillList = new HashMap<String, Integer>();
                    // Columns from 21 on are name/number pairs. A cell that does not split into
                    // exactly two parts on "/" is ignored, and a repeated name keeps its last
                    // number.
                    for (int i = 21; i < tmp.length; i++) {
                        String[] info = tmp[i].split("/");
                        if (info.length == 2) {
                            e.skillList.put(info[0], Integer.parseInt(info[1]));
                        }
                    }
                    this.put(tmp[1], e);
                    ordered.add(tmp[1]);
                    encounted.put(tmp[1], false);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a row with fewer than 21 columns or a non-numeric cell, ends
            // the whole load; rows already put stay in the map.
            e.printStackTrace();
        }
    }


}
