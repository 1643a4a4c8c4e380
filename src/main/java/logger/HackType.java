/*
 * Enum in the logger package with a single constant, CRITICALS.
 */
package logger;

public enum HackType {
	CRITICALS
}
