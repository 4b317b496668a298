/*
 * Empty abstract class with no members; it can be subclassed but never instantiated directly.
 */
package de.renlarix.deepskycamera.util;

public abstract class UtilsBase {
}
