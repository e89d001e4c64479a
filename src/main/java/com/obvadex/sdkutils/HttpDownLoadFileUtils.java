/*
 * Declares a public class with no members of its own.
 */
package com.obvadex.sdkutils;

public class HttpDownLoadFileUtils {

}
