/*
 * Contract for objects that offer a single refresh call with no arguments.
 */
package com.meldedex.contracts;

public interface Refreshable
{
    void refresh();
}
