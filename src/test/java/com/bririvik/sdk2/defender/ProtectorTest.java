package com.bririvik.sdk2.defender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririvik.host.RunningApp;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ProtectorTest extends RunningApp {
	@Test
	public void valueProtectorKeepsTheValueEncrypted() {
		ValueProtector<Integer> gold = new ValueProtector<Integer>(m_activity, 1500);
		assertEquals("1500", gold.GetValue());
		assertNotEquals("1500", gold.m_encryptedData);
		gold.SetValue(20);
		assertEquals("20", gold.GetValue());
	}

	@Test
	public void fileProtectorReadsBackOnlyAnUntouchedFile() throws Exception {
		String strPath = new File(m_activity.getFilesDir(), "save.dat").getAbsolutePath();
		assertTrue(FileProtector.save(m_activity, strPath, "stage=7 gold=1500"));
		assertEquals("stage=7 gold=1500", FileProtector.load(m_activity, strPath));

		List<String> lines = Files.readAllLines(new File(strPath).toPath(), StandardCharsets.UTF_8);
		lines.set(1, Integer.toString("stage=7 gold=99999".hashCode()));
		Files.write(new File(strPath).toPath(), lines, StandardCharsets.UTF_8);
		assertNull(FileProtector.load(m_activity, strPath));
	}

	@Test
	public void md5CipherRoundTripsOnlyWithItsKey() {
		String strEncoded = CryptoManager.encryptMD5("serviceCode=SOULPROJECT&loginToken=abc", "080000000000");
		assertTrue(strEncoded.matches("[A-Za-z0-9_-]+"));
		assertEquals("serviceCode=SOULPROJECT&loginToken=abc", CryptoManager.decryptMD5(strEncoded, "080000000000"));
		assertNotEquals("serviceCode=SOULPROJECT&loginToken=abc", CryptoManager.decryptMD5(strEncoded, "080000000001"));
	}
}
