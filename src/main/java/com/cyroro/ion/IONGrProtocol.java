/*
 * Defines the integer opcodes for graphics messages between client and server, on top of the base
 * protocol interface, plus the bounds of that opcode range and a table of printable names. A code
 * becomes its name by subtracting ION_GR_BASE and indexing the table, so the table's order must
 * follow the numbering exactly, placeholders for gaps included.
 */
package com.cyroro.ion;

/**
 * The protocol interface methods for handling IDF graphics
 * client/server communication.
 * <p>
 */

public interface IONGrProtocol  extends IONProtocol {

    // Protcol message opcode values

    public static final int ION_GR_LINE		= 6001;
    public static final int ION_GR_POINT	= 6002;
    public static final int ION_GR_ERASE	= 6003;
    public static final int ION_GR_FLUSH	= 6004;
    public static final int ION_GR_PALETTE	= 6005;
    public static final int ION_GR_IMAGE	= 6006;
    public static final int ION_GR_LINES	= 6007;
    public static final int ION_GR_FONTNAMES	= 6008;
    public static final int ION_GR_FONT		= 6009;
    public static final int ION_GR_GETFONT	= 6010;
    public static final int ION_GR_TEXT		= 6011;
    public static final int ION_GR_POLYGON	= 6012;
    public static final int ION_GR_COPY		= 6013;
    public static final int ION_GR_SETFUNC	= 6014;
    public static final int ION_GR_GETFUNC	= 6015;
    public static final int ION_GR_SCREEN_SZ	= 6016;
    /**
     * ION_GR_DECOMPOSE, 6017, maps to name index 17. Giving a number from a gap to a new opcode
     * also means replacing the matching placeholder string in the name table.
     */
    public static final int ION_GR_DECOMPOSE	= 6017;

    // Opcodes 6018 and 6019 are unused

    public static final int ION_GR_WSET		= 6020;
    /**
     * Window and mouse opcodes run 6020 to 6030, so their names sit at table indices 20 to 30; for
     * example, ION_GR_MOUSE_WAIT is 6030 minus 6000, index 30.
     */
    public static final int ION_GR_WINDOW	= 6021;
    public static final int ION_GR_PIXMAP	= 6022;
    public static final int ION_GR_WDELETE	= 6023;
    public static final int ION_GR_WSHOW	= 6024;
    public static final int ION_GR_MOUSE	= 6025;
    public static final int ION_GR_MOUSE_UP	= 6026;
    public static final int ION_GR_MOUSE_DOWN	= 6027;
    public static final int ION_GR_MOUSE_MOVE	= 6028;
    public static final int ION_GR_MOUSE_POS	= 6029;
    public static final int ION_GR_MOUSE_WAIT	= 6030;

    // Opcodes 6031..6049 are unused

    public static final int ION_GR_OK		= 6050;
    /**
     * ION_GR_OK and ION_GR_ERROR take indices 50 and 51 in the name table.
     */
    public static final int ION_GR_ERROR	= 6051;

    // Opcodes 6052..6059 are unused

    public static final int ION_GR2_OK		= 6060;

    //
    // Range of the graphics opcodes.
    //
    public static final int ION_GR_BASE		= 6000;
    /**
     * ION_GR_MAX equals ION_GR2_OK, the highest opcode, so valid name indices run from 1 to 60.
     * The table's last entry, at index 61, lies past every opcode.
     */
    public static final int ION_GR_MAX		= 6060;

    //
    // Opcode names for debugging messages, indexed by
    // opcode minus ION_GR_BASE.
    //

    public static final String [] c_sIONMsgGrStrings = {
	"unused",	// 0
	"ION_GR_LINE",
	"ION_GR_POINT",
	"ION_GR_ERASE",
	"ION_GR_FLUSH",
	"ION_GR_PALETTE",	// 5
	"ION_GR_IMAGE",
	"ION_GR_LINES",
	"ION_GR_FONTNAMES",
	"ION_GR_FONT",
	"ION_GR_GETFONT",	// 10
	"ION_GR_TEXT",
	"ION_GR_POLYGON",
	"ION_GR_COPY",
	"ION_GR_SETFUNC",
	"ION_GR_GETFUNC",	// 15
	"ION_GR_SCREEN_SZ",
	"ION_GR_DECOMPOSE",
	"6018: unused",
	"6019: unused",
	"ION_GR_WSET",	// 20
	"ION_GR_WINDOW",
	"ION_GR_PIXMAP",
	"ION_GR_WDELETE",
	"ION_GR_WSHOW",
	"ION_GR_MOUSE",	// 25
	"ION_GR_MOUSE_UP",
	"ION_GR_MOUSE_DOWN",
	"ION_GR_MOUSE_MOVE",
	"ION_GR_MOUSE_POS",
	"ION_GR_MOUSE_WAIT",	// 30
	"6031: unused",
	"6032: unused",
	"6033: unused",
	"6034: unused",
	"6035: unused",
	"6036: unused",
	"6037: unused",
	"6038: unused",
	"6039: unused",
	"6040: unused",	// 40
	"6041: unused",
	"6042: unused",
	"6043: unused",
	"6044: unused",
	"6045: unused",
	"6046: unused",
	"6047: unused",
	"6048: unused",
	"6049: unused",
	"ION_GR_OK",	// 50
	"ION_GR_ERROR",
	"6052: unused",
	"6053: unused",
	"6054: unused",
	"6055: unused",
	"6056: unused",
	"6057: unused",
	"6058: unused",
	"6059: unused",
	"ION_GR2_OK",	// 60
	"end of command list"
    };
	

}
