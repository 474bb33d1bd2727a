package com.obsatra.bdelection.model;

/**
 * One seat's live result: the seat number (name), the votes of AL (party), BNP (constituency)
 * and JP (region), the count's status and the total votes (notes).
 */
public class ElectionRecord {
    private String name;
    private String party;
    private String constituency;
    private String region;
    private String status;
    private String notes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public String getConstituency() {
        return constituency;
    }

    public void setConstituency(String constituency) {
        this.constituency = constituency;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
