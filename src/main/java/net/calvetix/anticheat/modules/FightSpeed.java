/*
 * Empty class with no members and no behaviour of its own.
 */
package net.calvetix.anticheat.modules;

@SuppressWarnings("unused")
public class FightSpeed
{

}
