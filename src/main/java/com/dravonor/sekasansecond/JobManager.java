/*
 * Maps job codes to job records parsed from an asset and keeps the codes in file order in
 * orderedCode. The constructor leaves both empty. load fills them and must run first, since
 * orderedCode stays null until then.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class JobManager extends HashMap<String,job> {
    public ArrayList<String> orderedCode;
    public JobManager() {
    }
    /**
     * Each call replaces orderedCode but adds to the existing map without clearing it. A repeated
     * code overwrites its map entry yet appears twice in orderedCode. Any exception ends loading
     * silently, keeping the jobs parsed so far.
     */
    public void load(AssetManager am,String fileName){
        orderedCode=new ArrayList<>();
        try {
            InputStream is = am.open(fileName);
            byte [] buffer  = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Uses the same 127-minus-byte mapping as the condition file, but this text is decoded
            // as UTF-8.
            for (int i=0;i<buffer.length;i++) {
                buffer[i]=(byte)(127-buffer[i]);
            }
            String dataString = new String(buffer,"utf-8");
            dataString=dataString.replace("\r","");
            String [] dataArray = dataString.split("\n");
            int count=0;
            for(String s:dataArray){
                count++;
                if(count!=1) {
                    String[] tmp = s.split(",");
                    job j=new job();

                    // Column 0 is the display name and column 1 the code used as the key. Columns
                    // 2 to 20 are parsed as integers in the order of the fields set here.
                    j.name=tmp[0];
                    j.hp=Integer.parseInt(tmp[2]);
                    j.atk=Integer.parseInt(tmp[3]);
                    j.def=Integer.parseInt(tmp[4]);
                    j.mag=Integer.parseInt(tmp[5]);
                    j.mnd=Integer.parseInt(tmp[6]);
                    j.tech=Integer.parseInt(tmp[7]);
                    j.agi=Integer.parseInt(tmp[8]);
                    j.exp=Integer.parseInt(tmp[9]);
                    j.fire=Integer.parseInt(tmp[10]);
                    j.ice=Integer.parseInt(tmp[11]);
                    j.wind=Integer.parseInt(tmp[12]);
                    j.earth=Integer.parseInt(tmp[13]);
                    j.dark=Integer.parseInt(tmp[14]);
                    j.saint=Integer.parseInt(tmp[15]);
                    j.poison=Integer.parseInt(tmp[16]);
                    j.paralize=Integer.parseInt(tmp[17]);
                    j.stun=Integer.parseInt(tmp[18]);
                    j.blind=Integer.parseInt(tmp[19]);
                    j.rush=Integer.parseInt(tmp[20]);

                    j.skillList=new HashMap<>();
                    j.skillListOrdered=new ArrayList<>();
                    // Columns from 21 on are code/number pairs, so "x/3" maps x to 3. A cell that
                    // does not split into exactly two parts is skipped.
                    for(int i=21;i<tmp.length;i++){
                        String [] info=tmp[i].split("/");
                        if(info.length==2) {
                            j.skillList.put(info[0], Integer.parseInt(info[1]));
                            j.skillListOrdered.add(info[0]);
                        }
                    }
                    put(tmp[1], j);
                    //file order
                    orderedCode.add(tmp[1]);
                }
            }
        }catch(Exception e){

        }
    }
}
