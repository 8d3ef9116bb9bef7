/*
 * Declares an empty class in package data with no members.
 */
package data;

public class Xml {
}
