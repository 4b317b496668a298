/*
 * Holds two text fields, letztesUpdateDE and letztesUpdateEN, each with a plain getter and setter
 * and null until set.
 */
package de.renlarix.deepskycamera.vo.supportedDevices;

public class Updates
{
    private String letztesUpdateDE;

    private String letztesUpdateEN;

    public String getLetztesUpdateDE ()
    {
        return letztesUpdateDE;
    }

    public String getLetztesUpdateEN ()
    {
        return letztesUpdateEN;
    }

    public void setLetztesUpdateDE (String letztesUpdateDE)
    {
        this.letztesUpdateDE = letztesUpdateDE;
    }

    public void setLetztesUpdateEN (String letztesUpdateEN)
    {
        this.letztesUpdateEN = letztesUpdateEN;
    }
}
