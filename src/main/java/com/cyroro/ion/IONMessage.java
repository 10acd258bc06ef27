package com.cyroro.ion;

/**
 * This class is used to pass data from the message box
 * {@link IONMessageBox} to the IDL Daemon Server
 * and visa versa.
 */

public class IONMessage {

   //----------------------------------------------------

   public static final int ION_MB_COMMAND = 1001;
   /**
    * Codes run from ION_MB_BASE + 1 upward. 1008 and 1009 are not assigned.
    */
   public static final int ION_MB_STATUS = 1002;
   public static final int ION_MB_COMMAND_ERR = 1003;
   public static final int ION_MB_VARNAME = 1004;
   public static final int ION_MB_VARIABLE = 1005;
   public static final int ION_MB_GETVAR = 1006;
   public static final int ION_MB_SERVER_DEATH = 1007;
   public static final int ION_MB_GR2_CREATE_CANVAS = 1010;

   /**
    * The name of a code is c_sIONMsgMBStrings[code - ION_MB_BASE]. For example, 1004 gives index
    * 4, "ION_MB_VARNAME". Index 11, one past ION_MB_MAX, holds the end marker.
    */
   public static final int ION_MB_BASE = 1000;
   public static final int ION_MB_MAX = 1010;

   //----------------------------------------------------
   //    given the command number, this is the command's name.

   static final String[] c_sIONMsgMBStrings = {
                "unused",
                "ION_MB_COMMAND",
                "ION_MB_STATUS",
                "ION_MB_COMMAND_ERR",
                "ION_MB_VARNAME",
                "ION_MB_VARIABLE",
                "ION_MB_GETVAR",
                "ION_MB_SERVER_DEATH",
                "1008: unused",
                "1009: unused",
                "ION_MB_GR2_CREATE_CANVAS",
		"end of command list"
   };

   //----------------------------------------------------

   public Object oData;
   /**
    * Holds one of the ION_MB_ codes. oData carries its payload.
    */
   public int iCode;

   //-------------------------------------------------------------

   IONMessage(Object oValue, int iValue)
   {
        // Package-private, so messages are created only within com.cyroro.ion.
        oData = oValue;
        iCode = iValue;
   }

   //-------------------------------------------------------------

   public String toString()
   {
        return "IONMessage[obj="+oData+
		 " code="+iCode+"]";
   }
}
