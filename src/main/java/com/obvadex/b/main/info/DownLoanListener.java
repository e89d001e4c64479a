package com.obvadex.b.main.info;

/**
 * Listener for an ad's app download; held as a field type only.
 */
public interface DownLoanListener {
}
