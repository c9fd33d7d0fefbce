/*
 * Wraps the stream MultipartEntity writes to in a counting filter, so every write reports the
 * running total of bytes sent to the listener given at construction.
 */
package com.caltetix.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * multipart/form-data 请求体，写出时把已写出的字节数报告给 ProgressListener
 */
@SuppressWarnings("deprecation")
public class ProgressMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    /**
     * Called on every write, so it must not be null.
     */
    private final ProgressListener listener;

    public ProgressMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new filter is made on each writeTo call, so the count restarts at zero each time the
        // entity is written.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Passing the whole chunk straight to out keeps one write and one report per
                // chunk; FilterOutputStream's default would split it into single-byte writes.
                out.write(b, off, len);
                transferred += len;
                // The count is cumulative: chunks of 4096 and then 100 bytes report 4096 and then
                // 4196.
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
