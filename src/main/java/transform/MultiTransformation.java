/*
 * Applies several transformations in sequence, each taking the previous one's output, and builds
 * its cache digest from all of them in the same order. Equality and hash follow the ordered list,
 * so the same transformations in another order are not equal.
 */
package transform;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation implements Transformation2 {
    private final java.util.Collection transformations;

    public MultiTransformation(Transformation2... transformationArray) {
        // An empty array is rejected, so transform always runs at least one step.
        if (transformationArray.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            transformations = Arrays.asList(transformationArray);
        }
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        for (Transformation2 transformation2 : (java.util.Collection<Transformation2>) transformations) {
            transformation2.updateDigest(messageDigest);
        }
    }

    @Override
    public Resource transform(Context context, Resource resource, int i, int j) {
        // With A then B: input r0 goes to A giving r1, and r0 is kept because it is the caller's
        // input; B gives r2, and r1 is recycled unless it equals r2. The last output, r2, is
        // returned.
        Resource resource1 = null;
        Resource resource3 = resource;
        Iterator iterator = transformations.iterator();
        do {
            resource1 = resource3;
            if (iterator.hasNext()) {
                Transformation2 transformation2 = (Transformation2) iterator.next();
                resource1 = transformation2.transform(context, resource3, i, j);
                // Intermediate results are recycled; the original input and the new result are kept
                if (resource3 != null && !resource3.equals(resource) && !resource3.equals(resource1)) {
                    resource3.recycle();
                }
                resource3 = resource1;
            } else {
                break;
            }
        }
        while (true);
        return resource1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            MultiTransformation multitransformation = (MultiTransformation) obj;
            return transformations.equals(multitransformation.transformations);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
