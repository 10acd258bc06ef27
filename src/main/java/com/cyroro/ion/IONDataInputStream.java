package com.cyroro.ion;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * IONDataInputStream is a wrapper around DataInputStream which implements two methods to read
 * IONStrings and IONVariables.
 */

public class IONDataInputStream extends DataInputStream
{
    /**
     * Constructor for IONDataInputStream which takes an InputStream to wrap.
     * @param in - InputStream to wrap.
     */

    public IONDataInputStream(InputStream in)
    { super(in); }

    /**
     * readIONString reads a string from the wrapped stream and returns it.
     * @exception java.io.IOException - thrown if there is a problem reading from the underlying stream.
     * @return String read from stream.
     */

    public final synchronized String readIONString() throws IOException
    {
        int iStrLen, iStrBlockLen;
        String sOutputBuffer = "";

        iStrLen = readInt();
        iStrBlockLen = readInt();

        if( iStrLen > 0 )
        {
            byte byteBuf[] = new byte[iStrBlockLen];

            readFully( byteBuf, 0, iStrBlockLen );
            // One byte a character, as IONDataOutputStream.writeIONString writes them.
            try { sOutputBuffer = new String( byteBuf, 0, iStrLen, "ISO-8859-1" ); }
            catch( StringIndexOutOfBoundsException e ) { }
        }
        return sOutputBuffer;
    }

    /**
     * readIONVariable reads an IONVariable from the underlying stream. The variable's type and array
     * rank are detected and then that is used to determine how much more data must be read from the
     * stream. The IONVariable is constructed from that data and returned.
     * @exception java.io.IOException - thrown if there is an IO error reading the stream.
     * @return IONVariable read from stream.
     */

    public final synchronized IONVariable readIONVariable() throws IOException
    {
        IONVariable ion;
        int iType, iRank, iDim[ ], iCount;

        iType = readInt();

        iRank = readInt();

        if( iRank > 0 )
        {
            iDim = new int[iRank];
            for( int i = 0; i < iRank; ++i )
                iDim[i] = readInt();

            iCount = readInt();

            switch( iType )
            {
                case IONVariable.TYPE_BYTE:
                {
                    byte ibuf[] = new byte[iCount];
                    readFully( ibuf, 0, iCount );
                    return new IONVariable( ibuf, iDim );
                }

                case IONVariable.TYPE_INT:
                {

                    int nElements = 1;
                    for( int i = 0; i < iRank; ++i )
                        nElements *= iDim[i];

                    short usbuf[] = new short[nElements];

                    for( int i = 0; i < nElements; ++i ) usbuf[i] = readShort();

                    int toSkip = iCount - nElements;
                    if( toSkip > 0 )
                    for( int i = 0; i < toSkip; ++i ) readShort();
                    return new IONVariable( usbuf, iDim );
                }

                case IONVariable.TYPE_LONG:
                {
                    int ibuf[] = new int[iCount];
                    for( int i = 0; i < iCount; ++i ) ibuf[i] = readInt();
                    return new IONVariable( ibuf, iDim );
                }

                case IONVariable.TYPE_FLOAT:
                {
                    float fbuf[] = new float[iCount];
                    for( int i = 0; i < iCount; ++i ) fbuf[i] = readFloat();
                    return new IONVariable( fbuf, iDim );
                }

                case IONVariable.TYPE_DOUBLE:
                {
                    double dbuf[] = new double[iCount];
                    for( int i = 0; i < iCount; ++i ) dbuf[i] = readDouble();
                    return new IONVariable( dbuf, iDim );
                }

                case IONVariable.TYPE_STRING:
                {
                    String s[] = new String[iCount];

                    for( int i = 0; i < iCount; ++i ) s[i] = readIONString();

                    return new IONVariable( s, iDim );
                }

                case IONVariable.TYPE_COMPLEX:
                {
                    IONComplex[] cb = new IONComplex[iCount];
                    for( int i = 0; i < iCount; ++i )
                        cb[i] = new IONComplex(readFloat(), readFloat() );
                    return new IONVariable( cb, iDim );
                }

                case IONVariable.TYPE_DCOMPLEX:
                {
                    IONDComplex dcb[] = new IONDComplex[iCount];
                    for( int i = 0; i < iCount; ++i )
                        dcb[i] = new IONDComplex(readDouble(), readDouble() );
                    return new IONVariable( dcb, iDim );
                }
                default:
                    return new IONVariable();
            }
        }

        switch( iType )
        {
            case IONVariable.TYPE_BYTE:
                ion = new IONVariable( (byte)readInt() );
                break;

            case IONVariable.TYPE_INT:
                ion = new IONVariable( (short)readInt() );
                break;

            case IONVariable.TYPE_LONG:
                ion = new IONVariable( readInt() );
                break;

            case IONVariable.TYPE_FLOAT:
                ion = new IONVariable( readFloat() );
                break;

            case IONVariable.TYPE_DOUBLE:
                ion = new IONVariable( readDouble() );
                break;

            case IONVariable.TYPE_STRING:
                ion = new IONVariable( readIONString() );
                break;

            case IONVariable.TYPE_COMPLEX:
                ion = new IONVariable( new IONComplex(readFloat(), readFloat() ) );
                break;

            case IONVariable.TYPE_DCOMPLEX:
                ion = new IONVariable( new IONDComplex(readDouble(), readDouble() ) ); break;

            default:
                ion = new IONVariable();
        }
        return ion;
    }
}
