/*
 * Holds one raw server response split into four strings. The constructor sets all four together,
 * and each can then be read or replaced on its own.
 */
package com.solverel.entity;

/**
 * 服务器返回的原生的jsondata,字符串 的正面类
 * @ClassName: JSONEntry
 *
 */
public class JSONEntry {

	private String Data;
	private String Flag;
	private String ActionName;
	private String TimeStamp;
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public String getActionName() {
		return ActionName;
	}
	public void setActionName(String actionName) {
		ActionName = actionName;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance starts
	 * from all four values, any of which may be null.
	 */
	public JSONEntry(String data, String flag, String actionName,
			String timeStamp) {
		super();
		Data = data;
		Flag = flag;
		ActionName = actionName;
		TimeStamp = timeStamp;
	}
	@Override
	public String toString() {
		return "JSONEntry [Data=" + Data + ", Flag=" + Flag + ", ActionName="
				+ ActionName + ", TimeStamp=" + TimeStamp + "]";
	}
	
}
