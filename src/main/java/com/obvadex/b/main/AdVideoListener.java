package com.obvadex.b.main;

/**
 * Listener for a native ad's video; held as a field type only.
 */
public interface AdVideoListener {
}
