/*
 * Holds three public, mutable static drawable resource ids as plain ints.
 */
package app.resources;

public abstract class DrawableResources {

    public static int firstResourceId = 2131165365;

    public static int secondResourceId = 2131165366;

    public static int thirdResourceId = 2131165367;

}
