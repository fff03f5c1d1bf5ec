/*
 * Marker interface with no methods; a type is tagged just by implementing it.
 */
package com.meldedex.contracts;

public interface Marker
{
}
