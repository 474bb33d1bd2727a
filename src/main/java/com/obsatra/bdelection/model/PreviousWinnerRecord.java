/*
 * An immutable holder of five strings fixed by the constructor; it has only getters, so a record
 * never changes once made.
 */
package com.obsatra.bdelection.model;

/**
 * The winner of one seat in one earlier election (7 to 10).
 */
public class PreviousWinnerRecord {
    /**
     * Searched by the winners filter together with the name.
     */
    private final String seat;
    private final String election;
    private final String party;
    private final String name;
    /**
     * Kept as text and shown as given; nothing parses it as a number.
     */
    private final String voteCast;

    public PreviousWinnerRecord(String seat, String election, String party, String name, String voteCast) {
        this.seat = seat;
        this.election = election;
        this.party = party;
        this.name = name;
        this.voteCast = voteCast;
    }

    public String getSeat() {
        return seat;
    }

    public String getElection() {
        return election;
    }

    public String getParty() {
        return party;
    }

    public String getName() {
        return name;
    }

    public String getVoteCast() {
        return voteCast;
    }
}
