/*
 * Wraps a file opened for reading and writing as a download output sink. Seeking moves the
 * RandomAccessFile's file pointer, and writes go through a buffered stream built on that same
 * descriptor, so both share one file position.
 */
package com.evtador.internal.stream

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

class FileDownloadRandomAccessFile(file: File)
    : FileDownloadOutputStream {

    val c: RandomAccessFile
    val b: FileDescriptor
    val a: BufferedOutputStream
    @Throws(IOException::class)
    override fun a(offset: Long)
    {
        c.seek(offset)
    }

    @Throws(IOException::class)
    override fun b(size: Int, byteBuffer: ByteArray)
    {
        a.write(byteBuffer, 0, size)
    }

    companion object
    {
        @Throws(IOException::class)
        fun a(file: File): FileDownloadRandomAccessFile
        {
            return FileDownloadRandomAccessFile(file)
        }
    }

    init
    {
        c = RandomAccessFile(file, "rw")
        b = c.fd
        // Built on c's descriptor rather than the path, so a seek through c moves where this
        // stream writes.
        a = BufferedOutputStream(FileOutputStream(c.fd))
    }
}
