/*
 * Abstract Serializable base type that declares no members itself.
 */
package d0;

import java.io.Serializable;

public abstract class a_2 implements Serializable{
}
