/*
 * Three fixed integer id constants, exposed as static finals with no behavior.
 */
package app.resources;

/**
 * Resource ids.
 */
public final class ResourceIds {
    public static final int primaryId = 2131296434;
    public static final int secondaryId = 2131296549;
    public static final int tertiaryId = 2131296618;
}
