/*
 * Serializable settings type with no fields or methods of its own.
 */
package com.meldedex.models;

import java.io.Serializable;

public class AppSettings implements Serializable {
}
