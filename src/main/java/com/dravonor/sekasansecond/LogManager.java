/*
 * Shows a scrollable list of event log entries under a back button and three buttons that choose
 * which log to show: currentL, or the logs loaded from preLog.xml and prepreLog.xml through
 * DataSaveAndLoadManager. Each entry is a row showing its title; a tap expands it to title plus
 * body and the next tap collapses it. setLog clears and rebuilds the rows, so expansion state does
 * not survive switching logs.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class LogManager extends LinearLayout {
    Button button;
    LinearLayout logRows;
    ScrollView scrollView;

    OnClickListener back;
    TextView textView;
    /**
     * Must be set before the 现在 button is tapped, since setLog reads its list.
     */
    public EventLogManager currentL;
    public LogManager(Context context,OnClickListener back,int width) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setOrientation(VERTICAL);
        this.back=back;
        Button b=new Button(context);
        b.setText("返回");
        b.setOnClickListener(back);
        addView(b);
        UtilFunctions.buttonset(b);

        LinearLayout ll=new LinearLayout(context);
        ll.setOrientation(HORIZONTAL);
        Button b1=new Button(context);
        b1.setText("现在");
        ll.addView(b1);
        UtilFunctions.buttonset(b1);
        b1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLog(currentL);
            }
        });
        Button b2=new Button(context);
        b2.setText("上一次");
        ll.addView(b2);
        UtilFunctions.buttonset(b2);
        b2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved log is loaded again on every tap rather than kept.
                setLog(DataSaveAndLoadManager.loadLog("preLog.xml",getContext()));
            }
        });
        Button b3=new Button(context);
        b3.setText("上上次");
        ll.addView(b3);
        UtilFunctions.buttonset(b3);
        b3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLog(DataSaveAndLoadManager.loadLog("prepreLog.xml",getContext()));
            }
        });
        addView(ll);


        scrollView=new ScrollView(context);
        addView(scrollView);

        logRows=new LinearLayout(context);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // Leaves 100 pixels of padding below the last row inside the scroll view.
        logRows.setPadding(0,0,0,100);
        logRows.setLayoutParams(lp);
        logRows.setOrientation(VERTICAL);
        scrollView.addView(logRows);
    }
    /**
     * evLog must not be null. Rows alternate colours, with even indexes dark red and odd indexes
     * dark blue.
     */
    public void setLog(EventLogManager evLog){
        logRows.removeAllViews();
        for(int i=0;i<evLog.eventlogs.size();i++){
            EventLogManager.EventLog ev=evLog.eventlogs.get(i);
            expandedTextView etv=new expandedTextView(getContext());
            etv.ev=ev;
            etv.setText(ev.title);
            etv.setTextColor(Color.WHITE);
            if(i%2==0){
                etv.setBackgroundColor(Color.rgb(50,0,0));
            }else{
                etv.setBackgroundColor(Color.rgb(0,0,50));
            }
            etv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view is cast back to expandedTextView to read its own entry and
                    // state, so the same listener code works for every row.
                    if(((expandedTextView)v).switchBool){
                        ((TextView)v).setText(((expandedTextView)v).ev.title);
                        ((expandedTextView)v).switchBool=false;
                    }else if(!((expandedTextView)v).switchBool){
                        ((TextView)v).setText(((expandedTextView)v).ev.title+"\n"+((expandedTextView)v).ev.log);
                        ((expandedTextView)v).switchBool=true;
                    }
                }
            });
            logRows.addView(etv);
        }
    }

    /**
     * A row that keeps its EventLog and whether it is expanded; switchBool false means only the
     * title is shown.
     */
    private static class expandedTextView extends TextView{
        public EventLogManager.EventLog ev;
        public boolean switchBool=false;

        public expandedTextView(Context context) {
            super(context);
        }
    }
}
