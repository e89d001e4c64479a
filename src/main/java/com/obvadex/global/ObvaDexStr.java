/*
 * Holds string constants that other code uses as event, status or error identifiers, so the same
 * spelling is shared across callers. Each value matches its constant's name exactly, apart from
 * error911, whose value is uppercase.
 */
package com.obvadex.global;

public class ObvaDexStr {
    public final static String exads = "exads";
    public final static String ckads = "ckads";
    public final static String ckadgo = "ckadgo";
    public final static String rade = "rade";
    public final static String radfe = "radfe";
    public final static String exadvs = "exadvs";
    /**
     * The value is uppercase even though the name is lowercase, so compare against the value, not
     * the name.
     */
    public final static String error911 = "ERROR911";
    public final static String radfac = "radfac";
    public final static String radac = "radac";


    public static final String rads = "rads";
    public static final String radfs = "radfs";
    public static final String installed = "installed";
    public static final String ERROR1001 = "ERROR1001";
    public static final String ERROR1002 = "ERROR1002";
    public static final String discard = "discard";
    public static final String otherURL = "otherURL";
    public static final String obvadexStr = "obvadexStr";
    public static final String pageFinish = "pageFinish";
    public static final String pageAction = "pageAction";
}
