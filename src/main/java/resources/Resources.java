/*
 * Holds one integer resource identifier as a compile-time constant.
 */
package resources;

public final class Resources {
    public final static int resourceId = 2131296817;
}
