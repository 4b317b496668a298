/*
 * Wraps one display string for an exposure time; equality, hash code and text form all depend on
 * that single field.
 */
package de.renlarix.deepskycamera.vo;

import java.util.Objects;

public class Belichtungszeiten {

    /**
     * Package-private with no constructor to set it, so a new instance holds null here until the
     * setter runs.
     */
    String belichtungszeitFuerAnzeige;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof keeps subclass instances unequal; Objects.equals
        // lets two instances whose strings are both null compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        Belichtungszeiten belichtungszeiten = (Belichtungszeiten) o;
        return Objects.equals(belichtungszeitFuerAnzeige, belichtungszeiten.belichtungszeitFuerAnzeige);
    }

    public String getBelichtungszeitFuerAnzeige() {
        return belichtungszeitFuerAnzeige;
    }

    @Override
    public int hashCode() {
        return Objects.hash(belichtungszeitFuerAnzeige);
    }

    public void setBelichtungszeitFuerAnzeige(String belichtungszeitFuerAnzeige) {
        this.belichtungszeitFuerAnzeige = belichtungszeitFuerAnzeige;
    }

    @Override
    public String toString() {
        return "Belichtungszeiten{" +
                "belichtungszeitFuerAnzeige='" + belichtungszeitFuerAnzeige + '\'' +
                '}';
    }
}
