/*
 * Holds the numeric codes of the generic ION messages and the Gr2 graphics messages. Each code is
 * its group's base plus a small offset, and each group has a name table indexed by that offset.
 * IONProtocolInfo.getActionString subtracts the base to look up a name, so a new code needs a
 * matching entry inserted at the same position in its table.
 */
package com.cyroro.ion;

public interface IONProtocol
{

/**
      * Constants concerning the Generic ION Protocol
    **/


  /*
   * constants specific to ION Messages
   */

    int ION_MSG_BASE = 8000;
    /**
     * Codes run from 8001 to 8021; interface fields are implicitly public static final.
     */
    int ION_MSG_READY        = ION_MSG_BASE +  1;
    int ION_MSG_EXIT         = ION_MSG_BASE +  2;
    int ION_MSG_CLIENT_EXIT  = ION_MSG_BASE +  3;
    int ION_MSG_DYING        = ION_MSG_BASE +  4;
    int ION_MSG_PING         = ION_MSG_BASE +  5;
    int ION_MSG_PING_REPLY   = ION_MSG_BASE +  6;
    int ION_MSG_PROTO_ERR    = ION_MSG_BASE +  7;
    int ION_MSG_PROTO_ERR_OK = ION_MSG_BASE +  8;
    int ION_MSG_COMMAND      = ION_MSG_BASE +  9;
    int ION_MSG_WSET         = ION_MSG_BASE + 10;
    int ION_MSG_MAX_LIMIT    = ION_MSG_BASE + 11;

    int ION_MSG_OUTPUT       = ION_MSG_BASE + 12;
    int ION_MSG_COMMAND_OK   = ION_MSG_BASE + 13;
    int ION_MSG_COMMAND_BAD  = ION_MSG_BASE + 14;
    int ION_MSG_COMMAND_SEC  = ION_MSG_BASE + 15;
    int ION_MSG_COMMAND_DONE = ION_MSG_BASE + 16;
    int ION_MSG_NO_LICENSE   = ION_MSG_BASE + 17;
    int ION_MSG_VARIABLE     = ION_MSG_BASE + 18;
    int ION_MSG_VARIABLE_DONE= ION_MSG_BASE + 19;
    int ION_MSG_VARIABLE_ERR = ION_MSG_BASE + 20;
    int ION_MSG_VARIABLE_GET = ION_MSG_BASE + 21;
    /**
     * Equal to ION_MSG_VARIABLE_GET, the highest code, and used as an inclusive upper bound.
     * ION_MSG_MAX_LIMIT above is an ordinary message code, 8011.
     */
    int ION_MSG_MAX = ION_MSG_BASE + 21;

    /**
     * Index 0 stands for the base itself, and the last entry sits one past ION_MSG_MAX. For
     * example ION_MSG_COMMAND, 8009, maps to index 9, "ION_MSG_COMMAND".
     */
    static final String[] c_sIONMsgStrings = {
        "unused",
        "ION_MSG_READY",
        "ION_MSG_EXIT",
        "ION_MSG_CLIENT_EXIT",
        "ION_MSG_DYING",
        "ION_MSG_PING",
        "ION_MSG_PING_REPLY",
        "ION_MSG_PROTO_ERR",
        "ION_MSG_PROTO_ERR_OK",
        "ION_MSG_COMMAND",
        "ION_MSG_WSET",
        "ION_MSG_MAX_LIMIT",
        "ION_MSG_OUTPUT",
        "ION_MSG_COMMAND_OK",
        "ION_MSG_COMMAND_BAD",
        "ION_MSG_COMMAND_SEC",
        "ION_MSG_COMMAND_DONE",
        "ION_MSG_NO_LICENSE",
        "ION_MSG_VARIABLE",
        "ION_MSG_VARIABLE_DONE",
        "ION_MSG_VARIABLE_ERR",
        "ION_MSG_VARIABLE_GET",
        "end of command list"
      };

  /*
   * constants & msgs related to Gr2 messages
   */

    int ION_MSG_GR2_BASE = 4000;
    int ION_MSG_GR2_OK         = ION_MSG_GR2_BASE + 1;
    int ION_MSG_GR2_ERR        = ION_MSG_GR2_BASE + 2;
    int ION_MSG_GR2_DONE       = ION_MSG_GR2_BASE + 3;
    int ION_MSG_GR2_CREATE_CANVAS = ION_MSG_GR2_BASE + 4;
    int ION_MSG_GR2_IMAGE_DATA = ION_MSG_GR2_BASE + 5;
    int ION_MSG_GR2_CREATE_WINDOW = ION_MSG_GR2_BASE + 6;
    int ION_MSG_GR2_ERASE      = ION_MSG_GR2_BASE + 7;
    /**
     * Same as ION_MSG_GR2_ERASE, so the Gr2 names cover 4001 to 4007.
     */
    int ION_MSG_GR2_MAX = ION_MSG_GR2_BASE + 7;

    static final String[] c_sIONMsgGr2Strings = {
        "unused",
        "ION_MSG_GR2_OK",
        "ION_MSG_GR2_ERR",
        "ION_MSG_GR2_DONE",
        "ION_MSG_GR2_CREATE_CANVAS",
        "ION_MSG_GR2_IMAGE_DATA",
        "ION_MSG_GR2_CREATE_WINDOW",
        "ION_MSG_GR2_ERASE",
        "end of command list"
      };

}
