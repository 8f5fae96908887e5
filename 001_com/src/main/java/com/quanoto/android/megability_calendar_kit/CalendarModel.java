package com.quanoto.android.megability_calendar_kit;

/**
 * A calendar reminder that the app added, kept (as JSON) so that it can be found again by its id:
 * title, start and end date as the page gave them.
 */
public class CalendarModel {
    private String id;
    private String title;
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
