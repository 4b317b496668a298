/*
 * Holds the device list and the update records as two arrays, which are stored and handed out by
 * reference.
 */
package de.renlarix.deepskycamera.vo.supportedDevices;

public class UnterstuetzteSmartphones
{
    private Smartphones[] Smartphones;

    private Updates[] Updates;

    public Smartphones[] getSmartphones ()
    {
        return Smartphones;
    }

    public Updates[] getUpdates ()
    {
        return Updates;
    }

    public void setSmartphones (Smartphones[] Smartphones)
    {
        this.Smartphones = Smartphones;
    }

    public void setUpdates (Updates[] Updates)
    {
        this.Updates = Updates;
    }

    @Override
    public String toString()
    {
        // Concatenating an array yields its type and identity hash, not its entries, and Updates
        // is left out.
        return "ClassPojo [Smartphones = "+Smartphones+"]";
    }
}
