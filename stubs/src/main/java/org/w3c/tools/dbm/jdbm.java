/*
 * Stand-in for the W3C (Jigsaw) dbm package's jdbm database class. 011's TamilStemFilter only
 * declares a field of this type and never uses it, so it is a type only.
 */
package org.w3c.tools.dbm;

public class jdbm {
}
