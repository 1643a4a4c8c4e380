/*
 * Keeps one static JDBC connection built from the static host, port, database, user and password
 * fields, which callers must set before Connect. update and query run raw SQL only while
 * isConnected reports an open connection; otherwise update does nothing and query returns null.
 */
package logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.calvetix.anticheat.Main;

public class MySQL {
	public static String host;
	public static String port;
	public static String database;
	public static String user;
	public static String password;
	public static Connection con;
	private Main plugin;

	public MySQL(Main main) {
		this.plugin = main;
	}

	public static void Connect() {
		// Connect does nothing when a connection is already open, so repeated calls keep the
		// existing one.
		if (!(isConnected())) {
			try {
				con = DriverManager
						.getConnection((decode(new char[]{}, "", 224) + host + decode(new char[]{}, "", 174) + port
								+ decode(new char[]{}, "", 134) + database), user, password);
				System.out.println(decode(new char[]{}, "", 206));
			} catch (SQLException ex) {
				// On failure only the vendor error code is printed, and con keeps its previous
				// value.
				System.out.print(ex.getErrorCode());
			}
		}
	}

	public static void close() {
		if (isConnected()) {
			try {
				con.close();
				System.out.println(decode(new char[]{}, "", 177));
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static boolean isConnected() {
		try {
			// An exception from isClosed is treated as not connected.
			return (con != null && !con.isClosed());
		} catch (SQLException ex) {
			return false;
		}
	}

	public static void createTable() {
	}

	public static void update(String qry) {
		if (isConnected()) {
			try (Statement statement = con.createStatement()) {
				statement.executeUpdate(qry);
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static ResultSet query(String qry) {
		if (isConnected()) {
			try {
				Statement statement = con.createStatement();
				// closeOnCompletion closes the statement once the caller closes the returned
				// ResultSet, so that cleanup belongs to the caller.
				statement.closeOnCompletion();
				return statement.executeQuery(qry);
			} catch (SQLException ex) {
				ex.printStackTrace();

				return null;
			}
		}
		return null;
	}

	// Restores an encoded string by shifting each character against the key
	private static String decode(char[] chars, String key, int shift) {
		int keyIndex = 0;
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] + shift - key.charAt(keyIndex % key.length()));
			keyIndex++;
		}
		return new String(chars);
	}
}
