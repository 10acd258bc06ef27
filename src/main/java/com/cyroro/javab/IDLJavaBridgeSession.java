package com.cyroro.javab;

//
//  Session state of the bridge: the pending exception and the version info object.
//
public class IDLJavaBridgeSession
{
	boolean					m_inited;
	Throwable 				m_Exception;
    IDLJavaVersion  		m_versionObject;

	public IDLJavaBridgeSession() {
		m_versionObject = null;
		init();
	}	

	private void init() {
		// m_inited starts false, so only the first init call clears the pending exception.
		if (!m_inited)
			m_Exception = null;
		
		m_inited = true;
	}
	
	public void setException(Throwable e) {
		m_Exception = e;
	}
	
	public void clearException() {
		m_Exception = null;
	}

	// Returns the pending exception and clears it.
	public Throwable getException() {
		// Reading clears the slot, so a second call returns null until setException is called
		// again.
		Throwable e = m_Exception;
		clearException();
		return e;
	}
	
	public void setVersionObject(IDLJavaVersion o) {
		m_versionObject = o;
	}

	public IDLJavaVersion getVersionObject() {
		return m_versionObject;
	}

}
