/*
 * Gives each thread one Matrix, created on first get; get does not reset it.
 */
package graphics.pool;

import android.graphics.Matrix;

public class MatrixThreadLocal extends ThreadLocal
{
    @Override
    protected Matrix initialValue()
    {
        return createMatrix();
    }

    public Matrix createMatrix()
    {
        return new Matrix();
    }
}
