/*
 * Orders server versions from v1_7 to v1_18 by an integer weight, so every version check compares
 * weights rather than names. The general comparisons take another version, while the fixed helpers
 * compare against v1_8, v1_11, v1_12 or v1_13.
 */
package com.selnebex.betterballs.enums;

public enum ServerVersion {
	v1_7(0),
	v1_8(1),
	v1_9(2),
	v1_10(3),
	v1_11(4),
	v1_12(5),
	v1_13(6),
	v1_14(7),
	v1_15(8),
	v1_16(9),
	v1_17(10),
	v1_18(11);
	
	/**
	 * Rank used by every comparison here; it follows declaration order, starting at zero for v1_7.
	 */
	int weight;
	
	private ServerVersion(int weight) {
		this.weight = weight;
	}
	
	public int getWeight() {
		return weight;
	}
	
	public boolean isOlderEqualThan(ServerVersion version) {
		return getWeight() <= version.getWeight();
	}
	
	public boolean isOlderThan(ServerVersion version) {
		return getWeight() < version.getWeight();
	}
	
	public boolean isNewerEqualThan(ServerVersion version) {
		return getWeight() >= version.getWeight();
	}
	
	public boolean isNewerThan(ServerVersion version) {
		return getWeight() > version.getWeight();
	}
	
	public boolean isEqualThan(ServerVersion version) {
		return getWeight() == version.getWeight();
	}
	
	public boolean isV1_8() {
		return this == v1_8;
	}
	
	public boolean isOlderEqualThanV1_8() {
		return getWeight() <= v1_8.getWeight();
	}
	
	/**
	 * Legacy covers v1_12 and every earlier constant: v1_12 (weight 5) is legacy, v1_13 (weight 6)
	 * is not.
	 */
	public boolean isLegacy() {
		return getWeight() <= v1_12.getWeight();
	}
	
	public boolean isNewerEqualThanV1_13() {
		return getWeight() >= v1_13.getWeight();
	}
	
	public boolean isNewerEqualThanV1_11() {
		return getWeight() >= v1_11.getWeight();
	}
}
