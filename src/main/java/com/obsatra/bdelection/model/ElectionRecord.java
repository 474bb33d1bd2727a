/*
 * A mutable bean with only the default constructor: a record starts with every field null and is
 * filled through its setters. All six values, counts included, are strings, so nothing here
 * parses, checks or sums them.
 */
package com.obsatra.bdelection.model;

/**
 * One seat's live result: the seat number, the votes of AL, BNP and JP, the count's status and
 * the total votes.
 */
public class ElectionRecord {
    private String seatNo;
    private String alVotes;
    private String bnpVotes;
    private String jpVotes;
    private String status;
    /**
     * Stored on its own rather than derived from the three party counts, so it need not equal
     * their sum.
     */
    private String totalVotes;

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getAlVotes() {
        return alVotes;
    }

    public void setAlVotes(String alVotes) {
        this.alVotes = alVotes;
    }

    public String getBnpVotes() {
        return bnpVotes;
    }

    public void setBnpVotes(String bnpVotes) {
        this.bnpVotes = bnpVotes;
    }

    public String getJpVotes() {
        return jpVotes;
    }

    public void setJpVotes(String jpVotes) {
        this.jpVotes = jpVotes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }
}
