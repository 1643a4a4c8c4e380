package net.calvetix.anticheat.manager;

// One constant for each check in modules/
public enum CheatType {
	ANTI_KNOCKBACK,
	ATTACK_DIRECTION,
	AUTO_CLICKER,
	CRITICALS,
	FAST_BREAK,
	FIGHT_SPEED,
	KILLAURA,
	NO_KNOCKBACK,
	REACH,
	SCAFFOLD_WALK,
	SPEED,
	WATER_WALK
}
