/*
 * Carries three count values as strings with plain getters and setters; nothing here parses them,
 * and an unset count stays null rather than defaulting to zero or empty.
 */
package com.solverel.entity;

public class OrderNumEntity {
	private String dzzCount;
	private String kthCount;
	private String ythCount;
	public String getDzzCount() {
		return dzzCount;
	}
	public void setDzzCount(String dzzCount) {
		this.dzzCount = dzzCount;
	}
	public String getKthCount() {
		return kthCount;
	}
	public void setKthCount(String kthCount) {
		this.kthCount = kthCount;
	}
	public String getYthCount() {
		return ythCount;
	}
	public void setYthCount(String ythCount) {
		this.ythCount = ythCount;
	}
	
}
