package com.cyroro.ion;

public class IONProtocolInfo implements IONProtocol, IONGrProtocol, IONHTTPProtocol, CompressedStreamProtocol {
  public static String getActionString( int actionCode ){
    // Return a textual explanation of the action code.
    if( actionCode >  IONProtocol.ION_MSG_BASE && actionCode <=  IONProtocol.ION_MSG_MAX )
      return  IONProtocol.c_sIONMsgStrings[ actionCode - IONProtocol.ION_MSG_BASE ];
    if( actionCode >  IONProtocol.ION_MSG_GR2_BASE && actionCode <=  IONProtocol.ION_MSG_GR2_MAX )
      return  IONProtocol.c_sIONMsgGr2Strings[ actionCode - IONProtocol.ION_MSG_GR2_BASE ];
    if( actionCode >  9000 && actionCode <=  9034 )
      return  IONHTTPProtocol.c_sIONMsgHTTPStrings[ actionCode - 9000 ];
    if( actionCode > 2000 && actionCode <= 2003 )
      return  CompressedStreamProtocol.c_sIONMsgComprStrings[ actionCode - 2000 ];
    if( actionCode > 1000 && actionCode <= 1010 )
      return  IONMessage.c_sIONMsgMBStrings[ actionCode - 1000 ];
    if( actionCode > 6000 && actionCode <= 6060 )
      return IONGrProtocol.c_sIONMsgGrStrings[ actionCode - 6000 ];
    
    return "Unknown Message ID: "+actionCode;
  }
}
