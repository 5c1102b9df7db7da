/*
 * Declares a final class with no fields, constructors or methods.
 */
package edu.valtarix.ioptimize.data.access;

public final class EmptyHolder {
}
