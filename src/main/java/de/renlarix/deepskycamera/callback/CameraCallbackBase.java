/*
 * Abstract base class with no members, state or behavior of its own.
 */
package de.renlarix.deepskycamera.callback;

public abstract class CameraCallbackBase {

}
