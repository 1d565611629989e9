/*
 * Holds the criteria of one user-defined metadata filter: an optional date range and five text
 * fields for type, source, category, theme and key words. The full constructor or the setters fill
 * the fields, and any field left unset stays null. The two date-string getters turn the range
 * bounds into month/day/year text and give empty text when a bound is missing, so callers can show
 * the filter without checking for null themselves.
 */
package edu.teltevex.CAST.GeoSurf.event;

import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;

/**
 * An object that encapsulates a metadata filter defined by a User.
 */
public class MetadataFilterEvent
        extends EventObject
        implements Cloneable {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    Date minDate;
    Date maxDate;

    String keyWords;
    /**
     * This field hides the protected source field inherited from EventObject, so inside this class
     * source means this String. getSource still returns the event originator passed in as
     * sourceObject, and this value is reached only through getSSource and setSSource.
     */
    String source;
    String category;
    String theme;
    String type;

    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    public MetadataFilterEvent(Object sourceObject) {
        super(sourceObject);
    }

    /**
     * Each argument is stored by reference and may be null. The Date objects are not copied, so
     * changing a passed Date later also changes this filter's range.
     */
    public MetadataFilterEvent(Object sourceObject, String type, String source, Date minDate, Date maxDate, String category,
                               String theme, String keyWords) {
        super(sourceObject);
        this.type = type;
        this.source = source;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.category = category;
        this.theme = theme;
        this.keyWords = keyWords;
    }

    /*
     *******************************************************************************
     * Methods
     *******************************************************************************
     */

    public void setMinDate(Date date) {
        this.minDate = date;
    }

    public Date getMinDate() {
        return this.minDate;
    }

    /**
     * Starting from String.valueOf makes every following + a string append, so the char '/' and
     * the int fields become text instead of being summed as numbers. Calendar months count from 0,
     * hence the +1: a month value of 0 prints as 1. Neither month nor day is zero-padded, and the
     * default time zone decides which day is shown.
     */
    public String getMinDateString() {
        if (getMinDate() == null) {
            return "";
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(getMinDate());
            return (String.valueOf(c.get(Calendar.MONTH) + 1) + '/' + c.get(Calendar.DAY_OF_MONTH) + '/' +
                    c.get(Calendar.YEAR));
        }
    }

    public void setMaxDate(Date date) {
        this.maxDate = date;
    }

    public Date getMaxDate() {
        return this.maxDate;
    }

    /**
     * Same formatting and empty-string rule as getMinDateString, applied to the upper bound of the
     * range.
     */
    public String getMaxDateString() {
        if (getMaxDate() == null) {
            return "";
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(getMaxDate());
            return (String.valueOf(c.get(Calendar.MONTH) + 1) + '/' + c.get(Calendar.DAY_OF_MONTH) + '/' +
                    c.get(Calendar.YEAR));
        }
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getKeyWords() {
        return this.keyWords;
    }

    public void setSSource(String source) {
        this.source = source;
    }

    public String getSSource() {
        return this.source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return this.theme;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
