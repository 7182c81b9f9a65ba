/*
 * Pins Version's parsing and ordering rules. These cover numeric comparison of parts, zero
 * padding, pre-release ordering, and case-insensitive qualifiers. They also cover rejection of
 * null and malformed input, and that parsing on many threads returns each input unchanged.
 */
package de.priritor.atlascompat.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class VersionTest {
	@Test
	public void basePrecedence() {
		// Parts compare as numbers, not text, so 2 ranks below 10.
		assertTrue(Version.of("8.2.0").isLessThan("8.10.0"));
		// A missing part counts as zero.
		assertEquals(Version.of("8.0"), Version.of("8.0.0"));
	}

	@Test
	public void prereleasePrecedence() {
		assertTrue(Version.of("8.0.0-rc1").isLessThan("8.0.0"));
		// Digits inside a qualifier compare as numbers, so rc2 ranks below rc10.
		assertTrue(Version.of("8.0.0-rc2").isLessThan("8.0.0-rc10"));
		assertTrue(Version.of("8.0.0-rc1").isLessThan("8.0.0-rc1-1"));
		assertEquals(Version.of("1.0-RC1"), Version.of("1.0-rc1"));
	}

	@Test
	public void knownPrereleaseWordsRankInOrder() {
		assertTrue(Version.of("8.0.0-m01").isLessThan("8.0.0-Beta1"));
	}

	@Test
	public void numberAgainstWordComparesAsString() {
		// When a number meets a word, the two compare as strings.
		assertTrue(Version.of("8.0.0-1").isLessThan("8.0.0-beta"));
	}

	@Test
	public void nullAndMalformedAreRejected() {
		for(final String version : new String[] {null, "beta"}) {
			try {
				Version.of(version);
				fail("accepted " + version);
			}
			catch(IllegalArgumentException e) {
				// expected
			}
		}
	}

	@Test
	public void concurrentParsingKeepsEveryVersion() throws Exception {
		final ExecutorService pool = Executors.newFixedThreadPool(8);
		try {
			final List<Future<?>> results = new ArrayList<>();
			for(int thread = 0; thread < 8; thread++) {
				final int offset = thread;
				results.add(pool.submit(() -> {
					for(int i = 0; i < 20000; i++) {
						final String version = "9." + offset + "." + i;
						// Each thread parses its own distinct strings, so any mix-up between
						// threads shows as a wrong get() result.
						assertEquals(version, Version.of(version).get());
					}
				}));
			}
			// get() rethrows a failed assertion from a pool thread inside an ExecutionException,
			// which fails the test.
			for(final Future<?> result : results)
				result.get();
		}
		finally {
			pool.shutdown();
		}
	}
}
