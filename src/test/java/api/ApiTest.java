package api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;

import logger.LoggerUtils;

import net.calvetix.anticheat.Main;
import net.calvetix.anticheat.ServerTest;
import net.calvetix.anticheat.manager.MessageSender;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.Test;

public class ApiTest extends ServerTest {

	@Test
	public void violationChangesTheExpForFiveTicks() throws Exception {
		CraftPlayer player = join("Violator");
		player.setExp(0.5f);
		new AntiCheatAPI(player).setViolated();
		// Any new value will do: the test only needs the experience to differ now and come back
		// later.
		assertNotEquals(0.5f, player.getExp(), 0);
		server.tick(5);
		assertEquals(0.5f, player.getExp(), 0);
	}

	@Test
	public void messageGoesOutOnTheRegisteredChannel() throws Exception {
		CraftPlayer player = join("Proxy");
		MessageSender.sendToServer("hello");
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		// writeUTF writes a two-byte length and then the string's bytes, and the sent payload must
		// match that framing byte for byte.
		new DataOutputStream(expected).writeUTF("hello");
		Map.Entry<String, byte[]> message = player.pluginMessages.get(0);
		assertEquals(server.getMessenger().getOutgoingChannels(Main.plugin), Collections.singleton(message.getKey()));
		assertArrayEquals(expected.toByteArray(), message.getValue());
		// The server refuses a channel that is not registered, so the key read above is the
		// registered channel and not just any name.
		assertThrows(IllegalArgumentException.class,
				() -> server.sendPluginMessage(Main.plugin, message.getKey() + "other", new byte[0]));
	}

	@Test
	public void warningsGoToTheConsoleAndAlertsToOperators() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// logWarning writes to standard output, which is captured here and restored in finally so
		// later tests print normally.
		System.setOut(new PrintStream(printed));
		try {
			LoggerUtils.logWarning("disk full");
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("disk full"));
		CraftPlayer player = join("Plain");
		// Clearing first makes index 0 the alert from logHacker.
		admin.messages.clear();
		LoggerUtils.logHacker("Cheater", "fly");
		assertTrue(admin.messages.get(0).contains("Cheater") && admin.messages.get(0).contains("fly"));
		// The player who is not an operator receives no alert.
		assertTrue(player.messages.isEmpty());
	}
}
