/*
 * Empty abstract base implementing Cell, adding no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractCell implements Cell{

}
