/*
 * Lists column kinds; the three Index kinds make SchemaManager emit primary keys.
 */
package edu.valtarix.ioptimize.data.access;

public enum FieldType {

	FieldIntegerIndex, // primary key
	FieldStringIndex, // primary key
	FieldAutoIntegerIndex, // primary key
	FieldInteger,
	FieldStringNotNull, FieldString,
	FieldLong

}
