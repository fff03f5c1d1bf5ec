/*
 * Adds no methods, so any Reloadable can be used wherever a Refreshable is expected.
 */
package com.meldedex.contracts;

public interface Reloadable extends Refreshable
{
}
