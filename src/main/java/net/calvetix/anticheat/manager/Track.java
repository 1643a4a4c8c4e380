/*
 * Declares an empty Track class with no fields or methods.
 */
package net.calvetix.anticheat.manager;

public class Track {

}
