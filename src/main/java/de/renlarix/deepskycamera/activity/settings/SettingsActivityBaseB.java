/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package de.renlarix.deepskycamera.activity.settings;

public abstract class SettingsActivityBaseB {
}
