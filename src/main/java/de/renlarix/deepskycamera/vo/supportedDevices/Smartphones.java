/*
 * Mutable holder for one device entry, with every attribute stored as a String behind a plain
 * getter and setter. Nothing is parsed or checked, so numeric-looking values such as isoMin or
 * minBelichtungszeitNS stay text, and null or empty strings are kept as given. The fields are
 * package-private, so code in the same package can also read and write them without the accessors.
 */
package de.renlarix.deepskycamera.vo.supportedDevices;

public class Smartphones
{
    /**
     * Each field is null until set, except chipset, which starts as an empty string.
     */
    String hersteller;
    String blende;
    String modell2;
    String brennweiteInKB;
    String cropFactor;
    /**
     * Returns an empty string rather than null unless setChipset has stored null.
     */
    public String getChipset() {
        return chipset;
    }

    public void setChipset(String chipset) {
        this.chipset = chipset;
    }

    /**
     * Initialized when the object is built, even though it is declared after the chipset
     * accessors; field position does not change that.
     */
    String chipset="";
    String maxBelichtungszeit;
    String brennweite;
    String formate;
    String isoMin;
    /**
     * Kept beside minBelichtungszeit as a separate string; neither value is derived from the other
     * here.
     */
    String minBelichtungszeitNS;
    String minBelichtungszeit;
    String isoMax;
    String level;

    String fokusposition;
    String osVersion;
    String modell;
    String aufloesung;
    String sensor;

    /**
     * Every getter returns the stored reference unchanged, with no fallback for fields never set.
     */
    public String getAufloesung ()
    {
        return aufloesung;
    }

    public String getBlende ()
    {
        return blende;
    }

    public String getBrennweite ()
    {
        return brennweite;
    }

    public String getFokusposition ()
    {
        return fokusposition;
    }

    public String getFormate ()
    {
        return formate;
    }

    public String getHersteller ()
    {
        return hersteller;
    }

    public String getIsoMax ()
    {
        return isoMax;
    }

    public String getIsoMin ()
    {
        return isoMin;
    }

    public String getLevel ()
    {
        return level;
    }

    public String getMaxBelichtungszeit ()
    {
        return maxBelichtungszeit;
    }

    public String getMinBelichtungszeit ()
    {
        return minBelichtungszeit;
    }

    public String getMinBelichtungszeitNS ()
    {
        return minBelichtungszeitNS;
    }

    public String getModell ()
    {
        return modell;
    }

    public String getModell2 ()
    {
        return modell2;
    }

    public String getOsVersion ()
    {
        return osVersion;
    }

    public String getSensor ()
    {
        return sensor;
    }

    /**
     * Every setter overwrites its field without validation and accepts null.
     */
    public void setAufloesung (String aufloesung)
    {
        this.aufloesung = aufloesung;
    }

    public void setBlende (String blende)
    {
        this.blende = blende;
    }

    public void setBrennweite (String brennweite)
    {
        this.brennweite = brennweite;
    }

    public void setFokusposition (String fokusposition)
    {
        this.fokusposition = fokusposition;
    }

    public void setFormate (String formate)
    {
        this.formate = formate;
    }

    public void setHersteller (String hersteller)
    {
        this.hersteller = hersteller;
    }

    public void setIsoMax (String isoMax)
    {
        this.isoMax = isoMax;
    }

    public void setIsoMin (String isoMin)
    {
        this.isoMin = isoMin;
    }

    public void setLevel (String level)
    {
        this.level = level;
    }

    public void setMaxBelichtungszeit (String maxBelichtungszeit)
    {
        this.maxBelichtungszeit = maxBelichtungszeit;
    }

    public void setMinBelichtungszeit (String minBelichtungszeit)
    {
        this.minBelichtungszeit = minBelichtungszeit;
    }

    public void setMinBelichtungszeitNS (String minBelichtungszeitNS)
    {
        this.minBelichtungszeitNS = minBelichtungszeitNS;
    }

    public void setModell (String modell)
    {
        this.modell = modell;
    }

    public void setModell2 (String modell2)
    {
        this.modell2 = modell2;
    }

    public void setOsVersion (String osVersion)
    {
        this.osVersion = osVersion;
    }

    public void setSensor (String sensor)
    {
        this.sensor = sensor;
    }
}
