/*
 * Holds a remote service base address and the operation names appended to it.
 */
package com.elreza.statussaver.Utils;

public class Constants {

    public static String Url = "http://api.example/statsapp/api/operations/";
    public static String NewDevice = "newdevice";

    public static String advKey = "getappadvkey";
    public static String getadsapp = "getadsapp";

}
