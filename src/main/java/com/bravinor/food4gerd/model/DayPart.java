/*
 * Represents one selectable part of the day as an id, a display name and a checked flag that
 * starts false, and turns the ids 0 to 4 into localized strings. getDayPart reads those strings
 * through ApplicationContextProvider, so a context must already be available when it is called.
 * Equality compares ids alone.
 */
package com.bravinor.food4gerd.model;

import android.content.Context;

import com.bravinor.food4gerd.ApplicationContextProvider;
import com.bravinor.food4gerd.R;

public class DayPart {
    private int id;
    private String name;
    private boolean checked;

    public DayPart(int id, String name) {
        this.id = id;
        this.name = name;
        this.checked = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Only the id is compared, so two parts with the same id but different names or checked states
     * are equal.
     */
    public boolean equals(Object o) {
        if (o instanceof DayPart) {
            DayPart dayPart = (DayPart) o;
            if (this.id == dayPart.getId())
                return true;
        }
        return false;
    }

    /**
     * Ids 0 through 4 run from waking to night sleep. Any other id matches no case and returns the
     * empty string set just below.
     */
    public static String getDayPart(int id) {
        String dayPart = "";
        Context context = ApplicationContextProvider.getContext();
        switch (id) {
            case 0: dayPart =  context.getResources().getString(R.string.daypart_on_waking); break;
            case 1: dayPart =  context.getResources().getString(R.string.daypart_morning); break;
            case 2: dayPart =  context.getResources().getString(R.string.daypart_afternoon); break;
            case 3: dayPart =  context.getResources().getString(R.string.daypart_evening); break;
            case 4: dayPart =  context.getResources().getString(R.string.daypart_nightsleep); break;
        }
        return dayPart;
    }
}
