/*
 * Empty abstract base that is serializable and comparable to its own kind.
 */
package app.time.zone;

import java.io.Serializable;

@SuppressWarnings("unused")
public abstract class ZoneOffsetBase implements Comparable<ZoneOffsetBase>, Serializable {
}
