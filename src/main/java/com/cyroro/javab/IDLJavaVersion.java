/*
 * Holds version details for the bridge. The bridge and JAR versions are fixed in code, and the
 * Java version is read from the running JVM's "java.version" property on each call. The JNI
 * version, build date, platform and shared library version are passed once to the constructor and
 * returned unchanged. The main method builds one from fixed test values and prints most fields.
 */
package com.cyroro.javab;

public class IDLJavaVersion {
	private String m_sBridgeVersion = "6.2.0.0";
	private String m_sJNIVersion;
	private String m_sBuildDate;
	private String m_sPlatform;
	private String m_sSharedLibVersion;
	
	public IDLJavaVersion(String JNIVersion, String BuildDate, String Platform, 
						  String sharedLibraryVersion) {
		m_sJNIVersion = JNIVersion;
		// Copying with new String throws NullPointerException when BuildDate is null, while the
		// other three arguments are stored as given, even when null.
		m_sBuildDate = new String(BuildDate);
		m_sPlatform = Platform;
		m_sSharedLibVersion = sharedLibraryVersion;
	}

	public String getBridgeVersion() {
		return m_sBridgeVersion;
	}
	
	public String getJavaVersion() {
		return System.getProperty("java.version");
	}
	
	public String getBuildDate() {
		return m_sBuildDate;
	}

	public String getJNIVersion() {
		return m_sJNIVersion;
	}
	
	public String getPlatform() {
		return m_sPlatform;
	}
	
	public String getSharedLibraryVersion() {
		return m_sSharedLibVersion;
	}

	public String getJARFileVersion() {
		return "1.0.0.0";
	}

	/* Test Function */
	public static void main(String[] args) {
		IDLJavaVersion jVers = new IDLJavaVersion("0x10001", "today", "Windows", "1.0");
		
		System.out.println("Bridge Version: " + jVers.getBridgeVersion());
		System.out.println("Java Version  : " + jVers.getJavaVersion());
		System.out.println("JNI Version   : " + jVers.getJNIVersion());
		System.out.println("Build date    : " + jVers.getBuildDate());
		System.out.println("Platform      : " + jVers.getPlatform());
		System.out.println("Shared lib    : " + jVers.getSharedLibraryVersion());
	}
}
