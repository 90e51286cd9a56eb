/*
 * Holds one public, mutable static resource id as a plain int.
 */
package app.resources;

abstract public class IdResources {

    public static  int resourceId = 2130969643;

}
