/*
 * Declares an empty class with no fields, methods or conversion logic.
 */
package com.talvetra.framework.storage.db.convert;

public class BooleanConverter {
}
