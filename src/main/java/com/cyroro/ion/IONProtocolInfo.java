/*
 * Turns a protocol message code into a readable name by checking the ranges of six message groups
 * in turn and indexing that group's name table.
 */
package com.cyroro.ion;

public class IONProtocolInfo implements IONProtocol, IONGrProtocol, IONHTTPProtocol, CompressedStreamProtocol {
  /**
   * Each range excludes its base and includes its max, and the first matching range wins. For
   * example, 8005 gives 8005 - 8000 = 5, which is "ION_MSG_PING". 8000 itself, or any code in no
   * range, falls through to the "Unknown Message ID: " text.
   */
  public static String getActionString( int actionCode ){
    // Return a textual explanation of the action code.
    if( actionCode >  IONProtocol.ION_MSG_BASE && actionCode <=  IONProtocol.ION_MSG_MAX )
      return  IONProtocol.c_sIONMsgStrings[ actionCode - IONProtocol.ION_MSG_BASE ];
    if( actionCode >  IONProtocol.ION_MSG_GR2_BASE && actionCode <=  IONProtocol.ION_MSG_GR2_MAX )
      return  IONProtocol.c_sIONMsgGr2Strings[ actionCode - IONProtocol.ION_MSG_GR2_BASE ];
    if( actionCode >  IONHTTPProtocol.ION_HTTP_BASE && actionCode <=  IONHTTPProtocol.ION_HTTP_MAX )
      return  IONHTTPProtocol.c_sIONMsgHTTPStrings[ actionCode - IONHTTPProtocol.ION_HTTP_BASE ];
    if( actionCode > CompressedStreamProtocol.ION_COMPR_BASE && actionCode <= CompressedStreamProtocol.ION_COMPR_MAX )
      return  CompressedStreamProtocol.c_sIONMsgComprStrings[ actionCode - CompressedStreamProtocol.ION_COMPR_BASE ];
    if( actionCode > IONMessage.ION_MB_BASE && actionCode <= IONMessage.ION_MB_MAX )
      return  IONMessage.c_sIONMsgMBStrings[ actionCode - IONMessage.ION_MB_BASE ];
    if( actionCode > IONGrProtocol.ION_GR_BASE && actionCode <= IONGrProtocol.ION_GR_MAX )
      return IONGrProtocol.c_sIONMsgGrStrings[ actionCode - IONGrProtocol.ION_GR_BASE ];
    
    return "Unknown Message ID: "+actionCode;
  }
}
