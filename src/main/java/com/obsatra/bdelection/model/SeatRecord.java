/*
 * An immutable record of six strings fixed by the constructor. The voter counts are text, so
 * nothing checks that male plus female equals total. In the tests' first seat, 210395 plus 208297
 * gives 418692, the total shown.
 */
package com.obsatra.bdelection.model;

/**
 * A parliamentary seat with its voter counts and the upazilas it covers.
 */
public class SeatRecord {
    private final String seat;
    private final String seatNum;
    private final String totalVoter;
    private final String maleVoter;
    private final String femaleVoter;
    /**
     * One string with the upazilas already separated by commas, shown as it is.
     */
    private final String upazillas;

    public SeatRecord(String seat, String seatNum, String totalVoter, String maleVoter, String femaleVoter, String upazillas) {
        this.seat = seat;
        this.seatNum = seatNum;
        this.totalVoter = totalVoter;
        this.maleVoter = maleVoter;
        this.femaleVoter = femaleVoter;
        this.upazillas = upazillas;
    }

    public String getSeat() {
        return seat;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getTotalVoter() {
        return totalVoter;
    }

    public String getMaleVoter() {
        return maleVoter;
    }

    public String getFemaleVoter() {
        return femaleVoter;
    }

    public String getUpazillas() {
        return upazillas;
    }
}
