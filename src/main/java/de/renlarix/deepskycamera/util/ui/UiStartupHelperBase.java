/*
 * Declares another abstract class with no members, which adds nothing to its subclasses.
 */
package de.renlarix.deepskycamera.util.ui;

public abstract class UiStartupHelperBase {
}
