/*
 * Enumerates three tunable quantities, each tied to a fixed integer code.
 */
package com.ixnerel.FaceDetector;

public enum tuning {
    ANGLE(0),AREA(1),GRATING_WIDTH(2);
    private final int state;

    private tuning(int state) {
        this.state =  state;
    }

    public int getstate(){
        return state;
    }


}
