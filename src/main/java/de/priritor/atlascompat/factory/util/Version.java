package de.priritor.atlascompat.factory.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a dotted version with an optional pre-release tail and orders versions by precedence.
 * Instances never change after construction and are shared through the cache.
 */
public class Version implements Comparable<Version> {

	/**
	 * Ordered lowest to highest, so an earlier prefix ranks below a later one, e.g. "beta" < "rc".
	 * Entries are lowercase because parts are lowercased before lookup.
	 */
	private static List<String> atlassianPrereleasePrefixOrder = Arrays.asList(
		"snapshot",
		"od",
		"d",
		"build",
		"qr",
		"rel",
		"pre",
		"m",
		"eap",
		"alpha",
		"beta",
		"rc"
	);

	/**
	 * Static and never cleared, so each distinct string is parsed once and the same instance goes
	 * to every caller. Synchronized, as request threads share it.
	 */
	private static Map<String, Version> versionCache = Collections.synchronizedMap(new HashMap<>());
	
	public static Version of(String version) {
		// If the constructor throws, nothing is cached, so a null or malformed string fails again
		// on every call.
		return versionCache.computeIfAbsent(version, Version::new);
	}

	public final String get() {
		return version;
	}
	
	// e.g. 1.3.5-RC6 or 6.7.8-m01
	private final String version;
	
	// e.g. 1.3.5 or 6.7.8
	private final String baseVersion;

	// e.g. RC6 or m01; empty if there is no pre-release part
	private final String prereleaseVersion;

	// e.g. {"1","3","5"} or {"6","7","8"}
	private final String[] parts;

	// e.g. {"RC","6"} or {"m","01"}
	private final String[] prereleaseParts;

	
	private Version(String version) {
		if (version == null)
			throw new IllegalArgumentException("Version can not be null");
		
		// Only a leading digit run is enforced, because the trailing .* accepts anything after it.
		if (!version.matches("[0-9]+(\\.[0-9]+)*?[-+~]?.*"))
			throw new IllegalArgumentException("Invalid version format");
		
		this.version = version;
		
		// Only the first separator splits off the base, e.g. "1.0-beta-2" gives base "1.0". The
		// pre-release is cut by substring so later separators stay, giving "beta-2".
		String[] versionTypeSplit = version.split("[-+~]");
		this.baseVersion = versionTypeSplit[0];
		this.parts = baseVersion.split("\\.");
		
		// This branch is also taken for a trailing separator such as "1.0-", because split drops
		// trailing empty strings.
		if (versionTypeSplit.length < 2) {
			this.prereleaseVersion = "";
		} else {
			this.prereleaseVersion = version.substring(baseVersion.length() + 1);
		}

		// For example, "RC6" becomes "RC-6" and "m01" becomes "m-01", so letter runs and number
		// runs compare separately.
		String prereleaseVersionPrepared = prereleaseVersion
			// Add a "-" between numbers and characters:
			.replaceAll("([0-9])([a-zA-Z])", "$1-$2")
			.replaceAll("([a-zA-Z])([0-9])", "$1-$2");
			
		String[] prereleasePartsSplit = prereleaseVersionPrepared.split("[-\\.+~]");
		
		// Splitting "" yields one empty string, so it is normalised to length 0 and "no
		// pre-release" is tested by length alone.
		if (prereleasePartsSplit.length == 1 && prereleasePartsSplit[0].isEmpty()) {
			this.prereleaseParts = new String[0];
		} else {
			this.prereleaseParts = prereleasePartsSplit;
		}

	}

	
	@Override
	public int compareTo(Version that) {
		if (that == null)
			return 1;

		// Missing base parts count as 0, so "8.0" equals "8.0.0".
		int length = Math.max(parts.length, that.parts.length);
		for (int i = 0; i < length; i++) {
			int thisPart = i < parts.length
				? Integer.parseInt(parts[i])
				: 0;

			int thatPart = i < that.parts.length
				? Integer.parseInt(that.parts[i])
				: 0;

			if (thisPart < thatPart)
				return -1;

			if (thisPart > thatPart)
				return 1;

			// Part is equal -> look in the next part
		}

		// Check pre-release versions
		if (prereleaseParts.length == 0 && that.prereleaseParts.length == 0)
			return 0; // Both versions do not have a pre-release version -> they are equal
		if (prereleaseParts.length == 0)
			return 1; // Non-prerelease is always higher
		if (that.prereleaseParts.length == 0)
			return -1; // Non-prerelease is always higher

		// Compare prereleases
		length = Math.max(prereleaseParts.length, that.prereleaseParts.length);
		for (int i = 0; i < length; i++) {
			if (i >= prereleaseParts.length)
				return -1; // This version is shorter but still equal at the current position -> it's precedence is lower

			if (i >= that.prereleaseParts.length)
				return 1; // That version is shorter but still equal at the current position -> it's precedence is lower

			String thisPart = prereleaseParts[i].toLowerCase();
			String thatPart = that.prereleaseParts[i].toLowerCase();

			// If either part is not numeric, both go to the word rules. A number against a word
			// compares as strings, e.g. "1" < "beta".
			try {
				int thisPartInt = Integer.parseInt(thisPart);
				int thatPartInt = Integer.parseInt(thatPart);
				if (thisPartInt < thatPartInt)
					return -1;
				if (thisPartInt > thatPartInt)
					return 1;
				// Both parts are equal -> search the next part for precedence
			} catch (NumberFormatException e)  {
				// Item is not an integer
				if (atlassianPrereleasePrefixOrder.contains(thisPart) && atlassianPrereleasePrefixOrder.contains(thatPart)) {
					// If the prefix is wellknown, use the order defined by Atlassian
					int thisPartPrefixIndex = atlassianPrereleasePrefixOrder.indexOf(thisPart);
					int thatPartPrefixIndex = atlassianPrereleasePrefixOrder.indexOf(thatPart);

					if (thisPartPrefixIndex < thatPartPrefixIndex)
						return -1;

					if (thisPartPrefixIndex > thatPartPrefixIndex)
						return 1;
					// Same prefix -> next item
				} else {
					// We don't know what to do with them -> compare as string
					if (!thisPart.equals(thatPart))
						return thisPart.compareTo(thatPart);
				}
			}
		}

		// We went through the whole versions and there is still no difference in precendence -> they are equal
		return 0;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;

		if (that == null)
			return false;

		// Equality follows compareTo, so "8.0" equals "8.0.0" and "1.0-RC1" equals "1.0-rc1".
		if (getClass() != that.getClass())
			return false;

		return compareTo((Version) that) == 0;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: zero base parts are skipped, as "8.0" equals "8.0.0", and the
		// pre-release is left out.
		int hash = 0;
		for (final String part : parts) {
			final int value = Integer.parseInt(part);
			if (value != 0)
				hash = 31 * hash + value;
		}
		return hash;
	}

	@Override
	public String toString() {
		return version;
	}
	
	public boolean isLessThan(String that) {
		return isLessThan(Version.of(that));
	}

	public boolean isLessThan(Version that) {
		return this.compareTo(that) < 0;
	}

	public boolean isLessThanOrEqual(String that) {
		return isLessThanOrEqual(Version.of(that));
	}

	public boolean isLessThanOrEqual(Version that) {
		return this.compareTo(that) <= 0;
	}

	public boolean isGreaterThanOrEqual(String that) {
		return isGreaterThanOrEqual(Version.of(that));
	}

	public boolean isGreaterThanOrEqual(Version that) {
		return this.compareTo(that) >= 0;
	}

	public boolean isGreaterThan(String that) {
		return isGreaterThan(Version.of(that));
	}

	public boolean isGreaterThan(Version that) {
		return this.compareTo(that) > 0;
	}

	/**
	 * This and getPrereleaseParts return the internal arrays of a cached, shared instance, so
	 * callers must not modify them.
	 */
	public String[] getParts() {
		return parts;
	}

	public String getBaseVersion() {
		return baseVersion;
	}
	
	public String getPrereleaseVersion() {
		return prereleaseVersion;
	}

	public String[] getPrereleaseParts() {
		return prereleaseParts;
	}

	public int getMajorVersion() {
		return parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
	}

	/**
	 * A missing component reads as 0, e.g. "8" gives minor 0 and patch 0.
	 */
	public int getMinorVersion() {
		return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
	}
	
	public int getPatchVersion() {
		return parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
	}
}
