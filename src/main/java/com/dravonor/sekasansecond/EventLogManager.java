/*
 * Holds a list of event logs, each a title and a text body, and declares a statistics record of
 * attack and defence damage figures and skill names.
 */
package com.dravonor.sekasansecond;

import java.util.ArrayList;

public class EventLogManager {

    public static class EventLog{
        String title;
        String log;
    }
    public static class statistics{
        int sumAtkDamage;
        int sumDefDamage;
        int maxAtkDamage;
        int maxDefDamage;
        String skillNameAtk;
        String skillNameDef;

    }

    ArrayList<EventLog> eventlogs=new ArrayList<>();
}
