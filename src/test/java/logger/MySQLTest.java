/*
 * Runs the MySQL helper against a real database. Before it connects, update does nothing and query
 * gives null. A wrong password leaves it unconnected. The right password connects it, and then
 * statements run through update, query and the shared connection con. close closes that
 * connection.
 */
package logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

// Needs a MariaDB or MySQL server: .ci/run starts one; the settings below point at it
public class MySQLTest {

	/**
	 * Reads an environment variable, or gives the fallback when the variable is unset.
	 */
	private static String setting(String name, String fallback) {
		String value = System.getenv(name);
		return value == null ? fallback : value;
	}

	@Test
	public void connectsRunsSqlAndCloses() throws Exception {
		assertFalse(MySQL.isConnected());
		// Without a connection this is skipped quietly; the SHOW TABLES below confirms the table
		// was never made.
		MySQL.update("CREATE TABLE never_made (id INT)");
		assertNull(MySQL.query("SELECT 1"));

		// The separators of the address are hidden strings, so the fields carry the whole JDBC address
		MySQL.host = "jdbc:mysql://" + setting("ANTICHEAT_DB_HOST", "127.0.0.1");
		MySQL.port = ":" + setting("ANTICHEAT_DB_PORT", "3306");
		MySQL.database = "/" + setting("ANTICHEAT_DB_NAME", "anticheat");
		MySQL.user = setting("ANTICHEAT_DB_USER", "anticheat");
		// A wrong password makes Connect fail without throwing, so isConnected stays false.
		MySQL.password = setting("ANTICHEAT_DB_PASSWORD", "anticheat") + "-wrong";
		MySQL.Connect();
		assertFalse(MySQL.isConnected());
		MySQL.password = setting("ANTICHEAT_DB_PASSWORD", "anticheat");
		MySQL.Connect();
		assertTrue(MySQL.isConnected());

		assertFalse(MySQL.query("SHOW TABLES LIKE 'never_made'").next());
		// Dropping first lets the test run again after an earlier run stopped before its own DROP.
		MySQL.update("DROP TABLE IF EXISTS flags");
		MySQL.update("CREATE TABLE flags (player VARCHAR(16), flags INT)");
		try (PreparedStatement insert = MySQL.con.prepareStatement("INSERT INTO flags VALUES (?, ?)")) {
			insert.setString(1, "Bob");
			insert.setInt(2, 3);
			insert.executeUpdate();
		}
		ResultSet rows = MySQL.query("SELECT player, flags FROM flags");
		assertTrue(rows.next());
		assertEquals("Bob", rows.getString(1));
		assertEquals(3, rows.getInt(2));
		MySQL.update("DROP TABLE flags");
		MySQL.close();
		// close leaves con set but closed.
		assertTrue(MySQL.con.isClosed());
	}
}
