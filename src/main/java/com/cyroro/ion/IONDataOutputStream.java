/*
 * Writes strings and IONVariables to the wrapped stream in a length-prefixed layout where each
 * string's byte data is padded to a multiple of four bytes, and byte and short arrays are padded
 * so their data ends on a four-byte boundary. writeIONVariable first writes the type word, then
 * for arrays the rank, dimensions, element count and data, and for scalars just the value. String
 * values and string array elements go through writeIONString, so each keeps its own header and
 * padding. Both methods are synchronized on the stream, so two threads calling them on the same
 * object cannot interleave one variable's fields with another's.
 */
package com.cyroro.ion;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * IONDataOutputStream is a wrapper around DataOutputStream which implements two methods to write
 * IONStrings and IONVariables.
 */

public class IONDataOutputStream extends DataOutputStream
{
    /**
     * Constructor for IONDataOutputStream which takes an OutputStream to wrap.
     * @param out - OutputStream to wrap.
     */

    public IONDataOutputStream(OutputStream out)
    { super(out); }

    /**
     * writeIONString writes a string to the wrapped stream.
     * @param s - String to write.
     * @exception java.io.IOException - thrown if there is an IO error writing the stream.
     */

    public final synchronized void writeIONString( String s ) throws IOException
    {
        int i, iStrLen, iStrBlockLen;

        iStrLen = s.length( );
        // Rounds the length up to a multiple of four, e.g. 5 gives 5 + (4 - 1) % 4 = 8, while 8
        // gives 8 + (4 - 0) % 4 = 8; the outer % 4 keeps an already aligned length from gaining
        // four extra bytes.
        iStrBlockLen = iStrLen + ( 4 - ( iStrLen % 4) ) % 4;

        // The character count comes before the padded byte count, so a reader knows both how many
        // bytes to consume and how many of them form the string.
        writeInt( iStrLen );
        writeInt( iStrBlockLen );

        // writeBytes keeps only the low eight bits of each char, giving one byte per character;
        // characters above 255 lose their high bits.
        writeBytes( s );
        for( i = 0; i < iStrBlockLen - iStrLen; ++i ) writeByte( 0 );
    }

    /**
     * writeIONVariable writes an IONVariable to the wrapped stream. The way to store the IONVariable is determined by
     * what is returned by its type() and isArray() methods. If the type is an array the dimensions are appended.
     *
     * @param ion - IONVariable to write.
     * @exception java.io.IOException - thrown if there is an IO error writing the stream.
     */

    public final synchronized void writeIONVariable( IONVariable ion ) throws IOException
    {
        int iType, iRank, iDim[ ];

        iType = ion.type();

        // Bit 28 of the type word marks an array, so the first int alone tells a reader which
        // layout follows.
        writeInt( iType | ( ion.isArray() ? 0x10000000 : 0 ) );

        if( ion.isArray( ) )
        {
            try
            {
                iDim = ion.arrayDimensions( );
            }
            catch( IONNotAnArrayException e ) { return; }
            iRank = iDim.length;

            // The array header is the rank, then each dimension in order, then the element count
            // written by the case below.
            writeInt( iRank );

            for( int i = 0; i < iRank; ++i ) writeInt( iDim[i] );

            switch( iType )
            {
                case IONVariable.TYPE_BYTE:
                {
                    byte[ ] bArr = ion.getByteArray( );
                    // Byte data is padded to a four-byte multiple and the written count includes
                    // the padding, e.g. 5 bytes gives a pad of 3 and a count of 8.
                    int iPad = ( 4 - ( bArr.length % 4) ) % 4;
                    writeInt( bArr.length + iPad );
                    write( bArr );
                    for( int i = 0; i < iPad; ++i ) writeByte( 0 );
                }
                break;

                case IONVariable.TYPE_INT:
                {
                    short sArr[ ] = ion.getShortArray();
                    // Shorts are padded to an even count so the data stays four-byte aligned, e.g.
                    // 3 shorts give a count of 4 and one extra zero short.
                    int iPad = sArr.length % 2;
                    writeInt( sArr.length + iPad );
                    for( int i = 0; i < sArr.length; ++i )
                         writeShort( sArr[i] );
                    if( iPad != 0 ) writeShort( 0 );
                }
                break;

                case IONVariable.TYPE_LONG:
                {
                    int iArr[ ] = ion.getIntArray( );
                    // Elements of four or eight bytes are already aligned, so the count is the
                    // plain array length.
                    writeInt( iArr.length );
                    for( int i = 0; i < iArr.length; ++i )
                         writeInt( iArr[i] );
                }
                break;

                case IONVariable.TYPE_FLOAT:
                {
                    float fArr[ ] = ion.getFloatArray( );
                    writeInt( fArr.length );
                    for( int i = 0; i < fArr.length; ++i )
                         writeFloat( fArr[i] );
                }
                break;

                case IONVariable.TYPE_DOUBLE:
                {
                    double dArr[ ] = ion.getDoubleArray( );
                    writeInt( dArr.length );
                    for( int i = 0; i < dArr.length; ++i )
                         writeDouble( dArr[i] );
                }
                break;

                case IONVariable.TYPE_STRING:
                {
                    String sArr[ ] = ion.getStringArray( );
                    writeInt( sArr.length );
                    for( int i = 0; i < sArr.length; ++i )
                        writeIONString( sArr[i] );
                }
                break;

                case IONVariable.TYPE_COMPLEX:
                {
                    IONComplex cArr[ ] = ion.getComplexArray( );
                    writeInt( cArr.length );
                    for( int i = 0; i < cArr.length; ++i )
                    {
                        // Each complex element is written as its real part followed by its
                        // imaginary part.
                        writeFloat( cArr[i].floatValue() );
                        writeFloat( cArr[i].getImaginary() );
                    }
                }
                break;

                case IONVariable.TYPE_DCOMPLEX:
                {
                    IONDComplex dcArr[] = ion.getDComplexArray( );
                    writeInt( dcArr.length );
                    for( int i = 0; i < dcArr.length; ++i )
                    {
                        writeDouble( dcArr[i].doubleValue() );
                        writeDouble( dcArr[i].getDImaginary() );
                    }
                }
                break;
                
                default:
                    System.err.println( "Unknown array type" );
            }
        }
        else
        {
            switch( iType )
            {
                case IONVariable.TYPE_BYTE:
                case IONVariable.TYPE_INT:
                case IONVariable.TYPE_LONG:
                    // Byte, int and long scalars all go out as a full 32-bit int from getInt,
                    // whereas arrays of these types keep their element width.
                    writeInt( ion.getInt() );
                    return;

                case IONVariable.TYPE_FLOAT:
                    writeFloat( ion.getFloat() );
                    return;

                case IONVariable.TYPE_DOUBLE:
                    writeDouble( ion.getDouble() );
                    return;

                case IONVariable.TYPE_STRING:
                    writeIONString( ion.getString( ) );
                    return;

                case IONVariable.TYPE_COMPLEX:
                    writeFloat( ion.getFloat() );
                    writeFloat( ion.getImaginary() );
                    return;

                case IONVariable.TYPE_DCOMPLEX:
                    writeDouble( ion.getDouble() );
                    writeDouble( ion.getDImaginary() );
                    return;

                case IONVariable.TYPE_UNDEFINED:
                    break;

                default:
                    System.err.println("Uknown type code. Sending Undefined.");
            }
            // undefined and unknown types send a zero value
            writeInt( 0 );
        }
    }
}
