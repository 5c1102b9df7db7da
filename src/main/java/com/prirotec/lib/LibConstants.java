/*
 * Declares an empty final class with no members, so it holds no constants.
 */
package com.prirotec.lib;

public final class LibConstants
{
}
