/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.meldedex.dataModels;

public class DataModelsPlaceholder {
}
