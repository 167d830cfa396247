/*
 * A singleton that holds upload context: a source string, a full path and an int flag, all stored
 * as given with no checks.
 */
package com.fenvedor.postcron.view.control;

public class UploadControl {
    private static UploadControl ourInstance = new UploadControl();
    private String from;
    private String fullPath;
    /**
     * Starts at 0; this class gives its values no meaning and only keeps what setFlad passes.
     */
    private int flad = 0;

    private UploadControl() {
    }

    public static UploadControl getInstance() {
        return ourInstance;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public int getFlad() {
        return flad;
    }

    public void setFlad(int flad) {
        this.flad = flad;
    }
}
