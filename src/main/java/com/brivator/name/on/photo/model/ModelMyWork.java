/*
 * Plain holder for one saved image: a path string, a display-formatted timestamp and a Date for
 * sorting; it is Serializable so lists of it can travel in Intent extras.
 */
package com.brivator.name.on.photo.model;

import java.io.Serializable;
import java.util.Date;

public class ModelMyWork implements Serializable {

    String ivPath;
    String ivDateString;
    Date date;

    public String getIvPath() {
        return ivPath;
    }

    public void setIvPath(String ivPath) {
        this.ivPath = ivPath;
    }

    public String getIvDateString() {
        return ivDateString;
    }

    public void setIvDateString(String ivDateString) {
        this.ivDateString = ivDateString;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }


}
