package com.obsatra.bdelection.model;

/**
 * A registered party: the drawable that shows its symbol, its name and the symbol's name.
 */
public class PartyRecord {
    private final String iconSrc;
    private final String partyName;
    private final String iconName;

    public PartyRecord(String iconSrc, String partyName, String iconName) {
        this.iconSrc = iconSrc;
        this.partyName = partyName;
        this.iconName = iconName;
    }

    public String getIconSrc() {
        return iconSrc;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getIconName() {
        return iconName;
    }
}
