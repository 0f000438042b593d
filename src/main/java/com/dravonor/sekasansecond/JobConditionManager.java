/*
 * Loads job unlock conditions from an asset and applies them to party characters' job experience
 * maps. Process and checkValidJob give each party member who lacks a job tied to a place a -1
 * entry for it. queryJob(PartyChara) later turns a -1 into 0 when some group of level requirements
 * is met, or at once for tabibito. The string queries format a job's conditions and return its
 * explanation for display. jm must hold every job code named in the file, since names and
 * experience values are read from it.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class JobConditionManager {
    /**
     * One requirement: the character's experience in jobCode must reach the amount needed for
     * level lv.
     */
    static public class jobLv{
        public String jobCode;
        public int lv;
    }
    static public class jobCondition{
        public String jobCode;
        public String placeCode;
        public String explain;
        /**
         * Alternatives of requirement groups: the outer list is OR and each inner list is AND. An
         * empty outer list counts as already met.
         */
        ArrayList<ArrayList<jobLv>> condition;
    }
    public JobConditionManager(AssetManager am,String fileName,JobManager jm) {
        this.jm=jm;
        try {
            InputStream is = am.open(fileName);
            byte [] buffer  = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Each byte is replaced by 127 minus itself before the text is decoded as Shift-JIS;
            // applying the mapping twice gives back the original bytes.
            for (int i=0;i<buffer.length;i++) {
                buffer[i]=(byte)(127-buffer[i]);
            }
            String dataString = new String(buffer,"Shift-JIS");
            dataString=dataString.replace("\r","");
            String [] dataArray = dataString.split("\n");
            int count=0;
            for(String s:dataArray){
                count++;
                // The first line is skipped as a header.
                if(count!=1) {
                    String[] info = s.split(",");
                    jobCondition jc = new jobCondition();
                    jc.jobCode=info[0];
                    jc.placeCode=info[1];
                    jc.explain=info[2];
                    jc.condition=new ArrayList<>();
                    // Columns from index 3 on are alternatives, and within one, ':' separates
                    // requirements written as code/level. For example "a/5:b/3" becomes two jobLv
                    // entries, a at 5 and b at 3, which must both hold.
                    for(int i=3;i<info.length;i++){
                        ArrayList<jobLv> jobLvs=new ArrayList<>();
                        String [] andbool=info[i].split(":");
                        for(int j=0;j<andbool.length;j++){
                            jobLv jl=new jobLv();
                            String [] jobLvStr=andbool[j].split("/");
                            jl.jobCode=jobLvStr[0];
                            jl.lv=Integer.parseInt(jobLvStr[1]);
                            jobLvs.add(jl);
                        }
                        jc.condition.add(jobLvs);
                    }
                    list.add(jc);
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Field initializers run before the constructor body, so list exists when the constructor adds
     * to it.
     */
    ArrayList<jobCondition> list=new ArrayList<>();
    JobManager jm;

    /**
     * False when the character has no entry for key. Otherwise it compares the stored experience
     * with UtilFunctions.neededExp for neededLv and that job's exp value from jm.
     */
    private static boolean judgeLv(String key,PartyChara pc,int neededLv,JobManager jm){
        return (pc.jexp.containsKey(key) && pc.jexp.get(key)>=UtilFunctions.neededExp(neededLv,jm.get(key).exp));
    }

    /**
     * Every party member must be a PartyChara or the cast throws. The message is appended for each
     * matching row, even when all members already had the job.
     */
    public void Process(String placeCode,ArrayList<BaseChara> party,StringBuilder log){
        for(jobCondition jc:list){
            if(jc.placeCode.equals(placeCode)){
                job j=jm.get(jc.jobCode);
                //transfer job
                for(BaseChara bc:party){
                    if(!((PartyChara)bc).jexp.containsKey(jc.jobCode)){
                        ((PartyChara)bc).jexp.put(jc.jobCode,-1);
                    }
                }
                log.append(j.name+"可以转职了！");
            }
        }
    }
    public void queryJob(PartyChara pc){
        for(Map.Entry<String,Integer> entry:pc.jexp.entrySet()){
            // Only -1 entries are considered. setValue changes values without altering the map's
            // structure, so it does not disturb the entrySet iteration.
            if(entry.getValue()==-1){
                if(entry.getKey().equals("tabibito")){
                    entry.setValue(0);
                    continue;
                }
                // flag becomes true once one alternative passes. Several rows for the same job are
                // each checked, and any one of them can unlock it. A job with no row in list keeps
                // -1.
                boolean flag=false;
                for(jobCondition jc:list){
                    if(jc.jobCode.equals(entry.getKey())){
                        for(ArrayList<jobLv> clistor:jc.condition){
                            boolean flag2=true;
                            for(jobLv clistand:clistor){
                                if(!judgeLv(clistand.jobCode,pc,clistand.lv,jm)){
                                    flag2=false;
                                }
                            }
                            if(flag2){
                                flag=true;
                                break;
                            }
                        }
                        if(flag || jc.condition.size()==0){
                            entry.setValue(0);
                        }
                    }
                }
            }
        }

    }
    /**
     * Builds display text by joining the requirements in a group with 而且 and separating groups
     * with " 或者" plus a line break. For example, two groups give "A lv5而且B lv3 或者" then "C lv2".
     * An unknown code yields an empty string.
     */
    public String queryJob(String code){
        StringBuilder letstr=new StringBuilder();
        for(jobCondition jc:list) {
            if(jc.jobCode.equals(code)){
                for(ArrayList<jobLv> clistor:jc.condition){
                    for(jobLv clistand:clistor){
                        letstr.append(jm.get(clistand.jobCode).name+" lv"+clistand.lv);
                        if(clistor.indexOf(clistand)!=clistor.size()-1){
                            letstr.append("而且");
                        }
                    }
                    if(jc.condition.indexOf(clistor)!=jc.condition.size()-1){
                        letstr.append(" 或者\n");
                    }
                }
            }
        }
        return letstr.toString();
    }

    /**
     * Returns the explanation of the first row for code, or an empty string if there is none.
     */
    public String queryExplain(String code){
        for(jobCondition jc:list) {
            if(jc.jobCode.equals(code)){

                return jc.explain;
            }
        }
        return "";
    }

    /**
     * Re-adds -1 entries for jobs whose place is CLEAR, as Process does on arrival. wm must know
     * every placeCode.
     */
    void checkValidJob(WorldManager wm,ArrayList<BaseChara> party){
        for(jobCondition jc:list){
            if(wm.get(jc.placeCode).stateClear==Stage.CLEAR){
                for(BaseChara bc:party){
                    if(!((PartyChara)bc).jexp.containsKey(jc.jobCode)){
                        ((PartyChara)bc).jexp.put(jc.jobCode,-1);
                    }
                }
            }
        }
    }
}
