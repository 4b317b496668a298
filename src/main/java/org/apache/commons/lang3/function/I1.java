/*
 * Declares an abstract class with no members, so subclasses inherit nothing from it.
 */
package org.apache.commons.lang3.function;

public abstract class I1 {
}
