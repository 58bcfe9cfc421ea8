/*
 * Holds one role's data as the game hands it to submitExtraData. It is a plain bean with no
 * checks: unset strings stay null and unset numbers stay zero.
 */
package com.zaltedor.opensdk.bean;

/**
 * The role data that the game submits, and when (callType).
 */
public class UserExtraData {

	/**
	 * Says when the role data is sent; the tests send 0 and then 2, and expect the later role on
	 * the next GM order.
	 */
	private int callType;
	private String roleID;
	private String roleName;
	/**
	 * Kept as a string; the tests pass "12".
	 */
	private String roleLevel;
	/**
	 * Defaults to 0 when the game never sets it.
	 */
	private int vip;
	private String partyname;
	/**
	 * The tests set "3" and expect it as serverid on the GM order.
	 */
	private String zoneId;
	private String zoneName;
	/**
	 * A long, unlike the string fields; it stays 0 unless set.
	 */
	private long roleCTime;

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}
}
