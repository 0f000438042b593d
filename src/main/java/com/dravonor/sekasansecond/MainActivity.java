/*
 * Runs the game's single activity. onCreate loads the skill, passive, enemy, job, world and
 * job-condition data from assets, then restores the party and location from the save, or starts a
 * new game at tabidachi. It then builds every screen and the home buttons that switch to them.
 * While stage is non-null an exploration is running: the timer Runnable calls step() once per
 * INTERVAL and writes a temporal snapshot stamped with the current time. onPause stops the timer
 * and saves, and onResume replays the intervals missed while paused. Every screen shares one back
 * listener that saves and returns home.
 */
package com.dravonor.sekasansecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Loads the game data and the saved game, keeps the party and the running exploration, and joins
 * the home screen (MainView) to every other view.
 */
public class MainActivity extends Activity {
    /**
     * Names of the files handed to DataSaveAndLoadManager; the save file holds the party and
     * location, and the temporal file holds the exploration snapshot with its timestamp.
     */
    static final String SAVE_FILE="saveData.xml";
    static final String TEMPORAL_FILE="temporal.xml";
    static final String LOG_FILE="log.xml";
    static final String ENEMY_FILE="enemy.xml";
    // One step of the walk or one battle round per interval.
    static final long INTERVAL=1000;

    SkillManager sm;
    PasSkillManager psm;
    EnemyManager em;
    JobManager jm;
    WorldManager wm;
    JobConditionManager jcm;
    /**
     * Holds a single new member in a new game; arrive() can append more through ClearProcessing.
     */
    ArrayList<BaseChara> party=new ArrayList<>();
    /**
     * Code of the place the party stands on, used as the key into wm and as the return point when
     * an exploration fails.
     */
    String location;
    // The place being explored, or null between explorations.
    Stage stage;
    EventLogManager log;

    int width,height;
    MainView mainView;
    TextView placeText;
    SelectLocationView selectLocationView;
    MapView mapView;
    StatusView statusView;
    SkillSettingView skillSettingView;
    ChangeJobView changeJobView;
    PreferenceView preferenceView;
    EnemyWikiView enemyWikiView;
    LogManager logManager;

    /**
     * The timer reposts itself only while stage is still non-null after step(), so the step that
     * ends an exploration also stops the loop.
     */
    final Handler handler=new Handler();
    final Runnable timer=new Runnable() {
        @Override
        public void run() {
            step();
            if(stage!=null){
                // The timestamp saved each tick is what onResume subtracts from the clock to count
                // missed intervals.
                DataSaveAndLoadManager.saveTemporalCondition(TEMPORAL_FILE,MainActivity.this,party,stage,System.currentTimeMillis());
                handler.postDelayed(this,INTERVAL);
            }
            showPlace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm=new SkillManager();
        sm.loadFile(getAssets(),"skill.dat");
        psm=new PasSkillManager();
        psm.loadFile(getAssets(),"passive.dat");
        em=new EnemyManager();
        em.load(getAssets(),"enemy.dat");
        jm=new JobManager();
        jm.load(getAssets(),"job.dat");
        wm=new WorldManager();
        wm.loadFile(getAssets(),"world.dat");
        jcm=new JobConditionManager(getAssets(),"jobcondition.dat",jm);

        StringBuilder loaded=new StringBuilder();
        // Fills party and loaded from the save; 0 means there was no save, 2 means an exploration
        // was running when it was written.
        int state=DataSaveAndLoadManager.LoadData(SAVE_FILE,this,party,loaded,jm,wm);
        DataSaveAndLoadManager.enemyEncounted(this,ENEMY_FILE,em,false);
        log=DataSaveAndLoadManager.loadLog(LOG_FILE,this);
        // New game: the member is set up before joining the party, and arriving at tabidachi
        // clears it, reveals its neighbours and sets location.
        if(state==0){
            PartyChara pc=new PartyChara("太郎",1,1,1,1,1,1,1);
            newMember(pc);
            party.add(pc);
            arrive(wm.get("tabidachi"));
        }else{
            // location, or location and the place being explored after a comma
            String[] loc=loaded.toString().split(",");
            location=loc[0];
            jcm.checkValidJob(wm,party);
            // Resumes the saved exploration, with preLocationCode pointing at the saved location
            // so a failed walk returns there.
            if(state==2){
                stage=wm.get(loc[1]);
                stage.setAdventure(party,sm,psm,PreferenceManager.getDefaultSharedPreferences(this));
                stage.preLocationCode=location;
            }
        }

        Display d=getWindowManager().getDefaultDisplay();
        width=d.getWidth();
        height=d.getHeight();
        // For the map's back button outside an exploration the location chosen on the map is
        // adopted; every other screen just saves and goes home.
        View.OnClickListener back=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==mapView.backButton&&!mapView.onExplore){
                    location=mapView.location;
                }
                save();
                showHome();
            }
        };
        // Casts the clicked view, so this listener must only be attached to DialogButtons;
        // SHOW_ALTERNATIVE adds a cancel button.
        View.OnClickListener dialogShow=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogButton db=(DialogButton)v;
                showDialog(db.noticeText,db.dialogPositiveListener,db.alertType==DialogButton.SHOW_ALTERNATIVE);
            }
        };
        mapView=new MapView(this,width,height,back,dialogShow);
        statusView=new StatusView(this,back,this);
        skillSettingView=new SkillSettingView(this,back,sm,psm,this,width);
        changeJobView=new ChangeJobView(this,back,jm,jcm);
        changeJobView.setDialogShow(dialogShow);
        preferenceView=new PreferenceView(this,back,this,party);
        enemyWikiView=new EnemyWikiView(this,back,this,em,sm,psm);
        logManager=new LogManager(this,back,width);
        // The log manager shares the current log object, and setOff() replaces it on both sides
        // when a new exploration starts.
        logManager.currentL=log;

        mainView=new MainView(this,back);
        placeText=new TextView(this);
        placeText.setTextColor(Color.WHITE);
        mainView.addView(placeText);
        selectLocationView=new SelectLocationView(this);
        mainView.addView(selectLocationView);
        Button go=new Button(this);
        go.setText("出发");
        UtilFunctions.buttonset(go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOff();
            }
        });
        mainView.addView(go);
        addScreenButton("地图",mapView);
        addScreenButton("状态",statusView);
        addScreenButton("技能设定",skillSettingView);
        addScreenButton("转职",changeJobView);
        addScreenButton("设定",preferenceView);
        addScreenButton("敌人图鉴",enemyWikiView);
        // The log button is also kept on mainView so the home screen can reach it.
        mainView.logButton=addScreenButton("日志",logManager);
        showHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(stage!=null){
            // The time away is played out one interval at a time.
            long saved=DataSaveAndLoadManager.loadTemporalCondition(TEMPORAL_FILE,this,party,stage);
            // Integer division drops the remainder: 5,500 ms away gives 5 steps. The loop stops
            // early if a step ends the exploration.
            for(long i=(System.currentTimeMillis()-saved)/INTERVAL;i>0&&stage!=null;i--){
                step();
            }
            // The timer restarts only when the replay left the exploration running.
            if(stage!=null){
                handler.postDelayed(timer,INTERVAL);
            }
            showPlace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is removed before saving so no step runs between the save and the pause.
        handler.removeCallbacks(timer);
        save();
        if(stage!=null){
            DataSaveAndLoadManager.saveTemporalCondition(TEMPORAL_FILE,this,party,stage,System.currentTimeMillis());
        }
    }

    /**
     * Every member starts as a tabibito with the basic attack chosen.
     */
    private void newMember(PartyChara pc){
        pc.selectedSkill.add("normal");
        pc.jobLoad("tabibito",0,0,jm);
    }

    /**
     * Clears the place, shows the places beyond it, moves the party there and offers its jobs.
     */
    private void arrive(Stage s){
        StringBuilder sb=new StringBuilder();
        // ClearProcessing runs only on a place's first clear; members it adds past the old size
        // are set up, e.g. a party growing from 1 to 2 sets up index 1.
        if(s.stateClear!=Stage.CLEAR){
            int before=party.size();
            ClearProcessing.Process(s.locationCode,party,sb);
            for(int i=before;i<party.size();i++){
                newMember((PartyChara)party.get(i));
            }
        }
        s.stateClear=Stage.CLEAR;
        // Hidden neighbours become visible; ones already shown or cleared keep their state.
        for(String code:s.pathList){
            if(wm.get(code).stateClear==Stage.HIDE){
                wm.get(code).stateClear=Stage.APPEAR;
            }
        }
        location=s.locationCode;
        // Job conditions are checked against the new location before the jobs' validity is checked
        // again.
        jcm.Process(location,party,sb);
        jcm.checkValidJob(wm,party);
        // Messages from clearing and job conditions become a single log entry, with the same text
        // as title and body, and nothing is logged when there were none.
        if(sb.length()>0){
            EventLogManager.EventLog ev=new EventLogManager.EventLog();
            ev.title=sb.toString();
            ev.log=sb.toString();
            log.eventlogs.add(ev);
        }
    }

    private void setOff(){
        // A second tap while exploring does nothing.
        if(stage!=null){
            return;
        }
        Stage s=selectLocationView.getSelectedStage();
        if(s==null){
            showDialog("请选择目的地",null,false);
            return;
        }
        // Opens a dialog saying every member needs a basic attack skill with load 0 whenever
        // setAdventure refuses the party.
        if(!s.setAdventure(party,sm,psm,PreferenceManager.getDefaultSharedPreferences(this))){
            showDialog("所有成员都需要设定一个基本攻击（负荷0）的技能",null,false);
            return;
        }
        s.preLocationCode=location;
        // Rotates the logs: the current log is saved, preLog.xml moves to prepreLog.xml first so
        // its name is free, then the current log becomes preLog.xml. This keeps the logs of the
        // two previous explorations.
        DataSaveAndLoadManager.saveLog(log,this,LOG_FILE);
        DataSaveAndLoadManager.renameFile("preLog.xml","prepreLog.xml",this);
        DataSaveAndLoadManager.renameFile(LOG_FILE,"preLog.xml",this);
        log=new EventLogManager();
        logManager.currentL=log;
        // stage is set before save() so the save records the exploration as running.
        stage=s;
        save();
        handler.postDelayed(timer,INTERVAL);
        showPlace();
    }

    /**
     * Runs one event of the exploration, and ends it on success or failure.
     */
    private void step(){
        // Anything other than CONTINUE_STAGE or SUCCESS is a failure and sends the party back to
        // the place it set off from.
        int result=stage.event(em,sm,psm,log);
        if(result==Stage.CONTINUE_STAGE){
            return;
        }
        if(result==Stage.SUCCESS){
            arrive(stage);
        }else{
            location=stage.preLocationCode;
        }
        // Clearing stage ends the exploration and stops the timer's reposting.
        stage=null;
        save();
        selectLocationView.setAlternative(reachable());
    }

    private void save(){
        // The stage!=null flag is what makes the next load return state 2.
        DataSaveAndLoadManager.SaveData(SAVE_FILE,this,party,location,jm,wm,stage!=null,stage);
        DataSaveAndLoadManager.saveLog(log,this,LOG_FILE);
        DataSaveAndLoadManager.enemyEncounted(this,ENEMY_FILE,em,true);
    }

    /**
     * Neighbours of the current location that are not hidden, offered as destinations.
     */
    private ArrayList<Stage> reachable(){
        ArrayList<Stage> list=new ArrayList<>();
        for(String code:wm.get(location).pathList){
            if(wm.get(code).stateClear!=Stage.HIDE){
                list.add(wm.get(code));
            }
        }
        return list;
    }

    private void showHome(){
        setContentView(mainView);
        selectLocationView.setAlternative(reachable());
        showPlace();
    }

    private void showPlace(){
        if(stage==null){
            placeText.setText(wm.get(location).name);
        }else{
            // During an exploration shows name, progress and the last event, e.g. "草原 3/8m"
            // followed by the message.
            placeText.setText(stage.name+" "+stage.position+"/"+stage.distance+"m\n"+stage.lastMessage);
        }
    }

    /**
     * ok may be null, which gives an OK button that only closes; cancel adds a negative button
     * with no listener.
     */
    private void showDialog(String text,DialogInterface.OnClickListener ok,boolean cancel){
        AlertDialog.Builder builder=new AlertDialog.Builder(this).setMessage(text).setPositiveButton("OK",ok);
        if(cancel){
            builder.setNegativeButton("取消",null);
        }
        builder.show();
    }

    /**
     * Adds a home button that fills its screen with the game as it is now and shows it.
     */
    private Button addScreenButton(String text,final View screen){
        Button b=new Button(this);
        b.setText(text);
        UtilFunctions.buttonset(b);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each screen is refreshed from the current state before it is shown; the final
                // else serves the log screen, the only remaining one among the screens added in
                // onCreate.
                if(screen==mapView){
                    mapView.setWorldInfo(wm,location,stage!=null);
                }else if(screen==statusView){
                    statusView.setStatus(party,sm,jm,psm);
                }else if(screen==skillSettingView){
                    skillSettingView.setChara(party,width);
                }else if(screen==changeJobView){
                    changeJobView.settingInfo(party,width);
                }else if(screen==preferenceView){
                    preferenceView.setInfo();
                }else if(screen==enemyWikiView){
                    enemyWikiView.setInfo();
                }else{
                    logManager.setLog(log);
                }
                setContentView(screen);
            }
        });
        mainView.addView(b);
        return b;
    }
}
