/*
 * Forwards every InputStream call to a wrapped stream. The read and skip methods catch
 * IOException, keep it for getException, and return -1 or 0, as if the stream had ended or skipped
 * nothing. obtain takes an instance from a static pool that all threads share, or creates one, and
 * binds the given stream to it. recycle clears the stream and the stored exception and puts the
 * instance back in the pool. Callers should therefore check getException after reading and before
 * recycle, and must not touch the instance after recycling it.
 */
package app.util.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an InputStream and records IOExceptions thrown by reads and skips instead of
 * rethrowing them. Instances are pooled and reused through obtain and recycle.
 */
public class PooledInputStream extends InputStream
{
    private static final Queue pool = QueueFactory.createQueue(0);
    private InputStream stream;
    private IOException exception;

    PooledInputStream()
    {
    }

    public static PooledInputStream obtain(InputStream stream)
    {
        PooledInputStream poolable;
        // Only the poll is locked; binding the stream happens outside the lock because the polled
        // instance now belongs to this caller alone.
        synchronized (pool)
        {
            poolable = (PooledInputStream) pool.poll();
        }
        if (poolable == null) poolable = new PooledInputStream();

        poolable.setInputStream(stream);

        return poolable;
    }

    public IOException getException()
    {
        return exception;
    }

    @Override
    public int available() throws IOException
    {
        return stream.available();
    }

    @Override
    public void close() throws IOException
    {
        stream.close();
    }

    public void recycle()
    {
        // Cleared before offering, so the next obtain does not inherit an old exception or stream;
        // the wrapped stream is not closed here.
        exception = null;
        stream = null;
        synchronized (pool)
        {
            pool.offer(this);
        }
    }

    @Override
    public void mark(int readLimit)
    {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported()
    {
        return stream.markSupported();
    }

    void setInputStream(InputStream is)
    {
        stream = is;
    }

    @Override
    public int read(byte[] b)
    {
        try
        {
            return stream.read(b);
        }
        catch (IOException e)
        {
            // -1 makes a failure look the same as end of stream; only getException tells the two
            // apart.
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException
    {
        stream.reset();
    }

    @Override
    public long skip(long byteCount)
    {
        try
        {
            return stream.skip(byteCount);
        }
        catch (IOException e)
        {
            exception = e;
            // 0 reads as "nothing skipped", and the cause is stored for getException.
            return 0;
        }
    }

    @Override
    public int read(byte[] b, int off, int len)
    {
        try
        {
            return stream.read(b, off, len);
        }
        catch (IOException e)
        {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read()
    {
        try
        {
            return stream.read();
        }
        catch (IOException e)
        {
            exception = e;
            return -1;
        }
    }
}
